/*
 * Shows a native ad's media inside a frame layout by building one child view each time an ad is
 * bound. The setters only record presentation choices in a shared options object. setNativeAd
 * later layers built-in defaults, the SDK configuration and those choices into a fresh options
 * set. It then picks a custom provider view, a video view or an image view and adds it as the only
 * child. Failures in setup or binding are logged and reported rather than thrown.
 */
package com.bribetra.sdk;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.bribetra.sdk.manager.SdkManager;
import com.bribetra.sdk.manager.ad.nativead.media.NativeMediaFactory;
import com.bribetra.sdk.manager.ad.nativead.media.NativeMediaOptions;
import com.bribetra.sdk.mediation.nativead.NativeAdHolder;
import com.bribetra.sdk.model.config.MediationConfig2;
import com.bribetra.sdk.model.format.AdFormat;
import com.bribetra.sdk.model.request.ImageRequest;
import com.bribetra.sdk.util.AdLogger;
import com.bribetra.sdk.util.CrashReporter;
import com.bribetra.sdk.view.NativeAdViewBase;
import com.bribetra.sdk.view.media.NativeAdImageView;
import com.bribetra.sdk.view.media.NativeAdVideoView;

/**
 * The NativeAdMediaView is a graphical component that displays the media associated to a NativeAd instance.
 */
public class NativeAdMediaView extends NativeAdViewBase {

    /**
     * The current NativeAd instance associated to this view.
     */
    private NativeAdHolder nativeAd = null;
    private SdkManager adManager = null;
    private NativeMediaFactory mediaFactory = null;
    /**
     * Written by the public setters and read only when setNativeAd runs, so a change made after
     * binding has no effect until the ad is bound again.
     */
    private NativeMediaOptions options = new NativeMediaOptions();

    /**
     * Both constructors run init, so the SDK manager and the media factory are fetched once for
     * each view instance.
     */
    public NativeAdMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public NativeAdMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    /**
     * Any failure here is logged and reported, leaving adManager or mediaFactory null; a null
     * adManager then makes setNativeAd fail inside its own catch, so no media is shown.
     */
    private void init() {
        try {
            this.adManager = SdkManager.getInstance();
            this.mediaFactory = new NativeMediaFactory();
        } catch (Throwable e) {
            AdLogger.error("NativeAdMediaView.init", e);
            CrashReporter.report("NativeAdMediaView.init", e);
        }
    }

