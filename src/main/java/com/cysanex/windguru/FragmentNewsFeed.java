/*
 * One news feed's items (DataSource.NEWS_FEEDS_URLS of the group and feed), fetched on each resume
 * with DataSource.fetchNews: title, date, image and the HTML text with its images
 * (NewsFeedAdapter). A tap on the text opens the item's link, a tap on an image opens the image,
 * both in FragmentUrlReader on the back stack; home goes back.
 */
package com.cysanex.windguru;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cysanex.common.feed.Feed;
import com.cysanex.common.feed.FeedItem;
import com.cysanex.common.thread.TaskConsumer;
import com.cysanex.commonads.BaseFragmentRx;
import com.cysanex.windguru.data.DataSource;
import com.cysanex.windguru.display.NewsFeedAdapter;

import io.reactivex.MaybeObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class FragmentNewsFeed extends BaseFragmentRx {
    /**
     * Argument key for the group index, used with DataSource.NEWS_GROUPS, NEWS_FEEDS and
     * NEWS_FEEDS_URLS.
     */
    public static final String EXTRA_GROUP = "group";
    /**
     * Argument key for the feed index within the group, the second index of NEWS_FEEDS and
     * NEWS_FEEDS_URLS.
     */
    public static final String EXTRA_FEED = "feed";

    public ListView listView;
    public NewsFeedAdapter adapter;
    public DataSource dataSource;

    /**
     * The indices go into the arguments Bundle, so the fragment finds them again when it is
     * recreated. FragmentNewsGroup passes the tapped row's position as the feed.
     */
    public static FragmentNewsFeed newInstance(int group, int feed) {
        FragmentNewsFeed fragment = new FragmentNewsFeed();
        Bundle args = new Bundle();
        args.putInt(EXTRA_GROUP, group);
        args.putInt(EXTRA_FEED, feed);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is built in code; its adapter is set in onActivityCreated, once the activity is
        // there.
        listView = new ListView(inflater.getContext());
        return listView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Taken from the Application before onResume runs, which needs it for the fetch.
        dataSource = ((Windguru) activity.getApplication()).dataSource;
        final int group = getArguments().getInt(EXTRA_GROUP);
        final int feed = getArguments().getInt(EXTRA_FEED);
        // The group is the title; the feed is the subtitle when the group has several feeds.
        setTitle(DataSource.NEWS_GROUPS[group], DataSource.NEWS_FEEDS[group].length > 1 ? DataSource.NEWS_FEEDS[group][feed] : null);
        setHasOptionsMenu(true);

        // The first callback gets an image URL, the second gets the tapped item. Both open the
        // reader with the group's name as its title; group is final so the callbacks can read it.
        adapter = new NewsFeedAdapter(this, new TaskConsumer<String>() {
            @Override
            public void process(String imageUrl) {
                activity.switchContentToBackStack(FragmentUrlReader.newInstance(DataSource.NEWS_GROUPS[group], imageUrl, false));
            }
        }, new TaskConsumer<FeedItem>() {
            @Override
            public void process(FeedItem item) {
                // An item without a link does nothing when tapped.
                if (item.link != null) {
                    activity.switchContentToBackStack(FragmentUrlReader.newInstance(DataSource.NEWS_GROUPS[group], item.link, false));
                }
            }
        });
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The feed is fetched again on every resume, including the return from FragmentUrlReader.
        // The indices are read from the arguments each time.
        dataSource.fetchNews(DataSource.NEWS_FEEDS_URLS[getArguments().getInt(EXTRA_GROUP)][getArguments().getInt(EXTRA_FEED)])
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MaybeObserver<Feed>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The activity may be gone by the time a callback runs; each callback
                        // checks it before touching the progress bar or the list.
                        if (activity != null) {
                            activity.startProgressBar();
                        }
                    }

                    @Override
                    public void onSuccess(Feed feed) {
                        if (activity != null) {
                            // Clearing before adding replaces the earlier items, so a second
                            // resume does not list every item twice.
                            adapter.clear();
                            adapter.addAll(feed.getItems());
                            adapter.notifyDataSetChanged();
                            activity.stopProgressBar();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The null check keeps the log call from failing when no exception is
                        // given.
                        Log.e(FragmentNewsFeed.this.getClass().getName(), "Error fetching news!\n" + (e != null ? e.toString() : ""));
                        if (activity != null) {
                            activity.stopProgressBar();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // No feed (offline or unreadable): the list stays as it was.
                        if (activity != null) {
                            activity.stopProgressBar();
                        }
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only home is handled here; returning false leaves every other item to other handlers.
        if (item.getItemId() == android.R.id.home) {
            activity.onBackPressed();
            return true;
        }
        return false;
    }
}
