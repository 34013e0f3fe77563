/*
 * Shows a fixed product-detail error message with the retry button removed from the layout. It can
 * also send a GTM event for a product that was not found. That event is named src +
 * "_InvalidResponse", its category is "Error_" + subCats, and its label has the form
 * lbi_nlbi_id(noURL), with emptyLBI and emptyNLBI placeholders. The id is the OCC mall uid when
 * the user is logged in and the device id otherwise.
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

public class ErrorProductDetailFragment extends HKTVFragment {
	private static final String GA_SCREENNAME = "";
	private HKTVTextView mMessageText;
	private HKTVButton mRetryButton;
	private FragmentContainer mFragmentContainer;
	
	@Override
	public String getGAScreenName() {
		return GA_SCREENNAME;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_error, container, false);
		
		mMessageText = (HKTVTextView) rootView.findViewById(R.id.tvMessage);
		mMessageText.setText(getSafeString(R.string.product_detail_exception));
		mRetryButton = (HKTVButton) rootView.findViewById(R.id.btnRetry);
		// GONE rather than INVISIBLE, so the button takes no layout space and this screen offers
		// no retry.
		mRetryButton.setVisibility(View.GONE);
		return rootView;
	}

	/**
	 * when product is not found then tell the GA
	 * @param subCats 查詢的Error類別
	 * @param src 事件的發生頁面
	 */
	public void pingGAProductNotFound(String subCats, String src) {
		// Stays empty when a logged-in user has no token package. For example, lbi "a" and an
		// empty nlbi then give the label "a_emptyNLBI_(noURL)".
		String uuid = "";
		if (HKTVLib.isLoggedIn()) {
			TokenUtils.OCCTokenPackage pk = TokenUtils.getInstance().getOCCTokenPackage();
			if (pk != null) {
				uuid = String.valueOf(pk.getOCCMallUId());
			}
		} else {
			uuid = CommonUtils.getDeviceId(getContext());
		}
		
		String lbi = UrlUtils.getLbi();
		String nlbi = UrlUtils.getNlbi();		
		if (StringUtils.isNullOrEmpty(lbi)) { lbi = "emptyLBI"; }
		if (StringUtils.isNullOrEmpty(nlbi)) { nlbi = "emptyNLBI"; }
		
        GTMUtils.gaEventBuilder(src + "_InvalidResponse")
        		.setCategoryId("Error_" + subCats)
        		.setLabelId(lbi +"_" +nlbi +"_" +uuid + "(noURL)")
        		.ping(getActivity());
	}
}
