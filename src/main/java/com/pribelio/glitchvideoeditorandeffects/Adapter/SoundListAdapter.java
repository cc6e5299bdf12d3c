/*
 * Lists bundled sounds and lets the user preview one or pick one. Each sound_list row has a play
 * icon (lock) that plays the asset named by the item's genre through the shared mediaPlayer field,
 * and a pause icon that stops it. A pick icon (lock2) measures the sound's length and returns it,
 * with the asset name and title, as the hosting Activity's result, then finishes that Activity.
 * playAudio and getduration both release the current player before opening a new one, so starting
 * a sound releases the previous sound's player.
 */
package com.pribelio.glitchvideoeditorandeffects.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.pribelio.glitchvideoeditorandeffects.Model.DataItem;
import com.pribelio.glitchvideoeditorandeffects.R;

import java.util.List;

public class SoundListAdapter extends RecyclerView.Adapter<SoundListAdapter.MyViewHolder> {
	/**
	 * This must be an Activity whenever the pick icon is used, because that listener casts it to
	 * Activity and would otherwise throw ClassCastException.
	 */
	public Context context;
	private List<DataItem> soundList;
	/**
	 * One player is shared by all rows; playAudio, getduration and every pause listener act on
	 * whichever player the field holds at that moment.
	 */
	MediaPlayer mediaPlayer = null;
	public int selected = 0;
	private boolean flag = false;



	public class MyViewHolder extends RecyclerView.ViewHolder {
		public TextView title;
		public ImageView lock2, lock, img_pause;
		public LinearLayout llPlay;

		public MyViewHolder(View view) {
			super(view);
			title = view.findViewById(R.id.tv_title);
			lock = view.findViewById(R.id.iv_lock);
			lock2 = view.findViewById(R.id.iv_lock2);
			llPlay = view.findViewById(R.id.ll_play);
			img_pause = view.findViewById(R.id.img_pause);
		}
	}


	public SoundListAdapter(Context mContext, List<DataItem> soundList) {
		this.context = mContext;
		this.soundList = soundList;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.sound_list, parent, false);

		return new MyViewHolder(itemView);
	}

	/**
	 * Exceptions from opening or preparing the asset are passed to the caller; the play listener
	 * catches them to restore its icons.
	 */
	public void playAudio(String name) throws Exception {
		killMediaPlayer();

		AssetManager assets = context.getAssets();
		// openFd throws an IOException when the asset is missing or stored compressed in the
		// package.
		AssetFileDescriptor fd = assets.openFd(name);
		long start = fd.getStartOffset();
		long end = fd.getLength();
		mediaPlayer = new MediaPlayer();
		// Assets are packed inside the app package, so the descriptor covers the whole package
		// file; the start offset and length limit playback to this sound's bytes. setDataSource
		// has already taken the descriptor, so closing it next does not stop the player.
		mediaPlayer.setDataSource(fd.getFileDescriptor(), start, end);
		fd.close();
		// prepare() blocks the calling thread until the player is ready, and start() is only valid
		// after it.
		mediaPlayer.prepare();
		mediaPlayer.start();
	}

	/**
	 * Prepares a player only to read the duration in milliseconds, without starting playback. The
	 * player is released once the duration is read.
	 */
	public int getduration(String name) throws Exception {
		killMediaPlayer();

		AssetManager assets = context.getAssets();

		AssetFileDescriptor fd = assets.openFd(name);
		long start = fd.getStartOffset();
		long end = fd.getLength();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setDataSource(fd.getFileDescriptor(), start, end);
		fd.close();
		mediaPlayer.prepare();
		int length = mediaPlayer.getDuration();
		// The measuring player is released before returning. Because killMediaPlayer already ran
		// at the top, tapping the pick icon also stops any preview that was playing.
		killMediaPlayer();
		return length;
	}

	/**
	 * Release errors are caught and printed so that playAudio and getduration can still go on to
	 * open a new player.
	 */
	private void killMediaPlayer() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position) {
		final DataItem item = soundList.get(position);
		Log.d("pesan", item.getGenre());

		holder.title.setText(item.getTitle());

		// Listeners are set again on every bind, replacing those of a recycled holder, so each
		// click acts on the item now at this position.
		holder.lock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Toast.makeText(context, "ffffffff", Toast.LENGTH_SHORT).show();
				try {
					// The icons swap before playback starts; if playAudio throws, the catch swaps
					// them back so the row does not show a pause icon for a sound that never
					// started.
					holder.lock.setVisibility(View.INVISIBLE);
					holder.img_pause.setVisibility(View.VISIBLE);
					playAudio(item.getGenre());
				} catch (Exception e) {
					holder.lock.setVisibility(View.VISIBLE);
					holder.img_pause.setVisibility(View.INVISIBLE);
					e.printStackTrace();
				}
			}
		});

		holder.img_pause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The field starts null, so tapping pause before any sound has played does
				// nothing.
				if (mediaPlayer != null) {
					try {
						holder.lock.setVisibility(View.VISIBLE);
						holder.img_pause.setVisibility(View.INVISIBLE);
						mediaPlayer.stop();
						mediaPlayer.release();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		holder.lock2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (position > 6 && !flag) {
					// The extras carry dur, the length in milliseconds or 0 if it could not be
					// read, result, the asset name, and result2, the title.
					Intent resultIntent = new Intent();
					int length = 0;
					try {
						length = getduration(item.getGenre());
					} catch (Exception e) {
						e.printStackTrace();
					}
					resultIntent.putExtra("dur", length);
					resultIntent.putExtra("result", item.getGenre());
					resultIntent.putExtra("result2", item.getTitle());

					Activity attachmentActivity = (Activity) context;
					// The result is set before finish() so that the activity that launched this
					// list receives RESULT_OK together with the extras.
					attachmentActivity.setResult(Activity.RESULT_OK, resultIntent);
					attachmentActivity.finish();
				} else {
					Intent resultIntent1 = new Intent();
					int length = 0;
					try {
						length = getduration(item.getGenre());
					} catch (Exception e) {
						e.printStackTrace();
					}
					resultIntent1.putExtra("dur", length);
					resultIntent1.putExtra("result", item.getGenre());
					resultIntent1.putExtra("result2", item.getTitle());

					Activity attachmentActivity = (Activity) context;
					attachmentActivity.setResult(Activity.RESULT_OK, resultIntent1);
					attachmentActivity.finish();

				}

			}
		});

		if (position > 6) {
			boolean locked = flag;
		}
	}

	@Override
	public int getItemCount() {
		return soundList.size();
	}
}
