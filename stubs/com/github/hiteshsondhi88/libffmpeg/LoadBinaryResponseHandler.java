// Stand-in for the FFmpegAndroid library's callback class (its Android ffmpeg binary cannot run
// here). FFmpeg.loadBinary calls these on the main thread.
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {
    public void onStart() {
    }

    public void onSuccess() {
    }

    public void onFailure() {
    }

    public void onFinish() {
    }
}
