/*
 * Shows a tabbed message center: when the user is logged in it builds one tab per valid message
 * category, pairs the tabs with a ViewPager of category pages, and moves a colored highlight bar
 * under the selected tab; otherwise it shows an empty view with a login button. On start it
 * fetches important messages and, if any come back, opens them in an overlay dialog. Message ids
 * read on the pages or in that dialog collect in two lists. These are sent in one read request
 * when the page pauses or hides, or when the dialog closes, and are emptied once that request
 * succeeds or fails. Both API callers share one Bundle, from which the parser matching the
 * finished caller reads its result, and later returns to the top or refresh events re-fetch the
 * unread count and rebuild the pages when it is positive.
 */
package com.talterio.android.hktvmall.ui.fragments.messagecenterRevamp;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.hss.MessagesCaller;
import com.talterio.android.hktvlib.bg.caller.hss.ReadMultiMessageCaller;
import com.talterio.android.hktvlib.bg.objects.hss.Message;
import com.talterio.android.hktvlib.bg.objects.hss.MessageCategory;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.parser.hss.MessagesParser;
import com.talterio.android.hktvlib.bg.parser.hss.ReadMulitMessageParser;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.adapters.MessageCenterRevampPagerAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.MessageCenterHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MessageCenterRevampCategoryView;

import java.util.ArrayList;
import java.util.List;

/**
 * Callers report back through CallerCallback, and HKTVmallEvent delivers refresh events through
 * Listener; the listener is added in initView and removed in onDestroy.
 */
public class MessageCenterRevampFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback, HKTVmallEvent.Listener {
    @BindView(R.id.rlNavigation)
    RelativeLayout rlNavigation;

    @BindView(R.id.vNavigationHighlight)
    View vNavigationHighlight;

    @BindView(R.id.vpMessageCenter)
    ViewPager vpMessageCenter;
    @BindDrawable(R.drawable.profile_menu_button)
    Drawable roundedLine;
    @BindColor(R.color.bright_red)
    int red;

    @BindView(R.id.llEmpty)
    LinearLayout llEmpty;

    @BindView(R.id.llNormalView)
    LinearLayout llNormalView;

    @BindView(R.id.btnLogin)
    Button btnLogin;

    /**
     * Index of the selected tab, used both as the position in categoryViews and as the ViewPager
     * page, so tabs and pages must stay in the same order.
     */
    int currentNavigationIndex = 0;
    MessagesCaller messagesCaller;
    MessagesParser messagesParser;
    ReadMulitMessageParser readMulitMessageParser;
    ReadMultiMessageCaller readMultiMessageCaller;

    /**
     * Category entries in tab order, with the All entry inserted at index 0 by createTabBarView;
     * the same list is handed to the pager adapter.
     */
    ArrayList<MessageCategory.MessageCategoryTypes> mCategoryTypes;
    ArrayList<MessageCenterRevampCategoryView> categoryViews;
    /**
     * Category codes whose tabs have been opened, always seeded with allCateCode; its size sets
     * the ViewPager offscreen page limit, so visited pages are kept alive.
     */
    ArrayList<String> createdCategory;
    /**
     * Ids of messages read on the category pages; the adapter writes into this same instance, so
     * it is cleared in place and only assigned in initView.
     */
    ArrayList<String> messageReadList;
    /**
     * Ids of unread important messages seen in the dialog, as strings; unlike messageReadList it
     * is replaced with a new list after each read request.
     */
    ArrayList<String> messageImportantReadList;
    MessageCenterRevampPagerAdapter messageCenterRevampPagerAdapter;
    String TAG = "MessageCenterRevampFragment";
    /**
     * Lets the first onTopmost call skip the count refresh and page rebuild that later calls
     * perform.
     */
    private boolean mFirstIn = true;
    /**
     * True from openImportantMessageDialog until the dialog's close listener runs; onWillShow uses
     * it to decide whether to re-attach the dialog.
     */
    private boolean mReShowImportantMSG = false;
    private Handler mHandler = new Handler();
    /**
     * Shared by both callers and handed to the important dialog; each parser reads the last result
     * from it through parseLast.
     */
    private Bundle mBundle;

