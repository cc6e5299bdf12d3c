package com.pribelio.glitchvideoeditorandeffects;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.kbeanie.multipicker.api.callbacks.AudioPickerCallback;
import com.pribelio.glitchvideoeditorandeffects.Adapter.ColorAdapter;
import com.pribelio.glitchvideoeditorandeffects.Adapter.FontAdapter;
import com.pribelio.glitchvideoeditorandeffects.Model.DataItem;
import com.pribelio.glitchvideoeditorandeffects.Model.ModelsVideo;
import com.pribelio.glitchvideoeditorandeffects.custom.CustomLayout;
import com.pribelio.glitchvideoeditorandeffects.custom.MainFrame;

import java.io.File;
import java.util.ArrayList;
import org.wysaid.view.VideoPlayerGLSurfaceView2;

// Video editing screen: sets up the views and wires the timeline, text and color tools
// and the export step that mixes sound effects with FFmpeg.
public class EditVideoActivity extends AppCompatActivity implements AudioPickerCallback {
    public int _xDelta;
    public int _yDelta;
    private MainFrame cfUi;
    public ColorAdapter colorAdapter;
    private RecyclerView colorRecyclerView;
    float duration;
    private ImageView filterclose;
    private ImageView filterdone;
    FrameLayout flTimeline;
    FrameLayout flTimeline2;
    public FontAdapter fontAdapter;
    private RecyclerView fontRecyclerView;
    public ImageView ivImage2;
    private ImageView ivScreen;
    ImageView iv_back;
    LayoutInflater layoutInflater;
    LinearLayout llAnimation;
    LinearLayout llColor;
    private LinearLayout llContainer;
    LinearLayout llFadeInText;
    LinearLayout llFadeOutText;
    LinearLayout llFont;
    LinearLayout llMainMenu;
    LinearLayout llMainTextTool;
    LinearLayout llMusicToolButton;
    LinearLayout llRecordToolButton;
    LinearLayout llSoundToolButton;
    LinearLayout llTextMenu;
    LinearLayout llTextToolButton;
    Handler mHandlerEffect;
    VideoPlayerGLSurfaceView2 mPlayerView;
    private ImageView mVideoView;
    public Bitmap mainThumb;
    MediaMetadataRetriever mediaMetadataRetriever;
    public String newString;
    private ImageView overlayclose;
    private ImageView overlaydone;
    private ProgressBar progres;
    private ProgressBar progress;
    private ProgressBar progress1;
    ProgressDialog progressExport;
    public RangeBar rbRange;
    TextView tvAnimationButton;
    ImageView tvAnimationclose;
    ImageView tvAnimationdone;
    TextView tvColorButton;
    ImageView tvColorclose;
    ImageView tvColordone;
    private ImageView tvExport;
    TextView tvFontButton;
    ImageView tvFontclose;
    ImageView tvFontdone;
    public ImageView tvPlay;
    public TextView tvRange;
    ImageView tvRangeclose;
    ImageView tvRangedone;
    public ImageView tvStop;
    public TextView tvTime;
    public ImageView tvTimeline;
    TextView tvWatermark;
    int width;
    /**
     * TextArray and ImageArray2 are kept in step: index i in both refers to the same text and its
     * timeline item. Every add, remove and visibility loop relies on this pairing.
     */
    ArrayList<ImageView> ImageArray = new ArrayList<>();
    ArrayList<CustomLayout> ImageArray2 = new ArrayList<>();
    /**
     * ImageArray3 holds the sound-effect items. Each one's start time, path and timeline offset
     * feed the export mix.
     */
    ArrayList<CustomLayout> ImageArray3 = new ArrayList<>();
    ArrayList<TextView> TextArray = new ArrayList<>();
    int Xahir = 0;
    int Yahir = 0;
    public double _jarakAwal = 0.0d;
    public double _jarakAwalX = 0.0d;
    public double _jarakAwalY = 0.0d;
    public double _ukuranFontAwal = 0.0d;
    public boolean baruSeek = true;
    FrameLayout cfDraw = null;
    public ArrayList<DataItem> colorList = new ArrayList<>();
    boolean draging = false;
    boolean editTextMode = false;
    boolean finishVideo = true;
    FrameLayout flSelector = null;
    public ArrayList<DataItem> fontList = new ArrayList<>();
    /**
     * -1 means no text is selected. Any other value is an index into both TextArray and
     * ImageArray2.
     */
    public int indexselect = -1;
    int indexselectImg = -1;
    private ArrayList<ModelsVideo> inputVideos = new ArrayList<>();
    int lastTimeline = 0;
    /**
     * The time in seconds under the centre line of the timeline. It is updated while dragging and
     * used as the seek target when the finger is lifted.
     */
    float lastWaktuSecond = 0.0f;
    LinearLayout llSelector = null;
    boolean timelineMove = false;
    ImageView tvSelectorR = null;
    ImageView tvSelectorS = null;
    ImageView tvSelectorX = null;
    /**
     * Milliseconds shown by one timeline thumbnail. Positions divide by waktuItem / 1000, so the
     * default of 1000 makes one 70 dp thumbnail one second.
     */
    float waktuItem = 1000.0f;
    private boolean flag = false;
    private boolean font = false;

