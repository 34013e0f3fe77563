/*
 * Shows and saves the signed-in user's marketing subscription choices, and shows whether location
 * and push notifications are allowed for the app. After the view is built, onCreateDelayed creates
 * the get and update callers and parsers around one shared Bundle, then restores parsed state or
 * fetches from the network. Caller results come back through onSuccess and onFailure; the parsers
 * then call back into updateData, which rebuilds one selectable cell per channel. Selection lives
 * in mChannelSelectedMap, and each cell's look is refreshed by a Runnable in mChannelUiMap. Saving
 * joins the map into one string, sends it, and on success fetches again so the screen shows the
 * stored values.
 */
package com.talterio.android.hktvmall.ui.fragments.more.accountedm;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetAccountEdmCaller;
import com.talterio.android.hktvlib.bg.caller.occ.UpdateEdmCaller;
import com.talterio.android.hktvlib.bg.objects.occ.AccountEdm;
import com.talterio.android.hktvlib.bg.parser.occ.GetAccountEdmParser;
import com.talterio.android.hktvlib.bg.parser.occ.UpdateEdmParser;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.UniversalWebViewFragment;
import com.talterio.android.hktvmall.ui.utils.ColorUtils;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import androidx.core.text.HtmlCompat;

/**
 * Acts as the callback for both network callers, and tells their results apart by comparing the
 * incoming caller with the instances stored in the fields.
 */
public class EnhancedAccountEdmFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback {
    private static final String TAG = "EnhancedAccountEdmFragment";
    private static final String GA_SCREENNAME = "notifications";

    private OverlayCloseButton mOverlayCloseButton;
    private OverlayBackButton mOverlayBackButton;

    /**
     * Set in onViewCreated from whether a saved Bundle arrived, and read in onCreateDelayed to
     * choose between restoring parsed state and fetching again.
     */
    private boolean mHasSavedState;
    /**
     * One Bundle is shared by both callers, which get it in setupApi, by both parsers through
     * parseLast/parseAll, and by onSaveInstanceState. It must be assigned before setupApi runs.
     */
    private Bundle mBundle;
    private GetAccountEdmCaller mGetAccountEdmCaller;
    private GetAccountEdmParser mGetAccountEdmParser;
    private UpdateEdmCaller mUpdateEdmCaller;
    private UpdateEdmParser mUpdateEdmParser;

    private ScrollView mScrollView;
    private View mSectionEmailLayout;
    private LinearLayout mChannelWrapperLayout;
    private LinearLayout mChannelWrapperLayoutNotification;
    private LinearLayout mChannelSaveLayout;
    private LinearLayout mPreferenceTitleLayout;
    private HKTVButton mSaveButton;

    private View mGpsBlock;
    private LinearLayout mChangeGpsLayout;
    private LinearLayout mChangePushNotificationLayout;
    private LinearLayout mNotificationExpendListTopItem;
    private ImageView mGpsStatus;
    private LinearLayout mNotificationLayoutExpandTitle;
    private ImageView mNotificationClickArrow;
    private ImageView mPushNotificationStatus;

    /**
     * Maps channel name to the state the user wants; submitSetting sends every entry. It is
     * cleared and refilled from the server data on each updateData.
     */
    private  HashMap<String, Boolean> mChannelSelectedMap = new HashMap<>();
    /**
     * Maps channel name to a Runnable that copies that name's value from mChannelSelectedMap into
     * its cell's selected state, so clicks and the first render share one update path.
     */
    private  HashMap<String, Runnable> mChannelUiMap = new HashMap<>();
    /**
     * submitSetting reads only its keys and sends the last one the iteration yields as the
     * language value.
     */
    private  HashMap<String, Boolean> mLanguageSelectedMap = new HashMap<>();

    public Spanned spTerms;
    private TextView edmTextTerms;
    /**
     * A boxed Boolean that the expand click unboxes. It is given false in onCreateView before any
     * listener can run, so the unboxing never meets null.
     */
    public Boolean isNotificationListVisibility;
    private FragmentActivity mActivity;

