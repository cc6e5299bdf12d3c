/*
 * Previews fonts in fontitem_style rows. Each row shows the item's title drawn in a Typeface
 * loaded from the assets font folder, using the item's genre as the file name. A lock view shows
 * for positions above 10 while the private flag is false, and nothing in this class sets it to
 * true.
 */
package com.pribelio.glitchvideoeditorandeffects.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribelio.glitchvideoeditorandeffects.Model.DataItem;
import com.pribelio.glitchvideoeditorandeffects.R;

import java.util.List;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.MyViewHolder> {

	private Context context;
	private List<DataItem> fontList;

	private boolean flag = false;

	public class MyViewHolder extends RecyclerView.ViewHolder {
		public TextView title, year, genre;
		public LinearLayout lock;

		public MyViewHolder(View view) {
			super(view);
			lock = view.findViewById(R.id.iv_lock);
			title = view.findViewById(R.id.title);

		}
	}


	public FontAdapter(Context mContext, List<DataItem> fontList) {
		this.context = mContext;
		this.fontList = fontList;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.fontitem_style, parent, false);

		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position) {
		final DataItem item = fontList.get(position);
		// A new Typeface is created from assets on every bind; a genre of a.ttf reads font/a.ttf,
		// and a missing file makes createFromAsset throw a RuntimeException.
		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/" + item.getGenre());
		holder.title.setTypeface(typeface);
		holder.title.setText(item.getTitle());
		// With flag false, indices 0 to 10 show no lock and index 11, the twelfth font, is the
		// first locked one; the else branch hides the lock again on recycled holders.
		if (position > 10 && !flag) {
			holder.lock.setVisibility(View.VISIBLE);
		} else {
			holder.lock.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public int getItemCount() {
		return fontList.size();
	}
}
