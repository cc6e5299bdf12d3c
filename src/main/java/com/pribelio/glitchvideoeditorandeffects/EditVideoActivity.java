package com.pribelio.glitchvideoeditorandeffects;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appyvet.rangebar.RangeBar;
import com.kbeanie.multipicker.api.AudioPicker;
import com.kbeanie.multipicker.api.callbacks.AudioPickerCallback;
import com.pribelio.glitchvideoeditorandeffects.Adapter.ColorAdapter;
import com.pribelio.glitchvideoeditorandeffects.Adapter.FontAdapter;
import com.pribelio.glitchvideoeditorandeffects.Adapter.OverlayAdapter;
import com.pribelio.glitchvideoeditorandeffects.Model.DataItem;
import com.pribelio.glitchvideoeditorandeffects.Model.ModelsVideo;
import com.pribelio.glitchvideoeditorandeffects.custom.CustomLayout;
import com.pribelio.glitchvideoeditorandeffects.custom.MainFrame;
import java.util.ArrayList;

import org.wysaid.callback.UpdateCallback;
import org.wysaid.view.VideoPlayerGLSurfaceView2;

/**
 * Editing screen that plays the video through a GL surface with the app-wide filter, overlay and
 * alpha, and shows timed image layers and starts timed audio layers as playback reaches them.
 */
public class EditVideoActivity extends AppCompatActivity implements AudioPickerCallback {


    private AudioPicker audioPicker;
    public float Aspect = 0f;

    public double _jarakAwal;
    public double _jarakAwalX;
    public double _jarakAwalY;


    public int _wDelta;
    public int _xDelta;
    public int _xDelta2;

    private static final int INTERVAL = 50;

    public int _yDelta;

    ObjectAnimator anim;
    ObjectAnimator anim2;

    public ColorAdapter colorAdapter;
    private RecyclerView colorRecyclerView;

    public FontAdapter fontAdapter;
    private RecyclerView fontRecyclerView;

    private Bitmap cacheBitmap;

    private MainFrame cfUi;
    private ImageView filterclose, filterdone;

    private boolean flag = false;
    float duration;

    int Xo;

    public Bitmap mainThumb;
    private ImageView mVideoView;
    private ImageView ivScreen;

    private OverlayAdapter overlayAdapter;
    private RecyclerView overlayRecyclerView;

    private ImageView overlayclose, overlaydone;

    public RangeBar rbRange;

    public String newString;

    public ImageView tvTimeline;
    int jumlahExternal = 0;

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

    ArrayList<ImageView> ImageArray = new ArrayList<>();
    /**
     * Image layers. Each one is visible while the playback second is in [getAwal(), getAwal() +
     * getDuration()), both in seconds.
     */
    ArrayList<CustomLayout> ImageArray2 = new ArrayList<>();
    /**
     * Audio layers, timed the same way as ImageArray2. Each one starts once, when its window is
     * first reached.
     */
    ArrayList<CustomLayout> ImageArray3 = new ArrayList<>();
    ArrayList<Bitmap> ImageArrayBit = new ArrayList<>();
    ArrayList<TextView> TextArray = new ArrayList<>();
    int Xahir = 0;
    int XahirKecil = 0;
    int XahirMed = 0;
    int XahirMedMin = 0;
    int XahirVid = 0;
    int Yahir = 0;
    int YahirKecil = 0;
    int YahirMed = 0;
    int YahirMedMin = 0;
    int YahirVid = 0;

    public double _ukuranFontAwal = 0;

    boolean addSoundBol = false;
    boolean editTextMode = false;
    public int filterSelected = 0;
    boolean finishVideo = true;
    public ArrayList<DataItem> fontList = new ArrayList<>();
    private ArrayList<ModelsVideo> inputVideos = new ArrayList<>();
    private long last = 0L;
    Handler mHandler = new Handler();
    public int overlaySelected = 0;
    boolean sudahextract = true;
    private long waktuTotal = 0L;


    FrameLayout flSelector = null;


    boolean forcestop = false;


    public int indexselect = -1;

    ArrayList<DataItem> soundList = new ArrayList<>();


    boolean timelineMove = false;
    ImageView tvSelectorR = null, tvSelectorS = null, tvSelectorX = null;



    public ArrayList<DataItem> colorList = new ArrayList<>();

    int width;
    private ArrayList<DataItem> overlayList = new ArrayList<>();
    FrameLayout cfDraw = null;
    int handlerCount = 0;
    private boolean font = false;

    /**
     * Hides the status bar now and sets a listener that hides it again each time the system shows
     * it.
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

    boolean loadingpreview = true;
    boolean draging = false;
    boolean draging2 = false;

    int indexselectImg = -1;

    float lastEditProperty_X = 0;
    float lastEditProperty_Y = 0;
    int lastTime = 0;

    float lastEditProperty_Rot = 0;

    float lastEditProperty_Size = 0;


    int lastTimeline = 0;

    ColorStateList lastEditProperty_Color = null;
    Typeface lastEditProperty_Font = null;

    private int lastWaktuPindah = 0;

    Handler mHandlerEffect;

    boolean barumulai = true;

    LinearLayout llSelector = null;

    int durasisekarang = 0;

    String location;

    int rotation =0;

    int durationEf = 0;

    ProgressDialog progressExport;

    int jumlahdurasi = 0;

    private int selectedFilter = 0;

    String resultString = "";

    boolean rightDrag = false;
    boolean leftDrag = false;

    float lastEditProperty2_Awal = 0;
    float lastEditProperty2_X = 0;
    int lastEditProperty2_Width = 0;

    float lastEditProperty2_Duration = 0;
    float lastEditProperty2_LastX = 0f;


    float lastWaktuSecond = 0f;
    public boolean baruSeek = true;

    float waktuItem = 1000f;

    float lastwaktu = 0f;




    @Override
    public void onStart() {
        super.onStart();

        // Reapplied on every start, so the status bar is hidden again when the activity comes back
        // into view.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN);
    }




    /**
     * Hides only the timeline and text-tool panels. The main menu and the sound and music tools
     * keep their current visibility.
     */
    public void resetView(){

        flTimeline.setVisibility(View.GONE);

        flTimeline2.setVisibility(View.GONE);

        llMainTextTool.setVisibility(View.GONE);
        llAnimation.setVisibility(View.GONE);
        llFont.setVisibility(View.GONE);
        llColor.setVisibility(View.GONE);
    }





