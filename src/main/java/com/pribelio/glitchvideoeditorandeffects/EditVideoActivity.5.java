package com.pribelio.glitchvideoeditorandeffects;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.kbeanie.multipicker.api.callbacks.AudioPickerCallback;
import java.util.ArrayList;

public class EditVideoActivity extends AppCompatActivity implements
        AudioPickerCallback {


    /**
     * Offset between the touch point and the dragged view's top-left, in cfDraw coordinates.
     */
    public int _xDelta;
    public int _yDelta;

    View view;
    ArrayList<TextView> TextArray=new ArrayList<>();
    FrameLayout cfDraw = null;
    boolean editTextMode = false;
    FrameLayout flSelector = null;
    public ImageView tvTimeline;
    /**
     * -1 means no text is selected. Otherwise it is an index into TextArray.
     */
    public int indexselect = -1;
    ColorStateList lastEditProperty_Color = null;
    Typeface lastEditProperty_Font = null;
    float lastEditProperty_Rot = 0;
    float lastEditProperty_Size = 0;
    float lastEditProperty_X = 0,lastEditProperty_Y = 0;
   int width;
    LinearLayout llSelector = null;
    LayoutInflater layoutInflater;
    /**
     * Inflates a text overlay into cfDraw, selects it and appends it to TextArray. When
     * restorelast is true, position, rotation, size, colour and font come from the
     * lastEditProperty fields. Colour and font are applied only if they are non-null.
     */
    public void addText(String kata, int xco, int yco, boolean restorelast) {
        view = layoutInflater.inflate(R.layout.txtlayout, cfDraw,
                false);
        final TextView testext1 = (TextView) view.findViewById(R.id.Advance_text);
            Log.d("pesan","xxo="+xco+",yyo="+yco);
          testext1.setText(kata);
            // Integer division on both terms: with cfDraw 1080 px wide and xco 200, X = 270 - 50 =
            // 220. The same applies to Y. When restorelast is true, these values are overwritten
            // below.
            testext1.setX(cfDraw.getWidth() / 4
                    - xco / 4);
            testext1.setY(cfDraw.getHeight() / 4
                    - yco / 4);
            testext1.setTextColor(Color.parseColor("#f5f5f5"));
            testext1.setGravity(Gravity.BOTTOM);

        cfDraw.addView(testext1);
        // This is set before the add below, so it equals the index the new TextView will occupy in
        // TextArray.
        indexselect = TextArray.size();
        tvTimeline.setVisibility(View.VISIBLE);
        if (restorelast == true) {
            testext1.setX(lastEditProperty_X);
            testext1.setY(lastEditProperty_Y);
            testext1.setRotation(lastEditProperty_Rot);
            // The stored size is in pixels. Passing COMPLEX_UNIT_PX stops the plain setTextSize
            // overload from scaling it a second time as sp.
            testext1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    lastEditProperty_Size);
            if (lastEditProperty_Color != null)
                testext1.setTextColor(lastEditProperty_Color);
            if (lastEditProperty_Font != null) {
                testext1.setTypeface(lastEditProperty_Font);
            }

        }
        // A freshly added view reports 0 width and height until it has been laid out. The selector
        // frame is therefore sized after a 200 ms delay, by which time the text should have
        // measured sizes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                flSelector.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams p;
                p = llSelector.getLayoutParams();
                p.width = testext1.getWidth();
                p.height = testext1.getHeight();
                llSelector.setLayoutParams(p);
                p = flSelector.getLayoutParams();
                // The outer frame is 20 dp larger than the text and shifted 10 dp up and left,
                // leaving a 10 dp margin on every side.
                p.width = (int) (testext1.getWidth() + dpToPx(
                        EditVideoActivity.this, 20));
                p.height =  (int) (testext1.getHeight() + dpToPx(
                        EditVideoActivity.this, 20));
                flSelector
                        .setLayoutParams(p);
                flSelector.setX(testext1.getX()
                        - dpToPx(EditVideoActivity.this, 10));
                flSelector.setY(testext1.getY()
                        - dpToPx(EditVideoActivity.this, 10));
                flSelector.setRotation(testext1.getRotation());
            }
        }, 200);

        Log.d("pesan","goneeeee------");
        TextArray.add(testext1);
        testext1.setOnTouchListener(new View.OnTouchListener() {
            private boolean doubleTap = false;
            private GestureDetector gestureDetector = new GestureDetector(
                    EditVideoActivity.this,
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onDoubleTap(MotionEvent e) {
                            Log.d("pesan", "onDoubleTap===");
                            doubleTapText();
                            return super.onDoubleTap(e);
                        }
                    });
            private View mainview = null;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The raw screen coordinates are shifted by cfDraw's
                // getRelativeLeft/getRelativeTop values. This puts X and Y in the same space as
                // setX/setY on children of cfDraw.
                final int X = (int) event.getRawX()
                        - getRelativeLeft(cfDraw);
                final int Y = (int) event.getRawY()
                        - getRelativeTop(cfDraw);
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        // This records where inside the view the finger landed, so dragging keeps
                        // that grab point under the finger. The fields are shared by all texts and
                        // reset on every ACTION_DOWN.
                        _xDelta = X - (int) view.getX();
                        _yDelta = Y - (int) view.getY();

                        ViewGroup.LayoutParams p;
                        p = llSelector.getLayoutParams();
                        p.width = view.getWidth();
                        p.height = view.getHeight();
                        llSelector.setLayoutParams(p);
                        p = flSelector.getLayoutParams();
                        p.width = (int) (view.getWidth() + dpToPx(
                                EditVideoActivity.this, 20));
                        p.height = (int) (view.getHeight() + dpToPx(
                                EditVideoActivity.this, 20));
                        flSelector
                                .setLayoutParams(p);
                        flSelector.setX(view.getX()
                                - dpToPx(EditVideoActivity.this, 10));
                        flSelector.setY(view.getY()
                                - dpToPx(EditVideoActivity.this, 10));
                        flSelector.setRotation(view.getRotation());
                        // Selection is found by reference identity, so each TextView must appear
                        // in TextArray exactly once.
                        for (int i = 0; i < TextArray.size(); i++) {
                            if (view == TextArray.get(i)) {
                                indexselect = i;
                                tvTimeline.setVisibility(View.VISIBLE);
                            }

                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Text added here moves only while editTextMode is true. The copyText
                        // listener moves on any selection.
                        if (indexselect != -1 && editTextMode == true) {
                            view.setX(X - _xDelta);
                            view.setY(Y - _yDelta);
                            flSelector
                                    .setX(X - _xDelta - dpToPx(
                                            EditVideoActivity.this, 10));
                            flSelector.setY(Y - _yDelta- dpToPx(
                                    EditVideoActivity.this, 10));
                        }
                        break;
                }
                this.mainview = view;
                // Every event is forwarded so the detector can recognise a double tap across the
                // DOWN/UP pairs.
                gestureDetector.onTouchEvent(event);
                // Consuming ACTION_DOWN is required for this view to keep receiving the following
                // MOVE events.
                return true;

            }
        });
    }

    /**
     * Creates a new text overlay that duplicates tv's text, pixel size, typeface, rotation,
     * position and colours. The copy lands exactly on top of tv and becomes the selected item.
     */
    public void copyText(TextView tv){
        view = layoutInflater.inflate(R.layout.txtlayout, cfDraw,
                false);
        final TextView testext1 = (TextView) view.findViewById(R.id.Advance_text);

            testext1.setText(tv.getText());
            // getTextSize returns pixels, so the unit must be px to keep the copy the same size.
            testext1.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize());
            testext1.setTypeface(tv.getTypeface());
            testext1.setRotation(tv.getRotation());
            testext1.setX(tv.getX());
            testext1.setY(tv.getY());
            testext1.setTextColor(tv.getTextColors());

        cfDraw.addView(testext1);
        indexselect = TextArray.size();
        tvTimeline.setVisibility(View.VISIBLE);

        // Waits for layout before sizing the selector, the same way addText does, but with a 100
        // ms delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                flSelector.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams p;
                p = llSelector.getLayoutParams();
                p.width = testext1.getWidth();
                p.height = testext1.getHeight();
                llSelector.setLayoutParams(p);
                p = flSelector.getLayoutParams();
                p.width = (int) (testext1.getWidth() + dpToPx(
                        EditVideoActivity.this, 20));
                p.height =  (int) (testext1.getHeight() + dpToPx(
                        EditVideoActivity.this, 20));
                flSelector
                        .setLayoutParams(p);
                flSelector.setX(testext1.getX()
                        - dpToPx(EditVideoActivity.this, 10));
                flSelector.setY(testext1.getY()
                        - dpToPx(EditVideoActivity.this, 10));
                flSelector.setRotation(testext1.getRotation());
            }
        }, 100);

        Log.d("pesan","goneeeee------");
        TextArray.add(testext1);
        testext1.setOnTouchListener(new View.OnTouchListener() {
            private boolean doubleTap = false;
            private GestureDetector gestureDetector = new GestureDetector(
                    EditVideoActivity.this,
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onDoubleTap(MotionEvent e) {
                            Log.d("pesan", "onDoubleTap");

                            doubleTapText();
                            return super.onDoubleTap(e);
                        }
                    });
            private View mainview = null;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                final int X = (int) event.getRawX()
                        - getRelativeLeft(cfDraw);
                final int Y = (int) event.getRawY()
                        - getRelativeTop(cfDraw);
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        _xDelta = X - (int) view.getX();
                        _yDelta = Y - (int) view.getY();

                        ViewGroup.LayoutParams p;
                        p = llSelector.getLayoutParams();
                        p.width = view.getWidth();
                        p.height = view.getHeight();
                        llSelector.setLayoutParams(p);
                        p = flSelector.getLayoutParams();
                        p.width = (int) (view.getWidth() + dpToPx(
                                EditVideoActivity.this, 20));
                        p.height = (int) (view.getHeight() + dpToPx(
                                EditVideoActivity.this, 20));
                        flSelector
                                .setLayoutParams(p);
                        flSelector.setX(view.getX()
                                - dpToPx(EditVideoActivity.this, 10));
                        flSelector.setY(view.getY()
                                - dpToPx(EditVideoActivity.this, 10));
                        flSelector.setRotation(view.getRotation());
                        for (int i = 0; i < TextArray.size(); i++) {
                            if (view == TextArray.get(i)) {
                                indexselect = i;
                                tvTimeline.setVisibility(View.VISIBLE);
                            }

                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (indexselect != -1) {
                            view.setX(X - _xDelta);
                            view.setY(Y - _yDelta);
                            flSelector
                                    .setX(X - _xDelta - dpToPx(
                                            EditVideoActivity.this, 10));
                            flSelector.setY(Y - _yDelta- dpToPx(
                                    EditVideoActivity.this, 10));
                        }
                        break;
                }
                this.mainview = view;
                gestureDetector.onTouchEvent(event);
                return true;

            }
        });
    }

}
