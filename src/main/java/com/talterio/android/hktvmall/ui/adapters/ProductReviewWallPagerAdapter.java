/*
 * A pager adapter that makes one community review page for each review filter of a product.
 * getItem builds a CommunityProductReviewViewFragment whose arguments carry the product id and the
 * filter, and gives it the outer fragment manager, the review click callback and the top-most
 * check listener. instantiateItem and destroyItem keep a position-to-fragment map of the pages
 * currently alive, and getFragment reads from that map.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import androidx.legacy.app.FragmentPagerAdapter;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.talterio.android.hktvlib.bg.objects.community.ReviewStatusByProduct;
import com.talterio.android.hktvmall.ui.fragments.products.CommunityProductReviewViewFragment;
import com.talterio.android.hktvmall.ui.utils.CheckIsTopMostFragmentListener;

import java.util.List;

public class ProductReviewWallPagerAdapter extends FragmentPagerAdapter {
    String TAG = getClass().getSimpleName();
    /**
     * Maps page position to its live fragment. An entry exists only between instantiateItem and
     * destroyItem for that position.
     */
    private SparseArray<Fragment> mFragmentList = new SparseArray<Fragment>();

    /**
     * Fragment manager passed to each page, separate from the manager this pager adapter uses for
     * its own pages.
     */
    private FragmentManager mOuterFragmentManager;
    private List<ReviewStatusByProduct.Filter> mFilters;
    private String mProductId;
    private CommunityProductReviewWallRecyclerAdapter.ReviewClickEventCallback mReviewClickEventCallback;
    private CheckIsTopMostFragmentListener mCheckIsTopMostFragmentListener;

    public ProductReviewWallPagerAdapter(FragmentManager fm, FragmentManager outerFM,
                                         List<ReviewStatusByProduct.Filter> filters,
                                         String productId,
                                         CommunityProductReviewWallRecyclerAdapter.ReviewClickEventCallback reviewClickEventCallback,
                                         CheckIsTopMostFragmentListener checkIsTopMostFragmentListener){
        super(fm);
        mOuterFragmentManager = outerFM;
        mFilters = filters;
        mProductId = productId;
        mReviewClickEventCallback = reviewClickEventCallback;
        mCheckIsTopMostFragmentListener = checkIsTopMostFragmentListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mFragmentList.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        if(mFilters == null || mFilters.isEmpty()){
            return 0;
        }
        return mFilters.size();
    }

    public Fragment getFragment(int position) {
        // Returns null for a page that has not been instantiated or has already been destroyed.
        return mFragmentList.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null when there are no filters. getCount is 0 in that case, so the pager does
        // not ask for a page.
        if(mFilters == null || mFilters.isEmpty()){
            return null;
        }
        ReviewStatusByProduct.Filter filter = mFilters.get(position);
        CommunityProductReviewViewFragment fragment = new CommunityProductReviewViewFragment();
        fragment.setFragmentManager(mOuterFragmentManager);
        Bundle bundle = new Bundle();
        // Argument keys the page fragment reads to load reviews of this product under this filter.
        bundle.putString("product-key", mProductId);
        bundle.putSerializable("product-filter-key", filter);
        fragment.setReviewActionHandler(mReviewClickEventCallback);
        fragment.setCheckIsTopMostFragmentListener(mCheckIsTopMostFragmentListener);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Uses the position plus one, so page 0 is titled "OBJECT 1".
        return "OBJECT " + (position + 1);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class may return a fragment the fragment manager already holds rather than
        // calling getItem, so the map is filled here, where new and restored pages both pass.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mFragmentList.put(position, fragment);
        return fragment;
    }

}
