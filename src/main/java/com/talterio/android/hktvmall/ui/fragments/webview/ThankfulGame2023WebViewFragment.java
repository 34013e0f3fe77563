/*
 * Runs a seasonal game page in a transparent web view and lets the page control whether leaving
 * needs confirmation. The JavaScript bridge adds closeReminder, which sets the leave-confirmation
 * flag, and copyToClipboard, which copies text the page sends. In explore hub mode the fragment
 * uses another layout, closes straight away on back or close, and takes its fragment bundle from
 * the hub fragment. setExploreHubMode must run before the layout id is requested for that layout
 * to be used. Close actions are logged as GA events under the game's category.
 */
package com.talterio.android.hktvmall.ui.fragments.webview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import butterknife.BindView;

import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.NativeConversionJavascriptCaller;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

public class ThankfulGame2023WebViewFragment extends HKTVBaseWebViewFragment {

    public static final String ARG_INITIAL_URL = "ARG_INITIAL_URL";

    /**
     * When true, this flag switches the layout, skips leave confirmation and makes
     * getFragmentBundle use mHubFragment.
     */
    private boolean exploreHubMode = false;

    /**
     * Bound by the generated view binding; it is null-checked in setupWebView.
     */
    @BindView(R.id.progress_bar) protected View mGameProgressBar;

    /**
     * Set only through setExploreHubMode; while non-null, it supplies the fragment bundle.
     */
    private HKTVFragment mHubFragment;

    @Override
    protected ThankfulGame2023JavascriptCaller getNativeConversionJavascriptCaller() {
        return new ThankfulGame2023JavascriptCaller(getNativeConversionCallbackListener());
    }

    class ThankfulGame2023JavascriptCaller extends NativeConversionJavascriptCaller {

        public ThankfulGame2023JavascriptCaller(CallbackListener listener) {
            super(listener);
        }

        @JavascriptInterface
        public void closeReminder(String jsonDataStr) {
            // need defaults to false, so bad JSON or a missing key turns confirmation off. For
            // example, {"need":true} sets mConfirmLeave false, and back or close then show the
            // leave dialog.
            boolean need = false;
            try {
                IndiaJSONObject jsonData = new IndiaJSONObject(jsonDataStr);
                need = jsonData.getBoolean("need");
            } catch (Exception e) {
                // NOOP
            }
            if (need) {
                mConfirmLeave = false;
                setNinjaBack(mConfirmLeave);
            } else {
                mConfirmLeave = true;
                setNinjaBack(mConfirmLeave);
            }
        }

