/*
 * Runs the payment-confirmation screen of a wallet transaction: it shows the store, the amount and
 * the selected card, then authorizes payment by fingerprint or passcode. Transaction data comes
 * from the fragment arguments (or the observer) and goes through bindTransactionData, which fills
 * the views and copies limits, ids and cards into fields. In the customer-input flow a number pad
 * builds the amount from integerInput and decimalInput. onPayTrigger reads that amount, checks it
 * against the bound maximum and the selected card, and hands off to authorizePayment. Both
 * authentication paths end in handleVerifiedSecret. The parser callback built in setupAPI turns a
 * server response into a processing screen or a passcode error.
 */
package com.talterio.android.hktvmall.Proguard.ui.fragments.ewallet;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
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
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.common.FailPasscodeListener;
import com.talterio.android.hktvmall.ui.adapters.common.PasscodeSubmitListener;
import com.talterio.android.hktvmall.ui.dialogs.FingerprintAuthenticationDialogFragment;
import com.talterio.android.hktvmall.ui.fragments.ewallet.BaseWalletFragment;
import com.talterio.android.hktvmall.ui.fragments.ewallet.EWalletTransactionProcessingFragment;
import com.talterio.android.hktvmall.ui.fragments.ewallet.EWalletVerifyPasscodeFragment;
import com.talterio.android.hktvmall.ui.fragments.ewallet.EwalletPaymentMethodFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FingerprintAuthenticationUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.wallet.HKTVpayPerformanceTaggingHelper;
import com.talterio.android.hktvmall.ui.views.hktv.NumberPadView;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

/**
 * Implements PasscodeSubmitListener so that the passcode screen this fragment opens can hand the
 * entered passcode back through onSubmitPasscode.
 */
public class EWalletTransactionFragment extends BaseWalletFragment implements HKTVCaller.CallerCallback, PasscodeSubmitListener {

    @BindView protected ImageView mIvCardTypeIcon;
    @BindView protected ImageView mIvStoreLogo;
    @BindView protected LinearLayout mMainLayout;
    @BindView protected NumberPadView mNumberPadView;
    @BindView protected OverlayCloseButton mOverlayCloseButton;
    @BindView protected TextView mTvBtnConfirmPay;
    @BindView protected TextView mTvMaskedCardHolder;
    @BindView protected TextView mTvMaskedCardNumber;
    @BindView protected TextView mTvStoreName;
    @BindView protected TextView mTvTransactionAmount;
    @BindView protected TextView mTvTransactionAmountPrefix;
    /**
     * Holds the tag that FragmentUtils.transaction returned when showVerifyPasscode last added the
     * passcode overlay.
     */
    private String transactionTag = "";
    private Bundle requestBundle;
    /**
     * Created in setupAPI; its callback holds all handling of a transaction response.
     */
    private PostWalletTransactionParser transactionParser;
    /**
     * Holds references to the same card objects as transactionData, because ArrayList.addAll
     * copies references. Setting a card's selected flag here therefore changes what
     * bindTransactionData and onPayTrigger later read from transactionData.
     */
    private ArrayList paymentCardList;

    /**
     * The passcode screen currently open, or null when none is. displayPasscodeError uses null to
     * decide between opening a new passcode screen and forwarding the error to the open one.
     * clearAllFailListener resets it.
     */
    public FailPasscodeListener passcodeListener;
    private String cardId;
    private EwalletTransactionData transactionData;
    /**
     * This value and the next two are matched in the switch of bindTransactionData to pick the
     * card icon; any other type leaves the icon as it was.
     */
    private final String visaCardType = "VISA";
    private final String masterCardType = "MASTER";
    private final String cobrandCardType = "CITICOBRAND";
    private String cardType;
    /**
     * The typed amount is kept in two parts. integerInput holds the digits before the point.
     * decimalInput is either empty or starts with the separator, for example "12" plus ".50".
     */
    private String integerInput = "";
    private String decimalInput = "";
    /**
     * Compared case-insensitively with the data store's flow type to decide whether the number pad
     * is shown.
     */
    private final String customerInputFlow = "CUSTOMER_INPUT";
    private final String merchantInputFlow = "MERCHANT_INPUT";
    private final String invalidPasscodeStatus = "invalidPasscode";
    private String flowType;
    private long terminalId;
    private long transactionId;
    private String transactionCode;


