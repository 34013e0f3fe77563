/*
 * Runs the password login page of the logon container. onCreateView builds the country code list,
 * the email and phone tabs, and the button handlers. submit checks the input, shows a progress
 * overlay and calls TokenUtils.loginUser; on success the callback tells Listener and closes the
 * container, and otherwise it shows a header error. Cancel, back and the close button report
 * onCancel and close the container. Forgot password and register push new pages into the same
 * container, and register also passes on both listeners and reports onExit.
 */
package com.talterio.android.hktvmall.ui.fragments.logons;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.google.android.material.tabs.TabLayout;
import com.talterio.android.hktvlib.bg.enums.LoginFailReason;
import com.talterio.android.hktvlib.bg.objects.CountryCodeLocalization;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization;
import com.talterio.android.hktvlib.bg.utils.appbase.LoginListener;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.ForgetPasswordWebViewFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

import app.binding.FragmentLogonLoginBinding;

/**
 * The login page of the logon container: email or mobile number with a password. The mode is the
 * place the login was asked from; it goes with the login events. Listener hears the outcome,
 * RegisterListener a registration started from here.
 */
public class LoginFragment extends HKTVInternetFragment {

    /**
     * Tag for the debug log line written when login throws.
     */
    private static final String TAG = "LoginFragment";

    /**
     * Tab positions, in the order onCreateView adds the tabs; showTab and isPhoneLogin compare
     * against them.
     */
    private static final int TAB_EMAIL = 0;
    private static final int TAB_PHONE = 1;

    /**
     * Every call site checks for a null listener first, so setting one is optional.
     */
    public interface Listener {
        void onLoggedIn();

        void onCancel();

        void onExit();
    }

    public interface RegisterListener {
        void onRegister();
    }

    /**
     * Stays 0 until setMode is called; it is read only as the label of the success analytics
     * event.
     */
    private int mMode;
    private Listener mListener;
    private RegisterListener mRegisterListener;

    /**
     * Set in onCreateView and read by the click handlers and tab code, so none of them can run
     * before the view exists.
     */
    private FragmentLogonLoginBinding mBinding;
    /**
     * Kept as a field and cleared on each onCreateView, so a recreated view does not list codes
     * twice.
     */
    private final List<String> mCountryCodes = new ArrayList<>();

    public void setMode(int mode) {
        mMode = mode;
    }

