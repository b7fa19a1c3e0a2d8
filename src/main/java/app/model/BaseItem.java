/*
 * Item identified by an integer index. equals and hashCode use only the index, while compareTo
 * orders by label. Two items with the same label can compare as 0 and still be unequal. compareTo
 * returns 0 when the other item or this label is null, but a null label on the other item makes
 * String.compareTo throw.
 */
package app.model;

/**
 * Base class for entity bases objects
 */
public class BaseItem implements Comparable<BaseItem> {
	public int index;
	public String label;

	// Creates a throwaway instance when the class is loaded
	static {
		new BaseItem();
	}

	public BaseItem() {
	}

	public BaseItem(int index, String label) {
		this.index = index;
		this.label = label;
	}

	public int getIndex() {
		return index;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof BaseItem && index == ((BaseItem) other).index;
	}

	@Override
	public int hashCode() {
		return index;
	}

	public String getLabel() {
		return label;
	}
	
	@Override
	public String toString() {
		// Returns the label, so this may be null.
		return getLabel();
	}

	@Override
	public int compareTo(BaseItem another) {
		return (another != null && label != null) ? label.compareTo(another.label) : 0;
	}
}
