/*
 * Shows a hub tab for a voucher campaign: onCreateDelayed either reuses a campaign held in
 * apiResponseCache or wires a caller and parser and fetches one. The caller reports success, the
 * parser reads the shared bundle, and its callback caches and displays the campaign; each failure
 * path ends in handleVoucherCampaignError, which shows the error layout with a diagnostic id
 * string. A displayed campaign becomes either an embedded game web view fragment or a clickable
 * banner that runs the campaign's deeplink. setupApi must run before fetchData for a request to be
 * sent.
 */
package com.talterio.android.hktvmall.ui.fragments.hub;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetExploreHubVoucherCampaignCaller;
import com.talterio.android.hktvlib.bg.objects.ExploreHubVoucherCampaign;
import com.talterio.android.hktvlib.bg.parser.occ.GetExploreHubVoucherCampaignParser;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.adapters.hub.FragmentAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.ThankfulGame2023WebViewFragment;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.UrlUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageLoader;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import java.util.HashMap;

@Deprecated
public class HubNovGame2023Fragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback{

    /**
     * Set through setOuterFragment; supplies the back-stack tag for deeplinks and is handed to the
     * embedded web view fragment.
     */
    HKTVFragment mOuterFragment;
    ThankfulGame2023WebViewFragment mThankfulGame2023WebViewFragment;

    // Views
    @BindView(R.id.layout_error)
    View mErrorView;
    @BindView(R.id.block_nov_game_banner)
    View mBannerBlock;
    @BindView(R.id.iv_campaign_banner)
    SimpleDraweeView mBannerImageView;
    @BindView(R.id.pbLoading)
    View mLoadingPB;
    @BindView(R.id.tvMessage)
    TextView mErrorViewTextMessage;

    /**
     * Passed to the caller at construction and later to parseLast, so caller and parser work on
     * the same bundle.
     */
    private Bundle mBundle = new Bundle();

    // data
    private FragmentAdapter.HubDataListener mHubDataListener;
    private GetExploreHubVoucherCampaignCaller mVoucherCampaignCaller;
    private GetExploreHubVoucherCampaignParser mVoucherCampaignParser;
    private ExploreHubVoucherCampaign mVoucherCampaign;

    /**
     * Holds the campaign under the key "voucherCampaign" for this fragment instance only, letting
     * onCreateDelayed skip the network call.
     */
    public HashMap<String, ExploreHubVoucherCampaign> apiResponseCache = new HashMap<>();

    private HKTVImageLoader.DraweeViewImageListener mDraweeViewImageListener;
    // method
    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();

        // A cache hit goes straight to display without calling setupApi, so the caller and parser
        // stay null on that path.
        ExploreHubVoucherCampaign campaign = apiResponseCache.get("voucherCampaign");
        if(campaign == null) {
            setupApi();
            fetchData();
        }else{
            displayVoucherCampaign(campaign);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hub_nov_game_2023, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @OnClick
    void bannerOnClick() {
        // Nothing to open until a campaign has been shown, and a campaign without a click-through
        // URL is ignored.
        if (mVoucherCampaign == null) return;

        if(TextUtils.isEmpty(mVoucherCampaign.getClickThroughUrl())) return;

        DeeplinkParser parser = DeeplinkParser.Parse(mVoucherCampaign.getClickThroughUrl());
        DeeplinkExecutor executor = DeeplinkExecutor.Create(getActivity(), parser);
        executor.setAllowExternalBrowser(true);

        // The executor is built either way, but it runs and the tap is tracked only when the
        // parser recognises the URL.
        if (parser.isDefined()) {
            FragmentUtils.FragmentBundle fB = FragmentUtils.findFragmentBundle(mOuterFragment);
            // Falls back to an empty tag when the outer fragment has no registered FragmentBundle,
            // including when it was never set.
            String tag = fB == null ? "" : fB.getTag();

            executor.setOldTag(tag).execute();

            // banner tap
            GTMUtils.gaEventBuilder("grab_your_3000_banner")
                    .setCategoryId("hub")
                    .setLabelId("NA")
                    .ping(getContext());
        }
    }

    @OnClick
    void retryOnClick() {
        // Hides the error layout first so the progress bar shown by fetchData is not covered; a
        // failed retry makes it visible again.
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }

        fetchData();
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Only the voucher caller is handled; the parser's callback, not this method, decides
        // success or error.
        if (caller == mVoucherCampaignCaller) {
            // parse response
            if (mVoucherCampaignParser != null) {
                mVoucherCampaignParser.parseLast(mBundle);
            }
        }
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception ex) {
        if (caller == mVoucherCampaignCaller) {
            handleVoucherCampaignError(ex);
        }
    }

    @Override
    protected void setProgressBar(boolean isRunning) {
        // Null when views are not bound yet or already unbound, so the visibility change is
        // skipped.
        if (mLoadingPB != null) {
            mLoadingPB.setVisibility(isRunning ? View.VISIBLE : View.GONE);
        }
    }

    public void setOuterFragment(HKTVFragment fragment) {
        mOuterFragment = fragment;
    }

    public void setHubDataListener(FragmentAdapter.HubDataListener hubDataListener) {
        mHubDataListener = hubDataListener;
    }

