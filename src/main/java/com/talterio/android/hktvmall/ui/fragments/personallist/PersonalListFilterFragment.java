/*
 * A filter overlay lists filter options and reports the user's pick through a Listener. The caller
 * hands in the options, the listener and the original total through the setters before the view is
 * built. onCreateView copies the total into a new adapter and wires the clicks. onCreateDelayed
 * then pushes the stored options into that adapter. Every tap, whether on a row, on clear or on
 * the background, closes the shared menu overlay container.
 */
package com.talterio.android.hktvmall.ui.fragments.personallist;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSimpleFilter;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.PersonalListFilterAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;

import java.util.List;

public class PersonalListFilterFragment extends HKTVInternetFragment {
    private static final String GA_SCREENNAME = "";
    private static final String TAG = "PersonalListFilterFragment";
    /**
     * Read only once, in onCreateView, so a setOriginalTotal call made after the view exists never
     * reaches the adapter.
     */
    private int mOriginalTotal =0;

    private List<ResultSimpleFilter.Option> mData;

    private PersonalListFilterAdapter mAdapter;
    private ListView mListView;
    private OverlayCloseButton mOverlayCloseButton;

    public interface Listener {
        public void onFilterApplied(ResultSimpleFilter.Option option);

        public void onFilterClear();
    }

    private Listener mListener;

    /**
     * Needs mAdapter, which is assigned only in onCreateView, so it must run after the view is
     * built. It passes mData as stored, even if setData was never called.
     */
    private void initialFilter() {
        mAdapter.setData(mData);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();

        this.initialFilter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_personallist_filter, container,
                false);
        // Tapping the root layout outside the list dismisses the overlay.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
            }});

        mOverlayCloseButton = (OverlayCloseButton) v.findViewById(R.id.btnOverlayClose);
        mOverlayCloseButton.setFragment(this);

        mAdapter = new PersonalListFilterAdapter(getActivity());
        mAdapter.setOriginalTotal(mOriginalTotal);
        mAdapter.setListener(new PersonalListFilterAdapter.Listener() {
            @Override
            public void onClick(ResultSimpleFilter.Option option) {
                // The listener is optional. The overlay closes even when none was set, so a tap is
                // never left with the overlay still open.
                if(mListener != null)
                    mListener.onFilterApplied(option);
                ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
            }

            @Override
            public void onClear() {
                // Clearing follows the same rule: notify the listener if one is present, then
                // always close the overlay.
                if(mListener != null)
                    mListener.onFilterClear();
                ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
            }
        });

        mListView = (ListView) v.findViewById(R.id.lvMain);
        mListView.setAdapter(mAdapter);

        return v;
    }

    public void setData(List<ResultSimpleFilter.Option> data) {
        mData = data;
    }

    public void setListener( Listener v ) {
        mListener = v;
    }

    public void setOriginalTotal( int value ) { mOriginalTotal = value; }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Portrait is requested only when the fragment becomes visible and is still attached to an
        // Activity. Becoming hidden leaves the orientation unchanged.
        if (isVisibleToUser) {
            Activity act = getActivity();
            if (act != null) {
                act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

}
