/*
 * Extends NumberPicker so that each child added through any addView overload passes through
 * updateView. Any EditText child is kept in editText and has its text size set to 23.
 */
package com.cysanex.windguru.display;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

public class CustomNumberPicker extends NumberPicker {
    public int textColor;
    public EditText editText;
    public float textSize = 48.0f;

    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomNumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public void init(AttributeSet attrs) {
    }

    /**
     * Null children and children that are not EditText are skipped. If several EditTexts are
     * added, editText holds the last one.
     */
    private void updateView(View view) {
        if(view == null || !(view instanceof EditText)) {
            return;
        }

        editText = (EditText) view;
        editText.setTextSize(23.0f);
    }

    @Override
    public void addView(View child) {
        // The child is attached by the parent class first, and only then adjusted.
        super.addView(child);
        updateView(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        updateView(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        updateView(child);
    }
}