    /**
     * Registers this fragment as the caller's callback and gives the parser a callback that routes
     * results through the static helpers below.
     */
    private void setupApi() {
        mVoucherCampaignCaller = new GetExploreHubVoucherCampaignCaller(mBundle);
        mVoucherCampaignCaller.setCallerCallback(this);
        mVoucherCampaignParser = new GetExploreHubVoucherCampaignParser();
        mVoucherCampaignParser.setCallback(new GetExploreHubVoucherCampaignParser.Callback() {
            @Override
            public void onSuccess(ExploreHubVoucherCampaign campaign) {
                if(campaign!=null) {
                    // A null campaign is not cached, so the next onCreateDelayed fetches again;
                    // displayVoucherCampaign still turns null into an error.
                    apiResponseCache.put("voucherCampaign", campaign);
                }
                showVoucherCampaignResult(HubNovGame2023Fragment.this, campaign);
            }

            @Override
            public void onFailure(Exception ex) {
                showVoucherCampaignError(HubNovGame2023Fragment.this, ex);
            }
        });
    }

    private void fetchData() {
        // Both the campaign switch and membership in the configured customer group are required;
        // otherwise the error view is shown without a request.
        if(!HKTVmallHostConfig.isNovGameOn()
                ||!TokenUtils.OCCTokenPackage.isUserInConfigCustomerGroup(HKTVmallHostConfig.NOV_GAME_2023_CUSTOMER_GROUP)){
            handleVoucherCampaignError(new IllegalStateException());
            return;
        }

        setProgressBar(true);
        if (mVoucherCampaignCaller != null) {
            mVoucherCampaignCaller.fetch();
        }
    }

    static void showVoucherCampaignResult(HubNovGame2023Fragment _this, ExploreHubVoucherCampaign campaign) {
        _this.displayVoucherCampaign(campaign);
    }

    private void displayVoucherCampaign(ExploreHubVoucherCampaign campaign){
        setProgressBar(false);
        // A campaign without a banner URL is treated as an error, even if it came from the cache.
        if (campaign == null || TextUtils.isEmpty(campaign.getBannerUrl())) {
            handleVoucherCampaignError(new IllegalArgumentException());
            return;
        }
        mVoucherCampaign = campaign;
        updateChildFragmentVisibility();
    }

    static void showVoucherCampaignError(HubNovGame2023Fragment _this, Exception e) {
        _this.handleVoucherCampaignError(e);
    }

    private void showNovGame2023WebViewFragment() {
        // Guards against adding a child fragment when the fragment has no activity or is detached.
        if(getActivity() == null || isDetached()){
            return;
        }
        // The web view fragment is created once and reused; isAdded below stops a second add into
        // the same container.
        if(mThankfulGame2023WebViewFragment == null) {
            mThankfulGame2023WebViewFragment = new ThankfulGame2023WebViewFragment();
            mThankfulGame2023WebViewFragment.setExploreHubMode(true, mOuterFragment);
        }
        if(mThankfulGame2023WebViewFragment.isAdded()){
            return;
        }
        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.fragmentContainer, mThankfulGame2023WebViewFragment)
                .commit();
    }

    private void showVoucherCampaign(){
        if(mVoucherCampaign == null){
            return;
        }
        if(mBannerBlock != null)
                mBannerBlock.setVisibility(View.VISIBLE);

        // The banner URL is turned into a full image link by OCCUtils, with ic_noimage as the
        // fallback drawable.
        HKTVImageUtils.loadImage(OCCUtils.getImageLink(mVoucherCampaign.getBannerUrl()), mBannerImageView, Integer.MIN_VALUE, R.drawable.ic_noimage, true);

        // The screen view is reported each time the banner is shown, using this fragment's GA
        // screen name.
        GTMUtils.screenViewEventBuilder(getGAScreenName())
                .ping(getActivity());
    }

    private void updateChildFragmentVisibility(){
        // Logged-in users whose campaign reports isBindAddress get the game web view; everyone
        // else sees the banner.
        if(HKTVLib.isLoggedIn() && mVoucherCampaign != null && mVoucherCampaign.isBindAddress()){
            showNovGame2023WebViewFragment();
            return;
        }
        showVoucherCampaign();
    }

    private void handleVoucherCampaignError(Exception e) {
        setProgressBar(false);
        if (mErrorView != null) {
            mErrorView.setVisibility(View.VISIBLE);
        }

        // Builds an identifier for the message: the OCC mall user id when logged in, the device id
        // otherwise; a logged-in user with no token package leaves it empty.
        String info = "";
        if(HKTVLib.isLoggedIn()) {
            TokenUtils.OCCTokenPackage occTokenPackage = TokenUtils.getInstance().getOCCTokenPackage();
            if (occTokenPackage != null) {
                info = String.valueOf(occTokenPackage.getOCCMallUId());
            }
        }else{
            info = CommonUtils.getDeviceId(getContext());
        }

        String lbi = UrlUtils.getLbi();
        String nlbi = UrlUtils.getNlbi();
        // Combines the two URL values: both present are joined with ",", one present is used
        // alone, none leaves lbi empty.
        if(!StringUtils.isNullOrEmpty(lbi)){
            if(!StringUtils.isNullOrEmpty(nlbi)){
                lbi = StringUtils.join(",", lbi, nlbi);
            }
        }else{
            lbi = nlbi;
        }

        // Example: user id "123", lbi empty, nlbi "x" gives info "123:x"; with both empty, info
        // stays "123" and no colon is added.
        if(!StringUtils.isNullOrEmpty(lbi)){
            info = info + ":" + lbi;
        }
        // Unlike the views above, the message view is used without a null check, so this assumes
        // views are bound.
        mErrorViewTextMessage.setText(getSafeString(R.string._common_unexpected_error) + "<br/>" + "(" + info + ")");
    }

    @Override
    public String getGAScreenName() {
        return "thankful_game_page_banner_2023";
    }
}
