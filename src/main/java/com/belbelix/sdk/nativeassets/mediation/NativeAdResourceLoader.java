/*
 * Prefetches the icon, main image and AdChoices icon of a native ad as bitmaps, then reports the
 * ad rebuilt with drawables and pixel sizes once every requested image is in place. load replaces
 * any earlier run with a fresh PrefetchDispatcher that holds the ad state. enqueue then schedules
 * one ImageLoadable on a single-thread dispatcher for each image still missing a drawable. Each
 * per-image callback copies its decoded bitmap into a new AdData through the builder and hands it
 * back to the dispatcher, which rechecks completeness after every update. The dispatcher reports
 * through its PrefetchListener, which clears the current run before notifying the caller's
 * Listener.
 */
package com.belbelix.sdk.nativeassets.mediation;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.belbelix.sdk.nativeassets.model.NativeAdData;
import com.belbelix.sdk.network.ImageLoadable;
import com.belbelix.sdk.network.Loader;
import com.belbelix.sdk.network.LoaderSingleThreadDispatcher;

import java.io.IOException;

/**
 * Loader of resources used on native ad
 */
@Keep
public class NativeAdResourceLoader {

    private final Context context;
    /**
     * One worker dispatcher serves all loads of this instance; release and cancel are passed
     * straight to it.
     */
    private final LoaderSingleThreadDispatcher loader;
    /**
     * The current run; every load replaces it, and cancel and release set it to null. Callbacks
     * keep their own reference, so they update the dispatcher they were created for even after
     * this field has moved on.
     */
    private PrefetchDispatcher dispatcher;

    public NativeAdResourceLoader(Context context) {
        this(
                context,
                new LoaderSingleThreadDispatcher("Belbelix_Loader_NativeAssetsAdResources")
        );
    }

    private NativeAdResourceLoader(Context context,
                                   LoaderSingleThreadDispatcher loader
    ) {
        this.context = context;
        this.loader = loader;
    }

    /**
     * Load resources of ad.
     *
     * @param ad       collector of data about ad impression and click events
     * @param listener listener of loading
     */
    public synchronized void load(NativeAdData.AdData ad, final Listener listener) {
        load(ad, NativeAdResourceLoaderOptions.DEFAULT, listener);
    }

    /**
     * Load resources of ad.
     *
     * @param ad             collector of data about ad impression and click events
     * @param loaderOptions  configuration form loading
     * @param listener       listener of loading
     */
    public synchronized void load(NativeAdData.AdData ad,
                                  NativeAdResourceLoaderOptions loaderOptions,
                                  final Listener listener) {

        // Clearing the earlier run first means the new dispatcher is the only one whose URLs
        // enqueue reads.
        if (dispatcher != null) {
            dispatcher.adData = null;
            cancel();
        }

        // If the ad needs no prefetch, the dispatcher constructor already calls onDataReady, so
        // the listener is notified synchronously inside this call and the dispatcher's ad data is
        // null by the time enqueue runs.
        dispatcher = new PrefetchDispatcher(ad,
                loaderOptions,
                new PrefetchDispatcher.PrefetchListener() {
                    @Override
                    public void onDataReady(NativeAdData.AdData ad) {
                        // The run is cancelled before the caller's listener is invoked, so a load
                        // started from inside that listener is not undone by this cancel.
                        cancel();
                        listener.onAllResourceLoaded(ad);
                    }

                    @Override
                    public void onFailed(IOException exception) {
                        cancel();
                        listener.onFailedToLoad(exception);
                    }
                });
        enqueue();
    }

    /**
     * Enqueue required prefetches depending on options
     */
    private void enqueue() {
        // Each URL getter returns null when its option is off, the image is absent, its URL is
        // empty, it already has a drawable, or the run has finished; only non-null URLs get a
        // request.
        String iconUrl = dispatcher == null ? null : dispatcher.iconUrl();
        if (iconUrl != null) {
            // Example with default options and an ad that has an icon and an image without
            // drawables but no AdChoices block: two requests are queued here and below, and none
            // for the AdChoices icon.
            loader.enqueue(
                    new ImageLoadable(context, iconUrl),
                    new IconCallback(dispatcher, context.getResources())
            );
        }

        String imageUrl = dispatcher == null ? null : dispatcher.imageUrl();
        if (imageUrl != null) {
            loader.enqueue(
                    new ImageLoadable(context, imageUrl),
                    new ImageCallback(dispatcher, context.getResources())
            );
        }

        String adChoiceIconUrl = dispatcher == null ? null : dispatcher.adChoiceIconUrl();
        if (adChoiceIconUrl != null) {
            loader.enqueue(
                    new ImageLoadable(context, adChoiceIconUrl),
                    new AdChoiceIconCallback(dispatcher, context.getResources())
            );
        }
    }

    /**
     * Release last loading and resources
     */
    public synchronized void release() {
        // Calls release rather than cancel on the loader; nothing in this class recreates the
        // loader afterwards.
        dispatcher = null;
        loader.release();
    }

    /**
     * Cancels last load
     */
    private synchronized void cancel() {
        dispatcher = null;
        loader.cancel();
    }