    public int getMode() {
        return mMode;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setRegisterListener(RegisterListener listener) {
        mRegisterListener = listener;
    }

    @Override
    public String getGAScreenName() {
        return "login";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedViewState) {
        // attachToParent is false because the fragment manager adds the returned root itself.
        mBinding = FragmentLogonLoginBinding.inflate(inflater, parent, false);

        mBinding.btnOverlayClose.setOnClickListener(v -> cancel());
        mBinding.btnSubmit.setOnClickListener(v -> submit());
        mBinding.btnForgot.setOnClickListener(v -> openForgetPassword());
        mBinding.btnJoin.setOnClickListener(v -> openRegister());
        mBinding.tvJoin.setOnClickListener(v -> openRegister());

        // Mobile numbers log in with one of the country codes that the shop's settings list.
        mCountryCodes.clear();
        for (CountryCodeLocalization country : OCCSystemLocalization.COUNTRIES_CODE) {
            // Blank codes are skipped.
            if (!TextUtils.isEmpty(country.getCountryCode())) {
                mCountryCodes.add(country.getCountryCode());
            }
        }
        // If the settings give no usable code, Hong Kong and Macau are offered, so the spinner is
        // never empty.
        if (mCountryCodes.isEmpty()) {
            mCountryCodes.add(CountryCodeLocalization.HONG_KONG_COUNTRY_CODE);
            mCountryCodes.add(CountryCodeLocalization.MACAU_COUNTRY_CODE);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(inflater.getContext(),
                android.R.layout.simple_spinner_item, mCountryCodes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mBinding.countryCodeSpinner.setAdapter(adapter);

        // The email tab is added first, at position 0, to match TAB_EMAIL; the phone tab comes
        // second, matching TAB_PHONE.
        mBinding.switchTabLayout.addTab(mBinding.switchTabLayout.newTab().setText(R.string.hktv_login_title));
        mBinding.switchTabLayout.addTab(mBinding.switchTabLayout.newTab().setText(R.string.edit_profile_phone_number));
        // Only a change of tab switches the fields; reselecting the current tab does nothing.
        mBinding.switchTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Called directly because adding the first tab selects it before the listener is attached,
        // so onTabSelected never fires for that tab.
        showTab(TAB_EMAIL);

        // The SNS buttons stay hidden: this page logs in with a password only.
        mBinding.llSnsBlock.setVisibility(View.GONE);

        // Sends a screen view each time the view is created, not on each resume.
        GTMUtils.screenViewEventBuilder("login").ping(getActivity());
        return mBinding.getRoot();
    }

    @Override
    public boolean onBackPress() {
        // Back acts like the close button: it reports cancel and closes the container, and the
        // method returns true to mark the press as handled.
        cancel();
        return true;
    }

    private void showTab(int position) {
        // Switching tabs hides the other field but keeps its text; submit reads only the field of
        // the selected tab.
        boolean phone = position == TAB_PHONE;
        mBinding.etEmail.setVisibility(phone ? View.GONE : View.VISIBLE);
        mBinding.llCellphoneLogin.setVisibility(phone ? View.VISIBLE : View.GONE);
        clearErrors();
    }

    private boolean isPhoneLogin() {
        return mBinding.switchTabLayout.getSelectedTabPosition() == TAB_PHONE;
    }

    private void clearErrors() {
        mBinding.tvHeaderError.setVisibility(View.GONE);
        mBinding.tvPasswordInlineError.setVisibility(View.GONE);
    }

    private void showHeaderError(String message) {
        mBinding.tvHeaderError.setText(message);
        mBinding.tvHeaderError.setVisibility(View.VISIBLE);
    }

    private void submit() {
        // Errors from the last attempt are cleared first, so only this attempt's error is shown.
        clearErrors();
        boolean phone = isPhoneLogin();
        // The user id is trimmed but the password is not, so spaces inside a password are kept.
        String userId = (phone ? mBinding.etPhone.getText() : mBinding.etEmail.getText()).toString().trim();
        String password = mBinding.etPassword.getText().toString();
        // The country code goes with a mobile number only; an email login sends none.
        String countryCode = phone && mBinding.countryCodeSpinner.getSelectedItem() != null
                ? mBinding.countryCodeSpinner.getSelectedItem().toString() : "";

        // The checks stop at the first failure. For example, if both fields are empty, only the
        // header error appears and the password error stays hidden.
        if (TextUtils.isEmpty(userId)) {
            showHeaderError(getSafeString(R.string.logon_login_error_empty_user));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            mBinding.tvPasswordInlineError.setText(R.string.logon_login_error_empty_password);
            mBinding.tvPasswordInlineError.setVisibility(View.VISIBLE);
            return;
        }

        // The overlay is shown before the call and hidden in each of the three callbacks.
        ProgressHUD.show(getActivity(), "", true, false, null);
        // The remember checkbox value is passed through as it is.
        TokenUtils.getInstance().loginUser(userId, password, countryCode, mBinding.cbRemember.isChecked(), new LoginListener() {
            @Override
            public void onSuccess() {
                ProgressHUD.hide();
                // The label is mMode as text, so a mode of 2 is sent as "2".
                GTMUtils.gaEventBuilder("login")
                        .setCategoryId("login")
                        .setLabelId(String.valueOf(mMode))
                        .ping(getActivity());
                if (mListener != null) {
                    mListener.onLoggedIn();
                }
                // The container is closed after onLoggedIn, so the listener is told before the
                // page goes.
                closeContainer();
            }

            @Override
            public void onFail(LoginFailReason reason) {
                ProgressHUD.hide();
                showHeaderError(getSafeString(failMessage(reason)));
            }

            @Override
            public void onException(Exception e) {
                ProgressHUD.hide();
                // The exception is only logged at debug level; the user sees a generic connection
                // message.
                LogUtils.d(TAG, "login exception " + e);
                showHeaderError(getSafeString(R.string._common_could_not_connect_server));
            }
        });
    }

    /**
     * Maps a fail reason to a message resource. Null and any reason not listed fall back to the
     * generic error, and both not-registered reasons share one message.
     */
    private static int failMessage(LoginFailReason reason) {
        if (reason == null) {
            return R.string._common_unexpected_error;
        }
        switch (reason) {
            case BAD_CREDENTIALS:
                return R.string.logon_login_error_bad_credentials;
            case ACCOUNT_INACTIVE:
                return R.string.logon_login_error_account_inactive;
            case EMAIL_NOT_REGISTERED:
            case MOBILE_NOT_REGISTERED:
                return R.string.logon_login_error_not_registered;
            case ACCOUNT_SUSPENDED:
                return R.string.logon_login_error_account_suspended;
            default:
                return R.string._common_unexpected_error;
        }
    }

    /**
     * The listener is told first; the container closes even when no listener is set.
     */
    private void cancel() {
        if (mListener != null) {
            mListener.onCancel();
        }
        closeContainer();
    }

    private void closeContainer() {
        // Finds the container holding this fragment; if none is found, nothing closes.
        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(LoginFragment.this);
        if (bundle != null && bundle.getContainer() != null) {
            bundle.getContainer().close();
        }
    }

    /**
     * Pushes the forgot password web page into the same logon container, sliding it in from the
     * right.
     */
    private void openForgetPassword() {
        ForgetPasswordWebViewFragment fragment = new ForgetPasswordWebViewFragment();
        fragment.setLink(HKTVmallHostConfig.WEBVIEW_FORGET_PASSWORD);
        FragmentUtils.transaction(getFragmentManager(),
                ContainerUtils.S_LOGON_CONTAINER,
                ContainerUtils.S_LOGON_CONTAINER_RESID,
                fragment,
                true,
                true,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right);
    }

    /**
     * Unlike forgot password, opening register also calls the listener's onExit after the
     * transaction is started.
     */
    private void openRegister() {
        RedirectRegisterFragment fragment = new RedirectRegisterFragment();
        // Both listeners are handed on, so the registration page can report a login or a
        // registration to the same callers.
        fragment.setLoginListener(mListener);
        fragment.setRegisterListener(mRegisterListener);
        FragmentUtils.transaction(getFragmentManager(),
                ContainerUtils.S_LOGON_CONTAINER,
                ContainerUtils.S_LOGON_CONTAINER_RESID,
                fragment,
                true,
                true,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right);
        if (mListener != null) {
            mListener.onExit();
        }
    }
}
