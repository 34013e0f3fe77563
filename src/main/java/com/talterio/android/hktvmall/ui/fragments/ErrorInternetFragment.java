/*
 * Shows a no-internet message with the same id and lbi/nlbi suffix as the other error screens, and
 * removes itself when the network returns. While resumed it is registered with Reachability.
 * onResume (when the network is already available) and every onNetworkChange both find this
 * fragment's container and pop the fragment with the internet error animations. If that leaves the
 * container empty and the container allows auto close, it is closed. pingGANetworkError sends a
 * GTM event whose label includes the full URL for the given category.
 */
package com.talterio.android.hktvmall.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.Reachability;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.UrlUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class ErrorInternetFragment extends HKTVFragment implements Reachability.Listener {
	private HKTVTextView mMessageText;
	private static final String GA_SCREENNAME = "";
	/**
	 * Caller id for pingGA, kept as a field. A logged-in user with no token package therefore
	 * reuses whatever id an earlier call stored, or "" if there was none.
	 */
	private String id = "";

	@Override
	public String getGAScreenName() {
		return GA_SCREENNAME;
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
		// Produces the same text shape as the maintenance screen, for example the no-connection
		// string + "<br/>(123:a,b)", or "<br/>(123)" when lbD is empty.
		if (!StringUtils.isNullOrEmpty(lbD)) {
			mMessageText.setText(getSafeString(R.string._common_no_internet_connection) + "<br/>(" + uuid + ":" + lbD + ")");
		}else {
			mMessageText.setText(getSafeString(R.string._common_no_internet_connection) + "<br/>(" + uuid + ")");
		}
		return rootView;
	}

	/**
	 * Every change Reachability reports pops this fragment, without checking networkAvailable.
	 * Nothing happens when FragmentUtils finds no bundle for this fragment.
	 */
	@Override public void onNetworkChange() {
		FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);
		if (bundle == null)
			return;
		FragmentUtils.removeFromBackStack(
				getFragmentManager(),
				bundle.getContainer(),
				this,
				R.anim.internet_error_in,
				R.anim.internet_error_out
			);
		// The count is read after the removal, so the container closes only when this was its last
		// fragment and it permits auto close.
		if (FragmentUtils.getFragmentCountInContainer(bundle.getContainerResid()) == 0) {
			if (bundle.getContainer() != null && bundle.getContainer().allowAutoClose()) {
				bundle.getContainer().close();
			}
		}
	}

	@Override public void onPause() {
		// Unregisters before the base onPause, so network callbacks stop while paused. onResume
		// registers again.
		Reachability.getInstance().removeListener(this);
		FragmentUtils.setNoExitAnimationWhenBackPress(false);
		super.onPause();
	}

	@Override public void onResume() {
		super.onResume();
		// Registers first and then checks availability, so a network that came back while paused
		// still removes this screen at once.
		Reachability.getInstance().addListener(this);
		if (Reachability.getInstance().networkAvailable()) {
			FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);
			if (bundle == null)
				return;
			FragmentUtils.removeFromBackStack(
					getFragmentManager(),
					bundle.getContainer(),
					this,
					R.anim.internet_error_in,
					R.anim.internet_error_out
				);
			if (FragmentUtils.getFragmentCountInContainer(bundle.getContainerResid()) == 0) {
				if (bundle.getContainer() != null && bundle.getContainer().allowAutoClose()) {
					bundle.getContainer().close();
				}
			}
		}
	}

	@Override public void onStart() {
		super.onStart();
		FragmentUtils.setNoExitAnimationWhenBackPress(true);
	}

	/**
	 * The label is lbi_nlbi_id followed by the full URL in brackets, with emptyLBI and emptyNLBI
	 * placeholders. For example, lbi "a", an empty nlbi and id "123" give "a_emptyNLBI_123(" +
	 * UrlUtils.getFullUrl(subCats) + ")". subCats is used both in the category and as the URL
	 * argument.
	 */
	private void pingGA(String subCats, String eventId) {

		if (HKTVLib.isLoggedIn()) {
			TokenUtils.OCCTokenPackage pk = TokenUtils.getInstance().getOCCTokenPackage();
			if (pk != null) {
				id = String.valueOf(pk.getOCCMallUId());
			}
		} else {
			id = CommonUtils.getDeviceId(getContext());
		}

		String lbi = UrlUtils.getLbi();
		if (StringUtils.isNullOrEmpty(lbi)) { lbi = "emptyLBI"; }
		String nlbi = UrlUtils.getNlbi();
		if (StringUtils.isNullOrEmpty(nlbi)) { nlbi = "emptyNLBI"; }
		GTMUtils.gaEventBuilder(eventId)
				.setCategoryId("Error_" + subCats)
				.setLabelId(lbi +"_" +nlbi +"_" +id + "(" +UrlUtils.getFullUrl(subCats) + ")")
				.ping(getActivity());
	}

	/**
	 * Ping the google analytics for catching network error
	 * @param src
	 */
	public void pingGANetworkError(String src) {
		// src serves as both the category suffix and the URL key, under the fixed event id.
		pingGA(src, "TheNetworkConnectionWasLost");
	}
}
