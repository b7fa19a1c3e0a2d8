package app.glide;

import android.content.Context;

import c.c.a.e_2;
import c.c.a.l;
import c.c.a.m;
import c.c.a.n;

/**
 * Request builder whose chained calls keep this type
 *
 * @param <TranscodeType>	The type of the loaded resource
 */
public class GlideRequestBuilder<TranscodeType> extends l<TranscodeType> implements Cloneable {
	public GlideRequestBuilder(e_2 glide,
	                    m requestManager,
	                    Class<TranscodeType> transcodeClass,
	                    Context context) {

		super(glide, requestManager, transcodeClass, context);
	}

	@Override
	public GlideRequestBuilder<TranscodeType> b(c.c.a.v.d_2<TranscodeType> targetListener) {
		return (GlideRequestBuilder<TranscodeType>) super.b(targetListener);
	}

	@Override
	public GlideRequestBuilder<TranscodeType> clone() {
		return (GlideRequestBuilder<TranscodeType>) super.clone();
	}

	@Override
	public GlideRequestBuilder<TranscodeType> a(c.c.a.v.e_2 requestOptions) {
		super.a(requestOptions);
		return this;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> a(
			n<?, ? super TranscodeType> transitionOptions) {
		super.a(transitionOptions);
		return this;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> a(c.c.a.v.d_2<TranscodeType> targetListener) {
		super.a(targetListener);
		return this;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> a(Object model) {
		super.a(model);
		return this;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> a(String model) {
		super.a(model);
		return this;
	}
}
