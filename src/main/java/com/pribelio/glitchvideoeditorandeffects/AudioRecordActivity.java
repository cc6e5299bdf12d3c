/*
 * Two taps share one MediaRecorder held in a field. The record tap builds, prepares and starts it.
 * The stop tap stops and releases it, hands the file path back through setResult and finishes.
 * onDestroy releases anything still held. A null recorder means no recording is running; the stop
 * handler and onDestroy both test for it.
 */
package com.pribelio.glitchvideoeditorandeffects;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;

/**
 * Records a sound from the microphone into VideoEditor/temp under external storage. Stop returns
 * the file's path in the "result" extra; leaving without a recording returns nothing.
 */
public class AudioRecordActivity extends AppCompatActivity {
    MediaRecorder recorder;
    File outputFile;
    TextView tvRecord, tvStop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_record);
        tvRecord = findViewById(R.id.tv_record);
        tvStop = findViewById(R.id.tv_stoprecord);
        tvRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The folder must exist before prepare opens the output file. Every recording is
                // written to the same record.m4a path.
                File rootStore = new File(Environment.getExternalStorageDirectory(), "VideoEditor/temp");
                rootStore.mkdirs();
                outputFile = new File(rootStore, "record.m4a");
                recorder = new MediaRecorder();
                // MediaRecorder needs this order: source, then output format, then encoder, then
                // output file, then prepare. Setting them out of order throws
                // IllegalStateException.
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                recorder.setOutputFile(outputFile.getAbsolutePath());
                try {
                    recorder.prepare();
                    recorder.start();
                    tvRecord.setVisibility(View.INVISIBLE);
                    tvStop.setVisibility(View.VISIBLE);
                } catch (IOException e) {
                    e.printStackTrace();
                    recorder.release();
                    recorder = null;
                }
            }
        });
        tvStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Covers a stop tap that comes before any recording has started, or after a failed
                // prepare.
                if (recorder == null) {
                    return;
                }
                recorder.stop();
                recorder.release();
                recorder = null;
                Intent intent = new Intent();
                intent.putExtra("result", outputFile.getAbsolutePath());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the microphone when the screen goes away while recording, without a stop tap.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
