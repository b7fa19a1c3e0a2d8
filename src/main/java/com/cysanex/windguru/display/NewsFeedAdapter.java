/*
 * Binds feed items into list rows, each showing an HTML title, an optional formatted publish date,
 * an optional remote image loaded with Glide and an optional HTML description whose inline images
 * go through an HtmlImageGetter. Rows are recycled through a FeedItemHolder kept in the row's tag,
 * so every bind has to set the visibility of each optional part again. Tapping the image hands its
 * URL to the image callback, and tapping the description hands the whole item to the description
 * callback. Change notification is switched off, so whoever fills the adapter must call
 * notifyDataSetChanged afterwards.
 */
package com.cysanex.windguru.display;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.cysanex.common.glide.HtmlImageGetter;
import com.cysanex.common.feed.FeedItem;
import com.cysanex.common.thread.TaskConsumer;

import com.cysanex.commonads.BaseFragmentRx;
import com.cysanex.windguru.FragmentWebcams;
import com.cysanex.windguru.R;

public class NewsFeedAdapter extends ArrayAdapter<FeedItem> {

    public final BaseFragmentRx fragment;
    public final LayoutInflater layoutInflater;
    public final TaskConsumer<String> onImageClickCallback;
    public final TaskConsumer<FeedItem> onDescriptionClickCallback;
    public final String dateFormat;

    public HtmlImageGetter imageGetter;

    public NewsFeedAdapter(BaseFragmentRx fragment,
                           TaskConsumer<String> onImageClickCallback,
                           TaskConsumer<FeedItem> onDescriptionClickCallback) {
        // getView is overridden and inflates its own layout, so the -1 resource id is never used
        // for list rows.
        super(fragment.activity, -1);

        this.fragment = fragment;
        this.onImageClickCallback = onImageClickCallback;
        this.onDescriptionClickCallback = onDescriptionClickCallback;

        // With notification off, add and addAll do not refresh the list on their own.
        setNotifyOnChange(false);

        layoutInflater = LayoutInflater.from(fragment.activity);

        // The pattern is read from resources once and reused by Time.format for every row that has
        // a date.
        dateFormat = fragment.getString(R.string.news_feed_date_format);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public void addAll(FeedItem... items) {
        // Items are added one by one through add, so with notification off no refresh happens per
        // item.
        for (FeedItem item : items) add(item);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        final FeedItem item = getItem(position);
        FeedItemHolder holder;
        // A new row inflates the layout and caches its four child views in a holder stored as the
        // tag, so recycled rows skip the findViewById lookups.
        if (v == null) {
            v = layoutInflater.inflate(R.layout.news_feed_list_item, parent, false);
            holder = new FeedItemHolder();
            holder.imageView = (ImageView) v.findViewById(R.id.news_feed_list_item_image);
            holder.textView = (TextView) v.findViewById(R.id.news_feed_list_item_title);
            holder.dateTextView = (TextView) v.findViewById(R.id.news_feed_list_item_publishing_date);
            holder.descriptionTextView = (TextView) v.findViewById(R.id.news_feed_list_item_description);
            v.setTag(holder);
        } else {
            holder = (FeedItemHolder) v.getTag();
        }

        // Titles can carry HTML markup or entities, so they are rendered rather than shown raw.
        holder.textView.setText(Html.fromHtml(item.title));

        Time itemDate = item.pubDate;
        // A recycled row may have had its date hidden, so the else branch must set it visible
        // again, not just set the text.
        if (itemDate == null) {
            holder.dateTextView.setVisibility(View.GONE);
        } else {
            holder.dateTextView.setText(itemDate.format(dateFormat));
            holder.dateTextView.setVisibility(View.VISIBLE);
        }

        // The image view gets the same show/hide reset as the date, because a recycled row may
        // come from an item with a different image state.
        if (item.imageUrl != null) {
            holder.imageView.setVisibility(View.VISIBLE);

            // fitCenter scales the image inside the view; the image icon shows while loading and
            // the warning icon replaces it if the load fails.
            RequestOptions requestOptions = new RequestOptions()
                    .fitCenter()
                    .placeholder(R.drawable.ic_action_image)
                    .error(R.drawable.ic_action_warning);

            Glide.with(fragment)
                    .load(item.imageUrl)
                    .apply(requestOptions)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .transition(DrawableTransitionOptions.withCrossFade(FragmentWebcams.GLIDE_CROSS_FADE_DURATION_MS))
                    .into(holder.imageView);

            // The listener is replaced on every bind and captures this row's item, so a recycled
            // row reports the URL of the item it now shows.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onImageClickCallback.process(item.imageUrl);
                }
            });
        } else holder.imageView.setVisibility(View.GONE);

        // A null or empty description hides the view, so a recycled row does not keep the text of
        // an earlier item.
        if (item.description != null && item.description.length() > 0) {
            // A new getter is made for each bound row and tied to that row's views, so the field
            // only ever holds the getter of the most recently bound row.
            imageGetter = new HtmlImageGetter(holder.descriptionTextView, holder.imageView,
                    R.drawable.ic_action_image, R.drawable.ic_action_warning, onImageClickCallback);
            // Only the first opening and closing paragraph tags are removed, e.g.
            // "<p>A</p><p>B</p>" becomes "A<p>B</p>", so the leading paragraph gets no paragraph
            // breaks around it while later ones keep theirs.
            holder.descriptionTextView.setText(
                    Html.fromHtml(item.description.replaceFirst("<p>", "").replaceFirst("</p>", ""),
                            imageGetter, null)
            );
            holder.descriptionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDescriptionClickCallback.process(item);
                }
            });
            holder.descriptionTextView.setVisibility(View.VISIBLE);
        } else {
            holder.descriptionTextView.setVisibility(View.GONE);
        }

        return v;
    }

    /**
     * Plain bag of cached child views, one per inflated row, stored in the row's tag.
     */
    public class FeedItemHolder {
        public ImageView imageView;
        public TextView textView;
        public TextView dateTextView;
        public TextView descriptionTextView;
    }

}
