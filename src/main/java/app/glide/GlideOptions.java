/*
 * Overrides RequestOptions methods so that each returns GlideOptions, and a chain of option calls
 * keeps this subclass type. Most overrides call the superclass method and cast its result. I()
 * instead calls the superclass and returns this. A cast succeeds only when the superclass hands
 * back an object whose runtime class is GlideOptions. If it returned a plain RequestOptions, a
 * ClassCastException would be thrown. GlideRequestManager relies on this type when it wraps
 * incoming options.
 */
package app.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

// Request options whose chained calls keep this type
public final class GlideOptions extends RequestOptions implements Cloneable {
	@Override
	public final GlideOptions I() {
		super.I();
		return this;
	}

	@Override
	public final GlideOptions J() {
		return (GlideOptions) super.J();
	}

	@Override
	public final GlideOptions K() {
		return (GlideOptions) super.K();
	}

	@Override
	public final GlideOptions L() {
		return (GlideOptions) super.L();
	}

	@Override
	public final GlideOptions skipMemoryCache(boolean flag) {
		return (GlideOptions) super.skipMemoryCache(flag);
	}

	@Override
	public final GlideOptions placeholder(int value) {
		return (GlideOptions) super.placeholder(value);
	}

	@Override
	public final GlideOptions clone() {
		return (GlideOptions) super.clone();
	}

	@Override
	public final GlideOptions b() {
		return (GlideOptions) super.b();
	}

	@Override
	public final GlideOptions c() {
		return (GlideOptions) super.c();
	}

	@Override
	public final GlideOptions sizeMultiplier(float sizeMultiplier) {
		return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
	}

	@Override
	public final GlideOptions diskCacheStrategy(DiskCacheStrategy strategy) {
		return (GlideOptions) super.diskCacheStrategy(strategy);
	}

	@Override
	public final GlideOptions priority(Priority priority) {
		return (GlideOptions) super.priority(priority);
	}

	@Override
	public final GlideOptions error(int value) {
		return (GlideOptions) super.error(value);
	}

	@Override
	public final GlideOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
		return (GlideOptions) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
	}

	@Override
	public final GlideOptions override(int width, int height) {
		return (GlideOptions) super.override(width, height);
	}

	@Override
	public final GlideOptions signature(Key key) {
		return (GlideOptions) super.signature(key);
	}

	@Override
	public final <T> GlideOptions set(Option<T> option,
	                                T value) {
		return (GlideOptions) super.set(option, value);
	}

	@Override
	public final GlideOptions decode(Class<?> resourceClass) {
		return (GlideOptions) super.decode(resourceClass);
	}

	@Override
	public final GlideOptions downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy downsampleStrategy) {
		return (GlideOptions) super.downsample(downsampleStrategy);
	}

	@Override
	public final GlideOptions transform(Transformation<Bitmap> transformation) {
		return (GlideOptions) super.transform(transformation);
	}

	@Override
	public final GlideOptions apply(com.bumptech.glide.request.BaseRequestOptions<?> o) {
		return (GlideOptions) super.apply(o);
	}

	@Override
	public final GlideOptions a() {
		return (GlideOptions) super.a();
	}
}
