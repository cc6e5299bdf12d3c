package com.pribelio.glitchvideoeditorandeffects;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.appyvet.rangebar.RangeBar;
import com.kbeanie.multipicker.api.callbacks.AudioPickerCallback;
import com.pribelio.glitchvideoeditorandeffects.Adapter.ColorAdapter;
import com.pribelio.glitchvideoeditorandeffects.Adapter.FontAdapter;
import com.pribelio.glitchvideoeditorandeffects.Adapter.OverlayAdapter;
import com.pribelio.glitchvideoeditorandeffects.Model.DataItem;
import com.pribelio.glitchvideoeditorandeffects.custom.CustomLayout;
import java.io.IOException;
import java.util.ArrayList;

public class EditVideoActivity extends AppCompatActivity implements AudioPickerCallback {

    ArrayList<ImageView> ImageArray = new ArrayList<ImageView>();
    ArrayList<CustomLayout> ImageArray2 = new ArrayList<CustomLayout>();
    ArrayList<Bitmap> ImageArrayBit = new ArrayList<Bitmap>();

    //TextView Array
   ArrayList<TextView> TextArray = new ArrayList<TextView>();

    //FrameLayout to draw
    FrameLayout cfDraw = null;

    FrameLayout flTimeline;
    LayoutInflater layoutInflater;
    public RangeBar rbRange;
    int width;

    public ArrayList<DataItem> colorList = new ArrayList<>();

    boolean editTextMode = false;

    FrameLayout flSelector = null;

    public ArrayList<DataItem> fontList = new ArrayList<>();


    /**
     * -1 means no text is selected; otherwise this is an index into TextArray and ImageArray2.
     */
    public int indexselect = -1;

    // properties of the text being re-edited, kept before it is removed
    float lastEditProperty2_Awal = 0.0F;
    float lastEditProperty2_Duration = 0.0F;
    float lastEditProperty2_LastX = 0.0F;
    int lastEditProperty2_Width = 0;
    float lastEditProperty2_X = 0.0F;
    ColorStateList lastEditProperty_Color = null;
    Typeface lastEditProperty_Font = null;
    float lastEditProperty_Rot = 0.0F;
    float lastEditProperty_Size = 0.0F;
    float lastEditProperty_X = 0.0F;
    float lastEditProperty_Y = 0.0F;

    /**
     * Index of the thumbnail last found under the centre line.
     */
    int lastTimeline = 0;
    boolean loadingpreview = true;

