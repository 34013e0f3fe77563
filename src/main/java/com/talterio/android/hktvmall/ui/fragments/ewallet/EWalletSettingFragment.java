/*
 * Shows the e-wallet settings page with three tap actions: opening the authorized device list,
 * changing the transaction passcode, and switching fingerprint authentication on or off. Views and
 * click handlers are wired by EWalletSettingFragment_ViewBinding through ButterKnife.bind in
 * onCreateView, so the @BindView fields are null before that call. The fingerprint row is shown
 * only when the device has fingerprint hardware and an enrolled fingerprint. Its icon follows
 * whether a device wallet secret is stored. Child pages are pushed into the logon container and
 * report back through callbacks that redraw the icon or show a success popup at the top of this
 * page.
 */
package com.talterio.android.hktvmall.ui.fragments.ewallet;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.utils.WalletClientUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.PopupNotificationAlertHelper;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;

public class EWalletSettingFragment extends BaseWalletFragment {

    @BindView(R.id.llManageWalletDevice) protected LinearLayout mLLManageWalletDevice;

    @BindView(R.id.llAmendTranPassCode) protected LinearLayout mAmendTranPasscode;

    @BindView(R.id.btnOverlayClose) protected OverlayCloseButton mOverlayCloseButton;

    @BindView(R.id.ivBioAuthenticate) protected ImageView mIvBioAuthSelector;

    @BindView(R.id.llEnableBioOuath) protected LinearLayout mEnableBioAuth;

    private final String TAG = "EWalletSettingFragment";

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public EWalletSettingFragment() {}