    /**
     * Builds the editor from the "uri", "start" and "end" extras, sets up every tool, and starts
     * loading the FFmpeg binary and the timeline. finish() only asks for the activity to close, so
     * each finish() call below still lets the rest of onCreate run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        int start;
        int end;
        super.onCreate(savedInstanceState);
        UiChangeListener();
        setContentView(R.layout.activity_edit_video2);
        // A recreated activity (savedInstanceState not null) closes instead of restoring its
        // state.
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
            finish();
            end = -1;
            start = -1;
        }
        if (this.newString == null) {
            finish();
        }
        ModelsVideo videos = new ModelsVideo(this.newString);
        // A trim from the caller is used only when both extras are set and end is not 0;
        // Bundle.getInt returns 0 for a missing key. Otherwise the whole clip is used, from 0 to
        // its duration.
        if (start != -1 && end != -1 && end != 0) {
            Log.d("pesan", "s=" + start + ",e=" + end);
            videos.setvStart((float) start);
            videos.setvEnd((float) end);
        } else {
            String str = this.newString;
            if (str != null) {
                // MediaPlayer.create returns null if the source cannot be opened. In that case no
                // start or end is set. The player is released once the duration has been read.
                MediaPlayer mp = MediaPlayer.create(this, Uri.parse(str));
                if (mp != null) {
                    this.duration = (float) mp.getDuration();
                    Log.d("pesan", "duration=" + this.duration);
                    videos.setvStart(0.0f);
                    // MediaPlayer reports milliseconds, and the end is stored in seconds. Example:
                    // 12500 ms gives 12.5.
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
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        this.width = size.x;
        this.mainThumb = ThumbnailUtils.createVideoThumbnail(this.newString, 2);
        this.mPlayerView = findViewById(R.id.videoGLSurfaceView);
        this.mPlayerView.setZOrderOnTop(false);
        this.mPlayerView.setZOrderMediaOverlay(true);
        this.cfDraw = (FrameLayout) findViewById(R.id.cf_draw);
        this.flSelector = (FrameLayout) findViewById(R.id.fl_selector);
        this.llSelector = (LinearLayout) findViewById(R.id.ll_selector);
        this.tvSelectorX = (ImageView) findViewById(R.id.tv_selectorX);
        this.tvSelectorS = (ImageView) findViewById(R.id.tv_selectorS);
        this.tvSelectorR = (ImageView) findViewById(R.id.tv_selectorR);
        this.mVideoView = (ImageView) findViewById(R.id.video_view);
        this.progress = (ProgressBar) findViewById(R.id.secondBar);
        this.progress1 = (ProgressBar) findViewById(R.id.progres1);
        this.tvPlay = (ImageView) findViewById(R.id.tv_play);
        this.tvStop = (ImageView) findViewById(R.id.tv_stop);
        this.tvExport = (ImageView) findViewById(R.id.iv_save);
        this.progressExport = new ProgressDialog(this);
        this.ivScreen = (ImageView) findViewById(R.id.iv_screen);
        this.cfUi = (MainFrame) findViewById(R.id.cf_ui);
        this.rbRange = (RangeBar) findViewById(R.id.rangebar);
        this.tvWatermark = (TextView) findViewById(R.id.tv_watermark);
        this.tvTimeline = (ImageView) findViewById(R.id.tv_time);
        this.ivImage2 = (ImageView) findViewById(R.id.iv_image2);
        this.progres = (ProgressBar) findViewById(R.id.progress);
        this.llTextToolButton = (LinearLayout) findViewById(R.id.iv_texttool);
        this.llSoundToolButton = (LinearLayout) findViewById(R.id.iv_musictool);
        this.llMusicToolButton = (LinearLayout) findViewById(R.id.iv_music2tool);
        this.llRecordToolButton = (LinearLayout) findViewById(R.id.iv_recordtool);
        this.tvAnimationButton = (TextView) findViewById(R.id.tv_animationbutton);
        this.tvFontButton = (TextView) findViewById(R.id.tv_fontbutton);
        this.tvColorButton = (TextView) findViewById(R.id.tv_colorbutton);
        this.flTimeline = (FrameLayout) findViewById(R.id.fl_timeline);
        this.flTimeline2 = (FrameLayout) findViewById(R.id.fl_timeline2);
        this.llMainTextTool = (LinearLayout) findViewById(R.id.ll_maintext);
        this.llAnimation = (LinearLayout) findViewById(R.id.ll_animation);
        this.llFont = (LinearLayout) findViewById(R.id.ll_fontchange);
        this.llColor = (LinearLayout) findViewById(R.id.ll_colorchange);
        this.llMainMenu = (LinearLayout) findViewById(R.id.ll_mainmenu);
        this.llTextMenu = (LinearLayout) findViewById(R.id.ll_textmenu);
        this.llFadeInText = (LinearLayout) findViewById(R.id.ll_fadeintext);
        this.llFadeOutText = (LinearLayout) findViewById(R.id.ll_fadeouttext);
        this.tvAnimationclose = (ImageView) findViewById(R.id.tv_animationclose);
        this.tvAnimationdone = (ImageView) findViewById(R.id.tv_animationdone);
        this.tvRangeclose = (ImageView) findViewById(R.id.tv_rangeclose);
        this.tvRangedone = (ImageView) findViewById(R.id.tv_rangedone);
        this.tvColorclose = (ImageView) findViewById(R.id.tv_colorclose);
        this.tvColordone = (ImageView) findViewById(R.id.tv_colordone);
        this.tvFontclose = (ImageView) findViewById(R.id.tv_fontclose);
        this.tvFontdone = (ImageView) findViewById(R.id.tv_fontdone);
        this.filterclose = (ImageView) findViewById(R.id.tv_filterclose);
        this.filterdone = (ImageView) findViewById(R.id.tv_filterdone);
        this.overlayclose = (ImageView) findViewById(R.id.tv_overlayclose);
        this.overlaydone = (ImageView) findViewById(R.id.tv_overlaydone);
        this.tvRange = (TextView) findViewById(R.id.textrange);
        this.tvTime = (TextView) findViewById(R.id.tv_waktu);
        this.llContainer = (LinearLayout) findViewById(R.id.ll_container);
        this.iv_back = (ImageView) findViewById(R.id.iv_back);
        this.iv_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EditVideoActivity.this.startActivity(new Intent(EditVideoActivity.this, VideoEditorActivity.class));
            }
        });
        this.rbRange.setRangePinsByIndices(0, 2);
        this.rbRange.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            // The label shows the number of pin steps between the two pins. Example: pins at 1 and
            // 4 show "3 S".
            public void onRangeChangeListener(RangeBar rangeBar, int indexL, int indexR, String valueL, String valueR) {
                EditVideoActivity.this.tvRange.setText((indexR - indexL) + " S");
            }
        });
        // Runs 2 s later so the watermark has a measured size, since getWidth and getHeight return
        // 0 before layout. The video is treated as centred in a width × width square, and the
        // watermark's bottom-right is put at the video's bottom-right corner. Example: a 1920×1080
        // thumbnail on a 1080 px screen gives h = 607.5 + (1080 - 607.5) / 2 = 843.75.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                float w = (float) EditVideoActivity.this.mainThumb.getWidth();
                float h = (float) EditVideoActivity.this.mainThumb.getHeight();
                if (((float) EditVideoActivity.this.mainThumb.getWidth()) >= ((float) EditVideoActivity.this.mainThumb.getHeight())) {
                    w = (float) EditVideoActivity.this.width;
                    h = (((float) EditVideoActivity.this.mainThumb.getHeight()) * w) / ((float) EditVideoActivity.this.mainThumb.getWidth());
                    h += (w - h) / 2.0f;
                }
                if (((float) EditVideoActivity.this.mainThumb.getWidth()) < ((float) EditVideoActivity.this.mainThumb.getHeight())) {
                    h = (float) EditVideoActivity.this.width;
                    w = (((float) EditVideoActivity.this.mainThumb.getWidth()) * h) / ((float) EditVideoActivity.this.mainThumb.getHeight());
                    w += (h - w) / 2.0f;
                }
                if (!EditVideoActivity.this.flag) {
                    EditVideoActivity.this.tvWatermark.setVisibility(View.VISIBLE);
                    EditVideoActivity.this.tvWatermark.setX(w - ((float) EditVideoActivity.this.tvWatermark.getWidth()));
                    EditVideoActivity.this.tvWatermark.setY(h - ((float) EditVideoActivity.this.tvWatermark.getHeight()));
                }
            }
        }, 2000);
        this.progress1.setVisibility(View.GONE);
        this.progressExport.setMessage("Importing");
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
                EditVideoActivity.this.cfDraw.removeView(EditVideoActivity.this.TextArray.get(0));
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
                // Confirming keeps the text effect, then removes the first text view from the draw
                // layer and empties TextArray. Cancelling removes the same view but leaves the
                // list as it is.
                EditVideoActivity.this.addTextFx(false);
                EditVideoActivity.this.cfDraw.removeView(EditVideoActivity.this.TextArray.get(0));
                EditVideoActivity.this.TextArray.clear();
                EditVideoActivity.this.editTextMode = false;
                Log.d("pesan", "finish");
                for (int i = 0; i < EditVideoActivity.this.ImageArray.size(); i++) {
                }
            }
        });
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
        addcolor();
        this.colorRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_color);
        this.colorAdapter = new ColorAdapter(this, this.colorList);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so the colors scroll sideways.
        this.colorRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), 0, false));
        this.colorRecyclerView.setItemAnimator(new DefaultItemAnimator());
        this.colorRecyclerView.setAdapter(this.colorAdapter);
        this.colorAdapter.notifyDataSetChanged();
        this.colorRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, this.colorRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            public void onItemClick(View view, int position) {
                Log.d("pesan", "pos=" + position);
                if (EditVideoActivity.this.indexselect != -1) {
                    // Keep the text's current alpha, take the RGB of the picked color.
                    int alpha = Color.alpha(EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getTextColors().getDefaultColor());
                    int color = Color.parseColor(EditVideoActivity.this.colorList.get(position).getTitle());
                    EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).setTextColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
                }
                if (EditVideoActivity.this.indexselectImg != -1) {
                }
            }

            public void onLongItemClick(View view, int position) {
            }
        }));
        this.fontRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        this.fontAdapter = new FontAdapter(this, this.fontList);
        this.fontRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), 0, false));
        this.fontRecyclerView.setItemAnimator(new DefaultItemAnimator());
        this.fontRecyclerView.setAdapter(this.fontAdapter);
        this.fontRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, this.fontRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            public void onItemClick(View view, int position) {
                Log.d("pesan", "pos=" + EditVideoActivity.this.fontList.get(position).getGenre());
                if (position > 10 && !EditVideoActivity.this.font) {
                    Log.d("pesan", "pos=bayar");
                    // Both branches load the typeface from assets/font/ plus the item's genre
                    // string. Typeface.createFromAsset throws when that file is not found.
                    EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).setTypeface(Typeface.createFromAsset(EditVideoActivity.this.getAssets(), "font/" + EditVideoActivity.this.fontList.get(position).getGenre()));
                    // The selector is resized 50 ms later because the text's width and height
                    // change only after the view is laid out with the new typeface.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // The selection can change within the 50 ms, so the index is checked
                            // again before TextArray is read.
                            if (EditVideoActivity.this.indexselect < 0 || EditVideoActivity.this.indexselect >= EditVideoActivity.this.TextArray.size()) {
                                return;
                            }
                            ViewGroup.LayoutParams layoutParams = EditVideoActivity.this.llSelector.getLayoutParams();
                            layoutParams.width = EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getWidth();
                            layoutParams.height = EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getHeight();
                            EditVideoActivity.this.llSelector.setLayoutParams(layoutParams);
                            ViewGroup.LayoutParams layoutParams2 = EditVideoActivity.this.flSelector.getLayoutParams();
                            layoutParams2.width = (int) (((float) layoutParams.width) + EditVideoActivity.dpToPx(EditVideoActivity.this, 20.0f));
                            layoutParams2.height = (int) (((float) layoutParams.height) + EditVideoActivity.dpToPx(EditVideoActivity.this, 20.0f));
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
                                layoutParams2.width = (int) (((float) layoutParams.width) + EditVideoActivity.dpToPx(EditVideoActivity.this, 20.0f));
                                layoutParams2.height = (int) (((float) layoutParams.height) + EditVideoActivity.dpToPx(EditVideoActivity.this, 20.0f));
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
        addFont();
        this.tvTimeline.setVisibility(View.INVISIBLE);
        this.tvTimeline.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(EditVideoActivity.this);
                View dialogView = EditVideoActivity.this.getLayoutInflater().inflate(R.layout.timelayout, (ViewGroup) null);
                alertDialog.setView(dialogView);
                final EditText et_startmenit = (EditText) dialogView.findViewById(R.id.et_startmenit);
                final EditText et_startsecond = (EditText) dialogView.findViewById(R.id.et_startsecond);
                final EditText et_endmenit = (EditText) dialogView.findViewById(R.id.et_endmenit);
                final EditText et_endsecond = (EditText) dialogView.findViewById(R.id.et_endsecond);
                TextView tv_ok = (TextView) dialogView.findViewById(R.id.tv_ok);
                if (EditVideoActivity.this.indexselect != -1) {
                    float awal = EditVideoActivity.this.ImageArray2.get(EditVideoActivity.this.indexselect).getAwal();
                    Log.d("pesan", "start time=" + awal);
                    // Splits the start and end into whole minutes and the remaining seconds for
                    // the dialog. Example: start 75.5 s and duration 10 s show 01 / 15.50 and 01 /
                    // 25.50.
                    int startMinute = (int) awal / 60;
                    int endMinute = (int) (EditVideoActivity.this.ImageArray2.get(EditVideoActivity.this.indexselect).getDuration() + awal) / 60;
                    float endSecond = (EditVideoActivity.this.ImageArray2.get(EditVideoActivity.this.indexselect).getDuration() + awal) - ((float) (endMinute * 60));
                    et_startmenit.setText(String.format("%02d", Integer.valueOf(startMinute)));
                    et_startsecond.setText(String.format("%.2f", Float.valueOf(awal - ((float) (startMinute * 60)))));
                    et_endmenit.setText(String.format("%02d", Integer.valueOf(endMinute)));
                    et_endsecond.setText(String.format("%.2f", Float.valueOf(endSecond)));
                }
                final AlertDialog alertDialog2 = alertDialog.create();
                // 1 is Window.FEATURE_NO_TITLE. It must be requested before the dialog is shown.
                alertDialog2.requestWindowFeature(1);
                // ColorDrawable(0) is fully transparent, so only the inflated layout is visible.
                alertDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                tv_ok.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (EditVideoActivity.this.indexselect != -1) {
                            float startMinute;
                            float startSecond;
                            float endMinute;
                            float endSecond;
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
                                } catch (NumberFormatException e2) {
                                    startSecond = 0.0f;
                                }
                            } else {
                                startSecond = 0.0f;
                            }
                            if (et_endmenit.getText().toString() != "" && et_endmenit.getText().toString() != "00" && et_endmenit.getText().toString().length() != 0) {
                                try {
                                    endMinute = Float.parseFloat(et_endmenit.getText().toString());
                                } catch (NumberFormatException e3) {
                                    endMinute = 0.0f;
                                }
                            } else {
                                endMinute = 0.0f;
                            }
                            if (et_endsecond.getText().toString() != "" && et_endsecond.getText().toString() != "00" && et_endsecond.getText().toString().length() != 0) {
                                try {
                                    endSecond = Float.parseFloat(et_endsecond.getText().toString());
                                } catch (NumberFormatException e4) {
                                    endSecond = 0.0f;
                                }
                            } else {
                                endSecond = 0.0f;
                            }
                            // Minutes and seconds are combined into seconds. Example: 1 min and
                            // 15.5 s gives 75.5. Any field that is empty or fails to parse counts
                            // as 0.
                            float awal = (startMinute * 60.0f) + startSecond;
                            float ahir = (endMinute * 60.0f) + endSecond;
                            Log.d("pesan", "ahir awal=" + awal);
                            Log.d("pesan", "ahir ahir=" + ahir);
                            // Times are changed only when the end is after the start. Otherwise
                            // the dialog closes and nothing changes.
                            if (ahir > awal) {
                                ViewGroup.LayoutParams l = EditVideoActivity.this.ImageArray2.get(EditVideoActivity.this.indexselect).getLayoutParams();
                                // The item's width is its duration expressed in thumbnails.
                                // Example: 2.5 s with waktuItem 1000 and a 70 dp thumbnail of 210
                                // px gives 525 px.
                                l.width = (int) ((EditVideoActivity.dpToPx(EditVideoActivity.this, 70.0f) * (ahir - awal)) / (EditVideoActivity.this.waktuItem / 1000.0f));
                                EditVideoActivity.this.ImageArray2.get(EditVideoActivity.this.indexselect).setLayoutParams(l);
                                EditVideoActivity.this.ImageArray2.get(EditVideoActivity.this.indexselect).setDuration(ahir - awal);
                                EditVideoActivity.this.ImageArray2.get(EditVideoActivity.this.indexselect).setAwal(awal);
                                // The item is placed at its start time measured from the first
                                // thumbnail. lastX keeps only that offset, without the strip's
                                // current position, so a later drag can add the new strip position
                                // to it.
                                EditVideoActivity.this.ImageArray2.get(EditVideoActivity.this.indexselect).setX(EditVideoActivity.this.ImageArray.get(0).getX() + ((int) ((EditVideoActivity.dpToPx(EditVideoActivity.this, 70.0f) * awal) / (EditVideoActivity.this.waktuItem / 1000.0f))));
                                EditVideoActivity.this.ImageArray2.get(EditVideoActivity.this.indexselect).setLastX((int) (EditVideoActivity.this.ImageArray.get(0).getX() + ((float) ((int) ((EditVideoActivity.dpToPx(EditVideoActivity.this, 70.0f) * awal) / (EditVideoActivity.this.waktuItem / 1000.0f))))) - EditVideoActivity.this.ImageArray.get(0).getX());
                            }
                        }
                        alertDialog2.dismiss();
                    }
                });
                alertDialog2.show();
            }
        });
        this.llSoundToolButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                loadintertialads.getInstance().displayInterstitial(EditVideoActivity.this, new loadintertialads.MyCallback() {
                    public void callbackCall() {
                        EditVideoActivity.this.startActivityForResult(new Intent(EditVideoActivity.this, VideoAddSoundActivity.class), 1);
                    }
                });
            }
        });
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
                EditVideoActivity.this.pickFilesSingle();
            }
        });
        this.llRecordToolButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                loadintertialads.getInstance().displayInterstitial(EditVideoActivity.this, new loadintertialads.MyCallback() {
                    public void callbackCall() {
                        EditVideoActivity.this.startActivityForResult(new Intent(EditVideoActivity.this, AudioRecordActivity.class), 3);
                    }
                });
            }
        });
        this.llTextToolButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Log.d("pesan", "text");
                EditVideoActivity.this.llMainMenu.setVisibility(View.GONE);
                EditVideoActivity.this.rbRange.setRangePinsByIndices(0, 2);
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(EditVideoActivity.this);
                View dialogView = EditVideoActivity.this.getLayoutInflater().inflate(R.layout.editor_layout, (ViewGroup) null);
                alertDialog.setView(dialogView);
                final EditText yourEditText = (EditText) dialogView.findViewById(R.id.label_field);
                ImageView dclose = (ImageView) dialogView.findViewById(R.id.d_close);
                ImageView dcheck = (ImageView) dialogView.findViewById(R.id.d_check);
                final AlertDialog alertDialog2 = alertDialog.create();
                alertDialog2.requestWindowFeature(1);
                alertDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                alertDialog2.show();
                // Focus and the keyboard are requested 100 ms after show(), once the dialog's
                // window exists. Flag 1 is SHOW_IMPLICIT.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        yourEditText.requestFocus();
                        ((InputMethodManager) EditVideoActivity.this.getSystemService("input_method")).showSoftInput(yourEditText, 1);
                    }
                }, 100);
                dclose.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        alertDialog2.dismiss();
                        // About 1 s after the dialog closes, flag 4 (SYSTEM_UI_FLAG_FULLSCREEN)
                        // hides the status bar again.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                EditVideoActivity.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        EditVideoActivity.this.getWindow().getDecorView().setSystemUiVisibility(4);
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
                        // Only non-empty text is added and opens the text menu; empty input just
                        // closes the dialog.
                        if (yourEditText.getText().toString().length() > 0) {
                            EditVideoActivity.this.addText(yourEditText.getText().toString(), yourEditText.getWidth(), yourEditText.getHeight(), false);
                            EditVideoActivity.this.resetView();
                            EditVideoActivity.this.llFont.setVisibility(View.VISIBLE);
                            EditVideoActivity.this.llMainMenu.setVisibility(View.GONE);
                            EditVideoActivity.this.llTextMenu.setVisibility(View.VISIBLE);
                            EditVideoActivity.this.addTextFx(false);
                            EditVideoActivity.this.fontAdapter.notifyDataSetChanged();
                            EditVideoActivity.this.colorAdapter.notifyDataSetChanged();
                        }
                        alertDialog2.dismiss();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                EditVideoActivity.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        EditVideoActivity.this.getWindow().getDecorView().setSystemUiVisibility(4);
                                    }
                                });
                            }
                        }, 1000);
                    }
                });
            }
        });
        this.tvStop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EditVideoActivity.this.tvPlay.setVisibility(View.VISIBLE);
                EditVideoActivity.this.tvStop.setVisibility(View.GONE);
                EditVideoActivity.this.cfDraw.setVisibility(View.VISIBLE);
                EditVideoActivity.this.ivImage2.setImageBitmap(null);
                // pause() is called only when a player exists and is actually playing.
                if (!(EditVideoActivity.this.mPlayerView == null || EditVideoActivity.this.mPlayerView.getPlayer() == null || !EditVideoActivity.this.mPlayerView.getPlayer().isPlaying())) {
                    EditVideoActivity.this.mPlayerView.getPlayer().pause();
                }
            }
        });
        this.tvPlay.setVisibility(View.INVISIBLE);
        this.tvPlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EditVideoActivity.this.tvPlay.setVisibility(View.INVISIBLE);
                EditVideoActivity.this.tvStop.setVisibility(View.VISIBLE);
                EditVideoActivity.this.cfDraw.setVisibility(View.INVISIBLE);
                // Starting playback always clears the selection and moves the selector off screen.
                if (EditVideoActivity.this.indexselect != -1) {
                    EditVideoActivity.this.indexselect = -1;
                    EditVideoActivity.this.flSelector.setX(5000.0f - EditVideoActivity.dpToPx(EditVideoActivity.this, 10.0f));
                    EditVideoActivity.this.flSelector.setY(5000.0f - EditVideoActivity.dpToPx(EditVideoActivity.this, 10.0f));
                }
                EditVideoActivity.this.indexselect = -1;
                Log.d("pesan", "clicked");
                // Render each text alone onto the draw layer and store it as the bitmap of its timeline item.
                for (int c = 0; c < EditVideoActivity.this.TextArray.size(); c++) {
                    for (int cc = 0; cc < EditVideoActivity.this.TextArray.size(); cc++) {
                        EditVideoActivity.this.TextArray.get(cc).setVisibility(View.INVISIBLE);
                    }
                    EditVideoActivity.this.TextArray.get(c).setVisibility(View.VISIBLE);
                    EditVideoActivity.this.ImageArray2.get(c).setBitmap(EditVideoActivity.this.scaleCenterCrop(EditVideoActivity.loadBitmapFromView(EditVideoActivity.this.cfDraw), EditVideoActivity.this.Yahir, EditVideoActivity.this.Xahir));
                }
                // Sound items are marked to start from the beginning before the video is loaded.
                // When playback completes, their players are released.
                for (int i = 0; i < EditVideoActivity.this.ImageArray3.size(); i++) {
                    EditVideoActivity.this.ImageArray3.get(i).setAwalMulai(true);
                }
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
                EditVideoActivity.this.finishVideo = true;
                Log.d("pesan", "Export-------");
                // Before export, each text is drawn alone and saved as its timeline item's bitmap,
                // the same steps the play button runs. Afterwards only the last text is left
                // visible.
                if (EditVideoActivity.this.TextArray.size() > 0) {
                    for (int c = 0; c < EditVideoActivity.this.TextArray.size(); c++) {
                        for (int cc = 0; cc < EditVideoActivity.this.TextArray.size(); cc++) {
                            EditVideoActivity.this.TextArray.get(cc).setVisibility(View.INVISIBLE);
                        }
                        EditVideoActivity.this.TextArray.get(c).setVisibility(View.VISIBLE);
                        EditVideoActivity.this.ImageArray2.get(c).setBitmap(EditVideoActivity.this.scaleCenterCrop(EditVideoActivity.loadBitmapFromView(EditVideoActivity.this.cfDraw), EditVideoActivity.this.Yahir, EditVideoActivity.this.Xahir));
                    }
                }
                // Texts are handed on only when both lists have items; otherwise both stored lists
                // are cleared.
                if (EditVideoActivity.this.TextArray.size() <= 0 || EditVideoActivity.this.ImageArray2.size() <= 0) {
                    ((MyApplication) EditVideoActivity.this.getApplication()).getTextArray().clear();
                    ((MyApplication) EditVideoActivity.this.getApplication()).getArrayimg().clear();
                } else {
                    ((MyApplication) EditVideoActivity.this.getApplication()).setTextArray(EditVideoActivity.this.TextArray);
                    ((MyApplication) EditVideoActivity.this.getApplication()).setArrayimg(EditVideoActivity.this.ImageArray2);
                }
                // When there are no sound effects, the application's list is cleared so an earlier
                // export's effects are not left in it.
                if (EditVideoActivity.this.ImageArray3.size() > 0) {
                    ((MyApplication) EditVideoActivity.this.getApplication()).setArrayimg2(EditVideoActivity.this.ImageArray3);
                } else {
                    ((MyApplication) EditVideoActivity.this.getApplication()).getArrayimg2().clear();
                }
                if (EditVideoActivity.this.ImageArray3.size() > 0) {
                    EditVideoActivity.this.progressExport.setMessage("Mixing Sound...");
                    EditVideoActivity.this.progressExport.setCancelable(false);
                    EditVideoActivity.this.progressExport.setCanceledOnTouchOutside(false);
                    EditVideoActivity.this.progressExport.show();
                    // The output always goes to the same file, VideoEditor/temp/result.mp4 under
                    // external storage. "-y" lets FFmpeg overwrite the result of an earlier
                    // export.
                    final String outPath = new File(Environment.getExternalStorageDirectory(), "VideoEditor").getAbsolutePath() + "/temp/result.mp4";
                    String baseInput = "-y -i " + EditVideoActivity.this.newString;
                    String coverPath = String.valueOf(EditVideoActivity.this.createFileFromInputStream("cover.png", "cover.png"));
                    // The strings inputs and mixFilter are only logged. The command that actually
                    // runs is the argument list built in inputArgs and args, where each path stays
                    // one element whatever characters it holds.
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
                        // Start times are in seconds and are rounded to whole milliseconds; 0.0004
                        // s rounds to 0 and then becomes 1.
                        int delay = Math.round(EditVideoActivity.this.ImageArray3.get(i).getAwal() * 1000.0f);
                        // A start that rounds to 0 ms is written as 1 ms, so adelay always
                        // receives a positive value.
                        if (delay == 0) {
                            delay = 1;
                        }
                        // Input numbering is fixed by the order the -i arguments are added: 0 is
                        // the source video, 1 is cover.png, and effect i is input i + 2. adelay
                        // takes milliseconds, and "d|d" delays the first two channels by the same
                        // amount. Example: an effect starting at 2.35 s gives
                        // "[2:a]adelay=2350|2350[dl2];".
                        filter = filter + "[" + (i + 2) + ":a]adelay=" + delay + "|" + delay + "[dl" + (i + 2) + "];";
                    }
                    for (int i2 = 0; i2 < EditVideoActivity.this.ImageArray3.size(); i2++) {
                        filter = filter + "[dl" + (i2 + 2) + "]";
                    }
                    // amix is told to expect one more input than there are effects, but only the
                    // delayed labels are named. FFmpeg feeds an unnamed filter input from the
                    // first unused input stream of the matching type, which here is the source
                    // video's audio [0:a]. duration=first makes the mix as long as its first
                    // input, which is [dl2]. The only video written is the cover picture, trimmed
                    // to one second. Example with effects at 0 s and 2.35 s:
                    // "[2:a]adelay=1|1[dl2];[3:a]adelay=2350|2350[dl3];[dl2][dl3]amix=inputs=3:duration=first[a1];[1:v]trim=duration=1[tmp]".
                    String filterGraph = filter + "amix=inputs=" + (EditVideoActivity.this.ImageArray3.size() + 1) + ":duration=first[a1];[1:v]trim=duration=1[tmp]";
                    String mixFilter = " -filter_complex " + filterGraph + " -map [tmp] -map [a1] " + outPath;
                    Log.d("pesanp++", "Inputcmd=" + inputs);
                    Log.d("pesanp+", "Inputcmd=" + mixFilter);
                    ArrayList<String> args = new ArrayList<>();
                    // The first three arguments are "-y", "-i" and the source video.
                    String[] head = baseInput.split(" ", 3);
                    for (int i3 = 0; i3 < head.length; i3++) {
                        args.add(head[i3]);
                    }
                    // The final order is -y, -i video, -i cover, -i for each effect,
                    // -filter_complex graph, -map [tmp], -map [a1], output path. Changing the
                    // order of the -i entries shifts the input numbers that the filter graph
                    // refers to.
                    args.addAll(inputArgs);
                    args.add("-filter_complex");
                    args.add(filterGraph);
                    args.add("-map");
                    args.add("[tmp]");
                    args.add("-map");
                    args.add("[a1]");
                    args.add(outPath);
                    final String[] cmds = args.toArray(new String[0]);
                    // FFmpeg is started from a separate thread. Every callback below reaches the
                    // dialog or the activity only through runOnUiThread.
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
                                        // Progress lines are split on single spaces, and token 14
                                        // is shown only when the line has frame=, fps= and time=
                                        // and more than 14 tokens. Only the part after the token's
                                        // first "=" reaches the dialog, and a token without "=" is
                                        // skipped.
                                        if (cmd.contains("frame=") && cmd.contains("fps=") && cmd.contains("time=") && cmd.split(" ").length > 14) {
                                            String mo = cmd.split(" ")[14];
                                            final String[] moo = mo.split("=");
                                            Log.d("pesanp", "mo=" + mo);
                                            if (moo.length > 1) {
                                                EditVideoActivity.this.runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        EditVideoActivity.this.progressExport.setMessage("Mixing " + moo[1]);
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
                                e.fillInStackTrace();
                            }
                        }
                    }).start();
                    return;
                }
                // This path is reached only when there are no sound effects. The screen closes at
                // once and FFmpeg is not called.
                Log.d("pesanp", "gagal sound efects");
                EditVideoActivity.this.progressExport.dismiss();
                EditVideoActivity.this.finish();
            }
        });
        try {
            // Loads the FFmpeg binary once, when the screen is created, before any export calls
            // execute.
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
                int X = ((int) event.getRawX()) - EditVideoActivity.this.getRelativeLeft(EditVideoActivity.this.flTimeline);
                int Y = ((int) event.getRawY()) - EditVideoActivity.this.getRelativeTop(EditVideoActivity.this.flTimeline);
                // Actions 0, 1 and 2 are MotionEvent's DOWN, UP and MOVE.
                switch (event.getAction()) {
                    case 0:
                        // A drag can start only when there are thumbnails, so the move case can
                        // read ImageArray.get(0).
                        if (EditVideoActivity.this.ImageArray.size() > 0) {
                            EditVideoActivity.this._xDelta = X - ((int) EditVideoActivity.this.ImageArray.get(0).getX());
                            EditVideoActivity.this._yDelta = Y - ((int) EditVideoActivity.this.ImageArray.get(0).getY());
                            EditVideoActivity.this.draging = true;
                            break;
                        }
                        break;
                    case 1:
                        Log.d("pesan", "up");
                        EditVideoActivity.this.draging = false;
                        // Seeking happens only when the player exists and is paused, and only to a
                        // time inside the video. Example: 2.34 s becomes seekTo(2340). The player
                        // is started first and then sought.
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
                    case 2:
                        if (EditVideoActivity.this.draging && !EditVideoActivity.this.timelineMove) {
                            // Move the timeline only while its middle stays within the thumbnails.
                            if (X - EditVideoActivity.this._xDelta <= EditVideoActivity.this.width / 2 && ((float) (X - EditVideoActivity.this._xDelta)) + (((float) EditVideoActivity.this.ImageArray.size()) * EditVideoActivity.dpToPx(EditVideoActivity.this, 70.0f)) >= EditVideoActivity.this.width / 2) {
                                for (int i2 = 0; i2 < EditVideoActivity.this.ImageArray.size(); i2++) {
                                    EditVideoActivity.this.ImageArray.get(i2).setX(((float) (X - EditVideoActivity.this._xDelta)) + (((float) i2) * EditVideoActivity.dpToPx(EditVideoActivity.this, 70.0f)));
                                }
                                for (int i3 = 0; i3 < EditVideoActivity.this.ImageArray2.size(); i3++) {
                                    // X - _xDelta is the first thumbnail's new left edge. Text and
                                    // sound items keep their offset from it in lastX, so they move
                                    // with the strip.
                                    EditVideoActivity.this.ImageArray2.get(i3).setX(EditVideoActivity.this.ImageArray2.get(i3).getLastX() + ((float) (X - EditVideoActivity.this._xDelta)));
                                }
                                for (int i4 = 0; i4 < EditVideoActivity.this.ImageArray3.size(); i4++) {
                                    EditVideoActivity.this.ImageArray3.get(i4).setX(EditVideoActivity.this.ImageArray3.get(i4).getLastX() + ((float) (X - EditVideoActivity.this._xDelta)));
                                }
                            }
                            // This is the time under the centre line, counted in thumbnails from
                            // the first one. Example: screen width 1080 and a 70 dp thumbnail of
                            // 210 px, with the first thumbnail at x = -90, gives (540 + 90) / 210
                            // = 3.0 s. It is computed even when the bounds check above refused to
                            // move the strip.
                            float waktu = (EditVideoActivity.this.width / 2 - EditVideoActivity.this.ImageArray.get(0).getX()) / EditVideoActivity.dpToPx(EditVideoActivity.this, 70.0f);
                            Log.d("pesanA", "waktu=" + waktu);
                            EditVideoActivity.this.lastWaktuSecond = waktu;
                            EditVideoActivity.this.tvTime.setText(String.format("%.1f", Float.valueOf(waktu)));
                            Log.d("pesanA", "lastTimeline=" + EditVideoActivity.this.lastTimeline);
                            // While scrubbing, only texts whose time span holds the current time
                            // are shown. If several overlap, the highest index becomes the
                            // selection.
                            if (EditVideoActivity.this.ImageArray2.size() > 0) {
                                EditVideoActivity.this.indexselect = -1;
                                for (int i5 = 0; i5 < EditVideoActivity.this.ImageArray2.size(); i5++) {
                                    EditVideoActivity.this.TextArray.get(i5).setVisibility(View.INVISIBLE);
                                    Log.d("pesanA", "starttime=" + EditVideoActivity.this.ImageArray2.get(i5).getAwal());
                                    // Both ends are inclusive. A text with start 2.0 s and
                                    // duration 1.5 s shows from 2.0 s to 3.5 s.
                                    if (EditVideoActivity.this.lastWaktuSecond >= EditVideoActivity.this.ImageArray2.get(i5).getAwal() && EditVideoActivity.this.lastWaktuSecond <= EditVideoActivity.this.ImageArray2.get(i5).getDuration() + EditVideoActivity.this.ImageArray2.get(i5).getAwal()) {
                                        EditVideoActivity.this.TextArray.get(i5).setVisibility(View.VISIBLE);
                                        EditVideoActivity.this.indexselect = i5;
                                    }
                                }
                                if (EditVideoActivity.this.indexselect != -1) {
                                    if (EditVideoActivity.this.indexselect >= 0 && EditVideoActivity.this.indexselect < EditVideoActivity.this.TextArray.size()) {
                                        ViewGroup.LayoutParams layoutParams = EditVideoActivity.this.llSelector.getLayoutParams();
                                        layoutParams.width = EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getWidth();
                                        layoutParams.height = EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getHeight();
                                        EditVideoActivity.this.llSelector.setLayoutParams(layoutParams);
                                        ViewGroup.LayoutParams layoutParams2 = EditVideoActivity.this.flSelector.getLayoutParams();
                                        layoutParams2.width = (int) (((float) EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getWidth()) + EditVideoActivity.dpToPx(EditVideoActivity.this, 20.0f));
                                        layoutParams2.height = (int) (((float) EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getHeight()) + EditVideoActivity.dpToPx(EditVideoActivity.this, 20.0f));
                                        EditVideoActivity.this.flSelector.setLayoutParams(layoutParams2);
                                        EditVideoActivity.this.flSelector.setX(EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getX() - EditVideoActivity.dpToPx(EditVideoActivity.this, 10.0f));
                                        EditVideoActivity.this.flSelector.setY(EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getY() - EditVideoActivity.dpToPx(EditVideoActivity.this, 10.0f));
                                        EditVideoActivity.this.flSelector.setRotation(EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getRotation());
                                        EditVideoActivity.this.tvTimeline.setVisibility(View.VISIBLE);
                                        EditVideoActivity.this.tvTimeline.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // Moving the selector frame to 5000 px takes it off screen,
                                    // which is how it is hidden everywhere in this class.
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
                    // The same index is removed from both cfDraw/TextArray and
                    // flTimeline/ImageArray2, which keeps the two lists in step. The view lookups
                    // must come before each list removal.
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
        // Tapping empty space on the draw layer clears the selection and hides both the selector
        // and the timeline button.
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
                    int X = ((int) event.getRawX()) - EditVideoActivity.this.getRelativeLeft(EditVideoActivity.this.cfDraw);
                    int Y = ((int) event.getRawY()) - EditVideoActivity.this.getRelativeTop(EditVideoActivity.this.cfDraw);
                    // Rotate the selected text around its center.
                    float mx = EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getX() + ((float) (EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getWidth() / 2));
                    float my = EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getY() + ((float) (EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getHeight() / 2));
                    switch (event.getAction()) {
                        case 0:
                            Log.d("pesan", "r=" + EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getRotation());
                            // Stores the touch angle minus the text's current rotation, so the
                            // text does not jump when grabbed. Example: with the text at 30° and
                            // the touch at 100°, the offset is 70; dragging to 120° sets the
                            // rotation to 50°.
                            EditVideoActivity.this._jarakAwal = EditVideoActivity.this.getAngle((double) X, (double) Y, (double) mx, (double) my) + (-EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getRotation());
                            break;
                        case 2:
                            float r = EditVideoActivity.this.getAngle((double) X, (double) Y, (double) mx, (double) my) - ((float) EditVideoActivity.this._jarakAwal);
                            EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).setRotation(r);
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
                    float sx = ((float) X) - tx;
                    float ty = EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getY();
                    float sy = ((float) Y) - ty;
                    switch (event.getAction()) {
                        case 0:
                            // The start distance is measured from the text's top-left corner
                            // (getX/getY) and not from its centre.
                            EditVideoActivity.this._jarakAwal = Math.sqrt((double) ((sx * sx) + (sy * sy)));
                            EditVideoActivity.this._jarakAwalX = (double) X;
                            EditVideoActivity.this._jarakAwalY = (double) Y;
                            EditVideoActivity.this._ukuranFontAwal = (double) EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getTextSize();
                            Log.d("pesan", "0=" + EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getTextSize());
                            EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).setTextSize(0, (float) EditVideoActivity.this._ukuranFontAwal);
                            Log.d("pesan", "1=" + EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getTextSize());
                            break;
                        case 2:
                            // The font grows by 0.2 px for every pixel the finger moves away from
                            // the top-left corner. Example: a 60 px font grabbed 200 px away and
                            // dragged to 300 px becomes 80 px. Sizes are set in pixels (unit 0,
                            // COMPLEX_UNIT_PX).
                            double k = EditVideoActivity.this._ukuranFontAwal + ((Math.sqrt((double) ((sx * sx) + (sy * sy))) - EditVideoActivity.this._jarakAwal) * 0.2d);
                            Log.d("pesan", "1=" + k + ",2=" + EditVideoActivity.this._ukuranFontAwal);
                            EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).setTextSize(0, (float) k);
                            // The selector follows the text's new size. The frame is 20 dp larger
                            // and moved 10 dp up and left, leaving a 10 dp margin on every side.
                            ViewGroup.LayoutParams layoutParams = EditVideoActivity.this.llSelector.getLayoutParams();
                            layoutParams.width = EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getWidth();
                            layoutParams.height = EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getHeight();
                            EditVideoActivity.this.llSelector.setLayoutParams(layoutParams);
                            ViewGroup.LayoutParams layoutParams2 = EditVideoActivity.this.flSelector.getLayoutParams();
                            layoutParams2.width = (int) (((float) EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getWidth()) + EditVideoActivity.dpToPx(EditVideoActivity.this, 20.0f));
                            layoutParams2.height = (int) (((float) EditVideoActivity.this.TextArray.get(EditVideoActivity.this.indexselect).getHeight()) + EditVideoActivity.dpToPx(EditVideoActivity.this, 20.0f));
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
}
