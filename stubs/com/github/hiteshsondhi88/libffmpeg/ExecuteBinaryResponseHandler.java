// Stand-in for the FFmpegAndroid library's callback class (its Android ffmpeg binary cannot run
// here). FFmpeg.execute calls these on the main thread.
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {
    public void onStart() {
    }

    public void onProgress(String message) {
    }

    public void onSuccess(String message) {
    }

    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
