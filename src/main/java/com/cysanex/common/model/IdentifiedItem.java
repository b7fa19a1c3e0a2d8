/*
 * An id and label pair that is ordered by label but equal by id alone, with a shared EMPTY
 * placeholder.
 */
package com.cysanex.common.model;

public class IdentifiedItem implements Comparable<IdentifiedItem> {

    /**
     * It is built through the private constructor, so its id is 0 and its label is null, which
     * makes toString return null.
     */
    public static final IdentifiedItem EMPTY = new IdentifiedItem();

    private int id;
    private String label;

    private IdentifiedItem(){}

    public IdentifiedItem(int id, String label) {
        this.id = id;
        this.label = label;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public int compareTo(IdentifiedItem another) {
        return this.compareByLabel(another);
    }

    @Override
    public String toString() {
        return this.getLabel();
    }

    @Override
    public boolean equals(Object obj){
        // Two items with the same id are equal even when their labels differ.
        if (!(obj instanceof IdentifiedItem))
            return false;
        return this.id == ((IdentifiedItem)obj).id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public int compareByLabel(IdentifiedItem another) {
        if (null == another || this.label == null || another.label == null)
            return 0;
        return this.label.compareTo(another.label);
    }
}
