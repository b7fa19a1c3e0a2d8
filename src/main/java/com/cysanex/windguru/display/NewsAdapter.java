package com.cysanex.windguru.display;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cysanex.windguru.R;

public class NewsAdapter extends ArrayAdapter<String> {

    public LayoutInflater layoutInflater;

    public NewsAdapter(Context context, String[] data) {

        super(context, -1, data);

        setNotifyOnChange(false);
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get the data item for this position.
        String data = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view.
        TextView textView;
        if (convertView == null) {

            convertView = layoutInflater.inflate(R.layout.right_arrow_list_item, parent, false);
            // Lookup view for data population.
            textView = (TextView) convertView.findViewById(R.id.right_arrow_list_item_text);

            // Cache view for faster lookups.
            convertView.setTag(textView);
        } else {
            textView = (TextView) convertView.getTag();
        }

        // Populate the data into the template view using the data object.
        textView.setText(data);

        // Return the completed view to render on screen.
        return convertView;
    }

}
