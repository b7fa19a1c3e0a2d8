/*
 * Static helpers for walking Android context and view hierarchies: unwrapping a Context to its
 * Activity, finding a parent of an exact class, choosing a root view, and reading alpha and
 * visibility.
 */
package com.belbelix.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;

/**
 * A collection of utility methods, all static.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Get a device Activity given a context.
     */
    public static Activity getActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }

        // Peels ContextWrapper layers through getBaseContext until an Activity appears. A base
        // that is not a ContextWrapper ends the loop, giving null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }

            context = ((ContextWrapper) context).getBaseContext();
        }

        return null;
    }

    /**
     * Returns the alpha in a view
     */
    public static float getAlpha(View view) {
        return view.getAlpha();
    }

    /**
     * Get a view's ancestor of the specified view class by traversing its parents, if any
     * of them has a class type equal to the desired view class.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T getAncestor(final View view, final Class<T> viewClass) {
        ViewParent ancestor = view.getParent();

        // Matches the exact class only, so a parent that is a subclass of viewClass is skipped and
        // the search continues upward.
        while (ancestor != null && !viewClass.equals(ancestor.getClass())) {
            try {
                ancestor = ancestor.getParent();
            } catch (Exception e) {
                ancestor = null;
            }
        }

        // Checked again because the loop also ends when the parent chain runs out.
        if (ancestor == null || !viewClass.equals(ancestor.getClass())) {
            return null;
        }

        return viewClass.cast(ancestor);
    }

    /**
     * Returns the root view from the {@literal view} specified.
     *
     * @param view Cannot be {@literal null}
     * @return Possible rootView, null in case the rootView cannot be found
     */
    public static View getRootView(final View view) {
        final View rootView;
        final Context context = view.getContext();
        // For an Activity context the window's decor view is returned, whether or not view is
        // attached to that window.
        if (context instanceof Activity) {
            final Window window = ((Activity) context).getWindow();
            rootView = window.getDecorView();
        } else {
            final View rv = view.getRootView();
            if (rv != null) {
                // Otherwise prefers the standard content frame under the view's own root, falling
                // back to the root itself.
                final View content = rv.findViewById(android.R.id.content);
                if (content != null) {
                    rootView = content;
                } else {
                    rootView = rv;
                }
            } else {
                rootView = null;
            }
        }
        return rootView;
    }

    /**
     * Queries whether a view is visible/showing.
     */
    public static boolean isVisible(final View view) {
        // Both INVISIBLE and GONE count as not visible. Parent visibility and alpha are not
        // considered.
        return view.getVisibility() == View.VISIBLE;
    }

}
