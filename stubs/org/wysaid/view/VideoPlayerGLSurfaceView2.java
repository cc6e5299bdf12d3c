// Stand-in for gpuimage-plus's GL video view (org.wysaid:gpuimage-plus is not served; the renderer
// is not rebuilt): a SurfaceView holding a MediaPlayer. The filter values are only kept, and the
// update callback is called once per frame (about 30 a second) while the player plays.
package org.wysaid.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;

import org.wysaid.callback.UpdateCallback;

public class VideoPlayerGLSurfaceView2 extends SurfaceView {

    public interface PlayPreparedCallback {
        void playPrepared(MediaPlayer player);
    }

    public interface PlayCompletionCallback {
        void playComplete(MediaPlayer player);

        boolean playFailed(MediaPlayer mp, int what, int extra);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (updateCallback != null && player != null && player.isPlaying()) {
                updateCallback.callbackCall();
            }
            handler.postDelayed(this, 33);
        }
    };
    private MediaPlayer player;
    private UpdateCallback updateCallback;
    private String videoFilter;
    private float alphaEffect;
    private String imageFilter;

    public VideoPlayerGLSurfaceView2(Context context) {
        super(context);
    }

    public VideoPlayerGLSurfaceView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the player with one for uri; prepared calls playPrepared (which starts it). */
    public void setVideoUri(Uri uri, final PlayPreparedCallback preparedCallback,
                            final PlayCompletionCallback completionCallback) {
        stop();
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            if (preparedCallback != null) preparedCallback.playPrepared(mp); else mp.start();
        });
        player.setOnCompletionListener(mp -> {
            if (completionCallback != null) completionCallback.playComplete(mp);
        });
        player.setOnErrorListener((mp, what, extra) ->
                completionCallback != null && completionCallback.playFailed(mp, what, extra));
        try {
            player.setDataSource(getContext(), uri);
            player.prepareAsync();
        } catch (Exception e) {
            Log.e("VideoPlayerGLSurfaceView2", "setVideoUri failed", e);
            if (completionCallback != null) {
                completionCallback.playFailed(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_UNSUPPORTED);
            }
            return;
        }
        startFrames();
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    public void setUpdatecall(UpdateCallback callback) {
        updateCallback = callback;
        startFrames();
    }

    private void startFrames() {
        handler.removeCallbacks(frame);
        handler.postDelayed(frame, 33);
    }

    public void setVideoFilter(String filter) {
        videoFilter = filter;
    }

    public String getVideoFilter() {
        return videoFilter;
    }

    public void setAlphaEffect(float alpha) {
        alphaEffect = alpha;
    }

    public float getAlphaEffect() {
        return alphaEffect;
    }

    public void setImageFilter(String filter) {
        imageFilter = filter;
    }

    public String getImageFilter() {
        return imageFilter;
    }

    /** Stops and frees the player; getPlayer() is null until the next setVideoUri. */
    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /** Frees the player and ends the per-frame calls. */
    public void release() {
        stop();
        handler.removeCallbacks(frame);
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
