/*
 * Shows the screen that follows a finished registration and sends the user on from it. The image
 * and close button depend on m3NewCustomer, which onPostCreate copies from the OCC token, and on a
 * host config image name. Tapping the go-shopping text, the close button or the image closes the
 * fragment's container. A tap on the image then opens either an add-shipping-address page or the
 * quick start guide in the logon container. The loginDelay argument decides whether the login
 * listener is passed on to that page or called at once. onWillShow and onDestroy set and clear the
 * register-finish page-opened flag.
 */
package com.talterio.android.hktvmall.ui.fragments.logons;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.AddShippingAddressWebViewFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.UniversalWebViewFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;

public class RegisterFinishFragment extends HKTVInternetFragment implements View.OnClickListener {

    /**
     * Argument key read in onCreateView into loginDelay; with no arguments or no such key,
     * loginDelay stays false.
     */
    public static String BUNDLE_LOGIN_DELAY = "BUNDLE_LOGIN_DELAY";

    private TextView mGoShopping;
    private ImageView mCloseButton;
    private ImageView mBigMoonIv;
    /**
     * When true, a tap on the image hands the login listener to the next web view instead of
     * calling it straight away.
     */
    public boolean loginDelay = false;
    private LoginFragment.Listener mLoginListener;
    /**
     * Set only in onPostCreate, and it stays false when there is no OCC token package.
     */
    private boolean m3NewCustomer = false;

    @Override
    public String getGAScreenName() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_logon_register_finish, container, false);

        Bundle b = getArguments();
        if (b != null) {
            loginDelay = b.getBoolean(BUNDLE_LOGIN_DELAY, false);
        }

        mGoShopping = v.findViewById(R.id.logon_register_finish_go_shopping);
        mCloseButton = v.findViewById(R.id.logon_register_finish_close_button);
        mBigMoonIv = v.findViewById(R.id.logon_register_finish_moon);


        // New customers get the coupon image and no close button, so only the go-shopping text and
        // the image lead on.
        if(m3NewCustomer){
            mBigMoonIv.setImageResource(R.drawable.ic_add_coupon);
            mCloseButton.setVisibility(View.GONE);
        }
        else{
            // The host config value is compared without regard to case; any other value keeps the
            // layout's default image.
            if ("registerFinish_dodo".equalsIgnoreCase(HKTVmallHostConfig.REGISTER_FINISH_IMAGE)) {
                mBigMoonIv.setImageResource(R.drawable.img_foodpanda_modal_success_bg);
            }
        }

        // consume event
        v.setOnClickListener(this);

        mCloseButton.setOnClickListener(this);
        mGoShopping.setOnClickListener(this);
        mBigMoonIv.setOnClickListener(this);

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OCCPageHistoryHelper.getInstance().setRegisterFinishPageOpened(false);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The null check guards the second getOCCTokenPackage call, which reads isNewCustomer.
        if(TokenUtils.getInstance().getOCCTokenPackage()!= null){
            m3NewCustomer = TokenUtils.getInstance().getOCCTokenPackage().isNewCustomer();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // The root view is also registered as a click target; its taps match none of these views
        // and are dropped.
        if (v == mGoShopping || v == mCloseButton || v == mBigMoonIv) {

            // The container closes first for all three views, before any next page is pushed.
            FragmentUtils.FragmentBundle fb = FragmentUtils.findFragmentBundle(RegisterFinishFragment.this);
            if (fb != null && fb.getContainer() != null) {
                fb.getContainer().close();
            }

            // The close button counts as a finished login, while the go-shopping text only closes
            // the screen without telling the listener.
            if (mLoginListener != null && v == mCloseButton) {
                mLoginListener.onLoggedIn();
            }

            // Example: loginDelay true and not a new customer opens the guide with function id 215
            // and the listener attached; with loginDelay false the listener fires here and the
            // next page gets null.
            if (v == mBigMoonIv) {
                if (loginDelay) {
                    if(m3NewCustomer){
                        openAddShippingAddress(mLoginListener);
                    }
                    else{
                        startWebView(215, OCCSystemConfig.WV_QUICK_START_GUIDE_URL, getSafeString(R.string.wv_quick_start_guide), GAUtils.kScreenName_Quick_Start_Guide, mLoginListener);
                    }
                } else {
                    if (mLoginListener != null) {
                        mLoginListener.onLoggedIn();
                    }
                    if(m3NewCustomer){
                        openAddShippingAddress(null);
                    }
                    else{
                        startWebView(UniversalWebViewFragment.MODE_GENERAL, OCCSystemConfig.WV_QUICK_START_GUIDE_URL, getSafeString(R.string.wv_quick_start_guide), GAUtils.kScreenName_Quick_Start_Guide, null);
                    }
                }
            }
        }
    }

    /**
     * Pushes the page onto the logon container with a fast slide-up animation; the listener passed
     * in may be null.
     */
    private void openAddShippingAddress(LoginFragment.Listener loginListener){
        AddShippingAddressWebViewFragment addShippingAddressWebViewFragment = new AddShippingAddressWebViewFragment();
        addShippingAddressWebViewFragment.setLoginListener(loginListener);
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, addShippingAddressWebViewFragment, true, true, R.anim.hktv_slide_up_fast, R.anim.hktv_none_fast);
    }
    private void startWebView(int functionId, String url, String title, String ga_screenName, LoginFragment.Listener loginListener){
        UniversalWebViewFragment universalWebViewFragment = new UniversalWebViewFragment(functionId, url, title, ga_screenName);
        // The listener is set only when it is non-null, so a null argument leaves the web view's
        // own listener state untouched.
        if(loginListener != null)
        universalWebViewFragment.setLoginListener(loginListener);
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, universalWebViewFragment, true, true, R.anim.hktv_slide_up_fast, R.anim.hktv_none_fast);

    }

    @Override
    public void onWillShow() {
        super.onWillShow();
        // Paired with onDestroy, this marks the register-finish page as open while it is shown.
        OCCPageHistoryHelper.getInstance().setRegisterFinishPageOpened(true);
    }

    /**
     * The listener must be set before a tap for it to be told about the login; with none set, taps
     * only close the screen and open the next page.
     */
    public void setLoginListener(LoginFragment.Listener loginListener) {
        mLoginListener = loginListener;
    }
}
