/*
 * An image view whose drawing is clipped to a rectangle with its own radius for each corner. The
 * radii are read once from the rounded_image_view attributes.
 */
package br.com.evrinor.radio98fm.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import br.com.evrinor.radio98fm.R;

public class RoundedImageView extends AppCompatImageView {

    private float[] radii;

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.rounded_image_view, 0, 0);
        // getLayoutDimension returns a size in pixels, or 0 when the attribute is absent, so unset
        // corners stay square.
        int topLeftCornerRadius = attributes.getLayoutDimension(R.styleable.rounded_image_view_topLeftRadius, 0);
        int topRightCornerRadius = attributes.getLayoutDimension(R.styleable.rounded_image_view_topRightRadius, 0);
        int bottomLeftCornerRadius = attributes.getLayoutDimension(R.styleable.rounded_image_view_bottomLeftRadius, 0);
        int bottomRightCornerRadius = attributes.getLayoutDimension(R.styleable.rounded_image_view_bottomRightRadius, 0);
        attributes.recycle();
        // Each radius is written twice, as its x and y radius, so every corner is a circular arc.
        // For example, a 16 px value gives the pair 16, 16.
        radii = new float[]{topLeftCornerRadius, topLeftCornerRadius, topRightCornerRadius, topRightCornerRadius, bottomLeftCornerRadius, bottomLeftCornerRadius, bottomRightCornerRadius, bottomRightCornerRadius};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip is rebuilt from the current size on every draw and covers the whole view,
        // padding included. It is applied before super.onDraw, so the image is drawn inside it.
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

}
