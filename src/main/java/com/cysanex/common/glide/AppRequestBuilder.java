/*
 * RequestBuilder subclass that keeps chained load, option, listener and transition calls typed as
 * AppRequestBuilder. Each inherited method is overridden to forward to a typed with... or
 * copyBuilder method, which calls the superclass version through super and casts the result, so
 * the override and the typed method share one path. AppRequestManager.asType creates instances
 * through the package-private constructor.
 */
package com.cysanex.common.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.BaseRequestOptions;

/**
 * {@link RequestBuilder} whose chained calls return {@link AppRequestBuilder}.
 */
public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    @Override
    public RequestBuilder listener(RequestListener listener) {
        return withListener(listener);
    }

    @Override
    public RequestBuilder apply(BaseRequestOptions options) {
        return withRequestOptions(options);
    }

    @Override
    public RequestBuilder transition(TransitionOptions transitionOptions) {
        return withTransitionOptions(transitionOptions);
    }

    @Override
    public RequestBuilder load(Object model) {
        return withLoad(model);
    }

    @Override
    public RequestBuilder load(String string) {
        return withLoadString(string);
    }

    /**
     * clone() ends in copyBuilder, which calls the superclass clone().
     */
    @Override
    public RequestBuilder clone() {
        return copyBuilder();
    }

    AppRequestBuilder(Glide glide, RequestManager requestManager,
        Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Each typed method must call super explicitly, because an unqualified call would land back in
     * the override above and recurse. The cast succeeds only while the superclass returns an
     * object whose runtime class is AppRequestBuilder.
     */
    public AppRequestBuilder<TranscodeType> withRequestOptions(final BaseRequestOptions<?> options) {
        return (AppRequestBuilder<TranscodeType>) super.apply(options);
    }

    public AppRequestBuilder<TranscodeType> withTransitionOptions(
        final TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (AppRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    public AppRequestBuilder<TranscodeType> withListener(
        final RequestListener<TranscodeType> listener) {
        return (AppRequestBuilder<TranscodeType>) super.listener(listener);
    }

    public AppRequestBuilder<TranscodeType> withLoad(final Object model) {
        return (AppRequestBuilder<TranscodeType>) super.load(model);
    }

    public AppRequestBuilder<TranscodeType> withLoadString(final String string) {
        return (AppRequestBuilder<TranscodeType>) super.load(string);
    }

    public AppRequestBuilder<TranscodeType> copyBuilder() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }
}
