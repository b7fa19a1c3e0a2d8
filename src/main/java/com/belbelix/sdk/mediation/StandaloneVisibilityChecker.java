/*
 * Decides visibility from the view's own state and from how much of its area is on screen,
 * compared with the minimum percentage in VisibilityOptions.
 */
package com.belbelix.sdk.mediation;

import android.graphics.Rect;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

/**
 * Defines the checking behavior for visibility of an attached {@link View}.
 */
public class StandaloneVisibilityChecker implements VisibilityChecker {

    /**
     * One Rect shared by every call and instance, overwritten by each getGlobalVisibleRect.
     */
    private static final Rect visibleRect = new Rect();

    /**
     * Checks if a view it's visible and if it viewable in the visibility bounds.
     *
     * @param view         {@link View} to check for visibility.
     * @param visibilityOptions The minimum percentage of a {@link View} that must be shown for it to
     *                     be considered visible.
     * @return true if the view is visible, false otherwise.
     */
    @Override
    public boolean isVisible(@Nullable View view, @NonNull VisibilityOptions visibilityOptions) {

        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }

        if (view.getParent() == null) {
            return false;
        }

        // Multiplied as long so large dimensions cannot overflow int; a zero width or height means
        // there is nothing to show.
        long bounds = (long) view.getHeight() * view.getWidth();
        if (bounds <= 0) {
            return false;
        }

        if (!view.getGlobalVisibleRect(visibleRect)) {
            return false;
        }

        long visibleBounds = (long) visibleRect.height() * visibleRect.width();
        // Integer form of visible/total >= percent/100. Example: a 320x50 view with 320x25 showing
        // gives 800000 >= 800000 at 50 percent, so it counts; at 51 percent it doesn't.
        return (visibleBounds * 100) >= (bounds * visibilityOptions.minViewablePercent);
    }
}
