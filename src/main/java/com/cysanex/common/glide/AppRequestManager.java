/*
 * RequestManager subclass whose builder factory methods hand back AppRequestBuilder instances and
 * whose stored options are kept as AppRequestOptions. as(Class) creates the builder directly
 * through asType, while the other overrides forward to typed methods that call super and cast.
 */
package com.cysanex.common.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * {@link RequestManager} that hands out {@link AppRequestBuilder} instances.
 */
public class AppRequestManager extends RequestManager {

	@Override
	public RequestBuilder as(Class resourceClass) {
		return asType(resourceClass);
	}

	@Override
	public RequestBuilder load(String string) {
		return loadString(string);
	}

	public AppRequestManager(
		Glide glide,
		Lifecycle lifecycle,
		RequestManagerTreeNode treeNode,
		Context context) {

		super(glide, lifecycle, treeNode, context);
	}

	public <ResourceType> AppRequestBuilder<ResourceType> asType(
		final Class<ResourceType> resourceClass) {
		// Passes this manager together with the inherited glide and context fields, so every
		// builder created here is tied to this manager.
		return new AppRequestBuilder<>(glide, this, resourceClass, context);
	}

	@Override
	public AppRequestBuilder<Bitmap> asBitmap() {
		// The cast holds only if the superclass asBitmap() produces its builder through the overridden
		// as(), which returns an AppRequestBuilder.
		return (AppRequestBuilder<Bitmap>) super.asBitmap();
	}

	@Override
	public AppRequestBuilder<Drawable> asDrawable() {
		return (AppRequestBuilder<Drawable>) super.asDrawable();
	}

	public AppRequestBuilder<Drawable> loadString(String string) {
		return (AppRequestBuilder<Drawable>) super.load(string);
	}

	// wrap plain options so that they are always stored as AppRequestOptions
	@Override
	protected void setRequestOptions(RequestOptions toSet) {
		if (toSet instanceof AppRequestOptions) {
			super.setRequestOptions(toSet);
		} else {
			// Any other RequestOptions is copied onto a new AppRequestOptions through withOptions,
			// so the caller's own instance is not passed on.
			super.setRequestOptions(
				new AppRequestOptions()
					.withOptions(toSet));
		}
	}
}
