package br.com.evrinor.radio98fm.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * Typeface of the custom views, named by their font_name attribute.
 */
public class ApplyTypeface {

    /**
     * Loads assets/fonts/<font_name> when the attribute at index is set; otherwise the default
     * typeface.
     */
    public static Typeface applyFont(Context context, AttributeSet attrs, int[] styleable, int index) {
        TypedArray a = context.obtainStyledAttributes(attrs, styleable, 0, 0);
        String fontName = a.getString(index);
        a.recycle();
        if (fontName != null && !fontName.isEmpty()) {
            return Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
        }
        return Typeface.DEFAULT;
    }
}