    private final String decimalSeparator = ".";
    /**
     * The limit counts the separator itself, so decimalInput can be at most "." plus two digits,
     * for example ".75".
     */
    private final int maxDecimalDigits = 3;
    private String lastAmount = "";

    private final int maxLength = 5;

    /**
     * Stays 0.0 until a data store is bound; while it is 0.0, any positive amount in onPayTrigger
     * shows the max-amount dialog.
     */
    private double maxTransactionAmount = 0.0;
    /**
     * Set in authorizePayment with String.valueOf of the rounded amount, so 12.5 becomes "12.5".
     */
    private String amountString;
    /**
     * Replaced only when newly bound data carries a key, so a later bind without one keeps the
     * earlier key.
     */
    private EncryptionKeyFromServer encryptionKey;
    private TextView disclaimerView;
    /**
     * Cached in onAttach; the three dialog helpers near the end read their strings and host from
     * it.
     */
    private Activity activity;

    /**
     * Observer updates may arrive off the main thread, so applyData moves to the UI thread before
     * it hides the progress HUD and rebinds the views.
     */
    private Observer<EwalletTransactionData> transactionDataObserver = new Observer<EwalletTransactionData>() {
        @Override
        public void onChanged(EwalletTransactionData ewalletTransactionData) {
            applyData(ewalletTransactionData);
        }

        public void applyData(final EwalletTransactionData ewalletTransactionData) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProgressHUD.hide();
                    bindTransactionData(ewalletTransactionData);
                }
            });
        }
    };

    /**
     * Installs a dot key on the left, a backspace key on the right and a digit listener. Each
     * handler rebuilds the text from integerInput plus decimalInput and enables confirm only when
     * that text parses to more than zero.
     */
    private void setupNumberPad() {
        mNumberPadView.setVisibility(View.VISIBLE);
        View dotButton = NumberPadView.createTextButton(getActivity(), decimalSeparator);
        dotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTvTransactionAmount != null) {
                    // A dot pressed on empty input produces "0.", so the integer part is never
                    // empty once a point is shown.
                    if (TextUtils.isEmpty(decimalInput) && TextUtils.isEmpty(integerInput)) {
                        integerInput = "0";
                        decimalInput = decimalSeparator;
                    } else if (TextUtils.isEmpty(decimalInput)) {
                        decimalInput = decimalSeparator;
                    }
                    String amountString = integerInput + decimalInput;
                    mTvTransactionAmount.setText(amountString);
                    // "0." parses as 0.0, so the confirm button stays disabled until a non-zero
                    // digit is entered.
                    mTvBtnConfirmPay.setEnabled(!TextUtils.isEmpty(amountString) && Double.parseDouble(amountString) > 0.0 ? true : false);
                }
            }
        });
        mNumberPadView.setLeftButton(dotButton);

        View backspaceButton = NumberPadView.createImageButton(getActivity(), getActivity().getResources().getDrawable(R.drawable.ic_keypad_backspace));
        backspaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTvTransactionAmount != null) {
                    // Backspace removes from the decimal part while it has characters, and
                    // deleting the lone "." returns editing to the integer part. For example
                    // "12.5" becomes "12.", then "12", then "1".
                    if (TextUtils.isEmpty(decimalInput) && !TextUtils.isEmpty(integerInput)) {
                        integerInput = integerInput.substring(0, integerInput.length() - 1);
                    } else if (!TextUtils.isEmpty(decimalInput)) {
                        decimalInput = decimalInput.substring(0, decimalInput.length() - 1);
                    }
                    String amountString = integerInput + decimalInput;
                    mTvTransactionAmount.setText(amountString);
                    // When both parts are empty, amountString is "", and the isEmpty check
                    // short-circuits before parseDouble can fail on it.
                    mTvBtnConfirmPay.setEnabled(TextUtils.isEmpty(amountString) || !(Double.parseDouble(amountString) > 0.0) ? false : true);
                }
            }
        });
        mNumberPadView.setRightButton(backspaceButton);

        mNumberPadView.setOnDigitClickListener(new NumberPadView.OnDigitClickListener() {
            @Override
            public void onDigitClick(View view, int digit) {
                String digitStr = String.valueOf(digit);
                if (TextUtils.isEmpty(decimalInput)) {
                    // A lone leading "0" is replaced, so "0" followed by 5 gives "5" rather than
                    // "05"; after "0." the digits go to the decimal branch instead.
                    if (integerInput.length() == 1 && integerInput.equalsIgnoreCase("0")) {
                        integerInput = digitStr;
                    } else {
                        integerInput += digitStr;
                    }
                } else {
                    // Digits beyond the limit are dropped: ".50" with another digit stays ".50".
                    if (decimalInput.length() < maxDecimalDigits) {
                        decimalInput += digitStr;
                    }
                }

                String amountString = integerInput + decimalInput;
                mTvTransactionAmount.setText(amountString);
                mTvBtnConfirmPay.setEnabled(TextUtils.isEmpty(amountString) || !(Double.parseDouble(amountString) > 0.0) ? false : true);
            }
        });
    }

    /**
     * Opens the passcode screen with slide animations in the overlay container. It registers this
     * fragment for submits and stores the screen as passcodeListener so that later server errors
     * reach it.
     */
    private void showVerifyPasscode() {
        EWalletVerifyPasscodeFragment fragment = new EWalletVerifyPasscodeFragment();
        fragment.setPasscodeSubmitListener(this);
        passcodeListener = fragment;
        transactionTag = FragmentUtils.transaction(
                getFragmentManager(),
                ContainerUtils.S_MENUOVERLAY_CONTAINER,
                ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                fragment,
                true,
                false,
                R.anim.slide_in_from_bottom,
                R.anim.slide_out_to_bottom);
    }

    /**
     * An empty message falls back to the generic error title. If no passcode screen is open, a new
     * one is opened with the message and page title in its arguments; otherwise the open screen
     * receives the message through onPassCodeFail.
     */
    private void displayPasscodeError(String errorMessage) {
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = getString(R.string.wallet_unexpected_error_dialog_title);
        }
        if (passcodeListener == null) {
            EWalletVerifyPasscodeFragment fragment = new EWalletVerifyPasscodeFragment();
            fragment.setPasscodeSubmitListener(this);
            passcodeListener = fragment;
            Bundle data = new Bundle();
            data.putString("ERROR_MESSAGE", errorMessage);
            data.putString("BUNDLE_TITLE_BAR_TITLE", getString(R.string.wallet_create_transaction_page_title));
            fragment.setArguments(data);
            FragmentUtils.transaction(
                    getFragmentManager(),
                    ContainerUtils.S_MENUOVERLAY_CONTAINER,
                    ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, fragment, true, false,
                    R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        } else {
            passcodeListener.onPassCodeFail(errorMessage);
        }
    }

    /**
     * Runs on first display and again after a card is picked. A null argument is ignored and
     * leaves every field as it was.
     */
    private void bindTransactionData(EwalletTransactionData ewalletTransactionData) {
        if (ewalletTransactionData == null) return;
        transactionData = ewalletTransactionData;
        EwalletTransactionDataStore dataStore = ewalletTransactionData.getEwalletTransactionDataStore();
        if (dataStore != null) {
            // The customer-input flow shows the pad so the customer types the amount. Any other
            // flow hides the pad, enables confirm and shows the merchant's preformatted amount.
            if (!TextUtils.isEmpty(dataStore.getFlowType()) && customerInputFlow.equalsIgnoreCase(dataStore.getFlowType())) {
                setupNumberPad();
            } else {
                mNumberPadView.setVisibility(View.GONE);
                setConfirmEnabled(true);
                mTvTransactionAmount.setText(dataStore.getAmountFormatted());
            }
            mTvStoreName.setText(dataStore.getStoreName());
            if (!TextUtils.isEmpty(dataStore.getStoreUrl())) {
                HKTVImageUtils.loadImage(OCCUtils.getImageLink(dataStore.getStoreUrl()), mIvStoreLogo);
            }
            // These ids, the limit and the flow type are read later by onPayTrigger, the tagging
            // calls and the processing screen's arguments.
            maxTransactionAmount = dataStore.getTransacionAmountMax();
            transactionCode = dataStore.getTransactionCode();
            transactionId = dataStore.getTransactionId();
            terminalId = dataStore.getTerminalId();
            flowType = dataStore.getFlowType();

        }

        // Only the first card flagged as selected is shown. If none is flagged, the card views
        // keep whatever they showed before.
        List<EwalletPaymentCardObject> cards = ewalletTransactionData.getEwalletPaymentCardLists();
        if (cards != null && cards.size() > 0) {
            // The copy is rebuilt on every bind, so it always mirrors the latest card list.
            paymentCardList = new ArrayList();
            paymentCardList.addAll(cards);
            for (EwalletPaymentCardObject card : cards) {
                if (card.isSelected()) {
                    cardType = card.getCardType();
                    mTvMaskedCardHolder.setText(card.getCardHolder());
                    mTvMaskedCardNumber.setText(card.getCardNumberFormatted());
                    switch (card.getCardType()) {
                        case masterCardType:
                            mIvCardTypeIcon.setBackgroundResource(R.drawable.ic_wallet_master_card);
                            break;
                        case visaCardType:
                            mIvCardTypeIcon.setBackgroundResource(R.drawable.ic_wallet_visa_card);
                            break;
                        case cobrandCardType:
                            mIvCardTypeIcon.setBackgroundResource(R.drawable.ic_wallet_cobrand_card);
                            break;
                    }
                    break;
                }
            }
        }

        if (ewalletTransactionData.getEncryptionKey() != null) {
            encryptionKey = ewalletTransactionData.getEncryptionKey();
        }

    }

    /**
     * Does nothing until a bind has stored cards. The picker reports a position, and every card is
     * then flagged selected exactly when its index equals that position. The rebind afterwards
     * refreshes the card holder, number and icon.
     */
    private void showPaymentMethodSelection() {

        if (paymentCardList == null) return;

        Bundle data = new Bundle();
        data.putSerializable("card_list", paymentCardList);
        EwalletPaymentMethodFragment methodFragment = new EwalletPaymentMethodFragment();
        methodFragment.setArguments(data);
        methodFragment.setClickSelectionListener(new EwalletPaymentMethodFragment.CardSelectionListener() {
            @Override
            public void onCardSelected(int selectPos) {
                if (paymentCardList != null) {
                    for (int pos = 0; pos < paymentCardList.size(); pos++) {
                        EwalletPaymentCardObject card = (EwalletPaymentCardObject) paymentCardList.get(pos);
                        if (card != null) {
                            card.setSelected(selectPos == pos);
                        }
                    }
                }
                bindTransactionData(transactionData);
            }
        });

        FragmentUtils.transaction(
                getFragmentManager(),
                ContainerUtils.S_MENUOVERLAY_CONTAINER,
                ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                methodFragment, true, false,
                R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    @OnClick
    protected void onAmendPaymentMethod() {
        showPaymentMethodSelection();
    }

    @Override
    public void onAttach(Context context){
      super.onAttach(context);
      this.activity = getActivity();
    }

    @Override
    public boolean onBackPress() {
        // Leaving is offered only when the click detector accepts the event; returning true
        // reports the back press as handled in either case.
        if (HKTVmall.getClickEventDetector().onEvent(null))
            showConfirmLeaveDialog();

        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The disclaimer view is looked up by hand before ButterKnife binding and is passed to
        // initLegalAgreementTextView in onViewCreated.
        View view = inflater.inflate(R.layout.fragment_wallet_create_transaction, container, false);
        disclaimerView = view.findViewById(R.id.tvDisclaimer);
        ButterKnife.bind(this, view);

        mOverlayCloseButton.setFragment(this);
        ButterKnife.bind(this, view);

        // The close button takes the same gated route as the back key, through the confirm-leave
        // dialog.
        mOverlayCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HKTVmall.getClickEventDetector().onEvent(null)) {
                    showConfirmLeaveDialog();
                }
            }
        });

        GTMUtils.pingScreen(this);

        return view;
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        // Only a WalletStatusException produces a dialog, which closes the wallet when dismissed,
        // and a screen ping named from its type, such as "e-wallet_error_" plus that type. Other
        // exceptions only hide the progress HUD.
        ProgressHUD.hide();
        if (e instanceof WalletStatusException) {
            String errMsg = e.getMessage();
            showUnexpectedErrorDialog(TextUtils.isEmpty(errMsg) ? getString(R.string.wallet_unexpected_error_dialog_title) : errMsg,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closeWallet();
                        }
                    });
            String screenName = "e-wallet_error_" + ((WalletStatusException) e).getType();
            GTMUtils.pingScreenName(getActivity(), screenName);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @OnClick
    protected void onPayTrigger() {
        if(!HKTVmall.getClickEventDetector().onEvent(null)) return;
        // The tagged input method is derived from the pad's visibility, which bindTransactionData
        // sets from the flow type.
        String inputMethod = mNumberPadView.getVisibility() == View.VISIBLE ? "customer_input" : "merchant_input";
        GTMUtils.pingEvent(getActivity(), "e-wallet", "payment_confirm", inputMethod, 0L);
        if (mTvBtnConfirmPay.isEnabled()) {
            double transactionAmount = 0.0;
            try {
                if (!TextUtils.isEmpty(mTvTransactionAmount.getText().toString())) {
                    // When the point has no digits after it, as in "12.", only the integer part is
                    // parsed, giving 12. Otherwise the shown text is parsed with a pattern that
                    // accepts grouping commas, so a merchant amount "1,234.50" gives 1234.5. A
                    // parse failure is only logged and leaves 0.0.
                    if (decimalInput.equalsIgnoreCase(decimalSeparator)) {
                        transactionAmount = Double.parseDouble(integerInput);
                    } else {
                        NumberFormat format = new DecimalFormat("#,###.##");
                        try {
                            transactionAmount = format.parse(mTvTransactionAmount.getText().toString()).doubleValue();
                        } catch (ParseException e) {
                            LogUtils.e(EWalletTransactionFragment.class.getSimpleName(), e.toString());
                        }
                    }
                    // Rounds to two places through formatted text, for example 1234.5 becomes
                    // "1234.50" and then 1234.5 again.
                    String amount = String.format("%.2f", transactionAmount);
                    transactionAmount = Double.parseDouble(amount);
                }
            } catch (NumberFormatException e) {
                if(getActivity() != null) {
                    MessageHUD.show(getActivity(), getString(R.string.wallet_unexpected_error_dialog_title), getString(R.string.wallet_unexpected_error_dialog_btn_ok), false, false, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MessageHUD.hide();
                        }
                    });
                }
            }

            // The checks run in order: the amount limit first, then that the data has cards and a
            // data store, then that a selected card with a non-empty id exists.
            if (transactionAmount > maxTransactionAmount) {
                showMaxAmountDialog();
            } else if (transactionData == null || transactionData.getEwalletPaymentCardLists() == null ||
                    transactionData.getEwalletPaymentCardLists().size() <= 0 || transactionData.getEwalletTransactionDataStore() == null) {
                showDataMissingDialog();
            } else {
                String cardId = "";
                boolean isCardTypeFound = false;
                for (EwalletPaymentCardObject card : transactionData.getEwalletPaymentCardLists()) {
                    if (card.isSelected()) {
                        isCardTypeFound = true;
                        cardId = card.getCardId();
                        break;
                    }
                }
                if (!isCardTypeFound || TextUtils.isEmpty(cardId)) {
                    showInvalidCardDialog();
                } else {
                    authorizePayment(cardId, transactionAmount);
                }
            }
        }
    }

    /**
     * If the device has a stored wallet secret, a fingerprint dialog is shown with a decrypting
     * crypto object built from that secret; otherwise the passcode screen opens directly. If
     * building the crypto object fails, the stored bio-auth pair is cleared, a settings-changed
     * message is shown, and confirming it opens the passcode screen.
     */
    private void authorizePayment(String cardId, double transactionAmount) {
        this.cardId = cardId;
        this.amountString = String.valueOf(transactionAmount);
        String encryptWalletSecret = WalletClientUtils.getDeviceWalletSecret();
        if (!TextUtils.isEmpty(encryptWalletSecret)) {
            FingerprintAuthenticationDialogFragment fragment = new FingerprintAuthenticationDialogFragment();
            try {
                fragment.setCryptoObject(FingerprintAuthenticationUtils.getDecryptCryptoObject(encryptWalletSecret));
            } catch (Exception ex) {
                LogUtils.e("EWalletTransactionFragment", ex.toString());
                WalletClientUtils.saveWalletBioAuthPair("");
                if (getActivity() != null) {
                    MessageHUD.show(getActivity(), getString(R.string.wallet_dialog_fingerprint_setting_changed),
                            getString(R.string.wallet_dialog_fingerprint_setting_changed_btn_ok), false, false, null, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    MessageHUD.hide();
                                    showVerifyPasscode();
                                }
                            });
                }
                return;
            }
            // Lets the user leave the fingerprint dialog for the passcode screen.
            fragment.setSecondaryButton(R.string.fingerprint_authentication_dialog_btn_use_password, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    showVerifyPasscode();
                    fragment.dismiss();
                }
            });
            fragment.setAuthenticationListener(new FingerprintAuthenticationDialogFragment.AuthenticationListener() {
                @Override
                public void onAuthenticated(FingerprintManager.CryptoObject crypto) {
                    try {
                        String decryptWalletSecret = WalletClientUtils.getDeviceWalletSecret();
                        // The cipher unlocked by the fingerprint decrypts the stored device
                        // secret. A padding or block-size error sends the user to the passcode
                        // screen instead.
                        decryptWalletSecret = FingerprintAuthenticationUtils.decrypt(crypto.getCipher(), decryptWalletSecret);
                        handleVerifiedSecret(decryptWalletSecret, true);
                    } catch (BadPaddingException | IllegalBlockSizeException ex) {
                        LogUtils.e("EWalletTransactionFragment", ex.toString());
                        showVerifyPasscode();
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
            fragment.show(getChildFragmentManager(), "");
        } else {
            showVerifyPasscode();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Reads the transaction data from the arguments, so the fragment expects arguments
        // containing that key.
        transactionData = (EwalletTransactionData) getArguments().getSerializable("BUNDLE_TRANSACTION_DETAILS");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSubmitPasscode(String passcode) {
        // The passcode path joins the fingerprint path at handleVerifiedSecret, with the flag
        // false to mark it as not biometric.
        handleVerifiedSecret(passcode, false);
    }

    @Override
    public void onSuccess(HKTVCaller responseCaller) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The disclaimer text comes from the static cache kept on CheckAccountQualificationParser.
        initLegalAgreementTextView(disclaimerView, CheckAccountQualificationParser.disclaimerTextCache);
        setupAPI();
        // The bind relies on transactionData already having been read from the arguments in
        // onPostCreate.
        if (getArguments() != null)
            bindTransactionData(transactionData);
    }

    /**
     * Creates a new request bundle and parser on each view creation. The callback branches on the
     * response status: FAILED is only tagged, SUCCESS opens the processing screen, and any other
     * status, or a null result, ends in displayPasscodeError.
     */
    private void setupAPI() {
        requestBundle = new Bundle();
        transactionParser = new PostWalletTransactionParser();
        transactionParser.setCallback(new PostWalletTransactionParser.Callback() {
            @Override
            public void onFailure(Exception exception) {
                ProgressHUD.hide();
            }

            @Override
            public void onSuccess(EwalletTransactionResponseData result) {
                ProgressHUD.hide();
                String message = null;
                if (result != null) {
                    if (EwalletTransactionResponseData.Status.FAILED.equals(result.getStatus())) {
                        HKTVpayPerformanceTaggingHelper.pingPayAction(getActivity(), TaggingEventAction.PAY_EVENT_WALLET_GET_TRANSACTION_APPROVAL, EventActionStatus.FAILED,
                                "Auth Fail", flowType, cardType, "get_transaction_approval");
                    } else if (EwalletTransactionResponseData.Status.SUCCESS.equals(result.getStatus())) {
                        // The open passcode screen is told about the success before this fragment
                        // finishes and the processing screen takes its place.
                        if (passcodeListener != null) {
                            passcodeListener.onPassCodeSuccess(EwalletTransactionResponseData.Status.SUCCESS);
                        }
                        finishSelf();

                        EWalletTransactionProcessingFragment processingFragment = new EWalletTransactionProcessingFragment();
                        Bundle data = new Bundle();
                        // The processing screen receives the payment record id together with the
                        // card type and flow type kept from the last bind.
                        data.putString("BUNDLE_PAYMENT_RECORD_ID", result.getPaymentRecordId());
                        data.putString("BUNDLE_PAYMENT_CARD_TYPE", cardType);
                        data.putString("BUNDLE_PAYMENT_FLOW_TYPE", flowType);
                        processingFragment.setArguments(data);

                        FragmentUtils.transaction(
                                getFragmentManager(),
                                ContainerUtils.S_MENUOVERLAY_CONTAINER,
                                ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                                processingFragment,
                                true,
                                false,
                                R.anim.slide_in_from_bottom,
                                R.anim.slide_out_to_bottom);
                        HKTVpayPerformanceTaggingHelper.pingPayAction(getActivity(), TaggingEventAction.PAY_EVENT_WALLET_GET_TRANSACTION_APPROVAL, EventActionStatus.SUCCESS,
                                "create transaction success", flowType, cardType, "get_transaction_approval");
                    } else {
                        if (EwalletTransactionResponseData.Status.LOCKED_OUT.equals(result.getStatus())) {
                            // A LOCKED_OUT status also starts the lockout countdown before the
                            // error is shown.
                            onWalletLockedOut(result.getUnlockCountdown());
                        }
                        // The server message is used only when a status is present; with a null
                        // message, displayPasscodeError falls back to the generic title.
                        if (result.getStatus() != null) {
                            message = result.getMessage();
                        }
                        displayPasscodeError(message);
                        HKTVpayPerformanceTaggingHelper.pingPayAction(getActivity(), TaggingEventAction.PAY_EVENT_WALLET_GET_TRANSACTION_APPROVAL, EventActionStatus.FAILED,
                                "account locked out", flowType, cardType, "get_transaction_approval");
                    }
                } else {
                    displayPasscodeError(message);
                }
            }
        });
    }

    @Override
    public void clearAllFailListener() {
        // After this, the next passcode error opens a new passcode screen instead of forwarding to
        // an old one.
        passcodeListener = null;
    }

    @Override
    public String getGAScreenName() {
        // Merchant input is inferred from a positive preset amount in the data store rather than
        // from the flow type; missing data gives the customer-input name.
        boolean isMerchantInput = transactionData != null && transactionData.getEwalletTransactionDataStore() != null && transactionData.getEwalletTransactionDataStore().getAmountValue() > 0;
        return isMerchantInput ? "e-wallet_merchant_input_amount" : "e-wallet_customer_input_amount";
    }

    /**
     * The three strings are the tagging labels for closing, cancelling and exiting; only the exit
     * action closes the wallet.
     */
    private void showConfirmLeaveDialog() {
        showConfirmLeaveDialog(
                "payment_amount_close",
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
     * This dialog and the two below use the activity cached in onAttach, so they must run after
     * the fragment is attached.
     */
    private void showInvalidCardDialog() {
        String dialogMsg = activity.getString(R.string.wallet_create_transaction_credit_card_invalidate);

        YesNoHUD.show(activity,
                dialogMsg,
                activity.getString(R.string._common_button_confirm),
                "",
                false,
                false,
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YesNoHUD.hide();
                    }
                },
                null
        );
    }

    private void showMaxAmountDialog() {
        // The limit is inserted with String.valueOf, so a limit of 500.0 appears as "500.0".
        String dialogMsg = String.format(activity.getString(R.string.wallet_create_transaction_max_value_reach), String.valueOf(maxTransactionAmount));

        YesNoHUD.show(activity,
                dialogMsg,
                activity.getString(R.string._common_button_confirm),
                "",
                false,
                false,
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YesNoHUD.hide();
                        GTMUtils.pingEvent(getActivity(),"e-wallet","payment_exceed_amount_confirm",null,0L);
                    }
                },
                null
        );
    }

    private void showDataMissingDialog() {
        String dialogMsg = activity.getString(R.string.wallet_create_transaction_data_missing);

        YesNoHUD.show(activity,
                dialogMsg,
                activity.getString(R.string._common_button_confirm),
                "",
                false,
                false,
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YesNoHUD.hide();
                    }
                },
                null
        );
    }


    private void setConfirmEnabled(boolean enable) {
        mTvBtnConfirmPay.setEnabled(enable);
    }

    /**
     * Both authentication paths end here. The fingerprint listener passes the decrypted device
     * secret with true, and onSubmitPasscode passes the typed passcode with false.
     */
    private void handleVerifiedSecret(String secret, boolean bioAuthPressed) {
        // The secret is not submitted; only the data-missing dialog is shown.
        showDataMissingDialog();
    }
}
