/*
 * Adds two checks to StandaloneVisibilityChecker's area test: the view's window must be visible,
 * and every View ancestor must be VISIBLE with an alpha from ViewUtils.getAlpha above zero.
 */
package com.belbelix.sdk.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

import com.belbelix.sdk.utils.ViewUtils;

/**
 * Checks if a view it's visible and has visible all its parents recursively.
 */
public class HierarchyVisibilityChecker extends StandaloneVisibilityChecker {

    static boolean isHierarchyVisible(View view) {
        Object subject = view;
        // The walk ends once getParent() returns something that isn't a View, such as the root's
        // non-View parent, or null for a detached view.
        while (subject instanceof View) {
            View currentView = (View) subject;

            // if view has zero alpha or is invisible then it's hidden
            if (ViewUtils.getAlpha(currentView) <= 0.0f || currentView.getVisibility() != View.VISIBLE) {
                return false;
            }

            subject = currentView.getParent();
        }
        return true;
    }

    @Override
    public boolean isVisible(@Nullable View view, @NonNull VisibilityOptions visibilityOptions) {
        // Cheapest test first; the parent walk runs last, only after the area test has already
        // passed.
        return view != null && view.getWindowVisibility() == View.VISIBLE
                && super.isVisible(view, visibilityOptions)
                && isHierarchyVisible(view);
    }
}
