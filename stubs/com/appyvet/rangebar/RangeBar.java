// Stand-in for com.appyvet:materialrangebar's RangeBar (not served): a bar of ticks 0..10 with two
// pins. Setting the pins notifies the listener; a touch moves the nearer pin to the touched tick.
package com.appyvet.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps two pin indices on fixed ticks 0 to 10, draws them as circles on a line, and moves the
 * nearer pin on touch; setRangePinsByIndices stores any indices without the range check for which
 * the library's RangeBar throws IllegalArgumentException.
 */
public class RangeBar extends View {
    private static final int TICK_END = 10;
    private static final float MARGIN = 24f;

    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
                                   String leftPinValue, String rightPinValue);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int leftIndex = 0;
    private int rightIndex = TICK_END;
    private OnRangeBarChangeListener listener;

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(4f);
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    public void setRangePinsByIndices(int left, int right) {
        leftIndex = left;
        rightIndex = right;
        invalidate();
        if (listener != null) {
            listener.onRangeChangeListener(this, left, right, String.valueOf(left), String.valueOf(right));
        }
    }

    public int getLeftIndex() {
        return leftIndex;
    }

    public int getRightIndex() {
        return rightIndex;
    }

    private float tickX(int index) {
        return MARGIN + index * (getWidth() - 2 * MARGIN) / TICK_END;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(tickX(0), y, tickX(TICK_END), y, paint);
        canvas.drawCircle(tickX(leftIndex), y, MARGIN / 2, paint);
        canvas.drawCircle(tickX(rightIndex), y, MARGIN / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            int tick = Math.round((event.getX() - MARGIN) * TICK_END / (getWidth() - 2 * MARGIN));
            tick = Math.max(0, Math.min(TICK_END, tick));
            boolean moveLeft = tick <= leftIndex || (tick < rightIndex && tick - leftIndex < rightIndex - tick);
            int left = moveLeft ? tick : leftIndex;
            int right = moveLeft ? rightIndex : tick;
            if (left != leftIndex || right != rightIndex) {
                setRangePinsByIndices(left, right);
            }
        }
        return true;
    }
}
