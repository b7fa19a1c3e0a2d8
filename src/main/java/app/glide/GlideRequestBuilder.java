/*
 * Subclass of RequestBuilder whose overrides return GlideRequestBuilder, so chained calls such as
 * load, apply and listener keep this type. listener and clone cast the superclass result. apply,
 * transition, addListener and both load overloads call the superclass and then return this, so
 * they never cast. GlideRequestManager.as creates these builders.
 */
package app.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;

/**
 * Request builder whose chained calls keep this type
 *
 * @param <TranscodeType>	The type of the loaded resource
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
	/**
	 * All four arguments go to RequestBuilder unchanged. transcodeClass fixes TranscodeType, for
	 * example Drawable.class for asDrawable.
	 */
	public GlideRequestBuilder(Glide glide,
	                    RequestManager requestManager,
	                    Class<TranscodeType> transcodeClass,
	                    Context context) {

		super(glide, requestManager, transcodeClass, context);
	}

	@Override
	public GlideRequestBuilder<TranscodeType> listener(com.bumptech.glide.request.RequestListener<TranscodeType> targetListener) {
		return (GlideRequestBuilder<TranscodeType>) super.listener(targetListener);
	}

	@Override
	public GlideRequestBuilder<TranscodeType> clone() {
		return (GlideRequestBuilder<TranscodeType>) super.clone();
	}

	@Override
	public GlideRequestBuilder<TranscodeType> apply(com.bumptech.glide.request.BaseRequestOptions<?> requestOptions) {
		super.apply(requestOptions);
		return this;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> transition(
			TransitionOptions<?, ? super TranscodeType> transitionOptions) {
		super.transition(transitionOptions);
		return this;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> addListener(com.bumptech.glide.request.RequestListener<TranscodeType> targetListener) {
		super.addListener(targetListener);
		return this;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> load(Object model) {
		super.load(model);
		return this;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> load(String model) {
		super.load(model);
		return this;
	}
}
