/*
 * Supplies drawables for img tags when Android's Html parser renders HTML for a TextView, loading
 * each image with Glide. If the getter has an ImageView, the first image is loaded into that view
 * instead, with its URL rewritten to the screen width, and the text gets a zero-size drawable.
 * Every later image, or every image when imageView is null, gets a HighlightedDrawable that is
 * returned at once and filled when the target from getTarget receives the loaded resource.
 * firstLoad is the only state that changes between calls, so a reused instance sends the first
 * image of a later document to the text.
 */
package com.cysanex.common.glide;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.cysanex.common.feed.HighlightedDrawable;
import com.cysanex.common.thread.TaskConsumer;

public class HtmlImageGetter implements Html.ImageGetter {
	
	private final TextView textView;
	private final ImageView imageView;
	private final TaskConsumer<String> clickHandler;
	/**
	 * Starts true and is cleared by the first getDrawable call that uses the ImageView; nothing
	 * sets it back.
	 */
	private boolean firstLoad;
	/**
	 * A value of -1 for either resource id means none, and the matching option call is skipped.
	 */
	private final int placeholderRes;
	private final int errorRes;

	public HtmlImageGetter(TextView textView, ImageView imageView, int placeholderRes, int errorRes, TaskConsumer<String> clickHandler){
		this.textView = textView;
		this.imageView = imageView;
		this.placeholderRes = placeholderRes;
		this.errorRes = errorRes;
		this.clickHandler = clickHandler;
		firstLoad = true;
	}
	
