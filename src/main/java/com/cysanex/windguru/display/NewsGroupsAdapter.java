/*
 * Shows a fixed array of group names as rows with a right-arrow layout, recycling rows by storing
 * the row's TextView itself as the tag instead of a holder object.
 */
package com.cysanex.windguru.display;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cysanex.windguru.R;

public class NewsGroupsAdapter extends ArrayAdapter<String> {

    public LayoutInflater layoutInflater;

    public NewsGroupsAdapter(Context context, String[] groups) {
        // ArrayAdapter wraps the array in a fixed-size list, so add or remove calls on this
        // adapter would throw.
        super(context, -1, groups);

        setNotifyOnChange(false);

        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        final String item = getItem(position);
        TextView holder;
        // The tag holds the TextView directly, since it is the only view the row updates.
        if (v == null) {
            v = layoutInflater.inflate(R.layout.right_arrow_list_item, parent, false);
            holder = (TextView) v.findViewById(R.id.right_arrow_list_item_text);
            v.setTag(holder);
        } else {
            holder = (TextView) v.getTag();
        }

        holder.setText(item);

        return v;
    }

}
