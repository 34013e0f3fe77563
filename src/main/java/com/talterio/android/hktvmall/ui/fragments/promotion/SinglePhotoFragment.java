/*
 * Displays one image full screen with pinch zoom. The URL comes from setImageUrl or, after
 * recreation, from the saved state; onStart turns it into a link with OCCUtils.getImageLink and
 * loads it into the PhotoView with Glide. Tapping the close view goes back.
 */
package com.talterio.android.hktvmall.ui.fragments.promotion;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;

public class SinglePhotoFragment extends HKTVFragment {

    private static final String TAG = "SinglePhotoFragment";
    private static final String SINGLE_PHOTO_URL = "SinglePhotoUrl";

    @BindView(R.id.ivPromoImage) protected PhotoView mPromoImage;
    @BindView(R.id.pbLoading) protected View mPbLoading;

    private String mImageUrl;

    @Override
    public String getGAScreenName() {
        return "";
    }

    /**
     * Bound to the close view by SinglePhotoFragment_ViewBinding; it dismisses by pressing back on
     * the Activity.
     */
    @OnClick
    public void dismissPhoto() {
        getActivity().onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_single_photo, container, false);

        ButterKnife.bind(this, view);

        // The saved URL is used only when setImageUrl gave none and the saved value is not empty.
        if (TextUtils.isEmpty(mImageUrl) && savedInstanceState != null && !TextUtils.isEmpty(savedInstanceState.getString(SINGLE_PHOTO_URL))) {
            mImageUrl = savedInstanceState.getString(SINGLE_PHOTO_URL);
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(SINGLE_PHOTO_URL, mImageUrl);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the image is loaded again each time the fragment becomes
        // visible.
        String imageLink = OCCUtils.getImageLink(mImageUrl);

        // An empty link leaves the loading view shown and the image untouched.
        if(!TextUtils.isEmpty(imageLink)){
            if(mPromoImage != null) {
                mPromoImage.setMaximumScale(5.0f);

                Glide.with(getContext())
                        .load(imageLink)
                        .into(mPromoImage);
                mPromoImage.setVisibility(View.VISIBLE);
                if(mPbLoading != null) mPbLoading.setVisibility(View.GONE);
            }
        }
    }

    public void setImageUrl(String url) {
        mImageUrl = url;
    }
}