    /**
     * Holds the ad as it fills up with drawables and decides when every requested image is
     * present. Its methods are synchronized on the dispatcher, so updates from loader callbacks
     * and URL reads from enqueue do not interleave.
     */
    private static class PrefetchDispatcher {

        private final NativeAdResourceLoaderOptions options;
        private final PrefetchListener listener;

        /**
         * Null once the run has succeeded or failed; onBitmapLoaded in the callbacks then returns
         * without changes.
         */
        @Nullable
        private NativeAdData.AdData adData;

        private PrefetchDispatcher(@NonNull NativeAdData.AdData ad,
                                   @NonNull NativeAdResourceLoaderOptions options,
                                   @NonNull PrefetchListener listener
        ) {
            this.options = options;
            this.listener = listener;

            // Checking at construction lets an ad complete at once when its images already have
            // drawables or all prefetch options are off.
            updateAdData(ad);
        }

        private static boolean needsPrefetch(@Nullable NativeAdData.AdData.Image image) {
            // An image counts as pending only if it exists, has a non-empty URL and has no
            // drawable yet, so an empty URL never blocks completion.
            return image != null && !TextUtils.isEmpty(image.url) && image.drawable == null;
        }

        @Nullable
        private synchronized NativeAdData.AdData getAdData() {
            return adData;
        }

        private synchronized void updateAdData(@NonNull NativeAdData.AdData ad) {
            this.adData = ad;
            if (allPrefetched()) {
                // Passes a copy built from the ad's builder, then drops the internal reference so
                // late callbacks find nothing to update. Example: after the icon arrives while the
                // image is still pending, allPrefetched is false and the ad is only stored.
                listener.onDataReady(adData.newBuilder().build());
                adData = null;
            }
        }

        private synchronized void onError(@NonNull IOException exception) {
            // Clearing first means a bitmap or error arriving after a failure is ignored.
            if (adData == null) {
                return;
            }
            adData = null;
            listener.onFailed(exception);
        }

        private synchronized boolean allPrefetched() {
            // A disabled option skips its image entirely, so with options (false, false, false)
            // every ad is ready at construction.
            if (options.prefetchIcon && needsPrefetch(getIcon())) {
                return false;
            }

            if (options.prefetchImage && needsPrefetch(getImage())) {
                return false;
            }

            if (options.prefetchAdChoiceIcon && needsPrefetch(getAdChoiceIcon())) {
                return false;
            }

            return true;
        }

        @Nullable
        private synchronized String iconUrl() {
            if (options.prefetchIcon) {
                NativeAdData.AdData.Image icon = getIcon();
                if (needsPrefetch(icon)) {
                    return icon.url;
                }
            }

            return null;
        }

        @Nullable
        private synchronized String imageUrl() {
            if (options.prefetchImage) {
                NativeAdData.AdData.Image image = getImage();
                if (needsPrefetch(image)) {
                    return image.url;
                }
            }

            return null;
        }

        @Nullable
        private synchronized String adChoiceIconUrl() {
            if (options.prefetchAdChoiceIcon) {
                NativeAdData.AdData.Image adChoiceIcon = getAdChoiceIcon();
                if (needsPrefetch(adChoiceIcon)) {
                    return adChoiceIcon.url;
                }
            }

            return null;
        }

        @Nullable
        private NativeAdData.AdData.Image getIcon() {
            return adData != null ? adData.icon : null;
        }

        @Nullable
        private NativeAdData.AdData.Image getImage() {
            return adData != null ? adData.image : null;
        }

        @Nullable
        private synchronized NativeAdData.AdData.Image getAdChoiceIcon() {
            // The AdChoices icon sits one level deeper, so a missing adChoice block also yields
            // null.
            return adData != null && adData.adChoice != null ? adData.adChoice.icon : null;
        }

        interface PrefetchListener {
            void onDataReady(@NonNull NativeAdData.AdData adData);

            void onFailed(@NonNull IOException exception);
        }

    }

    /**
     * Maps every loader outcome onto two hooks: cancellation, a load error and a null bitmap all
     * become onLoadFailed, and only a non-null bitmap reaches onBitmapLoaded. The base methods are
     * final, so subclasses cannot bypass this mapping.
     */
    abstract static class ResourceLoadCallback implements Loader.Callback {

        @Override
        public final void onLoadCanceled(Loader.Loadable loadable) {
            onLoadFailed(new IOException("Load canceled"));
        }

        @Override
        public final void onLoadCompleted(Loader.Loadable loadable) {
            // The cast holds because enqueue pairs these callbacks only with ImageLoadable
            // instances.
            Bitmap bitmap = ((ImageLoadable) loadable).getResult();
            if (bitmap == null) {
                onLoadFailed(new IOException("Bitmap is null"));
            } else {
                onBitmapLoaded(bitmap);
            }
        }

        @Override
        public final void onLoadError(Loader.Loadable loadable, IOException exception) {
            onLoadFailed(exception);
        }

        protected abstract void onBitmapLoaded(Bitmap bitmap);

        protected abstract void onLoadFailed(IOException exception);
    }

    private static class IconCallback extends ResourceLoadCallback {

