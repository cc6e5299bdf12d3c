// Stand-in for the FFmpegAndroid library's exception (its Android ffmpeg binary cannot run here):
// thrown by FFmpeg.execute while an earlier command still runs.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegCommandAlreadyRunningException extends Exception {
    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
