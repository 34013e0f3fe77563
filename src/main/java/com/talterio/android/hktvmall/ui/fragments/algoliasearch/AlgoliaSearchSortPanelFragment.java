/*
 * Shows the search sort options as a vertical list and reports the chosen one to a listener.
 * onCreateView builds the adapter from the globally configured sort list and marks the current
 * index. A tap updates the mark, passes the option's index name and sort code to the listener,
 * then closes the panel through the activity's back handling. The current index can be set before
 * or after the view exists: it is stored and applied when the adapter is created, and forwarded
 * straight to the adapter once the adapter exists.
 */
package com.talterio.android.hktvmall.ui.fragments.algoliasearch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;

public class AlgoliaSearchSortPanelFragment extends HKTVInternetFragment {
   private SearchSortAdapter mSortAdapter;
   @BindView(R.id.rvSort)
   protected RecyclerView mRvSorting;
   private AlgoliaSearchSortPanelFragment.OnIndexChangeListener mOnIndexChangeListener;
   /**
    * Kept on the fragment so the selected option is marked again whenever onCreateView builds a
    * new adapter.
    */
   private String mCurrentIndex;

   public String getGAScreenName() {
      return "search_a";
   }

   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_algolia_search_sort_panel, container, false);
      ButterKnife.bind(this, view);
      // A layout manager already set by the layout is kept; otherwise a vertical, non-reversed
      // linear one is added.
      if (this.mRvSorting.getLayoutManager() == null) {
         LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity(), 1, false);
         this.mRvSorting.setLayoutManager(layoutManager);
      }

      this.mSortAdapter = new SearchSortAdapter();
      this.mSortAdapter.setItemClickListener(new SearchSortAdapter.ItemClickListener() {
         public void itemClicked(OCCSystemConfig.ProductSearchSortingConfig config) {
            if (AlgoliaSearchSortPanelFragment.this.mSortAdapter != null) {
               AlgoliaSearchSortPanelFragment.this.mSortAdapter.setCurrentIndex(config.ALGOLIA_INDEX_NAME);
            }

            if (AlgoliaSearchSortPanelFragment.this.mOnIndexChangeListener != null) {
               AlgoliaSearchSortPanelFragment.this.mOnIndexChangeListener.onIndexChange(config.ALGOLIA_INDEX_NAME, config.SOLR_SORT_CODE);
            }

            // Closing comes after the listener call, so the caller has already received the new
            // index and sort code before the panel goes away.
            AlgoliaSearchSortPanelFragment.this.outsideFacet();
         }
      });
      this.mSortAdapter.setSortingConfigList(OCCSystemConfig.PRODUCT_SEARCH_SORTING_CONFIG);
      this.mSortAdapter.setCurrentIndex(this.mCurrentIndex);
      this.mRvSorting.setAdapter(this.mSortAdapter);
      return view;
   }

   @OnClick({R.id.v_outside_facet})
   protected void outsideFacet() {
      // Serves both the tap on the area outside the panel and the close after a choice, and leaves
      // the closing itself to the activity's back handling.
      this.getActivity().onBackPressed();
   }

   public void setCurrentIndex(String currentIndex) {
      this.mCurrentIndex = currentIndex;
      if (this.mSortAdapter != null) {
         this.mSortAdapter.setCurrentIndex(currentIndex);
      }

   }

   public void setSortClickListener(AlgoliaSearchSortPanelFragment.OnIndexChangeListener listener) {
      this.mOnIndexChangeListener = listener;
   }

   public interface OnIndexChangeListener {
      void onIndexChange(String indexName, String sortCode);
   }
}
