/*
 * Shows a video's title and synopsis in an overlay, using the detail returned by the OTT API for a
 * video handed in beforehand. Callers must call setVideo before the view is created, because
 * onCreateView rejects a null video. onCreateDelayed turns on the progress bar and requests the
 * detail by the video's id. The callback writes into the two text views, which are assigned only
 * in onCreateView; on either failure path it shows a toast and pops the fragment instead. Whenever
 * the fragment becomes visible, the hosting activity is locked to portrait.
 */
package com.talterio.android.hktvmall.ui.fragments.videos;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talterio.android.hktvlib.bg.api.OTTExceptionHandler;
import com.talterio.android.hktvlib.bg.api.ott.OTTSimpleAPI;
import com.talterio.android.hktvlib.bg.network.response.OTTSimpleResponse;
import com.talterio.android.hktvlib.bg.objects.OTTVideo;
import com.talterio.android.hktvlib.bg.objects.OTTVideoDetail;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.ott.OTTErrorMessageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class TVMenuProgramInfoFragment extends HKTVFragment {
    private final static String GA_SCREENNAME = "";
    private OverlayBackButton mOverlayBackButton;
    private OverlayCloseButton mOverlayCloseButton;
    private HKTVTextView mTitle;
    private HKTVTextView mInfoText;
    /**
     * Set only through setVideo; its video_id keys the detail request, so it must be non-null
     * before the view is built.
     */
    private OTTVideo mVideo;

    public void setVideo(OTTVideo video) {
        mVideo = video;
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public void onCreateDelayed() {
        // The progress bar stays on until one of the three callbacks in getVideoDetail turns it
        // off.
        setProgressBar(true);
        getVideoDetail();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View root = layoutInflater.inflate(R.layout.fragment_video_menu_program_info, viewGroup, false);

        // Checked right after inflating, so a fragment shown without setVideo fails here with a
        // clear message.
        if (mVideo == null) {
            throw new IllegalArgumentException("Video must be setted before attach");
        }

        mOverlayBackButton = (OverlayBackButton) root.findViewById(R.id.btnOverlayBack);
        mOverlayCloseButton = (OverlayCloseButton) root.findViewById(R.id.btnOverlayClose);

        mTitle = root.findViewById(R.id.tvTitle);
        mInfoText = root.findViewById(R.id.tvInfo);

        mOverlayBackButton.setFragment(this);
        mOverlayCloseButton.setFragment(this);

        return root;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the becoming-visible case acts; hiding leaves the orientation as it is. getActivity
        // returns null when the fragment is not attached, hence the check.
        if (isVisibleToUser) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    private void getVideoDetail() {
        OTTSimpleAPI.getVideoDetail(mVideo.video_id, new OTTSimpleResponse<OTTVideoDetail>() {
            @Override
            public void onSuccess(OTTVideoDetail response) {
                setProgressBar(false);
                mTitle.setText(response.title);
                mInfoText.setText(response.synopsis);
            }

            @Override
            public void onException(Exception exception) {
                setProgressBar(false);
                ToastUtils.showLong(getSafeString(R.string._common_internal_server_error));
                back();
            }

            @Override
            public void onOTTException(OTTExceptionHandler.OTTExceptionTypeEnum type, int code) {
                setProgressBar(false);
                ToastUtils.showLong(OTTErrorMessageUtils.getErrorMessage(type, code));
                back();
            }
        });
    }

    /**
     * Pops this fragment from the container it was found in. If the fragment manager or the
     * container is missing, nothing happens and the fragment stays.
     */
    private void back() {
        FragmentUtils.FragmentBundle fragmentBundle = FragmentUtils.findFragmentBundle(this);
        if (getFragmentManager() != null && fragmentBundle.getContainer() != null) {
            FragmentUtils.backPressed(getFragmentManager(), fragmentBundle.getContainer());
        }
    }
}
