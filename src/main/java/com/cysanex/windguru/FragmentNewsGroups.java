/*
 * News, the drawer's RSS entry: the list of news groups (DataSource.NEWS_GROUPS). A tap opens the
 * group's feeds (FragmentNewsGroup) on the back stack.
 */
package com.cysanex.windguru;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cysanex.commonads.BaseFragmentRx;
import com.cysanex.windguru.data.DataSource;
import com.cysanex.windguru.display.NewsGroupsAdapter;

/**
 * Top level of the news screens; the position of each row is the group index given to
 * FragmentNewsGroup.
 */
public class FragmentNewsGroups extends BaseFragmentRx {

    public ListView listView;

    public static FragmentNewsGroups newInstance() {
        return new FragmentNewsGroups();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter is set in onActivityCreated, once the activity is there.
        listView = new ListView(inflater.getContext());
        return listView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(getString(R.string.menu_rss));

        // NEWS_GROUPS is given straight to the adapter, so row position and group index always
        // agree.
        listView.setAdapter(new NewsGroupsAdapter(activity, DataSource.NEWS_GROUPS));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, the first row opens FragmentNewsGroup for group 0, whose feeds come
                // from NEWS_FEEDS[0].
                activity.switchContentToBackStack(FragmentNewsGroup.newInstance(position));
            }
        });
    }
}
