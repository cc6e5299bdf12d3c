/*
 * Each test drives a screen or the FFmpeg singleton, waits through TestMedia for a condition, then
 * checks the files written under external storage and the next started intent. setUp grants the
 * permissions the screens check before they do any work. The callback tests record handler calls
 * by name in calls, so their order can be compared with an expected list.
 */
package com.pribelio.glitchvideoeditorandeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.kbeanie.multipicker.api.entity.ChosenVideo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/** The FFmpeg work, on real media, through the screens that run it. */
@RunWith(RobolectricTestRunner.class)
public class FFmpegWorkTest {
    /**
     * JUnit builds a new instance for each test, so calls starts empty every time and storage is
     * read fresh.
     */
    private final File storage = Environment.getExternalStorageDirectory();
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        TestMedia.mediaDuration(3000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO); // as when a video was picked
    }

    @Test
    public void silentVideoOnNewInstallGetsSilentTrackThenOpensEditor() throws Exception {
        // The false argument builds a clip with no sound, the case that StartActivity pads with a
        // silent track before opening the editor.
        File clip = TestMedia.video(new File(storage, "DCIM"), "clip.mp4", 3, false);
        assertFalse(new File(storage, "VideoEditor").exists());
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        activity.pd.show(); // shown by onActivityResult while the picker answers
        activity.onVideosChosen(chosen(clip));
        ShadowActivity shadow = shadowOf(activity);
        // The mux runs in the background, so the test polls for the started activity instead of
        // checking at once.
        TestMedia.waitUntil(() -> shadow.peekNextStartedActivity() != null);
        File out = new File(storage, "VideoEditor/temp/vidsementara.mp4");
        Intent next = shadow.getNextStartedActivity();
        assertEquals(VideoEditorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(out.getAbsolutePath(), next.getStringExtra("uri"));
        // A duration within 0.2 s of 3 and an audio stream show that the silent track was added
        // without shortening the video.
        assertEquals(3.0, Double.parseDouble(TestMedia.probe(out, "", "format=duration")), 0.2);
        assertEquals("audio", TestMedia.probe(out, "a", "stream=codec_type"));
        // The dialog shown before the pick must be gone once the editor opens.
        assertFalse(activity.pd.isShowing());
    }

    @Test
    public void failedSilentTrackMuxToastsAndOpensNoEditor() throws Exception {
        File clip = new File(storage, "DCIM/clip.mp4");
        clip.getParentFile().mkdirs();
        // Text bytes under an .mp4 name make the mux fail. The failure path must close the dialog,
        // open no editor and show the Import failed toast.
        Files.write(clip.toPath(), "not a video".getBytes());
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        activity.pd.show();
        activity.onVideosChosen(chosen(clip));
        TestMedia.waitUntil(() -> !activity.pd.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Import failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoWithAudioOpensEditorDirectly() throws Exception {
        File clip = TestMedia.video(new File(storage, "DCIM"), "clip.mp4", 3, true);
        // What the device's retriever reads from the file.
        ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // No waiting here: when the video has audio the editor starts straight away, and no temp
        // copy is written.
        activity.onVideosChosen(chosen(clip));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoEditorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(clip.getAbsolutePath(), next.getStringExtra("uri"));
        assertFalse(new File(storage, "VideoEditor/temp/vidsementara.mp4").exists());
    }

    @Test
    public void exportMixesTwoSoundItemsIntoResultAndFinishes() throws Exception {
        EditVideoActivity activity = TestMedia.editor(TestMedia.video(new File(storage, "DCIM"), "clip.mp4", 3, true), 160, 120, 3000);
        waitForTimeline(activity);
        // The last argument goes out as the dur extra, the sound's length in milliseconds.
        addSound(activity, "Sounds/Cartoon/sfx_001_boing.mp3", "boing.mp3", 653);
        addSound(activity, "Sounds/Cinematic/sfx_001_rumble.mp3", "rumble.mp3", 1071);
        // A new sound item starts at 0 s. Moving the second one to 1.5 s makes the mix offset it.
        assertEquals(0f, activity.ImageArray3.get(0).getAwal(), 0.001f);
        activity.ImageArray3.get(1).setAwal(1.5f); // dragged to 1.5 s on the timeline
        activity.findViewById(R.id.iv_save).performClick();
        assertTrue(activity.progressExport.isShowing());
        // The export runs FFmpeg in the background and finishes the activity on success, so the
        // test waits frame by frame until isFinishing.
        TestMedia.waitFrames(activity::isFinishing);
        File result = new File(storage, "VideoEditor/temp/result.mp4");
        // The mix's path is handed on through MyApplication; VideoEditorActivity.saveVideo reads
        // it from there later.
        assertEquals(result.getAbsolutePath(), ((MyApplication) activity.getApplication()).getSoundPath());
        assertEquals("audio", TestMedia.probe(result, "a", "stream=codec_type"));
        // the mix lasts as long as the video's audio, past the end of the first item (0.65 s)
        assertEquals(3.0, Double.parseDouble(TestMedia.probe(result, "a", "stream=duration")), 0.1);
        assertFalse(activity.progressExport.isShowing());
    }

    @Test
    public void exportWithoutSoundItemsFinishesAtOnceWithoutFfmpeg() throws Exception {
        EditVideoActivity activity = TestMedia.editor(TestMedia.video(new File(storage, "DCIM"), "clip.mp4", 3, true), 160, 120, 3000);
        activity.findViewById(R.id.iv_save).performClick();
        // With no sound items the save finishes at once and leaves the sound path empty. saveVideo
        // then keeps the video's own audio.
        assertTrue(activity.isFinishing());
        assertFalse(activity.progressExport.isShowing());
        assertEquals("", ((MyApplication) activity.getApplication()).getSoundPath());
        assertFalse(new File(storage, "VideoEditor/temp/result.mp4").exists());
    }

    @Test
    public void timelineShowsOneThumbnailPerSecondAt240TierAndTheButtons() throws Exception {
        File clip = TestMedia.video(new File(storage, "DCIM"), "clip.mp4", 3, true);
        File big = new File(clip.getParentFile(), "big.mp4");
        // 2.5 s long: the last half second gets a thumbnail of its own
        assertEquals(0, new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-i", clip.getPath(), "-t", "2.5", "-s", "480x360",
                "-c:v", "mpeg4", big.getPath()).inheritIO().start().waitFor());
        EditVideoActivity activity = TestMedia.editor(big, 480, 360, 3000);
        // The play button stays hidden until the timeline is built. The loop at the end checks
        // that it and the tools have become visible.
        assertEquals(View.INVISIBLE, activity.tvPlay.getVisibility());
        waitForTimeline(activity);
        // The count rounds up: 0 to 1 s, 1 to 2 s and 2 to 2.5 s each get a thumbnail.
        assertEquals(3, activity.ImageArray.size());
        for (int i = 0; i < 3; i++) {
            Bitmap thumb = ((BitmapDrawable) activity.ImageArray.get(i).getDrawable()).getBitmap();
            // A 480x360 source gives 240x180 thumbnails, half of each side, so the 4:3 ratio is
            // kept.
            assertEquals(240, thumb.getWidth());
            assertEquals(180, thumb.getHeight());
        }
        for (int id : new int[]{R.id.tv_play, R.id.iv_texttool, R.id.iv_musictool, R.id.iv_music2tool, R.id.iv_recordtool}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }

    // The FFmpeg stand-in's own contract (job 5).

    @Test
    public void secondExecuteWhileOneRunsIsRefused() throws Exception {
        FFmpeg ffmpeg = FFmpeg.getInstance(RuntimeEnvironment.getApplication());
        // A one-second generated tone decoded to the null output keeps FFmpeg busy long enough for
        // the second call to collide with it.
        ffmpeg.execute(new String[]{"-f", "lavfi", "-i", "sine=duration=1", "-f", "null", "-"}, recorder());
        assertThrows(FFmpegCommandAlreadyRunningException.class,
                () -> ffmpeg.execute(new String[]{"-version"}, new ExecuteBinaryResponseHandler()));
        TestMedia.waitUntil(() -> calls.contains("finish"));
        // The refused call adds no callbacks, so only the first command's success and finish are
        // recorded.
        assertEquals(Arrays.asList("success", "finish"), calls);
    }

    @Test
    public void failingCommandEndsInFailureThenFinish() throws Exception {
        // A missing input file makes FFmpeg exit with an error, which reaches onFailure before
        // onFinish.
        FFmpeg.getInstance(RuntimeEnvironment.getApplication()).execute(new String[]{"-i", "/no/such.mp4"}, recorder());
        TestMedia.waitUntil(() -> calls.contains("finish"));
        assertEquals(Arrays.asList("failure", "finish"), calls);
    }

    @Test
    public void loadBinaryFailsWhenFfmpegIsMissing() throws Exception {
        // The property points the binary lookup at a path that does not exist. The finally block
        // clears it so later tests use the normal binary.
        System.setProperty("ffmpeg.binary", "/no/such/ffmpeg");
        try {
            FFmpeg.getInstance(RuntimeEnvironment.getApplication()).loadBinary(new LoadBinaryResponseHandler() {
                @Override public void onSuccess() { calls.add("success"); }
                @Override public void onFailure() { calls.add("failure"); }
                @Override public void onFinish() { calls.add("finish"); }
            });
            TestMedia.waitUntil(() -> calls.contains("finish"));
        } finally {
            System.clearProperty("ffmpeg.binary");
        }
        assertEquals(Arrays.asList("failure", "finish"), calls);
    }

    private ExecuteBinaryResponseHandler recorder() {
        return new ExecuteBinaryResponseHandler() {
            @Override public void onSuccess(String message) { calls.add("success"); }
            @Override public void onFailure(String message) { calls.add("failure"); }
            @Override public void onFinish() { calls.add("finish"); }
        };
    }

    /**
     * A one-item list carrying only the original path of the picked file.
     */
    private static List<ChosenVideo> chosen(File clip) {
        ChosenVideo video = new ChosenVideo();
        video.setOriginalPath(clip.getAbsolutePath());
        return Collections.singletonList(video);
    }

    /** Waits until all three thumbnails hold their own frame (the last frame replaces frame 0's). */
    private static void waitForTimeline(EditVideoActivity activity) throws InterruptedException {
        // The check compares references, not pixels: a different Bitmap object in slot 2 than in
        // slot 0 shows the last frame has been filled in.
        TestMedia.waitFrames(() -> activity.ImageArrayBit.size() == 3 && activity.ImageArrayBit.get(2) != activity.ImageArrayBit.get(0));
    }

    /** The sound tool's pick, answered as VideoAddSoundActivity answers. */
    private static void addSound(EditVideoActivity activity, String asset, String name, int ms) {
        activity.findViewById(R.id.iv_musictool).performClick();
        // The target of the start is checked before its result is faked, so a tool that opens the
        // wrong screen fails here.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoAddSoundActivity.class.getName(), pick.getComponent().getClassName());
        // result carries the asset path, result2 the display name and dur the length in
        // milliseconds.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("result", asset).putExtra("result2", name).putExtra("dur", ms));
    }
}
