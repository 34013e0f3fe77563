/*
 * Verifies the user's current wallet passcode and then has them confirm a fingerprint, so the
 * passcode can be encrypted and stored for biometric login. The passcode submitted by the base
 * class is kept in mCurrentPassCode and sent to a view model. The view model reports back through
 * three observed streams: loading state, error events and stage. When the stage reaches COMPLETED,
 * a fingerprint dialog opens with a fresh encrypt cipher, and a successful scan encrypts the kept
 * passcode with that cipher. Every finishing path goes through goToNextPage, which reports the
 * outcome to the optional callback and closes the fragment.
 */
package com.talterio.android.hktvmall.ui.fragments.ewallet;

import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.talterio.android.hktvlib.bg.exception.wallet.WalletStatusException;
import com.talterio.android.hktvlib.bg.utils.WalletClientUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.dialogs.FingerprintAuthenticationDialogFragment;
import com.talterio.android.hktvmall.ui.utils.FingerprintAuthenticationUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.viewmodel.event.ViewModelEvent;
import com.talterio.android.hktvmall.ui.viewmodel.wallet.AuthenticateCurrentPasscodeViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;

import java.security.InvalidKeyException;
import java.security.UnrecoverableKeyException;

import javax.crypto.Cipher;

public class EWalletEnableBioAuthFragment extends EWalletBaseTransPasscodeFragment{
	public final String TAG = "EWalletEnableBioAuthFragment";
	/**
	 * Told true only after the passcode has been encrypted and saved. Told false on cancel, on an
	 * unrecognised fingerprint, or after an unrecoverable error. The back and close buttons never
	 * call it.
	 */
	private EnrollBioAuthenticateCallback mEnrollBioAuthenticateCallback;
	/**
	 * Created on the first prompt and kept afterwards, so later prompts reuse the same dialog and
	 * listener.
	 */
	private FingerprintAuthenticationDialogFragment mAuthenticationDialogFragment;
	private AuthenticateCurrentPasscodeViewModel mPasscodeViewModel;
	/**
	 * Overwritten on every submission, so when fingerprint authentication succeeds it holds the
	 * last passcode the view model was asked to verify.
	 */
	private String mCurrentPassCode;
	public interface EnrollBioAuthenticateCallback{
		public void onCompleted(boolean enabled);
	}
	/**
	 * Uses the cipher from the authenticated crypto object to encrypt the kept passcode. For
	 * example, a five-character value never reaches encryption and goes straight to the error
	 * dialog, which later reports false.
	 */
	private void encryptAndSavePasscode(Cipher cipher) {
		// Only a complete 6-digit passcode can be stored for biometric login
		if(mCurrentPassCode == null || mCurrentPassCode.length() != 6) {
			unrecoverableErrorOccurred(new Exception("invalid passcode"));
			return;
		}
		try{
			WalletClientUtils.saveWalletBioAuthPair(FingerprintAuthenticationUtils.encrypt(cipher, mCurrentPassCode));
			// The result is reported as true only after the save call returns without throwing.
			goToNextPage(true);
		} catch(Exception e){
			unrecoverableErrorOccurred(e);
		}
	}
	/**
	 * The callback is optional: with none set, the fragment just closes. It closes in either case.
	 */
	private void goToNextPage(boolean success) {
		if(mEnrollBioAuthenticateCallback != null){
			mEnrollBioAuthenticateCallback.onCompleted(success);
		}
		finishSelf();
	}
	public void setEnrollBioAuthenticateCallback(EnrollBioAuthenticateCallback callback){
		mEnrollBioAuthenticateCallback = callback;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_wallet_verify_passcode_enable_bio_auth, container, false);
		FrameLayout flContainer = (FrameLayout) view.findViewById(R.id.flContentContainer);
		flContainer.removeAllViews();
		// The base passcode view replaces whatever the container held, placing it inside this
		// fragment's own frame with the overlay buttons.
		flContainer.addView(super.onCreateView(inflater, container, savedInstanceState));
		OverlayBackButton btnOverlayBack = view.findViewById(R.id.btnOverlayBack);
		OverlayCloseButton btnOverlayClose = view.findViewById(R.id.btnOverlayClose);
		btnOverlayBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Acts only when the shared click detector accepts the event.
				if (HKTVmall.getClickEventDetector().onEvent(null)) {
					// Back leaves without informing the enrol callback.
					finishSelf();
				}
			}
		});
		btnOverlayClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (HKTVmall.getClickEventDetector().onEvent(null)) {
					// Close uses closeNonScannerPages rather than closing the whole wallet.
					closeNonScannerPages();
				}
			}
		});
		return view;
	}
	@Override
	protected void onPasscodeSubmit(String passcode) {
		// Kept here because the view model's later stage change carries no passcode, and
		// encryptAndSavePasscode needs it after the fingerprint scan.
		mCurrentPassCode = passcode;
		mPasscodeViewModel.submitPasscode(passcode);
	}
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Scoped to this fragment with an application-based factory. The observers in
		// onViewCreated dereference this field, and only this method assigns it.
		mPasscodeViewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication())).get(AuthenticateCurrentPasscodeViewModel.class);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mPasscodeViewModel.getLoadingStatus().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
			@Override
			public void onChanged(Boolean show) {
				if(show) {
					ProgressHUD.show(getActivity(), "",false, false, null);
				}else{
					ProgressHUD.hide();
				}
			}
		});
		mPasscodeViewModel.getEvent().observe(getViewLifecycleOwner(), new Observer<ViewModelEvent>() {
			@Override
			public void onChanged(ViewModelEvent event) {
				// Event names are matched as strings. Any name not listed is only logged.
				switch (event.getName()){
					case "EVENT_WALLET_STATUS_EXCEPTION":
						String errorMessage = null;
						if(event.getBundle() != null){
							// When present, the exception supplies the dialog text and a screen
							// name such as "e-wallet_error_" followed by its type. Without it, the
							// dialog shows a null message and nothing is pinged.
							WalletStatusException exception = (WalletStatusException) event.getBundle().getSerializable("BUNDLE_WALLET_STATUS_EXCEPTION");
							if(exception != null) {
								errorMessage = exception.getMessage();
								GTMUtils.pingScreenName(getActivity(), "e-wallet_error_" + exception.getType());
							}
						}
						// This error leaves the wallet entirely once acknowledged.
						showForceLeaveUnexpectedErrorDialog(errorMessage, new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								closeWallet();
							}
						});
						break;
					// Both cases show an inline error on the passcode screen. An empty message
					// string is passed on as null.
					case "EVENT_BIO_INVALID_PASSCODE":
					case "EVENT_LOCKED_OUT":
						String message = null;
						if(event.getBundle() != null && !TextUtils.isEmpty(event.getBundle().getString("BUNDLE_ERROR_MESSAGE"))){
							message = event.getBundle().getString("BUNDLE_ERROR_MESSAGE");
						}
						showError(message);
						break;
					case "EVENT_AUTH_FAILED":
						String errMessage = null;
						if(event.getBundle() != null && !TextUtils.isEmpty(event.getBundle().getString("BUNDLE_ERROR_MESSAGE"))){
							errMessage = event.getBundle().getString("BUNDLE_ERROR_MESSAGE");
						}
						// Unlike a status exception, an authentication failure keeps the user here
						// and clears the input for another try.
						showUnexpectedErrorDialog(errMessage, new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								resetInput();
							}
						});
						break;
					default:
						LogUtils.w(TAG, "unknown view model event");
						break;
				}
			}
		});
		mPasscodeViewModel.getStage().observe(getViewLifecycleOwner(), new Observer<AuthenticateCurrentPasscodeViewModel.Stage>() {
			@Override
			public void onChanged(AuthenticateCurrentPasscodeViewModel.Stage stage) {
				// A null stage is ignored rather than logged as unknown.
				if(stage == null){
					return;
				}
				switch (stage){
					case AUTHENTICATE:
						mTitleTextView.setText(R.string.wallet_change_passcode_title_current_passcode);
						resetInput();
						break;
					case COMPLETED:
						// COMPLETED means the passcode was accepted, so the fingerprint step
						// begins.
						promptFingerprint();
						break;
					default:
						LogUtils.w(TAG, "Unknown stage");
						break;
				}
			}
		});

	}
	/**
	 * The existing dialog is dismissed and reused instead of being recreated, so only one listener
	 * is ever attached.
	 */
	private void promptFingerprint() {
		if (mAuthenticationDialogFragment == null) {
			mAuthenticationDialogFragment = new FingerprintAuthenticationDialogFragment();
			mAuthenticationDialogFragment.setAuthenticationListener(new FingerprintAuthenticationDialogFragment.AuthenticationListener() {
				@Override
				public void onCancel() {
					goToNextPage(false);
				}

				@Override
				public void onAuthenticated(FingerprintManager.CryptoObject cryptoObject) {
					encryptAndSavePasscode(cryptoObject.getCipher());
				}

				@Override
				public boolean onFailed(DialogInterface dialog) {
					// Dismisses the scan dialog and shows its own message, whose button reports
					// false. It returns true only when that message could be shown, and false when
					// the fragment is detached.
					dialog.dismiss();
					if(getActivity() != null) {
						MessageHUD.show(getActivity(), getString(R.string.wallet_enroll_fingerprint_dialog_fail_recognize_message), getString(R.string.wallet_enroll_fingerprint_dialog_fail_recognize_btn), false, false, null, new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								MessageHUD.hide();
								goToNextPage(false);
							}
						});
						return true;
					}
					return false;
				}
			});

		} else {
			// Dismissing before the show call below lets the same instance be shown again.
			mAuthenticationDialogFragment.dismiss();
		}
		// Showing the dialog needs a fresh encrypt cipher. If the key is unusable, for example
		// after a fingerprint change, the key is renewed and the prompt retried once.
		try {
			mAuthenticationDialogFragment.setCryptoObject(FingerprintAuthenticationUtils.getEncryptCryptoObject());
			mAuthenticationDialogFragment.show(getChildFragmentManager(), null);

		} catch (InvalidKeyException | UnrecoverableKeyException e) {
			// The stored key is no longer usable; create a new one and prompt again
			LogUtils.e(TAG, e.toString());
			renewFingerprintCryptoKey();
		} catch (Exception e) {
			// Any other failure building the crypto object or showing the dialog ends the flow
			// with the error dialog.
			unrecoverableErrorOccurred(e);
		}
	}

	/**
	 * Makes the single retry. If renewing the key or showing the dialog fails here, it is treated
	 * as unrecoverable with no further attempt.
	 */
	private void renewFingerprintCryptoKey() {
		try {
			FingerprintAuthenticationUtils.renewInvalidedKey();
			mAuthenticationDialogFragment.setCryptoObject(FingerprintAuthenticationUtils.getEncryptCryptoObject());
			mAuthenticationDialogFragment.show(getChildFragmentManager(), null);
		} catch (Exception e) {
			unrecoverableErrorOccurred(e);
		}
	}

	/**
	 * Logs the exception if one is given, then shows a dialog whose OK button hides it and reports
	 * false. When detached, nothing is shown and the callback is not told.
	 */
	private void unrecoverableErrorOccurred(Exception e) {
		if(e != null) {
			LogUtils.e(TAG, e.toString());
		}
		if(getActivity() != null){
			MessageHUD.show(getActivity(), getString(R.string.wallet_unexpected_error_dialog_title), getString(R.string.wallet_unexpected_error_dialog_btn_ok), false, false, null, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MessageHUD.hide();
					goToNextPage(false);
				}
			});
		}
	}
}
