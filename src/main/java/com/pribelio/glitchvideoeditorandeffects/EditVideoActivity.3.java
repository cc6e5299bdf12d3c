package com.pribelio.glitchvideoeditorandeffects;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.kbeanie.multipicker.api.AudioPicker;
import com.kbeanie.multipicker.api.callbacks.AudioPickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenAudio;
import com.pribelio.glitchvideoeditorandeffects.Adapter.FontAdapter;
import com.pribelio.glitchvideoeditorandeffects.custom.CustomLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import wseemann.media.FFmpegMediaMetadataRetriever;

public class EditVideoActivity extends AppCompatActivity implements AudioPickerCallback {


    public float Aspect = 0;
    ArrayList<ImageView> ImageArray = new ArrayList<ImageView>();

    ArrayList<CustomLayout> ImageArray2 = new ArrayList<CustomLayout>();
    ArrayList<CustomLayout> ImageArray3 = new ArrayList<CustomLayout>();

    ArrayList<Bitmap> ImageArrayBit = new ArrayList<Bitmap>();

    ArrayList<TextView> TextArray = new ArrayList<TextView>();


    int Xahir=0;
    int XahirKecil=0;
    int XahirMed=0;
    int XahirMedMin=0;
    int XahirVid=0;
    int Yahir=0;
    int YahirKecil=0;
    int YahirMed=0;
    int YahirMedMin=0;
    int YahirVid=0;
    int jumlahframe;

    /**
     * -1 means no text is selected.
     */
    public int indexselect = -1;


    FrameLayout flSelector = null;
    LinearLayout llSelector = null;


    public ImageView tvTimeline;

    TextView tvWatermark = null;


    LinearLayout llTextToolButton;
    LinearLayout llSoundToolButton;
    LinearLayout llMusicToolButton;
    LinearLayout llRecordToolButton;


    public ImageView tvPlay;

    ObjectAnimator anim;
    ObjectAnimator anim2;


    public FontAdapter fontAdapter;


    float duration;


    public String newString;


    int width;

    /**
     * Milliseconds of video shown by each 70dp thumbnail.
     */
    float waktuItem = 1000;


    public TextView tvTime;

    int rotation=0;
    float lastWaktuSecond=0;

    /**
     * Clearing this stops extractImage after the frame being decoded.
     */
    boolean sudahextract=true;

    /**
     * True until the first decoded frame reaches the UI thread.
     */
    boolean barumulai = true;

    private ImageView mVideoView;


    private boolean flag = false;


    /**
     * The picker instance
     */
    private AudioPicker audioPicker;


    public void pickFilesSingle() {
        audioPicker = getAudioPicker();
        audioPicker.pickAudio();
    }


    private AudioPicker getAudioPicker() {
        audioPicker = new AudioPicker(this);

        audioPicker.setAudioPickerCallback(this);
        audioPicker.setCacheLocation(400);
        return audioPicker;
    }


