/*
 * Shows a maintenance error screen whose message is either a caller-supplied text or a default
 * string, followed by a diagnostic suffix made of the user or device id and any lbi/nlbi values
 * from UrlUtils. onCreateView reads the stored message, so setHybrisErrorContent must be called
 * before the view is created. The retry click uses the listener and container stored by setup. It
 * notifies the listener first and then pops this fragment from the container. Two further methods
 * send similar diagnostics, one as a GTM event and one as a Piwik event.
 */
package com.talterio.android.hktvmall.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvlib.main.HKTVLibPreference;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragmentcontainers.FragmentContainer;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.PiwikUtils;
import com.talterio.android.hktvmall.ui.utils.UrlUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class ErrorHybrisMaintenanceFragment extends HKTVFragment {
	public static interface Listener {
		void onRetry();
	}

	private static final String TAG = "ErrorHybrisMaintenanceFragment";
	/**
	 * Holds an empty string, so getGAScreenName reports an empty screen name.
	 */
	private static String GA_SCREENNAME = "";
	private HKTVTextView mMessageText;
	private HKTVButton mRetryButton;
	
	private Listener mListener;
	private FragmentContainer mFragmentContainer;
	/**
	 * Null until setHybrisErrorContent is called. A null or empty value makes onCreateView fall
	 * back to the default maintenance string.
	 */
	private String mHybrisErrorMessage;

	@Override
	public String getGAScreenName() {
		return GA_SCREENNAME;
	}

	public String getHybrisErrorContent(){
		return mHybrisErrorMessage;
	}

	@Override
	public boolean onBackPress() {
		// Sets the shared no-exit-animation flag while handling back. onPause clears this flag and
		// onStart sets it again.
		FragmentUtils.setNoExitAnimationWhenBackPress(true);
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_error, container, false);
		// For a logged-in user the id is the OCC mall uid from the token package, and it stays
		// empty when there is no package. For a logged-out user it is the device id.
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
		mRetryButton = (HKTVButton) rootView.findViewById(R.id.btnRetry);

		String lbi = UrlUtils.getLbi();
		String nlbi = UrlUtils.getNlbi();
		String lbD = "";

		// Builds the diagnostic part of the suffix. If both lbi and nlbi are non-empty they are
		// joined by StringUtils.join with ","; otherwise it is whichever one is non-empty, or
		// empty if neither is. For example, lbi "a" with an empty nlbi gives "a".
		if (!StringUtils.isNullOrEmpty(lbi) && !StringUtils.isNullOrEmpty(nlbi))
			lbD = StringUtils.join(",", lbi, nlbi);
		else if (!StringUtils.isNullOrEmpty(lbi))
		    lbD = lbi;
		else if (!StringUtils.isNullOrEmpty(nlbi))
		    lbD = nlbi;

		// The text carries a literal <br/> before the bracketed suffix, as in message +
		// "<br/>(123:a,b)". When lbD is empty the colon and lbD are left out, giving "<br/>(123)".
		if (TextUtils.isEmpty(getHybrisErrorContent())){
			if (!StringUtils.isNullOrEmpty(lbD)) {
				mMessageText.setText(getSafeString(R.string._common_hybris_maintenance) +"<br/>(" +uuid +":" +lbD+ ")");
			}else {
				mMessageText.setText(getSafeString(R.string._common_hybris_maintenance) +"<br/>(" +uuid + ")");
			}
		}else{
			if (!StringUtils.isNullOrEmpty(lbD)) {
				mMessageText.setText(getHybrisErrorContent() +"<br/>(" +uuid +":" +lbD+ ")");
			}else {
				mMessageText.setText(getHybrisErrorContent() +"<br/>(" +uuid + ")");
			}
		}

		// The listener's onRetry runs before the fragment is popped. Each step is skipped when
		// setup did not supply its object.
		mRetryButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (getListener() != null)
					getListener().onRetry();
				if (getFragmentContainer() != null) {
					FragmentUtils.backPressed(getFragmentManager(), getFragmentContainer());
				}
			}
		});
		return rootView;
	}

	@Override public void onPause() {
		// Clears the flag that onStart and onBackPress set, before the base onPause runs.
		FragmentUtils.setNoExitAnimationWhenBackPress(false);
		super.onPause();
	}

	@Override public void onResume() {
		super.onResume();
	}

	@Override public void onStart() {
		super.onStart();
		FragmentUtils.setNoExitAnimationWhenBackPress(true);
	}

	private FragmentContainer getFragmentContainer() {
		return mFragmentContainer;
	}

	private Listener getListener() {
		return mListener;
	}
	
	/**
	 * Unlike the on-screen suffix, an empty lbi or nlbi is replaced by emptyLBI or emptyNLBI. For
	 * example, an empty lbi, nlbi "b" and id "123" give the label "emptyLBI_b_123(noURL)". The
	 * event name is src + "_Hktv_Site_Maintenance".
	 */
	public void pingGAUnderMaintenance(String subCats, String src) {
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
		
        GTMUtils.gaEventBuilder(src + "_Hktv_Site_Maintenance")
        		.setCategoryId("Error_" + subCats)
        		.setLabelId(lbi +"_" +nlbi +"_" +uuid + "(noURL)")
        		.ping(getActivity());
    }
	
	/**
	 * As on the other paths, a logged-in user with no token package gets an empty id; unlike them,
	 * logged-out users use the stored DEVICE_UUID preference instead of getDeviceId.
	 */
	public void pingPiwik(String subCats) {
		// Passes lbi exactly as returned, even when empty, and nlbi is not passed at all.
		PiwikUtils.pingEvent(
				getActivity(),
				"Error_" + subCats,
				UrlUtils.getLbi(), 
				HKTVLib.isLoggedIn() ? 
						(TokenUtils.getInstance().getOCCTokenPackage() != null ?
								String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()) : "") :
							HKTVLibPreference.get("DEVICE_UUID", ""), 
						0f,
						null
		);
		LogUtils.d(TAG, "is triggered");
	}

	public void setHybrisErrorContent(String message){
		this.mHybrisErrorMessage = message;
	}

	/**
	 * Stores the retry listener and the container used to pop this fragment. Either may be null,
	 * and the retry click then skips that step.
	 */
	public void setup(Listener l, FragmentContainer fc) {
		mListener = l;
		mFragmentContainer = fc;
	}
}
