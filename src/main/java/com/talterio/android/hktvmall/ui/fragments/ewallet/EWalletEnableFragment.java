/*
 * Asks for the wallet passcode in a windowed screen as the step that enables the wallet, then
 * routes on the result. onPasscodeSubmit shows a progress indicator, and both parser callbacks
 * hide it. On a SUCCESS status, the saved bio-auth pair is overwritten and goToNextPage chooses
 * the next screen. If the device has fingerprint hardware with an enrolled fingerprint, it passes
 * the typed passcode to the biometric enrolment fragment; otherwise it clears the overlay
 * container and opens the scanner. Non-success statuses show an inline error, and a locked-out
 * status also records the unlock countdown.
 */
package com.talterio.android.hktvmall.ui.fragments.ewallet;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.objects.wallet.EnableWalletDto;
import com.talterio.android.hktvlib.bg.parser.wallet.EnableWalletParser;
import com.talterio.android.hktvlib.bg.utils.WalletClientUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;

public class EWalletEnableFragment extends EWalletBaseTransPasscodeFragment{
	/**
	 * Assigned in onPostCreate. Its callback carries every outcome of enabling the wallet.
	 */
	private EnableWalletParser mEnableWalletParser;
	private Bundle mApiBundle = new Bundle();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_wallet_enter_passcode_windowed, container, false);
		FrameLayout flContainer = (FrameLayout) view.findViewById(R.id.flContentContainer);
		flContainer.removeAllViews();
		flContainer.addView(super.onCreateView(inflater, container, savedInstanceState));
		TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		OverlayCloseButton btnOverlayClose = (OverlayCloseButton) view.findViewById(R.id.btnOverlayClose);
		tvTitle.setText(R.string.wallet_enable_wallet_toolbar_title );
		btnOverlayClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (HKTVmall.getClickEventDetector().onEvent(null)) {
					// Close leaves the whole wallet rather than only this page.
					closeWallet();
				}
			}
		});
		return view;
	}
	@Override
	protected void onPasscodeSubmit(String passcode) {
		// The indicator is shown only while attached to an activity. Either parser callback hides
		// it.
		if(getActivity() != null){
			ProgressHUD.show(getActivity(), "",false, false, null);
		}
	}
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mEnableWalletParser = new EnableWalletParser();
		mEnableWalletParser.setCallback(new EnableWalletParser.Callback() {
			@Override
			public void onSuccess(EnableWalletDto data) {
				ProgressHUD.hide();
				// Success needs both a non-null result and a SUCCESS status. A null result falls
				// to showError with a null message.
				if(data != null && EnableWalletDto.Status.SUCCESS.equals(data.getStatus())){
					// The bio-auth pair is overwritten before navigating, so no earlier biometric
					// pairing carries over to the newly enabled wallet.
					WalletClientUtils.saveWalletBioAuthPair("");
					goToNextPage();
				}else {
					String errorMessage = null;
					if(data != null){
						if (data.getStatus() != null){
							// The server message is used only when a status is present. For
							// example, a LOCKED_OUT result shows its message and also passes its
							// unlock countdown to onWalletLockedOut.
							errorMessage = data.getMessage();
						}
						if(EnableWalletDto.Status.LOCKED_OUT.equals(data.getStatus())){
							onWalletLockedOut(data.getUnlockCountdown());
						}
					}
					showError(errorMessage);
				}
			}
			@Override
			public void onFailure(Exception exception) {
				ProgressHUD.hide();
				// A request or parsing failure shows a dialog and then clears the input for
				// another attempt.
				showUnexpectedErrorDialog(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						resetInput();
					}
				});
			}
		});
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mTitleTextView.setText(R.string.wallet_enable_wallet_title);
		// If the wallet is already locked out when the view appears, the lock-out message replaces
		// fresh input.
		if(isWalletLockedOut()){
			showError(getWalletLockedOutMessage());
		}else{
			resetInput();
		}
	}
	private void goToNextPage() {
		FingerprintManager fingerprintManager =  (FingerprintManager) getActivity().getSystemService(Context.FINGERPRINT_SERVICE);
		// Offer biometric enrolment only when the device has an enrolled fingerprint
		if(fingerprintManager != null && fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()) {
			EWalletEnrollPasscodeBioAuthFragment fragment = new EWalletEnrollPasscodeBioAuthFragment();
			Bundle bundle = new Bundle();
			// The enrolment screen receives the passcode just typed, so the user does not enter it
			// again.
			bundle.putString("BUNDLE_PASSCODE", mInput.toString());
			fragment.setArguments(bundle);
			FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
			// This fragment is closed after the enrolment screen is pushed onto the overlay
			// container.
			finishSelf();
		}else{
			EWalletScannerFragment fragment = new EWalletScannerFragment();
			// All fragments in the overlay container are removed first, so the scanner becomes the
			// only overlay page. No separate finishSelf call is made on this path.
			FragmentUtils.removeAllContainFragment(false, getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER);
			fragment.requireAlertMessage(1002);
			FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
		}

	}
}
