/*
 * BaseItem with one boolean flag set at construction.
 */
package app.model;

public class FlaggedItem extends BaseItem {
	public boolean flag;
	
	public FlaggedItem(int index, String label, boolean flag) {
		super(index, label);
		this.flag = flag;
	}

	public boolean isFlag() {
		return flag;
	}
}
