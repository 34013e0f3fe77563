/*
 * Shows promotion-wall filter options as a vertical list of cells with an optional icon, marks
 * each option's selected state and reports taps to a Listener. Each row's icon is looked up by
 * option code in a fixed static map. The row's background depends on its place, so the first, last
 * and single rows get their own drawables. The adapter never changes selection itself: the caller
 * updates the options' selected flags, calls setData and refreshes the list.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSimpleFilter;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.HashMap;
import java.util.List;

public class PromotionWallFilterAdapter extends BaseAdapter {
	private static class ViewHolder {
		public ImageView image;
		public LinearLayout layout;
		public HKTVTextView textView;
	}
	/**
	 * Maps option codes to icon drawables; a code not listed here shows no icon.
	 */
	private static HashMap<String, Integer> ICON_MAP = new HashMap<String, Integer>();
	
	static {
		ICON_MAP.put("all", R.drawable.ic_promotionwall_filter_all);
		ICON_MAP.put("supermarket", R.drawable.ic_promotionwall_filter_supermarket);
		ICON_MAP.put("fashion", R.drawable.ic_promotionwall_filter_fashion);
		ICON_MAP.put("homenfamily", R.drawable.ic_promotionwall_filter_homeandfamily);
	}
	
	private List<ResultSimpleFilter.Option> mData;

	private Context mContext;
	private Listener mListener;

	public PromotionWallFilterAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		if (mData == null) {
			return 0;
		}
		return mData.size();
	}

	@Override
	public ResultSimpleFilter.Option getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View reusedView, ViewGroup parent) {
		if (reusedView == null || reusedView.getTag() == null) {
			reusedView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.element_promotionwall_filter_listview_cell, parent, false);
		
			ViewHolder holder = new ViewHolder();
			
			holder.layout = (LinearLayout)reusedView.findViewById(R.id.llLayout);
			holder.image = (ImageView)reusedView.findViewById(R.id.ivImage);
			holder.textView = (HKTVTextView)reusedView.findViewById(R.id.tvText);
			
			reusedView.setTag(holder);
		}

		
		try {
			final ViewHolder holder = (ViewHolder) reusedView.getTag();

			final ResultSimpleFilter.Option option = mData.get(position);
			holder.textView.setText(option.name);
			
			// Selected state comes only from the option's flag and is set on every bind, so a
			// recycled cell is always reset.
			if (option.selected) {
				holder.layout.setSelected(true);
			} else {
				holder.layout.setSelected(false);
			}
			
			// One option gets the round cell. Otherwise the first row gets the top cell, the last
			// gets the bottom cell and the rest get the middle cell, so three options give top,
			// middle and bottom.
			if (this.getCount() == 1) {
				holder.layout.setBackgroundResource(R.drawable.bg_search_result_sortorder_round_cell);
			} else if (position == 0) {
				holder.layout.setBackgroundResource(R.drawable.bg_search_result_sortorder_top_cell);
			} else if (position == getCount() - 1) {
				holder.layout.setBackgroundResource(R.drawable.bg_search_result_sortorder_bottom_cell);
			} else {
				holder.layout.setBackgroundResource(R.drawable.bg_search_result_sortorder_cell);
			}
			
			// A code missing from the map gives null, and the icon is then hidden with GONE.
			final Integer resId = ICON_MAP.get(option.code);
			if (resId != null) {
				holder.image.setVisibility(View.VISIBLE);
				holder.image.setImageResource(resId);
			} else {
				holder.image.setVisibility(View.GONE);
			}
			
		holder.layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The whole option is passed back, so the listener can read its code, name or
				// selected flag.
				if(mListener != null) {
					mListener.onClick(option);
				}
			}
		});
			
		} catch (Exception e) {
			e.printStackTrace();
		}


		return reusedView;
	}

	public void setData(List<ResultSimpleFilter.Option> list) {
		mData = list;
	}
	
	
	public void setListener(Listener l){
		mListener = l;
	}
	
	public static interface Listener{
		public void onClick(ResultSimpleFilter.Option option);
	}
}