	@Override
	public Drawable getDrawable(final String source) {
		
		// The display metrics supply both the target width for the first image and the density
		// used for later images.
		final DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) textView.getContext().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		
		// for the first image element load it into the main image view, and return an empty background
		if (imageView != null && firstLoad) {

			firstLoad = false;
			
			// work out the size of the image from the source URL and scale it to the width of the screen
			String newSource = source;
			// indexOf returns -1 when the marker is missing, which gives 6 and skips the size
			// rewrite; otherwise imgSize is the index of the first width digit.
			int imgSize = newSource.indexOf("__prop_") + 7;
			if (imgSize > 7) {
				int imgSeparator = newSource.indexOf('x', imgSize)+1;
				int imgEnd = newSource.indexOf('.', imgSeparator);
				
				// The width and height must be decimal digits with a '.' after the height, or
				// Integer.valueOf or substring throws; a zero width makes the division below throw
				// ArithmeticException.
				int imgWidth = Integer.valueOf(newSource.substring(imgSize, imgSeparator-1));
				int imgHeight = Integer.valueOf(newSource.substring(imgSeparator, imgEnd));
				
				int newWidth = metrics.widthPixels;
				// For example, __prop_640x480.jpg on a screen 1080 pixels wide gives a height of
				// 1080 * 480 / 640 = 810, and the URL becomes __prop_1080x810.jpg.
				int newHeight = (metrics.widthPixels*imgHeight)/imgWidth;
				
				newSource = newSource.substring(0, imgSize) + newWidth + "x" + newHeight + newSource.substring(imgEnd);

			}
			
			RequestOptions options = new RequestOptions();
			options.fitCenter();
			if (placeholderRes != -1) {
				options.placeholder(placeholderRes);
			}
			if (errorRes != -1) {
				options.error(errorRes);
			}

			// load the image into the normal imageView and return an empty drawable (image) for the textView
			RequestOptions requestOptions = options;
			RequestOptions optionsToUse = requestOptions;
			RequestManager requestManager = Glide.with(textView.getContext());
			String urlToUse = newSource;
			@SuppressWarnings("rawtypes")
			RequestBuilder request = requestManager.load(urlToUse).apply(optionsToUse);
			// Both callbacks return false, so Glide still updates the target, both after a load
			// failure is logged and on success.
			request = request.listener(new RequestListener() {

				@Override
				@SuppressWarnings("unchecked")
				public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
					return onDrawableReady((Drawable) resource, model, target, dataSource, isFirstResource);
				}

				@Override
				public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
					if (e != null)
						Log.d(getClass().getName(), "Glide error: " + e.toString());
					return false;
				}

				public boolean onDrawableReady(Drawable resource, Object model, Target<Drawable> targeth, DataSource dataSource, boolean isFirstResource) {
					return false;
				}
			});
			request = request.transition(DrawableTransitionOptions.withCrossFade(300));
			request.into(imageView);
			imageView.setVisibility(ImageView.VISIBLE);
						
			if (clickHandler != null){
				// The handler receives the rewritten URL, not the source that the parser passed
				// in.
				final String url = newSource;
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						clickHandler.process(url);

					}
				});
			}
			
			BitmapDrawable result = new BitmapDrawable();
			// Zero bounds make the text reserve no space for the image that the ImageView now
			// shows.
			result.setBounds(0, 0, 0, 0);
			return result;
		} else {
			// show any subsequent images in the textView
			HighlightedDrawable returnDrawable = new HighlightedDrawable();
			
			// scale by the screen density
			final float density = metrics.density;
			
			RequestOptions requestOptions = new RequestOptions();
			requestOptions.centerInside().diskCacheStrategy(DiskCacheStrategy.ALL);
			
			if (placeholderRes != -1) {
				requestOptions.placeholder(placeholderRes);
			}
			if (errorRes != -1) {
				requestOptions.error(errorRes);
			}

			RequestManager requestManager = Glide.with(textView.getContext());
			String urlToUse = source;
			@SuppressWarnings("rawtypes")
			RequestBuilder request = requestManager.load(urlToUse).apply(requestOptions);

			request = request.listener(new RequestListener() {

				@SuppressWarnings("unchecked")
				@Override
				public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
					return onDrawableReady((Drawable) resource, model, target, dataSource, isFirstResource);
				}

				@Override
				public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
					if (e != null)
						Log.d(getClass().getName(), "Glide error: " + e.toString());
					return false;
				}

				public boolean onDrawableReady(Drawable resource, Object model, Target<Drawable> targeth, DataSource dataSource, boolean isFirstResource) {
					return false;
				}
			});
			request = request.transition(DrawableTransitionOptions.withCrossFade(300));
			// returnDrawable goes back to the parser at once with no content; getTarget sets its
			// bounds and inner drawable later, when the load completes.
			// Each image gets its own target: targets on the TextView itself would cancel one
			// another, so only the last image would load.
			CustomTarget<Drawable> theTarget = getTarget(density, returnDrawable);
			request.into(theTarget);
			return returnDrawable;
		}
	}

	private CustomTarget<Drawable> getTarget(final float density, final HighlightedDrawable returnDrawable){
		return new CustomTarget<Drawable>() {

			@Override
			public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
				// on a 2.625 screen a 100 by 50 image becomes 262 by 131 pixels.
				int width = (int) (resource.getIntrinsicWidth() * density);
				int height = (int) (resource.getIntrinsicHeight() * density);
				resource.setBounds(0, 0, width, height);
				resource.setVisible(true, true);
				// The no-op callback drops the resource's invalidation and scheduling requests.
				resource.setCallback(new Drawable.Callback() {

					@Override
					public void invalidateDrawable(Drawable who) {

					}

					@Override
					public void scheduleDrawable(Drawable who, Runnable what, long when) {

					}

					@Override
					public void unscheduleDrawable(Drawable who, Runnable what) {

					}
				});
				returnDrawable.setBounds(0, 0, width, height);
				returnDrawable.drawable = resource;
				// Setting the text again lays it out with the new bounds of the image.
				textView.setText(textView.getText());
			}

			@Override
			public void onLoadCleared(Drawable placeholder) {
				returnDrawable.drawable = null;
			}
		};
	}

	
}
