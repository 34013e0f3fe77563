/*
 * Shows a list of DateBean filter options as a menu overlay and reports the one the user taps. A
 * caller must call setData and setListener before the view is created, because onCreateView copies
 * mData into the adapter once; calling setData later only changes the field until the view is
 * created again. Tapping an item passes it to the listener and then closes the overlay, and
 * tapping the background just closes it.
 */
package com.talterio.android.hktvmall.ui.fragments.review;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talterio.android.hktvlib.bg.objects.community.DateBean;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.CommunityReviewFilterAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;

import java.util.List;

public class CommunityReviewFilterFragment extends HKTVInternetFragment {
    private static final String TAG = CommunityReviewFilterFragment.class.getSimpleName();

    private static final String GA_SCREENNAME = "";

    /**
     * Optional; when null a tap still closes the overlay but nothing learns which option was
     * picked.
     */
    private Listener mListener;

    private List<DateBean> mData;

    private ListView mListView;
    private CommunityReviewFilterAdapter mAdapter;

    public interface Listener {
        void onFilterApplied(DateBean filterOption);
    }

    public CommunityReviewFilterFragment() {
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_comprehensive_review_filter, container, false);

        // Clicks on the root view, outside any list row, dismiss the overlay without applying a
        // filter.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
            }
        });

        mAdapter = new CommunityReviewFilterAdapter(getActivity());
        mAdapter.setListener(new CommunityReviewFilterAdapter.Listener() {
            @Override
            public void onClick(DateBean item) {
                if ( mListener != null ) {
                    mListener.onFilterApplied(item);
                }
                // Runs whether or not a listener is set, so every tap on an option ends the
                // overlay.
                ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
            }
        });

        mListView = (ListView)v.findViewById(R.id.lvMain);
        mListView.setAdapter(mAdapter);

        initialFilter();

        return v;
    }

    private void initialFilter() {
        // Hands over whatever mData holds at this moment, which is null if setData was never
        // called.
        mAdapter.setData(mData);

        mAdapter.notifyDataSetChanged();
    }

    public void setData(List<DateBean> data) {
        mData = data;
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the becoming-visible case acts; the orientation is forced to portrait then and is
        // not restored when the fragment is hidden.
        if (isVisibleToUser) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

}