    public MessageCenterRevampFragment(){
        super();
    }

    @Override
    public String getGAScreenName() {
        return null;
    }

    /**
     * Created on the first openImportantMessageDialog call and reused afterwards, including by
     * onWillShow; cleared in onDestroy.
     */
    MessageCenterImportantDetailFragment importantFragment;

    /**
     * Codes for the All tab and for the important-message fetch; allColorCode is passed as the All
     * tab's color.
     */
    String allCateCode = "all_message";
    String importnatCateCode = "important_message";
    String allColorCode = "125b54";




    /* *********************************************************************
    ** Inner Methods
    * ***********************************************************************
     */

    private void setContentMenu() {
        // Returns early when detached, since the handlers below need an Activity.
        Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        // The menu bar changes are posted to the UI thread; each handler is built with the
        // activity current when the runnable runs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(102, 208);

                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setDefaultActionHandlers(
                        new DefaultBackHandler(getActivity()),
                        new DefaultHomeHandler(getActivity()),
                        new DefaultCategoryDirectoryHandler(getActivity()),
                        new DefaultShowStoreDirectoryHandler(getActivity()),
                        new DefaultShowSearchPanelHandler(getActivity()),
                        new DefaultLiveChatHandler(getActivity()));
            }
        });
    }

    /**
     * Moves and sizes the highlight bar under the tab at currentNavigationIndex and marks only
     * that tab selected. Before the tab is laid out its width reads 0, so a one-shot global layout
     * listener calls this again once real sizes exist; meanwhile the bar gets width 0 at the tab's
     * current x. With no tabs, the bar gets width 0 and moves to x 0.
     */
    private void updateSectionIndicator() {
        int w = 0, x = 0;
        if (categoryViews!=null && !categoryViews.isEmpty()){
            MessageCenterRevampCategoryView view = categoryViews.get(currentNavigationIndex);
            if(view != null){
                w = view.getMeasuredWidth();
                // Falls back to getWidth when the measured width is not yet available.
                if (w == 0) {
                    w = view.getWidth();
                }
                if (w == 0) {
                    ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout(){
                            refreshSectionIndicator(); //Re-call the method to re-initialize everything using real values
                            //Remove the listener, else it will be called for ever
                            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    };

                    //The observer will execute the callback when the layout is ready
                    view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
                }

                x = (int)view.getX();
                // Clears every tab's selection and text color first so that only this view ends up
                // selected.
                resetSelected();
                view.setSelected(true);
                // The highlight background must be a GradientDrawable so its fill can take the
                // selected tab's color.
                GradientDrawable gradientDrawable = (GradientDrawable) vNavigationHighlight.getBackground();
                if(gradientDrawable != null){
                    gradientDrawable.setColor(view.getmColor());
                    vNavigationHighlight.setBackgroundDrawable(gradientDrawable);
                }
                view.setSelectedColor();
            }
        }

        ViewGroup.LayoutParams params = vNavigationHighlight.getLayoutParams();
        params.width = w;
        vNavigationHighlight.setLayoutParams(params);
        // Animates over 150 ms to the tab's x offset; the width above is applied at once without
        // animation.
        vNavigationHighlight.animate().setDuration(150).translationX(x);
    }

    /**
     * Must run after ButterKnife.bind, since it touches bound views. Callers and the menu bar are
     * set up in both login states, but tabs and the important fetch happen only when logged in;
     * the refresh listener is registered either way.
     */
    public void initView() {
        messageReadList = new ArrayList<>();
        messageImportantReadList = new ArrayList<>();
        createdCategory = new ArrayList<>();

        createdCategory.add(allCateCode);

        setupAPI();
        setContentMenu();
        if (HKTVLib.isLoggedIn()) {
            llEmpty.setVisibility(View.GONE);
            llNormalView.setVisibility(View.VISIBLE);
            createTabBarView();
            fetchData();
        } else {
            llEmpty.setVisibility(View.VISIBLE);
            llNormalView.setVisibility(View.GONE);
        }
        HKTVmallEvent.getInstance().addListener(this, new int[]{HKTVmallEvent.UPDATE_MESSAGECENTER_REFRESH});
    }

    public void fetchData() {
        // Fetches important-category messages with the arguments 0 and 10; the result reaches
        // onSuccess(HKTVCaller) and then messagesParser, which opens the dialog when the list is
        // non-empty.
        messagesCaller.fetch(0, 10, importnatCateCode);
    }

    public void sendMultiMessageRead(ArrayList<String> messageIds){
        // The ids are copied before sending, so the request is unaffected when the success or
        // failure callback clears or replaces the read lists.
        ArrayList<String> list = new ArrayList<>(messageIds);
        // A missing caller or an empty list sends nothing.
        if(readMultiMessageCaller != null && !list.isEmpty()){
            readMultiMessageCaller.fetch(list);
        }
    }

    /**
     * Records an unread important message as seen; null and already-read messages are ignored, and
     * each id is converted to a string with +"" and stored once.
     */
    public void setImportantMessageViewed(Message message){
        if(message != null){
            if(!message.read){
                if(messageImportantReadList == null){
                    messageImportantReadList = new ArrayList<>();
                }
                String messageId = message.messageId+"";
                if(!messageImportantReadList.contains(messageId)){
                    LogUtils.d(TAG, "added to list: "+ messageId);
                    messageImportantReadList.add(messageId);
                }
            }
        }
    }

    /* *********************************************************************
     * Ping GA Related
     * ***********************************************************************
     */

    public void pingGAMessageCategoryScreen(int index){

        // Only tab indexes 0, 1, 5 and 6 send a screen view; any other index pings nothing. The
        // index is the tab position after invalid categories are removed.
        switch (index){
            case 0:
                GTMUtils.screenViewEventBuilder("all_message").ping(getActivity());
                break;
            case 1:
                GTMUtils.screenViewEventBuilder("order_delivery_message").ping(getActivity());
                break;
            case 5:
                GTMUtils.screenViewEventBuilder("promotion_message").ping(getActivity());
                break;
            case 6:
                GTMUtils.screenViewEventBuilder("system_message").ping(getActivity());
                break;

        }
    }


    /* *********************************************************************
     * View Related
     * ***********************************************************************
     */
    public void addToCreatedCategory(String category){
        // Recreates the list, seeded with the All code, when initView has not run yet.
        if(createdCategory == null){
            createdCategory = new ArrayList<>();
            createdCategory.add(allCateCode);
        }
        int size = createdCategory.size();
        if(!createdCategory.contains(category)){
            createdCategory.add(category);
        }
        // The offscreen limit changes only when the category was new; e.g. opening a second
        // distinct tab grows the list from 1 to 2 and sets the limit to 2, while reopening it
        // changes nothing.
        if(size != createdCategory.size()){
            vpMessageCenter.setOffscreenPageLimit(createdCategory.size());
            LogUtils.d(TAG, "Size diff: "+createdCategory.size());
        }
    }

    public void createTabBarView() {
        categoryViews = new ArrayList<>();
        // Handle the category to be all
        MessageCategory messageCategory = OCCSystemConfig.messageCategory;
        // With no configured categories, a plain MessageCategory is used only to build the All
        // entry, giving a single tab.
        if(messageCategory != null) {
            mCategoryTypes = new ArrayList<>(messageCategory.getMessageCategoryTypes());
            // The configured list is copied into a new ArrayList before All is inserted at index
            // 0, so the insert does not touch the list held by OCCSystemConfig.
            mCategoryTypes.add(0,messageCategory.createCategoryType(allCateCode, allColorCode, getString(R.string.message_center_revamp_all)));
        }else{
            mCategoryTypes = new ArrayList<>();
            MessageCategory messageCategory1 = new MessageCategory();
            mCategoryTypes.add(0,messageCategory1.createCategoryType(allCateCode, allColorCode, getString(R.string.message_center_revamp_all)));
        }

        if(mCategoryTypes != null && !mCategoryTypes.isEmpty()){
            // Invalid entries are dropped before the loop, so the tab index i, the view id and the
            // pager page all refer to the same entry.
            removeNotValidCategory();
            for (int i = 0; i < mCategoryTypes.size(); i++) {
                MessageCategory.MessageCategoryTypes types = mCategoryTypes.get(i);

                int limit = mCategoryTypes.size();
                // isLast is true only for the final index of mCategoryTypes.
                final boolean isLast = (limit > 1) ? ((i == (limit - 1)) ? true : false) : ((limit == 1) ? true : false);

                // createCategoryView sets the id to 1000 + i, so the previous tab's id read below
                // is 1000 + i - 1; e.g. tab 2 is placed right of id 1001.
                final MessageCenterRevampCategoryView view = createCategoryView(types.getName(), types.getMessageCategoryColor(), types.getMessageCategory(), isLast, i);
                // Each tab after the first is placed RIGHT_OF the previous tab's id.
                // removeNotValidCategory has already dropped every entry that gets no tab, so
                // categoryViews.get(i - 1) is the view for index i - 1.
                if (i > 0) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    int id = categoryViews.get(i - 1).getId();
                    params.addRule(RelativeLayout.RIGHT_OF, id);
                    LogUtils.d(TAG, "id b4: " + id);
                    view.setLayoutParams(params);
                }
                // Views are added to rlNavigation and categoryViews in the same order, keeping
                // categoryViews indexes equal to tab positions.
                rlNavigation.addView(view);
                categoryViews.add(view);
            }
        }
        // The adapter gets the same messageReadList instance, and pages that record reads into it
        // are seen by onPause/onWillHide. After the read request finishes, the same list is
        // cleared, so adapters built earlier keep sharing it.
        messageCenterRevampPagerAdapter = new MessageCenterRevampPagerAdapter(getChildFragmentManager(), mCategoryTypes, messageReadList);
        // The created-category count is 1 here, so the pager starts with an offscreen limit of 1.
        vpMessageCenter.setOffscreenPageLimit(createdCategory.size());
        vpMessageCenter.setAdapter(messageCenterRevampPagerAdapter);
        // Places the highlight under the tab at currentNavigationIndex, which is 0 on first build.
        updateSectionIndicator();

    }

    /**
     * Removes every entry that is null or has an empty name, color or category code. After
     * remove(i) the next entry shifts into i, so i-- makes the loop check it; e.g. for [A, bad,
     * C], bad is removed at i = 1, C moves to 1 and is checked on the next pass.
     */
    public void removeNotValidCategory(){
        if(mCategoryTypes != null && !mCategoryTypes.isEmpty()) {
            for (int i = 0; i < mCategoryTypes.size(); i++) {
                MessageCategory.MessageCategoryTypes types = mCategoryTypes.get(i);
                if (types == null || StringUtils.isNullOrEmpty(types.getName()) || StringUtils.isNullOrEmpty(types.getMessageCategoryColor()) || StringUtils.isNullOrEmpty(types.getMessageCategory())) {
                    mCategoryTypes.remove(i);
                    i--;
                }
            }
        }

    }
    /**
     * Builds both callers on one new Bundle with this fragment as their callback, then both
     * parsers with their result callbacks. Must run before fetchData or sendMultiMessageRead,
     * which use the callers.
     */
    public void setupAPI(){
        mBundle = new Bundle();

        messagesCaller = new MessagesCaller(mBundle);
        messagesCaller.setCallerCallback(this);

        readMultiMessageCaller = new ReadMultiMessageCaller(mBundle);
        readMultiMessageCaller.setCallerCallback(this);

        messagesParser = new MessagesParser();
        messagesParser.setCallback(new MessagesParser.Callback() {
            @Override
            public void onSuccess(List<Message> messages) {
                // Opens the important dialog only when at least one message arrived, passing along
                // the same caller and parser.
                if(messages!=null && !messages.isEmpty()) {
                    openImportantMessageDialog(messagesCaller, messagesParser);
                }
            }

            @Override
            public void onFailure(Exception exception) {

            }
        });

        readMulitMessageParser = new ReadMulitMessageParser();
        readMulitMessageParser.setCallback(new ReadMulitMessageParser.Callback() {
            @Override
            public void onSuccess(boolean data) {
                // Success and failure reset the lists the same way: the important list gets a new
                // instance, while messageReadList is cleared in place because the pager adapter
                // holds it.
                messageImportantReadList = new ArrayList<>();
                messageReadList.clear();
            }

            @Override
            public void onFailure(Exception exception) {
                messageImportantReadList = new ArrayList<>();
                messageReadList.clear();
            }
        });
    }

    /**
     * Rebuilds the pager with a new adapter over the existing mCategoryTypes and selects tab 0.
     * Created categories shrink back to All, so the offscreen limit returns to 1, and the tab
     * views themselves are not recreated.
     */
    public void resetWholePage(){
        createdCategory = new ArrayList<>();
        createdCategory.add(allCateCode);
        currentNavigationIndex = 0;
        messageCenterRevampPagerAdapter = new MessageCenterRevampPagerAdapter(getChildFragmentManager(), mCategoryTypes, messageReadList);
        vpMessageCenter.setOffscreenPageLimit(createdCategory.size());
        vpMessageCenter.setAdapter(messageCenterRevampPagerAdapter);
        updateSectionIndicator();
    }

    /**
     * Restores the text color and clears selection on every tab view, skipping nulls.
     */
    public void resetSelected(){
        for(int i = 0; i < categoryViews.size(); i++){
            MessageCenterRevampCategoryView view = categoryViews.get(i);
            if(view != null){
                view.resetTextColor();
                view.setSelected(false);
            }
        }
    }

    /**
     * Returns null when detached. The click listener captures position, so a tab always selects
     * the page at the index it was created with.
     */
    public MessageCenterRevampCategoryView createCategoryView(String title, String color, String category, boolean isLast, final int position){
        if(getActivity() == null){
            return null;
        }
        MessageCenterRevampCategoryView view = new MessageCenterRevampCategoryView(getActivity());
        view.setupView(title,color,category,isLast);
        // Ids are 1000 plus the tab position; createTabBarView reads them for its RIGHT_OF rules.
        view.setId(position + 1000);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d(TAG, position + ": onClick");
                // The index must be set before setCurrentItem and refreshSectionIndicator, which
                // both read it. The category is then recorded to raise the offscreen limit, and
                // the click and the screen view are pinged.
                currentNavigationIndex = position;
                vpMessageCenter.setCurrentItem(currentNavigationIndex);
                refreshSectionIndicator();
                addToCreatedCategory(category);
                GTMUtils.pingEvent(getActivity(), "message_center", category, "NA", 0L);
                pingGAMessageCategoryScreen(currentNavigationIndex);
            }
        });
        return view;
    }

    private void refreshSectionIndicator(){
        updateSectionIndicator();
    }

    /**
     * Marks the dialog as showing even when the activity is gone and the transaction below is
     * skipped. The fragment, its listeners and its arguments are set up only once; later calls
     * reuse the same instance.
     */
    public void openImportantMessageDialog(MessagesCaller caller, MessagesParser parser){
        mReShowImportantMSG = true;

        if(importantFragment == null) {
            importantFragment = new MessageCenterImportantDetailFragment();
            importantFragment.setImportantMessagesCallParser(caller, parser, mBundle);
            Bundle arg = new Bundle();
            arg.putString(MessageCenterRevampDetailFragment.BUNDLE_CATEGORY, importnatCateCode);
            importantFragment.setListener(new MessageCenterRevampDetailFragment.Listener() {
                @Override
                public void onViewDrawed(Message message) {
                    setImportantMessageViewed(message);
                }
            });
            importantFragment.setCloseListener(new MessageCenterImportantDetailFragment.CloseListener() {
                @Override
                public void onImportantClose() {
                    mReShowImportantMSG = false;
                    // On close, the ids seen in the dialog go out in one read request; the read
                    // parser callback then replaces the list.
                    if(messageImportantReadList != null && !messageImportantReadList.isEmpty()){
                        sendMultiMessageRead(messageImportantReadList);
                    }
                }
            });

            importantFragment.setArguments(arg);
        }

        Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        // Shows the dialog in the menu overlay container with slide-in and slide-out bottom
        // animations.
        FragmentUtils.transaction(activity.getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, importantFragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    /* *********************************************************************
    ** Override Methods
    * ***********************************************************************
    */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_center_revamp, container, false);
        // Binding must come before initView, which reads the bound views; the first screen view is
        // pinged for tab 0.
        ButterKnife.bind(this, view);
        initView();
        pingGAMessageCategoryScreen(currentNavigationIndex);
        return view;
    }

    @Override
    public void onDestroy() {
        // Unregisters the refresh listener added in initView and drops the cached dialog fragment.
        HKTVmallEvent.getInstance().removeListener(this);
        importantFragment = null;
        super.onDestroy();
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        //提交成功
        if(caller.equals(messagesCaller)){
            messagesParser.parseLast(mBundle);
        }else if(caller.equals(readMultiMessageCaller)){
            readMulitMessageParser.parseLast(mBundle);
        }
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception exception) {
        //提交失败

    }

    @Override
    public void onHKTVMallEvent(int type) {
        // A refresh event rebuilds the pages only when the fetched count is positive. resetCount
        // runs right after the request is issued, without waiting for its callback.
        switch (type) {
            case HKTVmallEvent.UPDATE_MESSAGECENTER_REFRESH:
                MessageCenterHelper.getInstance().fetchCount(new MessageCenterHelper.FetchCountCallback() {
                    @Override
                    public void onSuccess(int count) {
                        if(count > 0){
                            resetWholePage();
                        }
                    }
                });
                MessageCenterHelper.getInstance().resetCount();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d(TAG, "onPause");
        // Flushes the page read ids when pausing; onWillHide does the same when the page is
        // covered.
        if(messageReadList != null && !messageReadList.isEmpty()){
            sendMultiMessageRead(messageReadList);
        }
    }

    @Override
    public void onTopmost() {
        setContentMenu();
        LogUtils.d(TAG, "onTopMost");
        // The first call only clears mFirstIn; later calls re-fetch the count and rebuild the
        // pages if it is positive. The menu bar is restored and the count reset on every call.
        if(mFirstIn){
            mFirstIn = false;
        }else {
            MessageCenterHelper.getInstance().fetchCount(new MessageCenterHelper.FetchCountCallback() {
                @Override
                public void onSuccess(int count) {
                    if (count > 0) {
                        resetWholePage();
                    }
                }
            });
        }
        MessageCenterHelper.getInstance().resetCount();
    }

    @Override
    public void onWillHide() {
        super.onWillHide();
        if(messageReadList != null && !messageReadList.isEmpty()){
            sendMultiMessageRead(messageReadList);
        }
    }

    @Override
    public void onWillShow() {
        super.onWillShow();
        LogUtils.d(TAG, "onWillShow");
        // Re-attaches the important dialog when it was open but the overlay container is now
        // closed. The transaction is posted 500 ms later and is skipped if the fragment is
        // detached by then.
        if(mReShowImportantMSG){
            if(!ContainerUtils.isOverlayOpen()) {
                LogUtils.d(TAG, "need to reattached important");
                // The try covers only the scheduling; exceptions thrown inside the delayed
                // runnable are not caught here.
                try {
                    if (importantFragment != null) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() == null) {
                                    return;
                                }

                                getActivity().runOnUiThread(() -> showImportantFragment());
                            }

                            private void showImportantFragment() {
                                FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, importantFragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                            }
                        }, 500);
                    }
                } catch (Exception e) {
                    LogUtils.d(TAG, "onWillShow fail: -> " + e.toString());
                }
            }
        }
    }

    /* *********************************************************************
    ** Button Related
    * ***********************************************************************
    */
    @OnClick(R.id.btnLogin)
    public void buttonLoginOnClick() {

        // Opens the login fragment in the logon container; logging in or cancelling closes that
        // container, while onExit does nothing.
        Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        LoginFragment loginFragment = new LoginFragment();
        loginFragment.setMode(0);
        loginFragment.setListener(new LoginFragment.Listener() {
            @Override
            public void onLoggedIn() {
                ContainerUtils.S_LOGON_CONTAINER.close();
            }

            @Override
            public void onExit() {
            }

            @Override
            public void onCancel() {
                //Need to close the container.
                ContainerUtils.S_LOGON_CONTAINER.close();
            }
        });

        FragmentUtils.transaction(activity.getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, loginFragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);

        // The click is pinged after the login transaction has been started.
        GTMUtils.pingEvent(activity, "message_center", "login", "NA", 0L);
    }
}
