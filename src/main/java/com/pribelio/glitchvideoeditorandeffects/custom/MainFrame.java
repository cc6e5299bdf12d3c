/*
 * A FrameLayout whose onMeasure hands the width spec to the superclass for both dimensions, so the
 * height the parent offers is ignored.
 */
package com.pribelio.glitchvideoeditorandeffects.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MainFrame extends FrameLayout {
    public MainFrame(Context context) {
        super(context);
    }

    public MainFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Example: a parent offering EXACTLY 1080px wide and EXACTLY 1500px high gets a 1080x1080
     * frame, and children are measured within that square.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        //using the width spec for both dimensions keeps the frame square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
