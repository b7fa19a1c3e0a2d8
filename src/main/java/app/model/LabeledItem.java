/*
 * Holds text, an int code and an arbitrary tag. ImageStringAdapter treats a negative code as no
 * icon and otherwise as a drawable resource id. compareTo orders by text and returns 0 when either
 * side is null.
 */
package app.model;

/**
 * Generic stings reference class for ImageStringAdapter
 */
public class LabeledItem implements Comparable<LabeledItem> 
{
	public String text;
	public int code;
	public Object tag;
	   
   public LabeledItem(String text, int code, Object tag)
   {
	   this.text = text;
	   this.code = code;
	   this.tag = tag;
   }

	public int getCode()
	{
		return code;
	}

	public Object getTag()
	{
		return tag;
	}

	public String getText() 
	{
		return this.text;
	}
	
	@Override
	public int compareTo(LabeledItem another) 
	{
		return (another != null && text != null) ? text.compareTo(another.text) : 0;
	}
}
