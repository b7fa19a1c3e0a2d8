/*
 * One news group's feeds (DataSource.NEWS_FEEDS of the group). A tap opens the feed's items
 * (FragmentNewsFeed) on the back stack; home goes back.
 */
package com.cysanex.windguru;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cysanex.commonads.BaseFragmentRx;
import com.cysanex.windguru.data.DataSource;
import com.cysanex.windguru.display.NewsAdapter;

/**
 * Second level of the news screens: lists the feed names of the group in the arguments, and each
 * row's position becomes the feed index passed to FragmentNewsFeed.
 */
public class FragmentNewsGroup extends BaseFragmentRx {
    public static final String EXTRA_GROUP = "group";

    public ListView listView;

    /**
     * group indexes DataSource.NEWS_GROUPS for the title and DataSource.NEWS_FEEDS for the rows.
     */
    public static FragmentNewsGroup newInstance(int group) {
        FragmentNewsGroup fragment = new FragmentNewsGroup();
        Bundle args = new Bundle();
        args.putInt(EXTRA_GROUP, group);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        return listView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // final so the click listener below can pass it on.
        final int group = getArguments().getInt(EXTRA_GROUP);
        setTitle(DataSource.NEWS_GROUPS[group]);
        setHasOptionsMenu(true);

        // The rows follow the order of NEWS_FEEDS[group], so a row's position is also its feed
        // index.
        listView.setAdapter(new NewsAdapter(activity, DataSource.NEWS_FEEDS[group]));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, the third row opens FragmentNewsFeed with feed 2 of this group.
                activity.switchContentToBackStack(FragmentNewsFeed.newInstance(group, position));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button acts like Back and returns to the group list.
        if (item.getItemId() == android.R.id.home) {
            activity.onBackPressed();
            return true;
        }
        return false;
    }
}