    @Override
    public void onPause() {
        super.onPause();

        // The player is released here because onResume always builds a new one through
        // setVideoUri.
        sudahextract = false;
        mPlayerView.release();
        mPlayerView.onPause();

    }

    MediaMetadataRetriever mediaMetadataRetriever;



    @Override
    public void onResume() {
        super.onResume();

        mPlayerView.onResume();

        // The first update callback after the new player starts sees this flag and pauses.
        // Together with seekTo(0) below, the preview reopens paused near the start.
        baruSeek = true;
        // newString must be set before the first resume, because Uri.parse throws
        // NullPointerException on null.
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

                // The overlay filter is applied only when the stored string is longer than one
                // character. getOverlayUri() must not return null here, or length() throws.
                if (((MyApplication) getApplication()).getOverlayUri().length()>1){
                    mPlayerView.setVideoFilter(((MyApplication) getApplication()).getOverlayUri());
                }

                mPlayerView.setAlphaEffect(((MyApplication) getApplication()).getAlpha());


                mPlayerView.setImageFilter(((MyApplication) getApplication()).getImageFilter());
                player.seekTo(0);

                mPlayerView.setUpdatecall(new UpdateCallback() {
                    @Override
                    public void callbackCall() {

                        // The first frame after a (re)start only pauses the player.
                        if (baruSeek==true){
                            mPlayerView.getPlayer().pause();
                            baruSeek=false;


                        } else if (mPlayerView.getPlayer().isPlaying() && mPlayerView.getPlayer().getCurrentPosition()<=jumlahframe * 1000){

                            // Converts milliseconds to seconds. For example, 2500 ms becomes 2500
                            // * 1000 / 1000000 = 2.5 s.
                            float currentSecond = mPlayerView.getPlayer().getCurrentPosition() * 1000 / 1000000.0f;



                            lastwaktu = currentSecond;

                            if (ImageArray2.size()>0){
                                // A new full-size bitmap is built on every callback, so layers
                                // from the previous frame never remain. Xahir and Yahir must be
                                // above 0, or createBitmap throws IllegalArgumentException.
                                Bitmap tempBitmap = Bitmap.createBitmap(Xahir, Yahir, Bitmap.Config.ARGB_8888);
                                Canvas tempCanvas = new Canvas(tempBitmap);

                                for (int i=0; i < ImageArray2.size(); i++){



                                    // The window is half-open. With awal 2 and duration 3, the
                                    // layer is drawn from 2.0 s up to, but not including, 5.0 s.
                                    // Later list entries are drawn over earlier ones.
                                    if (currentSecond>= ImageArray2.get(i).getAwal() &&
                                            currentSecond < ImageArray2.get(i).getDuration() +ImageArray2.get(i).getAwal()){
                                        Log.d("data", "cocok=" + ImageArray2.get(i).getPath());


                                        // Layers whose bitmap has not been loaded are skipped
                                        // instead of drawn.
                                        if (ImageArray2.get(i).getBitmap()!=null){

                                            tempCanvas.drawBitmap(ImageArray2.get(i).getBitmap(), 0, 0, null);



                                        }

                                    }

                                }{

                                    // The ImageView must be updated on the UI thread.
                                    // runOnUiThread also runs at once if the callback is already
                                    // on it.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ivImage2.setImageBitmap(tempBitmap);
                                        }
                                    });
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getApplicationContext(), "This is correct way2", Toast.LENGTH_SHORT).show();

                                        }
                                    });


                                }

                            }

                            if (ImageArray3.size()>0){

                                for (int i=0; i < ImageArray3.size(); i++) {

                                    if (currentSecond >= ImageArray3.get(i).getAwal() &&
                                            currentSecond < ImageArray3.get(i).getDuration() + ImageArray3.get(i).getAwal()) {


                                        // The flag is cleared before playAudio, so each audio
                                        // layer is tried only once, even if playing it throws.
                                        if (ImageArray3.get(i).isAwalMulai() == true) {
                                            ImageArray3.get(i).setAwalMulai(false);
                                            try {
                                                ImageArray3.get(i).playAudio(ImageArray3.get(i).getPath());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            Log.d("pesanp", "cocok=" + ImageArray3.get(i).getPath());

                                        }

                                    }

                                }
                            }

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // This runnable runs later. The check avoids touching a view
                                    // or player that is null by then.
                                    if (mPlayerView!=null && mPlayerView.getPlayer()!=null){
                                        // Passes the position times 1000, the same scale as the
                                        // numerator above. For example, 2500 ms is passed as
                                        // 2500000.
                                        pelengkapPindah((long) (mPlayerView.getPlayer().getCurrentPosition() * 1000));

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
                // Seek completion is only logged. It drives nothing else.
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





}
