package com.pribelio.glitchvideoeditorandeffects;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.appyvet.rangebar.RangeBar;
import com.kbeanie.multipicker.api.callbacks.AudioPickerCallback;
import com.pribelio.glitchvideoeditorandeffects.custom.CustomLayout;
import com.pribelio.glitchvideoeditorandeffects.custom.ImageView2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Editor screen whose timeline (flTimeline) lays out text and sound clips as CustomLayout views.
 * Each clip's x position and width are proportional to its start (awal) and duration.
 */
public class EditVideoActivity extends AppCompatActivity implements AudioPickerCallback {
    int width;
    ArrayList<ImageView> ImageArray = new ArrayList<>();
    ArrayList<CustomLayout> ImageArray2 = new ArrayList<>();
    ArrayList<CustomLayout> ImageArray3 = new ArrayList<>();
    FrameLayout flTimeline;
    FrameLayout cfDraw = null;
    LayoutInflater layoutInflater;
    View view;
    public int _yDelta;
    public int _xDelta;
    public int _xDelta2;
    public int _wDelta;
    boolean draging2 = false;
    /**
     * Shared by the text and sound listeners. It indexes whichever list, ImageArray2 or
     * ImageArray3, was touched last, and -1 means nothing has been selected yet.
     */
    int indexselectImg = -1;
    boolean rightDrag = false;
    /**
     * One 70 dp timeline cell stands for waktuItem/1000 units of duration and awal. Every
     * pixel-to-time conversion in this class divides by that value.
     */
    float waktuItem = 1000;
    public RangeBar rbRange;

