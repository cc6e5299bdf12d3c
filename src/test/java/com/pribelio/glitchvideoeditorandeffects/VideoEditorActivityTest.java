/*
 * Checks VideoEditorActivity, and its hand-offs to EditVideoActivity and ShareVideoActivity, with
 * the shared MyApplication as the store between screens. Tests seed or read that store's overlay
 * URI, image filter, sound path and item lists. They open a screen with a video path in the "uri"
 * extra, then compare the preview's filters and the app's fields. Effect, filter and overlay rows
 * are driven by real tap events on their RecyclerViews, and a save is followed until its dialog
 * closes, with the output probed one stream at a time.
 */
package com.pribelio.glitchvideoeditorandeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribelio.glitchvideoeditorandeffects.custom.CustomLayout;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.wysaid.view.VideoPlayerGLSurfaceView2;

@RunWith(RobolectricTestRunner.class)
public class VideoEditorActivityTest {
    private MyApplication app;
    private File dir;

    @Before
    public void setUp() {
        TestMedia.mediaDuration(3000);
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // Test clips and files go in an "in" folder on external storage; save output goes
        // elsewhere.
        dir = new File(Environment.getExternalStorageDirectory(), "in");
    }

    private static <T extends Activity> T open(Class<T> type, File video) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra("uri", video.getAbsolutePath());
        // setup() carries the activity through create, start and resume, and idling then runs
        // whatever those steps posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private VideoEditorActivity openEditor() throws Exception {
        return open(VideoEditorActivity.class, TestMedia.video(dir, "clip.mp4", 2, false));
    }

    /** A finger tap (down, up) at the centre of the row's item at position. */
    private static void tap(RecyclerView row, int position) {
        // findViewByPosition returns only laid-out items, so the position must be on screen.
        View child = row.getLayoutManager().findViewByPosition(position);
        float x = (child.getLeft() + child.getRight()) / 2f;
        float y = (child.getTop() + child.getBottom()) / 2f;
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // UP comes 50 ms after DOWN at the same point, making a plain tap; these events are not
        // recycled.
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(RecyclerView row, int position) {
        return ((TextView) row.getLayoutManager().findViewByPosition(position).findViewById(R.id.title)).getText().toString();
    }

    private static VideoPlayerGLSurfaceView2 preview(Activity activity) {
        return activity.findViewById(R.id.videoGLSurfaceView);
    }

    @Test
    public void newVideoStartsWithEmptyEditAndPreviewFollowsTheStoredLook() throws Exception {
        // what the edit of an earlier video left
        app.setOverlayUri("file:///android_asset/effect/rgb_shift.gif");
        app.setImageFilter("file:///android_asset/filter/cool.png");
        app.setSoundPath("/earlier/result.mp4");
        app.getTextArray().add(new TextView(app));
        app.getArrayimg().add(new CustomLayout(app));
        app.getArrayimg2().add(new CustomLayout(app));
        // Whatever this state held, the new video's editor must start from nothing.
        Intent intent = new Intent(app, VideoEditorActivity.class)
                .putExtra("uri", TestMedia.video(dir, "clip.mp4", 2, false).getAbsolutePath());
        ActivityController<VideoEditorActivity> controller = Robolectric.buildActivity(VideoEditorActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        VideoPlayerGLSurfaceView2 preview = preview(controller.get());
        assertTrue(preview.getPlayer().isPlaying());
        assertEquals("", preview.getVideoFilter());
        assertEquals("", preview.getImageFilter());
        assertEquals(1f, preview.getAlphaEffect(), 0f);
        // Joined, the three strings give "" only when each one is empty, so one assertion covers
        // all three.
        assertEquals("", app.getOverlayUri() + app.getImageFilter() + app.getSoundPath());
        assertTrue(app.getTextArray().isEmpty() && app.getArrayimg().isEmpty() && app.getArrayimg2().isEmpty());

        // the text & sound editor sets a look, then clears its overlay: back here the preview follows
        app.setOverlayUri("file:///android_asset/video/a.ts");
        app.setImageFilter("file:///android_asset/filter/cool.png");
        // pause() then resume() reruns onResume, where the preview takes up whatever the app holds
        // now.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        preview = preview(controller.get());
        assertEquals("file:///android_asset/video/a.ts", preview.getVideoFilter());
        assertEquals("file:///android_asset/filter/cool.png", preview.getImageFilter());
        app.setOverlayUri("");
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", preview.getVideoFilter());

        // recreated from saved state, the edit goes on
        controller.recreate();
        // After recreation, the image filter set above is still there; it is not cleared as on a
        // first open.
        assertEquals("file:///android_asset/filter/cool.png", app.getImageFilter());

        Intent noUri = new Intent(app, VideoEditorActivity.class);
        // Without a "uri" extra, create alone already leaves the activity finishing.
        assertTrue(Robolectric.buildActivity(VideoEditorActivity.class, noUri).create().get().isFinishing());
        // The text & sound editor too, and nothing it would post runs.
        EditVideoActivity editor = Robolectric.buildActivity(EditVideoActivity.class, noUri).create().get();
        // Three seconds of looper time give any delayed work the chance to run; the test passes
        // only if none of it fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void effectTapStoresItsUriAndNoneClearsIt() throws Exception {
        VideoEditorActivity activity = openEditor();
        RecyclerView row = activity.findViewById(R.id.recycler_view_effect);
        String[] files = activity.getAssets().list("effect");
        // The row has one item more than there are effect assets: "None" at 0, then asset i at i +
        // 1. So position 2 shows files[1] without its .gif.
        assertEquals(files.length + 1, row.getAdapter().getItemCount());
        assertEquals("None", title(row, 0));
        assertEquals(files[1].replace(".gif", ""), title(row, 2));

        tap(row, 2);
        assertEquals(2, activity.effectAdapter.selected);
        assertEquals("file:///android_asset/effect/" + files[1], app.getOverlayUri());
        assertEquals(app.getOverlayUri(), preview(activity).getVideoFilter());

        tap(row, 0);
        // Tapping None selects position 0 and empties both the stored URI and the preview's
        // filter.
        assertEquals(0, activity.effectAdapter.selected);
        assertEquals("", app.getOverlayUri());
        assertEquals("", preview(activity).getVideoFilter());
    }

    @Test
    public void filterTapStoresItsImageFilter() throws Exception {
        VideoEditorActivity activity = openEditor();
        RecyclerView row = activity.findViewById(R.id.recycler_view_filter);
        String[] files = activity.getAssets().list("filter");
        assertEquals(files.length + 1, row.getAdapter().getItemCount());
        // As in the effect row, a leading item comes first, so position 1 is the first filter
        // asset.
        assertEquals(files[0].replace(".png", ""), title(row, 1));

        tap(row, 1);
        assertEquals(1, activity.filterAdapter.selected);
        assertEquals("file:///android_asset/filter/" + files[0], app.getImageFilter());
        assertEquals(app.getImageFilter(), preview(activity).getImageFilter());
    }

    @Test
    public void textAndSoundOpensEditorWhoseBackReturnsHere() throws Exception {
        File video = TestMedia.video(dir, "clip.mp4", 1, false);
        VideoEditorActivity activity = open(VideoEditorActivity.class, video);
        activity.findViewById(R.id.tv_textsound).performClick();
        // The button starts the editor with the same video path in "uri".
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), next.getStringExtra("uri"));

        EditVideoActivity editor = Robolectric.buildActivity(EditVideoActivity.class, next).setup().get();
        // Back starts VideoEditorActivity again; with singleTask launch mode, that start reaches
        // the existing instance.
        editor.findViewById(R.id.iv_back).performClick();
        assertEquals(VideoEditorActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        ActivityInfo info = activity.getPackageManager().getActivityInfo(
                new ComponentName(activity, VideoEditorActivity.class), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
    }

    /** Save; returns the file that the share screen opens with. */
    private static File save(VideoEditorActivity activity) throws Exception {
        activity.findViewById(R.id.iv_save).performClick();
        // Waits until the latest dialog, the one shown while saving, is dismissed.
        TestMedia.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareVideoActivity.class.getName(), share.getComponent().getClassName());
        return new File(share.getStringExtra("uri"));
    }

    @Test
    public void saveMuxesTheSoundOfTheLastExportAndOpensShareOrToastsOnFailure() throws Exception {
        File sound = TestMedia.video(dir, "sound.mp4", 3, true);
        File clip = TestMedia.video(dir, "clip.mp4", 2, true);
        VideoEditorActivity activity = open(VideoEditorActivity.class, clip);
        // the text & sound editor's export handed a sound item and its mix on
        app.setSoundPath(sound.getAbsolutePath());
        app.getArrayimg2().add(new CustomLayout(app));
        File out = save(activity);
        // The output lands in a VideoEditor folder on external storage, as an .mp4 file.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "VideoEditor"), out.getParentFile());
        assertTrue(out.getName().endsWith(".mp4"));
        // The probe lists one codec type per line, so the output has exactly one video stream and
        // one audio stream.
        assertEquals("video\naudio", TestMedia.probe(out, "", "stream=codec_type"));
        // The video stream matches the clip's codec, size and duration, and the audio stream
        // matches the sound file's.
        assertEquals(TestMedia.probe(clip, "v", "stream=codec_name,width,height,duration"),
                TestMedia.probe(out, "v", "stream=codec_name,width,height,duration"));
        assertEquals(TestMedia.probe(sound, "a", "stream=codec_name,duration"),
                TestMedia.probe(out, "a", "stream=codec_name,duration"));

        // an export without sound items: the video keeps its own audio
        app.getArrayimg2().clear();
        out = save(activity);
        assertEquals(TestMedia.probe(clip, "a", "stream=codec_name,duration"),
                TestMedia.probe(out, "a", "stream=codec_name,duration"));

        // A text file opened as the video makes the save fail.
        File text = new File(dir, "notes.txt");
        try (FileWriter w = new FileWriter(text)) {
            w.write("not a video");
        }
        VideoEditorActivity broken = open(VideoEditorActivity.class, text);
        broken.findViewById(R.id.iv_save).performClick();
        TestMedia.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Save failed", ShadowToast.getTextOfLatestToast());
        // On failure a toast says so, and no share screen starts.
        assertNull(shadowOf(broken).getNextStartedActivity());
    }

    @Test
    public void overlayTapOnEditorGivesTheLookToShare() throws Exception {
        File video = TestMedia.video(dir, "clip.mp4", 1, false);
        EditVideoActivity editor = open(EditVideoActivity.class, video);
        // the overlay row is built in onCreate; the timeline thumbnails (after 200 ms) are not needed
        RecyclerView row = editor.findViewById(R.id.recycler_view_overlay);
        // The overlay row lists the img assets plus a leading item, as the other rows do.
        String[] images = editor.getAssets().list("img");
        assertEquals(images.length + 1, row.getAdapter().getItemCount());

        tap(row, 2);
        // Tapping img asset i at position i + 1 stores the .ts file of the same name under video/,
        // not the png.
        String uri = "file:///android_asset/video/" + images[1].replace(".png", ".ts");
        assertEquals(2, editor.overlaySelected);
        assertEquals(uri, app.getOverlayUri());
        assertEquals(uri, preview(editor).getVideoFilter());

        // ShareVideoActivity, opened on the same clip, plays with the overlay that the editor
        // stored and stays open.
        ShareVideoActivity share = open(ShareVideoActivity.class, video);
        assertTrue(preview(share).getPlayer().isPlaying());
        assertEquals(uri, preview(share).getVideoFilter());
        assertFalse(share.isFinishing());
    }
}