        private final PrefetchDispatcher dispatcher;

        private final Resources resources;

        private IconCallback(PrefetchDispatcher dispatcher, Resources resources) {
            this.dispatcher = dispatcher;
            this.resources = resources;
        }

        @Override
        protected final void onBitmapLoaded(final Bitmap bitmap) {
            // Reads the latest ad rather than one captured at enqueue time, so an update already
            // made by another image callback is kept when this one is applied.
            NativeAdData.AdData ad = dispatcher.getAdData();
            if (ad == null) {
                return;
            }

            // Builds a new ad whose icon gets a BitmapDrawable over the bitmap and the bitmap's
            // width and height in pixels, then lets the dispatcher decide whether the run is
            // complete.
            dispatcher.updateAdData(
                    ad.newBuilder()
                            .setIcon(
                                    new NativeAdData.Setter<NativeAdData.AdData.Image.Builder>() {
                                        @Override
                                        public NativeAdData.AdData.Image.Builder set(NativeAdData.AdData.Image.Builder builder) {
                                            return builder.setDrawable(
                                                    new BitmapDrawable(
                                                            resources,
                                                            bitmap
                                                    )
                                            ).setSizePixels(
                                                    new NativeAdData.AdData.Image.SizePixels.Builder()
                                                            .setWidth(bitmap.getWidth())
                                                            .setHeight(bitmap.getHeight())
                                            );
                                        }
                                    }
                            )
                            .build()
            );
        }

        @Override
        protected void onLoadFailed(IOException exception) {
            dispatcher.onError(exception);
        }
    }

    private static class ImageCallback extends ResourceLoadCallback {

        private final PrefetchDispatcher dispatcher;

        private final Resources resources;

        private ImageCallback(PrefetchDispatcher dispatcher, Resources resources) {
            this.dispatcher = dispatcher;
            this.resources = resources;
        }

        @Override
        protected final void onBitmapLoaded(final Bitmap bitmap) {
            // Same steps as IconCallback, applied to the main image.
            NativeAdData.AdData ad = dispatcher.getAdData();
            if (ad == null) {
                return;
            }

            dispatcher.updateAdData(
                    ad.newBuilder()
                            .setImage(
                                    new NativeAdData.Setter<NativeAdData.AdData.Image.Builder>() {
                                        @Override
                                        public NativeAdData.AdData.Image.Builder set(NativeAdData.AdData.Image.Builder builder) {
                                            return builder.setDrawable(
                                                    new BitmapDrawable(
                                                            resources,
                                                            bitmap
                                                    )
                                            ).setSizePixels(
                                                    new NativeAdData.AdData.Image.SizePixels.Builder()
                                                            .setWidth(bitmap.getWidth())
                                                            .setHeight(bitmap.getHeight())
                                            );
                                        }
                                    }
                            )
                            .build()
            );
        }

        @Override
        protected void onLoadFailed(IOException exception) {
            dispatcher.onError(exception);
        }
    }

    private static class AdChoiceIconCallback extends ResourceLoadCallback {

        private final PrefetchDispatcher dispatcher;

        private final Resources resources;

        private AdChoiceIconCallback(PrefetchDispatcher dispatcher, Resources resources) {
            this.dispatcher = dispatcher;
            this.resources = resources;
        }

        @Override
        protected final void onBitmapLoaded(final Bitmap bitmap) {
            // Same steps again, but the drawable and size go to the icon inside the AdChoices
            // block through a nested setter.
            NativeAdData.AdData ad = dispatcher.getAdData();
            if (ad == null) {
                return;
            }

            dispatcher.updateAdData(
                    ad.newBuilder()
                            .setAdChoice(
                                    new NativeAdData.Setter<NativeAdData.AdData.AdChoice.Builder>() {
                                        @Override
                                        public NativeAdData.AdData.AdChoice.Builder set(NativeAdData.AdData.AdChoice.Builder builder) {
                                            return builder.setIcon(
                                                    new NativeAdData.Setter<NativeAdData.AdData.Image.Builder>() {
                                                        @Override
                                                        public NativeAdData.AdData.Image.Builder set(NativeAdData.AdData.Image.Builder builder) {
                                                            return builder.setDrawable(
                                                                    new BitmapDrawable(
                                                                            resources,
                                                                            bitmap
                                                                    )
                                                            ).setSizePixels(
                                                                    new NativeAdData.AdData.Image.SizePixels.Builder()
                                                                            .setWidth(bitmap.getWidth())
                                                                            .setHeight(bitmap.getHeight())
                                                            );
                                                        }
                                                    }
                                            );
                                        }
                                    }
                            )
                            .build()
            );
        }

        /**
         * A failed image fails the whole run; there is no per-image fallback.
         */
        @Override
        protected void onLoadFailed(IOException exception) {
            dispatcher.onError(exception);
        }
    }

    @Keep
    public interface Listener {
        /**
         * Receives a new AdData in which every prefetched image carries a drawable and its pixel
         * size.
         */
        void onAllResourceLoaded(@NonNull NativeAdData.AdData ad);

        void onFailedToLoad(@NonNull IOException exception);
    }
}
