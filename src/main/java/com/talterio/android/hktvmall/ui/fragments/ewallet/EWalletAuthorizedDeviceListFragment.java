/*
 * Shows the e-wallet device management screen: it loads the account's devices, renders them as a
 * current-device row plus authorized and unauthorized sections, and lets the user disable a device
 * after proving identity by fingerprint or passcode. onCreateDelayed runs setupAPI and then the
 * first list fetch; the three callers report back to this fragment's onSuccess/onFailure, which
 * hands the shared mBundle to the matching parser, and each parser callback drives the UI. A
 * disable runs in order: confirmation dialog, fingerprint or passcode check, the authenticate
 * call, the disable call on SUCCESS, then a success popup and a list refresh. The pending target
 * lives in fields between these asynchronous steps, so only one disable can be in flight at a
 * time.
 */
package com.talterio.android.hktvmall.ui.fragments.ewallet;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.wallet.GetAuthorizedDevicesCaller;
import com.talterio.android.hktvlib.bg.caller.wallet.PostDisableAuthorizedDeviceCaller;
import com.talterio.android.hktvlib.bg.caller.wallet.WalletAuthenticateCaller;
import com.talterio.android.hktvlib.bg.exception.wallet.WalletStatusException;
import com.talterio.android.hktvlib.bg.objects.wallet.AuthorizedDevices;
import com.talterio.android.hktvlib.bg.objects.wallet.WalletAuthenticateDto;
import com.talterio.android.hktvlib.bg.objects.wallet.WalletDeviceDetail;
import com.talterio.android.hktvlib.bg.parser.wallet.GetAuthorizedDevicesParser;
import com.talterio.android.hktvlib.bg.parser.wallet.PostDisableAuthorizedDeviceParser;
import com.talterio.android.hktvlib.bg.parser.wallet.WalletAuthenticateParser;
import com.talterio.android.hktvlib.bg.utils.WalletClientUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.common.PasscodeSubmitListener;
import com.talterio.android.hktvmall.ui.dialogs.FingerprintAuthenticationDialogFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FingerprintAuthenticationUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.PopupNotificationAlertHelper;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

/**
 * Implements CallerCallback so all three wallet callers report their network results to this one
 * fragment, which then dispatches by caller identity.
 */
public class EWalletAuthorizedDeviceListFragment extends BaseWalletFragment implements HKTVCaller.CallerCallback {
    private static final String TAG = "EWallletAuthorizedDeviceListFragment";

    /**
     * Captured in onAttach and used for inflating rows, reading strings and anchoring the progress
     * HUD, so those paths assume the fragment is attached.
     */
    private Activity mActivity;

    @BindView(R.id.btnOverlayClose)
    protected OverlayCloseButton mOverlayCloseButton;
    @BindView(R.id.btnOverlayBack)
    protected OverlayBackButton mOverlayBackButton;

    @BindView(R.id.llEnabledDeviceHeader)
    protected LinearLayout mLLEnableHeader;
    @BindView(R.id.llEnableDeviceList)
    protected LinearLayout mLLEnableDeviceList;
    @BindView(R.id.llDisabledDeviceHeader)
    protected LinearLayout mLLDisableHeader;
    @BindView(R.id.llDisableDeviceList)
    protected LinearLayout mLLDisableDeviceList;

    /**
     * One Bundle is shared by all three callers and read back by every parser's parseLast; callers
     * and parsers must use the same instance for results to reach the parsers.
     */
    private Bundle mBundle;

    /* Caller */
    private GetAuthorizedDevicesCaller mGetAuthorizedDevicesCaller;
    private WalletAuthenticateCaller mWalletAuthenticateCaller;
    private PostDisableAuthorizedDeviceCaller mPostDisableAuthorizedDeviceCaller;

    /* Parser */
    private GetAuthorizedDevicesParser mGetAuthorizedDevicesParser;
    private WalletAuthenticateParser mWalletAuthenticateParser;
    private PostDisableAuthorizedDeviceParser mPostDisableAuthorizedDeviceParser;

