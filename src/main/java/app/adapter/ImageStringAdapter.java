package app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysanex.windguru.R;
import app.model.LabeledItem;

public class ImageStringAdapter extends ArrayAdapter<LabeledItem>
{
	public LayoutInflater inflater;
	public int noIconPadding;
	public int iconPadding;
	
	/**
	 * Constructor
	 *
	 * @param context 	The applications context
	 */	
	public ImageStringAdapter(Context context)
	{
		super(context, -1);
	    setNotifyOnChange(false);	// With this the notifyDataSetChanged does not fire automatically
	    
	    // Create layout inflater 
	    inflater = LayoutInflater.from(context);
	    
	    // Pre-calculate padding depending on having an image or not
	    Resources resources = context.getResources();
	    noIconPadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18f, resources.getDisplayMetrics());
	    iconPadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.getDisplayMetrics());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// Get View
		ViewHolder holder;
	    if (convertView == null)
	    {
	    	// Create the view holder and inflate a view from the layout
	    	convertView = inflater.inflate(R.layout.image_string_list_item, null);
	    	holder = new ViewHolder();
	    	holder.text = (TextView)convertView.findViewById(R.id.image_string_text);
	    	holder.icon = (ImageView)convertView.findViewById(R.id.image_string_icon);
	    	convertView.setTag(holder);
	    }
	    else
	    	holder = (ViewHolder)convertView.getTag();

	    // Get the object for this position
	    LabeledItem item = getItem(position);
	    
	    // Put the matching text/description in this first TextView
	    holder.text.setText(item.getText());
	    
	    // Set icon and add end padding depending on the icon resource code (negative code means no icon)
	    int code = item.getCode();
	    if (code >= 0)
	    {
	    	holder.icon.setImageResource(code);
	    	holder.icon.setVisibility(View.VISIBLE);
	    	holder.text.setPadding(iconPadding, 0, 0, 0); 
	    }
	    else
	    {
	    	holder.icon.setVisibility(View.GONE);
	    	holder.text.setPadding(noIconPadding, 0, 0, 0);
	    }

	    // Return the view
	    return convertView;
	}
		
	/**
	 * Inner class holding the views for reuse purpose
	 */
	public class ViewHolder 
	{
	    public TextView text;
	    public ImageView icon;
	}	 
}
