// Stand-in for the FFmpegAndroid library's exception (com.writingminds:FFmpegAndroid runs an
// Android ffmpeg binary, which cannot run here); the FFmpeg stand-in never throws it.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {
    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
