/*
 * Supplies the three tabs of the my-list screen: the MyListFragment at position 0, the
 * MyListStoreFragment at 1 and the MediaFollowManagementFragment at 2. It keeps a reference to
 * each, gives each the outer bundle string and a login listener, and uses those references in
 * fetchData to refresh every tab that exists. A login reported by any tab triggers fetchData, so
 * all created tabs reload together.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.view.ViewGroup;

import androidx.legacy.app.FragmentPagerAdapter;

import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MediaFollowManagementFragment;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListFragment;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListStore.MyListStoreFragment;

public class MyListTabPagerAdapter extends FragmentPagerAdapter {

    /**
     * Passed to each fragment through setOuterFragmentBundle whenever that fragment is set up.
     */
    String mFragmentBundle;

    /**
     * Fragments
     */
    MyListFragment myListFragment;
    MyListStoreFragment myListStore;
    private MediaFollowManagementFragment mMediaFollowManagementFragment;

    public MyListTabPagerAdapter(FragmentManager fm, String fragmentBunlde) {
        super(fm);
        mFragmentBundle = fragmentBunlde;
        setupView();
    }

    public void setupView(){
    }

    /**
     * Reuses the cached fragment when present and re-applies the bundle and listener every time,
     * so calling it on a restored fragment wires it up like a new one.
     */
    private void createMyList(){
        if (myListFragment == null) {
            myListFragment = new MyListFragment();
        }
        myListFragment.setOuterFragmentBundle(mFragmentBundle);
        myListFragment.setmnLoginListener(new MyListFragment.OnLoginListener() {
            @Override
            public void onLogined() {
                MyListTabPagerAdapter.this.fetchData();
            }
        });
    }

    private void createMyListStore(){
        if (myListStore == null) {
            myListStore = new MyListStoreFragment();
        }
        myListStore.setOuterFragmentBundle(mFragmentBundle);
        myListStore.setOnLoginListener(new MyListStoreFragment.OnLoginListener() {
            @Override
            public void onLogined() {
                MyListTabPagerAdapter.this.fetchData();
            }
        });
    }

    private void createMediaManagementPage() {
        if (mMediaFollowManagementFragment == null) {
            mMediaFollowManagementFragment = new MediaFollowManagementFragment();
        }
        mMediaFollowManagementFragment.setOuterFragmentBundle(mFragmentBundle);
        mMediaFollowManagementFragment.setOnLoginListener(new MediaFollowManagementFragment.OnLoginListener() {
            @Override
            public void onLogined() {
                MyListTabPagerAdapter.this.fetchData();
            }
        });
    }

    /**
     * Tabs not yet created are skipped. The store and media tabs go through checkLoginFetchData,
     * while the list tab calls fetchData directly.
     */
    public void fetchData(){
        if(myListFragment != null){
            myListFragment.fetchData();
        }
        if(myListStore != null){
            myListStore.checkLoginFetchData();
        }
        if (mMediaFollowManagementFragment != null) {
            mMediaFollowManagementFragment.checkLoginFetchData();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: after the activity is recreated, position 1 can return a fragment other than
        // myListStore, so the field is replaced and createMyListStore gives it the bundle and
        // login listener.
        Object item = super.instantiateItem(container, position);
        // A fragment restored by the manager skips getItem, so cache and set it up here.
        if (position == 0 && item != myListFragment) {
            myListFragment = (MyListFragment) item;
            createMyList();
        } else if (position == 1 && item != myListStore) {
            myListStore = (MyListStoreFragment) item;
            createMyListStore();
        } else if (position == 2 && item != mMediaFollowManagementFragment) {
            mMediaFollowManagementFragment = (MediaFollowManagementFragment) item;
            createMediaManagementPage();
        }
        return item;
    }

    @Override
    public int getCount() {
        // Must match the positions handled by getItem and instantiateItem; any other index makes
        // getItem return null.
        return 3;
    }

    @Override
    public Fragment getItem(int i) {
        switch (i){
            case 0:
                // A fragment is created only when none is cached; an existing one is returned
                // without re-applying the bundle or listener.
                if(myListFragment == null){
                    createMyList();
                }
                return myListFragment;
            case 1:
                if(myListStore == null){
                    createMyListStore();
                }
                return myListStore;
            case 2:
                if (mMediaFollowManagementFragment == null) {
                    createMediaManagementPage();
                }
                return mMediaFollowManagementFragment;
        }
        return null;
    }
}
