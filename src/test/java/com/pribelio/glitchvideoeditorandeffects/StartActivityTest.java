/*
 * Launches StartActivity from a launcher intent, checks that its application is MyApplication and
 * that the gallery and camera controls are visible, then prints the visible controls of its window
 * to standard output.
 */
package com.pribelio.glitchvideoeditorandeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void launcherStartsWithApplicationAndShowsGalleryAndCamera() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
        assertTrue(activity.getApplication() instanceof MyApplication);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gallery).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.camera).getVisibility());
        // The README's start command: what a person would see on the screen that is up.
        System.out.println("Screen up: " + activity.getClass().getSimpleName());
        printControls(activity.getWindow().getDecorView());
    }

    private static void printControls(View view) {
        // Returning on a hidden view skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id are not printed, though their children are still visited below.
        if (view.getId() != View.NO_ID && (view.isClickable() || view instanceof TextView)) {
            // Text views print their text; other clickable views fall back to the content
            // description, and a null word adds nothing.
            CharSequence word = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
            String text = word != null ? " \"" + word + "\"" : "";
            System.out.println("  " + view.getClass().getSimpleName() + " "
                    + view.getResources().getResourceEntryName(view.getId()) + text
                    + (view.isClickable() ? " (tappable)" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printControls(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
