/*
 * Shows the add-shipping-address web page in the shared web view base. It appends caller-supplied
 * query parameters to requests and guards exit with a confirm dialog while the page reports an
 * unfinished form. The mConfirmLeave flag starts true, and the page changes it through
 * currentStatus. Back and overlay close go straight through when the flag is true and show a
 * yes/no dialog otherwise. Page JavaScript can also open a terms page in a general web view
 * fragment on the logon container. An optional login listener gets onLoggedIn on the dialog's OK
 * or when the web view reaches the default landing page.
 */
package com.talterio.android.hktvmall.ui.fragments.webview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.views.hktv.NativeConversionJavascriptCaller;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddShippingAddressWebViewFragment extends HKTVBaseWebViewFragment {
    /**
     * Bundle key for a serializable map of extra query parameters, read in onAttach.
     */
    public static final String ARG_INITAL_EXTRA_QUERY = "ARG_INITIAL_EXTRA_QUERY";
    /**
     * Insertion-ordered, so parameters are appended in the order the caller added them; null when
     * no map was passed.
     */
    private LinkedHashMap<String, String> mQueryMaps;
    /**
     * Starts true, so back and close need no confirmation until the page reports a form or preview
     * status.
     */
    private boolean mConfirmLeave = true;

    /**
     * Optional; notified on dialog OK and on reaching the default landing page.
     */
    private LoginFragment.Listener mLoginListener;

    @Override
    public String getGAScreenName() {
        return null;
    }

    @Override
    protected String getTitle() {
        return getSafeString(R.string.fragment_add_shipping_address_title);
    }

    @Override
    protected DeeplinkType[] getIgnoredDeeplinkType() {
        return new DeeplinkType[] {
                DeeplinkType.WebViewAddShippingAddress,
                DeeplinkType.Undefined,
                DeeplinkType.UndefinedLink,
                DeeplinkType.UndefinedPromoLink,
        };
    }

    @Override
    protected boolean openDeeplinkTypeWithUndefined(DeeplinkType type, String url) {
        if (DeeplinkType.WebViewAddShippingAddress == type) {
            return false;
        }
        return true;
    }

    @Override
    protected boolean getSupportMultipleWindows() {
        return true;
    }

    @Override
    protected boolean supportWebBack() {
        return false;
    }

    @Override
    protected boolean needUserOauth() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle args = getArguments();
        if (args != null) {
            // The stored value must be a LinkedHashMap of strings, since it is cast without a type
            // check.
            if (args.getSerializable(ARG_INITAL_EXTRA_QUERY) != null) {
                mQueryMaps = (LinkedHashMap<String, String>) args.getSerializable(ARG_INITAL_EXTRA_QUERY);
            }
        }
    }

    @Override
    protected String getInitialUrl() {
        return HKTVmallHostConfig.WEBVIEW_ADD_SHIPPING_ADDRESS;
    }

    @Override
    public void addExtraParams(String url, List<NameValuePair> nameValuePairList) {
        super.addExtraParams(url, nameValuePairList);
        // Runs after the base has added its parameters, so each map entry follows them. Keys and
        // values must be non-null because toString is called on each.
        if (mQueryMaps != null) {
            for (Map.Entry<String, String> entry: mQueryMaps.entrySet()) {
                nameValuePairList.add(new BasicNameValuePair(entry.getKey().toString(), entry.getValue().toString()));
            }
        }
    }

    private void showLeaveDialog(boolean back) {
        // Both this flag and the base's back flag are cleared before the dialog; Cancel only hides
        // it and leaves them false.
        mConfirmLeave = false;
        setNinjaBack(false);
        YesNoHUD.show(getActivity(), getString(R.string.insurance_form_close_msg), getString(R.string._common_button_cancel), getString(R.string._common_button_ok), true, true, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YesNoHUD.hide();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming first makes the repeated back press pass through onBackPress instead
                // of reopening the dialog.
                mConfirmLeave = true;
                setNinjaBack(mConfirmLeave);
                YesNoHUD.hide();
                if (back) {
                    getActivity().onBackPressed();
                } else {
                    performClose();
                }

                // The listener is told after leaving, on both the back and the close path.
                if (mLoginListener != null) {
                    mLoginListener.onLoggedIn();
                }
            }
        });
    }

    @Override
    protected void closeOverlay() {
        if (mConfirmLeave) {
            performClose();
        } else {
            showLeaveDialog(false);
        }
    }

    @Override
    public boolean onBackPress() {
        // Once leaving is confirmed, false hands the press back to the caller. Otherwise the base
        // may consume it, and the dialog appears only if it does not; true is returned either way.
        if (mConfirmLeave) {
            return false;
        }
        if (!super.onBackPress()) {
            showLeaveDialog(true);
        }
        return true;
    }

    @Override
    protected NativeConversionJavascriptCaller getNativeConversionJavascriptCaller() {
        return new NativeConversionJavascriptCaller(getNativeConversionCallbackListener()) {
            @JavascriptInterface
            public void currentStatus(String rawJson) {
                String status = "";
                try {
                    IndiaJSONObject object = new IndiaJSONObject(rawJson);
                    status = object.getString("status");

                } catch (Exception e) {}
                switch (status) {
                    case "form":
                    case "preview":
                        mConfirmLeave = false;
                        break;
                    case "completed":
                        mConfirmLeave = true;
                        break;
                    default:
                        mConfirmLeave = true;
                        break;

                }
            }

            @JavascriptInterface
            public void goToTnc(final String rawJson) {
                // Needs a JSON object with a non-empty url; a parse failure or an empty url does
                // nothing.
                try {
                    IndiaJSONObject object = new IndiaJSONObject(rawJson);
                    final String url = object.getString("url");
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    // JavaScript interface calls arrive off the UI thread, so the fragment
                    // transaction is posted to it.
                    getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The terms page is pushed onto the logon container, sliding in
                                // from the right.
                                UniversalWebViewFragment fragment  = new UniversalWebViewFragment(UniversalWebViewFragment.MODE_GENERAL, url, getString(R.string.add_address_tnc_title), "");
                                FragmentUtils.transaction(
                                        getFragmentManager(),
                                        ContainerUtils.S_LOGON_CONTAINER,
                                        ContainerUtils.S_LOGON_CONTAINER_RESID,
                                        fragment,
                                        true,
                                        true,
                                        R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                            }
                        });
                } catch (Exception e) {}
            }

        };
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_universal_webview;
    }

    @Override
    protected boolean handleUndefinedHKTVUrl(String url, DeeplinkType type) {
        // Returning false here and in handleUndefinedUrl means this fragment declines to handle
        // such links itself.
        return false;
    }

    @Override
    protected boolean handleUndefinedUrl(String url, DeeplinkType type) {
        return false;
    }

    @Override
    protected void deeplinkPreAction(DeeplinkType deeplinkType) {
        super.deeplinkPreAction(deeplinkType);
        // When heading to the address list by either the native or the web view deeplink, this
        // fragment is popped first.
        if (deeplinkType == DeeplinkType.NativeMyAccountAddresses || deeplinkType == DeeplinkType.WebviewMyAccountAddresses) {
            FragmentUtils.backPressed(getFragmentManager(), this);
        }
    }

    @Override
    protected void urlChanged(String url) {
        // Each URL change is parsed, and reaching the default landing page calls the listener's
        // onLoggedIn.
        DeeplinkParser parser = DeeplinkParser.Parse(url);
        if (DeeplinkType.DefaultLanding == parser.getType()) {
            if (mLoginListener != null) {
                mLoginListener.onLoggedIn();
            }
        }
    }

    public void setLoginListener(LoginFragment.Listener listener) {
        mLoginListener = listener;
    }
}