    @Override
    public void onAudiosChosen(List<ChosenAudio> list) {

        for(ChosenAudio audio: list) {
            // The counter lives on the application and is advanced before the copy, so each file
            // gets a new name even when its copy fails.
            final String nfile = "externalfile" + ((MyApplication) getApplication()).jumlahExternal + ".mp3";
            ((MyApplication) getApplication()).jumlahExternal++;

            try {
                final File file = copyFile(audio.getOriginalPath(), nfile);
                if (file != null) {
                    Log.d("pesanp", "getDuration=" + audio.getDuration());

                    addSoundFx(file.getAbsolutePath(), (int)audio.getDuration(), true);


                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Moves the timeline so that time a, in microseconds, sits under the screen centre. Each
     * thumbnail is 70dp wide and stands for waktuItem ms. With waktuItem 1000 and a = 2,500,000,
     * the strip shifts 175dp left of centre. ImageArray must hold at least one view, because its
     * first X is read back below.
     */
    public void pelengkapPindah(long a){
        float b = (float)a/1000000;
        Log.d("pesan","tvtime."+b);
        float c = width/2 - dpToPx(this,70)*b*1000/waktuItem;
        for(int i=0;i<ImageArray.size();i++){
            ImageArray.get(i).setX(i*dpToPx(this,70)+c);
        }
        for(int i=0;i<ImageArray2.size();i++){

            // getLastX() is the item's offset from the start of the strip, so adding c moves it
            // together with the thumbnails.
            ImageArray2.get(i).setX(ImageArray2.get(i).getLastX()+c);
        }
        for(int i=0;i<ImageArray3.size();i++){

            ImageArray3.get(i).setX(ImageArray3.get(i).getLastX()+c);
        }


        // Inverts the shift above from the first thumbnail's X, so the shown time follows what is
        // actually on screen.
        lastWaktuSecond = waktuItem*((width/2-ImageArray.get(0).getX())/dpToPx(this,70))/1000;
        tvTime.setText(String.format("%.1f", lastWaktuSecond));


    }


    /**
     * Copies inputPath into VideoEditor/temp on external storage under the name outputPath,
     * replacing any file of that name. It returns the new file or throws, and the input stream is
     * closed on both paths.
     */
    public static File copyFile(String inputPath, String outputPath) throws IOException {


        File file2 = new File(inputPath);


        File dir = new File(Environment.getExternalStorageDirectory(), "VideoEditor/temp");
        if (!dir.exists()) {
            dir.mkdirs();
        }


        File yourFile = new File(dir.getAbsolutePath() + "/" + outputPath);


        Log.d("pesanp", "file21=" + file2.getAbsolutePath());
        InputStream in = new FileInputStream(file2);
        try {

            OutputStream out = new FileOutputStream(yourFile);
            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            out.close();
            in.close();
            return yourFile;
        } catch (Throwable th) {
            in.close();
            throw th;
        }
    }


    /**
     * Returns the DATA column of the first row, or null if the query gives no cursor.
     */
    public String getPathAudio(Uri uri) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
        if (cursor == null) return null;
        int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
        cursor.moveToFirst();
        String path = cursor.getString(columnIndex);
        return path;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // result of the audio picker
        if (requestCode == 9777 && resultCode == RESULT_OK) {
            audioPicker.submit(data);
        }


        // Returning with code 10001 refreshes the fonts. The watermark shows only while flag is
        // false.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            fontAdapter.notifyDataSetChanged();
            if (flag) {
                tvWatermark.setVisibility(View.INVISIBLE);
            } else tvWatermark.setVisibility(View.VISIBLE);
        }


        if (requestCode == 1 && resultCode == RESULT_OK) {

            String result = data.getStringExtra("result");
            String result2 = data.getStringExtra("result2");
            int duration = data.getIntExtra("dur", 0);
            Log.d("pesanp", "result=" + result);
            Log.d("pesanp", "result2=" + result2);
            Log.d("pesanp", "duration=" + duration);


            // Spaces in result2 become underscores before it is used as a file name.
            addSoundFx(createFileFromInputStream(result, result2.replace(" ", "_")).getAbsolutePath(), duration, true);


            Log.d("pesan", "duration int=" + duration);

        }


        if (requestCode == 2 && resultCode == RESULT_OK) {

            String result = data.getStringExtra("result");
            String result2 = data.getStringExtra("result2");
            int duration = data.getIntExtra("dur", 0);
            Log.d("pesanp", "result=" + result);
            Log.d("pesanp", "result2=" + result2);
            Log.d("pesanp", "duration=" + duration);

            String patnya = createFileFromInputStream(result, result2.replace(" ", "_")).getAbsolutePath();

            // Differs from code 1 only in passing false to addSoundFx.
            addSoundFx(patnya, duration, false);


            Log.d("pesan", "duration int=" + duration);

        }


        if (requestCode == 3 && resultCode == RESULT_OK) {
            String path = data.getStringExtra("result");
            Log.d("pesanp", "path2=" + path);
            int duration = 0;
            MediaPlayer mp_temp = new MediaPlayer();
            // create returns null when the path cannot be played, and then nothing is copied or
            // added.
            mp_temp = MediaPlayer.create(this, Uri.parse(path));
            if (mp_temp != null) {
                duration = mp_temp.getDuration();


                final String nfile = "externalfile" + ((MyApplication) getApplication()).jumlahExternal + ".mp3";
                ((MyApplication) getApplication()).jumlahExternal++;

                try {
                    final File file = copyFile(path, nfile);
                    if (file != null) {
                        addSoundFx(file.getAbsolutePath(), duration, true);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }


                mp_temp.release();
            }

            Log.d("pesanp", "duration=" + duration);

        }


        if (requestCode == 4 && resultCode == RESULT_OK) {

            if (data.getData() != null) {

                Uri uri = data.getData();

                String path = uri.getPath();

                if (uri.toString().contains("content://")) {
                    path = getPathAudio(uri);
                }


                MediaPlayer mp_temp = MediaPlayer.create(this, uri);

                int duration = 0;
                if (mp_temp != null) {
                    duration = mp_temp.getDuration();


                    final String nfile = "externalfile" + ((MyApplication) getApplication()).jumlahExternal + ".mp3";
                    ((MyApplication) getApplication()).jumlahExternal++;

                    try {
                        final File file = copyFile(path, nfile);
                        if (file != null) {
                            addSoundFx(file.getAbsolutePath(), duration, true);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                    mp_temp.release();
                }

            }
        }

    }


    /**
     * Returns the DATA column of the first row, or null when the query gives no cursor or no rows.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor == null) {
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            } else {
                if (cursor.getCount() > 0) {
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    String strr = cursor.getString(column_index);
                    if (cursor == null) {
                        return strr;
                    }
                    cursor.close();
                    return strr;
                } else {
                    if (cursor != null) {
                        cursor.close();
                    }
                    return null;
                }
            }
        } catch (Throwable th) {
            throw th;
        }
    }


    /**
     * Sizes the preview to the first frame's aspect ratio and stores three reduced sizes for later
     * decoding. When asked, it also places and animates the watermark. mVideoView must already be
     * laid out, or its width and height read as 0.
     */
    public void addPlayer(boolean addWatermark) {
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        metaRetriever.setDataSource(this, Uri.parse(newString));


        rotation = 0;
        try {
            // A missing or non-numeric rotation leaves 0, because the parse exception is
            // swallowed.
            rotation = Integer.valueOf(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } catch (Exception ex) {
        }


        Bitmap helloBlackAndWhite = metaRetriever.getFrameAtTime();
        int xx = helloBlackAndWhite.getWidth();
        int yy = helloBlackAndWhite.getHeight();


        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;


        int Awidth = mVideoView.getWidth();
        int AHeight = mVideoView.getHeight();

        int xxx = rotation;

        XahirVid = xx;
        YahirVid = yy;

        // fit the video frame into the view, keeping its aspect ratio
        if (xx > yy) {
            if (xx < Awidth) {
                AHeight = yy * Awidth / xx;
            }
        }
        if (xx < yy) {
            if (yy < AHeight) {
                Awidth = xx * AHeight / yy;
            }
        }


        // The first pair handles frames smaller than the view and this pair handles larger ones.
        // Together they fit landscape frames to the view width and portrait frames to the view
        // height. For example, 1920x1080 into a 1080-wide view gives 1080x607. A square frame
        // keeps the view's own size.
        if (xx > yy) {
            if (xx > Awidth) {
                AHeight = yy * Awidth / xx;
            }
        }
        if (xx < yy) {
            if (yy > AHeight) {
                Awidth = xx * AHeight / yy;
            }
        }


        // Aspect and Xahir/Yahir describe the fitted preview, not the source frame.
        Aspect = (float) Awidth / AHeight;

        Xahir = Awidth;
        Yahir = AHeight;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                Awidth, AHeight);


        int newWidth = xx;
        int newHeight = yy;


        // scale down step by step: 720, 360 and 240 on the longest side
        if (newWidth > newHeight) {
            if (newWidth > 720) {
                newHeight = newHeight * 720 / newWidth;
                newWidth = 720;
            }
        }
        if (newWidth < newHeight) {
            if (newHeight > 720) {
                newWidth = newWidth * 720 / newHeight;
                newHeight = 720;
            }
        }


        // Squares need their own check because the > and < branches above both skip equal sides.
        if (newWidth == newHeight) {
            if (newHeight > 720) {
                newHeight = 720;
                newWidth = 720;
            }
        }

        // Each tier is derived from the previous one, so integer truncation compounds. For
        // example, 1920x1080 gives 720x405, then 360x202, then 240x134.
        XahirMed = newWidth;
        YahirMed = newHeight;


        if (newWidth > newHeight) {
            if (newWidth > 360) {
                newHeight = newHeight * 360 / newWidth;
                newWidth = 360;
            }
        }
        if (newWidth < newHeight) {
            if (newHeight > 360) {
                newWidth = newWidth * 360 / newHeight;
                newHeight = 360;
            }
        }


        if (newWidth == newHeight) {
            if (newHeight > 360) {
                newHeight = 360;
                newWidth = 360;
            }
        }


        XahirMedMin = newWidth;
        YahirMedMin = newHeight;


        if (newWidth > newHeight) {
            if (newWidth > 240) {
                newHeight = newHeight * 240 / newWidth;
                newWidth = 240;
            }
        }
        if (newWidth < newHeight) {
            if (newHeight > 240) {
                newWidth = newWidth * 240 / newHeight;
                newHeight = 240;
            }
        }


        if (newWidth == newHeight) {
            if (newHeight > 240) {
                newHeight = 240;
                newWidth = 240;
            }
        }


        XahirKecil = newWidth;
        YahirKecil = newHeight;


        if (addWatermark) {
            Bitmap image = metaRetriever.getFrameAtTime();


            if (image != null)
                Log.d("pesan", "xxx=" + image.getWidth() + ",yyy=" + image.getHeight());


            // Puts the watermark's bottom-right corner on the bottom-right of the fitted video,
            // which is centred in mVideoView.
            tvWatermark.setX(mVideoView.getWidth() / 2 + Awidth / 2 - tvWatermark.getWidth());
            tvWatermark.setY(mVideoView.getHeight() / 2 + AHeight / 2 - tvWatermark.getHeight());


            if (!flag) {
                tvWatermark.setVisibility(View.VISIBLE);


                //add animation watermark
                anim = (ObjectAnimator) AnimatorInflater.loadAnimator(this, R.animator.rotate_animation);
                anim.setTarget(tvWatermark);
                anim.setDuration(750);
                anim.setStartDelay(5000);
                anim.start();

                anim2 = (ObjectAnimator) AnimatorInflater.loadAnimator(this, R.animator.rotate_animation2);
                anim2.setTarget(tvWatermark);
                anim2.setDuration(250);
                Typeface tf = Typeface.createFromAsset(getAssets(), "font/BebasNeue-Bold.otf");
                tvWatermark.setTypeface(tf);


                //animation listener
                anim2.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        anim.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });


                anim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        anim2.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            }
        }
    }


    /**
     * Decodes one thumbnail per second, at the 240 tier size, on a background thread and hands
     * each one to the UI thread. It reads newString and the sizes set by addPlayer, so addPlayer
     * must run first.
     */
    public void extractImage(final String newPath){


        new Thread(new Runnable() {


            @Override
            public void run() {

                FFmpegMediaMetadataRetriever mmr = new FFmpegMediaMetadataRetriever();
                mmr.setDataSource(newString);


                int xak=XahirKecil;
                int yak = YahirKecil;


                // For a quarter turn the requested width and height are swapped, since
                // rotateBitmap turns the frame after it is decoded.
                if(rotation==90 || rotation==-270){
                    xak=YahirKecil;
                    yak = XahirKecil;
                }else if(rotation==-90 || rotation==270){
                    xak=YahirKecil;
                    yak = XahirKecil;
                }


                int d = mmr.getMetadata().getInt(FFmpegMediaMetadataRetriever.METADATA_KEY_DURATION);
                Log.d("pesand","xak="+xak+",yak="+yak+",d="+d);

                long time1 = System.currentTimeMillis();


                // one thumbnail per second of video
                jumlahframe = (int)Math.ceil(mmr.getMetadata().getInt(FFmpegMediaMetadataRetriever.METADATA_KEY_DURATION)/1000);
                for(int waktu=0;waktu<jumlahframe;waktu++ ) {


                    Bitmap bitmap;
                    // Frame times are in microseconds, one per whole second of video.
                    bitmap = mmr.getScaledFrameAtTime(waktu * (1000000), FFmpegMediaMetadataRetriever.OPTION_CLOSEST, xak, yak);


                    if (bitmap != null) {
                        if (rotation != 0 || rotation != 360) {
                            bitmap = rotateBitmap(bitmap, rotation);
                        }
                    }


                    Log.d("pesand","waktu="+waktu);


                    // Copied into locals so the UI runnable keeps this iteration's bitmap and
                    // index.
                    Bitmap bi = bitmap;

                    int i2=waktu;


                    runOnUiThread(new Runnable() {
                        @Override public void run() {

                            // The first frame to arrive builds every thumbnail view with its own
                            // bitmap as a placeholder, shows the tool buttons and restores saved
                            // items. Later frames only replace their own slot. Runnables run in
                            // post order, so this first one is frame 0.
                            if (barumulai){
                                barumulai = false;

                                for (int i=0;i<jumlahframe;i++){
                                    addImage(i,bi);
                                }

                                tvPlay.setVisibility(View.VISIBLE);
                                llTextToolButton.setVisibility(View.VISIBLE);
                                llSoundToolButton.setVisibility(View.VISIBLE);
                                llMusicToolButton.setVisibility(View.VISIBLE);
                                llRecordToolButton.setVisibility(View.VISIBLE);


                                if(((MyApplication)getApplication()).getTextArray().size()>0 && ((MyApplication)getApplication()).getArrayimg().size()>0){
                                    ArrayList<TextView> tvv = ((MyApplication)getApplication()).getTextArray();
                                    ArrayList<CustomLayout> ims = ((MyApplication)getApplication()).getArrayimg();
                                    // Texts and their layouts are paired by index, so
                                    // getArrayimg() must hold at least as many entries as
                                    // getTextArray().
                                    for (int i=0;i<tvv.size();i++){
                                        copyText(tvv.get(i));
                                        copyTextFx(ims.get(i));
                                    }
                                }


                                if(((MyApplication)getApplication()).getArrayimg2().size()>0){
                                    ArrayList<CustomLayout> ims = ((MyApplication)getApplication()).getArrayimg2();
                                    for (int i=0;i<ims.size();i++){
                                        copySoundFx(ims.get(i));
                                    }
                                }


                                if (ImageArray2.size() > 0) {
                                    indexselect = -1;

                                    // TextArray is indexed in step with ImageArray2.
                                    for (int i = 0; i < ImageArray2.size(); i++) {
                                        TextArray.get(i).setVisibility(View.INVISIBLE);
                                        Log.d("pesanA", "starttime=" + ImageArray2.get(i).getAwal());

                                        // A text shows when time 0 lies within its span, from
                                        // getAwal() to getAwal() plus getDuration(). If several
                                        // texts match, the last one is selected.
                                        if (0 >= ImageArray2.get(i).getAwal() && 0 <= (ImageArray2.get(i).getDuration() + ImageArray2.get(i).getAwal())) {
                                            TextArray.get(i).setVisibility(View.VISIBLE);
                                            indexselect = i;
                                        }
                                    }
                                    Log.d("pesanm", "indexselect=" + indexselect);
                                    // With nothing selected, the selector is parked far off-screen
                                    // 200 ms later.
                                    if (indexselect == -1) {
                                        Handler handler = new Handler();

                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                flSelector.setX(5000);
                                                flSelector.setY(5000);

                                            }
                                        }, 200);


                                    } else if (indexselect >= 0 && indexselect < TextArray.size()) {
                                        ViewGroup.LayoutParams paramsss = llSelector.getLayoutParams();
                                        paramsss.width = (int) TextArray.get(indexselect).getWidth();
                                        paramsss.height = (int) TextArray.get(indexselect).getHeight();
                                        llSelector.setLayoutParams(paramsss);

                                        ViewGroup.LayoutParams params = flSelector.getLayoutParams();
                                        // The selector frame is 20dp larger than the text and
                                        // shifted 10dp up and left, which leaves a 10dp margin on
                                        // every side.
                                        params.width = (int) (TextArray.get(indexselect).getWidth() + dpToPx(EditVideoActivity.this, 20));
                                        params.height = (int) (TextArray.get(indexselect).getHeight() + dpToPx(EditVideoActivity.this, 20));
                                        flSelector.setLayoutParams(params);


                                        flSelector.setX((float) TextArray.get(indexselect).getX() - dpToPx(EditVideoActivity.this, 10));
                                        flSelector.setY((float) TextArray.get(indexselect).getY() - dpToPx(EditVideoActivity.this, 10));
                                        flSelector.setRotation(TextArray.get(indexselect).getRotation());
                                        tvTimeline.setVisibility(View.VISIBLE);
                                    }
                                }


                            }else {
                                if (i2 < ImageArray.size()) {
                                    ImageArrayBit.set(i2, bi);
                                    ImageArray.get(i2).setImageBitmap(bi);
                                }
                            }

                        }
                    });


                    // Checked after the frame is posted, so clearing sudahextract still lets the
                    // current frame reach the UI.
                    if (!sudahextract) break;

                }


            }
        }).start();
    }


}
