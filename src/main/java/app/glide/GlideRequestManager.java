package app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import c.c.a.e_2;
import c.c.a.m;
import c.c.a.s.h_2;
import c.c.a.s.l;

//Extension of RequestManager
//in which the request builder is 'GlideRequestBuilder' type.
public class GlideRequestManager extends m {
	public GlideRequestManager(e_2 glide,
	                    h_2 requestTracker,
	                    l treeNode,
	                    Context context) {
		super(glide, requestTracker, treeNode, context);
	}

	@Override
	public GlideRequestBuilder<Bitmap> b() {
		return (GlideRequestBuilder<Bitmap>) super.b();
	}

	@Override
	public GlideRequestBuilder<Drawable> c() {
		return (GlideRequestBuilder<Drawable>) super.c();
	}

	@Override
	public <ResourceType> GlideRequestBuilder<ResourceType> a(Class<ResourceType> resourceClass) {
		return new GlideRequestBuilder<>(
			this.b,
			this,
			resourceClass,
			this.c_4);
	}

	@Override
	public GlideRequestBuilder<Drawable> a(String string) {
		return (GlideRequestBuilder<Drawable>) super.a(string);
	}

	// Set the request options, wrapping them in GlideOptions if they are not already
	@Override
	public void a(c.c.a.v.e_2 toSet) {
		if (toSet instanceof GlideOptions) {
			super.a(toSet);
		} else {
			super.a(new GlideOptions().a(toSet));
		}
	}
}
