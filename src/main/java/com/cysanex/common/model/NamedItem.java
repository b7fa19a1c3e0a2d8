/*
 * An immutable name, rank and payload triple whose natural ordering uses the name alone, so rank
 * and payload take no part in comparisons.
 */
package com.cysanex.common.model;

public class NamedItem implements Comparable<NamedItem> {
    private String name;
    private int rank;
    private Object payload;

    @Override
    public int compareTo(NamedItem another) {
        return this.compareByName(another);
    }

    public NamedItem(String name, int rank, Object payload) {
        this.name = name;
        this.rank = rank;
        this.payload = payload;
    }

    public String getName() {
        return this.name;
    }

    public int getRank() {
        return this.rank;
    }

    public Object getPayload() {
        return this.payload;
    }

    public int compareByName(NamedItem another) {
        // A null argument or a null own name counts as equal and returns 0 rather than failing.
        if (null == another || this.name == null)
            return 0;
        return this.name.compareTo(another.name);
    }
}
