/*
 * Shows a tabbed message-centre screen whose tabs come from a fetched list of message types, with
 * a banner above the pager that is fetched again for each selected type. onCreateView binds the
 * views, shows the spinner and calls setupAPI, which builds two callers sharing one Bundle and
 * starts the message-type fetch. The HKTVCaller callback sends each finished caller to its parser.
 * A successful type list is filtered, the first code becomes the current one, and setUpPageUI
 * builds the pager, the tabs and the banner size, then requests the first banner. Selecting a tab
 * restyles the tabs, refetches the banner for the new type and tells the cached page fragment that
 * it is being shown.
 */
package com.talterio.android.hktvmall.ui.fragments.messagecenterRevamp;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.hss.MessageTypeCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMabsBannerCaller;
import com.talterio.android.hktvlib.bg.dto.occ.GetMabsBannerDto;
import com.talterio.android.hktvlib.bg.enums.MabsBannerEnum;
import com.talterio.android.hktvlib.bg.objects.hss.Message;
import com.talterio.android.hktvlib.bg.objects.hss.MessageSummaries;
import com.talterio.android.hktvlib.bg.objects.hss.MessageTypes;
import com.talterio.android.hktvlib.bg.objects.hss.MessageTypes.MessageType;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.parser.hss.MessageTypeParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetMabsBannerParser;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageLoader;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import java.util.ArrayList;
import java.util.HashMap;

import androidx.legacy.app.FragmentPagerAdapter;

import com.facebook.imagepipeline.image.ImageInfo;

public class MessageCentreNotificationTabDirectoryFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback, HKTVmallEvent.Listener {
    /**
     * Message-type code that makes the adapter build the details page instead of a per-type page,
     * compared ignoring case; in setUpPageUI it also maps the screen-view name to "unread".
     */
    public static final String UNREAD_MESSAGE = "all_message";

