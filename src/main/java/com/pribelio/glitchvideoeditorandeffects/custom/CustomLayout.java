/*
 * A FrameLayout that stores per-item state for callers (a path, an HD path, a bitmap, start value,
 * duration, last X/Y and two flags) and can play one audio file at a time. playAudio first calls
 * killMediaPlayer, so the previous MediaPlayer is released before a new one is created, prepared
 * and started.
 */
package com.pribelio.glitchvideoeditorandeffects.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CustomLayout extends FrameLayout {
    boolean gambarSound = true;

    public boolean isGambarSound() {
        return gambarSound;
    }

    public void setGambarSound(boolean gambarSound) {
        this.gambarSound = gambarSound;
    }

    MediaPlayer mediaPlayer;
    public CustomLayout(Context context) {
        super(context);
    }

    public CustomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Throws if the source cannot be set or prepared; prepare() is synchronous, so the calling
     * thread blocks until the file is ready to play.
     */
    public void playAudio(String audioPath) throws Exception {
        killMediaPlayer();

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(audioPath);
        mediaPlayer.prepare();
        mediaPlayer.start();
    }


    /**
     * Releases the current player if there is one; a failure is printed rather than thrown, so
     * playAudio goes on to create its new player.
     */
    public void killMediaPlayer() {
        if(mediaPlayer!=null) {
            try {
                mediaPlayer.release();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }
    float awal = 0;

    public boolean isAwalMulai() {
        return awalMulai;
    }

    public void setAwalMulai(boolean awalMulai) {
        this.awalMulai = awalMulai;
    }

    boolean awalMulai = true;
    Bitmap bitmap = null;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    String pathHD = null;
    public String getPathHD() {
        return pathHD;
    }

    public void setPathHD(String pathHD) {
        this.pathHD = pathHD;
    }

    public float getAwal() {
        return awal;
    }

    public void setAwal(float awal) {
        this.awal = awal;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    /**
     * Duration defaults to 2 and awal to 0; like the other fields here they are only stored and
     * returned, and no logic in this class uses them.
     */
    float duration = 2;
    String path = null;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public float getLastX() {
        return lastX;
    }

    public void setLastX(float lastX) {
        this.lastX = lastX;
    }

    public float getLastY() {
        return lastY;
    }

    public void setLastY(float lastY) {
        this.lastY = lastY;
    }

    float lastX = 0;
    float lastY = 0;


}
