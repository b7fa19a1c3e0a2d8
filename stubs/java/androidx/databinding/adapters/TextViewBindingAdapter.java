/*
 * Stands in for androidx.databinding.adapters.TextViewBindingAdapter of the androidx.databinding runtime,
 * which no registry here serves; only setText, which the left drawer's binding calls.
 */
package androidx.databinding.adapters;

import android.text.Spanned;
import android.widget.TextView;

public class TextViewBindingAdapter {

    /**
     * Sets the text only when it differs from the one shown, so that a rebind leaves an unchanged view
     * (its selection, its layout) alone. null and "" count as the same.
     */
    public static void setText(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        boolean newEmpty = text == null || text.length() == 0;
        boolean oldEmpty = oldText == null || oldText.length() == 0;
        if (newEmpty && oldEmpty) {
            return;
        }
        if (!newEmpty && !oldEmpty && !(text instanceof Spanned) && !(oldText instanceof Spanned)
                && text.toString().equals(oldText.toString())) {
            return;
        }
        view.setText(text);
    }
}
