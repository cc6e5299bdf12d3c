// Stand-in for the FFmpegAndroid library's FFmpeg class: the library runs an Android ffmpeg
// binary, which cannot run here, so the work goes to the machine's ffmpeg (system property
// "ffmpeg.binary", default "ffmpeg"). Callbacks reach the main thread, as in the library.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

/**
 * getInstance hands out one shared object, and loadBinary and execute each run the machine's
 * ffmpeg on a new thread through run, posting every callback to the main looper; execute refuses a
 * second command until the first one's result has been posted.
 */
public class FFmpeg {
    private static FFmpeg instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    public void loadBinary(final LoadBinaryResponseHandler h) throws FFmpegNotSupportedException {
        handler.post(h::onStart);
        new Thread(() -> {
            // Only checks that the machine's ffmpeg answers -version with exit code 0, which picks
            // onSuccess or onFailure; no binary is installed and the device CPU is never checked,
            // unlike the library's loadBinary.
            final boolean ok = run(new String[]{"-version"}, line -> { }) == 0;
            handler.post(() -> {
                if (ok) h.onSuccess(); else h.onFailure();
                h.onFinish();
            });
        }).start();
    }

    public synchronized void execute(final String[] cmd, final ExecuteBinaryResponseHandler h)
            throws FFmpegCommandAlreadyRunningException {
        if (running) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running");
        }
        running = true;
        handler.post(h::onStart);
        new Thread(() -> {
            final StringBuilder output = new StringBuilder();
            final int code = run(cmd, line -> {
                output.append(line).append('\n');
                handler.post(() -> h.onProgress(line));
            });
            handler.post(() -> {
                synchronized (FFmpeg.this) {
                    running = false;
                }
                if (code == 0) h.onSuccess(output.toString()); else h.onFailure(output.toString());
                h.onFinish();
            });
        }).start();
    }

    /** Runs ffmpeg with args, hands each non-empty output line (ended by \r or \n) to lines. */
    private static int run(String[] args, Consumer<String> lines) {
        List<String> command = new ArrayList<>();
        command.add(System.getProperty("ffmpeg.binary", "ffmpeg"));
        command.addAll(Arrays.asList(args));
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuilder line = new StringBuilder();
            for (int c = in.read(); ; c = in.read()) {
                if (c == -1 || c == '\r' || c == '\n') {
                    if (line.length() > 0) lines.accept(line.toString());
                    line.setLength(0);
                    if (c == -1) break;
                } else {
                    line.append((char) c);
                }
            }
            return process.waitFor();
        } catch (Exception e) {
            lines.accept(String.valueOf(e));
            return -1;
        }
    }
}
