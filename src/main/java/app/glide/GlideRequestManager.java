/*
 * RequestManager subclass whose request builders are GlideRequestBuilder. as() builds one directly
 * from the manager's glide and context and passes this manager in. asBitmap, asDrawable and
 * load(String) cast the superclass result. setRequestOptions makes sure the stored options are
 * GlideOptions.
 */
package app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

//Extension of RequestManager
//in which the request builder is 'GlideRequestBuilder' type.
public class GlideRequestManager extends RequestManager {
	public GlideRequestManager(Glide glide,
	                    Lifecycle requestTracker,
	                    RequestManagerTreeNode treeNode,
	                    Context context) {
		super(glide, requestTracker, treeNode, context);
	}

	@Override
	public GlideRequestBuilder<Bitmap> asBitmap() {
		return (GlideRequestBuilder<Bitmap>) super.asBitmap();
	}

	@Override
	public GlideRequestBuilder<Drawable> asDrawable() {
		return (GlideRequestBuilder<Drawable>) super.asDrawable();
	}

	@Override
	public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
		return new GlideRequestBuilder<>(
			this.glide,
			this,
			resourceClass,
			this.context);
	}

	@Override
	public GlideRequestBuilder<Drawable> load(String string) {
		return (GlideRequestBuilder<Drawable>) super.load(string);
	}

	// Set the request options, wrapping them in GlideOptions if they are not already
	@Override
	public void setRequestOptions(com.bumptech.glide.request.RequestOptions toSet) {
		if (toSet instanceof GlideOptions) {
			super.setRequestOptions(toSet);
		} else {
			// A plain RequestOptions is copied into a new GlideOptions through apply. The stored
			// options therefore always have that type.
			super.setRequestOptions(new GlideOptions().apply(toSet));
		}
	}
}
