/*
 * Shows the shared error layout with the offline-store message and no retry button. It can also
 * send an analytics event for an invalid server response, whose label joins two URL values with a
 * user or device id.
 */
package com.talterio.android.hktvmall.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragmentcontainers.FragmentContainer;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.UrlUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

/**
 * The fragment to show when store is offline
 */
@Deprecated
public class OfflineStoreFragment extends HKTVFragment {

    private static final String GA_SCREENNAME = "";

    private HKTVTextView mMessageText; // To display the main message text
    private HKTVButton mRetryButton;

    private FragmentContainer mFragmentContainer;

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedStarte) {

        // Inflated without attaching to the container; the message view and the retry button are
        // then looked up by id in it.
        View view = inflater.inflate(R.layout.fragment_error, container, false);

        mMessageText = (HKTVTextView) view.findViewById(R.id.tvMessage);
        mMessageText.setText(getSafeString(R.string.offline_store_text));

        mRetryButton = (HKTVButton) view.findViewById(R.id.btnRetry);
        // No click handler is set on the button, so it is hidden with GONE, which also gives up
        // its layout space.
        mRetryButton.setVisibility(View.GONE);  // Hide rtry button

        return view;
    }
    /**
     * Pings GA when the server returns an invalid response.
     * Event:    pageName_InvalidResponse
     * Category: Error_errorMessageCode
     * Label:    LBI_NLBI_UID(noURL)
     *
     * @param errorMessageCode
     * @param pageName
     */
    public void pingGAStoreNotFound(String errorMessageCode, String pageName) {

        // Logged-in users get the mall user id from the OCC token package and everyone else gets
        // the device id; a logged-in user with no token package keeps the empty string.
        String customId = "";

        if(HKTVLib.isLoggedIn()) {

            TokenUtils.OCCTokenPackage tokenInfo = TokenUtils.getInstance().getOCCTokenPackage();

            if (tokenInfo != null)
                customId = String.valueOf(tokenInfo.getOCCMallUId());
        }
        else {

           customId = CommonUtils.getDeviceId(getContext());
        }

        String nlbiPing = UrlUtils.getLbi();

        // A null or empty value is replaced by a fixed placeholder, so no part of the label is
        // blank.
        if(StringUtils.isNullOrEmpty(nlbiPing))
            nlbiPing = "emptyLBI";


        String lbiPing = UrlUtils.getNlbi();

        if(StringUtils.isNullOrEmpty(lbiPing))
            lbiPing = "emptyNLBI";


        // Example: pageName "cart", code "500" and the three label parts a, b and 42 give event
        // cart_InvalidResponse, category Error_500 and label a_b_42(noURL).
        GTMUtils.gaEventBuilder(pageName + "_InvalidResponse")
                .setCategoryId("Error_" + errorMessageCode)
                .setLabelId(nlbiPing + "_" +  lbiPing +"_"+ customId + "(noURL)")
                .ping(getActivity());
    }
}
