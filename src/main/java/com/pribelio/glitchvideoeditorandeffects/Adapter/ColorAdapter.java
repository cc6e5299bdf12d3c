/*
 * Shows colour swatches in a RecyclerView, one color_item row per DataItem. Binding tints the
 * background of each row's image_preview view with the colour parsed from the item's title, so
 * every title has to be a string that Color.parseColor accepts.
 */
package com.pribelio.glitchvideoeditorandeffects.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribelio.glitchvideoeditorandeffects.Model.DataItem;
import com.pribelio.glitchvideoeditorandeffects.R;

import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.MyViewHolder> {

	private Context context;
	private List<DataItem> colorList;


	public class MyViewHolder extends RecyclerView.ViewHolder {
		public TextView title, year, genre;
		public LinearLayout image;

		public MyViewHolder(View view) {
			super(view);
			image = view.findViewById(R.id.image_preview);

		}
	}


	public ColorAdapter(Context mContext, List<DataItem> colorList) {
		this.context = mContext;
		this.colorList = colorList;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.color_item, parent, false);

		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, int position) {
		// mutate() gives this row its own drawable state, so setColor does not tint other rows
		// that share the same background resource. The cast needs the image_preview background to
		// be a GradientDrawable; any other drawable throws ClassCastException.
		GradientDrawable drawable = (GradientDrawable) holder.image.getBackground().mutate();
		// Color.parseColor throws IllegalArgumentException for a title it cannot parse, such as an
		// empty one, and that stops the bind.
		drawable.setColor(Color.parseColor((colorList.get(position).getTitle())));
	}

	@Override
	public int getItemCount() {
		return colorList.size();
	}
}
