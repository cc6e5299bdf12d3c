/*
 * Checks EditVideoActivity's three sound tools on a generated 2 s clip: the music picker, the
 * recorder screen and the sound list. Each returns through the editor's activity result and should
 * end as an item in ImageArray3 pointing at a copy under VideoEditor/temp. Every test builds the
 * editor through editor(), clicks a tool, takes the launched intent from the shadow, answers it
 * with receiveResult, then compares the copied bytes and the item's width. Durations come from the
 * shadow player and retriever, which setUp fixes at PLAYER_MS.
 */
package com.pribelio.glitchvideoeditorandeffects;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribelio.glitchvideoeditorandeffects.custom.CustomLayout;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** EditVideoActivity's sound tools: music picker, recorder (AudioRecordActivity), sound list (VideoAddSoundActivity). */
@RunWith(RobolectricTestRunner.class)
public class SoundToolsTest {
    /** What the device's player reports for every medium here (the video is as long). */
    private static final int PLAYER_MS = 2000;

    /**
     * Copies of every added sound are expected here, whatever folder the source came from.
     */
    private final File temp = new File(Environment.getExternalStorageDirectory(), "VideoEditor/temp");

    @Before
    public void setUp() {
        // Every shadow MediaPlayer reports 2000 ms, so the sound list's "dur" and the widths of
        // recorded and listed items come out at 2 s.
        TestMedia.mediaDuration(PLAYER_MS);
        // The editor's watermark animations restart each other forever: frames come only as
        // time is idled, else no idle would return.
        ShadowChoreographer.setPaused(true);
    }

    /** The editor on a real 2 s video, once its first thumbnail has shown the tool buttons. */
    private static EditVideoActivity editor() throws Exception {
        // The clip is 2 s and the editor is told the same PLAYER_MS, so player and retriever agree
        // on its length.
        File video = TestMedia.video(Environment.getExternalStorageDirectory(), "clip.mp4", 2, true);
        EditVideoActivity edit = TestMedia.editor(video, 160, 120, PLAYER_MS);
        // The tool buttons show only once frames run, so waitFrames keeps advancing the paused
        // Choreographer until they are visible.
        TestMedia.waitFrames(() -> edit.findViewById(R.id.iv_music2tool).getVisibility() == View.VISIBLE);
        return edit;
    }

    /** Sound item index holds file and is as wide as its duration: 70 dp per second. */
    private static void assertSoundItem(EditVideoActivity edit, int index, File file, int durationMs) {
        CustomLayout item = edit.ImageArray3.get(index);
        assertEquals(file.getAbsolutePath(), item.getPath());
        // Width is dpToPx(70) * ms / 1000 cast to int; for example at 2 px per dp a 1500 ms sound
        // is 140 * 1.5 = 210 px.
        assertEquals((int) (EditVideoActivity.dpToPx(edit, 70) * durationMs / 1000f), item.getLayoutParams().width);
    }

    private static byte[] bytes(File file) throws Exception {
        return Files.readAllBytes(file.toPath());
    }