        @JavascriptInterface
        public void copyToClipboard(String jsonDataStr) {
            // JavascriptInterface methods run off the UI thread, so the clipboard work is posted
            // to the UI thread.
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        IndiaJSONObject jsonData = new IndiaJSONObject(jsonDataStr);
                        // For example, {"text":"ABC"} copies "ABC"; parse errors are printed and
                        // nothing is copied.
                        String copyStr = jsonData.getString("text");
                        ThankfulGame2023WebViewFragment.this.copyToClipboard(copyStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    protected String getTitle() {
        return "";
    }

    @Override
    public String getGAScreenName() {
        return "thankful_game_page_2023";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GTMUtils.screenViewEventBuilder(getGAScreenName()).ping(getActivity());

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected DeeplinkType[] getIgnoredDeeplinkType() {
        // Game deeplinks are listed here together with the undefined types, so they are not routed
        // as ordinary deeplinks from this page.
        return new DeeplinkType[] {DeeplinkType.Undefined, DeeplinkType.UndefinedPromoLink, DeeplinkType.NOV_GAME_2023, DeeplinkType.NOV_GAME_2023_FROM_WEB};
    }

    @Override
    protected String getInitialUrl() {
        // Always the configured game page, whatever arguments were passed.
        return HKTVmallHostConfig.NOV_GAME_2023_GAME_PAGE;
    }

    @Override
    protected boolean needUserOauth() {
        return true;
    }

    @Override
    protected boolean handleUndefinedHKTVUrl(String url, DeeplinkType type) {
        // Every undefined HKTV URL is reported as handled without any action taken.
        return true;
    }

    @Override
    protected int getLayoutResId() {
        // Read when the layout is requested, so a mode change made afterwards does not swap the
        // layout.
        if (exploreHubMode) {
            return R.layout.fragment_thankful_game_2023_webview_explore_hub_mode;
        } else {
            return R.layout.fragment_thankful_game_2023_webview;
        }
    }

    @Override
    protected boolean supportWebBack() {
        return false;
    }

    private boolean mConfirmLeave = true;

    @Override
    public boolean onBackPress() {
        // Outside hub mode, this works like a confirmation guard: the base class goes first and
        // the dialog appears only if it did not consume the press. In hub mode, it closes, logs
        // "close" and returns false, so the normal back also goes ahead.
        if (!exploreHubMode) {
            if (mConfirmLeave) {
                return false;
            } else {
                if (!super.onBackPress()) {
                    showLeaveDialog(true);
                }
                return true;
            }
        } else {
            performClose();
            pingGA("close");
            return false;
        }
    }

    @Override
    protected boolean hasBackBtn() {
        return false;
    }

    @Override
    protected FragmentUtils.FragmentBundle getFragmentBundle() {
        // In hub mode, the bundle is looked up from the hub fragment instead of this one.
        if (mHubFragment != null) {
            return FragmentUtils.findFragmentBundle(mHubFragment);
        }
        return super.getFragmentBundle();
    }

    @Override
    protected boolean onProgressChangeShowLoading(int progress) {
        // Always false, so loading is never shown on progress changes.
        return false;
    }

    private void pingGA(String action) {
        GTMUtils.gaEventBuilder(action)
                .setCategoryId("thankful_game_page_2023")
                .setLabelId("NA")
                .ping(getContext());
    }

    private void showLeaveDialog(boolean isBack) {
        // Clearing the flag up front keeps confirmation on while the dialog is open; cancel leaves
        // it that way.
        mConfirmLeave = false;
        setNinjaBack(mConfirmLeave);
        YesNoHUD.show(getActivity(), getString(R.string.nov_game_2023_web_view_leave_dialog), getString(R.string._common_button_cancel), getString(R.string._common_button_ok),
                true, true, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YesNoHUD.hide();
                        pingGA("close_confirmation_box_cancel");
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set before re-dispatching back, so onBackPress lets the press through
                        // instead of reopening the dialog; the confirm event is logged on both
                        // paths.
                        mConfirmLeave = true;
                        setNinjaBack(mConfirmLeave);
                        YesNoHUD.hide();
                        if (isBack) {
                            getActivity().onBackPressed();
                        } else {
                            performClose();
                        }
                        pingGA("close_confirmation_box_confirm");
                    }
                }
        );
    }

    public void setExploreHubMode(boolean exploreHubMode, HKTVFragment hubFragment) {
        this.exploreHubMode = exploreHubMode;
        mHubFragment = hubFragment;
    }

    @Override
    protected void closeOverlay() {
        if (!exploreHubMode) {
            if (mConfirmLeave) {
                performClose();
                pingGA("close");
            }
            else {
                showLeaveDialog(false);
            }
        } else {
            performClose();
            pingGA("close");
        }
    }

    @Override
    protected void goToUrlPage(WebView view, Uri url) {
        // With progress 0, onProgressChangeShowLoading returns false, so loading is toggled off;
        // cookies are then prepared for the URL, and no load call is made here.
        if (view == null || url == null || getActivity() == null) {
            return;
        }
        int prog = 0;
        toggleLoading(view, onProgressChangeShowLoading(prog));
        prepareCookies(view, url);
    }

    @Override
    protected boolean handleUndefinedUrl(String url, DeeplinkType type) {
        return true;
    }

    @Override
    protected void setupWebView(WebView webView) {
        super.setupWebView(webView);
        // The progress bar fades in when it exists in the layout. The web view uses a hardware
        // layer and a transparent background.
        if (mGameProgressBar != null) {
            mGameProgressBar.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_slow));
        }
        if (webView != null) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            webView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected boolean deeplinkAllowExternalBrowser() {
        return true;
    }

    @Override
    protected boolean openDeeplinkTypeWithUndefined(DeeplinkType type, String deeplink) {
        if (type ==  DeeplinkType.NOV_GAME_2023_FROM_WEB) {
            return false;
        }
        if (deeplink == null) {
            return false;
        }
        return HKTVmallHostConfig.NOV_GAME_2023_GAME_PAGE == null || !deeplink.startsWith(HKTVmallHostConfig.NOV_GAME_2023_GAME_PAGE);
    }

    public void copyToClipboard(String copyStr) {
        // Skipped when detached or when the text is empty; the same string serves as both the clip
        // label and its text.
        if (getActivity() != null &&!StringUtils.isNullOrEmpty(copyStr)) {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(copyStr, copyStr);
            clipboard.setPrimaryClip(clip);
        }
    }
}
