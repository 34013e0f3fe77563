/*
 * Drives the payment-confirmation screen of an e-wallet payment, from showing the merchant, amount
 * and chosen card to sending an encrypted transaction request. Transaction data arrives in the
 * fragment arguments or through the observer and goes through observedDataChange, which fills the
 * views and copies the ids, flow type, maximum amount and server public key into fields. Pressing
 * pay validates the amount and the selected card, then asks for fingerprint authentication or a
 * passcode. Either path ends in createTransaction, which RSA-encrypts the card id, amount and
 * transaction id and posts them with the secret. The caller and parser share one Bundle, and the
 * parsed result either opens the processing screen or routes an error to the passcode screen.
 */
package com.talterio.android.hktvmall.ui.fragments.ewallet;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.wallet.PostWalletTransactionCaller;
import com.talterio.android.hktvlib.bg.exception.wallet.WalletStatusException;
import com.talterio.android.hktvlib.bg.objects.PerformanceTagging.EventActionStatus;
import com.talterio.android.hktvlib.bg.objects.PerformanceTagging.TaggingEventAction;
import com.talterio.android.hktvlib.bg.objects.occ.EncryptionKeyFromServer;
import com.talterio.android.hktvlib.bg.objects.occ.EwalletPaymentCardObject;
import com.talterio.android.hktvlib.bg.objects.occ.EwalletTransactionData;
import com.talterio.android.hktvlib.bg.objects.occ.EwalletTransactionDataStore;
import com.talterio.android.hktvlib.bg.objects.occ.EwalletTransactionResponseData;
import com.talterio.android.hktvlib.bg.parser.wallet.CheckAccountQualificationParser;
import com.talterio.android.hktvlib.bg.parser.wallet.PostWalletTransactionParser;
import com.talterio.android.hktvlib.bg.utils.WalletClientUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.Base64Utils;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.common.FailPasscodeListener;
import com.talterio.android.hktvmall.ui.adapters.common.PasscodeSubmitListener;
import com.talterio.android.hktvmall.ui.dialogs.FingerprintAuthenticationDialogFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FingerprintAuthenticationUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.system.VirbateUtils;
import com.talterio.android.hktvmall.ui.utils.wallet.HKTVpayPerformanceTaggingHelper;
import com.talterio.android.hktvmall.ui.views.hktv.NumberPadView;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Security;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

/**
 * Implements CallerCallback to receive the raw network result of the post caller, and
 * PasscodeSubmitListener so the passcode screen it opens can hand back the typed passcode and
 * clear its fail listener.
 */
public class EWalletTransactionFragment extends BaseWalletFragment implements HKTVCaller.CallerCallback, PasscodeSubmitListener {

    public static final String BUNDLE_TRANSACTION_DETAILS = "BUNDLE_TRANSACTION_DETAILS";
    private static final String TAG = "EWalletTransactionFragment";
    /**
     * Holds the tag that FragmentUtils.transaction returns when the passcode screen is pushed from
     * goToInputPasscodePage.
     */
    private String mInputFragmentTag = "";
    private static final int VIRBATE_DEFAULT_TIME = 500;
    /**
     * RSA in ECB mode with PKCS#1 v1.5 padding, used by rsaEncrypt with the public key sent by the
     * server.
     */
    private static final String CIPHER_TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private Bundle mBundle;
    private Activity mActivity;

    private TextView mDisclaimerTextView;
    @BindView(R.id.btnOverlayClose)
    protected OverlayCloseButton mOverlayCloseButton;
    @BindView(R.id.tvBtnConfirmPay)
    protected TextView mTvBtnConfirmPay;
    @BindView(R.id.tvStoreName)
    protected TextView mTvStoreName;
    @BindView(R.id.ivStoreLogo)
    protected ImageView mIvStoreLogo;
    @BindView(R.id.ivCardType)
    protected ImageView mIvCardTypeIcon;
    @BindView(R.id.tvMaskedCardHolder)
    protected TextView mTvMaskedCardHolder;
    @BindView(R.id.tvMaskedCardNumber)
    protected TextView mTvMaskedCardNumber;
    @BindView(R.id.tvTransactionAmount)
    protected TextView mTvTransactionAmount;
    @BindView(R.id.tvTransactionAmountPrefix)
    protected TextView mTvTransactionAmountPrefix;
    @BindView(R.id.llNumberKeyboard)
    protected NumberPadView mNumberPadView;
    @BindView(R.id.llMainLayout)
    protected LinearLayout mMainLayout;

    /**
     * Matched exactly, case included, against the card type in the switch of observedDataChange;
     * any other value leaves the card icon unchanged.
     */
    private final String PAYMENT_VISA = "VISA";
    private final String PAYMENT_MASTER = "MASTER";
    private final String PAYMENT_COBRAND_VISA = "CITICOBRAND";

    /**
     * The customer-typed amount is kept in two parts: the integer digits, and the decimal part
     * including its leading dot. For example "12" and ".5" show as "12.5".
     */
    private String amountLeftValue = "";
    private String amountRightDecimalValue = "";
    private EwalletTransactionData mEwalletTransactionData;
    private ArrayList<EwalletPaymentCardObject> mCacheEwalletPaymentList;
    private PostWalletTransactionCaller mPostWalletTransactionCaller;
    /**
     * The passcode screen that is currently open, if any; it is told about success or failure. It
     * is null until a passcode screen is pushed, and clearAllFailListener resets it to null.
     */
    public FailPasscodeListener mFailPasscodeListener;
    private PostWalletTransactionParser mPostCreateTransactionParser;
    /**
     * mCardId and mTransactionAmount are set by processPaymentByBioAuthOrPasscode; the card type
     * and flow type are set by observedDataChange. createTransaction and the tagging pings read
     * them later.
     */
    private String mCardId, mTransactionAmount, mCardType, mFlowType;
    private String mTransactionCode;
    private long mTransactionId, mTerminalId;
    /**
     * Kept from the last transaction data that carried a key; createTransaction refuses to send
     * without it.
     */
    private EncryptionKeyFromServer mEncryptionKeyFromServer;

