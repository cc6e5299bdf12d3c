package com.pribelio.glitchvideoeditorandeffects;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appyvet.rangebar.RangeBar;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.kbeanie.multipicker.api.AudioPicker;
import com.kbeanie.multipicker.api.CacheLocation;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.callbacks.AudioPickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenAudio;
import com.pribelio.glitchvideoeditorandeffects.Adapter.ColorAdapter;
import com.pribelio.glitchvideoeditorandeffects.Adapter.FontAdapter;
import com.pribelio.glitchvideoeditorandeffects.Adapter.OverlayAdapter;
import com.pribelio.glitchvideoeditorandeffects.Model.DataItem;
import com.pribelio.glitchvideoeditorandeffects.Model.ModelsVideo;
import com.pribelio.glitchvideoeditorandeffects.custom.CustomLayout;
import com.pribelio.glitchvideoeditorandeffects.custom.ImageView2;
import com.pribelio.glitchvideoeditorandeffects.custom.MainFrame;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.wysaid.callback.UpdateCallback;
import org.wysaid.view.VideoPlayerGLSurfaceView2;

import wseemann.media.FFmpegMediaMetadataRetriever;

public class EditVideoActivity extends AppCompatActivity implements AudioPickerCallback {


    /**
     * The picker instance
     */
    private AudioPicker audioPicker;
    /**
     * Width divided by height of the area the video is fitted into inside mVideoView, set by
     * addPlayer from Xahir and Yahir; for a 1080 by 607 px area it comes to about 1.78.
     */
    public float Aspect = 0f;

    /**
     * Shared by the two selection handles with different meanings: the rotate handle stores the
     * touch angle minus the caption's rotation at touch-down, while the scale handle stores the
     * finger's distance from the caption's top-left corner at touch-down.
     */
    public double _jarakAwal = 0.0d;
    /**
     * Touch-down position of the scale handle in cfDraw coordinates, stored together with
     * _jarakAwalY when the press starts.
     */
    public double _jarakAwalX = 0.0d;
    public double _jarakAwalY = 0.0d;


    /**
     * Width of the timeline item at the moment one of its edge handles is pressed; the move math
     * for both handles adds or subtracts finger travel from this saved width.
     */
    public int _wDelta;
    /**
     * Offset between the touch point and the dragged view's top-left, in cfDraw coordinates.
     * Drag state is shared by every item and handle, so only one gesture is tracked at a time.
     */
    public int _xDelta;
    /**
     * Distance from the finger to the item's left edge when the left handle is pressed, so during
     * the drag the item's X keeps the finger at the same point on the handle.
     */
    public int _xDelta2;

    private static final int INTERVAL = 50;

    /**
     * Vertical touch offset recorded beside _xDelta; caption drags use it to place the view
     * vertically, while timeline and item drags only move along X.
     */
    public int _yDelta;

    /**
     * Watermark animations loaded from animator resources; each one's end listener starts the
     * other, so once the first is started they keep alternating while the activity lives.
     */
    ObjectAnimator anim;
    ObjectAnimator anim2;

    public ColorAdapter colorAdapter;
    private RecyclerView colorRecyclerView;

    public FontAdapter fontAdapter;
    private RecyclerView fontRecyclerView;

    private Bitmap cacheBitmap;

    private MainFrame cfUi;
    private ImageView filterclose, filterdone;

    /**
     * Decides whether the watermark shows: while false, the delayed placement in onCreate,
     * addPlayer and the result with request code 10001 make it visible and addPlayer starts its
     * animations.
     */
    private boolean flag = false;
    /**
     * Source length in milliseconds read from a MediaPlayer, filled only when the launching intent
     * gives no usable start and end.
     */
    float duration;

    int Xo;

    /**
     * Full-screen thumbnail of the source video, used two seconds after start-up to work out where
     * the watermark's bottom-right corner goes.
     */
    public Bitmap mainThumb;
    private ImageView mVideoView;
    private ImageView ivScreen;

    private OverlayAdapter overlayAdapter;
    private RecyclerView overlayRecyclerView;

    private ImageView overlayclose, overlaydone;

    /**
     * Two-pin bar whose index span gives a new caption's length in seconds; the text tool resets
     * the pins to indices 0 and 2, so a new caption starts with a length of 2 s.
     */
    public RangeBar rbRange;

    /**
     * Path or URI string of the source video from the intent's "uri" extra; the player, both
     * metadata readers, the thumbnail extractor and the FFmpeg command all read it.
     */
    public String newString;

    /**
     * Button shown over the timeline while a caption is selected; tapping it opens the dialog that
     * sets that caption's start and end time in minutes and seconds.
     */
    public ImageView tvTimeline;
    int jumlahExternal = 0;

    /**
     * Number of timeline thumbnails, the video length in seconds rounded up; the per-frame
     * callback also treats it as the last second, times 1000 ms, up to which it composites
     * captions.
     */
    int jumlahframe = 0;
    private ProgressBar progress, progress1;

    private ProgressBar progres;

    public TextView tvRange, tvTime;

    private ImageView tvExport;

    public ImageView tvPlay, tvStop;
    LayoutInflater layoutInflater;
    ImageView tvRangedone, tvRangeclose;

    ImageView tvColordone, tvColorclose;

    ImageView tvFontdone, tvFontclose;

    ImageView tvAnimationdone, tvAnimationclose;


    ImageView iv_back;
    FrameLayout flTimeline2;
    FrameLayout flTimeline;

    LinearLayout llMainTextTool;
    LinearLayout llAnimation, llColor, llFont, llFadeInText, llFadeOutText;

    TextView tvColorButton, tvFontButton, tvAnimationButton, tvWatermark;



    LinearLayout llTextTool, llSoundTool, llMainMenu, llMusicToolButton, llRecordToolButton, llSoundToolButton, llTextToolButton;
    LinearLayout llTextMenu;
    private LinearLayout llContainer;

    View view;

    private boolean mBackPressed;
    private LinearLayoutManager mLayoutManager2;
    private Uri mVideoUri;


    VideoPlayerGLSurfaceView2 mPlayerView;
    private String output2;

    public ImageView ivImage2;

    /**
     * Timeline thumbnails, one per second of video, laid out 70 dp apart; ImageArray.get(0) is the
     * reference that every timeline offset and start time is measured from, so items can only be
     * placed once the strip exists.
     */
    ArrayList<ImageView> ImageArray = new ArrayList<>();
    /**
     * Caption timeline items, index-paired with TextArray: entry i holds caption i's start time in
     * seconds (awal), its duration, its lastX offset from the first thumbnail and, after play or
     * export, its rendered bitmap.
     */
    ArrayList<CustomLayout> ImageArray2 = new ArrayList<>();
    /**
     * ImageArray3 holds the sound-effect items. Each one's start time, path and timeline offset
     * feed the export mix.
     * Audio layers, timed the same way as ImageArray2. Each one starts once, when its window is
     * first reached.
     */
    ArrayList<CustomLayout> ImageArray3 = new ArrayList<>();
    /**
     * Thumbnail bitmaps kept at the same index as their ImageViews in ImageArray; addImage appends
     * to both and extractImage swaps an entry in place when the real frame for that second
     * arrives.
     */
    ArrayList<Bitmap> ImageArrayBit = new ArrayList<>();
    //TextView Array
    ArrayList<TextView> TextArray = new ArrayList<>();
    /**
     * Size in pixels of the area the video frame is fitted into inside mVideoView, computed by
     * addPlayer; captions are rendered and composited at exactly this size so they line up with
     * the video.
     */
    int Xahir = 0;
    /**
     * Frame size scaled down so its longest side is at most 240 px, keeping the ratio;
     * extractImage requests thumbnails of this size.
     */
    int XahirKecil = 0;
    /**
     * Frame size scaled down so its longest side is at most 720 px, keeping the ratio.
     */
    int XahirMed = 0;
    /**
     * Frame size scaled down so its longest side is at most 360 px, keeping the ratio.
     */
    int XahirMedMin = 0;
    /**
     * Width and height of the source's first frame as decoded, before any fitting or scaling.
     */
    int XahirVid = 0;
    int Yahir = 0;
    int YahirKecil = 0;
    int YahirMed = 0;
    int YahirMedMin = 0;
    int YahirVid = 0;

    /**
     * Caption text size in pixels captured when the scale handle is pressed; every move computes
     * the new size from this base rather than from the previous move.
     */
    public double _ukuranFontAwal = 0;

    boolean addSoundBol = false;
    /**
     * Set when the text dialog adds a caption and cleared by the range panel's buttons; captions
     * made by addText can be dragged only while it is true, whereas captions rebuilt by copyText
     * do not check it.
     */
    boolean editTextMode = false;
    public int filterSelected = 0;
    boolean finishVideo = true;
    public ArrayList<DataItem> fontList = new ArrayList<>();
    /**
     * Source clips for the editor; onCreate adds the single video with its start and end in
     * seconds.
     */
    private ArrayList<ModelsVideo> inputVideos = new ArrayList<>();
    private long last = 0L;
    Handler mHandler = new Handler();
    public int overlaySelected = 0;
    /**
     * Cleared in onPause so the thumbnail loop in extractImage stops after the frame it is working
     * on.
     */
    boolean sudahextract = true;
    private long waktuTotal = 0L;


    /**
     * Selection frame drawn around the selected caption, 10 dp larger on each side; moving it to
     * about 5000 px parks it off-screen, which is how the code hides it without touching
     * visibility.
     */
    FrameLayout flSelector = null;


    boolean forcestop = false;


    /**
     * Index of the selected caption in both TextArray and ImageArray2, or -1 when none; color,
     * font, delete, time dialog and the selection handles all act on this index.
     */
    public int indexselect = -1;

    ArrayList<DataItem> soundList = new ArrayList<>();


    boolean timelineMove = false;
    /**
     * Handles on the selection frame: X deletes the caption and its item, S scales the caption's
     * font, R rotates the caption.
     */
    ImageView tvSelectorR = null, tvSelectorS = null, tvSelectorX = null;



    public ArrayList<DataItem> colorList = new ArrayList<>();

    int width;
    private ArrayList<DataItem> overlayList = new ArrayList<>();
    //FrameLayout to draw
    FrameLayout cfDraw = null;
    int handlerCount = 0;
    private boolean font = false;

    /**
     * Hides the status bar and registers a listener that hides it again whenever the system shows
     * it, so the editor stays fullscreen after dialogs or edge swipes.
     */
    public void UiChangeListener() {
        final View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);


