/*
 * Adds nothing to AppCompatImageView. The three constructors pass straight through, so the view
 * can be built in code or inflated from XML, with or without a style attribute.
 */
package com.pribelio.glitchvideoeditorandeffects.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image of a timeline item (image_layout2 and image_layout3).
 */
public class ImageView2 extends AppCompatImageView {

    public ImageView2(Context context) {
        super(context);
    }

    public ImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
