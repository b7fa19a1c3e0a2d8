/*
 * Routes clicks on a native ad's views into the ad's adapter, and can open a click URL in an
 * outside viewer. The shared click listener forwards each click to performClick, which does
 * nothing once the ad holder is marked destroyed. detachContainer takes the container under the
 * instance lock and nulls the field, then strips click listeners from the media and AdChoices
 * views below it after releasing the lock.
 */
package com.bribetra.sdk.nativead.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.AdChoicesView;
import com.bribetra.sdk.NativeAdMediaView;
import com.bribetra.sdk.mediation.nativead.NativeAdHolder;
import com.bribetra.sdk.model.ad.AdFormat;
import com.bribetra.sdk.util.AdLogger;
import com.bribetra.sdk.util.CrashReporter;
import com.bribetra.sdk.util.view.ViewUtil;

import java.util.Arrays;
import java.util.List;

public final class NativeAdClickManager {

    public NativeAdClickManager(NativeAdHolder ad) {
        this.ad = ad;
    }

    private NativeAdHolder ad;
    public ViewGroup container;

    /**
     * Every Throwable is caught here so a failure inside the adapter's show call never escapes
     * into the view's click dispatch; it is logged and reported with the ad's info instead.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            try {
                NativeAdClickManager.this.performClick(v.getContext());
            } catch (Throwable t) {
                AdLogger.error("NativeAdClickManager#OnClickListener.onClick", t);
                CrashReporter.report("NativeAdClickManager#OnClickListener.onClick", NativeAdClickManager.this.ad.getInfo(), AdFormat.NATIVE, t);
            }
        }
    };

    /**
     * Filter passed to ViewUtil.traverseViews: only views of these types have their click listener
     * reset by clearClickListeners.
     */
    public static final List<Class<? extends View>> clickableViewClasses = Arrays.asList(
            NativeAdMediaView.class,
            AdChoicesView.class
    );

    public final void detachContainer() {
        ViewGroup c;
        // Reading and nulling the field under the lock means only one concurrent caller gets the
        // old container. A second caller gets null, which clearClickListeners treats as a no-op.
        synchronized (this) {
            c = this.container;
            this.container = null;
        }
        this.clearClickListeners(c);

    }

    public final void performClick(Context context) {
        if (this.ad.destroyed) {
            return;
        }

        this.ad.adapter.show(context, this.ad);
    }

    public final void openClickUrl(Context context, String url) {
        if (context == null || url == null) {
            return;
        }
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
            // context such as the application context, and throws without it.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // If no installed app can handle the URI, the ActivityNotFoundException is ignored
            // silently; any other failure is logged and reported.
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        } catch (Throwable t) {
            AdLogger.error("NativeAdClickManager.openClickUrl", t);
            CrashReporter.report("NativeAdClickManager.openClickUrl", this.ad.getInfo(), AdFormat.NATIVE, t);
        }
    }

    public final void clearClickListeners(ViewGroup container) {
        if (container == null) {
            return;
        }
        ViewUtil.traverseViews(container, NativeAdClickManager.clickableViewClasses, new ViewUtil.ViewVisitor() {
            @Override
            public final void visit(View v) {
                v.setOnClickListener(null);
            }
        });
    }
}