    /**
     * Compared case-insensitively with the flow type of the data store; only the customer-input
     * flow shows the number pad.
     */
    private final String CUSTOMER_INPUT_FLOW = "CUSTOMER_INPUT";
    private final String MERCHANT_INPUT_FLOW = "MERCHANT_INPUT";

    private final String ERROR_TYPE_INVALID_PASSCODE = "invalidPasscode";

    private final String DECIMAL_POINT = ".";
    /**
     * Counts the dot as well as the digits, so the decimal part may hold at most two digits after
     * the dot.
     */
    private final int MAX_DECIMAL_POINT_WITH_DOT = 3;

    private String mTransactionHash = "";
    private final int MAX_VALUE_LENGTH = 5;
    /**
     * Stays 0 until observedDataChange copies the store's maximum, so any positive amount entered
     * before data arrives fails the limit check in onPayTrigger.
     */
    private double mMaxValue = 0;

    /**
     * Observer callbacks may arrive off the main thread, so the work is posted to the UI thread,
     * where the progress HUD is hidden and the new data is rendered through observedDataChange.
     */
    private Observer<EwalletTransactionData> mEwalletTransactionObserver = new Observer<EwalletTransactionData>() {
        @Override
        public void onChanged(final EwalletTransactionData ewalletTransactionData) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProgressHUD.hide();
                    observedDataChange(ewalletTransactionData);
                }
            });
        }
    };

    /**
     * Shown when a request made with fingerprint authentication comes back FAILED. It drops the
     * stored biometric pairing and, once the user confirms, falls back to passcode entry.
     */
    private void alertInvalidBioAuthPasscode() {
        String WALLET_DISABLE_INVALID_PASSCODE = mActivity.getString(R.string.wallet_disable_invalid_passcode_with_bio_auth);
        // Saving an empty pair turns off biometric payment for later attempts.
        WalletClientUtils.saveWalletBioAuthPair("");
        showUnexpectedErrorDialog(WALLET_DISABLE_INVALID_PASSCODE, mActivity.getString(R.string._common_button_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToInputPasscodePage();
                GTMUtils.pingEvent(getActivity(),
                        "e-wallet","alert_auto_disabling_confirm","Touch ID",0);
            }
        });
    }

    /**
     * The limit is printed through String.valueOf on a double, so a maximum of 5000 shows as
     * "5000.0".
     */
    private void alertPaymentMaxValueReach(){
        String msg = String.format(mActivity.getString(R.string.wallet_create_transaction_max_value_reach),String.valueOf(mMaxValue));
        YesNoHUD.show(mActivity, msg, mActivity.getString(R.string._common_button_confirm), "", false, false, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YesNoHUD.hide();
                GTMUtils.pingEvent(getActivity(),
                        "e-wallet","payment_exceed_amount_confirm",null,0);
            }
        }, null);
    }

    /**
     * Raised from onPayTrigger when the card list exists but no card is selected, or the selected
     * card has an empty id.
     */
    private void alertCardDetailMissingError() {
        String WALLET_PAYMENT_METHOD_MISSING = mActivity.getString(R.string.wallet_create_transaction_credit_card_invalidate);
        YesNoHUD.show(mActivity, WALLET_PAYMENT_METHOD_MISSING, mActivity.getString(R.string._common_button_confirm), "", false, false, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YesNoHUD.hide();
            }
        }, null);
    }
    /**
     * Raised when the transaction data, its card list or its data store is absent, and by
     * createTransaction when a required value is empty.
     */
    private void alertTransactionDataMissingError() {
        String WALLET_PAYMENT_METHOD_MISSING = mActivity.getString(R.string.wallet_create_transaction_data_missing);
        YesNoHUD.show(mActivity, WALLET_PAYMENT_METHOD_MISSING, mActivity.getString(R.string._common_button_confirm), "", false, false, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YesNoHUD.hide();
            }
        }, null);
    }

    /**
     * Bound by ButterKnife to the overlay close button; it opens the card picker through
     * openPaymentMethodList.
     */
    @OnClick(R.id.btnOverlayClose)
    protected void onAmendPaymentMethod() {
        openPaymentMethodList();
    }

    /**
     * Turns the shown amount back into a number, checks it against the maximum and the card
     * selection, then starts authentication.
     */
    @OnClick(R.id.tvBtnConfirmPay)
    protected void onPayTrigger() {

        // The app-wide click detector filters rapid repeated taps; a rejected event ends the
        // handler without doing anything.
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
        }

        // The analytics label reflects the visible number pad, which observedDataChange shows only
        // in the customer-input flow.
        GTMUtils.pingEvent(getActivity(),
                "e-wallet","payment_confirm",mNumberPadView.getVisibility()== View.VISIBLE?"customer_input":"merchant_input",0);
        // The button is disabled while the typed amount is empty or not above zero, so nothing
        // happens for a zero amount.
        if (mTvBtnConfirmPay.isEnabled()) {
            double enteredAmount = 0;

            try {
                if (!TextUtils.isEmpty(mTvTransactionAmount.getText().toString())){
                    double tempAmount =0.0;
                    // A decimal part that is only the dot, as in "12.", is parsed from the integer
                    // digits alone, giving 12.0.
                    if(amountRightDecimalValue.equalsIgnoreCase(".")) {
                        tempAmount = Double.parseDouble(amountLeftValue);
                    } else {
                        // Parses the displayed text, with or without grouping commas; "1,234.50"
                        // becomes 1234.5. A ParseException is logged and leaves tempAmount at 0.0.
                        DecimalFormat format = new DecimalFormat("#,###.##");
                        try {
                            tempAmount = format.parse(mTvTransactionAmount.getText().toString()).doubleValue();
                        } catch (ParseException e) {
                            LogUtils.e(TAG, e.toString());
                        }
                    }
                    // Rounds to two decimals by formatting and parsing again; 12.345 formats to
                    // "12.35" and parses to 12.35.
                    enteredAmount = Double.parseDouble(String.format("%.2f", tempAmount));
                }

            } catch (NumberFormatException ex) {
                // When the parse fails, an error dialog is shown if the fragment is attached, and
                // enteredAmount keeps its starting value of 0 for the checks below.
                if (getActivity() != null) {
                    MessageHUD.show(getActivity(),
                            getString(R.string.wallet_unexpected_error_dialog_title),
                            getString(R.string.wallet_unexpected_error_dialog_btn_ok),
                            false,
                            false,
                            null,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MessageHUD.hide();
                                }
                            }
                    );
                }
            }
            // An amount equal to the maximum is accepted; only a larger one raises the limit
            // alert.
            if (enteredAmount <= mMaxValue) {
                // All four parts must exist before a card can be chosen: the data, a non-empty
                // card list and the data store.
                if (mEwalletTransactionData != null && mEwalletTransactionData.getEwalletPaymentCardLists() != null && mEwalletTransactionData.getEwalletPaymentCardLists().size() > 0 && mEwalletTransactionData.getEwalletTransactionDataStore() != null) {
                    boolean isValidCardId = false;
                    String cardID = "";
                    // Only the first card flagged as selected is used, and its id is taken.
                    for (EwalletPaymentCardObject ewalletPaymentCardLists : mEwalletTransactionData.getEwalletPaymentCardLists()) {
                        if (ewalletPaymentCardLists.isSelected()) {
                            isValidCardId = true;
                            cardID = ewalletPaymentCardLists.getCardId();
                            break;
                        }
                    }

                    // An empty card id counts the same as having no selected card.
                    if (isValidCardId && !TextUtils.isEmpty(cardID)) {
                        processPaymentByBioAuthOrPasscode(cardID, enteredAmount);
                    } else {
                        alertCardDetailMissingError();
                    }

                } else {
                    alertTransactionDataMissingError();
                }
            } else{
                alertPaymentMaxValueReach();
            }

        }

    }

    /**
     * Shows the number pad for the customer-input flow and wires its three kinds of keys. A dot
     * key sits on the left, backspace on the right, and a digit listener handles the rest. Each
     * key rebuilds the shown text from the two amount parts and enables the pay button only when
     * that text parses to more than zero.
     */
    private void enableNumberKeyPad() {

        mNumberPadView.setVisibility(View.VISIBLE);

        View textButton = NumberPadView.createTextButton(getActivity(), DECIMAL_POINT);
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTvTransactionAmount != null) {


                    // A dot typed first becomes "0.", and a second dot is ignored because the
                    // decimal part is no longer empty.
                    if (TextUtils.isEmpty(amountRightDecimalValue) && TextUtils.isEmpty(amountLeftValue)) {

                        amountLeftValue = "0";
                        amountRightDecimalValue = DECIMAL_POINT;

                    } else if (TextUtils.isEmpty(amountRightDecimalValue)) {

                        amountRightDecimalValue = DECIMAL_POINT;
                    }

                    String result = amountLeftValue + amountRightDecimalValue;
                    mTvTransactionAmount.setText(result);
                    // "0." parses to 0.0, so the pay button stays off until a non-zero digit
                    // follows.
                    if (TextUtils.isEmpty(result) || Double.parseDouble(result) <= 0) {
                        setPayButtonAbility(false);
                    } else {
                        setPayButtonAbility(true);
                    }
                }
            }
        });

        mNumberPadView.setLeftButton(textButton);


        Drawable delete = getActivity().getResources().getDrawable(R.drawable.ic_keypad_backspace);
        View imageButton = NumberPadView.createImageButton(getActivity(), delete);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTvTransactionAmount != null) {

                    // Backspace removes integer digits only while no decimal part exists;
                    // otherwise it trims the decimal part. ".34" becomes ".3", then ".", then
                    // empty.
                    if (TextUtils.isEmpty(amountRightDecimalValue) && !TextUtils.isEmpty(amountLeftValue)) {
                        // Reached only when the integer part is non-empty, so the substring never
                        // goes below zero length.
                        amountLeftValue = amountLeftValue.substring(0, amountLeftValue.length() - 1);
                    } else if (!TextUtils.isEmpty(amountRightDecimalValue)) {

                        amountRightDecimalValue = amountRightDecimalValue.substring(0, amountRightDecimalValue.length() - 1);
                    }

                    String text = amountLeftValue + amountRightDecimalValue;
                    mTvTransactionAmount.setText(text);
                    // Deleting everything leaves empty text, which turns the pay button off
                    // without parsing.
                    if (TextUtils.isEmpty(text) || Double.parseDouble(text) <= 0) {
                        setPayButtonAbility(false);
                    } else {
                        setPayButtonAbility(true);
                    }
                }
            }
        });

        mNumberPadView.setRightButton(imageButton);


        mNumberPadView.setOnDigitClickListener(new NumberPadView.OnDigitClickListener() {
            @Override
            public void onDigitClick(View v, int digit) {
                String zeroDigit = String.valueOf(digit);


                // With no decimal part, digits go to the integer part; once a dot exists they go
                // after it.
                if (TextUtils.isEmpty(amountRightDecimalValue)) {
                    // A lone leading "0" is replaced, so typing 0 then 5 gives "5", not "05".
                    if (amountLeftValue.length() == 1 && (amountLeftValue.equalsIgnoreCase("0"))) {
                        amountLeftValue = zeroDigit;
                    } else {
                        amountLeftValue += zeroDigit;
                    }

                } else {
                    // With ".34" the length is already 3, so a third decimal digit is dropped.
                    if (amountRightDecimalValue.length() < MAX_DECIMAL_POINT_WITH_DOT) {
                        amountRightDecimalValue += zeroDigit;
                    }
                }

                String result = amountLeftValue + amountRightDecimalValue;
                mTvTransactionAmount.setText(result);

                if (TextUtils.isEmpty(result) || Double.parseDouble(result) <= 0) {
                    setPayButtonAbility(false);
                } else {
                    setPayButtonAbility(true);
                }


            }
        });

    }

    /**
     * The enabled state is also the gate checked in onPayTrigger before any parsing.
     */
    private void setPayButtonAbility(boolean enable) {
        mTvBtnConfirmPay.setEnabled(enable);
    }

    /**
     * Returns the argument stored under BUNDLE_TRANSACTION_DETAILS as a string through toString,
     * or "" when there are no arguments or the key is missing.
     */
    private String getHashFromArguemnt() {

        if (getArguments() == null || getArguments().get(BUNDLE_TRANSACTION_DETAILS) == null) {
            return "";
        } else {
            return getArguments().get(BUNDLE_TRANSACTION_DETAILS).toString();
        }
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Reads the transaction data from the arguments; onViewCreated renders it afterwards.
        mEwalletTransactionData = (EwalletTransactionData) getArguments().getSerializable(BUNDLE_TRANSACTION_DETAILS);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // The disclaimer view is found by id rather than through ButterKnife, and is filled in
        // onViewCreated.
        View layout = inflater.inflate(R.layout.fragment_wallet_create_transaction, container, false);
        mDisclaimerTextView = layout.findViewById(R.id.tvDisclaimer);
        ButterKnife.bind(this, layout);

        mOverlayCloseButton.setFragment(this);
        ButterKnife.bind(this, layout);

        // Leaving goes through the confirm-leave dialog, filtered by the same click detector as
        // the pay button.
        mOverlayCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HKTVmall.getClickEventDetector().onEvent(null)) {
                    showConfirmLeaveDialog();
                }
            }
        });

        GTMUtils.pingScreen(this);
        return layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The disclaimer text comes from a static cache kept by CheckAccountQualificationParser.
        initLegalAgreementTextView(mDisclaimerTextView, CheckAccountQualificationParser.disclaimerTextCache);

        // The caller and parser must exist before any rendering that could lead to a payment
        // request.
        setupAPI();

        // Rendering is skipped without arguments; observedDataChange also returns early on null
        // data.
        if (getArguments() != null) {
            observedDataChange(mEwalletTransactionData);
        }

    }

    @Override
    public boolean onBackPress() {
        // Always reports the back press as handled, so the fragment is only left through the
        // confirm-leave dialog.
        if (HKTVmall.getClickEventDetector().onEvent(null)) {

            showConfirmLeaveDialog();
        }
        return true;
    }

    /**
     * Stores the card id and amount for createTransaction, then picks the authentication path.
     * Fingerprint is used on Android M or later when a device wallet secret is stored; every other
     * case goes to passcode entry.
     */
    private void processPaymentByBioAuthOrPasscode(String cardId, double enteredAmount) {
        mCardId = cardId;
        // The amount is kept as String.valueOf of the double, so 12.5 is sent as "12.5" and 100 as
        // "100.0".
        mTransactionAmount = String.valueOf(enteredAmount);

        if (!(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) && (!TextUtils.isEmpty(WalletClientUtils.getDeviceWalletSecret()))) {
            final FingerprintAuthenticationDialogFragment fingerprintAuthDialog = new FingerprintAuthenticationDialogFragment();

            try {
                // The crypto object built from the stored secret is what lets the authenticated
                // cipher decrypt that secret later.
                fingerprintAuthDialog.setCryptoObject(
                        FingerprintAuthenticationUtils.getDecryptCryptoObject(WalletClientUtils.getDeviceWalletSecret()));
            } catch (Exception e) {
                LogUtils.e(TAG, e.toString());

                // Any failure to build the crypto object clears the biometric pairing and tells
                // the user that fingerprint settings changed; confirming the message opens
                // passcode entry.
                WalletClientUtils.saveWalletBioAuthPair("");

                if (getActivity() != null) {
                    MessageHUD.show(getActivity(),
                            getString(R.string.wallet_dialog_fingerprint_setting_changed),
                            getString(R.string.wallet_dialog_fingerprint_setting_changed_btn_ok),
                            false,
                            false,
                            null,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MessageHUD.hide();

                                    goToInputPasscodePage();

                                }
                            }
                    );
                }
                // No fingerprint dialog is shown after this failure.
                return;
            }

            // The secondary button lets the user switch to the passcode instead of the
            // fingerprint.
            fingerprintAuthDialog.setSecondaryButton(R.string.fingerprint_authentication_dialog_btn_use_password, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    goToInputPasscodePage();
                    fingerprintAuthDialog.dismiss();
                }
            });

            fingerprintAuthDialog.setAuthenticationListener(new FingerprintAuthenticationDialogFragment.AuthenticationListener() {
                @Override
                public void onAuthenticated(FingerprintManager.CryptoObject cryptoObject) {
                    try {
                        // The cipher unlocked by the fingerprint decrypts the stored secret, and
                        // the result is sent as the request secret with the bio-auth flag set.
                        String decryptedSecret = FingerprintAuthenticationUtils.decrypt
                                (cryptoObject.getCipher(), WalletClientUtils.getDeviceWalletSecret());
                        createTransaction(decryptedSecret, true);
                    } catch (BadPaddingException | IllegalBlockSizeException e) {
                        LogUtils.e(TAG, e.toString());
                        // A decryption failure falls back to passcode entry instead of sending a
                        // request.
                        goToInputPasscodePage();
                    }
                }

                @Override
                public void onCancel() {

                }

                @Override
                public boolean onFailed(DialogInterface dialog) {
                    return false;
                }
            });

            // Shown as a child fragment, so it belongs to this fragment's lifecycle.
            fingerprintAuthDialog.show(getChildFragmentManager(), "");

        } else {
            // Devices below Android M, or without a stored secret, always use the passcode.
            goToInputPasscodePage();
        }


    }

    /**
     * Opens the passcode screen over the menu overlay container and links it both ways. The screen
     * sends the passcode back through onSubmitPasscode, and it is kept as the listener that later
     * gets the success or failure result.
     */
    private void goToInputPasscodePage() {
        EWalletVerifyPasscodeFragment ewalletAmountInputFragment = new EWalletVerifyPasscodeFragment();
        ewalletAmountInputFragment.setPasscodeSubmitListener(this);
        // Setting the listener here makes handleError forward later errors to this screen instead
        // of opening another.
        mFailPasscodeListener = ewalletAmountInputFragment;

        // Pushed with slide-in and slide-out animations from the bottom.
        mInputFragmentTag = FragmentUtils.transaction(getFragmentManager(),
                ContainerUtils.S_MENUOVERLAY_CONTAINER,
                ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                ewalletAmountInputFragment, true, false, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    /**
     * Returns without vibrating when the fragment is detached, since the vibration needs an
     * activity.
     */
    private void vibrate() {

        if (getActivity() == null) {
            return;
        }
        VirbateUtils.vibrateFor(getActivity(), VIRBATE_DEFAULT_TIME);
    }

    /**
     * Renders transaction data and copies the values that later steps need. A null argument is
     * ignored. Each part is applied only when present: the data store sets the amount mode, store
     * details, limits and ids; the card list sets the selected card; and the key replaces the
     * stored one.
     */
    private void observedDataChange(EwalletTransactionData ewalletTransactionData) {
        if (ewalletTransactionData == null) {
            return;
        }

        mEwalletTransactionData = ewalletTransactionData;

        // setup content part
        EwalletTransactionDataStore txDataStore = ewalletTransactionData.getEwalletTransactionDataStore();

        if (txDataStore != null) {

            // The customer-input flow lets the user type the amount. Any other or empty flow type
            // shows the amount from the server, formatted, and enables pay straight away.
            if (!TextUtils.isEmpty(txDataStore.getFlowType()) && CUSTOMER_INPUT_FLOW.equalsIgnoreCase(txDataStore.getFlowType())) {
                enableNumberKeyPad();
            } else {
                mNumberPadView.setVisibility(View.GONE);
                setPayButtonAbility(true);
                mTvTransactionAmount.setText(txDataStore.getAmountFormatted());
            }

            mTvStoreName.setText(txDataStore.getStoreName());
            if (!TextUtils.isEmpty(txDataStore.getStoreUrl())) {
                // The store URL is turned into a full image link before loading; an empty URL
                // leaves the logo as it was.
                final String url = OCCUtils.getImageLink(txDataStore.getStoreUrl());
                HKTVImageUtils.loadImage(url, mIvStoreLogo);
            }

            // These values feed the limit check in onPayTrigger and the request built by
            // createTransaction.
            mMaxValue = txDataStore.getTransacionAmountMax();
            mTransactionCode = txDataStore.getTransactionCode();
            mTransactionId = txDataStore.getTransactionId();
            mTerminalId = txDataStore.getTerminalId();
            mFlowType = txDataStore.getFlowType();
        }

        // setup payment card
        List<EwalletPaymentCardObject> ewalletPaymentCardLists = ewalletTransactionData.getEwalletPaymentCardLists();
        // An empty or null list leaves the previous card display and cache untouched.
        if (ewalletPaymentCardLists != null && ewalletPaymentCardLists.size() > 0) {

            // A new list holding the same card objects, used by the card picker.
            mCacheEwalletPaymentList = new ArrayList<>();
            mCacheEwalletPaymentList.addAll(ewalletPaymentCardLists);

            for (EwalletPaymentCardObject paymentCard : ewalletPaymentCardLists) {

                // Only the first selected card is shown; when none is selected, the holder, number
                // and icon keep their earlier values.
                if (paymentCard.isSelected()) {
                    mCardType = paymentCard.getCardType();
                    mTvMaskedCardHolder.setText(paymentCard.getCardHolder());
                    mTvMaskedCardNumber.setText(paymentCard.getCardNumberFormatted());

                    // Picks the brand icon by card type; unmatched types fall through with no
                    // change.
                    switch (paymentCard.getCardType()) {
                        case PAYMENT_MASTER:
                            mIvCardTypeIcon.setBackgroundResource(R.drawable.ic_wallet_master_card);
                            break;
                        case PAYMENT_VISA:
                            mIvCardTypeIcon.setBackgroundResource(R.drawable.ic_wallet_visa_card);
                            break;
                        case PAYMENT_COBRAND_VISA:
                            mIvCardTypeIcon.setBackgroundResource(R.drawable.ic_wallet_cobrand_card);
                            break;
                    }
                    break;
                }

            }

        }

        // setup public key
        if (ewalletTransactionData.getEncryptionKey() != null) {
            // A later update without a key keeps the key already stored.
            mEncryptionKeyFromServer = ewalletTransactionData.getEncryptionKey();
        }
    }

    @Override
    public void onResume() {

        super.onResume();

    }

    /**
     * A positive amount value from the server marks the merchant-input screen; zero, or missing
     * data, reports the customer-input screen.
     */
    @Override
    public String getGAScreenName() {
        if (mEwalletTransactionData != null && mEwalletTransactionData.getEwalletTransactionDataStore() != null && mEwalletTransactionData.getEwalletTransactionDataStore().getAmountValue() > 0) {
            return "e-wallet_merchant_input_amount";
        }
        return "e-wallet_customer_input_amount";
    }

    /**
     * Opens the card picker with the cached cards. It does nothing until observedDataChange has
     * cached a non-empty list.
     */
    private void openPaymentMethodList() {
        if (mCacheEwalletPaymentList == null) {
            return;
        }

        Bundle selectPaymentMethodBundle = new Bundle();
        // The picker reads the list under the key "card_list".
        selectPaymentMethodBundle.putSerializable("card_list", mCacheEwalletPaymentList);

        EwalletPaymentMethodFragment ewalletPaymentMethodFragment = new EwalletPaymentMethodFragment();
        ewalletPaymentMethodFragment.setArguments(selectPaymentMethodBundle);

        ewalletPaymentMethodFragment.setClickSelectionListener(new EwalletPaymentMethodFragment.CardSelectionListener() {
            @Override
            public void onCardSelected(int position) {

                // Clears the selection flag on every card except the one at the chosen position,
                // so exactly one non-null card stays selected.
                if (mCacheEwalletPaymentList != null) {
                    for (int i = 0; i < mCacheEwalletPaymentList.size(); i++) {
                        EwalletPaymentCardObject paymentCard = mCacheEwalletPaymentList.get(i);
                        if (paymentCard != null) {
                            paymentCard.setSelected(position == i);
                        }
                    }
                }

                // Re-renders the stored data so the holder, number, icon and card type reflect the
                // new choice.
                observedDataChange(mEwalletTransactionData);
            }
        });

        // Shown in the same overlay container and with the same bottom slide animations as the
        // passcode screen.
        FragmentUtils.transaction(getFragmentManager(),
                ContainerUtils.S_MENUOVERLAY_CONTAINER,
                ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                ewalletPaymentMethodFragment,
                true,
                false, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Caches the activity for the string lookups and dialogs in the alert methods.
        mActivity = getActivity();
    }

    /**
     * Builds the post caller and its parser around one shared Bundle. After the caller succeeds,
     * onSuccess asks the parser to read the latest result from that Bundle, and the parser
     * callback below decides what happens next.
     */
    private void setupAPI() {

        mBundle = new Bundle();

        // The caller fills mBundle, and parseLast in onSuccess reads the same instance; replacing
        // either breaks the link.
        mPostWalletTransactionCaller = new PostWalletTransactionCaller(mBundle);
        mPostWalletTransactionCaller.setCallerCallback(this);

        mPostCreateTransactionParser = new PostWalletTransactionParser();
        mPostCreateTransactionParser.setCallback(new PostWalletTransactionParser.Callback() {
            @Override
            public void onSuccess(EwalletTransactionResponseData ewalletTransactionResponseData) {
                ProgressHUD.hide();
                if (ewalletTransactionResponseData != null) {

                    // dispatch failed event
                    if (EwalletTransactionResponseData.Status.FAILED.equals(ewalletTransactionResponseData.getStatus())) {
                        // A rejected fingerprint-based request disables biometric payment, while a
                        // rejected passcode goes back to the passcode screen with the server
                        // message.
                        if (mPostWalletTransactionCaller != null && mPostWalletTransactionCaller.getIsBioAuth()) {
                            alertInvalidBioAuthPasscode();
                        } else {
                            handleError(ewalletTransactionResponseData.getMessage());
                        }

                        // Each outcome sends one tagging event with the flow and card type,
                        // matching the START event sent by createTransaction.
                        HKTVpayPerformanceTaggingHelper.pingPayAction(getActivity(), TaggingEventAction.PAY_EVENT_WALLET_GET_TRANSACTION_APPROVAL, EventActionStatus.FAILED, "Auth Fail", mFlowType, mCardType, "get_transaction_approval");
                    }

                    // dispatch success event
                    else if (EwalletTransactionResponseData.Status.SUCCESS.equals(ewalletTransactionResponseData.getStatus())) {
                        // Tells the open passcode screen about success before this fragment is
                        // finished.
                        if(mFailPasscodeListener != null){
                            mFailPasscodeListener.onPassCodeSuccess(EwalletTransactionResponseData.Status.SUCCESS);
                        }

                        // This fragment is closed first, then the processing screen is pushed in
                        // the same overlay container.
                        finishSelf();

                        EWalletTransactionProcessingFragment ewalletTransactionProcessingFragment = new EWalletTransactionProcessingFragment();

                        Bundle recordBundle = new Bundle();
                        // The processing screen receives the payment record id, card type and flow
                        // type under these keys.
                        recordBundle.putString("BUNDLE_PAYMENT_RECORD_ID", ewalletTransactionResponseData.
                                getPaymentRecordId());
                        recordBundle.putString("BUNDLE_PAYMENT_CARD_TYPE", mCardType);
                        recordBundle.putString("BUNDLE_PAYMENT_FLOW_TYPE", mFlowType);
                        ewalletTransactionProcessingFragment.setArguments(recordBundle);

                        FragmentUtils.transaction(getFragmentManager(),
                                ContainerUtils.S_MENUOVERLAY_CONTAINER,
                                ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                                ewalletTransactionProcessingFragment,
                                true,
                                false, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                        HKTVpayPerformanceTaggingHelper.pingPayAction(getActivity(), TaggingEventAction.PAY_EVENT_WALLET_GET_TRANSACTION_APPROVAL, EventActionStatus.SUCCESS, "create transaction success", mFlowType, mCardType, "get_transaction_approval");
                    }

                    // dispatch failed event
                    else {

                        // Any status other than FAILED or SUCCESS lands here; only LOCKED_OUT also
                        // starts the lock-out handling with the server countdown.
                        if (EwalletTransactionResponseData.Status.LOCKED_OUT.equals(ewalletTransactionResponseData.getStatus())) {
                            onWalletLockedOut(ewalletTransactionResponseData.getUnlockCountdown());
                        }

                        // The server message is used only when a status is present; otherwise
                        // handleError falls back to the generic text.
                        String message = null;
                        if (ewalletTransactionResponseData.getStatus() != null) {
                            message = ewalletTransactionResponseData.getMessage();
                        }
                        handleError(message);
                        HKTVpayPerformanceTaggingHelper.pingPayAction(getActivity(), TaggingEventAction.PAY_EVENT_WALLET_GET_TRANSACTION_APPROVAL, EventActionStatus.FAILED, "account locked out", mFlowType, mCardType, "get_transaction_approval");
                    }

                } else {
                    // A null response is handled as an error with the generic message.
                    handleError(null);
                }

            }

            @Override
            public void onFailure(Exception e) {
                // A parse failure only hides the progress HUD.
                ProgressHUD.hide();

            }
        });
    }

    /**
     * Shows an error on the passcode screen. An empty message becomes the generic error text. When
     * no passcode screen is linked, a new one is opened with the message and page title; otherwise
     * the linked screen receives it through onPassCodeFail.
     */
    private void handleError(String message) {

        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.wallet_unexpected_error_dialog_title);
        }

        // With no screen linked, for example after a failed fingerprint request, a new passcode
        // screen is opened to show the error.
        if (mFailPasscodeListener == null) {

            EWalletVerifyPasscodeFragment ewalletVerifyPasscodeFragment = new EWalletVerifyPasscodeFragment();
            ewalletVerifyPasscodeFragment.setPasscodeSubmitListener(this);

            mFailPasscodeListener = ewalletVerifyPasscodeFragment;

            Bundle args = new Bundle();
            args.putString("ERROR_MESSAGE", message);
            args.putString("BUNDLE_TITLE_BAR_TITLE", getString(R.string.wallet_create_transaction_page_title));
            ewalletVerifyPasscodeFragment.setArguments(args);

            FragmentUtils.transaction(getFragmentManager(),
                    ContainerUtils.S_MENUOVERLAY_CONTAINER,
                    ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                    ewalletVerifyPasscodeFragment,
                    true,
                    false, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        } else {

            // An open passcode screen shows the failure itself, so no second screen is stacked.
            mFailPasscodeListener.onPassCodeFail(message);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSubmitPasscode(String passcode) {
        // A typed passcode is sent as the secret with the bio-auth flag off.
        createTransaction(passcode, false);
    }

    /**
     * Sends the payment request. It needs the caller, a non-empty secret, card id and amount, and
     * a server key with both parts. A missing part before the key shows the data-missing alert,
     * while an empty key part or a failed encryption returns silently. On success the progress HUD
     * is shown and a START tagging event is sent.
     */
    private void createTransaction(String decryptedSecret, boolean isBioAuth) {
        if (mPostWalletTransactionCaller != null &&
                !TextUtils.isEmpty(decryptedSecret) &&
                !TextUtils.isEmpty(mCardId) &&
                !TextUtils.isEmpty(mTransactionAmount) &&
                mEncryptionKeyFromServer != null) {

            // Both the encoded key and its key id must be present, since one encrypts and the
            // other is sent with the request.
            if (TextUtils.isEmpty(mEncryptionKeyFromServer.getEncodedPublicKeyString()) || TextUtils.isEmpty(mEncryptionKeyFromServer.getEncryptionPk())) {
                return;
            }

            // Builds JSON such as {"cardId":"c1","transactionAmount":"12.5","transactionId":42}
            // from the stored fields.
            String sensitiveDataString = parseSensitiveData(mCardId, mTransactionAmount, mTransactionId);
            String encryptedSensitiveData = rsaEncrypt(sensitiveDataString, mEncryptionKeyFromServer.getEncodedPublicKeyString());

            // rsaEncrypt returns null on any failure, which counts as empty here, so no request is
            // sent.
            if (TextUtils.isEmpty(encryptedSensitiveData)) {
                return;
            }

            // The terminal id, flow type and transaction code travel in clear, while the card id,
            // amount and transaction id travel only inside the encrypted block.
            mPostWalletTransactionCaller.fetch(decryptedSecret, mTerminalId, mFlowType, mTransactionCode, encryptedSensitiveData, mEncryptionKeyFromServer.getEncryptionPk(), isBioAuth);
            ProgressHUD.show(getActivity(), "", false, false, null);
            HKTVpayPerformanceTaggingHelper.pingPayAction(getActivity(), TaggingEventAction.PAY_EVENT_WALLET_GET_TRANSACTION_APPROVAL, EventActionStatus.START, "", mFlowType, mCardType, "get_transaction_approval");
        } else {
            alertTransactionDataMissingError();
        }


    }

    /**
     * Serializes the three values through the shared Gson instance, using the SerializedName keys
     * of SensitiveDataToJson.
     */
    private String parseSensitiveData(String cardId, String transactionAmount, long transactionId) {
        SensitiveDataToJson coorBean = new SensitiveDataToJson();
        coorBean.setCardId(cardId);
        coorBean.setTransactionAmount(transactionAmount);
        coorBean.setTransactionId(transactionId);
        Gson gson = GsonUtils.get();
        return gson.toJson(coorBean);
    }

    @Override
    public void clearAllFailListener() {
        // After this, the next handleError opens a fresh passcode screen instead of forwarding the
        // message.
        mFailPasscodeListener = null;
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Results from any other caller are ignored; only the post caller's Bundle is parsed.
        if (caller == mPostWalletTransactionCaller) {
            mPostCreateTransactionParser.parseLast(mBundle);
        }
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        ProgressHUD.hide();
        // A wallet status error shows its message, or the generic text, and closes the wallet on
        // confirm. It also records a screen name built from the exception type.
        if (e instanceof WalletStatusException) {
            String message = e.getMessage();
            if (TextUtils.isEmpty(message)) {
                message = getString(R.string.wallet_unexpected_error_dialog_title);
            }
            showUnexpectedErrorDialog(message, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeWallet();
                }
            });
            GTMUtils.pingScreenName(getActivity(), "e-wallet_error_" + ((WalletStatusException) e).getType());
            return;
        } else if (caller == mPostWalletTransactionCaller) {
            // Other failures of the post caller show the generic error dialog, which also closes
            // the wallet.
            showUnexpectedErrorDialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeWallet();
                }
            });
        }
    }

    /**
     * Encrypts the UTF bytes of the JSON with the server key through the provider registered as
     * "BC" and returns Base64 text without line breaks. Any exception raised while getting the
     * cipher, initialising it or encrypting is caught and gives null.
     */
    private static String rsaEncrypt(String sensitiveData, String publicKey) {
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION, Security.getProvider("BC"));
            cipher.init(Cipher.ENCRYPT_MODE, convertPublicKeyFromServerString(publicKey));
            // NO_WRAP keeps the output on one line, so it can be sent as a single field value.
            return Base64.encodeToString(cipher.doFinal(sensitiveData.getBytes()), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes Base64 key text into X.509 SubjectPublicKeyInfo bytes and builds an RSA public key
     * from them. An unknown algorithm or a bad key spec is printed and gives null.
     */
    private static PublicKey convertPublicKeyFromServerString(String encodedPublicKeyString) {
        try {
            byte[] keyBytes = Base64Utils.decode(encodedPublicKeyString);
            X509EncodedKeySpec spec = new X509EncodedKeySpec(keyBytes);
            return KeyFactory.getInstance("RSA").generatePublic(spec);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Passes the analytics labels for the close, cancel and exit actions; choosing exit closes the
     * wallet.
     */
    private void showConfirmLeaveDialog() {
        showConfirmLeaveDialog("payment_amount_close",
                "payment_amount_close_cancel",
                "payment_amount_close_exit",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeWallet();
                    }
                });
    }

    /**
     * Holds the three payment values that are encrypted before sending; Gson writes each field
     * under the name given in its SerializedName annotation.
     */
    public class SensitiveDataToJson {

        @Expose
        @SerializedName("cardId")
        private String mCardId;

        @Expose
        @SerializedName("transactionAmount")
        private String mTransactionAmount;

        /**
         * A primitive long, so an unset id is written as 0, not left out.
         */
        @Expose
        @SerializedName("transactionId")
        private long mTransactionId;

        public SensitiveDataToJson() {
        }

        public long getTransactionId() {
            return mTransactionId;
        }

        public void setTransactionId(long transactionId) {
            mTransactionId = transactionId;
        }

        public String getCardId() {
            return mCardId;
        }

        public void setCardId(String cardId) {
            mCardId = cardId;
        }

        public String getTransactionAmount() {
            return mTransactionAmount;
        }

        public void setTransactionAmount(String transactionAmount) {
            mTransactionAmount = transactionAmount;
        }

    }

}
