/*
 * A sort overlay shows a list of ResultSort entries and passes the chosen sort order string to a
 * SortCallback. The caller calls setSortData and setSortCallback first. onCreateView then copies
 * the stored list into a new adapter and closes the shared menu overlay on any selection or
 * background tap.
 */
package com.talterio.android.hktvmall.ui.fragments.personallist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.ProductSortOptionListAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;

import java.util.List;

public class PersonalListSortFragment extends HKTVFragment {

    private static final String GA_SCREENNAME = "";
    private ProductSortOptionListAdapter mSearchSortAdapter;
    private ListView mSortListView;
    private SortCallback mSortCallback;
    /**
     * Given to the adapter only in onCreateView, so data set later is not shown until the view is
     * rebuilt.
     */
    private List<ResultSort> mSortData;

    public interface SortCallback {
        void onSortSelected(String sortOrder);
    }

    public void setSortCallback(SortCallback callback){
        mSortCallback = callback;
    }

    public void setSortData(List<ResultSort> data){
        mSortData = data;
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_personallist_filter_sort, container,
                false);
        // A tap on the root layout closes the overlay without calling the callback.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
            }});

        mSearchSortAdapter = new ProductSortOptionListAdapter(getActivity());
        mSearchSortAdapter.setData(mSortData);
        mSearchSortAdapter.setListener(new ProductSortOptionListAdapter.Listener() {
            @Override
            public void onSortOrderClick(String sortOrder) {
                // Without a callback the choice is dropped, but the overlay still closes.
                if(mSortCallback != null)
                    mSortCallback.onSortSelected(sortOrder);
                ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
            }
        });

        mSortListView = (ListView)v.findViewById(R.id.lvSortOrder);
        mSortListView.setAdapter(mSearchSortAdapter);

        return v;
    }

}
