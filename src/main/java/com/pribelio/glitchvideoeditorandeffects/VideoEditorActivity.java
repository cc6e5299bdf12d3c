/*
 * onCreate builds two lists from assets. Taps on them update both the player and MyApplication, so
 * the chosen look survives onPause, which releases the player, and is applied again in onResume's
 * prepared callback. The text and sound button opens EditVideoActivity on the same video. The save
 * button runs one FFmpeg command, whose callbacks close the progress dialog and, on success, open
 * ShareVideoActivity. The FFmpeg binary is loaded at creation, ahead of any save.
 */
package com.pribelio.glitchvideoeditorandeffects;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.pribelio.glitchvideoeditorandeffects.Adapter.EffectAdapter;
import com.pribelio.glitchvideoeditorandeffects.Adapter.FilterAdapter;
import com.pribelio.glitchvideoeditorandeffects.Model.DataItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.wysaid.view.VideoPlayerGLSurfaceView2;

/**
 * Look editor: plays the video with the chosen effect and filter, opens the text and sound editor
 * and saves the result with FFmpeg, then opens the share screen.
 */
public class VideoEditorActivity extends AppCompatActivity {
    String newString;
    VideoPlayerGLSurfaceView2 mPlayerView;
    ArrayList<DataItem> effectList = new ArrayList<>();
    ArrayList<DataItem> filterList = new ArrayList<>();
    EffectAdapter effectAdapter;
    FilterAdapter filterAdapter;
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The video comes from the starting intent's uri extra. Without it there is nothing to
        // play, so the screen closes before inflating its layout.
        newString = getIntent().getStringExtra("uri");
        if (newString == null) {
            finish();
            return;
        }
        // A recreated screen (for example after rotation) comes with saved state and skips this
        // reset. Its texts, sound items and look are kept.
        if (savedInstanceState == null) {
            // A picked video begins its edit here: nothing of an earlier video's edit or look stays.
            MyApplication app = (MyApplication) getApplication();
            app.getTextArray().clear();
            app.getArrayimg().clear();
            app.getArrayimg2().clear();
            app.setSoundPath("");
            app.setOverlayUri("");
            app.setImageFilter("");
        }
        setContentView(R.layout.activity_video_editor);
        mPlayerView = findViewById(R.id.videoGLSurfaceView);
        pd = new ProgressDialog(this);

        // Item 0 of each list has an empty genre, so tapping None stores and applies an empty
        // string.
        addAssets("effect", effectList);
        effectAdapter = new EffectAdapter(this, effectList);
        RecyclerView effectRecyclerView = findViewById(R.id.recycler_view_effect);
        effectRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        effectRecyclerView.setAdapter(effectAdapter);
        effectRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, effectRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rebinding every row lights the new row and clears the old row's highlight in one
                // pass.
                effectAdapter.selected = position;
                effectAdapter.notifyDataSetChanged();
                String uri = effectList.get(position).getGenre();
                ((MyApplication) getApplication()).setOverlayUri(uri);
                mPlayerView.setVideoFilter(uri);
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

        addAssets("filter", filterList);
        filterAdapter = new FilterAdapter(this, filterList);
        RecyclerView filterRecyclerView = findViewById(R.id.recycler_view_filter);
        filterRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filterRecyclerView.setAdapter(filterAdapter);
        filterRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, filterRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Same flow as the effect list, but the value goes to the image filter slot of
                // both the player and MyApplication.
                filterAdapter.selected = position;
                filterAdapter.notifyDataSetChanged();
                String uri = filterList.get(position).getGenre();
                ((MyApplication) getApplication()).setImageFilter(uri);
                mPlayerView.setImageFilter(uri);
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