    /**
     * Adds a new text clip to the timeline with the same duration and start as the given one. The
     * clip has handles to resize it from either side and can be dragged to move it.
     */
    public void copyTextFx(CustomLayout customLayout) {
        view = layoutInflater.inflate(R.layout.image_layout2, cfDraw, false);
        CustomLayout frameLayout = view.findViewById(R.id.container);
        ImageView2 imageView = view.findViewById(R.id.image);

        Bitmap checkerBoard = createCheckerBoard(10, 300);
        if (checkerBoard != null) {
            imageView.setImageResource(R.drawable.nn_004);
        }
        ViewGroup.LayoutParams lp = frameLayout.getLayoutParams();
        Log.d("pesan", "lebar=" + waktuItem);
        // Width in pixels is the duration scaled so that one 70 dp cell covers waktuItem/1000
        // duration units. With waktuItem 1000 and density 2, a duration of 2.5 gives 2.5 * 140 =
        // 350 px. The cast truncates toward zero.
        int less = (int) (dpToPx(this, 70) * customLayout.getDuration() / (waktuItem / 1000));
        lp.width = less;
        frameLayout.setLayoutParams(lp);

        int less2 = (int) (dpToPx(this, 70) * customLayout.getAwal() / (waktuItem / 1000));
        // The first thumbnail's x is the timeline origin, so ImageArray must hold at least one
        // view before a clip is copied, otherwise get(0) throws.
        float f = ImageArray.get(0).getX() + less2;
        frameLayout.setX(f);
        // Text clips sit in a row near the top, and sound clips sit lower at 70 dp / 2 + 20. At
        // density 2 these rows are at 30 px and 90 px.
        frameLayout.setY((dpToPx(this, 10) / 2) + 20);

        frameLayout.setLastX(f - ImageArray.get(0).getX());
        frameLayout.setDuration(customLayout.getDuration());
        frameLayout.setAwal(customLayout.getAwal());

        Log.d("pesan", "range=" + (rbRange.getRightIndex() - rbRange.getLeftIndex()));

        ImageArray2.add(frameLayout);
        flTimeline.addView(frameLayout);

        final ImageView ivRight = (ImageView) view.findViewById(R.id.iv_right);
        ImageView ivLeft = (ImageView) view.findViewById(R.id.iv_left);
        ivLeft.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Raw screen coordinates minus the timeline's offset from the root view give
                // coordinates inside flTimeline, the same space that setX uses for the clips.
                final int X = (int) motionEvent.getRawX() - getRelativeLeft(flTimeline);
                final int Y = (int) motionEvent.getRawY() - getRelativeTop(flTimeline);
                // Masking drops the pointer index bits, so the action matches the plain constants
                // even with several fingers down.
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        Log.d("pesan", "up");
                        rightDrag = false;
                        break;
                    case MotionEvent.ACTION_DOWN:
                        Log.d("pesan", "left--");
                        if (ImageArray2.size() > 0) {
                            int fixSelected = indexselectImg;
                            // Finds the clip that owns this handle by identity. If none matches,
                            // indexselectImg keeps its earlier value.
                            for (int i = 0; i < ImageArray2.size(); i++) {
                                if (view == ImageArray2.get(i).findViewById(R.id.iv_left)) {
                                    Log.d("pesan", "sama=" + i);
                                    indexselectImg = i;
                                }
                            }
                            Log.d("pesan", "selected=" + indexselectImg);
                            if (indexselectImg != -1) {
                                rightDrag = true;
                                _xDelta = X;
                                // Offset between the finger and the clip's left edge, kept for the
                                // whole drag so the edge does not jump to the finger.
                                _xDelta2 = X - (int) ImageArray2.get(indexselectImg).getX();
                                _wDelta = ImageArray2.get(indexselectImg).getWidth();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (rightDrag && indexselectImg != -1) {
                            // Dragging the left handle: the clip grows to the left and its start moves with it
                            int delta = (_xDelta + _wDelta) - X;
                            Log.d("pesan", "delta=" + delta);
                            // Converts the new width back to a duration on the same scale as the
                            // placement. At density 3 (70 dp = 210 px), a width of 315 px gives
                            // 1.5.
                            float lebar = (float) delta / dpToPx(EditVideoActivity.this, 70);
                            lebar = lebar * waktuItem / 1000;
                            Log.d("pesan", "lebar=" + lebar);
                            ViewGroup.LayoutParams layoutParams2 = ImageArray2.get(indexselectImg).getLayoutParams();
                            layoutParams2.width = delta;
                            ImageArray2.get(indexselectImg).setLayoutParams(layoutParams2);
                            ImageArray2.get(indexselectImg).setDuration(lebar);
                            ImageArray2.get(indexselectImg).setX(X - _xDelta2);
                            ImageArray2.get(indexselectImg).setLastX(ImageArray2.get(indexselectImg).getX() - ImageArray.get(0).getX());
                            // This inverts the placement formula: start equals the pixel offset
                            // from the first thumbnail, times waktuItem/1000, divided by the
                            // pixels in 70 dp. At density 2, an offset of 280 px gives an awal of
                            // 2.0.
                            ImageArray2.get(indexselectImg).setAwal(((ImageArray2.get(indexselectImg).getX() - ImageArray.get(0).getX()) * (waktuItem / 1000)) / dpToPx(EditVideoActivity.this, 70));
                        }
                        break;
                }
                // Consuming ACTION_DOWN is what lets the later MOVE and UP events of the same
                // gesture reach this listener.
                return true;
            }
        });

        ivRight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                final int X = (int) motionEvent.getRawX() - getRelativeLeft(flTimeline);
                final int Y = (int) motionEvent.getRawY() - getRelativeTop(flTimeline);
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        Log.d("pesan", "up");
                        rightDrag = false;
                        break;
                    case MotionEvent.ACTION_DOWN:
                        Log.d("pesan", "right--");
                        if (ImageArray2.size() > 0) {
                            _xDelta = X;
                            rightDrag = true;
                            int fixSelected = indexselectImg;
                            for (int i = 0; i < ImageArray2.size(); i++) {
                                if (view == ImageArray2.get(i).findViewById(R.id.iv_right)) {
                                    Log.d("pesan", "sama=" + i);
                                    indexselectImg = i;
                                }
                            }

                            if (indexselectImg != -1) {
                                _wDelta = ImageArray2.get(indexselectImg).getWidth();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (rightDrag && indexselectImg != -1) {
                            // Width is the width at touch-down plus the distance the finger has
                            // travelled. Moving left shrinks the clip, and its start stays where
                            // it was.
                            int delta = X - _xDelta + _wDelta;
                            Log.d("pesan", "delta=" + delta);
                            float lebar = (float) delta / dpToPx(EditVideoActivity.this, 70);
                            lebar = lebar * waktuItem / 1000;
                            Log.d("pesan", "lebar=" + lebar);
                            ViewGroup.LayoutParams layoutParams2 = ImageArray2.get(indexselectImg).getLayoutParams();
                            layoutParams2.width = delta;
                            ImageArray2.get(indexselectImg).setLayoutParams(layoutParams2);
                            ImageArray2.get(indexselectImg).setDuration(lebar);
                        }
                        break;
                }
                return true;
            }
        });
        frameLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                final int X = (int) motionEvent.getRawX() - getRelativeLeft(flTimeline);
                final int Y = (int) motionEvent.getRawY() - getRelativeTop(flTimeline);
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        Log.d("pesan", "up");
                        draging2 = false;
                        break;
                    case MotionEvent.ACTION_DOWN:
                        if (ImageArray2.size() > 0) {
                            _xDelta = X - (int) view.getX();
                            _yDelta = Y - (int) view.getY();
                            draging2 = true;
                            int fixSelected = indexselectImg;
                            for (int i = 0; i < ImageArray2.size(); i++) {
                                if (view == ImageArray2.get(i)) {
                                    Log.d("pesan", "sama=" + i);
                                    indexselectImg = i;
                                }
                            }
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (draging2) {
                            view.setX(X - _xDelta);
                            // A move keeps the width and duration and only updates the pixel
                            // offset and the start time.
                            ImageArray2.get(indexselectImg).setLastX(ImageArray2.get(indexselectImg).getX() - ImageArray.get(0).getX());
                            ImageArray2.get(indexselectImg).setAwal(((ImageArray2.get(indexselectImg).getX() - ImageArray.get(0).getX()) * (waktuItem / 1000)) / dpToPx(EditVideoActivity.this, 70));
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Adds a sound clip copied from the given one, keeping its sound flag and path. Its right icon
     * deletes it, and dragging moves it along the timeline.
     */
    public void copySoundFx(CustomLayout customLayout) {

        view = layoutInflater.inflate(R.layout.image_layout3, cfDraw, false);
        CustomLayout frameLayout;


        frameLayout = view.findViewById(R.id.container);
        ImageView2 imageView = view.findViewById(R.id.image);

        Bitmap checkerBoard = createCheckerBoard(10, 300);
        if (checkerBoard != null) {
            // The sound flag only chooses which icon the clip shows.
            if (customLayout.isGambarSound()) {
                imageView.setImageResource(R.drawable.ic_music_note_black_24dp);
            } else {
                imageView.setImageResource(R.drawable.ic_library_music_black_24dp);
            }
        }
        ViewGroup.LayoutParams lp = frameLayout.getLayoutParams();
        Log.d("pesan", "lebar=" + waktuItem);
        int less = (int) (dpToPx(this, 70) * customLayout.getDuration() / (waktuItem / 1000));
        lp.width = less;
        frameLayout.setLayoutParams(lp);
        frameLayout.setGambarSound(customLayout.isGambarSound());
        frameLayout.setPath(customLayout.getPath());

        int less2 = (int) (dpToPx(this, 70) * customLayout.getAwal() / (waktuItem / 1000));
        float f = ImageArray.get(0).getX() + less2;
        frameLayout.setX(f);
        frameLayout.setY((dpToPx(this, 70) / 2) + 20);

        frameLayout.setLastX(f - ImageArray.get(0).getX());
        frameLayout.setDuration(customLayout.getDuration());
        frameLayout.setAwal(customLayout.getAwal());

        Log.d("pesan", "range=" + (rbRange.getRightIndex() - rbRange.getLeftIndex()));

        ImageArray3.add(frameLayout);
        flTimeline.addView(frameLayout);

        final ImageView ivRight = (ImageView) view.findViewById(R.id.iv_right);

        // The right icon removes the sound clip from the timeline
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int s = -1;
                for (int i = 0; i < ImageArray3.size(); i++) {
                    if (view == ImageArray3.get(i).findViewById(R.id.iv_right)) {
                        s = i;
                    }
                }
                if (s != -1) {
                    // The view and its list entry are removed together so the list keeps mirroring
                    // the timeline. Clips after it shift down one index.
                    flTimeline.removeView(ImageArray3.get(s));
                    ImageArray3.remove(s);
                }
            }
        });

        frameLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                final int X = (int) motionEvent.getRawX() - getRelativeLeft(flTimeline);
                final int Y = (int) motionEvent.getRawY() - getRelativeTop(flTimeline);
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        Log.d("pesan", "up");
                        draging2 = false;
                        break;
                    case MotionEvent.ACTION_DOWN:
                        if (ImageArray3.size() > 0) {
                            _xDelta = X - (int) view.getX();
                            _yDelta = Y - (int) view.getY();
                            draging2 = true;
                            int fixSelected = indexselectImg;
                            for (int i = 0; i < ImageArray3.size(); i++) {
                                if (view == ImageArray3.get(i)) {
                                    Log.d("pesan", "sama=" + i);
                                    indexselectImg = i;
                                }
                            }
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (draging2) {
                            if (ImageArray3.size() > 0) {
                                // A sound clip only moves while its left edge stays right of the
                                // timeline origin, so dragging never makes its awal negative.
                                if ((X - _xDelta) > ImageArray.get(0).getX()) {
                                    view.setX(X - _xDelta);
                                    ImageArray3.get(indexselectImg).setLastX(ImageArray3.get(indexselectImg).getX() - ImageArray.get(0).getX());
                                    ImageArray3.get(indexselectImg).setAwal(((ImageArray3.get(indexselectImg).getX() - ImageArray.get(0).getX()) * (waktuItem / 1000)) / dpToPx(EditVideoActivity.this, 70));
                                }
                            }
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Converts dp to pixels for this display's density; 70 dp at density 2.625 is 183.75 px.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    /**
     * Sums getLeft up the parent chain until the parent is the root view. Only layout positions
     * are counted, not the scroll or translation of ancestors.
     */
    public int getRelativeLeft(View myView) {
        if (myView.getParent() == myView.getRootView())
            return myView.getLeft();
        else
            return myView.getLeft() + getRelativeLeft((View) myView.getParent());
    }

    public int getRelativeTop(View myView) {
        if (myView.getParent() == myView.getRootView())
            return myView.getTop();
        else
            return myView.getTop() + getRelativeTop((View) myView.getParent());
    }

    /**
     * Paints a square bitmap of boardSize pixels split into squareSize by squareSize cells: a dark
     * background, with light cells where row and column parity match. For (10, 300) each cell is
     * 30 px.
     */
    private Bitmap createCheckerBoard(float squareSize, float boardSize) {
        Bitmap bitmap = Bitmap.createBitmap(
                (int) boardSize, (int) boardSize,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint1 = new Paint();
        paint1.setColor(Color.parseColor("#f5f5f5"));

        Paint paint2 = new Paint();
        paint2.setColor(Color.parseColor("#bdbdbd"));

        canvas.drawRect(0, 0, boardSize, boardSize, paint2);

        float squareWidth = boardSize / squareSize;
        float squareHeight = boardSize / squareSize;

        for (int y = 0; y < squareSize; y++) {
            for (int x = 0; x < squareSize; x++) {
                Paint currentPaint;

                if (y % 2 == 0) {
                    if (x % 2 == 0) {
                        currentPaint = paint1;
                        canvas.drawRect(y * squareWidth, x * squareHeight, y * squareWidth + squareWidth, x * squareHeight + squareHeight, currentPaint);

                    }
                }
                if (y % 2 == 1) {
                    if (x % 2 == 1) {
                        currentPaint = paint1;
                        canvas.drawRect(y * squareWidth, x * squareHeight, y * squareWidth + squareWidth, x * squareHeight + squareHeight, currentPaint);
                    }
                }


            }
        }
        return bitmap;
    }

    public static Bitmap loadBitmapFromView(View v) {
        // The view must already have a size, since a width or height of 0 makes createBitmap throw
        // IllegalArgumentException.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        v.draw(c);
        return b;
    }

    /**
     * Writes the bitmap as a PNG into VideoEditor/temp on external storage, replacing any file of
     * the same name, and returns null on IOException. The quality argument has no effect for PNG,
     * which is lossless.
     */
    private File createFileFromInputBitmap(Bitmap bitmap, String filename) {
        try {
            File folderPath = new File(Environment.getExternalStorageDirectory(), "VideoEditor/temp");

            if (!folderPath.exists()) {
                folderPath.mkdirs();
            }
            File out = new File(folderPath.getAbsolutePath() + "/" + filename);
            OutputStream outFile = null;
            outFile = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outFile);
            outFile.flush();
            outFile.close();
            return out;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Height comes before width in the parameters. Scaling by the larger ratio makes the result
     * cover the target, and the scaled image is then centred. A 400x200 source into 100x100 scales
     * by 0.5 to 200x100 and is drawn at left -50, cropping 50 px on each side.
     */
    public Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        // Compute the scaling factors to fit the new height and width, respectively.
        // To cover the final image, the final scaling will be the bigger
        // of these two.
        float xScale = (float) newWidth / sourceWidth;
        float yScale = (float) newHeight / sourceHeight;
        float scale = Math.max(xScale, yScale);

        // Now get the size of the source bitmap when scaled
        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;

        // Let's find out the upper left coordinates if the scaled bitmap
        // should be centered in the new size give by the parameters
        float left = (newWidth - scaledWidth) / 2;
        float top = (newHeight - scaledHeight) / 2;

        // The target rectangle for the new, scaled version of the source bitmap
        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        // Finally, we create a new bitmap of the specified size and draw our new,
        // scaled bitmap onto it.
        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(source, null, targetRect, null);

        return dest;
    }

    /**
     * Copies an asset into VideoEditor/temp under the new name, returning null if the asset or the
     * target file cannot be opened.
     */
    public File createFileFromInputStream(String filename, String rename) {
        try {
            AssetManager assetManager = getAssets();
            InputStream inputStream = assetManager.open(filename);

            File folderPath = new File(Environment.getExternalStorageDirectory(), "VideoEditor/temp");

            if (!folderPath.exists()) {
                folderPath.mkdirs();
            }

            File out = new File(folderPath.getAbsolutePath() + "/" + rename);
            OutputStream outFile = null;
            outFile = new FileOutputStream(out);
            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 at the end of the stream, which ends the copy; with a non-empty
            // buffer it never returns 0.
            while ((read = inputStream.read(buffer)) > 0) {

                outFile.write(buffer, 0, read);
            }

            outFile.close();
            inputStream.close();

            return out;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Copies a raw resource into VideoEditor/temp under the given name, returning null on
     * IOException.
     */
    private File createFileFromRaw(String filename, int resRaw) {
        try {
            InputStream inputStream = getResources().openRawResource(resRaw);

            File folderPath = new File(Environment.getExternalStorageDirectory(), "VideoEditor/temp");

            if (!folderPath.exists()) {
                folderPath.mkdirs();
            }

            File out = new File(folderPath.getAbsolutePath() + "/" + filename);
            OutputStream outFile = null;
            outFile = new FileOutputStream(out);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = inputStream.read(buffer)) > 0) {

                outFile.write(buffer, 0, read);
            }

            outFile.close();
            inputStream.close();

            return out;
        } catch (IOException e) {
            return null;
        }
    }

    private void playVideo2(String path) {

    }

    private void playMainVidio(AssetFileDescriptor sampleFd) {

    }

    private void playEffectVidio(AssetFileDescriptor sampleFd) {

    }

    public void extractImageEffect(String pathVideo, String pathExtract) {

    }

    @Override
    public void onError(String s) {

    }
}
