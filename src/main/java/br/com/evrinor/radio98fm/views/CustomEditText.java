/*
 * An edit field whose font comes from the custom_font attributes. ApplyTypeface picks the
 * typeface, and the font_style attribute picks bold, italic or both.
 */
package br.com.evrinor.radio98fm.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import br.com.evrinor.radio98fm.R;
import br.com.evrinor.radio98fm.utils.ApplyTypeface;

public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface face = ApplyTypeface.applyFont(context, attrs, R.styleable.custom_font, R.styleable.custom_font_font_name);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.custom_font, 0,0);
        // A value of -1 means the attribute is absent. 1 maps to bold, 2 to italic and 3 to bold
        // italic; anything else, -1 included, gives normal. For example, font_style 3 applies
        // Typeface.BOLD_ITALIC to the chosen face.
        int styleValue = a.getInt(R.styleable.custom_font_font_style, -1);
        a.recycle();
        if(styleValue == 1)
            this.setTypeface(face, Typeface.BOLD);
        else if(styleValue == 2)
            this.setTypeface(face, Typeface.ITALIC);
        else if(styleValue == 3)
            this.setTypeface(face, Typeface.BOLD_ITALIC);
        else
            this.setTypeface(face, Typeface.NORMAL);
    }

}
