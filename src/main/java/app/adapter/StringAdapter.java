package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cysanex.common.model.KeyValue;
import com.cysanex.windguru.R;

import java.util.ArrayList;
import java.util.List;

public class StringAdapter extends ArrayAdapter<KeyValue>
{
	public final int layoutResource;
	public final int dropDownResource;
	public LayoutInflater inflater;
    
    /**
     * Constructor
     *
     * @param context 	The applications context
     */	
    public StringAdapter(Context context, int layoutResource, int dropDownResource, List<KeyValue> items)
    {
		super(context, -1, items);
    	this.layoutResource = layoutResource;
    	this.dropDownResource = dropDownResource;
	    setNotifyOnChange(false);	// With this the notifyDataSetChanged does not fire automatically
	    
	    // Create layout inflater 
	    inflater = LayoutInflater.from(context);
    }
    
    /**
     * Static method to create an empty StringAdapter
     *
     * @param context 	The application context
     * @return			A newly created adapter
     */
    public static final StringAdapter create(Context context, int layoutResource, int dropDownResource)
    {
    	return new StringAdapter(context, layoutResource, dropDownResource, new ArrayList<KeyValue>());
    }
    
    /**
     * Static method to create a StringAdapter from a string array
     *
     * @param context 	The application context
     * @return			A newly created adapter
     */
    public static final StringAdapter createFromStrings(Context context, int layoutResource, int dropDownResource, String[] strings)
    {
    	ArrayList<KeyValue> list = new ArrayList<KeyValue>(strings.length);
    	for (int i = 0; i < strings.length; i++)
    		list.add(new KeyValue(strings[i], null));
    	return new StringAdapter(context, layoutResource, dropDownResource, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
		// Create or use old view
		TextView textView;
	    if (convertView == null)
	    {
	    	convertView = inflater.inflate(layoutResource, parent, false);
	    	textView = (TextView)convertView.findViewById(R.id.string_tag_text);
	    	convertView.setTag(textView);
	    }
	    else
	    {
	    	textView = (TextView)convertView.getTag();
	    }
	    
	    // Get string for this item
        textView.setText(getItem(position).key);
          
        // Return view
        return convertView;
    }
    
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) 
    {
		// Create or use old view
		TextView textView;
	    if (convertView == null)
	    {
	    	convertView = inflater.inflate(dropDownResource, parent, false);
	    	textView = (TextView)convertView.findViewById(R.id.string_tag_text);
	    	convertView.setTag(textView);
	    }
	    else
	    {
	    	textView = (TextView)convertView.getTag();
	    }
	    
	    // Get string for this item
        textView.setText(getItem(position).key);
          
        // Return view
        return convertView;
    }
}
