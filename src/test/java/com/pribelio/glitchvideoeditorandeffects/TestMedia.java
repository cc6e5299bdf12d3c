package com.pribelio.glitchvideoeditorandeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Real media made with Debian's ffmpeg, and waits that let the main looper run. */
final class TestMedia {
    private TestMedia() {
    }

    /** A small mp4 of the given length, with a sine audio track when audio is true. */
    static File video(File dir, String name, int seconds, boolean audio) throws Exception {
        dir.mkdirs();
        File out = new File(dir, name);
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-v", "error",
                "-f", "lavfi", "-i", "testsrc=duration=" + seconds + ":size=160x120:rate=10"));
        if (audio) {
            cmd.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=duration=" + seconds, "-c:a", "aac"));
        }
        cmd.addAll(Arrays.asList("-c:v", "mpeg4", "-pix_fmt", "yuv420p", out.getAbsolutePath()));
        assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
        return out;
    }

    /** A small sine sound of the given length; the name's extension (.mp3, .m4a) picks the format. */
    static File audio(File dir, String name, int seconds) throws Exception {
        dir.mkdirs();
        File out = new File(dir, name);
        assertEquals(0, new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i",
                "sine=duration=" + seconds, out.getAbsolutePath()).inheritIO().start().waitFor());
        return out;
    }

    /** ffprobe's answer for one stream entry, e.g. ("a", "codec_type") or ("", "format=duration"). */
    static String probe(File file, String streams, String entries) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffprobe", "-v", "error"));
        if (!streams.isEmpty()) {
            cmd.addAll(Arrays.asList("-select_streams", streams));
        }
        cmd.addAll(Arrays.asList("-show_entries", entries, "-of", "default=nw=1:nk=1", file.getAbsolutePath()));
        Process p = new ProcessBuilder(cmd).start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        p.waitFor();
        return out;
    }

    /** Every MediaPlayer data source plays for durationMs under Robolectric. */
    static void mediaDuration(int durationMs) {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    /** Runs the main looper until the condition holds (background threads post to it). */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * EditVideoActivity on a w x h video of durationMs, with what the device's retriever reads
     * from it: its size and length, and frames at the start (getFrameAtTime() asks for time 1
     * here) and the middle (ThumbnailUtils).
     */
    static EditVideoActivity editor(File video, int w, int h, int durationMs) {
        String path = video.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + w);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + h);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + durationMs);
        for (long us : new long[]{1, durationMs * 500L}) {
            ShadowMediaMetadataRetriever.addFrame(path, us, Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
        }
        // Its watermark animations restart each other forever: with frames that advance the clock
        // by themselves no idle would return, so frames come only as time is idled (waitFrames).
        ShadowChoreographer.setPaused(true);
        return Robolectric.buildActivity(EditVideoActivity.class, new Intent().putExtra("uri", path)).setup().get();
    }

    /** waitUntil, letting time pass in small steps so that the paused Choreographer's frames come. */
    static void waitFrames(BooleanSupplier condition) throws InterruptedException {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return condition.getAsBoolean();
        });
    }
}
