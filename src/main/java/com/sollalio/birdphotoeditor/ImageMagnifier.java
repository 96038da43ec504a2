/*
 * An ImageView with no behaviour of its own, built from layout XML through its two-argument
 * constructor.
 */
package com.sollalio.birdphotoeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image layer of the mask screen (bg, bg2), made from the layout.
 */
public class ImageMagnifier extends ImageView {

    public ImageMagnifier(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