    /**
     * Selects the timeline thumbnail that spans the centre line. Thumbnails are 70dp wide, so with
     * width 1080 (centre 540) and 70dp = 140px, a thumbnail at x 500 covers 500..640 and matches.
     * The match counts only when it differs from lastTimeline, unless preview forces it.
     */
    public void changePreview(int id, boolean preview) {
        boolean change = false;
        if (ImageArray.get(id).getX() <= width / 2) {
            if (ImageArray.get(id).getX() + dpToPx(this, 70) >= width / 2) {
                if (id != lastTimeline || preview) {
                    change = true;
                    lastTimeline = id;
                }
            }
        }
        if (change) {
            // While loadingpreview is set, moving to another thumbnail clears any text selection
            // and parks the selector off-screen at x 5000.
            if (loadingpreview) {
                flSelector.setX(5000);
                indexselect = -1;
                tvTimeline.setVisibility(View.INVISIBLE);
            }
        }
    }
    //region rotate Bitmap
    public Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix mtx = new Matrix();
        mtx.preRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
    }
    //endregion
    //region addImage()
    LinearLayout llFont;
    LinearLayout llMainMenu;

    LinearLayout llTextMenu;
    View view;

    /**
     * kol must equal the current size of ImageArray, because each thumbnail is placed from the one
     * before it (kol - 1). With width 1080 and 70dp = 210px, kol 0, 1 and 2 land at x 540, 750 and
     * 960.
     */
    public void addImage(int kol, Bitmap bitmap) {
        view = layoutInflater.inflate(R.layout.layoutimg, cfDraw, false);
        ImageView image = (ImageView) view.findViewById(R.id.image);



        Log.d("pesan", "kol=" + kol);
        if (kol == 0) {
            image.setX(width / 2);
        } else {
            image.setX(ImageArray.get(kol - 1).getX() + dpToPx(this, 70));
        }
        image.setY(20);
        // ImageArrayBit and ImageArray are filled together, so the same index names a bitmap and
        // its thumbnail.
        ImageArrayBit.add(bitmap);
        ImageArray.add(image);
        flTimeline.addView(image);
        image.setImageBitmap(bitmap);
        Log.d("pesan", "ran=" + Math.random());
    }
    //endregion
    //region getAngle to define rotation origin touch
    public float getAngle(double x1, double y1, double x2, double y2) {
        // atan2 of the first point relative to the second, folded into [0, 360). A point straight
        // below gives -90, which becomes 270.
        float angle = (float) Math.toDegrees(Math.atan2(y1 - y2, x1 - x2));
        if (angle < 0) angle += 360;
        return angle;
    }
    //endregion
    public ImageView tvTimeline;

    private OverlayAdapter overlayAdapter;
    private ArrayList<DataItem> overlayList = new ArrayList<>();
    public int overlaySelected = 0;

    /**
     * Entry 0 is an empty item for no overlay. Each overlay image in the img assets pairs with a
     * same-named .ts in the video assets, so "a.png" pairs with "video/a.ts".
     */
    private void addOverlay() {
        String[] imgFile;
        overlayList.add(new DataItem("", "", ""));
        try {
            imgFile = getAssets().list("img");
        } catch (IOException e) {
            // If listing fails, this holds one null entry, which the length > 1 check skips. A
            // folder holding exactly one file is skipped the same way.
            imgFile = new String[1];
        }
        if (imgFile.length > 1) {
            String file = "";
            for (int i = 0; i < imgFile.length; i++) {
                file = "file:///android_asset/img/" + imgFile[i];
                overlayList.add(new DataItem(
                        "file:///android_asset/video/" + imgFile[i].replace(".png", ".ts"),
                        file,
                        ""
                ));
            }
        }
        overlayAdapter.notifyDataSetChanged();
    }

    private void addcolor() {
        // This assigns a fresh list, so any reference taken to the earlier list does not see these
        // entries.
        colorList = new ArrayList<DataItem>();
        // ARGB hex strings, all with alpha FF (opaque), grouped by hue.
        colorList.add(new DataItem("#FFFAFAFA", "", ""));
        colorList.add(new DataItem("#FFF5F5F5", "", ""));
        colorList.add(new DataItem("#FFEEEEEE", "", ""));
        colorList.add(new DataItem("#FFE0E0E0", "", ""));
        colorList.add(new DataItem("#FFBDBDBD", "", ""));
        colorList.add(new DataItem("#FF9E9E9E", "", ""));
        colorList.add(new DataItem("#FF757575", "", ""));
        colorList.add(new DataItem("#FF616161", "", ""));
        colorList.add(new DataItem("#FF424242", "", ""));
        colorList.add(new DataItem("#FF212121", "", ""));

        colorList.add(new DataItem("#FFFF8A80", "", ""));
        colorList.add(new DataItem("#FFFF5252", "", ""));
        colorList.add(new DataItem("#FFFF1744", "", ""));
        colorList.add(new DataItem("#FFd50000", "", ""));
        colorList.add(new DataItem("#FFFF80AB", "", ""));
        colorList.add(new DataItem("#FFFF4081", "", ""));
        colorList.add(new DataItem("#FFF50057", "", ""));
        colorList.add(new DataItem("#FFC51162", "", ""));
        colorList.add(new DataItem("#FFEA80FC", "", ""));
        colorList.add(new DataItem("#FFE040FB", "", ""));
        colorList.add(new DataItem("#FFD500F9", "", ""));
        colorList.add(new DataItem("#FFAA00FF", "", ""));

        colorList.add(new DataItem("#FFB388FF", "", ""));
        colorList.add(new DataItem("#FF7C4DFF", "", ""));
        colorList.add(new DataItem("#FF651FFF", "", ""));
        colorList.add(new DataItem("#FF6200EA", "", ""));
        colorList.add(new DataItem("#FF8C9EFF", "", ""));
        colorList.add(new DataItem("#FF536DFE", "", ""));
        colorList.add(new DataItem("#FF3D5AFE", "", ""));
        colorList.add(new DataItem("#FF304FFE", "", ""));
        colorList.add(new DataItem("#FF82B1FF", "", ""));
        colorList.add(new DataItem("#FF448AFF", "", ""));
        colorList.add(new DataItem("#FF2979FF", "", ""));
        colorList.add(new DataItem("#FF2962FF", "", ""));
        colorList.add(new DataItem("#FF80D8FF", "", ""));
        colorList.add(new DataItem("#FF40C4FF", "", ""));
        colorList.add(new DataItem("#FF00B0FF", "", ""));
        colorList.add(new DataItem("#FF0091EA", "", ""));
        colorList.add(new DataItem("#FF84FFFF", "", ""));
        colorList.add(new DataItem("#FF18FFFF", "", ""));
        colorList.add(new DataItem("#FF00E5FF", "", ""));
        colorList.add(new DataItem("#FF00B8D4", "", ""));

        colorList.add(new DataItem("#FFA7FFEB", "", ""));
        colorList.add(new DataItem("#FF64FFDA", "", ""));
        colorList.add(new DataItem("#FF1DE9B6", "", ""));
        colorList.add(new DataItem("#FF00BFA5", "", ""));
        colorList.add(new DataItem("#FFB9F6CA", "", ""));
        colorList.add(new DataItem("#FF69F0AE", "", ""));
        colorList.add(new DataItem("#FF00E676", "", ""));
        colorList.add(new DataItem("#FF00C853", "", ""));
        colorList.add(new DataItem("#FFCCFF90", "", ""));
        colorList.add(new DataItem("#FFB2FF59", "", ""));
        colorList.add(new DataItem("#FF76FF03", "", ""));
        colorList.add(new DataItem("#FF64DD17", "", ""));

        colorList.add(new DataItem("#FFF4FF81", "", ""));
        colorList.add(new DataItem("#FFEEFF41", "", ""));
        colorList.add(new DataItem("#FFC6FF00", "", ""));
        colorList.add(new DataItem("#FFAEEA00", "", ""));
        colorList.add(new DataItem("#FFFFFF8D", "", ""));
        colorList.add(new DataItem("#FFFFFF00", "", ""));
        colorList.add(new DataItem("#FFFFEA00", "", ""));
        colorList.add(new DataItem("#FFFFD600", "", ""));
        colorList.add(new DataItem("#FFFFE57F", "", ""));
        colorList.add(new DataItem("#FFFFD740", "", ""));
        colorList.add(new DataItem("#FFFFC400", "", ""));
        colorList.add(new DataItem("#FFFFAB00", "", ""));

        colorList.add(new DataItem("#FFFFD180", "", ""));
        colorList.add(new DataItem("#FFFFAB40", "", ""));
        colorList.add(new DataItem("#FFFF9100", "", ""));
        colorList.add(new DataItem("#FFFF6D00", "", ""));
        colorList.add(new DataItem("#FFFF9E80", "", ""));
        colorList.add(new DataItem("#FFFF6E40", "", ""));
        colorList.add(new DataItem("#FFFF3D00", "", ""));
        colorList.add(new DataItem("#FFDD2C00", "", ""));
    }

    private void addFont() {
        String[] soundFile;
        try {
            soundFile = getAssets().list("font");
        } catch (IOException e) {
            soundFile = new String[1];
        }
        // Same guard as the overlays: a failed listing or a single file adds nothing. fontList is
        // appended to, not reset, so a second call adds duplicates.
        if (soundFile.length > 1) {
            String file = "";
            for (int i = 0; i < soundFile.length; i++) {
                file = soundFile[i];
                // The display name drops ".otf" and turns '-' and '_' into spaces, so
                // "My-Font_Bold.otf" shows as "My Font Bold". Other extensions stay in the name;
                // the second field keeps the full file name.
                fontList.add(new DataItem(soundFile[i].replace(".otf", "").replace("-", " ").replace("_", " "), file,""));
            }
        }
        fontAdapter.notifyDataSetChanged();
    }
    public ColorAdapter colorAdapter;
    public FontAdapter fontAdapter;
    //region Text Editor
    public void doubleTapText() {
        llMainMenu.setVisibility(View.GONE);

        rbRange.setRangePinsByIndices(0, 2);
        final AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(EditVideoActivity.this);
        View mView = getLayoutInflater().inflate(R.layout.alert_editor, null);
        alertDialog2.setView(mView);
        final EditText label = (EditText) mView.findViewById(R.id.label_field);
        ImageView btCloseDialog = (ImageView) mView.findViewById(R.id.d_close);
        ImageView btCheckDialog = (ImageView) mView.findViewById(R.id.d_check);
        //region Editor text Alert
        final AlertDialog alertDialog = alertDialog2.create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        // Focus and keyboard are deferred 100 ms so the field is already in the shown dialog when
        // it requests input.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                label.requestFocus();
                InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imgr.showSoftInput(label, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 100);
        if (indexselect != -1) {
            // Prefills the selected text and puts the cursor at its end.
            label.setText(TextArray.get(indexselect).getText().toString());
            label.setSelection(label.getText().length());
        }

        btCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Re-enters fullscreen one second after the dialog closes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                            }
                        });
                    }
                }, 1000);
                // Cancel leaves every text unchanged and only swaps back to the main menu.
                llFont.setVisibility(View.GONE);
                llMainMenu.setVisibility(View.VISIBLE);

                llTextMenu.setVisibility(View.GONE);
            }
        });
        //endregion

        btCheckDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextArray and ImageArray2 share indices, so the text and its timeline bar are
                // read and removed at the same index. Their properties are copied before removal,
                // because the views are gone afterwards.
                if (indexselect != -1) {
                    lastEditProperty_X = TextArray.get(indexselect).getX();
                    lastEditProperty_Y = TextArray.get(indexselect).getY();
                    lastEditProperty_Rot = TextArray.get(indexselect).getRotation();
                    lastEditProperty_Size = TextArray.get(indexselect).getTextSize();
                    lastEditProperty_Color = TextArray.get(indexselect).getTextColors();
                    lastEditProperty_Font = TextArray.get(indexselect).getTypeface();

                    lastEditProperty2_X = ImageArray2.get(indexselect).getX();
                    lastEditProperty2_Width = ImageArray2.get(indexselect).getWidth();
                    lastEditProperty2_LastX = ImageArray2.get(indexselect).getLastX();
                    lastEditProperty2_Duration = ImageArray2.get(indexselect).getDuration();
                    lastEditProperty2_Awal = ImageArray2.get(indexselect).getAwal();

                    // Removal is by int index, so ArrayList.remove(int) drops that position and
                    // shifts later entries down one.
                    cfDraw.removeView(TextArray.get(indexselect));
                    TextArray.remove(indexselect);

                    flTimeline.removeView(ImageArray2.get(indexselect));
                    ImageArray2.remove(indexselect);
                    tvTimeline.setVisibility(View.INVISIBLE);

                    flSelector.setX(5000 - dpToPx(EditVideoActivity.this, 10));
                    flSelector.setY(5000 - dpToPx(EditVideoActivity.this, 10));
                    // The old index no longer names anything once both entries are removed.
                    indexselect = -1;
                }
                editTextMode = true;
                // If the field was emptied, an edited text is still deleted above and nothing
                // replaces it.
                if (label.getText().toString().length() > 0) {
                    addText(label.getText().toString(), label.getWidth(), label.getHeight(), true);
                    resetView();
                    llFont.setVisibility(View.VISIBLE);
                    llMainMenu.setVisibility(View.GONE);

                    llTextMenu.setVisibility(View.VISIBLE);
                    addTextFx(true);
                    fontAdapter.notifyDataSetChanged();
                    colorAdapter.notifyDataSetChanged();

                }
                alertDialog.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                            }
                        });
                    }
                }, 1000);
            }
        });
    }
    //endregion
}
