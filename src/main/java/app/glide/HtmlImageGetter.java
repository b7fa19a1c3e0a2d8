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

import c.c.a.r.n.i_2;
import c.c.a.r.n.p;
import c.c.a.v.e_2;
import c.c.a.v.i.h_2;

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
				int height = sheight * width / swidth;
				source = source.substring(0, from) + width + "x" + height + source.substring(end);
			}
			e_2 options = new e_2();
			options.b();
			if (placeholderResId != -1)
				options.c(placeholderResId);
			if (errorResId != -1)
				options.a(errorResId);
			c.c.a.e_2.e(textView.getContext()).a(source).a(options).b(
					new c.c.a.v.d_2<Drawable>() {
						@Override
						public boolean onLoadFailed(p e, Object model, h_2<Drawable> target, boolean isFirstResource) {
							// log exception
							if (e != null)
								Log.d(getClass().getName(), "Glide error: " + e.toString());

							return false;
						}

						@Override
						public boolean onResourceReady(Drawable resource, Object model, h_2<Drawable> target,
						                               c.c.a.r.a_2 dataSource, boolean isFirstResource) {
							return false;
						}
					})
					.a(c.c.a.r.p.e.c_2.b(300))
					.a(imageView);
			imageView.setVisibility(View.VISIBLE);
			//保留圖片連結，以便可以開啟大圖檢視模式
			if (clickHandler != null) {
				final String url = source;
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						clickHandler.process(url);
					}
				});
			}
			BitmapDrawable bmp = new BitmapDrawable();
			bmp.setBounds(0, 0, 0, 0);
			return bmp;
		}

		final float scale = metrics.density;
		final ScaledDrawable dst = new ScaledDrawable();
		e_2 options = new e_2();
		options.c().a(i_2.a);
		if (placeholderResId != -1)
			options.c(placeholderResId);
		if (errorResId != -1)
			options.a(errorResId);
		c.c.a.e_2.e(textView.getContext()).a(source).a(options).b(
				new c.c.a.v.d_2<Drawable>() {
					@Override
					public boolean onLoadFailed(p e, Object model, h_2<Drawable> target, boolean isFirstResource) {
						// log exception
						if (e != null)
							Log.d(getClass().getName(), "Glide error: " + e.toString());

						return false;
					}

					@Override
					public boolean onResourceReady(Drawable resource, Object model, h_2<Drawable> target,
					                               c.c.a.r.a_2 dataSource, boolean isFirstResource) {
						return false;
					}
				})
				.a(c.c.a.r.p.e.c_2.b(300))
				.a(new c.c.a.v.i.i_2<TextView, Drawable>(textView) {
					@Override
					public void a(Drawable resource, c.c.a.v.j.d_2<? super Drawable> transition) {
						// 依照原尺寸等比例計算
						int width = (int) (resource.getIntrinsicWidth() * scale);
						int height = (int) (resource.getIntrinsicHeight() * scale);
						resource.setBounds(0, 0, width, height);

						resource.setVisible(true, true);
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

						dst.setBounds(0, 0, width, height);
						dst.drawable = resource;
						textView.setText(textView.getText());
					}
				});

		return dst;
	}
}