    @Test
    public void musicToolAddsEachPickedFileAsNumberedCopy() throws Exception {
        EditVideoActivity edit = editor();
        for (int n = 0; n < 2; n++) {
            edit.findViewById(R.id.iv_music2tool).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
            // The picker must be started with request code 9777 for its result to be routed back.
            assertEquals(9777, pick.requestCode);
            // Song n lasts n + 1 seconds, so the two items get different widths.
            File song = TestMedia.audio(new File(Environment.getExternalStorageDirectory(), "Music"), "song" + n + ".mp3", n + 1);
            // ffprobe's duration in seconds turned into rounded milliseconds, so a value such as
            // 1.0449 becomes 1045.
            int ms = Math.round(Float.parseFloat(TestMedia.probe(song, "", "format=duration")) * 1000);
            // The device's answer for the picker's copy in the app's files.
            ShadowMediaMetadataRetriever.addMetadata(new File(edit.getFilesDir(), song.getName()).getAbsolutePath(),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
            // The result holds the original song's file URI; the copy's number follows n, so the
            // second pick writes externalfile1.mp3.
            shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(song)));
            // An effectively final copy of the count, since the lambda below cannot capture the
            // changing n.
            int items = n + 1;
            TestMedia.waitFrames(() -> edit.ImageArray3.size() == items);
            File copy = new File(temp, "externalfile" + n + ".mp3");
            assertArrayEquals(bytes(song), bytes(copy));
            assertSoundItem(edit, n, copy, ms);
        }
        // jumlahExternal must have counted both picks.
        assertEquals(2, ((MyApplication) edit.getApplication()).jumlahExternal);
    }

    @Test
    public void recordToolAddsRecordingAndBackingOutAddsNothing() throws Exception {
        EditVideoActivity edit = editor();
        // The recorder must be started with request code 3.
        edit.findViewById(R.id.iv_recordtool).performClick();
        ShadowActivity.IntentForResult record = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(3, record.requestCode);
        // The recorder is built from the very intent the editor started, so any extras it carries
        // reach it.
        AudioRecordActivity recorder = Robolectric.buildActivity(AudioRecordActivity.class, record.intent).setup().get();
        recorder.findViewById(R.id.tv_record).performClick();
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.tv_stoprecord).getVisibility());
        // The microphone's sound, where the recorder writes it.
        File recording = TestMedia.audio(temp, "record.m4a", 2);
        // The file exists before the stop click, so the path returned in "result" names a real
        // sound.
        recorder.findViewById(R.id.tv_stoprecord).performClick();
        assertTrue(recorder.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        Intent result = shadowOf(recorder).getResultIntent();
        assertEquals(recording.getAbsolutePath(), result.getStringExtra("result"));
        shadowOf(edit).receiveResult(record.intent, Activity.RESULT_OK, result);
        // Even an .m4a recording is copied as externalfile0.mp3, and its width uses PLAYER_MS
        // because the copy's length comes from the shadow player.
        File copy = new File(temp, "externalfile0.mp3");
        assertArrayEquals(bytes(recording), bytes(copy));
        assertSoundItem(edit, 0, copy, PLAYER_MS);

        // Backing out returns RESULT_CANCELED, and the editor's list must stay at the one earlier
        // item.
        edit.findViewById(R.id.iv_recordtool).performClick();
        record = shadowOf(edit).getNextStartedActivityForResult();
        recorder = Robolectric.buildActivity(AudioRecordActivity.class, record.intent).setup().get();
        recorder.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(recorder).getResultCode());
        shadowOf(edit).receiveResult(record.intent, Activity.RESULT_CANCELED, shadowOf(recorder).getResultIntent());
        assertEquals(1, edit.ImageArray3.size());
    }

    @Test
    public void soundListShowsEachTabPlaysAndReturnsPickedSound() throws Exception {
        EditVideoActivity edit = editor();
        // The sound list must be started with request code 1.
        edit.findViewById(R.id.iv_musictool).performClick();
        ShadowActivity.IntentForResult open = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(1, open.requestCode);
        VideoAddSoundActivity sounds = Robolectric.buildActivity(VideoAddSoundActivity.class, open.intent).setup().get();
        RecyclerView list = sounds.findViewById(R.id.rv_effect);
        String tab = null;
        String[] files = null;
        // Each tab's label names its folder under Sounds, and the list must show exactly one row
        // per file there.
        for (int id : new int[]{R.id.tv_cartoon, R.id.tv_cinematic, R.id.tv_games, R.id.tv_human, R.id.tv_industrial}) {
            sounds.findViewById(id).performClick();
            // Lets delayed main-looper work run so the rows exist before they are counted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            tab = ((TextView) sounds.findViewById(id)).getText().toString();
            files = sounds.getAssets().list("Sounds/" + tab);
            assertTrue(tab, files.length > 0);
            assertEquals(tab, files.length, list.getChildCount());
            for (int i = 0; i < files.length; i++) {
                // The list drops the first 8 characters of each file name.
                assertEquals(files[i].substring(8), ((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
            }
        }
        // After the loop the list shows the last tab, so tab and files refer to it for the pick
        // below.
        View row = list.getChildAt(0);
        View play = row.findViewById(R.id.iv_lock);
        View pause = row.findViewById(R.id.img_pause);
        play.performClick();
        assertEquals(View.INVISIBLE, play.getVisibility());
        assertEquals(View.VISIBLE, pause.getVisibility());
        pause.performClick();
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.INVISIBLE, pause.getVisibility());

        // Picking returns the shadow player's duration, the asset path and the shown name; the
        // editor then copies the asset to temp under that shown name.
        row.findViewById(R.id.iv_lock2).performClick();
        assertTrue(sounds.isFinishing());
        Intent result = shadowOf(sounds).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(sounds).getResultCode());
        assertEquals(PLAYER_MS, result.getIntExtra("dur", 0));
        assertEquals("Sounds/" + tab + "/" + files[0], result.getStringExtra("result"));
        assertEquals(files[0].substring(8), result.getStringExtra("result2"));
        shadowOf(edit).receiveResult(open.intent, Activity.RESULT_OK, result);
        File copy = new File(temp, files[0].substring(8));
        assertArrayEquals(sounds.getAssets().open("Sounds/" + tab + "/" + files[0]).readAllBytes(), bytes(copy));
        assertSoundItem(edit, 0, copy, PLAYER_MS);
    }
}
