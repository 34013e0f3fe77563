package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.MyListTabPagerAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

/**
 * The older my-list page: tabs for the saved products, the followed stores and the followed media,
 * paged by MyListTabPagerAdapter.
 */
public class MyListTabFragment extends HKTVFragment {

    /**
     * Tab ids are consecutive from 100, so an id minus TAB_MY_LIST is the pager index: TAB_STORE
     * gives 1, TAB_MEDIA gives 2.
     */
    public static final int TAB_MY_LIST = 100;
    public static final int TAB_STORE = 101;
    public static final int TAB_MEDIA = 102;

    private static final String GA_SCREENNAME = "mylist";

    /**
     * The page opens on the products tab unless setDefaultTab chooses another.
     */
    private int mDefaultTab = TAB_MY_LIST;
    private MyListTabPagerAdapter mPagerAdapter;

    /**
     * Which tab opens first; one of TAB_MY_LIST, TAB_STORE and TAB_MEDIA. Set before the view is
     * created.
     */
    public void setDefaultTab(int defaultTab) {
        // Only onCreateView reads this, so a change made after the view exists applies the next
        // time the view is created.
        mDefaultTab = defaultTab;
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_list_tab, container, false);
        ViewPager viewPager = view.findViewById(R.id.vpMyListTab);
        TabLayout tabLayout = view.findViewById(R.id.tlMyListTab);

        FragmentUtils.FragmentBundle fragmentBundle = FragmentUtils.findFragmentBundle(this);
        // With no enclosing fragment bundle, the adapter gets an empty tag instead of null.
        String bundleTag = fragmentBundle == null ? "" : fragmentBundle.getTag();
        mPagerAdapter = new MyListTabPagerAdapter(getChildFragmentManager(), bundleTag);
        viewPager.setAdapter(mPagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter, so the titles must be set after
        // this call.
        tabLayout.setupWithViewPager(viewPager);

        // The pager adapter names no titles, so the tabs are labelled here in the adapter's order.
        int[] titles = {R.string.my_list_tab_products, R.string.my_list_tab_stores, R.string.my_list_tab_media};
        // Both bounds are checked. With fewer pages than titles, the extra titles are skipped;
        // with more pages, the extra tabs stay unlabelled.
        for (int i = 0; i < titles.length && i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setText(titles[i]);
            }
        }

        // An unknown id falls outside the pager's range and is ignored, which leaves the first tab
        // selected. Passing false skips the scroll animation.
        int defaultIndex = mDefaultTab - TAB_MY_LIST;
        if (defaultIndex >= 0 && defaultIndex < mPagerAdapter.getCount()) {
            viewPager.setCurrentItem(defaultIndex, false);
        }
        return view;
    }
}
