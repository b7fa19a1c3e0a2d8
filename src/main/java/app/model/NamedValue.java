/*
 * Pairs a name with a value of any type. Both fields are public and mutable.
 */
package app.model;

public class NamedValue {
	public String name;
	public Object value;

	public NamedValue(String name, Object value) {
		super();
		this.value = value;
		this.name = name;
	}
}
