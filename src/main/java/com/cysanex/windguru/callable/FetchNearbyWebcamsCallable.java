/*
 * Bundles a DataSource with a latitude and longitude into a Callable that yields an ArrayList of
 * WebcamDataViewItem when an executor runs it.
 */
package com.cysanex.windguru.callable;

import com.cysanex.windguru.data.DataSource;
import com.cysanex.windguru.data.webcam.WebcamDataViewItem;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class FetchNearbyWebcamsCallable implements Callable<ArrayList<WebcamDataViewItem>> {

    public final DataSource dataSource;
    /**
     * Kept as double so the coordinates are not rounded.
     */
    public final double latitude;
    public final double longitude;

    public FetchNearbyWebcamsCallable(DataSource dataSource, double latitude, double longitude) {
        this.dataSource = dataSource;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public ArrayList<WebcamDataViewItem> call() throws Exception {
        return null;
    }
}
