/*
 * Shows overlay choices as circular thumbnails in items_overlay rows. When the item's genre is
 * longer than three characters, binding loads that genre as an image URI through Glide. Otherwise
 * it fills the circle with a checkerboard bitmap drawn by createCheckerBoard. Positions from 10 on
 * show the lock2 marker while the private flag is false, and nothing here changes that flag.
 */
package com.pribelio.glitchvideoeditorandeffects.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pribelio.glitchvideoeditorandeffects.Model.DataItem;
import com.pribelio.glitchvideoeditorandeffects.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class OverlayAdapter extends RecyclerView.Adapter<OverlayAdapter.MyViewHolder> {

	private Context context;
	private List<DataItem> overlayList;
	private boolean flag = false;

	public class MyViewHolder extends RecyclerView.ViewHolder {
		public TextView title, year, genre;
		public CircleImageView lock;
		public ImageView lock2;

		public MyViewHolder(View view) {
			super(view);
			lock = view.findViewById(R.id.iv_lock);
			lock2 = view.findViewById(R.id.iv_lock2);

		}
	}


	public OverlayAdapter(Context mContext, List<DataItem> overlayList) {
		this.context = mContext;
		this.overlayList = overlayList;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.items_overlay, parent, false);

		return new MyViewHolder(itemView);
	}

	/**
	 * Draws a square bitmap that is dimension pixels wide and split into size by size cells. The
	 * whole square is painted dark first and light cells are drawn over it. With size 5 and
	 * dimension 200 each cell is 40 pixels wide, and 13 of the 25 cells are light: 9 where both
	 * indices are even and 4 where both are odd.
	 */
	private Bitmap createCheckerBoard(float size, float dimension) {

		// The float dimension is truncated to whole pixels, and a value below 1 makes createBitmap
		// throw IllegalArgumentException.
		Bitmap masterBitmap = Bitmap.createBitmap((int) dimension, (int) dimension, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(masterBitmap);

		Paint lightPaint = new Paint();
		lightPaint.setColor(Color.parseColor("#f5f5f5"));

		Paint darkPaint = new Paint();
		darkPaint.setColor(Color.parseColor("#bdbdbd"));

		canvas.drawRect(0, 0, dimension, dimension, darkPaint);
		// Kept as a float so dimensions that do not divide evenly still cover the square;
		// dimension 200 with size 3 gives cells 66.67 pixels wide.
		float cellSize = dimension / size;

		// light cells where row and column have the same parity
		for (int row = 0; row < size; row++) {
			for (int col = 0; col < size; col++) {
				// row sets the x coordinate and col the y coordinate; the pattern is symmetric, so
				// swapping them draws the same image.
				if (row % 2 == 0 && col % 2 == 0)
					canvas.drawRect(row * cellSize, col * cellSize, (row * cellSize) + cellSize, (col * cellSize) + cellSize, lightPaint);
				if (row % 2 == 1 && col % 2 == 1)
					canvas.drawRect(row * cellSize, col * cellSize, (row * cellSize) + cellSize, (col * cellSize) + cellSize, lightPaint);

			}
		}
		return masterBitmap;
	}


	@Override
	public void onBindViewHolder(final MyViewHolder holder, int posi) {
		final DataItem item = overlayList.get(posi);
		Log.d("pesan", "isi=" + item.getTitle() + ", n=" + item.getGenre());

		String name = item.getGenre();
		// A genre of three characters or fewer, including an empty one, gets the checkerboard
		// instead of an image. A null genre throws NullPointerException here. Each such bind
		// allocates a fresh 200 by 200 bitmap.
		if (item.getGenre().length() > 3)
			Glide.with(context).load(Uri.parse(name)).into(holder.lock);
		else
			holder.lock.setImageBitmap(createCheckerBoard(5, 200));

		// Index 10, the eleventh overlay, is the first one marked; the else branch hides the
		// marker on recycled holders.
		if (posi >= 10 && !flag) {
			holder.lock2.setVisibility(View.VISIBLE);
		} else {
			holder.lock2.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public int getItemCount() {
		return overlayList.size();
	}
}
