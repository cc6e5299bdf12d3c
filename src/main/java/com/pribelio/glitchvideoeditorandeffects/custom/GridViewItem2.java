/*
 * An image view that asks its superclass to measure against the width spec in both directions, so
 * the height the parent offers plays no part in its size.
 */
package com.pribelio.glitchvideoeditorandeffects.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class GridViewItem2 extends AppCompatImageView {

    public GridViewItem2(Context context) {
        super(context);
    }

    public GridViewItem2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewItem2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Example: with an EXACTLY width spec of 300px and any height spec, the superclass receives
     * 300px EXACTLY for both and the view ends up 300x300.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        //using the width spec for both dimensions keeps the view square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
