/*
 * Drives EditVideoActivity through Robolectric with real touch events and looper time, then checks
 * its views, its item lists and the MyApplication state that its export leaves. Each test opens
 * the editor on a newly written clip through start(), which waits until the text tool shows.
 * Helpers build gestures from MotionEvents sent to the decor view or to a list, and idle() moves
 * the main looper on so posted work and frame callbacks run. Timeline items are read in seconds
 * through their start and duration and in pixels through x and width, so one expected value can be
 * checked both ways.
 */
package com.pribelio.glitchvideoeditorandeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribelio.glitchvideoeditorandeffects.Model.DataItem;
import com.pribelio.glitchvideoeditorandeffects.custom.CustomLayout;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * EditVideoActivity's text tool, timeline and preview on a real 4 s video. Screen 360x720 px
 * (density 1): 70 px of timeline are one second, the centre line is at x 180, the preview's draw
 * layer starts at y 40 and the timeline at y 400 (text items at 425..455, sound items at 455..485).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextTimelineTest {
    /**
     * Each y lies inside a timeline row. 495 is below the sound items' 455..485 band, on the
     * thumbnail strip; 440 is the middle of the text items' 425..455 band, and 470 the middle of
     * the sound items' band.
     */
    private static final int STRIP_Y = 495;
    private static final int TEXT_ITEM_Y = 440;
    private static final int SOUND_ITEM_Y = 470;

    /**
     * Path of the clip written in open(); start() reopens the editor on it, so a second editor in
     * a test sees the same file.
     */
    private String video;
    /**
     * The editor under test; drag(), click() and the other helpers act on whatever it holds, so
     * reassigning it moves them to the new editor.
     */
    private EditVideoActivity a;

    @Before
    public void open() throws Exception {
        // The media duration is set before the clip is written and the editor opened. The 16 ms
        // frame delay gives idle() a frame about every 16 ms of looper time.
        TestMedia.mediaDuration(4000);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        video = TestMedia.video(Environment.getExternalStorageDirectory(), "clip.mp4", 4, true).getAbsolutePath();
        a = start();
    }

    private EditVideoActivity start() throws Exception {
        EditVideoActivity e = TestMedia.editor(new File(video), 160, 120, 4000);
        // Waits frame by frame until the text tool is visible, then 50 ms more lets work posted
        // behind it run as well.
        TestMedia.waitFrames(() -> e.findViewById(R.id.iv_texttool).getVisibility() == View.VISIBLE);
        idle(50);
        return e;
    }

    private static void idle(long ms) {
        // Moves the paused main looper's clock ahead by ms and runs every task and frame due by
        // then; nothing in the app runs between these calls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void touch(View target, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same instant and the meta state is 0; the event is
        // recycled once it has been dispatched.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        target.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A finger put down on the screen at (x0, y0), moved to (x1, y1) and lifted. */
    private void drag(float x0, float y0, float x1, float y1) {
        // Sent to the decor view, the events reach whatever view lies under the point, so timeline
        // rows and the draw layer are hit as a finger would hit them.
        View screen = a.getWindow().getDecorView();
        touch(screen, MotionEvent.ACTION_DOWN, x0, y0);
        // A single MOVE goes straight to the end point, so the whole distance arrives in one step.
        touch(screen, MotionEvent.ACTION_MOVE, x1, y1);
        touch(screen, MotionEvent.ACTION_UP, x1, y1);
        // A release on the strip plays the player until its next frame (33 ms) pauses it there.
        idle(50);
    }

    private void click(int id) {
        // performClick runs the click listener without any touch handling; 20 ms lets the work it
        // posts settle.
        a.findViewById(id).performClick();
        idle(20);
    }

    /** Text tool, type the words, tick; then the text is shown with its selector. */
    private void typeText(String words) {
        click(R.id.iv_texttool);
        // The text tool opens an AlertDialog, and the latest one is its entry dialog.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        type(d, R.id.label_field, words);
        d.findViewById(R.id.d_check).performClick();
        // The selector is sized 200 ms later and laid out on the frame after.
        idle(300);
        idle(20);
    }

    private String shownTime() {
        return ((TextView) a.findViewById(R.id.tv_waktu)).getText().toString();
    }

    private static void type(AlertDialog d, int field, String words) {
        ((TextView) d.findViewById(field)).setText(words);
    }

    private TextView text(int i) {
        // Texts are children of the draw layer cfDraw in the order added, so index 0 is the first
        // text still present.
        return (TextView) a.cfDraw.getChildAt(i);
    }

    private static int[] middle(TextView t) {
        // Centre of the text in screen terms: x as it is, y plus 40 for the draw layer's offset.
        // For a text at (100, 50) of 80x40 this gives (140, 110).
        return new int[]{(int) t.getX() + t.getWidth() / 2, 40 + (int) t.getY() + t.getHeight() / 2};
    }

    private static int[] centre(View v) {
        // Unlike middle(), this reads the real on-screen position, so it needs no offset for
        // whatever container the view sits in.
        int[] l = new int[2];
        v.getLocationOnScreen(l);
        return new int[]{l[0] + v.getWidth() / 2, l[1] + v.getHeight() / 2};
    }

    private static float angle(double x, double y) {
        // atan2 gives -180..180 degrees, and adding 360 to negatives maps that to 0..360, so (0,
        // 1) gives 90 and (0, -1) gives 270. With screen y pointing down, the angle grows
        // clockwise, the same way View rotation turns.
        float d = (float) Math.toDegrees(Math.atan2(y, x));
        return d < 0 ? d + 360 : d;
    }

    /** A tap on the row at position: DOWN and UP at its centre, as RecyclerItemClickListener reads them. */
    private void tapRow(int listId, int position) {
        RecyclerView list = a.findViewById(listId);
        // The row must already be bound, because findViewHolderForAdapterPosition gives null for
        // rows that are not laid out; the font test scrolls to 11 first for this reason.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // Row bounds are in the list's own coordinates, which is what dispatching straight to the
        // list expects.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_UP, x, y);
        // 100 ms lets the click handling, and any restyling it posts, run.
        idle(100);
    }

    /** Sound tool, and VideoAddSoundActivity's answer for one of its assets. */
    private void addSound(int ms) {
        click(R.id.iv_musictool);
        // Instead of running the sound picker, takes the intent the editor started for a result
        // and feeds back an answer: the asset path, a title and the length in ms.
        ShadowActivity.IntentForResult open = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(open.intent, Activity.RESULT_OK, new Intent()
                .putExtra("result", "Sounds/Cartoon/sfx_001_boing.mp3").putExtra("result2", "boing sound").putExtra("dur", ms));
        idle(20);
    }

    private static boolean drawn(Bitmap b) {
        // Checks every pixel; any pixel with non-zero alpha counts as drawn, so a fully
        // transparent bitmap returns false.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        for (int p : px) {
            if (Color.alpha(p) != 0) return true;
        }
        return false;
    }

    /** Two taps on the text, 100 ms apart; returns the edit dialog that opens. */
    private AlertDialog doubleTap(TextView t) {
        int[] m = middle(t);
        View screen = a.getWindow().getDecorView();
        touch(screen, MotionEvent.ACTION_DOWN, m[0], m[1]);
        touch(screen, MotionEvent.ACTION_UP, m[0], m[1]);
        // Both DOWN events take the current uptime, and idle() moves that clock on, so the second
        // tap comes 100 ms after the first.
        idle(100);
        touch(screen, MotionEvent.ACTION_DOWN, m[0], m[1]);
        touch(screen, MotionEvent.ACTION_UP, m[0], m[1]);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void textToolAddsSelectedTextWithTwoSecondItemAtCurrentTime() {
        // The strip moves 70 px left, which is one second on, so the shown time becomes 1.0.
        drag(200, STRIP_Y, 130, STRIP_Y);
        assertEquals("1.0", shownTime());
        typeText("Hello");
        assertEquals(1, a.cfDraw.getChildCount());
        assertEquals("Hello", text(0).getText().toString());
        assertEquals(View.VISIBLE, a.flSelector.getVisibility());
        // The selector frames the text with 10 px on each side: its x is 10 less and its width 20
        // more.
        assertEquals(text(0).getX() - 10, a.flSelector.getX(), 0);
        assertEquals(text(0).getWidth() + 20, a.flSelector.getWidth());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_time).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_textmenu).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_mainmenu).getVisibility());
        // The font panel's done closes the text menu and brings the main menu back.
        click(R.id.tv_fontdone);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_mainmenu).getVisibility());
        CustomLayout item = a.ImageArray2.get(0);
        assertSame(a.flTimeline, item.getParent());
        // The item starts at the time under the centre line, 1.0 s, and lasts 2 s, so it is 2 x 70
        // = 140 px wide with its left edge at x 180.
        assertEquals(1.0f, item.getAwal(), 1e-4);
        assertEquals(2.0f, item.getDuration(), 0);
        assertEquals(140, item.getWidth());
        assertEquals(180, item.getX(), 0);

        // The range panel's tick gives the selected text's item the range's length; both stay.
        typeText("World");
        // Pins 0 and 3 give a 3 s range, so the new item becomes 3 x 70 = 210 px wide.
        a.rbRange.setRangePinsByIndices(0, 3);
        click(R.id.tv_rangedone);
        assertEquals(2, a.cfDraw.getChildCount());
        assertEquals(2, a.ImageArray2.size());
        assertEquals(3.0f, a.ImageArray2.get(1).getDuration(), 0);
        assertEquals(210, a.ImageArray2.get(1).getWidth());
        // Another 70 px scrubs to 2.0 s, a second into World's span, so World is shown.
        drag(200, STRIP_Y, 130, STRIP_Y);
        assertEquals(View.VISIBLE, text(1).getVisibility());
        // The selector's cross deletes World, the text still selected, together with its item; the
        // range close below then takes Bye.
        click(R.id.tv_selectorX);
        // Its cross takes back the text just added, with its item.
        typeText("Bye");
        click(R.id.tv_rangeclose);
        assertEquals(1, a.cfDraw.getChildCount());
        assertEquals("Hello", text(0).getText().toString());
        assertEquals(1, a.ImageArray2.size());

        // Empty words add nothing: both counts stay at one and the main menu stays shown.
        typeText("");
        assertEquals(1, a.cfDraw.getChildCount());
        assertEquals(1, a.ImageArray2.size());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_mainmenu).getVisibility());

        // A double-tap edit emptied deletes the text and its item; the main menu comes back.
        AlertDialog d = doubleTap(text(0));
        type(d, R.id.label_field, "");
        d.findViewById(R.id.d_check).performClick();
        idle(20);
        assertEquals(0, a.cfDraw.getChildCount());
        assertEquals(0, a.ImageArray2.size());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_mainmenu).getVisibility());
    }

    @Test
    public void fontAndColourRowsRestyleSelectedText() {
        typeText("Hello");
        List<String> names = new ArrayList<>();
        // Three fonts are listed, in this order, before the test adds any more.
        for (int i = 0; i < a.fontList.size(); i++) names.add(a.fontList.get(i).getTitle());
        assertEquals(List.of("BebasNeue Bold", "DejaVu Sans Mono", "DejaVu Serif"), names);
        RecyclerView fonts = a.findViewById(R.id.recycler_view);
        assertEquals("DejaVu Sans Mono", ((TextView) fonts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.title)).getText().toString());
        tapRow(R.id.recycler_view, 1);
        // assertSame relies on createFromAsset returning the cached Typeface for the same asset
        // path, so identity shows that the tapped font was applied.
        assertSame(Typeface.createFromAsset(a.getAssets(), "font/DejaVu-Sans-Mono.otf"), text(0).getTypeface());

        // A half-transparent colour comes first, so the swatch tap can be seen to keep the text's
        // alpha: alpha 0x80 with swatch 4's BDBDBD gives 0x80BDBDBD.
        text(0).setTextColor(0x80f5f5f5);
        click(R.id.tv_colorbutton);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_colorchange).getVisibility());
        RecyclerView colours = a.findViewById(R.id.recycler_view_color);
        for (int i : new int[]{0, 4}) { // each swatch keeps its own colour
            View swatch = colours.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.image_preview);
            // Each swatch's GradientDrawable colour equals its list entry's title parsed as a
            // colour.
            assertEquals(Color.parseColor(a.colorList.get(i).getTitle()), ((GradientDrawable) swatch.getBackground()).getColor().getDefaultColor());
        }
        tapRow(R.id.recycler_view_color, 4);
        assertEquals(0x80BDBDBD, text(0).getCurrentTextColor());

        // A font past position 10 with no text selected changes nothing.
        click(R.id.tv_fontbutton);
        // Nine more entries make 12, so position 11 exists; scrolling to it binds its row before
        // tapRow looks it up.
        for (int i = 0; i < 9; i++) a.fontList.add(new DataItem("Serif " + i, "DejaVu_Serif.otf", ""));
        a.fontAdapter.notifyDataSetChanged();
        fonts.scrollToPosition(11);
        idle(20);
        // The draw layer's click comes before the tap, so that no text is selected when row 11 is
        // tapped.
        a.cfDraw.performClick();
        tapRow(R.id.recycler_view, 11);
        // The font is still the one from before, so the tap changed nothing.
        assertSame(Typeface.createFromAsset(a.getAssets(), "font/DejaVu-Sans-Mono.otf"), text(0).getTypeface());
    }

    @Test
    public void selectedTextMovesRotatesScalesReeditsAndDeletes() {
        typeText("Hello");
        TextView t = text(0);
        float x0 = t.getX(), y0 = t.getY();
        int[] c = middle(t);
        // Dragging from the text's middle moves it by the finger's 30 and 20 px, and the selector
        // follows with its 10 px margin.
        drag(c[0], c[1], c[0] + 30, c[1] + 20);
        assertEquals(x0 + 30, t.getX(), 0);
        assertEquals(y0 + 20, t.getY(), 0);
        assertEquals(t.getX() - 10, a.flSelector.getX(), 0);

        // S handle: 0.2 px of font per px the finger moves away from the text's top-left.
        int[] s = centre(a.findViewById(R.id.tv_selectorS));
        float size = t.getTextSize();
        double d0 = Math.hypot(s[0] - t.getX(), s[1] - 40 - t.getY());
        double d1 = Math.hypot(s[0] + 30 - t.getX(), s[1] + 10 - 40 - t.getY());
        drag(s[0], s[1], s[0] + 30, s[1] + 10);
        assertEquals(size + (d1 - d0) * 0.2, t.getTextSize(), 0.01);

        // R handle: the text turns by the angle the finger turns about its centre.
        int[] r = centre(a.findViewById(R.id.tv_selectorR));
        // Centre of the text in screen terms; the target point is 60 px straight below it, which
        // is at 90 degrees.
        float mx = t.getX() + t.getWidth() / 2, my = t.getY() + t.getHeight() / 2 + 40;
        int bx = Math.round(mx), by = Math.round(my) + 60;
        // The expected turn is the target's angle minus the handle's angle about that centre; for
        // example, a handle at 30 degrees gives 90 - 30 = 60.
        float turn = angle(bx - mx, by - my) - angle(r[0] - mx, r[1] - my);
        drag(r[0], r[1], bx, by);
        assertEquals(turn, t.getRotation(), 0.01);
        assertEquals(turn, a.flSelector.getRotation(), 0.01);

        // Double tap: the dialog opens with the words; new words keep the look and the item.
        CustomLayout item = a.ImageArray2.get(0);
        float awal = item.getAwal();
        // The double-tap dialog comes up filled with the current words.
        AlertDialog d = doubleTap(t);
        TextView field = d.findViewById(R.id.label_field);
        assertEquals("Hello", field.getText().toString());
        field.setText("World");
        d.findViewById(R.id.d_check).performClick();
        // 300 ms, as in typeText, lets the new text and its selector settle.
        idle(300);
        assertEquals(1, a.cfDraw.getChildCount());
        // The child now at index 0 matches the earlier text in place, turn, size and colour, and
        // the single item keeps its start and length.
        TextView w = text(0);
        assertEquals("World", w.getText().toString());
        assertEquals(t.getX(), w.getX(), 0);
        assertEquals(t.getY(), w.getY(), 0);
        assertEquals(t.getRotation(), w.getRotation(), 0);
        assertEquals(t.getTextSize(), w.getTextSize(), 0);
        assertEquals(t.getCurrentTextColor(), w.getCurrentTextColor());
        assertEquals(1, a.ImageArray2.size());
        assertEquals(awal, a.ImageArray2.get(0).getAwal(), 0);
        assertEquals(item.getDuration(), a.ImageArray2.get(0).getDuration(), 0);

        CustomLayout edited = a.ImageArray2.get(0);
        // The item is still 2 s long, so 140 px. The cross then removes the text and detaches this
        // item from the timeline.
        assertEquals(140, edited.getLayoutParams().width);
        click(R.id.tv_selectorX);
        assertEquals(0, a.cfDraw.getChildCount());
        assertEquals(0, a.ImageArray2.size());
        assertNull(edited.getParent());
    }

    @Test
    public void timeDialogSetsStartAndLengthOnlyWhenEndIsAfterStart() {
        typeText("Hello");
        click(R.id.tv_fontdone);
        click(R.id.tv_time);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The end field starts at the item's end, 0 + 2 s, shown with two decimals.
        assertEquals("2.00", ((TextView) d.findViewById(R.id.et_endsecond)).getText().toString());
        // Minutes and seconds are separate fields; 00:01.50 to 00:04.00 means a start of 1.5 s and
        // a length of 2.5 s.
        type(d, R.id.et_startmenit, "00");
        type(d, R.id.et_startsecond, "01.50");
        type(d, R.id.et_endmenit, "00");
        type(d, R.id.et_endsecond, "04.00");
        d.findViewById(R.id.tv_ok).performClick();
        idle(20);
        CustomLayout item = a.ImageArray2.get(0);
        assertEquals(1.5f, item.getAwal(), 0);
        assertEquals(2.5f, item.getDuration(), 0);
        // 2.5 s x 70 = 175 px, and the start lies 1.5 x 70 = 105 px right of the centre line,
        // which is at 0 s.
        assertEquals(175, item.getWidth());
        assertEquals(180 + 105, item.getX(), 0);

        click(R.id.tv_time);
        d = ShadowAlertDialog.getLatestAlertDialog();
        // Only the end changes, to 1.0 s, which is before the 1.5 s start, so OK leaves the item
        // as it was.
        type(d, R.id.et_endsecond, "01.00");
        d.findViewById(R.id.tv_ok).performClick();
        idle(20);
        assertEquals(1.5f, item.getAwal(), 0);
        assertEquals(2.5f, item.getDuration(), 0);
        assertEquals(175, item.getWidth());
    }

    @Test
    public void timelineDragsScrubTextsAndEditItems() {
        // A is added at 0 s; the 175 px scrub then moves 2.5 s on, where B is added, and both last
        // 2 s.
        typeText("A");
        click(R.id.tv_fontdone);
        drag(300, STRIP_Y, 125, STRIP_Y);
        typeText("B");
        click(R.id.tv_fontdone);

        // 70 px to the right goes back 1 s, to 1.5 s, which is inside A's 0..2 s and before B's
        // 2.5 s start.
        drag(100, STRIP_Y, 170, STRIP_Y);
        assertEquals("1.5", shownTime());
        assertEquals(View.VISIBLE, text(0).getVisibility());
        assertEquals(View.INVISIBLE, text(1).getVisibility());
        drag(200, STRIP_Y, 95, STRIP_Y);
        // The strip's start is at 180 - 3 s: thumbnails and items keep their places on it.
        assertEquals("3.0", shownTime());
        // Thumbnails are 70 px apart. A starts at the strip's start, and B starts 2.5 x 70 = 175
        // px after it, at 145.
        assertEquals(-30, a.ImageArray.get(0).getX(), 0);
        assertEquals(40, a.ImageArray.get(1).getX(), 0);
        assertEquals(-30, a.ImageArray2.get(0).getX(), 0);
        assertEquals(145, a.ImageArray2.get(1).getX(), 0);
        assertEquals(View.INVISIBLE, text(0).getVisibility());
        assertEquals(View.VISIBLE, text(1).getVisibility());
        MediaPlayer player = a.mPlayerView.getPlayer();
        // A further 100 ms shows the player stays paused, within 40 ms of the 3 s mark.
        idle(100);
        assertFalse(player.isPlaying());
        assertEquals(3000, player.getCurrentPosition(), 40);

        // Text item A moved 35 px: starts at 0.5 s. B's right end +35 px: 2.5 s long; its left
        // end -35 px: starts 0.5 s earlier (2.0 s) and is 3.0 s long.
        drag(50, TEXT_ITEM_Y, 85, TEXT_ITEM_Y);
        assertEquals(0.5f, a.ImageArray2.get(0).getAwal(), 1e-4);
        assertEquals(2.0f, a.ImageArray2.get(0).getDuration(), 0);
        // B spans 145..285 (145 + 140), and 279 is 6 px in from its right end.
        drag(279, TEXT_ITEM_Y, 314, TEXT_ITEM_Y);
        assertEquals(2.5f, a.ImageArray2.get(1).getDuration(), 1e-4);
        // B now spans 145..320, and 151 is 6 px in from its left end.
        drag(151, TEXT_ITEM_Y, 116, TEXT_ITEM_Y);
        assertEquals(3.0f, a.ImageArray2.get(1).getDuration(), 1e-4);
        assertEquals(2.0f, a.ImageArray2.get(1).getAwal(), 1e-4);
        // A start of 2.0 s is 140 px after the strip's start: -30 + 140 = 110.
        assertEquals(110, a.ImageArray2.get(1).getX(), 0);
        // Past the other end, either handle stops: the item keeps a length.
        drag(314, TEXT_ITEM_Y, 60, TEXT_ITEM_Y);
        drag(116, TEXT_ITEM_Y, 350, TEXT_ITEM_Y);
        assertEquals(3.0f, a.ImageArray2.get(1).getDuration(), 1e-4);
        assertEquals(210, a.ImageArray2.get(1).getLayoutParams().width);
        assertEquals(110, a.ImageArray2.get(1).getX(), 0);

        // A sound item of 1 s at 3.0 s moves with the finger, never before the strip's start.
        addSound(1000);
        // Added at the current 3.0 s, it sits at the centre line, at 180..250: 70 px for 1 s.
        CustomLayout sound = a.ImageArray3.get(0);
        assertEquals(3.0f, sound.getAwal(), 1e-4);
        assertEquals(70, sound.getWidth());
        drag(210, SOUND_ITEM_Y, 175, SOUND_ITEM_Y);
        assertEquals(2.5f, sound.getAwal(), 1e-4);
        // At 2.5 s the item is at 145, so a move of 275 px would put its start at -130, before the
        // strip's start at -30. The move is refused, and the start stays at 2.5 s instead of being
        // clamped to 0.
        drag(175, SOUND_ITEM_Y, -100, SOUND_ITEM_Y);
        assertEquals(2.5f, sound.getAwal(), 1e-4);
        // The item's iv_right click removes it from the list and from the timeline.
        sound.findViewById(R.id.iv_right).performClick();
        assertEquals(0, a.ImageArray3.size());
        assertNull(sound.getParent());
    }

    @Test
    public void playDrawsTextsInTheirSpansStartsSoundsOnceAndStopShowsDrawLayer() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records every MediaPlayer the app creates, so players for the sound can be counted by
        // their data source.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> players.add(shadow));
        typeText("Hello");
        click(R.id.tv_fontdone);
        // Scrubs to 1.0 s; the sound is added there, and the text spans 0..2 s.
        drag(200, STRIP_Y, 130, STRIP_Y);
        addSound(1000);
        DataSource sound = DataSource.toDataSource(a.ImageArray3.get(0).getPath());

        // Play hides the draw layer; while playing, the drawn text appears in iv_image2 instead.
        click(R.id.tv_play);
        assertEquals(View.INVISIBLE, a.cfDraw.getVisibility());
        Bitmap layer = a.ImageArray2.get(0).getBitmap();
        // 360 wide by 270 high is the 160x120 clip's 4:3 shape at screen width.
        assertEquals(360, layer.getWidth());
        assertEquals(270, layer.getHeight());
        assertTrue(drawn(layer));
        ImageView shown = a.findViewById(R.id.iv_image2);
        // Half a second in, the text is drawn, no toast has been shown and no player has been made
        // for the sound yet.
        idle(500);
        assertTrue(a.mPlayerView.getPlayer().isPlaying());
        assertTrue(drawn(((BitmapDrawable) shown.getDrawable()).getBitmap()));
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(0, players.stream().filter(p -> sound.equals(p.getDataSource())).count());
        // Two seconds more takes playback past the text's 2 s end, so the shown bitmap is empty,
        // and exactly one player has been made for the sound.
        idle(1000);
        idle(1000);
        assertFalse(drawn(((BitmapDrawable) shown.getDrawable()).getBitmap()));
        assertEquals(1, players.stream().filter(p -> sound.equals(p.getDataSource())).count());

        // Stop shows the draw layer again, clears the shown bitmap and brings back the play
        // button.
        click(R.id.tv_stop);
        assertFalse(a.mPlayerView.getPlayer().isPlaying());
        assertEquals(View.VISIBLE, a.cfDraw.getVisibility());
        assertNull(((BitmapDrawable) shown.getDrawable()).getBitmap());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_play).getVisibility());
    }

    @Test
    public void exportHandsTextsAndSoundsOverAndReopeningRestoresThem() throws Exception {
        typeText("Hello");
        click(R.id.tv_fontdone);
        drag(200, STRIP_Y, 130, STRIP_Y);
        addSound(1000);
        TextView t = text(0);
        String soundPath = a.ImageArray3.get(0).getPath();
        // Saving finishes the editor once the export is done; each check first lets 16 ms of
        // looper time run.
        click(R.id.iv_save);
        TestMedia.waitUntil(() -> {
            idle(16);
            return a.isFinishing();
        });
        MyApplication app = (MyApplication) a.getApplication();
        // The export hands over the same TextView instance, the text item's length and the sound
        // item's start through MyApplication.
        assertEquals(List.of(t), app.getTextArray());
        assertEquals(2.0f, app.getArrayimg().get(0).getDuration(), 0);
        assertEquals(1.0f, app.getArrayimg2().get(0).getAwal(), 1e-4);

        // start() opens a fresh editor on the same clip, and that editor reads the handed-over
        // state back.
        a = start();
        TextView back = text(0);
        assertEquals("Hello", back.getText().toString());
        assertEquals(t.getX(), back.getX(), 0);
        assertEquals(t.getY(), back.getY(), 0);
        assertEquals(t.getTextSize(), back.getTextSize(), 0);
        // The time is 0 again, so the restored text item starting at 0 s sits on the centre line
        // at x 180.
        assertEquals(0f, a.ImageArray2.get(0).getAwal(), 0);
        assertEquals(2.0f, a.ImageArray2.get(0).getDuration(), 0);
        assertEquals(180, a.ImageArray2.get(0).getX(), 0);
        // The item spans 180..320. Each end is dragged past the other, and the span does not
        // change.
        drag(314, TEXT_ITEM_Y, 100, TEXT_ITEM_Y);
        drag(186, TEXT_ITEM_Y, 330, TEXT_ITEM_Y);
        assertEquals(2.0f, a.ImageArray2.get(0).getDuration(), 0);
        assertEquals(180, a.ImageArray2.get(0).getX(), 0);
        CustomLayout sound = a.ImageArray3.get(0);
        assertEquals(soundPath, sound.getPath());
        assertEquals(1.0f, sound.getAwal(), 1e-4);
        assertEquals(1.0f, sound.getDuration(), 0);
        // The sound's start of 1.0 s lies 70 px right of the centre line.
        assertEquals(180 + 70, sound.getX(), 0);
    }
}