        decorView.setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // Re-hide the status bar whenever it becomes visible again.
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                        }
                    }
                });
    }

    /**
     * While true, changePreview clears the caption selection whenever the thumbnail under the
     * screen center changes.
     */
    boolean loadingpreview = true;
    /**
     * True from touch-down to touch-up on the timeline strip; move events shift the strip only
     * while it is set.
     */
    boolean draging = false;
    /**
     * True while a timeline item, caption or sound, is dragged by its body; one flag serves every
     * item, so only one body drag is tracked at a time.
     */
    boolean draging2 = false;

    /**
     * Index of the item whose body or edge handle was pressed last: caption listeners use it on
     * ImageArray2 and sound listeners on ImageArray3, so its meaning depends on which listener set
     * it.
     */
    int indexselectImg = -1;

    /**
     * Look of a caption being re-edited, copied in doubleTapText just before the old caption is
     * removed, and applied by addText when restorelast is true.
     */
    float lastEditProperty_X = 0;
    float lastEditProperty_Y = 0;
    int lastTime = 0;

    float lastEditProperty_Rot = 0;

    float lastEditProperty_Size = 0;


    /**
     * Index of the thumbnail that changePreview last found under the screen center.
     */
    int lastTimeline = 0;

    ColorStateList lastEditProperty_Color = null;
    Typeface lastEditProperty_Font = null;

    private int lastWaktuPindah = 0;

    Handler mHandlerEffect;

    /**
     * True until the first thumbnail reaches the UI thread; that first delivery builds the whole
     * strip and restores captions and sounds saved in the application object.
     */
    boolean barumulai = true;

    /**
     * Inner box of the selection frame, sized exactly to the selected caption.
     */
    LinearLayout llSelector = null;

    int durasisekarang = 0;

    String location;

    /**
     * Rotation metadata of the video in degrees, 0 when the key is missing or cannot be parsed;
     * extractImage turns thumbnails by it and swaps the requested size for quarter turns.
     */
    int rotation =0;

    int durationEf = 0;

    /**
     * Non-cancelable dialog shown while FFmpeg mixes sound clips during export.
     */
    ProgressDialog progressExport;

    int jumlahdurasi = 0;

    private int selectedFilter = 0;

    String resultString = "";

    /**
     * True while an edge handle of a caption item is held; both the left and the right handle set
     * and clear this same flag.
     */
    boolean rightDrag = false;
    boolean leftDrag = false;

    // properties of the text being re-edited, kept before it is removed
    /*
     * property terakhir item teks, dipakai saat item dibuat ulang dari edit
     * */
    float lastEditProperty2_Awal = 0;
    float lastEditProperty2_X = 0;
    int lastEditProperty2_Width = 0;

    float lastEditProperty2_Duration = 0;
    float lastEditProperty2_LastX = 0f;


    /**
     * Time in seconds under the screen center, updated by timeline drags and by playback;
     * releasing the timeline seeks the player to this time.
     */
    float lastWaktuSecond = 0f;
    /**
     * When true, the next frame callback pauses the player instead of compositing, so a start
     * followed by a seek leaves one still frame on screen; onResume and timeline touch-up set it.
     */
    public boolean baruSeek = true;

    /**
     * Milliseconds of video that one 70 dp thumbnail stands for; at 1000 one thumbnail is one
     * second, and the pixel and time conversions multiply or divide by waktuItem / 1000.
     */
    float waktuItem = 1000f;

    /**
     * Playback position in seconds from the most recent compositing frame callback.
     */
    float lastwaktu = 0f;




    /**
     * Applies fullscreen again each time the activity becomes visible, for example when coming
     * back from the sound or recording screens.
     */
    @Override
    public void onStart() {
        super.onStart();

        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN);
    }




    /**
     * Hides both timeline frames and every text sub-panel; callers then show the one panel they
     * need, so only one text panel is visible at a time.
     */
    public void resetView(){

        flTimeline.setVisibility(View.GONE);

        flTimeline2.setVisibility(View.GONE);

        llMainTextTool.setVisibility(View.GONE);
        llAnimation.setVisibility(View.GONE);
        llFont.setVisibility(View.GONE);
        llColor.setVisibility(View.GONE);
    }





    /**
     * Stops thumbnail extraction and releases the GL player; onResume sets the source again, so
     * playback comes back on a newly prepared player.
     */
    @Override
    public void onPause() {
        super.onPause();

        sudahextract = false;
        mPlayerView.release();
        mPlayerView.onPause();

    }

    MediaMetadataRetriever mediaMetadataRetriever;



    /**
     * Rebuilds playback when the activity returns: it sets the source, reapplies the overlay clip,
     * alpha and image filter stored in the application object, and installs the per-frame callback
     * that composites captions, starts sound clips and moves the timeline.
     */
    @Override
    public void onResume() {
        super.onResume();

        mPlayerView.onResume();

        baruSeek = true;
        // Once prepared, the player is started, filtered and sought to 0; because baruSeek was set
        // just above, the first frame callback pauses it, leaving the first frame as a still
        // preview.
        mPlayerView.setVideoUri(Uri.parse(newString), new VideoPlayerGLSurfaceView2.PlayPreparedCallback() {
            @Override
            public void playPrepared(MediaPlayer player) {

                mPlayerView.post(new Runnable() {
                    @Override
                    public void run() {


                    }
                });

                player.start();

                Log.d("pesank", "kata=" + ((MyApplication) getApplication()).getOverlayUri() );

                // Only an overlay URI longer than one character is applied; the overlay list's
                // first entry carries an empty string, which this check skips.
                if (((MyApplication) getApplication()).getOverlayUri().length()>1){
                    mPlayerView.setVideoFilter(((MyApplication) getApplication()).getOverlayUri());
                }

                mPlayerView.setAlphaEffect(((MyApplication) getApplication()).getAlpha());


                mPlayerView.setImageFilter(((MyApplication) getApplication()).getImageFilter());
                // Seeks back to the start after starting, so the paused preview from the first
                // frame callback shows time 0.
                player.seekTo(0);

                // Called for each rendered frame; the work that touches views is posted to the UI
                // thread with runOnUiThread.
                mPlayerView.setUpdatecall(new UpdateCallback() {
                    @Override
                    public void callbackCall() {

                        // The first frame after a (re)start only pauses the player.
                        if (baruSeek==true){
                            mPlayerView.getPlayer().pause();
                            baruSeek=false;


                        } else if (mPlayerView.getPlayer().isPlaying() && mPlayerView.getPlayer().getCurrentPosition()<=jumlahframe * 1000){

                            // Reached only while playing and at most jumlahframe seconds in; the
                            // position in ms times 1000 gives microseconds and dividing by a
                            // million gives seconds, so 2500 ms becomes 2.5.
                            float currentSecond = mPlayerView.getPlayer().getCurrentPosition() * 1000L / 1000000.0f;



                            lastwaktu = currentSecond;

                            if (ImageArray2.size()>0){
                                // A fresh transparent layer the size of the fitted video area;
                                // each caption bitmap was rendered at that same size, so they
                                // stack at 0,0 and line up with the video.
                                Bitmap tempBitmap = Bitmap.createBitmap(Xahir, Yahir, Bitmap.Config.ARGB_8888);
                                Canvas tempCanvas = new Canvas(tempBitmap);

                                for (int i=0; i < ImageArray2.size(); i++){



                                    // A caption is drawn while the position lies in its half-open
                                    // window from awal to awal plus duration; a caption at 3 s
                                    // lasting 2 s shows from 3.0 up to just before 5.0.
                                    if (currentSecond>= ImageArray2.get(i).getAwal() &&
                                            currentSecond < ImageArray2.get(i).getDuration() +ImageArray2.get(i).getAwal()){
                                        Log.d("data", "cocok=" + ImageArray2.get(i).getPath());


                                        // Bitmaps exist only after play or export has rendered the
                                        // captions; items without one are passed over.
                                        if (ImageArray2.get(i).getBitmap()!=null){

                                            tempCanvas.drawBitmap(ImageArray2.get(i).getBitmap(), 0, 0, null);



                                        }

                                    }

                                }{

                                    // Runs once after the loop and hands the composited layer to
                                    // ivImage2 on the UI thread, because views may only be changed
                                    // from that thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ivImage2.setImageBitmap(tempBitmap);
                                        }
                                    });


                                }

                            }

                            // This decides only when each sound clip starts; nothing here stops a
                            // clip when its window ends.
                            if (ImageArray3.size()>0){

                                for (int i=0; i < ImageArray3.size(); i++) {

                                    if (currentSecond >= ImageArray3.get(i).getAwal() &&
                                            currentSecond < ImageArray3.get(i).getDuration() + ImageArray3.get(i).getAwal()) {


                                        // Play sets isAwalMulai to true for every clip, and it is
                                        // cleared here before starting, so each clip starts once
                                        // per playback even though the window check passes on many
                                        // frames.
                                        if (ImageArray3.get(i).isAwalMulai() == true) {
                                            ImageArray3.get(i).setAwalMulai(false);
                                            try {
                                                // A clip that fails to start is logged and playback
                                                // of the video goes on.
                                                ImageArray3.get(i).playAudio(ImageArray3.get(i).getPath());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            Log.d("pesanp", "cocok=" + ImageArray3.get(i).getPath());

                                        }

                                    }

                                }
                            }

                            // Moves the strip so the playback position sits under the screen
                            // center; positions are view properties, so this runs on the UI
                            // thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mPlayerView!=null && mPlayerView.getPlayer()!=null){
                                        pelengkapPindah(mPlayerView.getPlayer().getCurrentPosition() * 1000L);

                                    }
                                }
                            });



                        }



                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });






                    }
                });
                player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer player) {
                        Log.d("pesank", "seek complete");

                    }
                });


            }
        }, new VideoPlayerGLSurfaceView2.PlayCompletionCallback() {
            @Override
            public void playComplete(MediaPlayer player) {

            }

            @Override
            public boolean playFailed(MediaPlayer player, int what, int extra) {

                return false;
            }
        });


    }

    // Video editing screen: sets up the views and wires the timeline, text and color tools
    // and the export step that mixes sound effects with FFmpeg.

    /**
     * Builds the editor from the "uri", "start" and "end" extras, sets up every tool, and starts
     * loading the FFmpeg binary and the timeline. Without a video path it finishes and returns, as
     * the other screens do.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Start and end from the intent; -1 marks them as missing so the whole video is used.
        int start;
        int end;
        super.onCreate(savedInstanceState);
        UiChangeListener();
        setContentView(R.layout.activity_edit_video2);
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                this.newString = extras.getString("uri");
                start = extras.getInt("start");
                end = extras.getInt("end");
            } else {
                this.newString = null;
                end = -1;
                start = -1;
            }
        } else {
            // A saved state means the activity is being recreated; it finishes instead of
            // rebuilding, and newString stays null so the check below returns.
            finish();
            end = -1;
            start = -1;
        }
        if (this.newString == null) {
            finish();
            return;
        }
        ModelsVideo videos = new ModelsVideo(this.newString);
        // The intent's bounds are used only when both exist and end is not 0; otherwise the clip
        // spans the whole video, its end the MediaPlayer duration in seconds, so 7300 ms becomes
        // 7.3.
        if (start != -1 && end != -1 && end != 0) {
            Log.d("pesan", "s=" + start + ",e=" + end);
            videos.setvStart(start);
            videos.setvEnd(end);
        } else {
            if (this.newString != null) {
                // MediaPlayer.create returns null when the source cannot be opened, in which case
                // the clip keeps its default bounds.
                MediaPlayer mp = MediaPlayer.create(this, Uri.parse(this.newString));
                if (mp != null) {
                    this.duration = mp.getDuration();
                    Log.d("pesan", "duration=" + this.duration);
                    videos.setvStart(0.0f);
                    videos.setvEnd(this.duration / 1000.0f);
                }
                if (mp != null) {
                    mp.release();
                }
            } else {
                finish();
            }
        }
        this.inputVideos.add(videos);
        // Screen width in pixels; the vertical line at width/2 marks the current time on the
        // timeline.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        this.width = size.x;
        this.mainThumb = ThumbnailUtils.createVideoThumbnail(this.newString, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
        this.mPlayerView = findViewById(R.id.videoGLSurfaceView);
        // The GL surface is placed above other surfaces but below the window, so caption layers
        // and the timeline draw over the video.
        this.mPlayerView.setZOrderOnTop(false);
        this.mPlayerView.setZOrderMediaOverlay(true);
        this.cfDraw = findViewById(R.id.cf_draw);
        this.flSelector = findViewById(R.id.fl_selector);
        this.llSelector = findViewById(R.id.ll_selector);
        this.tvSelectorX = findViewById(R.id.tv_selectorX);
        this.tvSelectorS = findViewById(R.id.tv_selectorS);
        this.tvSelectorR = findViewById(R.id.tv_selectorR);
        this.mVideoView = findViewById(R.id.video_view);
        this.progress = findViewById(R.id.secondBar);
        this.progress1 = findViewById(R.id.progres1);
        this.tvPlay = findViewById(R.id.tv_play);
        this.tvStop = findViewById(R.id.tv_stop);
        this.tvExport = findViewById(R.id.iv_save);
        this.progressExport = new ProgressDialog(this);
        this.ivScreen = findViewById(R.id.iv_screen);
        this.cfUi = findViewById(R.id.cf_ui);
        this.rbRange = findViewById(R.id.rangebar);
        this.tvWatermark = findViewById(R.id.tv_watermark);
        this.tvTimeline = findViewById(R.id.tv_time);
        this.ivImage2 = findViewById(R.id.iv_image2);
        this.progres = findViewById(R.id.progress);
        this.llTextToolButton = findViewById(R.id.iv_texttool);
        this.llSoundToolButton = findViewById(R.id.iv_musictool);
        this.llMusicToolButton = findViewById(R.id.iv_music2tool);
        this.llRecordToolButton = findViewById(R.id.iv_recordtool);
        this.tvAnimationButton = findViewById(R.id.tv_animationbutton);
        this.tvFontButton = findViewById(R.id.tv_fontbutton);
        this.tvColorButton = findViewById(R.id.tv_colorbutton);
        this.flTimeline = findViewById(R.id.fl_timeline);
        this.flTimeline2 = findViewById(R.id.fl_timeline2);
        this.llMainTextTool = findViewById(R.id.ll_maintext);
        this.llAnimation = findViewById(R.id.ll_animation);
        this.llFont = findViewById(R.id.ll_fontchange);
        this.llColor = findViewById(R.id.ll_colorchange);
        this.llMainMenu = findViewById(R.id.ll_mainmenu);
        this.llTextMenu = findViewById(R.id.ll_textmenu);
        this.llFadeInText = findViewById(R.id.ll_fadeintext);
        this.llFadeOutText = findViewById(R.id.ll_fadeouttext);
        this.tvAnimationclose = findViewById(R.id.tv_animationclose);
        this.tvAnimationdone = findViewById(R.id.tv_animationdone);
        this.tvRangeclose = findViewById(R.id.tv_rangeclose);
        this.tvRangedone = findViewById(R.id.tv_rangedone);
        this.tvColorclose = findViewById(R.id.tv_colorclose);
        this.tvColordone = findViewById(R.id.tv_colordone);
        this.tvFontclose = findViewById(R.id.tv_fontclose);
        this.tvFontdone = findViewById(R.id.tv_fontdone);
        this.filterclose = findViewById(R.id.tv_filterclose);
        this.filterdone = findViewById(R.id.tv_filterdone);
        this.overlayclose = findViewById(R.id.tv_overlayclose);
        this.overlaydone = findViewById(R.id.tv_overlaydone);
        this.tvRange = findViewById(R.id.textrange);
        this.tvTime = findViewById(R.id.tv_waktu);
        this.llContainer = findViewById(R.id.ll_container);
        this.iv_back = findViewById(R.id.iv_back);
        // Back starts the main editor screen; this activity is not finished here.
        this.iv_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EditVideoActivity.this.startActivity(new Intent(EditVideoActivity.this, VideoEditorActivity.class));
            }
        });
        // Pins at indices 0 and 2, so the label reads 2 S and a new caption lasts 2 s unless the
        // pins are moved.
        this.rbRange.setRangePinsByIndices(0, 2);
        this.rbRange.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            public void onRangeChangeListener(RangeBar rangeBar, int indexL, int indexR, String valueL, String valueR) {
                EditVideoActivity.this.tvRange.setText((indexR - indexL) + " S");
            }
        });
        // Two seconds later, after layout, the watermark is placed at the bottom-right of the
        // video area, taken as centered in a square of screen width. For a 1920x1080 thumbnail on
        // a 1080 px screen, h = 1080*1080/1920 = 607.5, plus (1080-607.5)/2 gives 843.75, so the
        // label's corner lands at 1080, 843.75.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                float w = EditVideoActivity.this.mainThumb.getWidth();
                float h = EditVideoActivity.this.mainThumb.getHeight();
                if (EditVideoActivity.this.mainThumb.getWidth() >= EditVideoActivity.this.mainThumb.getHeight()) {
                    w = EditVideoActivity.this.width;
                    h = (EditVideoActivity.this.mainThumb.getHeight() * w) / EditVideoActivity.this.mainThumb.getWidth();
                    h += (w - h) / 2.0f;
                }
                // Portrait thumbnails mirror the landscape case: height becomes the screen width
                // and the width is scaled down then pushed right by half the gap.
                if (EditVideoActivity.this.mainThumb.getWidth() < EditVideoActivity.this.mainThumb.getHeight()) {
                    h = EditVideoActivity.this.width;
                    w = (EditVideoActivity.this.mainThumb.getWidth() * h) / EditVideoActivity.this.mainThumb.getHeight();
                    w += (h - w) / 2.0f;
                }
                if (!EditVideoActivity.this.flag) {
                    EditVideoActivity.this.tvWatermark.setVisibility(View.VISIBLE);
                    EditVideoActivity.this.tvWatermark.setX(w - EditVideoActivity.this.tvWatermark.getWidth());
                    EditVideoActivity.this.tvWatermark.setY(h - EditVideoActivity.this.tvWatermark.getHeight());
                }
            }
        }, 2000);
        this.progress1.setVisibility(View.GONE);
        this.progressExport.setMessage("Importing");
        // Cancelling or confirming the animation panel both return to the timeline; no animation
        // value is kept by these buttons.
        this.tvAnimationclose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EditVideoActivity.this.resetView();
                EditVideoActivity.this.flTimeline.setVisibility(View.VISIBLE);
                EditVideoActivity.this.flTimeline2.setVisibility(View.VISIBLE);
            }
        });
        this.tvAnimationdone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EditVideoActivity.this.resetView();
                EditVideoActivity.this.flTimeline.setVisibility(View.VISIBLE);
                EditVideoActivity.this.flTimeline2.setVisibility(View.VISIBLE);
            }
        });
        this.tvRangeclose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EditVideoActivity.this.resetView();
                EditVideoActivity.this.flTimeline.setVisibility(View.VISIBLE);
                EditVideoActivity.this.flTimeline2.setVisibility(View.VISIBLE);
                EditVideoActivity.this.flSelector.setVisibility(View.GONE);
                EditVideoActivity.this.llMainMenu.setVisibility(View.VISIBLE);
                EditVideoActivity.this.llTextMenu.setVisibility(View.GONE);
                // Cancelling takes back the selected (new) text and its timeline item, as the
                // selector's X does, so the two lists stay paired.
                EditVideoActivity.this.tvSelectorX.performClick();
                EditVideoActivity.this.editTextMode = false;
            }
        });
        this.tvRangedone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EditVideoActivity.this.resetView();
                EditVideoActivity.this.flTimeline.setVisibility(View.VISIBLE);
                EditVideoActivity.this.flTimeline2.setVisibility(View.VISIBLE);
                EditVideoActivity.this.flSelector.setVisibility(View.GONE);
                EditVideoActivity.this.llMainMenu.setVisibility(View.VISIBLE);
                EditVideoActivity.this.llTextMenu.setVisibility(View.GONE);
                // Confirming gives the selected text's timeline item the length set on the range
                // bar; the text and its item stay paired.
                if (EditVideoActivity.this.indexselect != -1) {
                    CustomLayout item = EditVideoActivity.this.ImageArray2.get(EditVideoActivity.this.indexselect);
                    int span = EditVideoActivity.this.rbRange.getRightIndex() - EditVideoActivity.this.rbRange.getLeftIndex();
                    ViewGroup.LayoutParams l = item.getLayoutParams();
                    // Width in px is 70 dp per second of span; with 70 dp = 210 px and a span of
                    // 3, the item becomes 630 px wide and 3 s long, while its start time stays
                    // where it was.
                    l.width = (int) ((EditVideoActivity.dpToPx(EditVideoActivity.this, 70.0f) * span) / (EditVideoActivity.this.waktuItem / 1000.0f));
                    item.setLayoutParams(l);
                    item.setDuration(span);
                }
                EditVideoActivity.this.editTextMode = false;
                Log.d("pesan", "finish");
                for (int i = 0; i < EditVideoActivity.this.ImageArray.size(); i++) {
                }
            }
        });
        // Color and font panels close the same way whether cancelled or confirmed, because each
        // pick is applied to the caption as soon as it is tapped.
        this.tvColorclose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EditVideoActivity.this.resetView();
                EditVideoActivity.this.flTimeline.setVisibility(View.VISIBLE);
                EditVideoActivity.this.flTimeline2.setVisibility(View.VISIBLE);
                EditVideoActivity.this.llMainMenu.setVisibility(View.VISIBLE);
                EditVideoActivity.this.llTextMenu.setVisibility(View.GONE);
            }
        });
        this.tvColordone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EditVideoActivity.this.resetView();
                EditVideoActivity.this.flTimeline.setVisibility(View.VISIBLE);
                EditVideoActivity.this.flTimeline2.setVisibility(View.VISIBLE);
                EditVideoActivity.this.llMainMenu.setVisibility(View.VISIBLE);
                EditVideoActivity.this.llTextMenu.setVisibility(View.GONE);
            }
        });
        this.tvFontclose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EditVideoActivity.this.resetView();
                EditVideoActivity.this.flTimeline.setVisibility(View.VISIBLE);
                EditVideoActivity.this.flTimeline2.setVisibility(View.VISIBLE);
                EditVideoActivity.this.llMainMenu.setVisibility(View.VISIBLE);
                EditVideoActivity.this.llTextMenu.setVisibility(View.GONE);
            }
        });
        this.tvFontdone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EditVideoActivity.this.resetView();
                EditVideoActivity.this.flTimeline.setVisibility(View.VISIBLE);
                EditVideoActivity.this.flTimeline2.setVisibility(View.VISIBLE);
                EditVideoActivity.this.llMainMenu.setVisibility(View.VISIBLE);
                EditVideoActivity.this.llTextMenu.setVisibility(View.GONE);
            }
        });
        // The fade rows only swap which one is highlighted; no fade setting is stored here.
        this.llFadeInText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EditVideoActivity.this.llFadeInText.setBackgroundColor(Color.parseColor("#2f2d52"));
                EditVideoActivity.this.llFadeOutText.setBackgroundColor(Color.parseColor("#191a2c"));
            }
        });
        this.llFadeOutText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EditVideoActivity.this.llFadeInText.setBackgroundColor(Color.parseColor("#191a2c"));
                EditVideoActivity.this.llFadeOutText.setBackgroundColor(Color.parseColor("#2f2d52"));
            }
        });
        // Each text tool button first hides every panel through resetView, then shows its own.
        this.tvAnimationButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EditVideoActivity.this.resetView();
                EditVideoActivity.this.llAnimation.setVisibility(View.VISIBLE);
            }
        });
        this.tvFontButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EditVideoActivity.this.resetView();
                EditVideoActivity.this.llFont.setVisibility(View.VISIBLE);
            }
        });
        this.tvColorButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EditVideoActivity.this.resetView();
                EditVideoActivity.this.llColor.setVisibility(View.VISIBLE);
            }
        });
        // addcolor replaces colorList with a new list, so it must run before the adapter is built
        // and handed that list.
        addcolor();
        this.colorRecyclerView = findViewById(R.id.recycler_view_color);
        this.colorAdapter = new ColorAdapter(this, this.colorList);
        this.colorRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        this.colorRecyclerView.setItemAnimator(new DefaultItemAnimator());
        this.colorRecyclerView.setAdapter(this.colorAdapter);
        this.colorAdapter.notifyDataSetChanged();
        this.colorRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, this.colorRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            public void onItemClick(View view, int position) {
                Log.d("pesan", "pos=" + position);
                if (EditVideoActivity.this.indexselect != -1) {
                    // Keep the text's current alpha, take the RGB of the picked color.
                    int alpha = Color.alpha(EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getTextColors().getDefaultColor());
                    // Titles are eight-digit hex strings such as #FFFF5252; only their red, green
                    // and blue parts reach the caption.
                    int color = Color.parseColor(EditVideoActivity.this.colorList.get(position).getTitle());
                    EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).setTextColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
                }
                if (EditVideoActivity.this.indexselectImg != -1) {
                }
            }

            public void onLongItemClick(View view, int position) {
            }
        }));
        this.fontRecyclerView = findViewById(R.id.recycler_view);
        this.fontAdapter = new FontAdapter(this, this.fontList);
        this.fontRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        this.fontRecyclerView.setItemAnimator(new DefaultItemAnimator());
        this.fontRecyclerView.setAdapter(this.fontAdapter);
        this.fontRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, this.fontRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            public void onItemClick(View view, int position) {
                Log.d("pesan", "pos=" + EditVideoActivity.this.fontList.get(position).getGenre());
                // Positions past 10 while the font flag is false take the first branch, the rest
                // take the second; both apply the tapped font from assets/font to the selected
                // caption and refit the frame.
                if (position > 10 && !EditVideoActivity.this.font) {
                    Log.d("pesan", "pos=bayar");
                    // As below, a font goes only to a selected text.
                    if (EditVideoActivity.this.indexselect == -1) {
                        return;
                    }
                    EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).setTypeface(Typeface.createFromAsset(EditVideoActivity.this.getAssets(), "font/" + EditVideoActivity.this.fontList.get(position).getGenre()));
                    // The frame is refit 50 ms later, after the new typeface has changed the
                    // caption's measured size.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // The caption may have been deleted in those 50 ms, so the index is
                            // checked against the list again.
                            if (EditVideoActivity.this.indexselect < 0 || EditVideoActivity.this.indexselect >= EditVideoActivity.this.TextArray.size()) {
                                return;
                            }
                            ViewGroup.LayoutParams layoutParams = EditVideoActivity.this.llSelector.getLayoutParams();
                            layoutParams.width = EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getWidth();
                            layoutParams.height = EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getHeight();
                            EditVideoActivity.this.llSelector.setLayoutParams(layoutParams);
                            ViewGroup.LayoutParams layoutParams2 = EditVideoActivity.this.flSelector.getLayoutParams();
                            layoutParams2.width = (int) (layoutParams.width + EditVideoActivity.dpToPx(EditVideoActivity.this, 20.0f));
                            layoutParams2.height = (int) (layoutParams.height + EditVideoActivity.dpToPx(EditVideoActivity.this, 20.0f));
                            EditVideoActivity.this.flSelector.setLayoutParams(layoutParams2);
                            EditVideoActivity.this.flSelector.setX(EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getX() - EditVideoActivity.dpToPx(EditVideoActivity.this, 10.0f));
                            EditVideoActivity.this.flSelector.setY(EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getY() - EditVideoActivity.dpToPx(EditVideoActivity.this, 10.0f));
                        }
                    }, 50);
                } else if (EditVideoActivity.this.indexselect != -1) {
                    EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).setTypeface(Typeface.createFromAsset(EditVideoActivity.this.getAssets(), "font/" + EditVideoActivity.this.fontList.get(position).getGenre()));
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (EditVideoActivity.this.indexselect >= 0 && EditVideoActivity.this.indexselect < EditVideoActivity.this.TextArray.size()) {
                                ViewGroup.LayoutParams layoutParams = EditVideoActivity.this.llSelector.getLayoutParams();
                                layoutParams.width = EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getWidth();
                                layoutParams.height = EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getHeight();
                                EditVideoActivity.this.llSelector.setLayoutParams(layoutParams);
                                ViewGroup.LayoutParams layoutParams2 = EditVideoActivity.this.flSelector.getLayoutParams();
                                layoutParams2.width = (int) (layoutParams.width + EditVideoActivity.dpToPx(EditVideoActivity.this, 20.0f));
                                layoutParams2.height = (int) (layoutParams.height + EditVideoActivity.dpToPx(EditVideoActivity.this, 20.0f));
                                EditVideoActivity.this.flSelector.setLayoutParams(layoutParams2);
                                EditVideoActivity.this.flSelector.setX(EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getX() - EditVideoActivity.dpToPx(EditVideoActivity.this, 10.0f));
                                EditVideoActivity.this.flSelector.setY(EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getY() - EditVideoActivity.dpToPx(EditVideoActivity.this, 10.0f));
                            }
                        }
                    }, 50);
                }
            }

            public void onLongItemClick(View view, int position) {
            }
        }));
        // addFont appends to fontList after the adapter already holds it, which is why it ends
        // with notifyDataSetChanged.
        addFont();
        this.overlayRecyclerView = findViewById(R.id.recycler_view_overlay);
        this.overlayAdapter = new OverlayAdapter(this, this.overlayList);
        this.overlayRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        this.overlayRecyclerView.setAdapter(this.overlayAdapter);
        this.overlayRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, this.overlayRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            public void onItemClick(View view, int position) {
                // The choice is stored in the application object so onResume applies it again
                // after a pause.
                EditVideoActivity.this.overlaySelected = position;
                String uri = EditVideoActivity.this.overlayList.get(position).getTitle();
                ((MyApplication) EditVideoActivity.this.getApplication()).setOverlayUri(uri);
                EditVideoActivity.this.mPlayerView.setVideoFilter(uri);
            }

            public void onLongItemClick(View view, int position) {
            }
        }));
        addOverlay();
        // Hidden until a caption is selected by a tap, a timeline drag or a new caption.
        this.tvTimeline.setVisibility(View.INVISIBLE);
        this.tvTimeline.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(EditVideoActivity.this);
                View dialogView = EditVideoActivity.this.getLayoutInflater().inflate(R.layout.timelayout, null);
                alertDialog.setView(dialogView);
                final EditText et_startmenit = dialogView.findViewById(R.id.et_startmenit);
                final EditText et_startsecond = dialogView.findViewById(R.id.et_startsecond);
                final EditText et_endmenit = dialogView.findViewById(R.id.et_endmenit);
                final EditText et_endsecond = dialogView.findViewById(R.id.et_endsecond);
                TextView tv_ok = dialogView.findViewById(R.id.tv_ok);
                // Fields are prefilled only when a caption is selected; otherwise they keep the
                // layout's defaults.
                if (EditVideoActivity.this.indexselect != -1) {
                    float awal = EditVideoActivity.this.ImageArray2.get(EditVideoActivity.this.indexselect).getAwal();
                    Log.d("pesan", "start time=" + awal);
                    // Start and end are shown as minutes plus seconds: a caption at 75.5 s lasting
                    // 2 s shows 01 and 15.50, then 01 and 17.50.
                    int startMinute = (int) awal / 60;
                    int endMinute = (int) (EditVideoActivity.this.ImageArray2.get(EditVideoActivity.this.indexselect).getDuration() + awal) / 60;
                    float endSecond = (EditVideoActivity.this.ImageArray2.get(EditVideoActivity.this.indexselect).getDuration() + awal) - (endMinute * 60);
                    et_startmenit.setText(String.format("%02d", startMinute));
                    et_startsecond.setText(String.format("%.2f", awal - (startMinute * 60)));
                    et_endmenit.setText(String.format("%02d", endMinute));
                    et_endsecond.setText(String.format("%.2f", endSecond));
                }
                final AlertDialog alertDialog2 = alertDialog.create();
                // The feature must be requested before the dialog is shown.
                alertDialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // A transparent background, so only the inflated layout is visible.
                alertDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                tv_ok.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (EditVideoActivity.this.indexselect != -1) {
                            float startMinute;
                            float startSecond;
                            float endMinute;
                            float endSecond;
                            // Empty or unparsable fields count as 0, so a blank start minute with
                            // 5 in the start second field means a start of 5 s.
                            if (et_startmenit.getText().toString() != "" && et_startmenit.getText().toString() != "00" && et_startmenit.getText().toString().length() != 0) {
                                try {
                                    startMinute = Float.parseFloat(et_startmenit.getText().toString());
                                } catch (NumberFormatException e) {
                                    startMinute = 0.0f;
                                }
                            } else {
                                startMinute = 0.0f;
                            }
                            if (et_startsecond.getText().toString() != "" && et_startsecond.getText().toString() != "00" && et_startsecond.getText().toString().length() != 0) {
                                try {
                                    startSecond = Float.parseFloat(et_startsecond.getText().toString());
                                } catch (NumberFormatException e) {
                                    startSecond = 0.0f;
                                }
                            } else {
                                startSecond = 0.0f;
                            }
                            if (et_endmenit.getText().toString() != "" && et_endmenit.getText().toString() != "00" && et_endmenit.getText().toString().length() != 0) {
                                try {
                                    endMinute = Float.parseFloat(et_endmenit.getText().toString());
                                } catch (NumberFormatException e) {
                                    endMinute = 0.0f;
                                }
                            } else {
                                endMinute = 0.0f;
                            }
                            if (et_endsecond.getText().toString() != "" && et_endsecond.getText().toString() != "00" && et_endsecond.getText().toString().length() != 0) {
                                try {
                                    endSecond = Float.parseFloat(et_endsecond.getText().toString());
                                } catch (NumberFormatException e) {
                                    endSecond = 0.0f;
                                }
                            } else {
                                endSecond = 0.0f;
                            }
                            // Times in seconds; 1 min 10 s to 1 min 15 s gives awal = 70 and ahir
                            // = 75.
                            float awal = (startMinute * 60.0f) + startSecond;
                            float ahir = (endMinute * 60.0f) + endSecond;
                            Log.d("pesan", "ahir awal=" + awal);
                            Log.d("pesan", "ahir ahir=" + ahir);
                            // Only a window that ends after it starts is applied; any other entry
                            // just closes the dialog.
                            if (ahir > awal) {
                                ViewGroup.LayoutParams l = EditVideoActivity.this.ImageArray2.get(EditVideoActivity.this.indexselect).getLayoutParams();
                                // Width is 70 dp per second of length, and X and lastX put the
                                // start at awal seconds past the first thumbnail. With awal 3,
                                // ahir 5 and 70 dp = 210 px, the width is 420 px and the offset
                                // 630 px.
                                l.width = (int) ((EditVideoActivity.dpToPx(EditVideoActivity.this, 70.0f) * (ahir - awal)) / (EditVideoActivity.this.waktuItem / 1000.0f));
                                EditVideoActivity.this.ImageArray2.get(EditVideoActivity.this.indexselect).setLayoutParams(l);
                                EditVideoActivity.this.ImageArray2.get(EditVideoActivity.this.indexselect).setDuration(ahir - awal);
                                EditVideoActivity.this.ImageArray2.get(EditVideoActivity.this.indexselect).setAwal(awal);
                                EditVideoActivity.this.ImageArray2.get(EditVideoActivity.this.indexselect).setX(EditVideoActivity.this.ImageArray.get(0).getX() + ((int) ((EditVideoActivity.dpToPx(EditVideoActivity.this, 70.0f) * awal) / (EditVideoActivity.this.waktuItem / 1000.0f))));
                                EditVideoActivity.this.ImageArray2.get(EditVideoActivity.this.indexselect).setLastX((int) (EditVideoActivity.this.ImageArray.get(0).getX() + ((int) ((EditVideoActivity.dpToPx(EditVideoActivity.this, 70.0f) * awal) / (EditVideoActivity.this.waktuItem / 1000.0f)))) - EditVideoActivity.this.ImageArray.get(0).getX());
                            }
                        }
                        alertDialog2.dismiss();
                    }
                });
                alertDialog2.show();
            }
        });
        // The sound screen opens from the interstitial's callback and reports back with request
        // code 1.
        this.llSoundToolButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                loadintertialads.getInstance().displayInterstitial(EditVideoActivity.this, new loadintertialads.MyCallback() {
                    public void callbackCall() {
                        EditVideoActivity.this.startActivityForResult(new Intent(EditVideoActivity.this, VideoAddSoundActivity.class), 1);
                    }
                });
            }
        });
        this.llMusicToolButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The picked file comes back through onActivityResult and then onAudiosChosen.
                EditVideoActivity.this.pickFilesSingle();
            }
        });
        this.llRecordToolButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                loadintertialads.getInstance().displayInterstitial(EditVideoActivity.this, new loadintertialads.MyCallback() {
                    public void callbackCall() {
                        // The recording screen returns a file path with request code 3.
                        EditVideoActivity.this.startActivityForResult(new Intent(EditVideoActivity.this, AudioRecordActivity.class), 3);
                    }
                });
            }
        });
        this.llTextToolButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Log.d("pesan", "text");
                // The main menu hides while the dialog is open; both dialog buttons either show it
                // again or open the text menu.
                EditVideoActivity.this.llMainMenu.setVisibility(View.GONE);
                // Resetting the pins gives each new caption a 2 s length.
                EditVideoActivity.this.rbRange.setRangePinsByIndices(0, 2);
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(EditVideoActivity.this);
                View dialogView = EditVideoActivity.this.getLayoutInflater().inflate(R.layout.editor_layout, null);
                alertDialog.setView(dialogView);
                final EditText label = dialogView.findViewById(R.id.label_field);
                ImageView dclose = dialogView.findViewById(R.id.d_close);
                ImageView dcheck = dialogView.findViewById(R.id.d_check);
                final AlertDialog alertDialog2 = alertDialog.create();
                alertDialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The dialog is shown before the delayed focus request below, so the field exists
                // in a window when focus is asked for.
                alertDialog2.show();
                // Focus and the keyboard are requested 100 ms after show(), once the dialog's
                // window exists.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        label.requestFocus();
                        ((InputMethodManager) EditVideoActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(label, InputMethodManager.SHOW_IMPLICIT);
                    }
                }, 100);
                dclose.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        alertDialog2.dismiss();
                        // About 1 s after the dialog closes, the status bar is hidden again.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                EditVideoActivity.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        EditVideoActivity.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                                    }
                                });
                            }
                        }, 1000);
                        EditVideoActivity.this.llFont.setVisibility(View.GONE);
                        EditVideoActivity.this.llMainMenu.setVisibility(View.VISIBLE);
                        EditVideoActivity.this.llTextMenu.setVisibility(View.GONE);
                    }
                });
                dcheck.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        EditVideoActivity.this.editTextMode = true;
                        // Only non-empty text is added and opens the text menu; empty input closes
                        // the dialog and shows the main menu again.
                        if (label.getText().toString().length() > 0) {
                            EditVideoActivity.this.addText(label.getText().toString(), label.getWidth(), label.getHeight(), false);
                            EditVideoActivity.this.resetView();
                            EditVideoActivity.this.llFont.setVisibility(View.VISIBLE);
                            EditVideoActivity.this.llMainMenu.setVisibility(View.GONE);
                            EditVideoActivity.this.llTextMenu.setVisibility(View.VISIBLE);
                            // addText put the caption at the end of TextArray; addTextFx now puts
                            // its item at the end of ImageArray2, so both share the same index.
                            // Passing false starts the item at the time under the screen center.
                            EditVideoActivity.this.addTextFx(false);
                            EditVideoActivity.this.fontAdapter.notifyDataSetChanged();
                            EditVideoActivity.this.colorAdapter.notifyDataSetChanged();
                        } else {
                            EditVideoActivity.this.llMainMenu.setVisibility(View.VISIBLE);
                        }
                        alertDialog2.dismiss();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                EditVideoActivity.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        EditVideoActivity.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                                    }
                                });
                            }
                        }, 1000);
                    }
                });
            }
        });
        // Stop restores the editable caption layer and clears the composited layer, then pauses
        // only if a player exists and is playing.
        this.tvStop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EditVideoActivity.this.tvPlay.setVisibility(View.VISIBLE);
                EditVideoActivity.this.tvStop.setVisibility(View.GONE);
                EditVideoActivity.this.cfDraw.setVisibility(View.VISIBLE);
                EditVideoActivity.this.ivImage2.setImageBitmap(null);
                if (!(EditVideoActivity.this.mPlayerView == null || EditVideoActivity.this.mPlayerView.getPlayer() == null || !EditVideoActivity.this.mPlayerView.getPlayer().isPlaying())) {
                    EditVideoActivity.this.mPlayerView.getPlayer().pause();
                }
            }
        });
        // Invisible until the first thumbnail arrives; extractImage shows it together with the
        // tool buttons.
        this.tvPlay.setVisibility(View.INVISIBLE);
        this.tvPlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EditVideoActivity.this.tvPlay.setVisibility(View.INVISIBLE);
                EditVideoActivity.this.tvStop.setVisibility(View.VISIBLE);
                // The editable caption layer hides during play, since captions are shown through
                // the composited ivImage2 layer.
                EditVideoActivity.this.cfDraw.setVisibility(View.INVISIBLE);
                if (EditVideoActivity.this.indexselect != -1) {
                    EditVideoActivity.this.indexselect = -1;
                    EditVideoActivity.this.flSelector.setX(5000.0f - EditVideoActivity.dpToPx(EditVideoActivity.this, 10.0f));
                    EditVideoActivity.this.flSelector.setY(5000.0f - EditVideoActivity.dpToPx(EditVideoActivity.this, 10.0f));
                }
                // Any selection is dropped so the selection frame is not captured into the caption
                // bitmaps below.
                EditVideoActivity.this.indexselect = -1;
                Log.d("pesan", "clicked");
                // Render each text alone onto the draw layer and store it as the bitmap of its timeline item.
                for (int c = 0; c < EditVideoActivity.this.TextArray.size(); c++) {
                    for (int cc = 0; cc < EditVideoActivity.this.TextArray.size(); cc++) {
                        EditVideoActivity.this.TextArray.get(cc).setVisibility(View.INVISIBLE);
                    }
                    EditVideoActivity.this.TextArray.get(c).setVisibility(View.VISIBLE);
                    // Only caption c is visible when cfDraw is captured, so each bitmap holds one
                    // caption; the snapshot is fitted to the video area by scaleCenterCrop, whose
                    // arguments take the height first. This relies on TextArray and ImageArray2
                    // having the same length.
                    EditVideoActivity.this.ImageArray2.get(c).setBitmap(EditVideoActivity.this.scaleCenterCrop(EditVideoActivity.loadBitmapFromView(EditVideoActivity.this.cfDraw), EditVideoActivity.this.Yahir, EditVideoActivity.this.Xahir));
                }
                // Arms every sound clip so the frame callback starts each one once during this
                // playback.
                for (int i = 0; i < EditVideoActivity.this.ImageArray3.size(); i++) {
                    EditVideoActivity.this.ImageArray3.get(i).setAwalMulai(true);
                }
                // Setting the source again restarts the video from the beginning on a newly
                // prepared player.
                EditVideoActivity.this.mPlayerView.setVideoUri(Uri.parse(EditVideoActivity.this.newString), new VideoPlayerGLSurfaceView2.PlayPreparedCallback() {
                    @Override
                    public void playPrepared(MediaPlayer videoPlayer) {
                        EditVideoActivity.this.mPlayerView.post(new Runnable() {
                            public void run() {
                            }
                        });
                        Log.d("pesanb", "siap Play");
                        videoPlayer.start();
                    }
                }, new VideoPlayerGLSurfaceView2.PlayCompletionCallback() {
                    // When the video ends, the play button and editable captions return, the
                    // composited layer clears and each sound clip's player is stopped.
                    @Override
                    public void playComplete(MediaPlayer mediaPlayer) {
                        Log.d("pesan", "selesai");
                        EditVideoActivity.this.tvPlay.setVisibility(View.VISIBLE);
                        EditVideoActivity.this.tvStop.setVisibility(View.INVISIBLE);
                        EditVideoActivity.this.cfDraw.setVisibility(View.VISIBLE);
                        EditVideoActivity.this.ivImage2.setImageBitmap(null);
                        for (int i = 0; i < EditVideoActivity.this.ImageArray3.size(); i++) {
                            EditVideoActivity.this.ImageArray3.get(i).killMediaPlayer();
                        }
                    }

                    @Override
                    public boolean playFailed(MediaPlayer mediaPlayer, int what, int extra) {
                        Log.d("pesanb", "failed play");
                        return false;
                    }
                });
                Log.d("pesan", "mulai video");
            }
        });
        this.tvExport.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Export first renders each caption alone to a bitmap, the same way play does, so
                // the saved items carry current images.
                EditVideoActivity.this.finishVideo = true;
                Log.d("pesan", "Export-------");
                if (EditVideoActivity.this.TextArray.size() > 0) {
                    for (int c = 0; c < EditVideoActivity.this.TextArray.size(); c++) {
                        for (int cc = 0; cc < EditVideoActivity.this.TextArray.size(); cc++) {
                            EditVideoActivity.this.TextArray.get(cc).setVisibility(View.INVISIBLE);
                        }
                        EditVideoActivity.this.TextArray.get(c).setVisibility(View.VISIBLE);
                        EditVideoActivity.this.ImageArray2.get(c).setBitmap(EditVideoActivity.this.scaleCenterCrop(EditVideoActivity.loadBitmapFromView(EditVideoActivity.this.cfDraw), EditVideoActivity.this.Yahir, EditVideoActivity.this.Xahir));
                    }
                }
                // With captions, the live lists go to the application object; otherwise its saved
                // lists are cleared, so the next editor restores only what exists now.
                if (EditVideoActivity.this.TextArray.size() <= 0 || EditVideoActivity.this.ImageArray2.size() <= 0) {
                    ((MyApplication) EditVideoActivity.this.getApplication()).getTextArray().clear();
                    ((MyApplication) EditVideoActivity.this.getApplication()).getArrayimg().clear();
                } else {
                    ((MyApplication) EditVideoActivity.this.getApplication()).setTextArray(EditVideoActivity.this.TextArray);
                    ((MyApplication) EditVideoActivity.this.getApplication()).setArrayimg(EditVideoActivity.this.ImageArray2);
                }
                if (EditVideoActivity.this.ImageArray3.size() > 0) {
                    ((MyApplication) EditVideoActivity.this.getApplication()).setArrayimg2(EditVideoActivity.this.ImageArray3);
                } else {
                    ((MyApplication) EditVideoActivity.this.getApplication()).getArrayimg2().clear();
                }
                // Without sound clips the export skips FFmpeg and finishes right away; with them
                // the mixed file is built first.
                if (EditVideoActivity.this.ImageArray3.size() > 0) {
                    EditVideoActivity.this.progressExport.setMessage("Mixing Sound...");
                    EditVideoActivity.this.progressExport.setCancelable(false);
                    EditVideoActivity.this.progressExport.setCanceledOnTouchOutside(false);
                    EditVideoActivity.this.progressExport.show();
                    // The mix is written to VideoEditor/temp/result.mp4 on external storage; -y
                    // lets FFmpeg overwrite an earlier result.
                    final String outPath = new File(Environment.getExternalStorageDirectory(), "VideoEditor").getAbsolutePath() + "/temp/result.mp4";
                    String baseInput = "-y -i " + EditVideoActivity.this.newString;
                    // The cover picture is copied from assets and becomes input 1; sound clips
                    // follow as inputs 2 and up, so clip i is input i + 2.
                    String coverPath = String.valueOf(EditVideoActivity.this.createFileFromInputStream("cover.png", "cover.png"));
                    // inputs and mixFilter are only logged; the command that runs is the argument
                    // array assembled below.
                    String inputs = "-i " + coverPath;
                    ArrayList<String> inputArgs = new ArrayList<>();
                    inputArgs.add("-i");
                    inputArgs.add(coverPath);
                    String filter = "";
                    // Each sound effect is delayed to its start time, then all are mixed with the video's audio.
                    for (int i = 0; i < EditVideoActivity.this.ImageArray3.size(); i++) {
                        String soundPath = String.valueOf(EditVideoActivity.this.ImageArray3.get(i).getPath());
                        inputs = inputs + " -i " + soundPath;
                        inputArgs.add("-i");
                        inputArgs.add(soundPath);
                        // Start time in ms for adelay; a clip at 2.35 s gets 2350, given for both
                        // channels.
                        int delay = Math.round(EditVideoActivity.this.ImageArray3.get(i).getAwal() * 1000.0f);
                        // A start of 0 becomes 1 ms.
                        if (delay == 0) {
                            delay = 1;
                        }
                        filter = filter + "[" + (i + 2) + ":a]adelay=" + delay + "|" + delay + "[dl" + (i + 2) + "];";
                    }
                    filter = filter + "[0:a]";
                    for (int i = 0; i < EditVideoActivity.this.ImageArray3.size(); i++) {
                        filter = filter + "[dl" + (i + 2) + "]";
                    }
                    // amix takes one more input than there are effects: the source video's audio
                    // [0:a] first, then the delayed labels. duration=first makes the mix as long
                    // as its first input, the video's audio, so every effect is heard at its time.
                    // The only video written is the cover picture, trimmed to one second. Example
                    // with effects at 0 s and 2.35 s:
                    // "[2:a]adelay=1|1[dl2];[3:a]adelay=2350|2350[dl3];[0:a][dl2][dl3]amix=inputs=3:duration=first[a1];[1:v]trim=duration=1[tmp]".
                    String filterGraph = filter + "amix=inputs=" + (EditVideoActivity.this.ImageArray3.size() + 1) + ":duration=first[a1];[1:v]trim=duration=1[tmp]";
                    String mixFilter = " -filter_complex " + filterGraph + " -map [tmp] -map [a1] " + outPath;
                    Log.d("pesanp++", "Inputcmd=" + inputs);
                    Log.d("pesanp+", "Inputcmd=" + mixFilter);
                    ArrayList<String> args = new ArrayList<>();
                    // The first three arguments are "-y", "-i" and the source video.
                    String[] head = baseInput.split(" ", 3);
                    // split with a limit of 3 keeps any spaces in the video path inside the third
                    // argument.
                    for (int i = 0; i < head.length; i++) {
                        args.add(head[i]);
                    }
                    // Order after the source: the cover input, then every sound input, matching
                    // the input numbers used in the filter graph.
                    args.addAll(inputArgs);
                    args.add("-filter_complex");
                    args.add(filterGraph);
                    args.add("-map");
                    args.add("[tmp]");
                    args.add("-map");
                    args.add("[a1]");
                    args.add(outPath);
                    final String[] cmds = args.toArray(new String[0]);
                    // FFmpeg runs from a new thread; the handler's callbacks update the dialog
                    // through runOnUiThread.
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                FFmpeg.getInstance(EditVideoActivity.this).execute(cmds, new ExecuteBinaryResponseHandler() {
                                    @Override
                                    public void onStart() {
                                        Log.d("pesanp++", "" + cmds);
                                    }

                                    @Override
                                    public void onProgress(final String cmd) {
                                        Log.d("pesanp++0", "" + cmds);
                                        Log.d("pesano", "cmd =" + cmd);
                                        // Progress lines that hold frame, fps and time and split
                                        // into more than 14 pieces on single spaces have their
                                        // fifteenth piece read as key=value, and the value is
                                        // shown in the dialog.
                                        if (cmd.contains("frame=") && cmd.contains("fps=") && cmd.contains("time=") && cmd.split(" ").length > 14) {
                                            String token = cmd.split(" ")[14];
                                            final String[] keyValue = token.split("=");
                                            Log.d("pesanp", "token=" + token);
                                            if (keyValue.length > 1) {
                                                EditVideoActivity.this.runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        EditVideoActivity.this.progressExport.setMessage("Mixing " + keyValue[1]);
                                                    }
                                                });
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(String cmd) {
                                        Log.d("pesano", "cmd =" + cmd);
                                    }

                                    @Override
                                    public void onSuccess(String cmd) {
                                        Log.d("pesano", "cmd =" + cmd);
                                    }

                                    @Override
                                    public void onFinish() {
                                        // In this library onFinish follows both success and
                                        // failure, so the output path is stored and the activity
                                        // finishes either way.
                                        Log.d("pesano", "finish =" + System.currentTimeMillis());
                                        EditVideoActivity.this.runOnUiThread(new Runnable() {
                                            public void run() {
                                                EditVideoActivity.this.progressExport.dismiss();
                                                ((MyApplication) EditVideoActivity.this.getApplication()).setSoundPath(outPath);
                                                EditVideoActivity.this.finish();
                                            }
                                        });
                                    }
                                });
                            } catch (FFmpegCommandAlreadyRunningException e) {
                                // If another FFmpeg command is still running, execute throws this
                                // and the mix is not started.
                                e.fillInStackTrace();
                            }
                        }
                    }).start();
                    return;
                }
                Log.d("pesanp", "gagal sound efects");
                EditVideoActivity.this.progressExport.dismiss();
                EditVideoActivity.this.finish();
            }
        });
        // The FFmpeg binary is loaded at start-up, well before any export; the load callbacks take
        // no action.
        try {
            FFmpeg.getInstance(this).loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFailure() {
                }

                @Override
                public void onSuccess() {
                }

                @Override
                public void onFinish() {
                }
            });
        } catch (FFmpegNotSupportedException e) {
        }
        this.layoutInflater = getLayoutInflater();
        this.mediaMetadataRetriever = new MediaMetadataRetriever();
        if (this.newString != null) {
            this.mediaMetadataRetriever.setDataSource(this, Uri.parse(this.newString));
        } else {
            finish();
        }
        Log.d("pesan", "duration=" + this.duration);
        this.flTimeline.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                // Touch position relative to the strip: raw screen coordinates minus the strip's
                // offset within the root view.
                int X = ((int) event.getRawX()) - EditVideoActivity.this.getRelativeLeft(EditVideoActivity.this.flTimeline);
                int Y = ((int) event.getRawY()) - EditVideoActivity.this.getRelativeTop(EditVideoActivity.this.flTimeline);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (EditVideoActivity.this.ImageArray.size() > 0) {
                            // Offset between the finger and the first thumbnail; moves keep it so
                            // the strip follows the finger.
                            EditVideoActivity.this._xDelta = X - ((int) EditVideoActivity.this.ImageArray.get(0).getX());
                            EditVideoActivity.this._yDelta = Y - ((int) EditVideoActivity.this.ImageArray.get(0).getY());
                            EditVideoActivity.this.draging = true;
                            break;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.d("pesan", "up");
                        EditVideoActivity.this.draging = false;
                        // On release while paused, the player starts, seeks to the centered time
                        // in ms and, with baruSeek set, pauses on its next frame, giving a still
                        // preview of that moment. A time at or past the video's length is not
                        // sought.
                        if (EditVideoActivity.this.mPlayerView != null && EditVideoActivity.this.mPlayerView.getPlayer() != null && !EditVideoActivity.this.mPlayerView.getPlayer().isPlaying()) {
                            int sTime = Math.round(EditVideoActivity.this.lastWaktuSecond * 1000.0f);
                            if (sTime < EditVideoActivity.this.mPlayerView.getPlayer().getDuration()) {
                                Log.d("pesand", "baru play=" + sTime + ",d=" + EditVideoActivity.this.mPlayerView.getPlayer().getDuration());
                                EditVideoActivity.this.mPlayerView.getPlayer().start();
                                EditVideoActivity.this.mPlayerView.getPlayer().seekTo(sTime);
                                EditVideoActivity.this.baruSeek = true;
                            }
                        }
                        for (int i = 0; i < EditVideoActivity.this.ImageArray.size(); i++) {
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (EditVideoActivity.this.draging && !EditVideoActivity.this.timelineMove) {
                            // Move the timeline only while its middle stays within the thumbnails.
                            if (X - EditVideoActivity.this._xDelta <= EditVideoActivity.this.width / 2 && (X - EditVideoActivity.this._xDelta) + (EditVideoActivity.this.ImageArray.size() * EditVideoActivity.dpToPx(EditVideoActivity.this, 70.0f)) >= EditVideoActivity.this.width / 2) {
                                for (int i = 0; i < EditVideoActivity.this.ImageArray.size(); i++) {
                                    // Thumbnail i goes i times 70 dp right of the new base, and
                                    // caption and sound items go their lastX right of it, so
                                    // everything moves as one.
                                    EditVideoActivity.this.ImageArray.get(i).setX((X - EditVideoActivity.this._xDelta) + (i * EditVideoActivity.dpToPx(EditVideoActivity.this, 70.0f)));
                                }
                                for (int i = 0; i < EditVideoActivity.this.ImageArray2.size(); i++) {
                                    EditVideoActivity.this.ImageArray2.get(i).setX(EditVideoActivity.this.ImageArray2.get(i).getLastX() + (X - EditVideoActivity.this._xDelta));
                                }
                                for (int i = 0; i < EditVideoActivity.this.ImageArray3.size(); i++) {
                                    EditVideoActivity.this.ImageArray3.get(i).setX(EditVideoActivity.this.ImageArray3.get(i).getLastX() + (X - EditVideoActivity.this._xDelta));
                                }
                            }
                            // Seconds under the center, counted in thumbnail widths from the first
                            // thumbnail; with the first thumbnail at -90 px, center 540 and 70 dp
                            // = 210 px, that is (540+90)/210 = 3.0.
                            float waktu = (EditVideoActivity.this.width / 2 - EditVideoActivity.this.ImageArray.get(0).getX()) / EditVideoActivity.dpToPx(EditVideoActivity.this, 70.0f);
                            Log.d("pesanA", "waktu=" + waktu);
                            EditVideoActivity.this.lastWaktuSecond = waktu;
                            EditVideoActivity.this.tvTime.setText(String.format("%.1f", waktu));
                            Log.d("pesanA", "lastTimeline=" + EditVideoActivity.this.lastTimeline);
                            // Captions whose window holds that time stay visible and the rest
                            // hide; the last match becomes the selection and gets the frame and
                            // the time button.
                            if (EditVideoActivity.this.ImageArray2.size() > 0) {
                                EditVideoActivity.this.indexselect = -1;
                                for (int i = 0; i < EditVideoActivity.this.ImageArray2.size(); i++) {
                                    EditVideoActivity.this.TextArray.get(i).setVisibility(View.INVISIBLE);
                                    Log.d("pesanA", "starttime=" + EditVideoActivity.this.ImageArray2.get(i).getAwal());
                                    if (EditVideoActivity.this.lastWaktuSecond >= EditVideoActivity.this.ImageArray2.get(i).getAwal() && EditVideoActivity.this.lastWaktuSecond <= EditVideoActivity.this.ImageArray2.get(i).getDuration() + EditVideoActivity.this.ImageArray2.get(i).getAwal()) {
                                        EditVideoActivity.this.TextArray.get(i).setVisibility(View.VISIBLE);
                                        EditVideoActivity.this.indexselect = i;
                                    }
                                }
                                if (EditVideoActivity.this.indexselect != -1) {
                                    if (EditVideoActivity.this.indexselect >= 0 && EditVideoActivity.this.indexselect < EditVideoActivity.this.TextArray.size()) {
                                        ViewGroup.LayoutParams layoutParams = EditVideoActivity.this.llSelector.getLayoutParams();
                                        layoutParams.width = EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getWidth();
                                        layoutParams.height = EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getHeight();
                                        EditVideoActivity.this.llSelector.setLayoutParams(layoutParams);
                                        ViewGroup.LayoutParams layoutParams2 = EditVideoActivity.this.flSelector.getLayoutParams();
                                        layoutParams2.width = (int) (EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getWidth() + EditVideoActivity.dpToPx(EditVideoActivity.this, 20.0f));
                                        layoutParams2.height = (int) (EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getHeight() + EditVideoActivity.dpToPx(EditVideoActivity.this, 20.0f));
                                        EditVideoActivity.this.flSelector.setLayoutParams(layoutParams2);
                                        EditVideoActivity.this.flSelector.setX(EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getX() - EditVideoActivity.dpToPx(EditVideoActivity.this, 10.0f));
                                        EditVideoActivity.this.flSelector.setY(EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getY() - EditVideoActivity.dpToPx(EditVideoActivity.this, 10.0f));
                                        EditVideoActivity.this.flSelector.setRotation(EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getRotation());
                                        EditVideoActivity.this.tvTimeline.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // With no caption at that time, the frame is parked off-screen
                                    // and the time button hides.
                                    EditVideoActivity.this.flSelector.setX(5000.0f);
                                    EditVideoActivity.this.flSelector.setY(5000.0f);
                                    EditVideoActivity.this.tvTimeline.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                        break;
                }
                return true;
            }
        });
        this.tvSelectorX.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (EditVideoActivity.this.indexselect != -1) {
                    // The caption and its timeline item are removed from their views and lists at
                    // the same index, keeping the pairing.
                    EditVideoActivity.this.cfDraw.removeView(EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect));
                    EditVideoActivity.this.TextArray.remove(EditVideoActivity.this.indexselect);
                    EditVideoActivity.this.flTimeline.removeView(EditVideoActivity.this.ImageArray2.get(EditVideoActivity.this.indexselect));
                    EditVideoActivity.this.ImageArray2.remove(EditVideoActivity.this.indexselect);
                    EditVideoActivity.this.tvTimeline.setVisibility(View.INVISIBLE);
                    if (EditVideoActivity.this.indexselect != -1) {
                        EditVideoActivity.this.indexselect = -1;
                        EditVideoActivity.this.flSelector.setX(5000.0f - EditVideoActivity.dpToPx(EditVideoActivity.this, 10.0f));
                        EditVideoActivity.this.flSelector.setY(5000.0f - EditVideoActivity.dpToPx(EditVideoActivity.this, 10.0f));
                    }
                    EditVideoActivity.this.indexselect = -1;
                }
            }
        });
        // A tap on empty space in the caption layer drops the selection and parks the frame
        // off-screen.
        this.cfDraw.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Log.d("pesan", "Kompas...");
                if (EditVideoActivity.this.indexselect != -1) {
                    EditVideoActivity.this.indexselect = -1;
                    EditVideoActivity.this.flSelector.setX(5000.0f - EditVideoActivity.dpToPx(EditVideoActivity.this, 10.0f));
                    EditVideoActivity.this.flSelector.setY(5000.0f - EditVideoActivity.dpToPx(EditVideoActivity.this, 10.0f));
                    EditVideoActivity.this.tvTimeline.setVisibility(View.INVISIBLE);
                }
            }
        });
        this.tvSelectorR.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                if (EditVideoActivity.this.indexselect != -1) {
                    // Touch position in the caption layer's coordinates, matching the caption's
                    // own X and Y.
                    int X = ((int) event.getRawX()) - EditVideoActivity.this.getRelativeLeft(EditVideoActivity.this.cfDraw);
                    int Y = ((int) event.getRawY()) - EditVideoActivity.this.getRelativeTop(EditVideoActivity.this.cfDraw);
                    // Rotate the selected text around its center.
                    float mx = EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getX() + (EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getWidth() / 2);
                    float my = EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getY() + (EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getHeight() / 2);
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            Log.d("pesan", "r=" + EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getRotation());
                            // Stores the touch angle minus the current rotation; on move, rotation
                            // is the angle minus this offset, so a caption at 30° touched at 90°
                            // turns to 60° when the finger reaches 120°, with no jump at the
                            // start.
                            EditVideoActivity.this._jarakAwal = EditVideoActivity.this.getAngle(X, Y, mx, my) + (-EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getRotation());
                            break;
                        case MotionEvent.ACTION_MOVE:
                            float r = EditVideoActivity.this.getAngle(X, Y, mx, my) - ((float) EditVideoActivity.this._jarakAwal);
                            EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).setRotation(r);
                            // The frame turns with the caption so it keeps enclosing it.
                            EditVideoActivity.this.flSelector.setRotation(r);
                            break;
                    }
                }
                return true;
            }
        });
        this.tvSelectorS.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                if (EditVideoActivity.this.indexselect != -1) {
                    int X = ((int) event.getRawX()) - EditVideoActivity.this.getRelativeLeft(EditVideoActivity.this.cfDraw);
                    int Y = ((int) event.getRawY()) - EditVideoActivity.this.getRelativeTop(EditVideoActivity.this.cfDraw);
                    // Scale the selected text's font size with the drag distance from its origin.
                    float tx = EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getX();
                    // Finger position relative to the caption's top-left corner; its length is the
                    // distance the size math uses.
                    float sx = X - tx;
                    float ty = EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getY();
                    float sy = Y - ty;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            EditVideoActivity.this._jarakAwal = Math.sqrt((sx * sx) + (sy * sy));
                            EditVideoActivity.this._jarakAwalX = X;
                            EditVideoActivity.this._jarakAwalY = Y;
                            // Reapplying the same size in pixels leaves it unchanged and fixes the
                            // unit that the move math works in.
                            EditVideoActivity.this._ukuranFontAwal = EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getTextSize();
                            Log.d("pesan", "0=" + EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getTextSize());
                            EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) EditVideoActivity.this._ukuranFontAwal);
                            Log.d("pesan", "1=" + EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getTextSize());
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // The font grows by 0.2 px for every pixel the finger moves away from
                            // the top-left corner. Example: a 60 px font grabbed 200 px away and
                            // dragged to 300 px becomes 80 px. Sizes are set in pixels.
                            double k = EditVideoActivity.this._ukuranFontAwal + ((Math.sqrt((sx * sx) + (sy * sy)) - EditVideoActivity.this._jarakAwal) * 0.2d);
                            Log.d("pesan", "1=" + k + ",2=" + EditVideoActivity.this._ukuranFontAwal);
                            EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) k);
                            // The frame is refit to the caption's measured size and placed 10 dp
                            // outside it.
                            ViewGroup.LayoutParams layoutParams = EditVideoActivity.this.llSelector.getLayoutParams();
                            layoutParams.width = EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getWidth();
                            layoutParams.height = EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getHeight();
                            EditVideoActivity.this.llSelector.setLayoutParams(layoutParams);
                            ViewGroup.LayoutParams layoutParams2 = EditVideoActivity.this.flSelector.getLayoutParams();
                            layoutParams2.width = (int) (EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getWidth() + EditVideoActivity.dpToPx(EditVideoActivity.this, 20.0f));
                            layoutParams2.height = (int) (EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getHeight() + EditVideoActivity.dpToPx(EditVideoActivity.this, 20.0f));
                            EditVideoActivity.this.flSelector.setLayoutParams(layoutParams2);
                            EditVideoActivity.this.flSelector.setX(EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getX() - EditVideoActivity.dpToPx(EditVideoActivity.this, 10.0f));
                            EditVideoActivity.this.flSelector.setY(EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getY() - EditVideoActivity.dpToPx(EditVideoActivity.this, 10.0f));
                            break;
                    }
                }
                return true;
            }
        });
        this.mHandlerEffect = new Handler();
        // After 200 ms, once layout has given mVideoView a size, addPlayer computes the fitted
        // area and thumbnail sizes; extractImage then starts with those sizes, and addPlayer runs
        // once more.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                EditVideoActivity.this.addPlayer(true);
                if (EditVideoActivity.this.newString != null) {
                    EditVideoActivity.this.extractImage(EditVideoActivity.this.newString);
                    EditVideoActivity.this.addPlayer(true);
                }
            }
        }, 200);
    }


    /**
     * Opens the audio chooser through a new picker; the choice returns via onActivityResult with
     * Picker.PICK_AUDIO, which passes it to onAudiosChosen.
     */
    public void pickFilesSingle() {
        audioPicker = getAudioPicker();
        audioPicker.pickAudio();
    }


    /**
     * A fresh picker each time, reporting to this activity and caching picked files in the app's
     * internal directory.
     */
    private AudioPicker getAudioPicker() {
        audioPicker = new AudioPicker(this);

        audioPicker.setAudioPickerCallback(this);
        audioPicker.setCacheLocation(CacheLocation.INTERNAL_APP_DIR);
        return audioPicker;
    }


    /**
     * Copies each picked file into VideoEditor/temp as externalfileN.mp3, N from a counter in the
     * application object that rises with every copy so names differ, then adds a sound item using
     * the reported duration in ms.
     */
    @Override
    public void onAudiosChosen(List<ChosenAudio> list) {

        for(ChosenAudio audio: list) {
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
     * Places the strip for a position in microseconds so that time sits under the screen center,
     * then moves caption and sound items by their lastX and shows the time. With a 1080 px screen,
     * 70 dp = 210 px and 2,500,000 µs, b = 2.5 s and c = 540 - 525 = 15, and lastWaktuSecond comes
     * back as 2.5.
     */
    public void pelengkapPindah(long a){
        float b = (float)a/1000000;
        Log.d("pesan","tvtime."+b);
        float c = width/2 - dpToPx(this,70)*b*1000/waktuItem;
        for(int i=0;i<ImageArray.size();i++){
            ImageArray.get(i).setX(i*dpToPx(this,70)+c);
        }
        for(int i=0;i<ImageArray2.size();i++){

            ImageArray2.get(i).setX(ImageArray2.get(i).getLastX()+c);
        }
        for(int i=0;i<ImageArray3.size();i++){

            ImageArray3.get(i).setX(ImageArray3.get(i).getLastX()+c);
        }


        lastWaktuSecond = waktuItem*((width/2-ImageArray.get(0).getX())/dpToPx(this,70))/1000;
        tvTime.setText(String.format("%.1f", lastWaktuSecond));


    }


    /**
     * Copies a file into VideoEditor/temp under the given name, creating the folder when absent,
     * and returns the new file; on failure the input stream is closed and the error is thrown on
     * to the caller.
     */
    public static File copyFile(String inputPath, String outputPath) throws IOException {


        File inputFile = new File(inputPath);


        File dir = new File(Environment.getExternalStorageDirectory(), "VideoEditor/temp");
        if (!dir.exists()) {
            dir.mkdirs();
        }


        File outputFile = new File(dir.getAbsolutePath() + "/" + outputPath);


        Log.d("pesanp", "file21=" + inputFile.getAbsolutePath());
        InputStream in = new FileInputStream(inputFile);
        try {

            OutputStream out = new FileOutputStream(outputFile);
            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            // Bytes move in 1 KB chunks until read reports the end of the file.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            out.close();
            in.close();
            return outputFile;
        } catch (Throwable th) {
            in.close();
            throw th;
        }
    }


    /**
     * Looks up the file system path MediaStore keeps in its DATA column for a content URI; null
     * when the query returns no cursor.
     */
    public String getPathAudio(Uri uri) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
        if (cursor == null) return null;
        int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
        cursor.moveToFirst();
        String path = cursor.getString(columnIndex);
        cursor.close();
        return path;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // result of the audio picker
        if (requestCode == Picker.PICK_AUDIO && resultCode == RESULT_OK) {
            // submit hands the result to the picker, which then calls onAudiosChosen.
            audioPicker.submit(data);
        }


        // Code 10001 refreshes the font list and shows or hides the watermark by flag.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            fontAdapter.notifyDataSetChanged();
            if (flag) {
                tvWatermark.setVisibility(View.INVISIBLE);
            } else tvWatermark.setVisibility(View.VISIBLE);
        }


        // Code 1: the sound screen returns an asset name, a display name and a length in ms; the
        // asset is copied to temp under the display name with spaces turned to underscores, so "my
        // sound.mp3" becomes "my_sound.mp3".
        if (requestCode == 1 && resultCode == RESULT_OK) {

            String result = data.getStringExtra("result");
            String result2 = data.getStringExtra("result2");
            int duration = data.getIntExtra("dur", 0);
            Log.d("pesanp", "result=" + result);
            Log.d("pesanp", "result2=" + result2);
            Log.d("pesanp", "duration=" + duration);


            addSoundFx(createFileFromInputStream(result, result2.replace(" ", "_")).getAbsolutePath(), duration, true);


            Log.d("pesan", "duration int=" + duration);

        }


        // Code 2 is handled like code 1 except that the item gets the other icon.
        if (requestCode == 2 && resultCode == RESULT_OK) {

            String result = data.getStringExtra("result");
            String result2 = data.getStringExtra("result2");
            int duration = data.getIntExtra("dur", 0);
            Log.d("pesanp", "result=" + result);
            Log.d("pesanp", "result2=" + result2);
            Log.d("pesanp", "duration=" + duration);

            String patnya = createFileFromInputStream(result, result2.replace(" ", "_")).getAbsolutePath();

            addSoundFx(patnya, duration, false);


            Log.d("pesan", "duration int=" + duration);

        }


        // Code 3: a recorded file path; its length comes from a temporary MediaPlayer, and nothing
        // is added when that player cannot be created.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            String path = data.getStringExtra("result");
            Log.d("pesanp", "path2=" + path);
            int duration = 0;
            MediaPlayer mp_temp = MediaPlayer.create(this, Uri.parse(path));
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


        // Code 4: a picked URI; content URIs are resolved to a file path through MediaStore before
        // copying, other URIs use their path part.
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
     * Returns the DATA column of the first row for a content URI, or null when there is no cursor
     * or no row; the cursor is closed before each return that follows a query.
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
     * Reads the video's first frame and rotation, fits the frame's ratio into mVideoView to get
     * Xahir and Yahir, derives the 720, 360 and 240 px sizes and, when asked, places and animates
     * the watermark. mVideoView must already be laid out, or the fit starts from a size of 0.
     */
    public void addPlayer(boolean addWatermark) {
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        metaRetriever.setDataSource(this, Uri.parse(newString));


        rotation = 0;
        try {
            // A missing rotation key makes valueOf throw, and the empty catch leaves rotation at
            // 0.
            rotation = Integer.valueOf(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } catch (Exception ex) {
        }


        // Width and height come from the decoded frame; rotation metadata is not applied in this
        // sizing.
        Bitmap firstFrame = metaRetriever.getFrameAtTime();
        int xx = firstFrame.getWidth();
        int yy = firstFrame.getHeight();


        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;


        int Awidth = mVideoView.getWidth();
        int AHeight = mVideoView.getHeight();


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


        // Landscape frames keep the view's width and take their height from the frame's ratio
        // unless the frame width equals the view width; 1920x1080 in a 1080 px wide view gives
        // AHeight = 1080*1080/1920 = 607. Portrait frames keep the height the same way, and square
        // frames keep the view's size.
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


        Aspect = (float) Awidth / AHeight;

        Xahir = Awidth;
        Yahir = AHeight;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                Awidth, AHeight);


        int newWidth = xx;
        int newHeight = yy;


        // scale down step by step: 720, 360 and 240 on the longest side
        if (newWidth > newHeight) {
            // Integer math truncates: 1920x1080 becomes 720x405, then 360x202, then 240x134; sides
            // already within a limit are left as they are.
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


        // Square frames are capped on both sides at once.
        if (newWidth == newHeight) {
            if (newHeight > 720) {
                newHeight = 720;
                newWidth = 720;
            }
        }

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


            // The watermark's bottom-right corner is put at the bottom-right of the fitted area,
            // which is taken as centered in mVideoView.
            tvWatermark.setX(mVideoView.getWidth() / 2 + Awidth / 2 - tvWatermark.getWidth());
            tvWatermark.setY(mVideoView.getHeight() / 2 + AHeight / 2 - tvWatermark.getHeight());


            if (!flag) {
                tvWatermark.setVisibility(View.VISIBLE);


                //add animation watermark
                anim = (ObjectAnimator) AnimatorInflater.loadAnimator(this, R.animator.rotate_animation);
                anim.setTarget(tvWatermark);
                anim.setDuration(750);
                // The start delay stays set, so anim waits 5 s every time it starts; with anim2
                // started from anim's end and anim restarted from anim2's end, one cycle lasts 5 +
                // 0.75 + 0.25 = 6 s.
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
        try {
            // release sits in its own try because on newer platforms it is declared to throw
            // IOException.
            metaRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads one thumbnail per second on a worker thread, turns it upright and posts it to the UI
     * thread. The first post builds the whole strip using that frame as a placeholder for every
     * slot and restores saved captions and sounds; later posts replace their slot's thumbnail by
     * index.
     */
    public void extractImage(final String newPath){


        new Thread(new Runnable() {


            @Override
            public void run() {

                FFmpegMediaMetadataRetriever mmr = new FFmpegMediaMetadataRetriever();
                mmr.setDataSource(newString);


                int xak=XahirKecil;
                int yak = YahirKecil;


                // For quarter-turn rotations the requested width and height swap, because
                // rotateBitmap turns the frame back to upright afterwards.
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
                jumlahframe = (int)Math.ceil(mmr.getMetadata().getInt(FFmpegMediaMetadataRetriever.METADATA_KEY_DURATION)/1000.0);
                for(int waktu=0;waktu<jumlahframe;waktu++ ) {


                    // Times are in microseconds, so second n is n times one million;
                    // OPTION_CLOSEST takes the frame nearest that time.
                    Bitmap bitmap = mmr.getScaledFrameAtTime(waktu * (1000000), FFmpegMediaMetadataRetriever.OPTION_CLOSEST, xak, yak);


                    if (bitmap != null) {
                        // Every non-null frame goes through rotateBitmap; with rotation 0 the
                        // matrix leaves the picture as it was.
                        if (rotation != 0 || rotation != 360) {
                            bitmap = rotateBitmap(bitmap, rotation);
                        }
                    }


                    Log.d("pesand","waktu="+waktu);


                    // Copies into effectively final locals so the posted Runnable captures this
                    // iteration's bitmap and index.
                    Bitmap bi = bitmap;

                    int frameIndex=waktu;


                    runOnUiThread(new Runnable() {
                        @Override public void run() {

                            // barumulai lets only the first delivered frame build the strip:
                            // jumlahframe thumbnails all showing it, after which the play and tool
                            // buttons appear.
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


                                // Captions saved by an earlier export are rebuilt in order with
                                // copyText then copyTextFx, keeping TextArray and ImageArray2
                                // paired; the saved item list must be at least as long as the
                                // saved text list.
                                if(((MyApplication)getApplication()).getTextArray().size()>0 && ((MyApplication)getApplication()).getArrayimg().size()>0){
                                    ArrayList<TextView> tvv = ((MyApplication)getApplication()).getTextArray();
                                    ArrayList<CustomLayout> ims = ((MyApplication)getApplication()).getArrayimg();
                                    for (int i=0;i<tvv.size();i++){
                                        copyText(tvv.get(i));
                                        copyTextFx(ims.get(i));
                                    }
                                }


                                // Saved sound clips are rebuilt with their paths, starts and
                                // lengths, measured from the new strip's first thumbnail.
                                if(((MyApplication)getApplication()).getArrayimg2().size()>0){
                                    ArrayList<CustomLayout> ims = ((MyApplication)getApplication()).getArrayimg2();
                                    for (int i=0;i<ims.size();i++){
                                        copySoundFx(ims.get(i));
                                    }
                                }


                                if (ImageArray2.size() > 0) {
                                    indexselect = -1;

                                    for (int i = 0; i < ImageArray2.size(); i++) {
                                        TextArray.get(i).setVisibility(View.INVISIBLE);
                                        Log.d("pesanA", "starttime=" + ImageArray2.get(i).getAwal());

                                        // Selects the caption whose window holds time 0; the last
                                        // such caption wins and the others stay hidden.
                                        if (0 >= ImageArray2.get(i).getAwal() && 0 <= (ImageArray2.get(i).getDuration() + ImageArray2.get(i).getAwal())) {
                                            TextArray.get(i).setVisibility(View.VISIBLE);
                                            indexselect = i;
                                        }
                                    }
                                    Log.d("pesanm", "indexselect=" + indexselect);
                                    if (indexselect == -1) {
                                        Handler handler = new Handler();

                                        // With no caption at 0 s, the frame is parked off-screen
                                        // after 200 ms, later than the 100 ms frame updates that
                                        // copyText schedules for each restored caption.
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                flSelector.setX(5000);
                                                flSelector.setY(5000);

                                            }
                                        }, 200);


                                    } else if (indexselect >= 0 && indexselect < TextArray.size()) {
                                        ViewGroup.LayoutParams selectorParams = llSelector.getLayoutParams();
                                        selectorParams.width = TextArray.get(indexselect).getWidth();
                                        selectorParams.height = TextArray.get(indexselect).getHeight();
                                        llSelector.setLayoutParams(selectorParams);

                                        ViewGroup.LayoutParams params = flSelector.getLayoutParams();
                                        params.width = (int) (TextArray.get(indexselect).getWidth() + dpToPx(EditVideoActivity.this, 20));
                                        params.height = (int) (TextArray.get(indexselect).getHeight() + dpToPx(EditVideoActivity.this, 20));
                                        flSelector.setLayoutParams(params);


                                        flSelector.setX(TextArray.get(indexselect).getX() - dpToPx(EditVideoActivity.this, 10));
                                        flSelector.setY(TextArray.get(indexselect).getY() - dpToPx(EditVideoActivity.this, 10));
                                        flSelector.setRotation(TextArray.get(indexselect).getRotation());
                                        tvTimeline.setVisibility(View.VISIBLE);
                                    }
                                }


                            }else {
                                // Later frames replace the placeholder at their index when the
                                // strip already has that slot.
                                if (frameIndex < ImageArray.size()) {
                                    ImageArrayBit.set(frameIndex, bi);
                                    ImageArray.get(frameIndex).setImageBitmap(bi);
                                }
                            }

                        }
                    });


                    // onPause clears sudahextract to end the loop early; the retriever is released
                    // either way.
                    if (!sudahextract) break;

                }
                mmr.release();


            }
        }).start();
    }

    public void changePreview(int id, boolean preview) {
        boolean change = false;
        // Checks whether thumbnail id spans the screen center; if it is a different thumbnail from
        // last time, or preview forces it, it becomes lastTimeline and, while loadingpreview is
        // set, the caption selection is cleared.
        if (ImageArray.get(id).getX() <= width / 2) {
            if (ImageArray.get(id).getX() + dpToPx(this, 70) >= width / 2) {
                if (id != lastTimeline || preview) {
                    change = true;
                    lastTimeline = id;
                }
            }
        }
        if (change) {
            if (loadingpreview) {
                flSelector.setX(5000);
                indexselect = -1;
                tvTimeline.setVisibility(View.INVISIBLE);
            }
        }
    }
    //region rotate Bitmap
    public Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        // Returns a new bitmap turned by degrees with filtering; for 90 or 270 degrees its width
        // and height come out swapped.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix mtx = new Matrix();
        mtx.preRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
    }
    //endregion
    //region addImage()

    public void addImage(int kol, Bitmap bitmap) {
        // Appends thumbnail kol: kol 0 starts at the screen center so time 0 lies under it, and
        // each later one sits 70 dp right of the one before, so kol must equal the current size of
        // ImageArray. The bitmap goes into ImageArrayBit at the same index.
        view = layoutInflater.inflate(R.layout.layoutimg, cfDraw, false);
        ImageView image = view.findViewById(R.id.image);



        Log.d("pesan", "kol=" + kol);
        if (kol == 0) {
            image.setX(width / 2);
        } else {
            image.setX(ImageArray.get(kol - 1).getX() + dpToPx(this, 70));
        }
        image.setY(20);
        ImageArrayBit.add(bitmap);
        ImageArray.add(image);
        flTimeline.addView(image);
        image.setImageBitmap(bitmap);
        Log.d("pesan", "ran=" + Math.random());
    }
    //endregion
    //region getAngle to define rotation origin touch
    public float getAngle(double x1, double y1, double x2, double y2) {
        // Angle in degrees of point 1 around point 2, brought into 0 to 360; screen y grows
        // downward, so a point straight below the center gives 90.
        float angle = (float) Math.toDegrees(Math.atan2(y1 - y2, x1 - x2));
        if (angle < 0) angle += 360;
        return angle;
    }
    //endregion

    private void addOverlay() {
        String[] imgFile;
        // An empty first entry stands for no overlay and keeps list positions one ahead of the
        // asset files.
        overlayList.add(new DataItem("", "", ""));
        try {
            imgFile = getAssets().list("img");
        } catch (IOException e) {
            // If listing fails, no overlay is added.
            imgFile = new String[0];
        }
        if (imgFile.length > 0) {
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

    /**
     * Fills a new list of eight-digit hex colors, each starting with FF so fully opaque, which the
     * color picker parses on tap; the field is replaced, not appended to.
     */
    private void addcolor() {
        colorList = new ArrayList<DataItem>();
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

    /**
     * Lists assets/font and adds one entry per file with a display name built from the file name,
     * the name itself kept beside it; only .otf is stripped, so "BebasNeue-Bold.otf" shows as
     * "BebasNeue Bold".
     */
    private void addFont() {
        String[] soundFile;
        try {
            soundFile = getAssets().list("font");
        } catch (IOException e) {
            soundFile = new String[0];
        }
        // Same guard as the overlays: a failed listing adds nothing. fontList is appended to, not
        // reset, so a second call adds duplicates.
        if (soundFile.length > 0) {
            String file = "";
            for (int i = 0; i < soundFile.length; i++) {
                file = soundFile[i];
                fontList.add(new DataItem(soundFile[i].replace(".otf", "").replace("-", " ").replace("_", " "), file,""));
            }
        }
        fontAdapter.notifyDataSetChanged();
    }
    //region Text Editor
    public void doubleTapText() {
        // Opens the caption dialog, prefilled with the selected caption's text; confirming
        // replaces that caption and its item with new ones at the end of both lists, carrying over
        // position, look, start, length and timeline place.
        llMainMenu.setVisibility(View.GONE);

        rbRange.setRangePinsByIndices(0, 2);
        final AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(EditVideoActivity.this);
        View mView = getLayoutInflater().inflate(R.layout.alert_editor, null);
        alertDialog2.setView(mView);
        final EditText label = mView.findViewById(R.id.label_field);
        ImageView btCloseDialog = mView.findViewById(R.id.d_close);
        ImageView btCheckDialog = mView.findViewById(R.id.d_check);
        //region Editor text Alert
        final AlertDialog alertDialog = alertDialog2.create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                label.requestFocus();
                InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imgr.showSoftInput(label, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 100);
        // The field is filled only when a caption is selected, and the cursor goes to the end of
        // its text.
        if (indexselect != -1) {
            label.setText(TextArray.get(indexselect).getText().toString());
            label.setSelection(label.getText().length());
        }

        btCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                llFont.setVisibility(View.GONE);
                llMainMenu.setVisibility(View.VISIBLE);

                llTextMenu.setVisibility(View.GONE);
            }
        });
        //endregion

        btCheckDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old caption's look and its item's timing are saved before both are removed
                // at the same index; addText and addTextFx then rebuild them from these values, so
                // the pair moves to the end of both lists together.
                if (indexselect != -1) {
                    lastEditProperty_X = TextArray.get(indexselect).getX();
                    lastEditProperty_Y = TextArray.get(indexselect).getY();
                    lastEditProperty_Rot = TextArray.get(indexselect).getRotation();
                    lastEditProperty_Size = TextArray.get(indexselect).getTextSize();
                    lastEditProperty_Color = TextArray.get(indexselect).getTextColors();
                    lastEditProperty_Font = TextArray.get(indexselect).getTypeface();

                    lastEditProperty2_X = ImageArray2.get(indexselect).getX();
                    lastEditProperty2_Width = ImageArray2.get(indexselect).getLayoutParams().width;
                    lastEditProperty2_LastX = ImageArray2.get(indexselect).getLastX();
                    lastEditProperty2_Duration = ImageArray2.get(indexselect).getDuration();
                    lastEditProperty2_Awal = ImageArray2.get(indexselect).getAwal();

                    cfDraw.removeView(TextArray.get(indexselect));
                    TextArray.remove(indexselect);

                    flTimeline.removeView(ImageArray2.get(indexselect));
                    ImageArray2.remove(indexselect);
                    tvTimeline.setVisibility(View.INVISIBLE);

                    flSelector.setX(5000 - dpToPx(EditVideoActivity.this, 10));
                    flSelector.setY(5000 - dpToPx(EditVideoActivity.this, 10));
                    indexselect = -1;
                }
                editTextMode = true;
                // If the field was emptied, an edited text is still deleted above, nothing
                // replaces it and the main menu shows again.
                if (label.getText().toString().length() > 0) {
                    addText(label.getText().toString(), label.getWidth(), label.getHeight(), true);
                    resetView();
                    llFont.setVisibility(View.VISIBLE);
                    llMainMenu.setVisibility(View.GONE);

                    llTextMenu.setVisibility(View.VISIBLE);
                    addTextFx(true);
                    fontAdapter.notifyDataSetChanged();
                    colorAdapter.notifyDataSetChanged();

                } else {
                    llMainMenu.setVisibility(View.VISIBLE);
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

    public void addText(String kata, int xco, int yco, boolean restorelast) {
        // Inflates a caption, places it a quarter of cfDraw's size in, shifted back by a quarter
        // of the dialog field's size, and makes it the selected caption; with cfDraw 1080 px wide
        // and the field 800 px wide, X = 270 - 200 = 70.
        view = layoutInflater.inflate(R.layout.txtlayout, cfDraw,
                false);
        final TextView testext1 = view.findViewById(R.id.Advance_text);
            Log.d("pesan","xxo="+xco+",yyo="+yco);
          testext1.setText(kata);
            testext1.setX(cfDraw.getWidth() / 4
                    - xco / 4);
            testext1.setY(cfDraw.getHeight() / 4
                    - yco / 4);
            testext1.setTextColor(Color.parseColor("#f5f5f5"));
            testext1.setGravity(Gravity.BOTTOM);

        cfDraw.addView(testext1);
        // The new caption's index is the list size before it is added below; the caller then adds
        // its timeline item at the same index in ImageArray2.
        indexselect = TextArray.size();
        tvTimeline.setVisibility(View.VISIBLE);
        // When re-editing, the saved position, rotation, pixel size, colors and typeface replace
        // the defaults set above.
        if (restorelast == true) {
            testext1.setX(lastEditProperty_X);
            testext1.setY(lastEditProperty_Y);
            testext1.setRotation(lastEditProperty_Rot);
            testext1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    lastEditProperty_Size);
            if (lastEditProperty_Color != null)
                testext1.setTextColor(lastEditProperty_Color);
            if (lastEditProperty_Font != null) {
                testext1.setTypeface(lastEditProperty_Font);
            }

        }
        // The frame is fitted 200 ms later, once the caption has been laid out and has a measured
        // size.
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
        }, 200);

        Log.d("pesan","goneeeee------");
        TextArray.add(testext1);
        testext1.setOnTouchListener(new View.OnTouchListener() {
            private boolean doubleTap = false;
            // A double tap opens the edit dialog; the first ACTION_DOWN of the tap has already
            // made this caption the selection the dialog reads.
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
                final int X = (int) event.getRawX()
                        - getRelativeLeft(cfDraw);
                final int Y = (int) event.getRawY()
                        - getRelativeTop(cfDraw);
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        // Press records the finger's offset inside the caption, fits the frame to
                        // it and selects it by finding its index.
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
                        // The caption moves only while editTextMode is on; the frame follows 10 dp
                        // up and left of it.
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
                // Every event also goes to the gesture detector so double taps are recognised;
                // returning true keeps the rest of the gesture coming.
                gestureDetector.onTouchEvent(event);
                return true;

            }
        });
    }

    /**
     * Rebuilds a saved caption with the same text, pixel size, typeface, rotation, position and
     * colors and appends it to TextArray; the caller then adds its item with copyTextFx. Unlike
     * addText, its drag does not check editTextMode.
     */
    public void copyText(TextView tv){
        view = layoutInflater.inflate(R.layout.txtlayout, cfDraw,
                false);
        final TextView testext1 = view.findViewById(R.id.Advance_text);

            testext1.setText(tv.getText());
            testext1.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize());
            testext1.setTypeface(tv.getTypeface());
            testext1.setRotation(tv.getRotation());
            testext1.setX(tv.getX());
            testext1.setY(tv.getY());
            testext1.setTextColor(tv.getTextColors());

        cfDraw.addView(testext1);
        indexselect = TextArray.size();
        tvTimeline.setVisibility(View.VISIBLE);

        // The frame is fitted after 100 ms, once the copied caption has a measured size.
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


    /**
     * add Text Video
     */
    public void addTextFx(boolean isFromEdit){

        // Adds the timeline item for the newest caption: width from the range bar span and start
        // at the time under the screen center, or, when re-editing, the saved width, place and
        // timing. Its left and right handles stretch it and its body moves it, each step updating
        // duration or start.
        view = layoutInflater.inflate(R.layout.image_layout2, cfDraw, false);
        CustomLayout rl = view.findViewById(R.id.container);
        ImageView2 image = view.findViewById(R.id.image);
        // The checkerboard is only tested for null; the item itself shows a drawable resource.
        Bitmap bitmap =createCheckerBoard(10,300);
        if(bitmap!=null) {
            image.setImageResource(R.drawable.nn_004);

        }

        ViewGroup.LayoutParams lp = rl.getLayoutParams();
        Log.d("pesan","lebar="+waktuItem);
        Log.d("pesan","lebar="+(int)(dpToPx(this,70)*2/((waktuItem/1000f))));
        // The item spans the range bar's length, two seconds as the text tool sets it. If
        // dpToPx(this,70) returns 210 and waktuItem is 1000, width is 210*2/1 = 420 px.
        lp.width =(int)(dpToPx(this,70)*(rbRange.getRightIndex()- rbRange.getLeftIndex())/((waktuItem/1000f)));
        rl.setLayoutParams(lp);

        int xcoord = width/2;
        rl.setX(xcoord);
        // Caption items sit in the upper row of the strip; sound items use a lower Y.
        rl.setY((dpToPx(this,10)/2)+20);

        // lastX is the distance from the first thumbnail to the center: with the first thumbnail
        // at -90 px and center 540, lastX = 630 and, at 70 dp = 210 px, awal = 630/210 = 3 s.
        rl.setLastX(width/2-ImageArray.get(0).getX());
        rl.setDuration(rbRange.getRightIndex()- rbRange.getLeftIndex());
        rl.setAwal((width/2-ImageArray.get(0).getX())*((waktuItem/1000))/dpToPx(this,70));

        if(isFromEdit){
            ViewGroup.LayoutParams lp2 = rl.getLayoutParams();
            lp2.width =( lastEditProperty2_Width);
            rl.setLayoutParams(lp2);
            rl.setX(lastEditProperty2_X);
            rl.setLastX(lastEditProperty2_LastX);
            rl.setDuration(lastEditProperty2_Duration);
            rl.setAwal(lastEditProperty2_Awal);

        }
        // Must follow addText so the item lands at its caption's index.
        ImageArray2.add(rl);


        flTimeline.addView(rl);

        ImageView ivRight= view.findViewById(R.id.iv_right);
        ImageView ivLeft= view.findViewById(R.id.iv_left);

        ivLeft.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                final int X = (int) event.getRawX()-getRelativeLeft(flTimeline);
                final int Y = (int) event.getRawY()-getRelativeTop(flTimeline);

                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:{
                        Log.d("pesan","left--");
                        if(ImageArray2.size()>0) {
                            for(int i=0;i<ImageArray2.size();i++){
                                // The pressed handle's item is found by comparing it with each
                                // item's iv_left.
                                if(view==ImageArray2.get(i).findViewById(R.id.iv_left)){
                                    Log.d("pesan","sama="+i);
                                    indexselectImg=i;

                                }

                            }
                            Log.d("pesan","selected="+indexselectImg);

                            if(indexselectImg!=-1){
                                rightDrag=true;
                                _xDelta = X;
                                // The press X, the finger's distance to the item's left edge and
                                // the starting width are saved for the move math.
                                _xDelta2 = X-(int) ImageArray2.get(indexselectImg).getX();
                                _wDelta = ImageArray2.get(indexselectImg).getWidth();

                            }


                        }






                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        Log.d("pesan","up");
                        rightDrag=false;

                        break;
                    }

                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:{
                        if(rightDrag&&indexselectImg!=-1){
                            // tepi kiri digeser: lebar bertambah ke kiri, posisi ikut bergeser
                            int delta=(_wDelta+_xDelta)-X;
                            Log.d("pesan","delta="+delta);
                            // The edge stops short of the other one: no width of 0 or below.
                            if(delta<=0) break;
                            // Example: a 420 px item pressed at X 300 and dragged to 240 gives
                            // delta 480 px, which at 70 dp = 210 px is 2.29 s; X moves left 60 px
                            // and awal drops with it, so the right end stays put.
                            float lebar=(waktuItem*((float)delta/dpToPx(EditVideoActivity.this,70f)))/1000;

                            Log.d("pesan","lebar="+lebar);
                            ViewGroup.LayoutParams lp = ImageArray2.get(indexselectImg).getLayoutParams();
                            lp.width =delta;
                            ImageArray2.get(indexselectImg).setLayoutParams(lp);
                            ImageArray2.get(indexselectImg).setDuration(lebar);
                            ImageArray2.get(indexselectImg).setX(X-_xDelta2);
                            ImageArray2.get(indexselectImg).setLastX(ImageArray2.get(indexselectImg).getX()-ImageArray.get(0).getX());
                            ImageArray2.get(indexselectImg).setAwal((ImageArray2.get(indexselectImg).getX()-ImageArray.get(0).getX())*((waktuItem/1000))/dpToPx(EditVideoActivity.this,70));
                        }

                        break;
                    }
                }
                return true;
            }

        });
        ivRight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                final int X = (int) event.getRawX()-getRelativeLeft(flTimeline);
                final int Y = (int) event.getRawY()-getRelativeTop(flTimeline);

                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:{
                        Log.d("pesan","right--");

                        if(ImageArray2.size()>0) {
                            // The press X is saved before the owning item is found.
                            _xDelta = X;
                            rightDrag=true;
                            for(int i=0;i<ImageArray2.size();i++){
                                if(view==ImageArray2.get(i).findViewById(R.id.iv_right)){
                                    Log.d("pesan","sama="+i);
                                    indexselectImg=i;

                                }

                            }
                            if(indexselectImg!=-1) {
                                _wDelta = ImageArray2.get(indexselectImg).getWidth();


                            }


                        }


                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        Log.d("pesan","up");
                        rightDrag=false;

                        break;
                    }

                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:{
                        if(rightDrag&&indexselectImg!=-1) {
                            // New width is the width at touch-down plus the finger travel since
                            // then. Moving left shrinks it, but never to a width of 0 or below.
                            int delta= (X - _xDelta)+_wDelta;
                            Log.d("pesan","delta="+delta);
                            if(delta<=0) break;
                            // Width in pixels back to seconds: 630 px at 210 px per second gives 3
                            // s.
                            float lebar=(waktuItem*((float)delta/dpToPx(EditVideoActivity.this,70f)))/1000;
                            Log.d("pesan","lebar="+lebar);
                            ViewGroup.LayoutParams lp = ImageArray2.get(indexselectImg).getLayoutParams();
                            lp.width =delta;
                            ImageArray2.get(indexselectImg).setLayoutParams(lp);
                            ImageArray2.get(indexselectImg).setDuration(lebar);
                        }

                        break;
                    }
                }
                return true;
            }

        });

        rl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                final int X = (int) event.getRawX()-getRelativeLeft(flTimeline);
                final int Y = (int) event.getRawY()-getRelativeTop(flTimeline);

                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:{
                        Log.d("pesan","utama---");
                        if(ImageArray2.size()>0){
                            // The finger's offset inside the item is kept so the item does not
                            // jump to the finger on the first move.
                            _xDelta = X-(int) view.getX();
                            _yDelta = Y-(int) view.getY();
                            draging2=true;
                            for(int i=0;i<ImageArray2.size();i++){
                                if(view==ImageArray2.get(i)){
                                    Log.d("pesan","sama="+i);
                                    indexselectImg=i;

                                }

                            }


                        }


                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        Log.d("pesan","up");
                        draging2=false;

                        break;
                    }

                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        if(draging2) {

                            // The item follows the finger, and lastX and awal are recomputed from
                            // its new X so timeline moves and playback use the new start.
                            view.setX(X-_xDelta);
                            ImageArray2.get(indexselectImg).setLastX(ImageArray2.get(indexselectImg).getX()-ImageArray.get(0).getX());
                            float a=(ImageArray2.get(indexselectImg).getX()-ImageArray.get(0).getX())*((waktuItem/1000))/dpToPx(EditVideoActivity.this,70);
                            Log.d("pesanA","----------------"+("awal="+(a)));
                            ImageArray2.get(indexselectImg).setAwal((a));

                        }
                        break;
                    }
                }
                return true;
            }

        });


    }

    /**
     * add Sound Video
     */
    private void addSoundFx(String path,int ratio,boolean isImage) {
        // Adds a sound clip item at the time under the screen center, ratio being its length in
        // ms, and stores its path; isImage picks which note icon it shows. The right icon deletes
        // it, and dragging its body moves its start, but a drag cannot take it to or before the
        // first thumbnail.
        addSoundBol=true;
        view = layoutInflater.inflate(R.layout.image_layout3, cfDraw, false);
        CustomLayout rl = view.findViewById(R.id.container);
        ImageView2 image = view.findViewById(R.id.image);
        Bitmap bitmap =createCheckerBoard(10,300);
        if(bitmap!=null) {
            if(isImage){
                image.setImageResource(R.drawable.ic_music_note_black_24dp);

            }else
            {
                image.setImageResource(R.drawable.ic_library_music_black_24dp);

            }

        }

        ViewGroup.LayoutParams lp = rl.getLayoutParams();
        Log.d("pesan","lebar="+waktuItem);
        Log.d("pesanp","lebar="+(int)(dpToPx(this,70)*(ratio/1000f)/((waktuItem/1000f))));
        // Width from ms: a 4500 ms clip at 70 dp = 210 px is 210*4.5 = 945 px.
        lp.width =(int)(dpToPx(this,70)*(ratio/1000f)/((waktuItem/1000f)));
        rl.setLayoutParams(lp);
        rl.setGambarSound(isImage);
        rl.setPath(path);


        int xcoord = width/2;
        rl.setX(xcoord);
        // Sound items sit 35 dp plus 20 px down, in the row below caption items.
        rl.setY(dpToPx(this,70)/2+20);

        rl.setLastX(width/2-ImageArray.get(0).getX());
        rl.setDuration((ratio/1000f));
        // Start in seconds from the item's offset, as for captions; export delays this clip by
        // that start.
        rl.setAwal((width/2-ImageArray.get(0).getX())*((waktuItem/1000))/dpToPx(this,70));

        ImageArray3.add(rl);

        flTimeline.addView(rl);

        ImageView ivRight= view.findViewById(R.id.iv_right);
        ImageView ivLeft= view.findViewById(R.id.iv_left);
        // tombol kanan menghapus item suara dari timeline
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finds the clip whose delete icon was tapped and removes it from the strip and
                // from ImageArray3, so play and export no longer use it.
                int hasil=-1;
                for(int i=0;i<ImageArray3.size();i++){
                    if(view==ImageArray3.get(i).findViewById(R.id.iv_right)){
                        hasil=i;
                    }
                }
                if(hasil!=-1) {
                    flTimeline.removeView(ImageArray3.get(hasil));
                    ImageArray3.remove(hasil);
                }
            }
        });

        rl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                final int X = (int) event.getRawX()-getRelativeLeft(flTimeline);
                final int Y = (int) event.getRawY()-getRelativeTop(flTimeline);

                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:{
                        Log.d("pesan","utama---");
                        if(ImageArray3.size()>0){
                            _xDelta = X-(int) view.getX();
                            _yDelta = Y-(int) view.getY();
                            draging2=true;
                            for(int i=0;i<ImageArray3.size();i++){
                                if(view==ImageArray3.get(i)){
                                    Log.d("pesan","sama="+i);
                                    indexselectImg=i;

                                }

                            }


                        }


                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        Log.d("pesan","up");
                        draging2=false;

                        break;
                    }

                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        if(draging2&&ImageArray3.size()>0) {
                            // item suara tidak boleh digeser melewati awal timeline
                            if((X-_xDelta)>ImageArray.get(0).getX()) {
                                // X, lastX and awal change together so the mix and playback use
                                // the new start.
                                view.setX(X - _xDelta);
                                ImageArray3.get(indexselectImg).setLastX(ImageArray3.get(indexselectImg).getX() - ImageArray.get(0).getX());
                                float a = (ImageArray3.get(indexselectImg).getX() - ImageArray.get(0).getX()) * ((waktuItem / 1000)) / dpToPx(EditVideoActivity.this, 70);
                                Log.d("pesanA", "----------------" + ("awal=" + (a)));
                                ImageArray3.get(indexselectImg).setAwal((a));

                                addSoundBol = true;
                            }
                        }
                        break;
                    }
                }
                return true;
            }

        });


    }


    /**
     * Rebuilds a saved caption item: width from its duration and X from its start, measured from
     * the current first thumbnail so it lines up with the rebuilt strip. A 2 s item starting at 3
     * s, with 70 dp = 210 px and the first thumbnail at 540, gets width 420 and X = 540 + 630 =
     * 1170.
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
        lp.width = (int) (dpToPx(this, 70) * customLayout.getDuration() / (waktuItem / 1000));
        frameLayout.setLayoutParams(lp);

        float f = ImageArray.get(0).getX() + (int) (dpToPx(this, 70) * customLayout.getAwal() / (waktuItem / 1000));
        frameLayout.setX(f);
        frameLayout.setY((dpToPx(this, 10) / 2) + 20);

        frameLayout.setLastX(f - ImageArray.get(0).getX());
        frameLayout.setDuration(customLayout.getDuration());
        frameLayout.setAwal(customLayout.getAwal());

        Log.d("pesan", "range=" + (rbRange.getRightIndex() - rbRange.getLeftIndex()));

        // Appended right after copyText added its caption, keeping the index pair.
        ImageArray2.add(frameLayout);
        flTimeline.addView(frameLayout);

        final ImageView ivRight = view.findViewById(R.id.iv_right);
        ImageView ivLeft = view.findViewById(R.id.iv_left);
        ivLeft.setOnTouchListener(new View.OnTouchListener() {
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
                        Log.d("pesan", "left--");
                        if (ImageArray2.size() > 0) {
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
                            // The edge stops short of the other one: no width of 0 or below.
                            if (delta <= 0) break;
                            // Pixels to seconds in two steps: delta over 70 dp, then times
                            // waktuItem/1000.
                            float lebar = (float) delta / dpToPx(EditVideoActivity.this, 70);
                            lebar = lebar * waktuItem / 1000;
                            Log.d("pesan", "lebar=" + lebar);
                            ViewGroup.LayoutParams layoutParams2 = ImageArray2.get(indexselectImg).getLayoutParams();
                            layoutParams2.width = delta;
                            ImageArray2.get(indexselectImg).setLayoutParams(layoutParams2);
                            ImageArray2.get(indexselectImg).setDuration(lebar);
                            ImageArray2.get(indexselectImg).setX(X - _xDelta2);
                            ImageArray2.get(indexselectImg).setLastX(ImageArray2.get(indexselectImg).getX() - ImageArray.get(0).getX());
                            ImageArray2.get(indexselectImg).setAwal(((ImageArray2.get(indexselectImg).getX() - ImageArray.get(0).getX()) * (waktuItem / 1000)) / dpToPx(EditVideoActivity.this, 70));
                        }
                        break;
                }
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
                            // travelled. Moving left shrinks the clip, never to a width of 0 or
                            // below, and its start stays where it was.
                            int delta = X - _xDelta + _wDelta;
                            Log.d("pesan", "delta=" + delta);
                            if (delta <= 0) break;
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
                            // The finger's offset inside the item is kept for the move.
                            _xDelta = X - (int) view.getX();
                            _yDelta = Y - (int) view.getY();
                            draging2 = true;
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
                            // The item follows the finger, and lastX and awal are recomputed from
                            // its new X.
                            view.setX(X - _xDelta);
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
     * Rebuilds a saved sound clip with its path, icon choice, start and length, placed from the
     * current first thumbnail as in copyTextFx; its delete icon and body drag work as in
     * addSoundFx.
     */
    public void copySoundFx(CustomLayout customLayout) {

        view = layoutInflater.inflate(R.layout.image_layout3, cfDraw, false);
        CustomLayout frameLayout = view.findViewById(R.id.container);
        ImageView2 imageView = view.findViewById(R.id.image);

        Bitmap checkerBoard = createCheckerBoard(10, 300);
        if (checkerBoard != null) {
            if (customLayout.isGambarSound()) {
                imageView.setImageResource(R.drawable.ic_music_note_black_24dp);
            } else {
                imageView.setImageResource(R.drawable.ic_library_music_black_24dp);
            }
        }
        ViewGroup.LayoutParams lp = frameLayout.getLayoutParams();
        Log.d("pesan", "lebar=" + waktuItem);
        lp.width = (int) (dpToPx(this, 70) * customLayout.getDuration() / (waktuItem / 1000));
        frameLayout.setLayoutParams(lp);
        frameLayout.setGambarSound(customLayout.isGambarSound());
        frameLayout.setPath(customLayout.getPath());

        float f = ImageArray.get(0).getX() + (int) (dpToPx(this, 70) * customLayout.getAwal() / (waktuItem / 1000));
        frameLayout.setX(f);
        frameLayout.setY((dpToPx(this, 70) / 2) + 20);

        frameLayout.setLastX(f - ImageArray.get(0).getX());
        frameLayout.setDuration(customLayout.getDuration());
        frameLayout.setAwal(customLayout.getAwal());

        Log.d("pesan", "range=" + (rbRange.getRightIndex() - rbRange.getLeftIndex()));

        ImageArray3.add(frameLayout);
        flTimeline.addView(frameLayout);

        final ImageView ivRight = view.findViewById(R.id.iv_right);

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
     * Converts dp to pixels with the display density; at density 3, 70 dp is 210 px, the width of
     * one timeline second.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    /**
     * Adds each ancestor's left edge until the parent is the root view, giving the view's X inside
     * the root; touch code subtracts it from raw screen X.
     */
    public int getRelativeLeft(View myView) {
        if (myView.getParent() == myView.getRootView())
            return myView.getLeft();
        else
            return myView.getLeft() + getRelativeLeft((View) myView.getParent());
    }

    /**
     * Same as getRelativeLeft for the top edge, used with raw screen Y.
     */
    public int getRelativeTop(View myView) {
        if (myView.getParent() == myView.getRootView())
            return myView.getTop();
        else
            return myView.getTop() + getRelativeTop((View) myView.getParent());
    }

    /**
     * Draws a boardSize square split into squareSize by squareSize cells: a dark gray background
     * with light cells where row and column parity match; with 10 and 300 the cells are 30 px.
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

    /**
     * Draws the view as it stands into a new bitmap of its size; the view needs a non-zero width
     * and height, or createBitmap throws.
     */
    public static Bitmap loadBitmapFromView(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        v.draw(c);
        return b;
    }

    /**
     * Writes the bitmap as PNG into VideoEditor/temp under filename, creating the folder; PNG is
     * lossless, so the quality value has no effect. Returns null on an I/O error.
     */
    private File createFileFromInputBitmap(Bitmap bitmap, String filename) {
        try {
            File folderPath = new File(Environment.getExternalStorageDirectory(), "VideoEditor/temp");

            if (!folderPath.exists()) {
                folderPath.mkdirs();
            }
            File out = new File(folderPath.getAbsolutePath() + "/" + filename);
            OutputStream outFile = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outFile);
            outFile.flush();
            outFile.close();
            return out;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Fills a newWidth by newHeight bitmap with the source scaled to cover it and centered,
     * cropping what overflows; the height parameter comes first.
     */
    public Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        // Compute the scaling factors to fit the new height and width, respectively.
        // To cover the final image, the final scaling will be the bigger
        // of these two.
        float xScale = (float) newWidth / sourceWidth;
        float yScale = (float) newHeight / sourceHeight;
        // Example: 1080x1500 into 1080x607 gives xScale 1 and yScale 0.405, so scale 1; top =
        // (607-1500)/2 = -446.5 and the middle 607 rows are kept.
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
     * Copies an asset into VideoEditor/temp under a new name, replacing any file there, and
     * returns it; null when the asset or the file cannot be opened.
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
            OutputStream outFile = new FileOutputStream(out);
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

    /**
     * Same copy as createFileFromInputStream, reading from a raw resource id instead of an asset.
     */
    private File createFileFromRaw(String filename, int resRaw) {
        try {
            InputStream inputStream = getResources().openRawResource(resRaw);

            File folderPath = new File(Environment.getExternalStorageDirectory(), "VideoEditor/temp");

            if (!folderPath.exists()) {
                folderPath.mkdirs();
            }

            File out = new File(folderPath.getAbsolutePath() + "/" + filename);
            OutputStream outFile = new FileOutputStream(out);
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

    /**
     * Picker errors arrive here from AudioPicker; nothing is shown to the user.
     */
    @Override
    public void onError(String s) {

    }
}
