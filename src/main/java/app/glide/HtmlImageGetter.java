/*
 * Html.ImageGetter that loads each image source through Glide. On the first call, if an ImageView
 * was given, the image is loaded into that view and a zero-size drawable is returned, so nothing
 * shows inline. On every later call, or when there is no ImageView, a ScaledDrawable is returned
 * at once and filled when Glide delivers. The TextView then sets its own text again so the new
 * bounds take effect. A placeholderResId or errorResId of -1 means none.
 */
package app.glide;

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

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import app.drawable.ScaledDrawable;
import app.util.Callback;

/**
 * 取得圖片
 */
public class HtmlImageGetter implements Html.ImageGetter {
	public final TextView textView;
	public final ImageView imageView;
	public final int placeholderResId, errorResId;
	public final Callback<String> clickHandler;

	/**
	 * Starts true and is cleared on the first ImageView load. It is never reset, so only one image
	 * per getter goes to the ImageView.
	 */
	public boolean firstLoad;

	/**
	 * 只有插入一張圖片，而且有大圖檢視模式
	 */
	public HtmlImageGetter(TextView textView, ImageView imageView, int placeholderResId, int errorResId,
	                       Callback<String> clickHandler) {
		this.textView = textView;
		this.imageView = imageView;
		this.placeholderResId = placeholderResId;
		this.errorResId = errorResId;
		this.clickHandler = clickHandler;
		firstLoad = true;
	}

	@Override
	public Drawable getDrawable(String source) {
		// The display width drives the URL rewrite, and the display density scales inline images.
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) textView.getContext().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);

		//只有插入一張圖片，而且有大圖檢視模式
		if (imageView != null && firstLoad) {
			firstLoad = false;
			//必須先把圖片的寬高，修正再給 Glide 去處理
			//URL 附帶「__prop_」，之後是「寬x高」，即原始圖片寬高
			int from = source.indexOf("__prop_") + 7;
			if (from > 7) {
				int to = source.indexOf('x', from) + 1;
				int end = source.indexOf('.', to);
				int swidth = Integer.valueOf(source.substring(from, to - 1));
				int sheight = Integer.valueOf(source.substring(to, end));
				int width = metrics.widthPixels;
				// Multiplying before dividing keeps the aspect ratio exact in integer math:
				// 600*1080/800 is 810.
				int height = sheight * width / swidth;
				source = source.substring(0, from) + width + "x" + height + source.substring(end);
			}
			RequestOptions options = new RequestOptions();
			options.b();
			if (placeholderResId != -1)
				options.placeholder(placeholderResId);
			if (errorResId != -1)
				options.error(errorResId);
			com.bumptech.glide.Glide.with(textView.getContext()).load(source).apply(options).listener(
					new com.bumptech.glide.request.RequestListener<Drawable>() {
						@Override
						public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
							// log exception
							if (e != null)
								Log.d(getClass().getName(), "Glide error: " + e.toString());

							// Returning false lets Glide go on with its default handling, such as
							// showing the error drawable.
							return false;
						}

						@Override
						public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
						                               com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
							return false;
						}
					})
					.transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(300))
					.into(imageView);
			// Made visible immediately, before the load has finished.
			imageView.setVisibility(View.VISIBLE);
			//保留圖片連結，以便可以開啟大圖檢視模式
			if (clickHandler != null) {
				// Captures the rewritten URL, so the click handler receives the screen-width size.
				final String url = source;
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						clickHandler.process(url);
					}
				});
			}
			BitmapDrawable bmp = new BitmapDrawable();
			// Zero bounds make the inline span take no space in the text.
			bmp.setBounds(0, 0, 0, 0);
			return bmp;
		}

		// Intrinsic sizes are multiplied by density: a 100x50 image at density 2.0 becomes
		// 200x100.
		final float scale = metrics.density;
		final ScaledDrawable dst = new ScaledDrawable();
		RequestOptions options = new RequestOptions();
		options.c().diskCacheStrategy(DiskCacheStrategy.ALL);
		if (placeholderResId != -1)
			options.placeholder(placeholderResId);
		if (errorResId != -1)
			options.error(errorResId);
		com.bumptech.glide.Glide.with(textView.getContext()).load(source).apply(options).listener(
				new com.bumptech.glide.request.RequestListener<Drawable>() {
					@Override
					public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
						// log exception
						if (e != null)
							Log.d(getClass().getName(), "Glide error: " + e.toString());

						return false;
					}

					@Override
					public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
					                               com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
						return false;
					}
				})
				.transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(300))
				.into(new com.bumptech.glide.request.target.ViewTarget<TextView, Drawable>(textView) {
					@Override
					public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
						// 依照原尺寸等比例計算
						int width = (int) (resource.getIntrinsicWidth() * scale);
						int height = (int) (resource.getIntrinsicHeight() * scale);
						resource.setBounds(0, 0, width, height);

						resource.setVisible(true, true);
						// The empty callback drops invalidate and scheduling requests from the
						// loaded drawable.
						resource.setCallback(new Drawable.Callback() {

							@Override
							public void unscheduleDrawable(Drawable who, Runnable what) {
							}

							@Override
							public void scheduleDrawable(Drawable who, Runnable what, long when) {
							}

							@Override
							public void invalidateDrawable(Drawable who) {
							}
						});

						// Html has already placed dst in the spanned text, so setting its bounds
						// and drawable changes that span in place.
						dst.setBounds(0, 0, width, height);
						dst.drawable = resource;
						// Setting the same text again makes the TextView lay out the span with its
						// new bounds.
						textView.setText(textView.getText());
					}
				});

		// Returned before the load completes. Its content arrives later through onResourceReady.
		return dst;
	}
}