    @SuppressLint("MissingInflatedId")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enhanced_account_edm, container, false);

        mOverlayCloseButton = (OverlayCloseButton) view.findViewById(R.id.btnOverlayClose);
        mOverlayBackButton = (OverlayBackButton) view.findViewById(R.id.btnOverlayBack);

        mScrollView = (ScrollView) view.findViewById(R.id.svMain);
        mSectionEmailLayout = view.findViewById(R.id.llSectionEmail);
        mChannelWrapperLayout = (LinearLayout) view.findViewById(R.id.llChannelWrapper);
        mChannelWrapperLayoutNotification = (LinearLayout) view.findViewById(R.id.llChannelWrapperNotification);
        mChannelSaveLayout = (LinearLayout) view.findViewById(R.id.llChannelSaveBlock);
        mPreferenceTitleLayout = (LinearLayout) view.findViewById(R.id.llPreferenceTitle);
        mSaveButton = (HKTVButton) view.findViewById(R.id.btnSave);

        //GPS
        mGpsBlock = view.findViewById(R.id.ll_location_service);
        mChangeGpsLayout = (LinearLayout) view.findViewById(R.id.llGpsService);
        mGpsStatus = (ImageView) view.findViewById(R.id.ivGpsTcik);
        mChangePushNotificationLayout = (LinearLayout) view.findViewById(R.id.ll_receive_push_notification);
        mPushNotificationStatus = (ImageView) view.findViewById(R.id.ivNotificationTcik);
        mNotificationLayoutExpandTitle = (LinearLayout) view.findViewById(R.id.llNotificationChannelLayout);
        mNotificationExpendListTopItem = (LinearLayout) view.findViewById(R.id.ll_push_notification_service);
        mNotificationClickArrow = (ImageView) view.findViewById(R.id.ivArrow);
        // One expression sets the field to false and passes that same value to the arrow, so the
        // list starts collapsed with a matching arrow.
        mNotificationClickArrow.setSelected(isNotificationListVisibility = false);

        edmTextTerms = (TextView)view.findViewById(R.id.edmTextTerms);
        // 63: compact HTML mode flags
        spTerms = HtmlCompat.fromHtml(getString(R.string.account_enhanced_edm_terms), 63);
        edmTextTerms.setText(spTerms);
        edmTextTerms.setMovementMethod(LinkMovementMethod.getInstance());
        // Replaces the text set just above with a copy whose link spans are swapped for
        // CustomerTextClick. The LinkMovementMethod set before it is what lets the spans receive
        // taps.
        setTextHyperLinkListener(mActivity, edmTextTerms, spTerms);



        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the click detector rejects the event, the handler returns and nothing is
                // saved or tracked.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                submitSetting();
                GTMUtils.gaEventBuilder("save").setCategoryId(GA_SCREENNAME)
                        .setLabelId("NA").ping(getActivity());
            }
        });



        //GPS
        mGpsBlock.setVisibility(View.VISIBLE);
        // Opens the system details screen for this app, where the user can change location
        // permission. The GPS tick is not refreshed here; it changes only when updateGpsStatus
        // runs again.
        mChangeGpsLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){
                try {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // The "package:" URI makes the settings screen open on this app instead of the
                    // general app list.
                    intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    // Request code 0 does not match the case in onActivityResult, so its result
                    // goes on to the superclass.
                    startActivityForResult(intent, 0);
                } catch (Exception e) {
                    // Any failure to start the settings screen is only logged. The tracking event
                    // below is still sent.
                    LogUtils.e(TAG, "Error");
                }

                GTMUtils.gaEventBuilder("location_service")
                        .setCategoryId(GA_SCREENNAME)
                        .setLabelId("NA")
                        .ping(getActivity());
            }
        });

        // Toggles the notification channel list, the arrow and the top settings row together, and
        // keeps isNotificationListVisibility in step so the next tap reverses the change.
        mNotificationLayoutExpandTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNotificationListVisibility) {
                    mChannelWrapperLayoutNotification.setVisibility(View.GONE);
                    mNotificationClickArrow.setSelected(false);
                    mNotificationExpendListTopItem.setVisibility(View.GONE);
                    isNotificationListVisibility = false;
                } else {
                    mChannelWrapperLayoutNotification.setVisibility(View.VISIBLE);
                    mNotificationClickArrow.setSelected(true);
                    mNotificationExpendListTopItem.setVisibility(View.VISIBLE);
                    isNotificationListVisibility = true;

                }
            }
        });

        // Opens the same app details settings screen as the GPS row, and differs only in the
        // tracking event it sends.
        mNotificationExpendListTopItem.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){
                try {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivityForResult(intent, 0);
                } catch (Exception e) {
                    LogUtils.e(TAG, "Error");
                }

                GTMUtils.gaEventBuilder("receive_push_notification")
                        .setCategoryId(GA_SCREENNAME)
                        .setLabelId("NA")
                        .ping(getActivity());
            }
        });

        // Overlay fragment displaying handling
        mOverlayCloseButton.setFragment(this);
        mOverlayBackButton.setFragment(this);

        // The back button is shown only when this fragment's container holds more than one
        // fragment. With no fragment bundle found, isOverlayFragment stays false and the button is
        // hidden.
        FragmentUtils.FragmentBundle fragmentBundle = FragmentUtils.findFragmentBundle(this);
        boolean isOverlayFragment = false;
        if (fragmentBundle != null) {
            isOverlayFragment = (FragmentUtils.getFragmentCountInContainer(fragmentBundle.getContainerResid()) > 1);
        }
        mOverlayBackButton.setVisibility(isOverlayFragment ? View.VISIBLE : View.GONE);

        GTMUtils.screenViewEventBuilder(getGAScreenName()).ping(getActivity());

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A request with code 52001 returns here without reaching the superclass. Every other
        // code, including the 0 used by the settings rows, is passed on.
        switch (requestCode) {
            case 52001:
                return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // storeState gets mBundle as the parser state, so data the callers and parsers keep in it
        // can come back through onViewCreated and restoreState.
        super.onSaveInstanceState(storeState(outState, mBundle));
    }

    @Override
    protected Bundle storeState(Bundle outState, Bundle parserState) {
        // Only delegates to the superclass and adds no state of its own.
        return super.storeState(outState, parserState);
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();

        // Shows the progress bar and hides the scroll view first. Every later path (updateData,
        // the fallback in fetchData, onFailure) calls toggleView(false) to undo this.
        toggleView(true);

        // Must come before restoreState and fetchData, because both use the callers and parsers
        // that setupApi creates around mBundle.
        setupApi();
        if (mHasSavedState) {
            restoreState();
        } else {
            fetchData();
        }

        // When the helper's consumeShouldOpen returns true for this fragment, the settings screen
        // is launched as well as the data load started above.
        if (EnhancedAccountEdmFragmentUtil.consumeShouldOpen(this)) {
            EnhancedAccountEdmFragmentUtil.launchSettingsForResult(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A non-null saved Bundle becomes the shared mBundle and marks the state as restorable.
        // Otherwise a new empty Bundle is used. Both fields are set before the superclass call.
        if (savedInstanceState != null) {
            mBundle = savedInstanceState;
            mHasSavedState = true;
        } else {
            mBundle = new Bundle();
            mHasSavedState = false;
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // A successful fetch only makes the matching parser read the newest result from mBundle.
        // The parser's callback, set in setupApi, then updates the screen.
        if (caller.equals(mGetAccountEdmCaller)) {
            mGetAccountEdmParser.parseLast(mBundle);
        } else if (caller.equals(mUpdateEdmCaller)) {
            mUpdateEdmParser.parseLast(mBundle);
        }
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        e.printStackTrace();
        // A failed load shows the same fallback as a signed-out user in fetchData: the email
        // section and push row stay, the channel list and save block are hidden, and the device
        // status ticks are still updated.
        if (caller.equals(mGetAccountEdmCaller)) {
            mSectionEmailLayout.setVisibility(View.VISIBLE);
            mPreferenceTitleLayout.setVisibility(View.GONE);
            mChannelWrapperLayout.setVisibility(View.GONE);
            mChannelSaveLayout.setVisibility(View.GONE);
            mChangePushNotificationLayout.setVisibility(View.VISIBLE);
            isNotificationListVisibility = false;
            mNotificationClickArrow.setSelected(isNotificationListVisibility);
            mNotificationExpendListTopItem.setVisibility(View.GONE);
            updateGpsStatus();
            updatePushNotificationStatus();
            toggleView(false);
            setProgressBar(false);
        } else if (caller.equals(mUpdateEdmCaller)) {
            toggleView(false);
        }
        // Both failures end with the same generic error toast, even when the caller matches
        // neither field.
        ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
    }

    private void fetchData() {
        // The network call is made only when the OCC token is ready and the user is logged in.
        // Otherwise the fallback layout is set up at once and no request is sent.
        if (TokenUtils.getInstance().isOCCTokenReady() && HKTVLib.isLoggedIn()) {
            mGetAccountEdmCaller.fetch();
        } else {
            mSectionEmailLayout.setVisibility(View.VISIBLE);
            mPreferenceTitleLayout.setVisibility(View.GONE);
            mChannelWrapperLayout.setVisibility(View.GONE);
            mChannelSaveLayout.setVisibility(View.GONE);
            mChangePushNotificationLayout.setVisibility(View.VISIBLE);
            isNotificationListVisibility = false;
            mNotificationClickArrow.setSelected(isNotificationListVisibility);
            mNotificationExpendListTopItem.setVisibility(View.GONE);
            updateGpsStatus();
            updatePushNotificationStatus();
            toggleView(false);
        }
    }

    private void restoreState() {
        // When parseAll cannot rebuild the data from the saved Bundle, it returns false and the
        // data is fetched again. When it succeeds, the parser's onSuccess callback fills the
        // screen without a request.
        if (!mGetAccountEdmParser.parseAll(mBundle)) {
            fetchData();
        }
    }

    /**
     * Pushes a web view fragment onto the logon container with slide animations. The overload
     * below also passes the terms page flag through to UniversalWebViewFragment.
     */
    private void startWebView(int id_of_HelloWorld, String urlToHelloWorld, String titleToShow, String gaPingExtraDisplayID) {
        UniversalWebViewFragment fragment = new UniversalWebViewFragment(id_of_HelloWorld, urlToHelloWorld, titleToShow, gaPingExtraDisplayID);
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    private void startWebView(boolean isTermAndConditionPage, int id_of_HelloWorld, String urlToHelloWorld, String titleToShow, String gaPingExtraDisplayID) {
        UniversalWebViewFragment fragment = new UniversalWebViewFragment(isTermAndConditionPage, id_of_HelloWorld, urlToHelloWorld, titleToShow, gaPingExtraDisplayID);
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    /**
     * Fills one cell's name, detail and icon. The splitter is hidden only when i is 0. i is the
     * index in the whole channel list, so if the first channel is a notification type, the first
     * regular cell, at index 1, shows a splitter.
     */
    private void setIconAndText(AccountEdm.SubscriptionChannel ci, ImageView mIvIcon, HKTVTextView mTvName, HKTVTextView mTvDetail, View mvSplitter, int i) {
        // A null description or detail leaves the text from the inflated layout unchanged.
        if (ci.description != null) {
            mTvName.setText(ci.description);
        }
        if (ci.detail != null) {
            mTvDetail.setText(ci.detail);
        }

        // Determine the visibility of the splitter
        mvSplitter.setVisibility(i != 0 ? View.VISIBLE : View.GONE);

        // Set the icon
        switch (ci.name) {
            // Names must match these strings exactly, case included. Any other name falls to
            // default, which hides the icon.
            case "email":
                mIvIcon.setVisibility(View.VISIBLE);
                mIvIcon.setImageResource(R.drawable.ic_email);
                break;
            case "promotion":
                mIvIcon.setVisibility(View.VISIBLE);
                mIvIcon.setImageResource(R.drawable.ic_enhanced_edm_promotion_2018);
                break;
            case "leaflet":
                mIvIcon.setVisibility(View.VISIBLE);
                mIvIcon.setImageResource(R.drawable.ic_enhanced_edm_leaflet_2018);
                break;
            case "vipclub":
                mIvIcon.setVisibility(View.VISIBLE);
                mIvIcon.setImageResource(R.drawable.ic_enhanced_edm_vip_2018);
                break;
            case "supermarket":
                mIvIcon.setVisibility(View.VISIBLE);
                mIvIcon.setImageResource(R.drawable.ic_enhanced_edm_supermarket_2018);
                break;
            case "fashion":
                mIvIcon.setVisibility(View.VISIBLE);
                mIvIcon.setImageResource(R.drawable.ic_enhanced_edm_fashion_2018);
                break;
            case "gadgetsandelectronics":
                mIvIcon.setVisibility(View.VISIBLE);
                mIvIcon.setImageResource(R.drawable.ic_enhanced_edm_gadgets);
                break;
            case "personalcarenhealth":
                mIvIcon.setVisibility(View.VISIBLE);
                mIvIcon.setImageResource(R.drawable.ic_enhanced_edm_health_2018);
                break;
            case "beautynhealth":
                mIvIcon.setVisibility(View.VISIBLE);
                mIvIcon.setImageResource(R.drawable.ic_enhanced_edm_beauty_2018);
                break;
            case "mothernbaby":
                mIvIcon.setVisibility(View.VISIBLE);
                mIvIcon.setImageResource(R.drawable.ic_enhanced_edm_mother_2018);
                break;
            case "thirteenlandmarks":
                mIvIcon.setVisibility(View.VISIBLE);
                mIvIcon.setImageResource(R.drawable.ic_enhanced_edm_landmarks_2020);
                break;
            // The finance icon is set either way, but it is shown only when ENABLE_FINANCE_STREET
            // is on.
            case "finance":
                mIvIcon.setVisibility(HKTVmallHostConfig.ENABLE_FINANCE_STREET ? View.VISIBLE : View.GONE);
                mIvIcon.setImageResource(R.drawable.ic_enhanced_edm_finance_2018);
                break;
            case "homenfamily":
                mIvIcon.setVisibility(View.VISIBLE);
                mIvIcon.setImageResource(R.drawable.ic_enhanced_edm_homefamily_2018);
                break;
            case "toysnbooks":
                mIvIcon.setVisibility(View.VISIBLE);
                mIvIcon.setImageResource(R.drawable.ic_enhanced_edm_toys_2018);
                break;
            case "housewares":
                mIvIcon.setVisibility(View.VISIBLE);
                mIvIcon.setImageResource(R.drawable.ic_enhanced_edm_housewares_2018);
                break;
            case "pets":
                mIvIcon.setVisibility(View.VISIBLE);
                mIvIcon.setImageResource(R.drawable.ic_enhanced_edm_pets_2018);
                break;
            case "sportsntravel":
                mIvIcon.setVisibility(View.VISIBLE);
                mIvIcon.setImageResource(R.drawable.ic_enhanced_edm_sports_2018);
                break;
            case "macau":
                mIvIcon.setVisibility(View.VISIBLE);
                mIvIcon.setImageResource(R.drawable.ic_enhanced_edm_macau);
                break;
            case "whatsappchannel":
                mIvIcon.setVisibility(View.VISIBLE);
                mIvIcon.setImageResource(R.drawable.ic_enhanced_edm_whatsapps);
                break;
            case "callservice":
                mIvIcon.setVisibility(View.VISIBLE);
                mIvIcon.setImageResource(R.drawable.ic_enhanced_edm_phone);
                break;
            default:
                mIvIcon.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Starts the loading state, builds the channel string and language value, and sends them. The
     * update parser callback then reloads the data or ends the loading state.
     */
    private void submitSetting() {

        toggleView(true);

        String channels = "";

        // Builds name:value pairs joined by colons, in the map's iteration order. For example
        // {email=true, pets=false} gives "email:true:pets:false" or "pets:false:email:true".
        for (String ci : mChannelSelectedMap.keySet()) {
            if (!StringUtils.isNullOrEmpty(channels)) {
                channels += ":";
            }

            // Boolean.toString already gives "true" or "false", so toLowerCase leaves it
            // unchanged. Each value in the map must be non-null for this call.
            channels += String.format("%s:%s", ci, (mChannelSelectedMap.get(ci)).toString().toLowerCase());
        }

        String mLand = "";

        Set<String> set = mLanguageSelectedMap.keySet();
        Iterator<String> itr = set.iterator();

        // Only the last key survives the loop. An empty map leaves mLand at its starting value,
        // and with several keys the one kept depends on HashMap order.
        while (itr.hasNext()) {
            mLand = itr.next();
        }

        // The boolean true is sent as the third argument together with the language and channel
        // string. The reply comes back through onSuccess or onFailure.
        mUpdateEdmCaller.fetch(mLand, channels,true);


        // Resets the arrow and flag to collapsed. The list's own visibility is set again when
        // fetchData rebuilds the screen after a successful save.
        mNotificationClickArrow.setSelected(false);
        isNotificationListVisibility = false;
    }

    /**
     * INVISIBLE keeps the scroll view's space in the layout while loading, so the screen does not
     * jump when the content comes back.
     */
    private void toggleView(boolean isLoading) {
        if (isLoading) {
            setProgressBar(true);
            mScrollView.setVisibility(View.INVISIBLE);
        } else {
            setProgressBar(false);
            mScrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds both channel lists from the parsed data. A reply that arrives after the fragment is
     * detached returns early, before getActivity() is used for the inflater.
     */
    private void updateData(final AccountEdm ae) {
        if (!isAdded()){
            return;
        }
        toggleView(false);

        mScrollView.setVisibility(View.VISIBLE);
        // Both containers and both maps are emptied first, so fetching again after a save replaces
        // the cells instead of adding to them.
        mChannelWrapperLayout.removeAllViews();
        mChannelWrapperLayoutNotification.removeAllViews();

        mChannelSelectedMap.clear();
        mChannelUiMap.clear();

        LayoutInflater layoutInflater = getActivity().getLayoutInflater();

        // With no channels, the channel section, save block and preference title are hidden, and
        // the flag and arrow are set to expanded.
        if (ae.channels == null || ae.channels.size() == 0) {
            mChannelWrapperLayout.setVisibility(View.GONE);
            mChannelSaveLayout.setVisibility(View.GONE);
            mPreferenceTitleLayout.setVisibility(View.GONE);
            isNotificationListVisibility  = true;
            mNotificationClickArrow.setSelected(isNotificationListVisibility);
        } else {
            mSectionEmailLayout.setVisibility(View.VISIBLE);
            mChannelWrapperLayout.setVisibility(View.VISIBLE);
            mChannelSaveLayout.setVisibility(View.VISIBLE);

            mChannelWrapperLayout.removeAllViews();
            mChannelWrapperLayoutNotification.removeAllViews();

            for (int i = 0; i < ae.channels.size(); i++) {
                final AccountEdm.SubscriptionChannel ci = ae.channels.get(i);

                // Channels whose type is "NOTIFICATION", in any case, go into the notification
                // list. Every other type, null included, becomes a regular channel cell.
                if (ci.type != null && ci.type.equalsIgnoreCase("NOTIFICATION")) {
                    View mLayout = layoutInflater.inflate(R.layout.element_enhanced_account_edm_notification_cell, mChannelWrapperLayoutNotification, false);

                    final View mllLayout = mLayout.findViewById(R.id.llLayout);
                    View mvSplitter = mLayout.findViewById(R.id.vSplitter);


                    ImageView mIvIcon = (ImageView) mLayout.findViewById(R.id.ivIcon);
                    HKTVTextView mTvName = (HKTVTextView) mLayout.findViewById(R.id.tvName);
                    HKTVTextView mTvDetail = (HKTVTextView) mLayout.findViewById(R.id.tvDetail);

                    // Passes the overall index i, not a position within this list, so the splitter
                    // rule counts every channel.
                    setIconAndText(ci, mIvIcon, mTvName, mTvDetail, mvSplitter, i);

                    mllLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The new state is the opposite of what the cell shows now. It is
                            // written to the map first, then the cell's Runnable copies it back to
                            // the cell, so the map and the cell agree.
                            boolean isSelected = !mllLayout.isSelected();
                            mChannelSelectedMap.put(ci.name, isSelected);

                            if (mChannelUiMap.containsKey(ci.name)) {
                                Runnable run = mChannelUiMap.get(ci.name);
                                run.run();
                            }

                        }
                    });

                    mChannelWrapperLayoutNotification.addView(mLayout);

                    // The server's value seeds the map. If two channels share a name, the later
                    // one overwrites both this entry and the Runnable below, so only the later
                    // cell is refreshed.
                    mChannelSelectedMap.put(ci.name, ci.selected);


                    // Reads the map instead of capturing a value, so the same Runnable serves both
                    // the first render and every later click. A missing key shows the cell
                    // unselected.
                    mChannelUiMap.put(ci.name, new Runnable() {
                        @Override
                        public void run() {
                            boolean mIsSelected = mChannelSelectedMap.containsKey(ci.name) ? mChannelSelectedMap.get(ci.name) : false;
                            mllLayout.setSelected(mIsSelected);
                        }
                    });
                } else {
                    View mLayout = layoutInflater.inflate(R.layout.element_enhanced_account_edm_channel_cell, mChannelWrapperLayout, false);

                    final View mllLayout = mLayout.findViewById(R.id.llLayout);
                    View mvSplitter = mLayout.findViewById(R.id.vSplitter);
                    View mvTag = mLayout.findViewById(R.id.vTag);

                    ImageView mIvIcon = (ImageView) mLayout.findViewById(R.id.ivIcon);
                    HKTVTextView mTvName = (HKTVTextView) mLayout.findViewById(R.id.tvName);
                    HKTVTextView mTvDetail = (HKTVTextView) mLayout.findViewById(R.id.tvDetail);

                    // A color without a leading "#" gets one, so "FF0000" becomes "#FF0000". The
                    // color is applied only when ColorUtils accepts the code, and a parse error is
                    // only printed.
                    String mBarColorCode = ci.barColorCode;

                    if (!mBarColorCode.startsWith("#")) {
                        mBarColorCode = String.format("#%s", ci.barColorCode);
                    }

                    if (ColorUtils.isColorCode(mBarColorCode)) {
                        try {
                            mvTag.setBackgroundColor(Color.parseColor(mBarColorCode));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // The text color follows the same rule as the bar color, but is applied to the
                    // name text.
                    String mTextColorCode = ci.textColorCode;

                    if (!mTextColorCode.startsWith("#")) {
                        mTextColorCode = String.format("#%s", ci.textColorCode);
                    }

                    if (ColorUtils.isColorCode(mTextColorCode)) {
                        try {
                            mTvName.setTextColor(Color.parseColor(mTextColorCode));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    setIconAndText(ci, mIvIcon, mTvName, mTvDetail, mvSplitter, i);

                    mllLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            boolean isSelected = !mllLayout.isSelected();
                            mChannelSelectedMap.put(ci.name, isSelected);

                            if (mChannelUiMap.containsKey(ci.name)) {
                                Runnable run = mChannelUiMap.get(ci.name);
                                run.run();
                            }
                        }
                    });

                    mChannelWrapperLayout.addView(mLayout);

                    mChannelSelectedMap.put(ci.name, ci.selected);

                    mChannelUiMap.put(ci.name, new Runnable() {
                        @Override
                        public void run() {
                            boolean mIsSelected = mChannelSelectedMap.containsKey(ci.name) ? mChannelSelectedMap.get(ci.name) : false;
                            mllLayout.setSelected(mIsSelected);
                        }
                    });

                    // Each regular channel hides the notification list and its top row, so the
                    // notification section starts collapsed after a load.
                    mChannelWrapperLayoutNotification.setVisibility(View.GONE);
                    mNotificationExpendListTopItem.setVisibility(View.GONE);
                }
            }
        }

        // Runs every Runnable once so each cell first shows its seeded state. The keys are copied
        // into a list first, and the run order does not matter because each Runnable touches only
        // its own cell.
        ArrayList<String> mKeys = new ArrayList<String>(mChannelUiMap.keySet());
        for (String mKey : mKeys) {
            Runnable run = mChannelUiMap.get(mKey);
            run.run();
        }
    }

    /**
     * Rebuilds the widget's text so each link opens through CustomerTextClick instead of the
     * default URL handling. Nothing changes when the current text is not Spannable.
     */
    public void setTextHyperLinkListener(FragmentActivity fragment, TextView textWidget, Spanned removedUrlBufferText) {
        CharSequence currentText = textWidget.getText();
        if (currentText instanceof Spannable) {
            // Span positions come from the passed Spanned and are applied to a copy of the
            // widget's text. This relies on the two holding the same characters, as they do when
            // called from onCreateView.
            URLSpan[] spans = removedUrlBufferText.getSpans(0, currentText.length(), URLSpan.class);
            SpannableStringBuilder spBuilder = new SpannableStringBuilder(currentText);
            // clearSpans removes every span, so any styling from the HTML is dropped along with
            // the URL spans, and only the new click spans are added back.
            spBuilder.clearSpans();
            for (URLSpan span : spans) {
                spBuilder.setSpan(new CustomerTextClick(fragment, span.getURL()), removedUrlBufferText.getSpanStart(span), removedUrlBufferText.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textWidget.setText(spBuilder);
        }
    }

    private class CustomerTextClick extends ClickableSpan {
        private String url;
        private FragmentActivity fragment;
        public CustomerTextClick(FragmentActivity fragment, String url) {
            this.fragment = fragment;
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            switch (url) {
                case "link://terms":
                    // This local url hides the field for the rest of the case. A non-empty URL
                    // from the host config opens the terms-mode web view; null or empty falls back
                    // to the WEBVIEW_PRIVACY value itself.
                    String url = HKTVLibHostConfig.getNewWebViewUrl(HKTVmallHostConfig.WEBVIEW_PRIVACY);
                    if (url != null && !url.isEmpty()) {
                        startWebView(true, 200, url,
                                getSafeString(R.string.more_menu_list_privacy), "privacy_policy");
                    }
                    else {
                        startWebView(200, HKTVmallHostConfig.WEBVIEW_PRIVACY,
                                getSafeString(R.string.more_menu_list_privacy), "privacy_policy");
                    }
                    break;
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Keeps the link color from the superclass and turns off only the underline.
            ds.setUnderlineText(false);
        }
    }

    /**
     * Creates both callers around the shared mBundle with this fragment as their callback, then
     * the two parsers whose callbacks update the screen. Must run before any fetch or restore.
     */
    public void setupApi() {
        mGetAccountEdmCaller = new GetAccountEdmCaller(mBundle);
        mGetAccountEdmCaller.setCallerCallback(this);

        mUpdateEdmCaller = new UpdateEdmCaller(mBundle);
        mUpdateEdmCaller.setCallerCallback(this);

        mGetAccountEdmParser = new GetAccountEdmParser();
        // On parsed data, the channel cells are rebuilt first, then the GPS and push ticks are
        // updated from the device.
        mGetAccountEdmParser.setCallback(new GetAccountEdmParser.Callback() {
            @Override
            public void onSuccess(AccountEdm ae) {
                updateData(ae);
                updateGpsStatus();
                updatePushNotificationStatus();
            }

            // Only the progress bar is hidden here. The scroll view keeps whatever visibility it
            // had.
            @Override
            public void onFailure(Exception e) {
                setProgressBar(false);
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }
        });

        mUpdateEdmParser = new UpdateEdmParser();
        mUpdateEdmParser.setCallback(new UpdateEdmParser.Callback() {
            @Override
            public void onSuccess() {
                // After a save, fetchData reloads from the server, so the cells show the stored
                // values and not only the local map.
                fetchData();
                ToastUtils.showLong(getSafeString(R.string.account_edm_saved));
            }

            @Override
            public void onFailure(Exception e) {
                // Ends the loading state and keeps the user's unsaved selections in place.
                toggleView(false);
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }
        });
    }

    /**
     * The tick is selected only when both coarse and fine location permissions are granted. Having
     * one alone shows it unselected. As in updateData, a reply that comes after the fragment has
     * left does nothing, because getActivity() is used below.
     */
    private void updateGpsStatus() {
        if (!isAdded()) {
            return;
        }
        mGpsStatus.setVisibility(View.VISIBLE);

        PackageManager mPackageManager = getActivity().getPackageManager();
        int grantedAccessCoarseLocation = mPackageManager.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, getActivity().getPackageName());
        int grantedAccessFineLocation = mPackageManager.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, getActivity().getPackageName());

        if (grantedAccessCoarseLocation == PackageManager.PERMISSION_GRANTED && grantedAccessFineLocation == PackageManager.PERMISSION_GRANTED) {
            mGpsStatus.setSelected(true);

        } else {
            mGpsStatus.setSelected(false);
        }
        mGpsBlock.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the push tick as selected exactly when notifications are enabled for the app. Like the
     * GPS tick, it returns at once when the fragment is not attached.
     */
    private void updatePushNotificationStatus() {
        if (!isAdded()) {
            return;
        }
        mPushNotificationStatus.setVisibility(View.VISIBLE);

        // NotificationManagerCompat reports the app-level setting, so this reads the whole app's
        // state, not one channel's.
        if (NotificationManagerCompat.from(getActivity()).areNotificationsEnabled()) {
            // Enabled
            mPushNotificationStatus.setSelected(true);
        } else {
            mPushNotificationStatus.setSelected(false);
        }
    }
}
