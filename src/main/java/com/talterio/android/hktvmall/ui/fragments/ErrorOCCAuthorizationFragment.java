/*
 * Shows an internal server error screen for token failures and lets the user retry the TokenUtils
 * flow. onStart requires a container set through setContainer and registers this fragment as a
 * TokenUtils listener; onStop unregisters it. Retry hides the button and starts the flow. An OCC
 * or OTT token error shows the button again, and an OCC token change closes the container.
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
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.UrlUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class ErrorOCCAuthorizationFragment extends HKTVFragment implements View.OnClickListener, TokenUtils.Listener {
	private static final String GA_SCREENNAME = "";
	private FragmentContainer mFragmentContainer;
	private HKTVTextView mMessageText;
	private HKTVButton mRetryButton;
	
	private void retry() {
		// Hidden while the flow runs, so the button cannot start another flow until a token error
		// callback makes it visible again.
		mRetryButton.setVisibility(View.INVISIBLE);
		TokenUtils.getInstance().startFlow();
	}
	
	@Override
	public String getGAScreenName() {
		return GA_SCREENNAME;
	}
	
	/**
	 * The auto-login, force-logout and OTT-change callbacks required by TokenUtils.Listener do
	 * nothing here.
	 */
	public void onAutoLogin() {}
	
	public void onAutoLoginFail() {}
	
	public void onAutoLoginSuccess() {}
	
	public void onClick(View v) {
		// Compares by identity, so only clicks on the retry button trigger retry.
		if (v == null) return;
		if (v == mRetryButton) retry();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_error, container, false);
		String uuid = "";
		if (HKTVLib.isLoggedIn()) {
			TokenUtils.OCCTokenPackage pk = TokenUtils.getInstance().getOCCTokenPackage();
			if (pk != null) {
				uuid = String.valueOf(pk.getOCCMallUId());
			}
		} else {
			uuid = CommonUtils.getDeviceId(getContext());
		}
		mMessageText = (HKTVTextView) rootView.findViewById(R.id.tvMessage);
		String lbi = UrlUtils.getLbi();
		String nlbi = UrlUtils.getNlbi();
		String lbD = "";

		if (!StringUtils.isNullOrEmpty(lbi) && !StringUtils.isNullOrEmpty(nlbi))
			lbD = StringUtils.join(",", lbi, nlbi);
		else if (!StringUtils.isNullOrEmpty(lbi))
		    lbD = lbi;
		else if (!StringUtils.isNullOrEmpty(nlbi))
		    lbD = nlbi;

		if (!StringUtils.isNullOrEmpty(lbD)) {
			mMessageText.setText(getSafeString(R.string._common_internal_server_error) + "<br/>(" + uuid + ":" + lbD + ")");
		}else {
			mMessageText.setText(getSafeString(R.string._common_internal_server_error) + "<br/>(" + uuid + ")");
		}
		mRetryButton = (HKTVButton) rootView.findViewById(R.id.btnRetry);
        mRetryButton.setOnClickListener(this);
        mRetryButton.setVisibility(View.VISIBLE);
		return rootView;
	}

	public void onForceLogoutUser() {}

	public void onOCCTokenChanged() {
		// Uses the container directly. Callbacks arrive only between onStart and onStop, and
		// onStart throws before registering if the container is null.
		mFragmentContainer.close();
	}

	public void onOCCTokenError() {
		mRetryButton.setVisibility(View.VISIBLE);
	}
	
	public void onOTTTokenChanged() {}
	
	public void onOTTTokenError() {
		mRetryButton.setVisibility(View.VISIBLE);
	}

	@Override public void onStart() {
		super.onStart();
		// Checked before addListener, so a missing container raises IllegalArgumentException and
		// the fragment never registers.
		if (mFragmentContainer == null) throw new IllegalArgumentException("Fragment container must be setted before attach");
		FragmentUtils.setNoExitAnimationWhenBackPress(true);
		TokenUtils.getInstance().addListener(this);
	}

	@Override public void onStop() {
		// Unregisters before the base onStop, so no token callback reaches a stopped fragment.
		TokenUtils.getInstance().removeListener(this);
		super.onStop();
	}

	public void setContainer(FragmentContainer container) {
		mFragmentContainer = container;
	}
}