    /**
     * Control whether the image view should adjust its bounds to preserve the aspect ratio of its drawable.
     *
     * @param adjustViewBounds {@code true} if the image should be scaled to respect its aspect ratio, {@code false} if not.
     */
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        this.options.adjustViewBounds = adjustViewBounds;
    }

    /**
     * Set the auto play status for a Video Native Ad.
     *
     * @param autoPlay {@code true} if the video should auto play, {@code false} if not.
     */
    public void setAutoPlay(boolean autoPlay) {
        this.options.autoPlay = autoPlay;
    }

    /**
     * Set the maximum height of this view.
     *
     * @param maxHeight an optional maximum height.
     */
    public void setMaxHeight(int maxHeight) {
        this.options.maxHeight = maxHeight;
    }

    /**
     * Set the maximum width of this view.
     *
     * @param maxWidth an optional maximum width.
     */
    public void setMaxWidth(int maxWidth) {
        this.options.maxWidth = maxWidth;
    }

    /**
     * Associate a NativeAd instance to this view.
     *
     * @param nativeAd nativeAd instance
     */
    public void setNativeAd(NativeAd nativeAd) {
        try {

            // Clearing first means a null ad, or one that is not a NativeAdHolder, leaves the view
            // empty.
            this.removeAllViews();
            this.nativeAd = null;

            if (nativeAd != null) {
                if (!(nativeAd instanceof NativeAdHolder)) {
                    return;
                }

                if (this.nativeAd == nativeAd) {
                    return;
                }

                this.nativeAd = (NativeAdHolder) nativeAd;

                // defaults, then the config's options, then this view's options
                MediationConfig2 mHelperConfig = adManager.getConfig(true, true);
                // A fresh options object is built for every bind, so merged config values never
                // leak into the view's own options object.
                NativeMediaOptions mHelperOptions = new NativeMediaOptions();
                mHelperOptions.adjustViewBounds = true;
                mHelperOptions.scaleType = ImageView.ScaleType.FIT_CENTER;
                mHelperOptions.autoPlay = false;
                mHelperOptions.minVisiblePercentage = 0.5;
                mHelperOptions.startsMuted = false;
                mHelperOptions.visibilityDelay = 200;
                mHelperOptions.keepMediaOnPause = true;

                // With no config, or no native media section in it, the hard-coded defaults stand
                // until the view's options are merged.
                if (mHelperConfig != null && mHelperConfig.nativeAdMediaConfig != null) {
                    mHelperOptions.merge(mHelperConfig.nativeAdMediaConfig);
                }

                mHelperOptions.merge(this.options);

                Context context = this.getContext();
                FrameLayout.LayoutParams params = this.createLayoutParams();
                View child;
                // A custom media provider wins over everything else; otherwise video needs API
                // level 14 or higher and a video on the ad, so an ad with video on API 13, for
                // example, falls back to the image view.
                if (this.nativeAd.hasCustomMediaView) {
                    child = this.nativeAd.mediaViewProvider.createView(context, this.nativeAd, mHelperOptions, params);
                } else if (Build.VERSION.SDK_INT >= 14 && this.nativeAd.getVideo() != null) {
                    NativeAdVideoView videoView = new NativeAdVideoView(context, mHelperOptions);
                    child = videoView;
                    // release the previous request before binding the new ad
                    if (this.nativeAd != videoView.nativeAd) {
                        if (videoView.mediaRequest != null) {
                            // Detaching the listener before removal keeps callbacks from a
                            // previous request from reaching this view.
                            videoView.mediaRequest.listener = null;
                            videoView.requestManager.remove(videoView.mediaRequest);
                        }
                        videoView.mediaRequest = null;
                        videoView.player.reset();
                        if (this.nativeAd != null) {
                            ImageRequest request = videoView.requestFactory.create(this.nativeAd.getVideo());
                            request.listener = videoView;
                            // A new request is started only when the manager holds no equal
                            // request and keepMediaOnPause is set; in every other case the
                            // manager's existing request is obtained and kept.
                            if (!videoView.requestManager.contains(request) && videoView.options.keepMediaOnPause) {
                                videoView.startRequest(request);
                            } else {
                                request = videoView.requestManager.obtain(request);
                            }
                            videoView.mediaRequest = request;
                        }
                        videoView.nativeAd = this.nativeAd;
                    }
                } else {
                    NativeAdImageView imageView = new NativeAdImageView(context, mHelperOptions);
                    child = imageView;
                    if (this.nativeAd != imageView.nativeAd) {
                        imageView.nativeAd = null;
                        // Clearing the drawable before loading keeps an earlier image from showing
                        // while the new media loads.
                        imageView.setImageDrawable(null);
                        if (this.nativeAd != null && this.nativeAd instanceof NativeAdHolder) {
                            imageView.nativeAd = this.nativeAd;
                            ImageLoader.Task.load(imageView, this.nativeAd.getMedia());
                        }
                    }
                }
                // Becomes the sole child, because all views were removed at the start.
                this.addView(child);
            }
        } catch (Throwable e) {
            AdLogger.error("NativeAdMediaView.setNativeAd", e);
            CrashReporter.report("NativeAdMediaView.setNativeAd", AdFormat.NATIVE, e);
        }
    }

    /**
     * Set the scale type.
     *
     * @param scaleType the scale type.
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        this.options.scaleType = scaleType;
    }

    /**
     * Set whether the video should start muted or not.
     *
     * @param startsMuted {@code true} if the video should start muted,
     *                    {@code false} if the video should not start muted.
     */
    public void setStartsMuted(boolean startsMuted) {
        this.options.startsMuted = startsMuted;
    }

}