    @BindView(R.id.ivMabsBanner)
    SimpleDraweeView ivMabsBanner;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.vpMessageCenter)
    ViewPager vpMessageCenter;
    @BindView(R.id.rlMain)
    RelativeLayout rlMain;
    @BindView(R.id.llEmpty)
    LinearLayout llEmpty;
    @BindView(R.id.llNormalView)
    LinearLayout llNormalView;
    @BindView(R.id.mLoadingPB)
    ProgressBar mLoadingPB;

    /**
     * One Bundle is handed to both callers and later passed to both parsers' parseLast, so the
     * banner and message-type results are read from the same object.
     */
    Bundle mBundle;

    /**
     * Code of the tab treated as current: set to the first type's code after loading and updated
     * on each tab selection; used for the screen-view and banner-click GA names.
     */
    private String mCurrentMessageCode;
    /**
     * Outer receiver for drawn-message and clear-red-dot events forwarded from the page fragments;
     * while it is null those events are dropped.
     */
    private Listener mListener;
    private GetMabsBannerCaller getMabsBannerCaller;
    private GetMabsBannerParser getMabsBannerParser;
    /**
     * Last banner parsed successfully; null until the first banner arrives.
     */
    private GetMabsBannerDto.MabsBanner mabsBanner;
    private ViewPagerAdapter mAdapter;
    /**
     * Banner design size in pixels; only the ratio is used, because the view height is scaled from
     * its measured width.
     */
    private final int bannerHeight = 324;
    private final int bannerWidth = 1431;

    private MessageTypeCaller mMessageTypeCaller;
    private MessageTypeParser mMessageTypeParser;
    /**
     * Filtered types, one per tab in order; the adapter holds this same list object, so tab
     * position i maps to messageTypes.get(i).
     */
    private ArrayList<MessageType> messageTypes = new ArrayList<>();

    public MessageCentreNotificationTabDirectoryFragment() {
        //Do nothing
    }

    /**
     * Binding a click handler makes the empty-state view clickable, so a tap on it does nothing
     * and does not reach views beneath it.
     */
    @OnClick(R.id.llEmpty)
    protected void emptyClick() {
    }

    /**
     * Sends a GA event named from the code plus "_banner", e.g. code "promo" gives "promo_banner",
     * under category message_center with label NA.
     */
    private void pingGABannerClick(String code) {
        StringBuilder sb = new StringBuilder("_banner");
        sb.insert(0, code);

        GTMUtils.gaEventBuilder(sb.toString()).setCategoryId("message_center").setLabelId("NA").ping(getActivity());
    }

    /**
     * Applies mabsBanner to the banner view by loading its image, wiring the click to its deeplink
     * and making the view visible; with no banner the view is removed from layout.
     */
    private void setMabsBanner() {
        if (mabsBanner != null) {
            ImageComponent imageComponent = mabsBanner.getImage();
            if (imageComponent != null) {
                String imageLink = OCCUtils.getImageLink(imageComponent.getUrl());
                String deeplink = mabsBanner.getClickThroughUrl();
                // An empty image link skips loading but the view is still made visible below; a
                // failed load hides it again through onImageFailed.
                if( !StringUtils.isNullOrEmpty(imageLink)) {
                    HKTVImageUtils.loadImage(imageLink, ivMabsBanner, new HKTVImageLoader.DraweeViewImageListener() {
                        @Override
                        public void onImageLoaded(String s, ImageInfo imageInfo) {
                        }

                        @Override
                        public void onImageFailed(String s) {
                            ivMabsBanner.setVisibility(View.GONE);
                        }
                    });
                }

                // The deeplink is captured when this listener is set, while the GA name uses
                // mCurrentMessageCode as it is at click time.
                ivMabsBanner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The click can arrive after the fragment is detached; without an activity
                        // the deeplink cannot be executed.
                        if(getActivity() == null) {
                            return;
                        } else {
                            DeeplinkParser deeplinkParser = DeeplinkParser.Parse(deeplink);
                            DeeplinkExecutor.Create(getActivity(), deeplinkParser).setAllowExternalBrowser(true).execute();
                            pingGABannerClick(mCurrentMessageCode);
                        }
                    }
                });
            }
            // Shown even when the banner has no image; this also undoes the INVISIBLE set by
            // onTabUnselected once the new tab's banner arrives.
            ivMabsBanner.setVisibility(View.VISIBLE);
        } else {
            ivMabsBanner.setVisibility(View.GONE);
        }
    }

    /**
     * after got all data -> set up page ui
     */
    private void setUpPageUI() {
        // Runs from the parser callback, which can arrive after the fragment is detached; nothing
        // is built in that case.
        if(getActivity() == null) {
            return;
        } else {
            // Order matters: the pager needs its adapter before setupMessageTypeTabs creates tabs
            // from it, and the banner fetch in setupBannerAspectRatio reads messageTypes.get(0),
            // which the parser callback has already checked exists.
            updateViewVisibility(true);
            setupViewPager();
            setupMessageTypeTabs();
            setupBannerAspectRatio();

            // The screen-view name is the current code, except that the unread code maps to
            // "unread"; e.g. "ALL_MESSAGE" also gives "unread" because the match ignores case.
            if(!StringUtils.isNullOrEmpty(mCurrentMessageCode)){
                if(mCurrentMessageCode.equalsIgnoreCase(UNREAD_MESSAGE))
                    GTMUtils.screenViewEventBuilder("unread").ping(getActivity());
                else
                    GTMUtils.screenViewEventBuilder(mCurrentMessageCode).ping(getActivity());
            }

        }

    }

    /**
     * Builds both caller and parser pairs, registers this fragment as the callers' callback and
     * starts only the message-type fetch; the banner fetch waits until the tabs exist.
     */
    private void setupAPI() {
        mBundle = new Bundle();

        getMabsBannerCaller = new GetMabsBannerCaller(mBundle);
        getMabsBannerCaller.setCallerCallback(this);
        getMabsBannerParser = new GetMabsBannerParser();
        // Banner results update mabsBanner and redraw the banner; a parse failure hides the banner
        // without touching the tabs.
        getMabsBannerParser.setCallback(new GetMabsBannerParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                ivMabsBanner.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(GetMabsBannerDto.MabsBanner mabsBanner) {
                MessageCentreNotificationTabDirectoryFragment.this.mabsBanner = mabsBanner;
                setMabsBanner();
            }
        });

        mMessageTypeCaller = new MessageTypeCaller(mBundle);
        mMessageTypeCaller.setCallerCallback(this);

        mMessageTypeParser = new MessageTypeParser();
        // A type-list parse failure shows the empty state and a toast, the same handling as a
        // failed call in onFailure.
        mMessageTypeParser.setCallback(new MessageTypeParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                updateViewVisibility(false);
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }

            @Override
            public void onSuccess(MessageTypes messageTypes) {
                // Only non-null entries with a non-empty name and code become tabs; a missing or
                // empty list goes straight to the empty state.
                if(messageTypes != null && messageTypes.getMessageTypes() != null && !messageTypes.getMessageTypes().isEmpty()) {
                    if(MessageCentreNotificationTabDirectoryFragment.this.messageTypes == null) {
                        MessageCentreNotificationTabDirectoryFragment.this.messageTypes = new ArrayList<MessageType>();
                    }
                    MessageCentreNotificationTabDirectoryFragment.this.messageTypes.clear();
                    for(MessageType messageType : messageTypes.getMessageTypes()){
                        if(messageType != null && !StringUtils.isNullOrEmpty(messageType.getName()) && !StringUtils.isNullOrEmpty(messageType.getCode())) {
                            // The filtered entries replace any previously loaded ones, so a
                            // repeated successful fetch does not add duplicate tabs.
                            MessageCentreNotificationTabDirectoryFragment.this.messageTypes.add(messageType);
                        }
                    }

                    // If filtering removed every entry, the empty state is shown instead of
                    // building a pager with no pages.
                    if(MessageCentreNotificationTabDirectoryFragment.this.messageTypes != null && !MessageCentreNotificationTabDirectoryFragment.this.messageTypes.isEmpty() && MessageCentreNotificationTabDirectoryFragment.this.messageTypes.get(0) != null){
                        mCurrentMessageCode = MessageCentreNotificationTabDirectoryFragment.this.messageTypes.get(0).getCode();
                        setUpPageUI();
                    } else {
                        updateViewVisibility(false);
                    }
                }
                else {
                    updateViewVisibility(false);
                }
            }
        });

        if(mMessageTypeCaller != null){
            mMessageTypeCaller.fetch();
        }
    }

    /**
     * Posted so it runs after layout, when getWidth returns the measured width; run earlier, the
     * width could be 0 and the banner would get height 0.
     */
    private void setupBannerAspectRatio() {
        ivMabsBanner.post(new Runnable() {
            @Override
            public void run() {
                int width = ivMabsBanner.getWidth();
                ViewGroup.LayoutParams imageLayoutParams = ivMabsBanner.getLayoutParams();
                // Integer math keeps the 1431:324 ratio, e.g. a width of 1080 gives 1080 * 324 /
                // 1431 = 244 after truncation.
                int computedHeight = width * bannerHeight / bannerWidth;
                imageLayoutParams.height = computedHeight;
                ivMabsBanner.requestLayout();

                // First banner request, made for the first tab; later requests come from tab
                // selection.
                getMabsBannerCaller.fetch(MabsBannerEnum.HSS_MABS_BANNER_PREFIX.getZoneName(messageTypes.get(0).getCode()));
            }
        });
    }

    /**
     * Replaces each tab's default view with the custom layout and sets its title from the type at
     * the same index; tab 0 gets the selected background and white text here, because the
     * selection listener is only added after the tabs are created.
     */
    private void setupCustomTabView(){
        ArrayList<MessageType> messageTypes = this.messageTypes;
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if(tab != null){
                tab.setCustomView(R.layout.view_message_centre_v2_tab);
                if(messageTypes != null && i<messageTypes.size() && messageTypes.get(i) != null){
                    View customView = tab.getCustomView();
                    if(customView != null){

                        TextView tvTabTitle = customView.findViewById(R.id.tvTabTitle);

                        if(tvTabTitle != null){

                            String messageTypeName = messageTypes.get(i).getName();

                            if(!StringUtils.isNullOrEmpty(messageTypeName)){
                                tvTabTitle.setText(messageTypeName);
                            }
                            if(i == 0) {
                                customView.setBackground(getResources().getDrawable(R.drawable.message_center_notification_tab_select));
                                tvTabTitle.setTextColor(Color.WHITE);
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * setupWithViewPager rebuilds the tabs from the adapter, so the custom views must be applied
     * after it, and the listener is attached last.
     */
    private void setupMessageTypeTabs(){
        tabLayout.setupWithViewPager(vpMessageCenter);
        setupCustomTabView();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(tab == null) return;
                View customView = tab.getCustomView();
                if(customView != null && getResources() != null){
                    customView.setBackground(getResources().getDrawable(R.drawable.message_center_notification_tab_select));
                    TextView tvTabTitle = customView.findViewById(R.id.tvTabTitle);

                    if(tvTabTitle != null){
                        tvTabTitle.setTextColor(Color.WHITE);
                    }

                    // Each selection requests the banner zone for that tab's code; an empty or
                    // null code is passed on as an empty string.
                    if(getMabsBannerCaller != null && messageTypes != null && tab.getPosition() < messageTypes.size() && messageTypes.get(tab.getPosition()) != null){

                        String currentCode = !StringUtils.isNullOrEmpty(messageTypes.get(tab.getPosition()).getCode()) ? messageTypes.get(tab.getPosition()).getCode() : "";
                        getMabsBannerCaller.fetch(MabsBannerEnum.HSS_MABS_BANNER_PREFIX.getZoneName(currentCode));
                    }

                    // Only fragments already stored by the adapter's getItem receive the show
                    // notice; a position not yet created is skipped.
                    if(mAdapter != null){
                        mAdapter.notifyFragmentOnWillShow(tab.getPosition());
                    }

                    if(messageTypes != null && messageTypes.size() > tab.getPosition() && messageTypes.get(tab.getPosition()) != null) {
                        mCurrentMessageCode = messageTypes.get(tab.getPosition()).getCode();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if(tab == null) return;
                View customView = tab.getCustomView();
                if(customView != null && getResources() != null){
                    customView.setBackground(getResources().getDrawable(R.drawable.message_center_notification_tab_not_select));
                    TextView tvTabTitle = customView.findViewById(R.id.tvTabTitle);

                    if(tvTabTitle != null){
                        tvTabTitle.setTextColor(Color.parseColor("#222222"));
                    }

                    // The old banner is hidden but keeps its space, so the layout below does not
                    // shift before setMabsBanner shows the next banner.
                    ivMabsBanner.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * The child fragment manager ties the page fragments to this fragment; the adapter listener
     * forwards drawn-message and red-dot events to mListener and handles more-clicks itself.
     */
    private void setupViewPager(){
        mAdapter = new ViewPagerAdapter(getChildFragmentManager(), messageTypes);
        mAdapter.setListener(new ViewPagerAdapter.Listener() {
            @Override
            public void onClearRedDot() {
                if(mListener != null) {
                    mListener.onClearRedDot();
                }
            }

            @Override
            public void onViewDraw(Message message) {
                if(mListener != null) {
                    mListener.onViewDraw(message);
                }
            }

            // Switches the pager to the tab whose code matches the summary's type, ignoring case;
            // e.g. type "promo" with tabs [all_message, PROMO] selects index 1.
            @Override
            public void onMoreClick(MessageSummaries.MessageSummary summary) {
                // find matched message type
                String targetCode = summary.getMessageType();
                int index = -1;
                for (int i = 0; i < messageTypes.size(); i++) {
                    if (messageTypes.get(i) != null) {
                        String code = messageTypes.get(i).getCode();

                        if (!StringUtils.isNullOrEmpty(code)
                                && targetCode != null
                                && targetCode.equalsIgnoreCase(code)) {
                            index = i;
                            break;
                        }
                    }
                }
                // When no code matches, index stays -1 and is passed to setCurrentItem as it is.
                vpMessageCenter.setCurrentItem(index);
            }
        });

        vpMessageCenter.setAdapter(mAdapter);

    }

    /**
     * true shows the main content and hides the empty view, false does the reverse; either way the
     * loading spinner is hidden, so each end of the type fetch stops the loading state.
     */
    private void updateViewVisibility(boolean isHavePage) {
        if (rlMain != null) {
            rlMain.setVisibility(isHavePage ? View.VISIBLE : View.GONE);
        }

        if (llEmpty != null) {
            llEmpty.setVisibility(isHavePage ? View.GONE : View.VISIBLE);
        }

        setProgressBar(false);
    }

    @Override
    public String getGAScreenName() {
        return "your_message";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_center_revamp_v2_new, container, false);
        ButterKnife.bind(this, view);
        // The spinner stays up until updateViewVisibility runs on success or failure of the type
        // fetch.
        setProgressBar(true);
        setupAPI();
        return view;
    }

    /**
     * Callers are told apart by identity; the matching parser reads the shared bundle and reports
     * through the callbacks set in setupAPI.
     */
    @Override
    public void onSuccess(HKTVCaller caller) {
        if(caller == null)
            return;
        if(caller.equals(getMabsBannerCaller)) {
            if (getMabsBannerParser != null){
                getMabsBannerParser.parseLast(mBundle);
            }
        } else if(caller.equals(mMessageTypeCaller)){
            if(mMessageTypeParser != null){
                mMessageTypeParser.parseLast(mBundle);
            }
        }
    }

    /**
     * A failed banner call only hides the banner; a failed type-list call shows the empty state
     * and a toast.
     */
    @Override
    public void onFailure(HKTVCaller caller, Exception e) {

        if(caller == null)
            return;
        if(caller.equals(getMabsBannerCaller)){
            ivMabsBanner.setVisibility(View.GONE);
        } else if(caller.equals(mMessageTypeCaller)){
            updateViewVisibility(false);
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
        }
    }

    @Override
    public void onHKTVMallEvent(int id) {

    }

    /**
     * Stops an animated banner image while hidden, and onWillShow restarts it; each getter is
     * checked because the controller or its animatable can be absent, e.g. before any image has
     * loaded.
     */
    @Override
    public void onWillHide() {
        super.onWillHide();
        if (ivMabsBanner != null && ivMabsBanner.getController() != null && ivMabsBanner.getController().getAnimatable() != null) {
            ivMabsBanner.getController().getAnimatable().stop();
        }
    }

    @Override
    public void onWillShow() {
        super.onWillShow();
        if (ivMabsBanner != null && ivMabsBanner.getController() != null && ivMabsBanner.getController().getAnimatable() != null) {
            ivMabsBanner.getController().getAnimatable().start();
        }
        // Logs a screen view under getGAScreenName each time the fragment is shown, separate from
        // the per-tab names sent in setUpPageUI.
        GTMUtils.screenViewEventBuilder(getGAScreenName()).ping(getActivity());
    }

    /**
     * Events from the pages that arrive before this is set are dropped, since each forwarder
     * checks mListener for null.
     */
    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Drives the bound ProgressBar; the null check covers calls made before the views are bound.
     */
    @Override
    protected void setProgressBar(boolean isActive) {
        if (mLoadingPB != null) {
            mLoadingPB.setVisibility(isActive ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Receiver for events relayed up from the page fragments through the adapter.
     */
    public interface Listener {
        void onViewDraw(Message message);
        void onClearRedDot();
    }

    /**
     * Pages for the pager: one per MessageType, where the unread code gives a details fragment and
     * any other code gives a per-type fragment built with that type.
     */
    static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final ArrayList<MessageType> messageTypeList;
        /**
         * Maps each position to the fragment made by getItem; the first fragment stored for a
         * position is kept, and notifyFragmentOnWillShow reads from it.
         */
        private final HashMap<Integer, HKTVFragment> mFragmentHashMap = new HashMap<>();
        private Listener mListener;

        public ViewPagerAdapter(FragmentManager fm, ArrayList<MessageType> messageTypes) {
            super(fm);
            messageTypeList = messageTypes;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages.
            return messageTypeList == null ? 0 : messageTypeList.size();
        }

        /**
         * FragmentPagerAdapter calls this only when it has no fragment for the position yet; each
         * entry needs a non-null code, which the parser filter ensures, and positions out of range
         * return null.
         */
        @Override
        public Fragment getItem(final int position) {
            if (messageTypeList != null && position >= 0 && position < messageTypeList.size()) {
                MessageType currMessageType = messageTypeList.get(position);
                if (currMessageType.getCode().equalsIgnoreCase(UNREAD_MESSAGE)) {
                    MessageCentreNotificationDetailsFragment fragment = MessageCentreNotificationDetailsFragment.newInstance();
                    if(mFragmentHashMap != null && !mFragmentHashMap.containsKey(position)){
                        mFragmentHashMap.put(position, fragment);
                    }
                    // Details pages forward all three events, while per-type pages below forward
                    // only drawn-message and red-dot.
                    fragment.setListener(new MessageCentreNotificationDetailsFragment.Listener() {
                        @Override
                        public void onViewDraw(Message message) {
                            if(mListener != null) {
                                mListener.onViewDraw(message);
                            }
                        }

                        @Override
                        public void onClearRedDot() {
                            if(mListener != null) {
                                mListener.onClearRedDot();
                            }
                        }

                        @Override
                        public void onMoreClick(MessageSummaries.MessageSummary messageSummary) {
                            if(mListener != null){
                                mListener.onMoreClick(messageSummary);
                            }
                        }
                    });
                    return fragment;
                } else {
                    MessageCentreNotificationOtherTabsFragment fragment = MessageCentreNotificationOtherTabsFragment.newInstance(currMessageType);
                    if(mFragmentHashMap != null && !mFragmentHashMap.containsKey(position)){
                        mFragmentHashMap.put(position, fragment);
                    }
                    fragment.setListener(new MessageCentreNotificationOtherTabsFragment.Listener() {
                        @Override
                        public void onViewDraw(Message message) {
                            if(mListener != null) {
                                mListener.onViewDraw(message);
                            }
                        }

                        @Override
                        public void onClearRedDot() {
                            if(mListener != null) {
                                mListener.onClearRedDot();
                            }
                        }
                    });
                    return fragment;
                }
            }
            return null;
        }
        public void setListener(Listener listener){
            mListener = listener;
        }

        /**
         * Does nothing for positions that getItem has not created yet.
         */
        public void notifyFragmentOnWillShow(int position) {
            if(mFragmentHashMap != null && Boolean.valueOf(mFragmentHashMap.containsKey(position)) && mFragmentHashMap.get(position) != null)
                mFragmentHashMap.get(position).onWillShow();
        }

        /**
         * onMoreClick is handled by the host fragment to switch tabs; the other two are relayed to
         * the host's own Listener.
         */
        public interface Listener {
            void onViewDraw(Message message);
            void onClearRedDot();

            void onMoreClick(MessageSummaries.MessageSummary messageSummary);
        }
    }

}
