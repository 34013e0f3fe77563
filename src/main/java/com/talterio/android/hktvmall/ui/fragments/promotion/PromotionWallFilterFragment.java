/*
 * Shows a list of filter options inside the menu overlay and reports the tapped option to a
 * listener. Callers pass the options through setData and the listener through setListener before
 * the view is created. Tapping an option calls the listener and then closes the overlay; tapping
 * the root view closes it without reporting anything.
 */
package com.talterio.android.hktvmall.ui.fragments.promotion;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSimpleFilter;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.PromotionWallFilterAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;

import java.util.List;

public class PromotionWallFilterFragment extends HKTVInternetFragment {
	private static final String TAG = "PromotionWallFilterFragment";

	private static final String GA_SCREENNAME = "";

	private ListView mListView;
	private PromotionWallFilterAdapter mAdapter;

	private List<ResultSimpleFilter.Option> mData;

	public interface Listener{
		void onFilterApplied(ResultSimpleFilter.Option option);
	}

	private Listener mListener;

	@Override
	public String getGAScreenName() {
		return GA_SCREENNAME;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_promotionwall_filter, container, false);

		// A tap on the root view, outside the list rows, dismisses the overlay.
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
			};
		});

		mAdapter = new PromotionWallFilterAdapter(getActivity());
		mAdapter.setListener(new PromotionWallFilterAdapter.Listener() {
			@Override
			public void onClick(ResultSimpleFilter.Option option) {
				// The listener is optional, and the overlay closes whether or not one is set.
				if(getListener() != null)
					getListener().onFilterApplied(option);

				ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
			}
		});

		mListView = (ListView)v.findViewById(R.id.lvMain);
		mListView.setAdapter(mAdapter);

		initialFilter();

		return v;
	}

	private void initialFilter(){
		// The options are bound only once, when the view is created. A later setData call does not
		// change the shown list until the view is rebuilt.
		mAdapter.setData(mData);
		mAdapter.notifyDataSetChanged();
	}

	private Listener getListener() {
		return mListener;
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}

	public void setData(List<ResultSimpleFilter.Option> data) {
		mData = data;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Whenever the fragment becomes visible to the user, the activity is locked to portrait.
		if (isVisibleToUser) {
			Activity activity = getActivity();
			if (activity != null) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	}
}
