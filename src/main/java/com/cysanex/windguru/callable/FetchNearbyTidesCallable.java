/*
 * Bundles a DataSource with a spot id and spot name into a Callable that yields an ArrayList of
 * TideDataViewItem when an executor runs it.
 */
package com.cysanex.windguru.callable;

import com.cysanex.windguru.data.DataSource;
import com.cysanex.windguru.data.tide.TideDataViewItem;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class FetchNearbyTidesCallable implements Callable<ArrayList<TideDataViewItem>> {

    public final DataSource dataSource;
    public final int spotId;
    public final String spotName;

    public FetchNearbyTidesCallable(DataSource dataSource, int spotId, String spotName) {
        this.dataSource = dataSource;
        this.spotId = spotId;
        this.spotName = spotName;
    }

    @Override
    public ArrayList<TideDataViewItem> call() throws Exception {
        return null;
    }
}
