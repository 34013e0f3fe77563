/*
 * Shows one promotion image, either in a zoomable PhotoView or, for GIFs, in a plain ImageView.
 * The URL is set through setImageUrl before the view is created; onCreateView inflates the binding
 * and restores the URL from saved state when none was set. onStart resolves the URL through
 * OCCUtils.getImageLink and picks the view by file extension. onSaveInstanceState stores the URL,
 * and onAttach keeps the activity as a PromoImageClickListener when it implements that interface.
 */
package com.talterio.android.hktvmall.ui.fragments.promotion;

import app.binding.PromoPhotoBinding;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

public class PromoPhotoFragment extends Fragment {
    private static final String TAG = "PromoPhotoFragment";
    private static final String GIF_EXTENSION = ".gif";
    private static final String PROMO_PHOTO_URL = "PromoPhotoUrl";

    private PromoPhotoBinding mBinding;
    private PhotoView mPromoImage;
    private ImageView mPromoGIFImage;
    private String mImageUrl;
    private String mClickUrl;
    private int mPosition;
    private PromoImageClickListener mPromoImageClickListener;
    private View mPbLoading;

    /**
     * Must be called before onStart, which reads mImageUrl to pick and load the image.
     */
    public void setImageUrl(String url) {
        mImageUrl = url;
    }
    public void setClickUrl(String url) {
        mClickUrl = url;
    }
    public void setPosition(int position){
        mPosition = position;
    }

    private void initViews() {
        if (mBinding == null) return;
        mPromoImage = mBinding.promoImage;
        mPromoGIFImage = mBinding.gifImage;
        mPbLoading = mBinding.progressBar;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener stays null when the activity does not implement the interface.
        if (getActivity() instanceof PromoImageClickListener)
            mPromoImageClickListener = (PromoImageClickListener) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = PromoPhotoBinding.inflate(inflater, container, false);
        initViews();
        // The saved URL is used only when no URL was set through the setter; a URL from the setter
        // wins.
        if (TextUtils.isEmpty(mImageUrl) && savedInstanceState != null) {
            if (!TextUtils.isEmpty(savedInstanceState.getString(PROMO_PHOTO_URL))) {
                mImageUrl = savedInstanceState.getString(PROMO_PHOTO_URL);
            }
        }

        return mBinding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared here, so initViews returns early if it runs without a fresh binding.
        mBinding = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores null when no URL was ever set.
        outState.putString(PROMO_PHOTO_URL, mImageUrl);
    }

    @Override
    public void onStart() {
        super.onStart();
        String imageUrl = OCCUtils.getImageLink(mImageUrl);
        // Example: ".../promo.GIF" gives the extension ".GIF", which matches because the
        // comparison ignores case.
        int extensionIndex = imageUrl.lastIndexOf(".");
        String extension = imageUrl.substring(extensionIndex);

        if (GIF_EXTENSION.equalsIgnoreCase(extension)) {
            if (getContext()!=null&& !StringUtils.isNullOrEmpty(imageUrl) && mPromoImage != null && mPromoGIFImage != null) {
                mPromoImage.setVisibility(View.GONE);
                // The zoomable view is hidden so that only the GIF view shows.
                mPromoGIFImage.setVisibility(View.VISIBLE);
                HKTVImageUtils.loadImage(getContext(), imageUrl, mPromoGIFImage);
            }

        } else {
            if (getContext()!=null&& !StringUtils.isNullOrEmpty(imageUrl) && mPromoImage != null) {
                // Pinch zoom is capped at five times the fitted size.
                mPromoImage.setMaximumScale(5.0f);
                Glide.with(getContext()).load(imageUrl).into(mPromoImage);
                mPromoImage.setVisibility(View.VISIBLE);
                // Glide loads asynchronously, so the spinner is hidden once the request starts,
                // not when the image arrives; on the GIF path it is never hidden here.
                if (mPbLoading != null) mPbLoading.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Implemented by the hosting activity, which onAttach keeps as mPromoImageClickListener.
     */
    public interface PromoImageClickListener {
        void promoImageClick(int position);
    }
}
