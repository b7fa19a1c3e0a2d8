/*
 * RequestOptions subclass that keeps chained option calls typed as AppRequestOptions. Each
 * inherited builder method is overridden to forward to a public final with..., apply... or
 * copyOptions method. That method calls the matching superclass method through super and casts the
 * result back. Both paths end in the same superclass call: callers holding a plain RequestOptions
 * reference still reach these overrides, while code holding an AppRequestOptions can call the
 * typed methods directly and chain them without casts.
 */
package com.cysanex.common.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * {@link RequestOptions} whose builder methods return {@link AppRequestOptions}.
 */
public final class AppRequestOptions extends RequestOptions implements Cloneable {

    /**
     * clone() routes to copyOptions(), so it yields the result of the superclass clone(), cast to
     * AppRequestOptions.
     */
    @Override
    public RequestOptions clone() {
        return copyOptions();
    }

    @Override
    public RequestOptions sizeMultiplier(float sizeMultiplier) {
        return withSizeMultiplier(sizeMultiplier);
    }

    @Override
    public RequestOptions placeholder(int placeholderId) {
        return withPlaceholder(placeholderId);
    }

    @Override
    public RequestOptions override(int overrideWidth, int overrideHeight) {
        return withOverrideSize(overrideWidth, overrideHeight);
    }

    @Override
    public RequestOptions format(DecodeFormat format) {
        return withFormat(format);
    }

    @Override
    public RequestOptions downsample(DownsampleStrategy downsample) {
        return withDownsample(downsample);
    }

    /**
     * The raw Option and Object reach the generic withOption, so on this path the compiler does
     * not check that the value matches the option's type.
     */
    @Override
    public RequestOptions set(Option option, Object value) {
        return withOption(option, value);
    }

    @Override
    public RequestOptions transform(Transformation transformation) {
        return withBitmapTransformation(transformation);
    }

    @Override
    public RequestOptions apply(BaseRequestOptions other) {
        return withOptions(other);
    }

    @Override
    public RequestOptions priority(Priority priority) {
        return withPriority(priority);
    }

    @Override
    public RequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return withSkipMemoryCache(skipMemoryCache);
    }

    @Override
    public RequestOptions error(int errorId) {
        return withError(errorId);
    }

    @Override
    public RequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return withDiskCacheStrategy(diskCacheStrategy);
    }

    /**
     * The Key ends up in super.signature through withTransformation; no transformation method is
     * called on this path.
     */
    @Override
    public RequestOptions signature(Key transformation) {
        return withTransformation(transformation);
    }

    @Override
    public RequestOptions decode(Class resourceClass) {
        return withResourceClass(resourceClass);
    }

    @Override
    public RequestOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return withOnlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    /**
     * The overrides from centerCrop() through optionalCenterInside() each forward to an apply...
     * method that calls the superclass method of the same name.
     */
    @Override
    public RequestOptions centerCrop() {
        return applyCenterCrop();
    }

    @Override
    public RequestOptions fitCenter() {
        return applyFitCenter();
    }

    @Override
    public RequestOptions centerInside() {
        return applyCenterInside();
    }

    @Override
    public RequestOptions circleCrop() {
        return applyCircleCrop();
    }

    @Override
    public RequestOptions optionalCenterCrop() {
        return applyOptionalCenterCrop();
    }

    @Override
    public RequestOptions optionalFitCenter() {
        return applyOptionalFitCenter();
    }

    @Override
    public RequestOptions optionalCenterInside() {
        return applyOptionalCenterInside();
    }

    /**
     * Every with... and apply... method calls super explicitly; an unqualified call would re-enter
     * the override above and recurse until the stack overflows.
     */
    public final AppRequestOptions withSizeMultiplier(final float sizeMultiplier) {
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    public final AppRequestOptions withSkipMemoryCache(final boolean skipMemoryCache) {
        return (AppRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    public final AppRequestOptions withDiskCacheStrategy(final DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    public final AppRequestOptions withPriority(final Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    public final AppRequestOptions withPlaceholder(int placeholderId) {
        return (AppRequestOptions) super.placeholder(placeholderId);
    }

    public final AppRequestOptions withError(int errorId) {
        return (AppRequestOptions) super.error(errorId);
    }

    public final AppRequestOptions withOnlyRetrieveFromCache(final boolean onlyRetrieveFromCache) {
        return (AppRequestOptions) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    public final AppRequestOptions withOverrideSize(int overrideWidth,
        int overrideHeight) {

        return (AppRequestOptions) super.override(overrideWidth, overrideHeight);
    }

    public final AppRequestOptions withTransformation(final Key transformation) {
        return (AppRequestOptions) super.signature(transformation);
    }

    /**
     * The cast holds only while the superclass clone() returns an object whose runtime class is
     * AppRequestOptions, such as this object or a copy made by Object.clone, which keeps the
     * runtime class; anything else throws ClassCastException.
     */
    public final AppRequestOptions copyOptions() {
        return (AppRequestOptions) super.clone();
    }

    /**
     * This method is generic, so direct callers get a compile-time match between the value and
     * Option<T>, unlike calls that go through the raw set override.
     */
    public final <T> AppRequestOptions withOption(final Option<T> option,
        final T value) {

        return (AppRequestOptions) super.set(option, value);
    }

    public final AppRequestOptions withResourceClass(final Class<?> resourceClass) {
        return (AppRequestOptions) super.decode(resourceClass);
    }

    public final AppRequestOptions withFormat(final DecodeFormat format) {
        return (AppRequestOptions) super.format(format);
    }

    public final AppRequestOptions withDownsample(final DownsampleStrategy downsample) {
        return (AppRequestOptions) super.downsample(downsample);
    }

    public final AppRequestOptions applyCenterCrop() {
        return (AppRequestOptions) super.centerCrop();
    }

    public final AppRequestOptions applyFitCenter() {
        return (AppRequestOptions) super.fitCenter();
    }

    public final AppRequestOptions applyCenterInside() {
        return (AppRequestOptions) super.centerInside();
    }

    public final AppRequestOptions applyCircleCrop() {
        return (AppRequestOptions) super.circleCrop();
    }

    public final AppRequestOptions applyOptionalCenterCrop() {
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    /**
     * The parameter is typed to Transformation<Bitmap>, while the raw transform(Transformation) override
     * forwards any Transformation here unchecked.
     */
    public final AppRequestOptions withBitmapTransformation(final Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.transform(transformation);
    }

    /**
     * AppRequestManager uses this to copy a plain RequestOptions onto a fresh AppRequestOptions;
     * the other instance's settings go through super.apply.
     */
    public final AppRequestOptions withOptions(final BaseRequestOptions<?> other) {
        return (AppRequestOptions) super.apply(other);
    }

    public final AppRequestOptions applyOptionalFitCenter() {
        return (AppRequestOptions) super.optionalFitCenter();
    }

    public final AppRequestOptions applyOptionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }
}
