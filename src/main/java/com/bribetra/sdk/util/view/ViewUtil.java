/*
 * Resolves layout dimensions into values usable as LayoutParams sizes and walks a view hierarchy
 * breadth-first, handing each view to a visitor. getWidth and getHeight map null params to
 * WRAP_CONTENT and a zero size to MATCH_PARENT, passing every other value through. traverseViews
 * uses a FIFO queue, so views are visited level by level, and an ignored class prunes that view
 * together with its whole subtree.
 */
package com.bribetra.sdk.util.view;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

/**
 * Utilitaire lié à l'affichage.
 */
public final class ViewUtil {

    /**
     * Retourne la largeur de la vue.
     * Retourne ViewGroup.LayoutParams.WRAP_CONTENT ou ViewGroup.LayoutParams.MATCH_PARENT si aucune valeur issue de l'affichage n'est disponible.
     *
     * @param layoutParams Paramètres d'affichage ou null
     * @return Largeur de la vue ou ViewGroup.LayoutParams.WRAP_CONTENT ou ViewGroup.LayoutParams.MATCH_PARENT
     */
    public static int getWidth(ViewGroup.LayoutParams layoutParams) {
        if (layoutParams == null) return ViewGroup.LayoutParams.WRAP_CONTENT;

        // A width of 0 becomes MATCH_PARENT (-1); 200 stays 200 and WRAP_CONTENT (-2) stays -2.
        if (layoutParams.width == 0) return ViewGroup.LayoutParams.MATCH_PARENT;
        else return layoutParams.width;
    }

    /**
     * Retourne la hauteur de la vue.
     * Retourne ViewGroup.LayoutParams.WRAP_CONTENT ou ViewGroup.LayoutParams.MATCH_PARENT si aucune valeur issue de l'affichage n'est disponible.
     *
     * @param layoutParams Paramètres d'affichage ou null
     * @return Hauteur de la vue ou ViewGroup.LayoutParams.WRAP_CONTENT ou ViewGroup.LayoutParams.MATCH_PARENT
     */
    public static int getHeight(ViewGroup.LayoutParams layoutParams) {
        if (layoutParams == null) return ViewGroup.LayoutParams.WRAP_CONTENT;

        // Same mapping as getWidth, applied to the height.
        if (layoutParams.height == 0) return ViewGroup.LayoutParams.MATCH_PARENT;
        else return layoutParams.height;
    }

    /**
     * Abstraction de visiteur du parcours d'arbre des contrôles.
     */
    public interface ViewVisitor {
        void visit(View v);
    }

    /**
     * Method to traverse all views in tree and visit each using algorithm for
     * breadth-first search
     */
    public static void traverseViews(ViewGroup viewTree, List<Class<? extends View>> ignoreClasses, ViewVisitor visitor) {
        if (viewTree == null) {
            return;
        }
        // ArrayDeque rejects null elements, which is why children are null-checked before being
        // queued.
        Queue<View> queue = new ArrayDeque<>();
        queue.add(viewTree);
        while (queue.size() > 0) {
            View visitedEntry = queue.poll();
            // The test compares the exact runtime class, so subclasses of an ignored class are
            // still visited; ignoreClasses must not be null.
            if (ignoreClasses.contains(visitedEntry.getClass())) {
                continue;
            }
            if (visitedEntry instanceof ViewGroup) {
                ViewGroup visitedEntryViewGroup = (ViewGroup) visitedEntry;
                // Children are queued before the parent is visited, yet they are still visited
                // after it because they wait behind it in the queue.
                for (int i = 0; i < visitedEntryViewGroup.getChildCount(); i++) {
                    View child = visitedEntryViewGroup.getChildAt(i);
                    if (child != null) {
                        queue.add(child);
                    }
                }
            }
            // If the visitor alters this view's children, the already queued children are still
            // the ones that get visited.
            visitor.visit(visitedEntry);
        }
    }

}