        findViewById(R.id.tv_textsound).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VideoEditorActivity.this, EditVideoActivity.class);
                // EditVideoActivity gets the same uri extra. Its export writes the mixed sound's
                // path into MyApplication, and saveVideo reads it when this screen is back in
                // front.
                intent.putExtra("uri", newString);
                startActivity(intent);
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.iv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveVideo();
            }
        });

        try {
            // The binary loads in the background with an empty handler, so nothing on screen waits
            // for it.
            FFmpeg.getInstance(this).loadBinary(new LoadBinaryResponseHandler() {
            });
        } catch (FFmpegNotSupportedException e) {
        }
    }

    /**
     * Item 0 is "None"; then one item per file in assets/folder, named without its extension.
     */
    private void addAssets(String folder, ArrayList<DataItem> list) {
        list.add(new DataItem("None", "", ""));
        try {
            for (String file : getAssets().list(folder)) {
                int dot = file.lastIndexOf('.');
                list.add(new DataItem(dot > 0 ? file.substring(0, dot) : file,
                        "file:///android_asset/" + folder + "/" + file, folder + "/" + file));
            }
        } catch (IOException e) {
            // If listing fails, the list keeps None and any items already added.
            e.printStackTrace();
        }
    }

    /**
     * Copies the video into VideoEditor/ under external storage, with the mixed sound of the text
     * and sound editor as its audio while its last export handed sound items on.
     */
    private void saveVideo() {
        File folder = new File(Environment.getExternalStorageDirectory(), "VideoEditor");
        folder.mkdirs();
        // The millisecond clock gives each save its own file name, so an earlier save is never
        // overwritten.
        final File outputFile = new File(folder, "Video_" + System.currentTimeMillis() + ".mp4");
        ArrayList<String> args = new ArrayList<>();
        // -y overwrites any existing output without asking, since nobody can answer an FFmpeg
        // prompt here.
        args.add("-y");
        args.add("-i");
        args.add(newString);
        String soundPath = ((MyApplication) getApplication()).getSoundPath();
        // The mixed sound replaces the video's audio only when a mix path exists and at least one
        // sound item is still on the timeline. Otherwise the single input's streams are copied as
        // they are.
        if (soundPath.length() > 0 && ((MyApplication) getApplication()).getArrayimg2().size() > 0) {
            args.add("-i");
            args.add(soundPath);
            // -map 0:v takes the video from the first input and -map 1:a takes the audio from the
            // second. The original audio track is left out.
            args.add("-map");
            args.add("0:v");
            args.add("-map");
            args.add("1:a");
        }
        // Streams are copied without re-encoding, so the save only rewraps the existing streams
        // into the new mp4.
        args.add("-c");
        args.add("copy");
        args.add(outputFile.getAbsolutePath());
        pd.setMessage("Saving...");
        // The dialog can't be cancelled while FFmpeg writes. onFinish dismisses it after both
        // success and failure.
        pd.setCancelable(false);
        pd.show();
        try {
            FFmpeg.getInstance(this).execute(args.toArray(new String[0]), new ExecuteBinaryResponseHandler() {
                @Override
                public void onSuccess(String message) {
                    Intent intent = new Intent(VideoEditorActivity.this, ShareVideoActivity.class);
                    intent.putExtra("uri", outputFile.getAbsolutePath());
                    startActivity(intent);
                }

                @Override
                public void onFailure(String message) {
                    Toast.makeText(VideoEditorActivity.this, "Save failed", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinish() {
                    pd.dismiss();
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // A command is already running, so no handler of this call will dismiss the dialog; it
            // is closed here instead.
            pd.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is stopped and released here and given the video again in onResume. Each
        // return to this screen therefore builds a fresh player.
        mPlayerView.stop();
        mPlayerView.release();
        mPlayerView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPlayerView.onResume();
        mPlayerView.setVideoUri(Uri.parse(newString), new VideoPlayerGLSurfaceView2.PlayPreparedCallback() {
            @Override
            public void playPrepared(MediaPlayer mp) {
                // The look is applied only once the player is prepared. It is read from
                // MyApplication, so the look chosen before a pause is what plays.
                mp.start();
                MyApplication app = (MyApplication) getApplication();
                mPlayerView.setVideoFilter(app.getOverlayUri());
                mPlayerView.setAlphaEffect(app.getAlpha());
                mPlayerView.setImageFilter(app.getImageFilter());
            }
        }, new VideoPlayerGLSurfaceView2.PlayCompletionCallback() {
            @Override
            public void playComplete(MediaPlayer mp) {
            }

            @Override
            public boolean playFailed(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });
    }
}
