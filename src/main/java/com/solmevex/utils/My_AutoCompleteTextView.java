/*
 * An AutoCompleteTextView with only the two constructors used for creation in code and for
 * inflation from a layout; it adds no behaviour of its own.
 */
package com.solmevex.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * The outlet search field.
 */
public class My_AutoCompleteTextView extends AutoCompleteTextView {

    public My_AutoCompleteTextView(Context context) {
        super(context);
    }

    /**
     * Called when the view is inflated from a layout, passing that layout's attributes through to
     * the base class.
     */
    public My_AutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
