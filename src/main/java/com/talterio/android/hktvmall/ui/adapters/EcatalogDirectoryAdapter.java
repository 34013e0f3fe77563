/*
 * Lists e-catalogue directory entries, each row showing an image, a name and a tap area that
 * passes the entry's url to a Listener. Position alone decides the row's badges: row 0 shows the
 * "new" image and row 1 shows the previous-section heading. setData and setListener just store
 * references that getView and the click handler read later.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.EcatalogDirectory;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.List;

public class EcatalogDirectoryAdapter extends BaseAdapter {

	public static interface Listener {
		public void onClick(String url);
	}

	private Context                     mContext;
	private List<EcatalogDirectory>     mData;

	private Listener                    mListener;

	public EcatalogDirectoryAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return this.mData == null ? 0 : this.mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Always returns null, so callers must look up entries in their own list by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if(convertView == null || convertView.getTag() == null) {
			// The context must be an Activity for this cast.
			convertView = ((Activity) this.mContext).getLayoutInflater().inflate(R.layout.element_ecatalog_directory_listview_cell, parent, false);
			ViewHolder viewholder   = new ViewHolder();
			viewholder.mainLayout       = convertView.findViewById(R.id.llMainLayout);
			viewholder.previousLayout   = convertView.findViewById(R.id.llPreviousTitle);
			viewholder.mainImage        = (ImageView) convertView.findViewById(R.id.ivImage);
			viewholder.newImage         = (ImageView) convertView.findViewById(R.id.ivNew);
			viewholder.nameText         = (HKTVTextView) convertView.findViewById(R.id.tvName);
			convertView.setTag(viewholder);
		}

		try {

			final EcatalogDirectory data    = this.mData.get(position);
			ViewHolder viewholder = (ViewHolder) convertView.getTag();
			HKTVImageUtils.loadImage(OCCUtils.getImageLink(data.imageUrl), viewholder.mainImage);
			// Inserts a <br /> before each ASCII '[' and full-width '［', e.g. "Spring[Vol 2]"
			// becomes "Spring<br />[Vol 2]".
			String htmlStr = data.name.replace("[", "<br />[").replace("［","<br />［");
			viewholder.nameText.setText(htmlStr);

			// the first entry is marked new, the second starts the previous section
			if (position == 0) { // New:
				viewholder.newImage.setVisibility(View.VISIBLE);
				viewholder.previousLayout.setVisibility(View.GONE);
			} else if (position == 1) { // Pre:
				viewholder.newImage.setVisibility(View.GONE);
				viewholder.previousLayout.setVisibility(View.VISIBLE);
			} else {
				viewholder.newImage.setVisibility(View.GONE);
				viewholder.previousLayout.setVisibility(View.GONE);
			}

			// A new listener is bound on each call, so a recycled row reports the entry it now
			// shows. The listener field is read at click time, so setListener may come after
			// binding.
			viewholder.mainLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(EcatalogDirectoryAdapter.this.mListener != null) {
						EcatalogDirectoryAdapter.this.mListener.onClick(data.url);
					}
				}
			});
		} catch (Exception e) {
			// On any failure the row is returned as inflated or recycled, with no click handler
			// replaced.
			e.printStackTrace();
		}

		return convertView;
	}

	public void setData(List<EcatalogDirectory> data) {
		this.mData = data;
	}

	public void setListener(Listener listener){
		this.mListener = listener;
	}

	private static class ViewHolder {
		public View         mainLayout;
		public View         previousLayout;
		public HKTVTextView nameText;
		public ImageView    mainImage;
		public ImageView    newImage;
	}
}
