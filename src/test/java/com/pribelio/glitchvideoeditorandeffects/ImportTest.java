package com.pribelio.glitchvideoeditorandeffects;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** StartActivity: a video from the gallery, the camera or a content:// / file:// result opens the editor. */
@RunWith(RobolectricTestRunner.class)
public class ImportTest {
    /**
     * The order matters: the gallery test compares the requested permissions with this array
     * element by element.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /** The start screen, with the permissions granted. */
    private static StartActivity start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /** The device's answer for a video with sound, at the place the picker copies it (the app's files). */
    private static void hasAudio(StartActivity start, String name) {
        // The key is the copy under getFilesDir(), not the picked file, because the check runs on
        // the copy.
        ShadowMediaMetadataRetriever.addMetadata(new File(start.getFilesDir(), name).getAbsolutePath(),
                MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
    }

    /** Waits for the picker's thread, then checks the editor got an existing copy of the video. */
    private static void assertEditorOpensWith(StartActivity start, File video) throws Exception {
        TestMedia.waitUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent editor = shadowOf(start).getNextStartedActivity();
        assertEquals(VideoEditorActivity.class.getName(), editor.getComponent().getClassName());
        File opened = new File(editor.getStringExtra("uri"));
        // Bytes are compared instead of paths, because the editor gets a copy and only its content
        // can match the source.
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(opened.toPath()));
    }

    @Test
    public void galleryAsksForPermissionsThenPicksVideoAndOpensEditor() throws Exception {
        StartActivity start = start();
        // Denying just one of the three makes the tap request all three instead of opening the
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        start.findViewById(R.id.gallery).performClick();
        // Not the picker: the permission request.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(start).getNextStartedActivity().getAction());
        assertArrayEquals(PERMISSIONS, shadowOf(start).getLastRequestedPermission().requestedPermissions);

        // A second tap, with everything granted now, must skip the request and open the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        start.findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(5333, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(start).getNextStartedActivity().getAction());
        File video = TestMedia.video(Environment.getExternalStorageDirectory(), "clip.mp4", 1, true);
        // Set before the result arrives, so the import takes the direct path to the editor.
        hasAudio(start, "clip.mp4");
        shadowOf(start).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        assertEditorOpensWith(start, video);
    }

    @Test
    public void cameraRecordingOpensEditor() throws Exception {
        StartActivity start = start();
        start.findViewById(R.id.camera).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(6444, capture.requestCode);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        shadowOf(start).getNextStartedActivity();
        // The camera writes the recording to the output it was given.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File video = TestMedia.video(Environment.getExternalStorageDirectory(), "rec.mp4", 1, true);
        // Writing through the content resolver puts the bytes where the activity will read the
        // output URI back.
        try (OutputStream out = start.getContentResolver().openOutputStream(output)) {
            out.write(Files.readAllBytes(video.toPath()));
        }
        // The copy is named after the output URI's last segment, so the metadata is keyed by that
        // name.
        hasAudio(start, output.getLastPathSegment());
        shadowOf(start).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().setData(output));
        assertEditorOpensWith(start, video);
    }

    @Test
    public void pickerErrorDismissesImportDialog() {
        StartActivity start = start();
        start.pd.show(); // shown by onActivityResult before the picker answers
        // Called directly, as the picker would report a failure. The dialog must close so the
        // screen can be used again.
        start.onError("picker failed");
        assertFalse(start.pd.isShowing());
    }

    /** A media provider: every content://test.media/NAME has _data = external storage/NAME. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded, so queries reach it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{Environment.getExternalStorageDirectory() + uri.getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void contentAndFileResultsOpenEditorWithFilePath() {
        Robolectric.setupContentProvider(MediaProvider.class, "test.media");
        StartActivity start = start();
        String path = new File(Environment.getExternalStorageDirectory(), "clip.mp4").getAbsolutePath();
        for (int requestCode : new int[]{111, 100}) {
            shadowOf(start).callOnActivityResult(requestCode, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.media/clip.mp4")));
            assertEquals(path, shadowOf(start).getNextStartedActivity().getStringExtra("uri"));
        }
        shadowOf(start).callOnActivityResult(111, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
        assertEquals(path, shadowOf(start).getNextStartedActivity().getStringExtra("uri"));
    }
}
