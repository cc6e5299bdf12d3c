/*
 * Lets the user pick a video from the gallery or record one with the camera, then opens
 * VideoEditorActivity with a file path to that video. Each pick goes through a multipicker library
 * picker: onActivityResult hands the returned Intent to the matching picker, which reports back
 * through onVideosChosen or onError. onVideosChosen checks each video for an audio track with
 * MediaMetadataRetriever. A video with audio opens directly; one without is first muxed by FFmpeg
 * with an audio file copied from the assets into a temp mp4. The isLive flag, true only between
 * onStart and onStop, gates both starting a pick and handling its result, and pd stays on screen
 * from submit until a callback dismisses it.
 */
package com.pribelio.glitchvideoeditorandeffects;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.kbeanie.multipicker.api.CacheLocation;
import com.kbeanie.multipicker.api.CameraVideoPicker;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.VideoPicker;
import com.kbeanie.multipicker.api.callbacks.VideoPickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenVideo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class StartActivity extends AppCompatActivity implements VideoPickerCallback {
    ProgressDialog pd;
    VideoPicker videoPicker;
    CameraVideoPicker cameraVideoPicker;
    /**
     * permission() returns true only when all three of these are granted, and this same array is
     * requested at startup and after every refused tap.
     */
    String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };
    ImageView img_gallery, img_camera;
    /**
     * The pick methods and onVideosChosen do nothing while this is false, so a result delivered
     * while the activity is stopped is not handled.
     */
    boolean isLive = false;
    /**
     * Request code passed with every permission request in this class.
     */
    int permissionAll = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // Goes fullscreen after the layout is set, using window flags rather than system UI
        // visibility.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        img_gallery = findViewById(R.id.gallery);
        img_camera = findViewById(R.id.camera);
        pd = new ProgressDialog(this);

        FrameLayout frameLayout = findViewById(R.id.framelayout);
        loadintertialads.getInstance().showNative(this, frameLayout, 250);

        img_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadintertialads.getInstance().displayInterstitial(StartActivity.this, new loadintertialads.MyCallback() {
                    @Override
                    public void callbackCall() {
                        // The permission check runs inside callbackCall, so the picker can only
                        // start once displayInterstitial calls it back. If a permission is
                        // missing, it is requested instead and the user has to tap again to pick.
                        if (permission(StartActivity.this, PERMISSIONS)) {
                            pickGalleryVideo();
                        } else {
                            ActivityCompat.requestPermissions(StartActivity.this, PERMISSIONS, permissionAll);
                        }
                    }
                });
            }
        });
        img_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadintertialads.getInstance().displayInterstitial(StartActivity.this, new loadintertialads.MyCallback() {
                    @Override
                    public void callbackCall() {
                        if (permission(StartActivity.this, PERMISSIONS)) {
                            pickCameraVideo();
                        } else {
                            ActivityCompat.requestPermissions(StartActivity.this, PERMISSIONS, permissionAll);
                        }
                    }
                });
            }
        });
        // Asks for any missing permission as soon as the screen opens, separately from the button
        // taps.
        if (!permission(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, permissionAll);
        }

        try {
            // Loads the FFmpeg binary at startup so the execute call in onVideosChosen has it
            // ready. Every handler callback is empty and FFmpegNotSupportedException is caught
            // with no action, so a load that fails shows nothing on this screen.
            FFmpeg.getInstance(StartActivity.this).loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure() {
                }

                @Override
                public void onFinish() {
                }
            });
        } catch (FFmpegNotSupportedException e) {
        }
    }

    /**
     * Keeps the path returned by pickVideo in pickerPath, because onActivityResult needs it to
     * rebuild the CameraVideoPicker if the activity was recreated while the camera app was open.
     */
    private void pickCameraVideo() {
        if (isLive) {
            cameraVideoPicker = new CameraVideoPicker(StartActivity.this);
            cameraVideoPicker.setVideoPickerCallback(this);
            cameraVideoPicker.setCacheLocation(CacheLocation.INTERNAL_APP_DIR);
            pickerPath = cameraVideoPicker.pickVideo();
        }
    }

    /**
     * No path is kept for the gallery picker, because onActivityResult rebuilds a VideoPicker from
     * the callback alone.
     */
    private void pickGalleryVideo() {
        if (isLive) {
            videoPicker = new VideoPicker(StartActivity.this);
            videoPicker.setVideoPickerCallback(this);
            videoPicker.setCacheLocation(CacheLocation.INTERNAL_APP_DIR);
            videoPicker.pickVideo();
        }
    }

    /**
     * Returns true below API 23, or when activity or the array is null. Otherwise it returns false
     * at the first permission not granted: with storage granted but CAMERA denied, the loop stops
     * on CAMERA and returns false.
     */
    private boolean permission(StartActivity activity, String[] permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity != null && permission != null) {
            for (String permissions : permission) {
                if (ActivityCompat.checkSelfPermission(activity, permissions) != PackageManager.PERMISSION_GRANTED) {
                    // Something was denied
                    return false;
                }
            }
            return true;
        } else {
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == Picker.PICK_VIDEO_DEVICE) {
                if (data != null) {
                    // videoPicker is null here when the activity was recreated during the pick, so
                    // it is rebuilt with this activity as callback before submit.
                    if (videoPicker == null) {
                        videoPicker = new VideoPicker(this);
                        videoPicker.setVideoPickerCallback(this);
                    }
                    // The dialog cannot be cancelled by the user. It is dismissed only in
                    // onVideosChosen, onError, or after FFmpeg finishes or refuses to start.
                    pd.setMessage("Import...");
                    pd.setCancelable(false);
                    pd.setCanceledOnTouchOutside(false);
                    pd.show();
                    videoPicker.submit(data);
                }
            } else if (requestCode == Picker.PICK_VIDEO_CAMERA) {
                if (data != null) {
                    if (cameraVideoPicker == null) {
                        // Rebuilt from pickerPath, which onRestoreInstanceState brings back after
                        // recreation.
                        cameraVideoPicker = new CameraVideoPicker(this, pickerPath);
                    }
                    pd.setMessage("Import...");
                    pd.setCancelable(false);
                    pd.setCanceledOnTouchOutside(false);
                    pd.show();
                    cameraVideoPicker.submit(data);
                }
            }
        }
        if (requestCode == 111) {
            if (resultCode == RESULT_OK) {
                if (data.getData() != null) {
                    Uri uri = data.getData();
                    String my_path = uri.getPath();
                    String realPath = uri.getPath();
                    if (uri.toString().contains("content://")) {
                        realPath = getPath(uri);
                    }
                    if (realPath != null) {
                        Intent intent = new Intent(StartActivity.this, VideoEditorActivity.class);
                        Log.d("DATA", my_path);
                        intent.putExtra("uri", realPath);
                        startActivity(intent);
                    }
                }
            }
        }

        // Same flow as code 111, except that data is checked for null before getData.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK && data != null) {
                Uri selectedMusic = data.getData();
                String realPath = selectedMusic.getPath();
                if (selectedMusic.toString().contains("content://")) {
                    realPath = getPath(selectedMusic);
                }
                if (realPath != null) {
                    Intent intent = new Intent(StartActivity.this, VideoEditorActivity.class);
                    intent.putExtra("uri", realPath);
                    startActivity(intent);
                }
            }
        }

        // Code 4 only logs the path it resolves through getPathAudio, and nothing is opened.
        if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                if (data.getData() != null) {
                    Uri uri = data.getData();
                    String realPath = uri.getPath();
                    if (uri.toString().contains("content://")) {
                        realPath = getPathAudio(uri);
                    }
                    Log.d("DATA", "Path=" + realPath);
                }
            }
        }
    }

    /**
     * Queries MediaStore's DATA column ("_data") of contentUri and reads it from the first row;
     * null when the query gives no cursor.
     */
    private String getPathAudio(Uri contentUri) {
        String path = null;
        String[] proj = {MediaStore.MediaColumns.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor == null) {
            return path;
        }
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        cursor.moveToFirst();
        path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

    /**
     * Same query as getPathAudio: it returns the DATA column of the first row, or null when the
     * resolver gives no cursor.
     */
    private String getPath(Uri contentUri) {
        String path = null;
        String[] proj = {MediaStore.MediaColumns.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor == null) {
            return path;
        }
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        cursor.moveToFirst();
        path = cursor.getString(column_index);
        cursor.close();
        return path;
    }


    /**
     * Empty until pickCameraVideo sets it. It is saved and restored under "picker_path" so that a
     * recreated activity can rebuild the camera picker.
     */
    private String pickerPath = "";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("picker_path", pickerPath);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Without the key, the field keeps its current value (the initial "" on a fresh instance).
        if (savedInstanceState.containsKey("picker_path")) {
            pickerPath = savedInstanceState.getString("picker_path");
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onError(String error) {
        // Only the dialog is closed, and the error text is not shown.
        pd.dismiss();
    }

    @Override
    public void onVideosChosen(List<ChosenVideo> list) {

        // The whole list is ignored while the activity is stopped.
        if (isLive) {
            // Each chosen video is handled on its own, so several videos each start their own
            // editor or FFmpeg run.
            for (ChosenVideo chosenVid : list) {
                // A video that has audio opens as it is, from its original path.
                if (checkSound(chosenVid.getOriginalPath())) {
                    pd.dismiss();
                    Intent intent = new Intent(StartActivity.this, VideoEditorActivity.class);
                    intent.putExtra("uri", chosenVid.getOriginalPath());
                    startActivity(intent);
                } else {
                    // Video has no audio track: mux in a silent track before editing
                    final File outputFile;
                    // Copies the asset to the root of external storage, not into the temp folder,
                    // and the returned File's string form becomes the second FFmpeg input.
                    final File soundkosong = createFileFromInputStream("soundkosong2.mp3", "soundkosong2.mp3");
                    File rootStore = new File(Environment.getExternalStorageDirectory(), "VideoEditor" + "/" + "temp");
                    if (!rootStore.exists()) {
                        rootStore.mkdirs();
                    }
                    // The output name is fixed, so each run replaces the last output, and the
                    // leading -y in workCmd lets FFmpeg overwrite it without asking.
                    outputFile = new File(rootStore.getAbsolutePath() + "/" + "vidsementara" + ".mp4");

                    // -codec copy copies the streams without re-encoding, and -shortest ends the
                    // output with the shorter input.
                    String cmd = "-i " + soundkosong + " -codec copy -shortest " + outputFile.getAbsolutePath();
                    Log.d("pesano", "cmd=" + cmd);
                    // Split on single spaces, and each token becomes one FFmpeg argument.
                    String[] setCmd = cmd.split(" ");
                    // Three slots for "-y", "-i" and the video path, followed by the six tokens of
                    // setCmd. That gives nine arguments: -y -i <video> -i <asset> -codec copy
                    // -shortest <output>.
                    String[] workCmd = new String[setCmd.length + 3];
                    workCmd[0] = "-y";
                    workCmd[1] = "-i";
                    workCmd[2] = chosenVid.getOriginalPath();
                    for (int i = 0; i < setCmd.length; i++) {
                        workCmd[i + 3] = setCmd[i];
                    }
                    // execute is called from a new background thread, and the outcome arrives
                    // through the handler below.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                FFmpeg.getInstance(StartActivity.this).execute(workCmd, new ExecuteBinaryResponseHandler() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onProgress(String message) {

                                    }

                                    @Override
                                    public void onFailure(String message) {
                                        // On failure the editor is not opened, and onFinish still
                                        // closes the dialog.
                                        Toast.makeText(StartActivity.this, "Import failed", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onSuccess(String message) {
                                        // On success the editor opens with the muxed output rather
                                        // than the original video.
                                        Intent intent = new Intent(StartActivity.this, VideoEditorActivity.class);
                                        intent.putExtra("uri", outputFile.getAbsolutePath());
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onFinish() {
                                        // The dismiss is posted to the UI thread, whichever
                                        // thread delivers onFinish. The editor is opened with
                                        // outputFile in onSuccess only.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                pd.dismiss();
                                            }
                                        });
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {


                                            }
                                        });
                                    }
                                });

                            } catch (FFmpegCommandAlreadyRunningException e) {
                                // Dialog.dismiss() posts itself to the UI thread.
                                pd.dismiss();
                            }
                        }
                    }).start();
                }
                // checkSound runs again here just for the log, so each video's metadata is read
                // twice.
                Log.d("DATA", "checkSound=" + checkSound(chosenVid.getOriginalPath()));
            }
        }


    }

    /**
     * Copies asset `path` in 1024-byte chunks to a file named fileName at the external storage
     * root. It also creates VideoEditor/temp, but the copy is not written there. Any exception
     * prints a stack trace and returns null.
     */
    private File createFileFromInputStream(String path, String fileName) {
        try {
            InputStream inputStream = getAssets().open(path);
            File rootStore = new File(Environment.getExternalStorageDirectory(), "VideoEditor" + "/" + "temp");
            if (!rootStore.exists()) {
                rootStore.mkdirs();
            }

            File f = new File(Environment.getExternalStorageDirectory() + "/" + fileName);
            OutputStream outputStream = new FileOutputStream(f);
            byte buffer[] = new byte[1024];
            int length = 0;
            // read returns -1 at the end of the stream, and the loop also stops on a read of 0.
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }

            outputStream.close();
            inputStream.close();
            return f;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns true only when METADATA_KEY_HAS_AUDIO is exactly "yes". A null value (key absent) or
     * any other value returns false.
     */
    private boolean checkSound(String path) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(StartActivity.this, Uri.parse(path));
        String video = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
        try {
            // release is wrapped in try/catch because it declares IOException.
            mediaMetadataRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (video == null) {
            return false;
        } else if (video.equals("yes")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set after super.onStart so picks and picker results are handled again.
        isLive = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared on stop, so onVideosChosen ignores results until the next onStart.
        isLive = false;
    }
}