    @Override
    public String getGAScreenName() {
        return "e-wallet_setting";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootview = inflater.inflate(R.layout.fragment_wallet_setting_page, container, false);
        // Binding must happen before determinBioAuthEnableStatus below, which reads mEnableBioAuth
        // and mIvBioAuthSelector.
        ButterKnife.bind(this,rootview);

        mOverlayCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through the activity's back handling instead of removing this
                // fragment directly.
                getActivity().onBackPressed();
            }
        });

        determinBioAuthEnableStatus();

        GTMUtils.pingScreen(this);

        return rootview;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void determinBioAuthEnableStatus() {

        // getSystemService can return null, and the short-circuit order checks for null before
        // either hardware query.
        final FingerprintManager fingerprintManager = (FingerprintManager) getActivity().getSystemService(Context.FINGERPRINT_SERVICE);
        //no fingerprint hardware detected or no fingerprint enrolled hide the option
        if (fingerprintManager == null ||
            !fingerprintManager.isHardwareDetected() ||
            !fingerprintManager.hasEnrolledFingerprints()){
            mEnableBioAuth.setVisibility(View.GONE);
        }else {
            mEnableBioAuth.setVisibility(View.VISIBLE);
            // Inside this branch the secret is already non-empty, so enabled is true and the on
            // icon is set. When no secret is stored, the icon keeps whatever the layout defines.
            if(!TextUtils.isEmpty(WalletClientUtils.getDeviceWalletSecret())) {
                //check if user enable option
                boolean enabled = !TextUtils.isEmpty( WalletClientUtils.getDeviceWalletSecret() );
                mIvBioAuthSelector.setImageDrawable(getResources().getDrawable((enabled?R.drawable.ic_wallet_bio_on:R.drawable.ic_wallet_bio_off)));
            }
        }
    }

    private void enrollFingerprintAuth() {

        EWalletEnableBioAuthFragment reportFrag = new EWalletEnableBioAuthFragment();
        // The callback receives the enrollment outcome: true sets the on icon and shows the
        // success popup, and false sets the off icon.
        reportFrag.setEnrollBioAuthenticateCallback(new EWalletEnableBioAuthFragment.EnrollBioAuthenticateCallback() {
            @Override
            public void onCompleted(boolean isEnroll) {
                if(isEnroll){
                    alertSuccessEnrollBioOnTop();
                }
                mIvBioAuthSelector.setImageDrawable(getResources().getDrawable((isEnroll?R.drawable.ic_wallet_bio_on:R.drawable.ic_wallet_bio_off)));
            }
        });

        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER,
                ContainerUtils.S_LOGON_CONTAINER_RESID, reportFrag, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    @OnClick
    protected void onBioAuthentcateChange(){

        // A tap rejected by the click event detector is dropped before any state changes.
        if(!HKTVmall.getClickEventDetector().onEvent(null)) return;

        final TokenUtils.OCCTokenPackage occTokenPackage = TokenUtils.getInstance().getOCCTokenPackage();
        // Without an OCC token package the tap does nothing at all.
        if(occTokenPackage != null) {
            String mallID = String.valueOf(occTokenPackage.getOCCMallUId());
            // A stored secret means fingerprint authentication is on, so saving an empty pair
            // turns it off at once without opening another page. Otherwise the enrollment page
            // opens, and the icon changes only when that page calls back.
            if(!TextUtils.isEmpty(WalletClientUtils.getDeviceWalletSecret())){
                WalletClientUtils.saveWalletBioAuthPair("");
                mIvBioAuthSelector.setImageDrawable(getResources().getDrawable(R.drawable.ic_wallet_bio_off));
                GTMUtils.pingEvent(getActivity(), "e-wallet", "setting_activate_touch_id", "off", 0L);
            }else{
                enrollFingerprintAuth();
                // The "on" event is pinged when enrollment starts, before its outcome is known.
                GTMUtils.pingEvent(getActivity(), "e-wallet", "setting_activate_touch_id", "on", 0L);
            }
        }
    }

    public void alertSuccessEnrollBioOnTop(){
        // The enrollment callback can arrive after this fragment has detached, so a null activity
        // ends the method here.
        if(getActivity()==null) return;

        PopupNotificationAlertHelper alertHelper = new PopupNotificationAlertHelper(getActivity(), true);
        // The popup sits at the top and is offset upward by the title bar height dimension.
        alertHelper.initialView(getView(), Gravity.TOP, 0, -getResources().getDimensionPixelSize(R.dimen.overlay_titlebar_height), getResources().getDrawable(R.drawable.ic_wallet_status_bar_fingerprint), getString(R.string.wallet_status_bar_success_enable_fingerprint_authentication));
    }

    @OnClick
    protected void onManageWalletDeviceClick() {
        if(!HKTVmall.getClickEventDetector().onEvent(null)) return;

        EWalletAuthorizedDeviceListFragment authorizedDeviceListFragment = new EWalletAuthorizedDeviceListFragment();
        // Opens the authorized device list in the logon container, sliding in from the right.
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER,
                ContainerUtils.S_LOGON_CONTAINER_RESID, authorizedDeviceListFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    @OnClick
    protected void onAmendPassCode(){
        if(!HKTVmall.getClickEventDetector().onEvent(null)) return;
        EWalletChangePasscodeFragment changePassCodeFragment = new EWalletChangePasscodeFragment();
        // The success popup is drawn only when the change page reports completion through this
        // callback.
        changePassCodeFragment.setStatusUpdateCallBack(new EWalletChangePasscodeFragment.StatusUpdateCallBack() {
            @Override
            public void onPasscodeChangeCompeleted() {
                //  alert the success change password
                drawSuccessChangePasswordPopup();
            }
        });


        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER,
                ContainerUtils.S_LOGON_CONTAINER_RESID, changePassCodeFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        // The GA event is sent after the transaction is queued, with a null label.
        GTMUtils.pingEvent(getActivity(), "e-wallet", "setting_change_password", null, 0L);
    }

    public void drawSuccessChangePasswordPopup(){
        // Uses the same detach guard and top placement as the fingerprint popup, but with the lock
        // icon and the change-success text.
        if(getActivity()==null) return;

        PopupNotificationAlertHelper alertHelper = new PopupNotificationAlertHelper(getActivity(), true);
        alertHelper.initialView(getView(), Gravity.TOP, 0, -getResources().getDimensionPixelSize(R.dimen.overlay_titlebar_height), getResources().getDrawable(R.drawable.ic_wallet_status_bar_lock), getString(R.string.wallet_change_passcode_change_success));
    }
}
