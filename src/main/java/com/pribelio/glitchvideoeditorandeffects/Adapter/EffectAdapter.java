/*
 * Lists video effects as circular rows built from effect_list. Binding shows the item's title and
 * highlights the row whose index equals the public selected field. It loads a thumbnail from the
 * assets path stored in the item's year. It then sets the img_lock3 marker's visibility from the
 * position, the overlay_v1 flag and whether a numbered GIF exists in external storage. Nothing
 * here calls a notify method, so a caller that changes selected has to refresh the rows itself
 * before the highlight moves.
 */
package com.pribelio.glitchvideoeditorandeffects.Adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pribelio.glitchvideoeditorandeffects.Model.DataItem;
import com.pribelio.glitchvideoeditorandeffects.R;
import com.pribelio.glitchvideoeditorandeffects.VideoEditorActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.ViewHolder> {

	private List<DataItem> videoList;

	/**
	 * Index of the highlighted row; it starts at 0, so the first effect is highlighted until the
	 * caller changes it.
	 */
	public int selected = 0;

	private Context context;

	/**
	 * Private and never reassigned in this class, so every position above 7 takes the first branch
	 * of the marker check.
	 */
	private boolean overlay_v1 = false;

	public EffectAdapter(VideoEditorActivity videoEditorActivity, ArrayList<DataItem> videoList) {

		context = videoEditorActivity;
		this.videoList = videoList;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		public LinearLayout itemLayout;
		public TextView title, year, progress;
		public CircleImageView imgLock, imgLock2, imgLock3;

		public ViewHolder(View view) {
			super(view);
			itemLayout = view.findViewById(R.id.item_layout);

			imgLock = view.findViewById(R.id.img_lock);
			imgLock2 = view.findViewById(R.id.img_lock2);
			imgLock3 = view.findViewById(R.id.img_lock3);
			title = view.findViewById(R.id.title);
		}
	}


	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.effect_list, parent, false);

		return new ViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final DataItem item = videoList.get(position);
		holder.title.setText(item.getTitle());

		// Both branches set a background because RecyclerView reuses holders: a holder that was
		// once highlighted would otherwise keep that look when it is rebound to another position.
		if (selected == position) {

			holder.itemLayout.setBackgroundResource(R.drawable.sele_circle_bg);

		} else {
			holder.itemLayout.setBackgroundResource(R.drawable.unsele_circle_bg);
		}

		Glide.with(context).load(Uri.parse("file:///android_asset/" + item.getYear())).into(holder.imgLock);

		// The file name comes from the row position, so position 3 checks
		// VideoEditor/temp/input3.gif under the external storage root.
		File file1 = new File(Environment.getExternalStorageDirectory(), "VideoEditor/temp/input" + position + ".gif");

		if (position > 7 && !overlay_v1) {

			holder.imgLock3.setVisibility(View.VISIBLE);
			holder.imgLock3.setVisibility(View.INVISIBLE);

		} else {

			// Position 0 counts as available even when its GIF is missing.
			if ((file1.exists() == false) && position != 0) {
				holder.imgLock3.setVisibility(View.VISIBLE);
			} else {
				holder.imgLock3.setVisibility(View.INVISIBLE);
			}
			holder.imgLock3.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public int getItemCount() {
		return videoList.size();
	}
}
