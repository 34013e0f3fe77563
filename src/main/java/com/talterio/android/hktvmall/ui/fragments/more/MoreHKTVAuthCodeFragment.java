/*
 * Shows a code fetched from the HKTV auth API on an overlay screen with a title, the code text,
 * and back and close buttons. onCreateView inflates the layout, wires the buttons and at once
 * calls callHKTVAuth. callHKTVAuth takes the lbi cookie for the OCC domain from the shared
 * HttpClient cookie store and passes it to HKTVAuthAPI.getAuthCode. The listener writes either the
 * formatted code or an error message into mCodeTV, so that view must be bound before the request
 * starts.
 */
package com.talterio.android.hktvmall.ui.fragments.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talterio.android.hktvlib.bg.api.hktv.HKTVAuthAPI;
import com.talterio.android.hktvlib.bg.network.HttpClient;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.net.HttpCookie;
import java.util.List;

/**
 * Show the HKTV auth code
 */
public class MoreHKTVAuthCodeFragment extends HKTVInternetFragment implements View.OnClickListener{

    /**
     * Screen name handed to analytics through getGAScreenName.
     */
    private static final String GA_SCREENNAME   = "tv_box_code";
    private static final String JSON_NAME_AUTHCODE = "authCode";
    /**
     * Cookie name, matched without regard to case in callHKTVAuth; its value is the only input
     * sent with the auth request.
     */
    private static final String LBI_COOKIE_NAME = "lbi";

    private HKTVTextView mTitleTV;
    /**
     * Receives both the success text and every error message; it is assigned in onCreateView
     * before callHKTVAuth runs, which the listener relies on.
     */
    private HKTVTextView mCodeTV;
    private OverlayCloseButton mOverlayCloseButton;
    private OverlayBackButton mOverlayBackButton;

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_acount_hktv_auth_code, container, false);

        mTitleTV = (HKTVTextView)view.findViewById(R.id.tvTitle);
        mCodeTV = (HKTVTextView)view.findViewById(R.id.authCode);
        mOverlayCloseButton = (OverlayCloseButton) view.findViewById(R.id.btnOverlayClose);
        // The close button is given the fragment itself and handles its own clicks, while the back
        // button's clicks go through onClick below.
        mOverlayCloseButton.setFragment(this);
        mOverlayBackButton = (OverlayBackButton) view.findViewById(R.id.btnOverlayBack);
        mOverlayBackButton.setOnClickListener(this);

        mTitleTV.setText(R.string.hktv_auth_code_title);

        //start calling api
        callHKTVAuth();

        return view;
    }

    @Override
    public void onClick(View v) {
        if(v == null){
            return;
        }
        // When the app-wide click detector returns false, the click is ignored and nothing below
        // runs.
        if(HKTVmall.getClickEventDetector().onEvent(null) == false){
            return;
        }
        if(v == mOverlayBackButton) {
            // Only the back button is handled here; it goes back through FragmentUtils within the
            // logon container.
            FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
        }
    }

    /**
     * Picks the lbi value and sends the request. The first cookie named lbi (in any case) whose
     * domain equals OCC_BASE_URL without its last character is used. Cookies with an empty name or
     * domain are skipped. If none match, lbi stays the empty string and the request is still sent.
     */
    private void callHKTVAuth(){
        List<HttpCookie> cookies = HttpClient.cookieManager.getCookieStore().getCookies();
        String lbi = "";
        if(cookies!=null && !cookies.isEmpty()){
            for (HttpCookie cookie : cookies) {
                if(StringUtils.isNullOrEmpty(cookie.getName())){
                    continue;
                }
                if(cookie.getName().toLowerCase().equals(LBI_COOKIE_NAME.toLowerCase())){
                    if(StringUtils.isNullOrEmpty(cookie.getDomain())){
                        //no domain
                        continue;
                    }
                    // The length check keeps substring from getting an end index of -1 when the
                    // base URL is empty. For an 8-character base URL, its first 7 characters are
                    // compared. Only the cookie domain is lower-cased, so the base URL must
                    // already be lower case to match.
                    if(HKTVLibHostConfig.OCC_BASE_URL.length() > 0 && cookie.getDomain().toLowerCase().equals(HKTVLibHostConfig.OCC_BASE_URL.substring(0,HKTVLibHostConfig.OCC_BASE_URL.length()-1))){
                        //OCC right domain
                        lbi = cookie.getValue();
                        LogUtils.d("COOKIE", "lbi: " + lbi + " domain: " + cookie.getDomain());
                        // Stop at the first match, so a later cookie with the same name cannot
                        // replace it.
                        break;
                    }
                }
            }
        }else{
            LogUtils.d("COOKIE", "no cookie");
        }

        HKTVAuthAPI.getAuthCode(lbi, new HKTVAuthAPI.HKTVAuthListener() {
            @Override
            public void onResponse(String response) {
                LogUtils.d("COOKIE", "response: " + response);
                try {
                    // Any exception thrown while parsing the response or reading authCode is shown
                    // as error code "0000".
                    IndiaJSONObject ijo = new IndiaJSONObject(response);
                    String authCode = ijo.getString(JSON_NAME_AUTHCODE);
                    // Only the first nine characters are used, split into three groups of three as
                    // format arguments: "123456789" gives "123", "456" and "789". A null, empty or
                    // shorter code leaves mCodeTV unchanged.
                    if(!StringUtils.isNullOrEmpty(authCode) && authCode.length()>=9){
                        Object[] arr = new Object[3];
                        arr[0] = authCode.substring(0, 3);
                        arr[1] = authCode.substring(3, 6);
                        arr[2] = authCode.substring(6, 9);
                        mCodeTV.setText(String.format(getString(R.string.hktv_code_temp), arr));
                    }
                } catch (Exception e) {
                    onAuthCodeError("0000");
                }
            }

            // Each of the five error callbacks logs under its own label and then shows the same
            // error text with the given code; the type is only logged.
            @Override
            public void onError(int type, String code) {
                LogUtils.d("COOKIE", "onError: type: " + type + " code: "+code);
                onAuthCodeError(code);
            }

            @Override
            public void onHKTVError(int type, String code) {
                LogUtils.d("COOKIE", "onHKTVError: type: " + type + " code: "+code);
                onAuthCodeError(code);
            }

            @Override
            public void onOTTError(int type, String code) {
                LogUtils.d("COOKIE", "onOTTError: type: " + type + " code: "+code);
                onAuthCodeError(code);
            }

            @Override
            public void onOCCError(int type, String code) {
                LogUtils.d("COOKIE", "onOCCError: type: " + type + " code: "+code);
                onAuthCodeError(code);
            }

            @Override
            public void onUserError(int type, String code) {
                LogUtils.d("COOKIE", "onUserError: type: " + type + " code: "+code);
                onAuthCodeError(code);
            }
        });

        // Runs once per call after getAuthCode returns, whatever the listener receives.
        GTMUtils.pingScreen(this);
    }

    /**
     * Fills the error string with the code. The getActivity check skips the update once the
     * fragment is detached, since getString needs an attached context.
     */
    private void onAuthCodeError(String errorCode){
        if(getActivity() == null){
            return;
        }
        mCodeTV.setText(String.format(getString(R.string.hktv_auth_code_error), errorCode));
    }

}
