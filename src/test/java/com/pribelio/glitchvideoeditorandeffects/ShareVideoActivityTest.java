/*
 * Drives ShareVideoActivity under Robolectric on a real 3 s clip saved under VideoEditor. It
 * checks the media scan and toast on open, that each share control sends a chooser with a content
 * URI, the gallery prompts leading to rating or mail, and playback of text and sound timeline
 * items. Every test opens the screen through controller(), which builds the activity with the
 * clip's path as the "uri" extra and then drains the main looper. Timeline items and the look
 * reach the activity through the shared MyApplication, so their setters must run before open().
 */
package com.pribelio.glitchvideoeditorandeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pribelio.glitchvideoeditorandeffects.custom.CustomLayout;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareVideoActivityTest {
    /**
     * The same application object every activity built here sees, so values set on it before
     * open() are what the screen starts with.
     */
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    private File video;

    @Before
    public void saveVideo() throws Exception {
        // Every shadow MediaPlayer source reports 3000 ms, matching the 3-second clip made next,
        // so the player's end of playback lines up with the file.
        TestMedia.mediaDuration(3000);
        // The clip goes under VideoEditor in external storage because the toast text and the
        // provider URI path asserted below both end in VideoEditor/clip.mp4.
        video = TestMedia.video(new File(Environment.getExternalStorageDirectory(), "VideoEditor"), "clip.mp4", 3, true);
    }

    /**
     * Returns only the started activity; tests that need pause and resume keep the controller
     * instead.
     */
    private ShareVideoActivity open() {
        return controller().get();
    }

    private ActivityController<ShareVideoActivity> controller() {
        Intent intent = new Intent(app, ShareVideoActivity.class).putExtra("uri", video.getAbsolutePath());
        // setup() takes the activity through create, start and resume; the idle afterwards runs
        // whatever it posted while starting, so toasts and scanner records exist before any
        // assertion.
        ActivityController<ShareVideoActivity> controller = Robolectric.buildActivity(ShareVideoActivity.class, intent).setup();
        idle();
        return controller;
    }

    private static void idle() {
        // Runs every message already due on the main looper without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savedVideoIsRegisteredAndShown() {
        ShareVideoActivity activity = open();
        // The scanner shadow keeps each path and MIME type handed to it; exactly one of each means
        // the saved clip is registered once.
        assertEquals(Collections.singleton(video.getAbsolutePath()), ShadowMediaScannerConnection.getSavedPaths());
        assertEquals(Collections.singleton("video/mp4"), ShadowMediaScannerConnection.getSavedMimeTypes());
        assertEquals("Saved : VideoEditor/clip.mp4", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.adView)).getChildCount());

        // Built with create() only and no "uri" extra; the activity is expected to finish itself
        // during creation rather than go on without a video.
        ShareVideoActivity noUri = Robolectric.buildActivity(ShareVideoActivity.class, new Intent(app, ShareVideoActivity.class)).create().get();
        assertTrue(noUri.isFinishing());
    }

    @Test
    public void everyShareControlOpensChooserWithProviderUri() {
        ShareVideoActivity activity = open();
        // The five controls, the generic share button among them, are expected to behave alike:
        // each click must leave exactly one chooser.
        for (int id : new int[] {R.id.facebook, R.id.instagram, R.id.whats_app, R.id.ly_youtube, R.id.share}) {
            activity.findViewById(id).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent from its own click.
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // The stream must be a content URI under the app's provider authority, with read
            // permission granted, so the receiving app can open the file.
            assertEquals("content", uri.getScheme());
            assertEquals("com.pribelio.glitchvideoeditorandeffects.provider", uri.getAuthority());
            assertTrue(uri.getPath(), uri.getPath().endsWith("/VideoEditor/clip.mp4"));
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        }
    }

    /** Taps the gallery control and answers the prompts in turn; returns the prompt's last message. */
    private String gallery(ShareVideoActivity activity, int... answers) {
        // For each answer the newest dialog's message is read before its button is clicked, so
        // with two answers the text of the second prompt is returned; with no answers the result
        // is null.
        activity.findViewById(R.id.ly_gallery).performClick();
        idle();
        String message = null;
        for (int answer : answers) {
            // The idle after the previous click has run the posted work, so the latest dialog is
            // the prompt that click opened.
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
            dialog.getButton(answer).performClick();
            idle();
        }
        return message;
    }

    @Test
    public void galleryPromptsLeadToRatingOrFeedback() {
        // Two positive answers end on the rating question, show the "Saved to Gallery" toast and
        // start a market-scheme view of the app's store page.
        ShareVideoActivity activity = open();
        assertEquals("Would you mind taking a moment to rate our app?",
                gallery(activity, AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_POSITIVE));
        assertEquals("Saved to Gallery", ShadowToast.getTextOfLatestToast());
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), shadowOf(activity).getNextStartedActivity().getData());

        // No market app: the rating goes to the web address.
        shadowOf(app).checkActivities(true);
        // With checkActivities on, starting an intent that nothing resolves fails, so only this
        // web intent, registered below with a made-up browser entry, can start.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        gallery(activity, AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_POSITIVE);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
        // Switched off again so the mail chooser below starts without a resolver entry.
        shadowOf(app).checkActivities(false);

        // A negative first answer leaves the rating path; the prompt it answered is returned, and
        // the result is a chooser wrapping a message/rfc822 intent to one address.
        assertEquals("Do you like Glitch Art?", gallery(activity, AlertDialog.BUTTON_NEGATIVE));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals(1, mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length);
    }

    /** A sound item of the timeline that counts its starts, at the video's position. */
    private static class Sound extends CustomLayout {
        /**
         * Player position in ms at each playAudio call; its size is the number of starts.
         */
        final ArrayList<Integer> startedAt = new ArrayList<>();
        /**
         * One-element holder filled after open(), because each sound is built before the activity
         * exists yet reads that activity's player when it plays.
         */
        final ShareVideoActivity[] screen;
        /**
         * Set by killMediaPlayer and cleared by playAudio, so it tells whether the last event was
         * a release.
         */
        boolean released;

        Sound(ShareVideoActivity[] screen, float awal) {
            // Each item plays a real asset file for 0.5 s; the tests expect its start position to
            // fall in the half second after awal seconds.
            super(RuntimeEnvironment.getApplication());
            this.screen = screen;
            setPath(new File("src/main/assets/Sounds/Cartoon/sfx_001_boing.mp3").getAbsolutePath());
            setAwal(awal);
            setDuration(0.5f);
        }

        @Override
        public void playAudio(String audioPath) throws Exception {
            // The real player starts first, then the video's position at that moment is recorded.
            super.playAudio(audioPath);
            released = false;
            startedAt.add(screen[0].mPlayerView.getPlayer().getCurrentPosition());
        }

        @Override
        public void killMediaPlayer() {
            super.killMediaPlayer();
            released = true;
        }
    }

    /** A text item of the timeline whose bitmap (the editor's preview size) is described by its words. */
    private static CustomLayout text(String words, float awal, float duration) {
        // Robolectric's bitmap shadow keeps a description, and drawing this bitmap into another
        // adds its words there; frame() reads that to learn which texts were drawn.
        CustomLayout item = new CustomLayout(RuntimeEnvironment.getApplication());
        // 360 x 270 is the size frame() asserts for the shown bitmap.
        Bitmap bitmap = Bitmap.createBitmap(360, 270, Bitmap.Config.ARGB_8888);
        shadowOf(bitmap).setDescription(words);
        item.setBitmap(bitmap);
        item.setAwal(awal);
        item.setDuration(duration);
        return item;
    }

    /** What the view over the preview shows: the description of the frame's bitmap. */
    private static String frame(ShareVideoActivity activity) {
        // Fails with a cast error if the preview overlay holds no BitmapDrawable, and fails the
        // asserts if its size differs from 360 x 270.
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.video)).getDrawable()).getBitmap();
        assertEquals(360, shown.getWidth());
        assertEquals(270, shown.getHeight());
        return shadowOf(shown).getDescription();
    }

    @Test
    public void playFollowsLookDrawsTextsInTheirSpansAndStartsSoundsOnce() {
        app.setOverlayUri("file:///android_asset/effect/rgb_shift.gif");
        app.setImageFilter("file:///android_asset/filter/warm.png");
        ShareVideoActivity[] screen = new ShareVideoActivity[1];
        Sound early = new Sound(screen, 0.5f), late = new Sound(screen, 1.5f);
        app.setArrayimg2(new ArrayList<>(Arrays.asList(early, late)));
        app.setArrayimg(new ArrayList<>(Arrays.asList(text("Hello", 0.8f, 1.2f), text("World", 2.2f, 0.4f))));
        ShareVideoActivity activity = screen[0] = open();
        // The effect and filter set on the application reach the player view, with the effect
        // alpha at full strength.
        assertEquals("file:///android_asset/effect/rgb_shift.gif", activity.mPlayerView.getVideoFilter());
        assertEquals("file:///android_asset/filter/warm.png", activity.mPlayerView.getImageFilter());
        assertEquals(1f, activity.mPlayerView.getAlphaEffect(), 0f);

        activity.img_play.performClick();
        idle();
        assertEquals(View.VISIBLE, activity.img_stop.getVisibility());
        assertTrue(activity.mPlayerView.getPlayer().isPlaying());
        // Advances the clock in 33 ms steps to about 1.2 s so delayed main-looper work runs along
        // the way; by then only the early sound's 0.5 s start has passed.
        for (int t = 0; t < 1200; t += 33) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
        }
        assertEquals(1, early.startedAt.size());
        assertTrue(early.startedAt.get(0) >= 500 && early.startedAt.get(0) < 1000);
        assertTrue(late.startedAt.isEmpty());
        assertTrue(frame(activity).contains("Hello"));
        assertFalse(frame(activity).contains("World"));

        // Stopping must release the playing sound and drop the player, so getPlayer() returns
        // null.
        activity.img_stop.performClick();
        assertTrue(early.released);
        assertEquals(View.VISIBLE, activity.img_play.getVisibility());
        assertEquals(null, activity.mPlayerView.getPlayer());

        activity.img_play.performClick();
        // 3.3 s covers the whole 3 s clip, so the early sound reaches its second start overall and
        // the late one its first.
        for (int t = 0; t < 3300; t += 33) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
        }
        assertEquals(2, early.startedAt.size());
        assertEquals(1, late.startedAt.size());
        assertTrue(late.startedAt.get(0) >= 1500 && late.startedAt.get(0) < 2000);
        // At the clip's end the controls return to play, both sounds are released, neither text is
        // drawn and the player stays paused.
        assertEquals(View.VISIBLE, activity.img_play.getVisibility());
        assertEquals(View.INVISIBLE, activity.img_stop.getVisibility());
        assertTrue(early.released && late.released);
        assertFalse(frame(activity).contains("Hello") || frame(activity).contains("World"));
        assertFalse(activity.mPlayerView.getPlayer().isPlaying());
    }

    @Test
    public void leavingStopsTheSoundsAndComingBackStartsThemWithTheVideo() {
        ShareVideoActivity[] screen = new ShareVideoActivity[1];
        Sound early = new Sound(screen, 0.2f);
        app.setArrayimg2(new ArrayList<>(Collections.singletonList(early)));
        ActivityController<ShareVideoActivity> controller = controller();
        screen[0] = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, early.startedAt.size());
        // pause() must release the sound; after resume() the video restarts and the sound with it,
        // giving a second start.
        controller.pause();
        assertTrue(early.released);
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(2, early.startedAt.size());
    }
}