    /**
     * Authorization id of the device the user confirmed, as a string; callDisableDeviceApi sends
     * it.
     */
    private String mDisableDeviceId = "";
    /**
     * Name shown in the success popup when the target is not the current device.
     */
    private String mDisableDeviceName = "";
    /**
     * True when the current device is the target; on a successful disable this clears the bio
     * pair, skips the list refresh and closes the wallet.
     */
    private boolean mThisDevice = false;
    /**
     * Set just before each authenticate call; it decides how a non-SUCCESS authentication status
     * is handled.
     */
    private boolean mDisableByBioAuth = false;

    /**
     * Passcode screen currently on the logon container, kept so auth failures can be shown inside
     * it and so it can be removed once the list reloads.
     */
    private EWalletVerifyPasscodeFragment mEWalletVerifyPasscodeFragment;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached here because later callbacks use mActivity rather than calling getActivity each
        // time.
        mActivity = getActivity();
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        // setupAPI must run first because fetchAuthorizedDevicesList uses the caller that setupAPI
        // creates.
        setupAPI();
        fetchAuthorizedDevicesList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet_authorized_devices, container, false);
        ButterKnife.bind(this, view);

        mOverlayBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the app-wide click event detector accepts the tap.
                if (HKTVmall.getClickEventDetector().onEvent(null)) {
                    // Back pops only this fragment, whereas the close button below calls
                    // closeNonScannerPages.
                    finishSelf();
                }
            }
        });

        mOverlayCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HKTVmall.getClickEventDetector().onEvent(null)) {
                    closeNonScannerPages();
                }
            }
        });

        GTMUtils.pingScreen(this);

        return view;
    }

    @Override
    public String getGAScreenName() {
        return "e-wallet_device_management";
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds the three callers on one shared Bundle, registers this fragment as their callback,
     * and attaches a parser callback for each result type; it must run before any fetch or call.
     */
    private void setupAPI() {
        mBundle = new Bundle();
        mGetAuthorizedDevicesCaller = new GetAuthorizedDevicesCaller(mBundle);
        mGetAuthorizedDevicesCaller.setCallerCallback(this);
        mWalletAuthenticateCaller = new WalletAuthenticateCaller(mBundle);
        mWalletAuthenticateCaller.setCallerCallback(this);
        mPostDisableAuthorizedDeviceCaller = new PostDisableAuthorizedDeviceCaller(mBundle);
        mPostDisableAuthorizedDeviceCaller.setCallerCallback(this);

        mGetAuthorizedDevicesParser = new GetAuthorizedDevicesParser();
        // Handles the device list result: renders it, or shows an error dialog whose OK button
        // leaves this screen.
        mGetAuthorizedDevicesParser.setCallback(new GetAuthorizedDevicesParser.Callback() {
            @Override
            public void onFailure(Exception ex) {
                ProgressHUD.hide();
                if(getActivity() != null)
                    MessageHUD.show(getActivity(), getString(R.string.wallet_unexpected_error_dialog_title), getString(R.string.wallet_unexpected_error_dialog_btn_ok), false, false, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MessageHUD.hide();
                            finishSelf();
                        }
                    });
            }

            @Override
            public void onSuccess(AuthorizedDevices response) {
                // After a passcode-authenticated disable the list reload lands here, so the
                // passcode screen is removed from the logon container and the reference dropped.
                if (mEWalletVerifyPasscodeFragment != null) {
                    FragmentUtils.removeFromBackStack(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, mEWalletVerifyPasscodeFragment, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                    mEWalletVerifyPasscodeFragment = null;
                }

                String errorMessage = null;
                // Renders only when no status is set and at least one of the three device parts is
                // present. A response that carries a status goes to the error branch and shows its
                // own message, or the generic title when that message is null.
                if (response != null && response.getStatus() == null && (response.getCurrentDevice() != null || response.getAuthorizedDevices() != null || response.getUnauthorizedDevices() != null)) {
                    renderDeviceList(response);
                } else {
                    if (response != null && response.getStatus() != null) {
                        errorMessage = response.getMessage();
                    }

                    if (errorMessage == null) {
                        errorMessage = getString(R.string.wallet_unexpected_error_dialog_title);
                    }

                    if(getActivity() != null)
                        MessageHUD.show(getActivity(), errorMessage, getString(R.string.wallet_unexpected_error_dialog_btn_ok), false, false, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MessageHUD.hide();
                                finishSelf();
                            }
                        });
                }

                // Hidden after either branch so the HUD from fetchAuthorizedDevicesList never
                // stays up.
                ProgressHUD.hide();
            }
        });

        mWalletAuthenticateParser = new WalletAuthenticateParser();
        // Handles the passcode or secret check that must pass before a device is disabled.
        mWalletAuthenticateParser.setCallback(new WalletAuthenticateParser.Callback() {
            @Override
            public void onFailure(Exception ex) {
                ProgressHUD.hide();
                showUnexpectedErrorDialog(null);
            }

            @Override
            public void onSuccess(WalletAuthenticateDto response) {
                // A missing response or missing status is treated as failure and shows the generic
                // error dialog.
                if (response == null || response.getStatus() == null) {
                    String errorMessage = null;
                    if (response != null && response.getStatus() != null) {
                        errorMessage = response.getMessage();
                    }

                    ProgressHUD.hide();
                    showUnexpectedErrorDialog(errorMessage, null);
                    return;
                }

                // On SUCCESS the progress HUD is left up; callDisableDeviceApi shows it again and
                // the disable parser hides it.
                switch (response.getStatus()) {
                    case SUCCESS:
                        callDisableDeviceApi();
                        break;
                    default:
                        ProgressHUD.hide();
                        // Fingerprint path: the decrypted secret was rejected, so the stored
                        // bio-auth pair is cleared and the confirm button sends the user to
                        // passcode entry instead.
                        if (mDisableByBioAuth) {
                            String incorrectMessage = mActivity.getString(R.string.wallet_disable_invalid_passcode_with_bio_auth);

                            WalletClientUtils.saveWalletBioAuthPair("");

                            showUnexpectedErrorDialog(incorrectMessage, mActivity.getString(R.string._common_button_confirm), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    doPasscodeAuth();
                                    GTMUtils.pingEvent(getActivity(), "e-wallet", "alert_auto_disabling_confirm", "Touch ID", 0);
                                }
                            });
                        }
                        else {
                            // Passcode path: if the passcode screen is still open, the server
                            // message is shown inside it so the user can retry; otherwise a dialog
                            // closes the wallet.
                            if (mEWalletVerifyPasscodeFragment != null) {
                                mEWalletVerifyPasscodeFragment.onPassCodeFail(response.getMessage());
                            } else {
                                showUnexpectedErrorDialog(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        closeWallet();
                                    }
                                });
                            }
                        }
                        break;
                }
            }
        });

        mPostDisableAuthorizedDeviceParser = new PostDisableAuthorizedDeviceParser();
        // Handles the disable result: a success popup or an error dialog, followed in most cases
        // by a list refresh.
        mPostDisableAuthorizedDeviceParser.setCallback(new PostDisableAuthorizedDeviceParser.Callback() {
            @Override
            public void onFailure(Exception ex) {
                // On a parse failure the dialog only dismisses itself and the list is reloaded
                // underneath, so this screen stays open.
                ProgressHUD.hide();
                if(getActivity() != null)
                    MessageHUD.show(getActivity(), getString(R.string.wallet_unexpected_error_dialog_title), getString(R.string.wallet_unexpected_error_dialog_btn_ok), false, false, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MessageHUD.hide();
                        }
                    });

                fetchAuthorizedDevicesList();
            }

            @Override
            public void onSuccess(String status, String message) {
                // The status string is compared case-insensitively with "success"; any other
                // value, including null, goes to the error branch.
                if ("success".equalsIgnoreCase(status)) {
                    if (mThisDevice) {
                        //need to remove bio pair
                        WalletClientUtils.saveWalletBioAuthPair("");
                    }

                    drawSuccessPopup();
                } else {
                    String errorMessage = null;
                    // An empty server message is replaced by the generic error title.
                    if (TextUtils.isEmpty(message)) {
                        errorMessage = getString(R.string.wallet_unexpected_error_dialog_title);
                    } else {
                        errorMessage = message;
                    }

                    if(getActivity() != null)
                        MessageHUD.show(getActivity(), errorMessage, getString(R.string.wallet_unexpected_error_dialog_btn_ok), false, false, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MessageHUD.hide();
                            }
                        });
                }

                // The list is refreshed only for another device; for the current device
                // drawSuccessPopup closes the wallet instead, and this holds on the error branch
                // as well.
                if (!mThisDevice) {
                    fetchAuthorizedDevicesList();
                }

                ProgressHUD.hide();
            }
        });
    }

    /**
     * Routes each finished caller to its own parser by reference identity; parseLast reads that
     * caller's result from the shared mBundle and fires the parser callbacks above.
     */
    @Override
    public void onSuccess(HKTVCaller caller) {
        if (caller == mGetAuthorizedDevicesCaller) {
            mGetAuthorizedDevicesParser.parseLast(mBundle);
        } else if (caller == mWalletAuthenticateCaller) {
            mWalletAuthenticateParser.parseLast(mBundle);
        } else if (caller == mPostDisableAuthorizedDeviceCaller) {
            mPostDisableAuthorizedDeviceParser.parseLast(mBundle);
        }
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception ex) {
        // Hidden first because any of the three calls can fail here while its HUD is showing.
        ProgressHUD.hide();
        // A wallet status error shows the server message, or the generic title when it is empty;
        // its OK button closes the whole wallet, and a screen name with the exception type is
        // pinged. Any other error shows the generic title and only finishes this fragment.
        if (ex instanceof WalletStatusException) {
            String message = !TextUtils.isEmpty(ex.getMessage()) ? ex.getMessage() : getString(R.string.wallet_unexpected_error_dialog_title);

            if(getActivity() != null)
                MessageHUD.show(getActivity(), message, getString(R.string.wallet_unexpected_error_dialog_btn_ok), false, false, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MessageHUD.hide();
                        closeWallet();
                    }
                });
            GTMUtils.pingScreenName(getActivity(), "e-wallet_error_" + ((WalletStatusException) ex).getType());
        } else {
            if(getActivity() != null)
                MessageHUD.show(getActivity(), getString(R.string.wallet_unexpected_error_dialog_title), getString(R.string.wallet_unexpected_error_dialog_btn_ok), false, false, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MessageHUD.hide();
                        finishSelf();
                    }
                });
        }
    }

    /**
     * Shows a blocking progress HUD, then starts the list request; the HUD is hidden by the list
     * parser callbacks or by onFailure.
     */
    private void fetchAuthorizedDevicesList() {
        ProgressHUD.show(mActivity, null, true, false, null);
        mGetAuthorizedDevicesCaller.fetch();
    }

    /**
     * Rebuilds both sections from the response. Headers start hidden and become visible only when
     * a section gets at least one row; the enabled list holds the current device first and then
     * the authorized devices.
     */
    private void renderDeviceList(AuthorizedDevices response) {
        if (response != null && mActivity != null) {
            mLLEnableHeader.setVisibility(View.GONE);
            mLLDisableHeader.setVisibility(View.GONE);

            // Cleared before any rows are added, so repeated refreshes do not stack duplicate
            // rows.
            mLLEnableDeviceList.removeAllViews();

            //render current device
            WalletDeviceDetail currentDevice = response.getCurrentDevice();
            // The current-device row shows only a fixed header and the name; IP, last-seen time
            // and store lines are hidden.
            if (currentDevice != null)    {
                LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService( Activity.LAYOUT_INFLATER_SERVICE );

                View view = inflater.inflate(R.layout.element_wallet_authorized_devices_list_cell, mLLEnableDeviceList, false);
                TextView tvDeviceName = (TextView) view.findViewById(R.id.tvDeviceName);
                TextView tvDetailHeader = (TextView) view.findViewById(R.id.tvDetailHeader);
                TextView tvDateTimeFormatted = (TextView) view.findViewById(R.id.tvDateTimeFormatted);
                TextView tvLastPurchaseStore = (TextView) view.findViewById(R.id.tvLastPurchaseStore);
                TextView tvIPAddress = (TextView) view.findViewById(R.id.tvIPAddress);
                TextView tvDisableAction = (TextView) view.findViewById(R.id.tvDisableAction);

                tvDetailHeader.setText(mActivity.getResources().getString(R.string.wallet_authorized_list_current_device));

                tvDeviceName.setText(currentDevice.getDeviceName());

                tvIPAddress.setVisibility(View.GONE);

                tvDateTimeFormatted.setVisibility(View.GONE);

                tvLastPurchaseStore.setVisibility(View.GONE);

                tvDisableAction.setVisibility(View.VISIBLE);

                // The disable listener is attached only for a non-zero authorization id. For
                // example, an id of 0 leaves the action visible but tapping it does nothing.
                if (currentDevice.getAuthorizationId() != 0) {
                    final String targetId = String.valueOf(currentDevice.getAuthorizationId());
                    tvDisableAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (HKTVmall.getClickEventDetector().onEvent(null)) {
                                fetchAuthorizedDevicesList();
                                // Passes true so the disable flow treats this as the current
                                // device.
                                alertUserToDisableDevice(targetId, currentDevice.getDeviceName(), true);
                            }
                        }
                    });
                }

                mLLEnableHeader.setVisibility(View.VISIBLE);
                mLLEnableDeviceList.addView(view);
            }

            List<WalletDeviceDetail> authorizedDevices = response.getAuthorizedDevices();
            if (authorizedDevices != null && authorizedDevices.size() > 0) {
                // One cell per authorized device, each with last-seen time, IP, an optional last
                // store and its own disable action.
                for (final WalletDeviceDetail authorizedDevice : authorizedDevices) {
                    LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService( Activity.LAYOUT_INFLATER_SERVICE );
                    View view = inflater.inflate(R.layout.element_wallet_authorized_devices_list_cell, mLLEnableDeviceList, false);

                    TextView tvDeviceName = (TextView) view.findViewById(R.id.tvDeviceName);
                    TextView tvDetailHeader = (TextView) view.findViewById(R.id.tvDetailHeader);
                    TextView tvDateTimeFormatted = (TextView) view.findViewById(R.id.tvDateTimeFormatted);
                    TextView tvLastPurchaseStore = (TextView) view.findViewById(R.id.tvLastPurchaseStore);
                    TextView tvIPAddress = (TextView) view.findViewById(R.id.tvIPAddress);
                    TextView tvDisableAction = (TextView) view.findViewById(R.id.tvDisableAction);

                    tvDateTimeFormatted.setVisibility(View.VISIBLE);
                    tvIPAddress.setVisibility(View.VISIBLE);

                    tvDetailHeader.setText(mActivity.getResources().getString(R.string.wallet_authorized_list_last_access_header));
                    tvDeviceName.setText(authorizedDevice.getDeviceName());

                    String lastSensText = authorizedDevice.getDeviceLastSeen();
                    // The last-seen text is substituted into the prefix resource by String.format;
                    // the IP and store lines below are built the same way.
                    String resultText = String.format(mActivity.getResources().getString(R.string.wallet_authorized_list_last_access_prefix), lastSensText);
                    tvDateTimeFormatted.setText(resultText);

                    String ipAddressText = authorizedDevice.getDeviceIP();
                    resultText = String.format(mActivity.getResources().getString(R.string.wallet_authorized_list_ipaddress_prefix), ipAddressText);
                    tvIPAddress.setText(resultText);

                    String lastPurchaseMerchantText = authorizedDevice.getLastPurchaseMerchant();
                    // The store line is shown only for a non-empty merchant and is hidden
                    // otherwise, so the line does not appear with an empty value.
                    if (!TextUtils.isEmpty(lastPurchaseMerchantText)) {
                        resultText = String.format(mActivity.getResources().getString(R.string.wallet_authorized_list_last_purchase_stores_prefix), lastPurchaseMerchantText);
                        tvLastPurchaseStore.setText(resultText);
                        tvLastPurchaseStore.setVisibility(View.VISIBLE);
                    } else {
                        tvLastPurchaseStore.setVisibility(View.GONE);
                    }

                    tvDisableAction.setVisibility(View.VISIBLE);

                    // As for the current device, only a non-zero authorization id gets a click
                    // handler; the row passes false because this is another device.
                    if (authorizedDevice.getAuthorizationId() != 0) {
                        final String targetId = String.valueOf(authorizedDevice.getAuthorizationId());
                        tvDisableAction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (HKTVmall.getClickEventDetector().onEvent(null)) {
                                    alertUserToDisableDevice(targetId, authorizedDevice.getDeviceName(), false);
                                }
                            }
                        });
                    }

                    mLLEnableDeviceList.addView(view);
                }

                mLLEnableDeviceList.invalidate();
                mLLEnableHeader.setVisibility(View.VISIBLE);
            }
        }

        // Unauthorized devices are listed with the same details but without a disable action.
        List<WalletDeviceDetail> unauthorizedDevices = response.getUnauthorizedDevices();
        if (unauthorizedDevices != null && unauthorizedDevices.size() > 0) {

            // This section is cleared only when the new list has entries.
            mLLDisableDeviceList.removeAllViews();

            for (WalletDeviceDetail unauthorizedDevice : unauthorizedDevices) {
                LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService( Activity.LAYOUT_INFLATER_SERVICE );
                View view = inflater.inflate(R.layout.element_wallet_authorized_devices_list_cell, mLLDisableDeviceList, false);

                TextView tvDeviceName = (TextView) view.findViewById(R.id.tvDeviceName);
                TextView tvDetailHeader = (TextView) view.findViewById(R.id.tvDetailHeader);
                TextView tvDateTimeFormatted = (TextView) view.findViewById(R.id.tvDateTimeFormatted);
                TextView tvLastPurchaseStore = (TextView) view.findViewById(R.id.tvLastPurchaseStore);
                TextView tvIPAddress = (TextView) view.findViewById(R.id.tvIPAddress);
                TextView tvDisableAction = (TextView) view.findViewById(R.id.tvDisableAction);

                tvDateTimeFormatted.setVisibility(View.VISIBLE);
                tvIPAddress.setVisibility(View.VISIBLE);

                tvDeviceName.setText(unauthorizedDevice.getDeviceName());
                tvDetailHeader.setText(mActivity.getResources().getString(R.string.wallet_authorized_list_last_access_header));

                String lastSensText = unauthorizedDevice.getDeviceLastSeen();
                String resultText = String.format(mActivity.getResources().getString(R.string.wallet_authorized_list_last_access_prefix), lastSensText);
                tvDateTimeFormatted.setText(resultText);

                String ipAddressText = unauthorizedDevice.getDeviceIP();
                resultText = String.format(mActivity.getResources().getString(R.string.wallet_authorized_list_ipaddress_prefix), ipAddressText);
                tvIPAddress.setText(resultText);

                String lastPurchaseMerchantText = unauthorizedDevice.getLastPurchaseMerchant();
                if (!TextUtils.isEmpty(lastPurchaseMerchantText)) {
                    resultText = String.format(mActivity.getResources().getString(R.string.wallet_authorized_list_last_purchase_stores_prefix), lastPurchaseMerchantText);
                    tvLastPurchaseStore.setText(resultText);
                    tvLastPurchaseStore.setVisibility(View.VISIBLE);
                } else {
                    tvLastPurchaseStore.setVisibility(View.GONE);
                }

                // Hidden because these devices cannot be disabled from this screen.
                tvDisableAction.setVisibility(View.GONE);

                mLLDisableDeviceList.addView(view);
            }

            mLLDisableDeviceList.invalidate();
            mLLDisableHeader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Records the target in the pending fields before showing the dialog, because the confirm
     * button starts asynchronous authentication that later reads them. Show, cancel and confirm
     * each send their own analytics event.
     */
    private void alertUserToDisableDevice(String targetId, String deviceName, boolean thisDevice) {
        mDisableDeviceId = targetId;
        mDisableDeviceName = deviceName;
        mThisDevice = thisDevice;

        String confirmMessage = mActivity.getString(R.string.wallet_disable_device_alert_message_content);
        String negativeLabel = mActivity.getString(R.string.wallet_disable_device_alert_cancel);
        String positiveLabel = mActivity.getString(R.string.wallet_disable_device_alert_confirm);
        YesNoHUD.show(mActivity, confirmMessage, negativeLabel, positiveLabel, false, false, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YesNoHUD.hide();
                GTMUtils.pingEvent(getActivity(), "e-wallet", "setting_deactivate_hktvpay_cancel", null, 0);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YesNoHUD.hide();
                // Authentication starts only after the dialog is hidden.
                authUserBeforeDisable();
                GTMUtils.pingEvent(getActivity(), "e-wallet", "setting_deactivate_hktvpay_confirm", null, 0);
            }
        });

        GTMUtils.pingEvent(getActivity(), "e-wallet", "setting_deactivate_hktvpay", null, 0);
    }

    /**
     * A non-empty stored device wallet secret selects fingerprint authentication; otherwise the
     * user goes straight to passcode entry.
     */
    private void authUserBeforeDisable() {
        if (!TextUtils.isEmpty(WalletClientUtils.getDeviceWalletSecret())) {
            doBioAuth();
        } else {
            doPasscodeAuth();
        }
    }

    /**
     * Pushes a passcode screen onto the logon container. Submitting clears the bio flag and sends
     * the passcode to the authenticate call, and clearAllFailListener drops the stored reference.
     */
    private void doPasscodeAuth() {
        EWalletVerifyPasscodeFragment fragment = new EWalletVerifyPasscodeFragment();

        Bundle arg = new Bundle();
        arg.putString("BUNDLE_TITLE_BAR_TITLE", getString(R.string.wallet_authorized_list_passcode_auth_title));
        fragment.setArguments(arg);

        fragment.setPasscodeSubmitListener(new PasscodeSubmitListener() {
            @Override
            public void onSubmitPasscode(String passcode) {
                mDisableByBioAuth = false;
                callAuthApi(passcode);
            }

            @Override
            public void clearAllFailListener() {
                mEWalletVerifyPasscodeFragment = null;
            }
        });

        // Kept so auth failures and the later list reload can reach this screen.
        mEWalletVerifyPasscodeFragment = fragment;

        FragmentUtils.transaction(
                getFragmentManager(),
                ContainerUtils.S_LOGON_CONTAINER,
                ContainerUtils.S_LOGON_CONTAINER_RESID,
                fragment,
                true,
                false,
                R.anim.slide_in_from_bottom,
                R.anim.slide_out_to_bottom);
    }

    /**
     * Prepares a decrypt cipher for the stored encrypted secret and shows the fingerprint dialog.
     * On success the secret is decrypted and sent to the authenticate call, while setup or decrypt
     * errors and the secondary button all lead to passcode entry.
     */
    private void doBioAuth() {
        final FingerprintAuthenticationDialogFragment fragment
                = new FingerprintAuthenticationDialogFragment();

        try {
            String encryptedSecret = WalletClientUtils.getDeviceWalletSecret();
            if (!TextUtils.isEmpty(encryptedSecret)) {
                // Building the cipher can throw, for example when fingerprint settings changed;
                // that case goes to the catch below.
                FingerprintManager.CryptoObject cryptoObject
                        = FingerprintAuthenticationUtils.getDecryptCryptoObject(encryptedSecret);
                fragment.setCryptoObject(cryptoObject);
            }
        } catch (Exception e) {
            // Any setup failure clears the stored bio-auth pair, explains it in a dialog, and
            // moves to passcode entry when the user taps OK; the return keeps the fingerprint
            // dialog from appearing.
            LogUtils.e(TAG, e.toString());

            //show message popup to alert user
            WalletClientUtils.saveWalletBioAuthPair("");

            if(getActivity() != null)
                MessageHUD.show(getActivity(),
                        getString(R.string.wallet_dialog_fingerprint_setting_changed),
                        getString(R.string.wallet_dialog_fingerprint_setting_changed_btn_ok),
                        false,
                        false,
                        null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MessageHUD.hide();
                                doPasscodeAuth();
                            }
                        });
            return;
        }

        // The secondary button opens passcode entry and dismisses the fingerprint dialog.
        fragment.setSecondaryButton(
                R.string.fingerprint_authentication_dialog_btn_use_password,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // pop up input passcode
                        doPasscodeAuth();

                        fragment.dismiss();
                    }
                });

        fragment.setAuthenticationListener(new FingerprintAuthenticationDialogFragment.AuthenticationListener() {
            @Override
            public void onAuthenticated(FingerprintManager.CryptoObject cryptoObject) {
                // The cipher unlocked by the fingerprint decrypts the stored secret, which is then
                // sent as the passcode.
                try {
                    String encryptedSecret = WalletClientUtils.getDeviceWalletSecret();
                    String unencryptedSecret = FingerprintAuthenticationUtils.decrypt(cryptoObject.getCipher(), encryptedSecret);

                    // Set before the call so the authenticate parser uses the fingerprint branch
                    // for a rejected secret.
                    mDisableByBioAuth = true;
                    callAuthApi(unencryptedSecret);
                } catch (BadPaddingException | IllegalBlockSizeException e) {
                    LogUtils.e(TAG, e.toString());

                    // fall back to passcode
                    doPasscodeAuth();
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public boolean onFailed(DialogInterface dialogInterface) {
                return false;
            }
        });

        // Show the fingerprint dialog; the user can fall back to the passcode.
        fragment.show(getChildFragmentManager(), "");
    }

    /**
     * An empty passcode or secret shows the generic error without calling the server; otherwise
     * the progress HUD stays up until the authenticate parser or onFailure hides it.
     */
    private void callAuthApi(String targetPasscode) {
        if (TextUtils.isEmpty(targetPasscode)) {
            showUnexpectedErrorDialog(null);
            return;
        }

        ProgressHUD.show(mActivity, null, true, false, null);
        mWalletAuthenticateCaller.call(targetPasscode);
    }

    /**
     * Sends the id recorded by alertUserToDisableDevice; the HUD is hidden by the disable parser
     * or onFailure.
     */
    private void callDisableDeviceApi() {
        ProgressHUD.show(mActivity, null, true, false, null);
        mPostDisableAuthorizedDeviceCaller.fetch(mDisableDeviceId);
    }

    /**
     * Shows a top-anchored notification naming the disabled device, then closes the wallet when
     * the current device was disabled. Nothing happens, including the close, when the fragment has
     * no activity.
     */
    public void drawSuccessPopup() {
        if ( getActivity() != null ) {
            // The label is the current-device string when mThisDevice is true, otherwise the
            // stored device name.
            String message = String.format(getString(R.string.wallet_status_bar_success_disable_device), (mThisDevice ? getString(R.string.wallet_authorized_list_current_device) : mDisableDeviceName));

            PopupNotificationAlertHelper msgsBar = new PopupNotificationAlertHelper(getActivity(), true);
            // The negative vertical offset equals the overlay title bar height, which moves the
            // popup up by that amount.
            msgsBar.initialView(getView(),
                    Gravity.TOP,
                    0,
                    -getResources().getDimensionPixelSize(R.dimen.overlay_titlebar_height),
                    getResources().getDrawable(R.drawable.ic_wallet_status_bar_wallet),
                    message);

            if (mThisDevice)    {
                closeWallet();
            }
        }
    }
}
