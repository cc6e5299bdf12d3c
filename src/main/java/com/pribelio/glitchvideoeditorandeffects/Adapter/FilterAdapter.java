/*
 * Binds a filter list to circular rows. Each row shows the item's title and a selected or
 * unselected circle background, chosen by whether its index equals the public selected field.
 * Glide loads a thumbnail from the assets path stored in the item's year. The img_lock3 marker
 * ends up hidden on every bind.
 */
package com.pribelio.glitchvideoeditorandeffects.Adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pribelio.glitchvideoeditorandeffects.Model.DataItem;
import com.pribelio.glitchvideoeditorandeffects.R;
import com.pribelio.glitchvideoeditorandeffects.VideoEditorActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists filters with an asset thumbnail. It reuses the effect_list row layout, so the view ids
 * match EffectAdapter.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {

	private List<DataItem> filterList;

	/**
	 * Highlighted index, 0 at start; the caller changes it and refreshes the rows so the new
	 * highlight is drawn.
	 */
	public int selected = 0;

	private Context context;

	/**
	 * Private and never reassigned in this class.
	 */
	private boolean bol_filter = false;

	public FilterAdapter(VideoEditorActivity videoEditorActivity, ArrayList<DataItem> filterList) {
		context = videoEditorActivity;
		this.filterList = filterList;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		public LinearLayout filterLayout;

		public TextView title, progress;
		public ImageView imglock, imglock2, imglock3;

		public ViewHolder(View view) {
			super(view);
			filterLayout = view.findViewById(R.id.item_layout);
			imglock = view.findViewById(R.id.img_lock);
			imglock2 = view.findViewById(R.id.img_lock2);
			imglock3 = view.findViewById(R.id.img_lock3);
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
		final DataItem item = filterList.get(position);

		holder.title.setText(item.getTitle());

		// Both branches set a background because holders are recycled; without the else branch a
		// holder that was once selected would stay highlighted at its new position.
		if (selected == position) {

			holder.filterLayout.setBackgroundResource(R.drawable.sele_circle_bg);

		} else {
			holder.filterLayout.setBackgroundResource(R.drawable.unsele_circle_bg);
		}

		Glide.with(context).load(Uri.parse("file:///android_asset/" + item.getYear())).into(holder.imglock);

		if (position > 20 && !bol_filter) {
			holder.imglock3.setVisibility(View.INVISIBLE);
		} else {
			holder.imglock3.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public int getItemCount() {
		return filterList.size();
	}
}
