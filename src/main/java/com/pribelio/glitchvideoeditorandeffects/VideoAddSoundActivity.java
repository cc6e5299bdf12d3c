/*
 * Shows the sound assets for one category at a time: each of five labels reloads the list from the
 * assets folder Sounds/<label text> and moves a marker image under the chosen label. soundList is
 * handed to SoundListAdapter once, and addEffect clears and refills that same list in place before
 * notifying the adapter. The screen opens on "Cartoon" and keeps the status bar hidden.
 */
package com.pribelio.glitchvideoeditorandeffects;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pribelio.glitchvideoeditorandeffects.Adapter.SoundListAdapter;
import com.pribelio.glitchvideoeditorandeffects.Model.DataItem;

import java.io.IOException;
import java.util.ArrayList;

public class VideoAddSoundActivity extends AppCompatActivity {

    private SoundListAdapter soundAdapter;
    private ArrayList<DataItem> soundList = new ArrayList<>();
    private RecyclerView soundRecyclerView;
    ImageView img_back;
    TextView tvCartoon, tvCinematic, tvGames, tvHuman, tvIndustrial;
    ImageView img, img2, img3, img4, img5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, and it applies fullscreen to the decor view.
        UiChangeListener();
        setContentView(R.layout.activity_add_sound);

        tvCartoon = findViewById(R.id.tv_cartoon);
        tvCinematic = findViewById(R.id.tv_cinematic);
        tvGames = findViewById(R.id.tv_games);
        tvHuman = findViewById(R.id.tv_human);
        tvIndustrial = findViewById(R.id.tv_industrial);
        soundRecyclerView = findViewById(R.id.rv_effect);
        img_back = findViewById(R.id.img_back);

        LinearLayout adContainer = findViewById(R.id.adView);
        adContainer.addView(loadintertialads.getInstance().banner(this));

        img = findViewById(R.id.view);
        img2 = findViewById(R.id.view2);
        img3 = findViewById(R.id.view3);
        img4 = findViewById(R.id.view4);
        img5 = findViewById(R.id.view5);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The adapter starts with an empty list, and the addEffect call at the end of onCreate
        // fills it.
        soundAdapter = new SoundListAdapter(VideoAddSoundActivity.this, soundList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        soundRecyclerView.setLayoutManager(layoutManager);
        soundRecyclerView.setItemAnimator(new DefaultItemAnimator());
        soundRecyclerView.setAdapter(soundAdapter);

        // The label's own text is used as the asset folder name, so each TextView's text must
        // match a folder under Sounds. Of img to img5, only the one under the tapped label is made
        // visible.
        tvCartoon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addEffect(tvCartoon.getText().toString());
                img.setVisibility(View.VISIBLE);
                img2.setVisibility(View.GONE);
                img3.setVisibility(View.GONE);
                img4.setVisibility(View.GONE);
                img5.setVisibility(View.GONE);

            }
        });
        tvCinematic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                img.setVisibility(View.GONE);
                img2.setVisibility(View.VISIBLE);
                img3.setVisibility(View.GONE);
                img4.setVisibility(View.GONE);
                img5.setVisibility(View.GONE);
                addEffect(tvCinematic.getText().toString());

            }
        });
        tvGames.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img.setVisibility(View.GONE);
                img2.setVisibility(View.GONE);
                img3.setVisibility(View.VISIBLE);
                img4.setVisibility(View.GONE);
                img5.setVisibility(View.GONE);
                addEffect(tvGames.getText().toString());
            }
        });
        tvHuman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img.setVisibility(View.GONE);
                img2.setVisibility(View.GONE);
                img3.setVisibility(View.GONE);
                img4.setVisibility(View.VISIBLE);
                img5.setVisibility(View.GONE);
                addEffect(tvHuman.getText().toString());
            }
        });
        tvIndustrial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img.setVisibility(View.GONE);
                img2.setVisibility(View.GONE);
                img3.setVisibility(View.GONE);
                img4.setVisibility(View.GONE);
                img5.setVisibility(View.VISIBLE);
                addEffect(tvIndustrial.getText().toString());
            }
        });

        // Initial load with the literal "Cartoon", which must match a folder name. This call does
        // not change which marker image is visible.
        addEffect("Cartoon");

    }

    /**
     * Hides the status bar, and the listener hides it again whenever the FULLSCREEN flag gets
     * cleared.
     */
    public void UiChangeListener() {
        final View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Re-enter fullscreen whenever the system bars come back
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
            }
        });
    }

    /**
     * Builds one DataItem for each entry directly under Sounds/<categori>, with the shortened
     * name, an assets-relative path and "test.png". The list is cleared first, so switching
     * categories replaces the items rather than adding to them.
     */
    public void addEffect(String categori) {
        soundList.clear();
        String filepath = "android.resource://" + getPackageName() + "/" + R.raw.a_lot_of_explosion_121025;

        String path = "Sounds/" + categori;
        String[] nama = new String[1];
        try {
            nama = VideoAddSoundActivity.this.getAssets().list(path);
        } catch (IOException ex) {
        }
        for (int i = 0; i < nama.length; i++) {
            // The first 8 characters are dropped, so every asset name needs at least 8 characters.
            // For example, a name of "abcdefghBoom.mp3" is shown as "Boom.mp3".
            String soundName = nama[i].substring(8, nama[i].length());
            String soundPath = path + "/" + nama[i];
            Log.d("pesan", "isi=" + soundPath);
            soundList.add(new DataItem(soundName, soundPath, "test.png"));
        }
        // The whole list is notified because every item may have changed.
        soundAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10001 with RESULT_OK refreshes the list, and the list content itself is
        // left unchanged.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            soundAdapter.notifyDataSetChanged();
        }
    }

}
