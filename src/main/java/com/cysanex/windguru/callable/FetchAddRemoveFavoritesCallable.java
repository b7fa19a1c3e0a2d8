/*
 * Wraps a DataSource and two lists of Integer ids, one to add and one to remove, as a
 * Callable<Boolean> task for an executor.
 */
package com.cysanex.windguru.callable;

import com.cysanex.windguru.data.DataSource;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class FetchAddRemoveFavoritesCallable implements Callable<Boolean> {

    public final DataSource dataSource;
    /**
     * The constructor stores both lists by reference, so the task sees any changes the caller
     * makes to them before call() runs.
     */
    public final ArrayList<Integer> toBeAdded;
    public final ArrayList<Integer> toBeRemoved;

    public FetchAddRemoveFavoritesCallable(DataSource dataSource, ArrayList<Integer> toBeAdded, ArrayList<Integer> toBeRemoved) {
        this.dataSource = dataSource;
        this.toBeAdded = toBeAdded;
        this.toBeRemoved = toBeRemoved;
    }

    @Override
    public Boolean call() throws Exception {
        return null;
    }
}
