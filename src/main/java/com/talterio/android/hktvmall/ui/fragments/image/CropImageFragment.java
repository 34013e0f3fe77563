/*
 * Lets the user crop an image, given by a Uri, in a fixed 1:1 frame and returns the result through
 * a listener. Callers must call setFileUri and setCropListener before the view is created.
 * onCreateView loads the image only when the Uri is already set, and cropImage does nothing unless
 * both are present. The confirm text view calls crop, which runs cropImage asynchronously; on
 * success it passes the bitmap to the listener and then triggers back navigation. The leave text
 * view only navigates back. Load and crop errors are silently ignored.
 */
package com.talterio.android.hktvmall.ui.fragments.image;

import app.binding.ImageCropBinding;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.isseiaoki.simplecropview.CropImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;

public class CropImageFragment extends HKTVFragment {

    private ImageCropBinding mBinding;
    private CropListener mCropListener;
    CropImageView mCropImageView;
    TextView mTextViewCrop;
    private TextView tvLeave;
    private Uri mFileUri;

    private void cropImage() {
        // The global click detector gates this action; when it returns false the tap is dropped
        // and no crop starts.
        if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
        if (mCropListener == null || mFileUri == null) return;

        mCropImageView.crop(mFileUri).execute(new CropCallback() {
            @Override
            public void onError(Throwable e) { }

            @Override
            public void onSuccess(Bitmap croppedBitmap) {
                // The activity is null once the fragment is detached, so a late callback delivers
                // nothing. Any exception from the listener or from navigation is swallowed.
                if (croppedBitmap != null && getActivity() != null) {
                    try {
                        mCropListener.onImageFinished(croppedBitmap);
                        getActivity().onBackPressed();
                    } catch (Exception ignore) { }
                }
            }
        });
    }

    @Override
    public String getGAScreenName() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = ImageCropBinding.inflate(inflater, container, false);

        View view = mBinding.getRoot();

        initViews();

        if (mFileUri != null) {
            mCropImageView.load(mFileUri);
            // Locks the crop frame to a 1:1 ratio and uses the library's CIRCLE_SQUARE mode.
            mCropImageView.setCustomRatio(1, 1);
            mCropImageView.setCropMode(CropImageView.CropMode.CIRCLE_SQUARE);
            mCropImageView.load(mFileUri).execute(new LoadCallback() {
                @Override
                public void onSuccess() {
                    LogUtils.d("cropimage", "testing crop ");
                }
                @Override
                public void onError(Throwable e) {

                }
            });
        }

        return view;
    }

    private void initViews () {
        if (mBinding == null) {
            return;
        }

        mCropImageView = mBinding.cropImageView;

        mTextViewCrop = mBinding.tvConfirmCrop;
        mTextViewCrop.setOnClickListener(v -> crop());
        tvLeave = mBinding.tvLeave;
        tvLeave.setOnClickListener(v -> Leave());

    }

    protected void Leave(){
        getActivity().onBackPressed();
    }

    protected void crop () {
        cropImage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the binding here releases its view references; initViews returns early when the
        // binding is null.
        mBinding = null;
    }

    public void setFileUri(Uri fileUri) {
        this.mFileUri = fileUri;
    }

    public void setCropListener(CropListener listener) {
        mCropListener = listener;
    }

    public interface CropListener {
        void onImageFinished(Bitmap bitmap);
    }

}
