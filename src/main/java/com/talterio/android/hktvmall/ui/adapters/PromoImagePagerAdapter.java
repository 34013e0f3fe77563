/*
 * Pages through promotion images, with one PromoPhotoFragment per page. The constructor reads the
 * flat URL list in pairs, image link first and then click link, so the list needs an even length;
 * for example, four entries give two pages. getItem hands the pair, the page position and
 * retained-instance mode to a fresh fragment on each call.
 */
package com.talterio.android.hktvmall.ui.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.talterio.android.hktvmall.ui.fragments.promotion.PromoPhotoFragment;

import java.util.ArrayList;
import java.util.List;

public class PromoImagePagerAdapter extends FragmentStatePagerAdapter {

    private List<Data> mDataList = new ArrayList<Data>();

    public PromoImagePagerAdapter(FragmentManager fm, List<String> imageUrls) {
        super(fm);

        for (int i = 0; i < imageUrls.size(); i += 2) mDataList.add(new Data(imageUrls.get(i), imageUrls.get(i + 1)));
    }

    public int getCount() {
        return mDataList.size();
    }

    /**
     * Returns null for indexes at or past the page count instead of throwing.
     */
    public PromoImagePagerAdapter.Data getImageData(int arg) {
        PromoImagePagerAdapter.Data data;
        if (mDataList != null && arg < mDataList.size()) {
            data = mDataList.get(arg);
        } else {
            data = null;
        }

        return data;
    }

    public Fragment getItem(int position) {
        PromoPhotoFragment f = new PromoPhotoFragment();
        f.setClickUrl(mDataList.get(position).clickUrl);
        f.setImageUrl(mDataList.get(position).url);
        f.setPosition(position);
        f.setRetainInstance(true);
        return f;
    }

    public static class Data {

        public final String url;
        public final String clickUrl;

        public Data(String url, String clickUrl) {
            this.url = url;
            this.clickUrl = clickUrl;
        }
    }

}
