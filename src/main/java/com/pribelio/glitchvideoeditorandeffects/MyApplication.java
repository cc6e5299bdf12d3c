/*
 * The screens reach these fields through the application object, so the values last as long as the
 * process and each screen sees what the previous one left. VideoEditorActivity clears them when a
 * new video's edit begins. The list getters return the live lists, so a caller that adds to or
 * clears a list changes the shared state itself. An empty string means nothing is chosen.
 */
package com.pribelio.glitchvideoeditorandeffects;

import android.app.Application;
import android.widget.TextView;

import com.pribelio.glitchvideoeditorandeffects.custom.CustomLayout;

import java.util.ArrayList;

/**
 * State shared by the screens: the look (overlay, intensity, image filter), the texts and sound
 * items of the timeline, the mixed sound and the count of imported sound files.
 */
public class MyApplication extends Application {
    public int jumlahExternal = 0;
    private String overlayUri = "";
    /**
     * Opacity handed to setAlphaEffect in VideoEditorActivity.onResume.
     */
    private float alpha = 1f;
    private String imageFilter = "";
    /**
     * VideoEditorActivity.saveVideo uses this path as the audio input only when it is non-empty
     * and arrayimg2 holds at least one item.
     */
    private String soundPath = "";
    private ArrayList<TextView> textArray = new ArrayList<>();
    private ArrayList<CustomLayout> arrayimg = new ArrayList<>();
    private ArrayList<CustomLayout> arrayimg2 = new ArrayList<>();

    public String getOverlayUri() {
        return overlayUri;
    }

    public void setOverlayUri(String overlayUri) {
        this.overlayUri = overlayUri;
    }

    public float getAlpha() {
        return alpha;
    }

    public String getImageFilter() {
        return imageFilter;
    }

    public void setImageFilter(String imageFilter) {
        this.imageFilter = imageFilter;
    }

    public String getSoundPath() {
        return soundPath;
    }

    public void setSoundPath(String soundPath) {
        this.soundPath = soundPath;
    }

    public ArrayList<TextView> getTextArray() {
        return textArray;
    }

    public void setTextArray(ArrayList<TextView> textArray) {
        this.textArray = textArray;
    }

    public ArrayList<CustomLayout> getArrayimg() {
        return arrayimg;
    }

    public void setArrayimg(ArrayList<CustomLayout> arrayimg) {
        this.arrayimg = arrayimg;
    }

    public ArrayList<CustomLayout> getArrayimg2() {
        return arrayimg2;
    }

    public void setArrayimg2(ArrayList<CustomLayout> arrayimg2) {
        this.arrayimg2 = arrayimg2;
    }
}
