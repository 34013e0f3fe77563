/*
 * Shows the signed-in user's messages as a paged, lazily loaded list, and lets the user open, mark
 * read and remove them. Three callers (list, mark-read, remove) and their parsers share mBundle:
 * each caller is built with it, and on success the matching parser reads its latest result from it
 * and calls back into the fragment. Setup runs in order: onViewCreated picks the bundle,
 * onCreateView builds the views and adapter, and onCreateDelayed creates the API objects and
 * requests the first page. Scrolling near the end advances mCurrentPage, while removals are
 * counted so the next page number can be moved back. The list is reloaded from page 0 on a refresh
 * event, or on a later return to the top, when the message helper reports a positive count.
 */
package com.talterio.android.hktvmall.ui.fragments.messagecenter;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.hss.MessageReadCaller;
import com.talterio.android.hktvlib.bg.caller.hss.MessageRemoveCaller;
import com.talterio.android.hktvlib.bg.caller.hss.MessagesCaller;
import com.talterio.android.hktvlib.bg.objects.hss.Message;
import com.talterio.android.hktvlib.bg.parser.hss.MessageReadParser;
import com.talterio.android.hktvlib.bg.parser.hss.MessageRemoveParser;
import com.talterio.android.hktvlib.bg.parser.hss.MessagesParser;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.adapters.MessageCenterAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.MessageCenterHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazySyncListView;

import java.util.List;

/**
 * Acts as the callback for all three callers and as a listener for app events; onSuccess tells the
 * callers apart by comparing them with the stored fields.
 */
public class MessageCenterFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback, HKTVmallEvent.Listener {

    private static final String TAG = "MessageCenterFragment";

    /**
     * Number of messages asked for per page, and the divisor in the page correction after
     * removals.
     */
    private static final int PAGESIZE = 10;

    /**
     * Shared store that the callers write and the parsers read; it is also what
     * onSaveInstanceState saves. It must be set in onViewCreated before setupApi builds the
     * callers with it.
     */
    private Bundle mBundle;

    /**
     * mMessagesParser holds the accumulated message list and the count and total used for paging;
     * readMessage and removeMessage edit that list directly.
     */
    private MessagesParser mMessagesParser;
    private MessageReadParser mMessageReadParser;
    private MessageRemoveParser mMessageRemoveParser;

    /**
     * Each caller reports back through this fragment's onSuccess or onFailure.
     */
    private MessagesCaller mMessagesCaller;
    private MessageReadCaller mMessageReadCaller;
    private MessageRemoveCaller mMessageRemoveCaller;

    private LazySyncListView mListView;

    private View mEmptyLayout;
    private HKTVButton mLoginButton;
    private View mEmpty;
    private View mLoading;
    private View mBottom;

    private MessageCenterAdapter mAdapter;

    /**
     * True when onViewCreated received a saved bundle, in which case onCreateDelayed first tries
     * to rebuild the list from it.
     */
    private boolean mHasSavedState;
    private String mCurrentGAScreenName;

    /**
     * Zero-based page last requested. onDataRequired raises it, refreshData sets it to 0, and
     * fetchData moves it back after removals.
     */
    private int mCurrentPage = 0;

    // This count is used to tell our to-be-fetched page number is correct,
    // after primary or multiple items are removed.
    // Sample scenario:
    // 21 pages (210 items), fetch page 21, getting the last item
    // remove the last item, and no new item added to replace the removed item
    // refresh, so now only 20 pages exist (200 items)
    // scroll to the bottom, the next page tried to fetch will be 21 (incorrect)
    // if mRemovedCount = 1, (21 - (1/10 + 1) =  20 (correct)
    private int mRemovedCount = 0;

    /**
     * The first onTopmost call only clears the helper's count, since onCreateDelayed already loads
     * the list; later calls check for new messages.
     */
    private boolean mFirstIn = true;

    /**
     * Shows or hides the empty-state layout; the login button inside it is visible only while
     * logged out.
     */
    private void emptyView(boolean isEmpty) {

        if (isEmpty) {
            if (HKTVLib.isLoggedIn()) {
                // Remove login button
                mLoginButton.setVisibility(View.GONE);
            } else {
                // Ask user to login
                mLoginButton.setVisibility(View.VISIBLE);
            }
            mEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
        }
    }

    //initiate new page fetching
    private void fetchData() {

        // The caller is null until setupApi runs, and logged-out users have nothing to fetch.
        if (HKTVLib.isLoggedIn() && mMessagesCaller != null) {

            // mRemovedCount is only nonzero between a removal and the next fetch; a removal
            // shrinks the server list, so the page to request moves back, and mCurrentPage with
            // it so that later pages follow on. Example: page 21 with 1 removed gives
            // 21 - (1/10 + 1) = 20; page 3 with 12 removed gives 3 - (12/10 + 1) = 1. With no
            // removals the page is used as is.
            int fixedFetchPage = mRemovedCount > 0
                    ? mCurrentPage - (1 + mRemovedCount / PAGESIZE)
                    : mCurrentPage;
            mCurrentPage = fixedFetchPage;

            // mRemovedCount is cleared only after the request is sent, so each removal shifts
            // exactly one later fetch.
            mMessagesCaller.fetch(fixedFetchPage, PAGESIZE);
            mRemovedCount = 0;
        } else {
            // When logged out, the spinner stops and the empty layout shows with its login button.
            this.setProgressBar(false);
            this.emptyView(true);
        }
    }

    //replace current message's property in this fragment
    private void readMessage(Message m) {
        // readItem returns the list with this message marked read, so the change shows at once
        // without waiting for the server.
        List<Message> messages = mMessagesParser.readItem(m);

        mAdapter.setData(messages);
        mAdapter.notifyDataSetChanged();

        // The server reply goes to onSuccess and then to mMessageReadParser, whose success
        // callback does nothing because the local list is already updated.
        mMessageReadCaller.fetch(m.messageId);
    }

    //clear and fetch page 0
    private void refreshData() {
        // Clears the list and loads page 0 again; refresh events and onTopmost use this when the
        // helper's count is above 0.
        setProgressBar(true);

        // Reset adapter data
        mAdapter.setData(null);
        // Setting the data to null also makes updateData treat the next result as a first load and
        // scroll to the top.
        mAdapter.notifyDataSetChanged();

        // Reset list view
        mListView.reset();

        // Reset current page
        mCurrentPage = 0;
        // Without this, fetchData would shift page 0 after a removal: with 1 removed, 0 - (1/10 +
        // 1) gives page -1.
        mRemovedCount = 0;

        // Fetch page 0
        fetchData();
    }

    //remove the message from the list and tell the server
    private void removeMessage(Message m) {
        // removeItem drops the message from the parser's list, and the count records one more gap
        // for the page correction in fetchData.
        List<Message> messages = mMessagesParser.removeItem(m);
        mRemovedCount++;

        mAdapter.setData(messages);
        mAdapter.notifyDataSetChanged();

        // The removal is shown locally before the server is told; the remove parser's success
        // callback ignores the result.
        mMessageRemoveCaller.fetch(m.messageId);
    }

    //read bundle
    private void restoreState() {
        // If the saved bundle cannot be parsed, the list is fetched from the server instead.
        if (!mMessagesParser.parseAll(mBundle)) {
            fetchData();
        }
    }

    private void setContentMenu() {

        // onTopmost can run while the fragment is detached, and there is then no activity to post
        // to.
        if (getActivity() == null) {
            return;
        }

        // Runs the menu bar changes on the UI thread, whatever thread called this method.
        getActivity().runOnUiThread(new Runnable() {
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

    private void setupApi() {

        // All three callers share mBundle, so each parser's parseLast in onSuccess reads the
        // result of its own caller.
        mMessagesCaller = new MessagesCaller(mBundle);
        mMessagesCaller.setCallerCallback(this);

        mMessageReadCaller = new MessageReadCaller(mBundle);
        mMessageReadCaller.setCallerCallback(this);

        mMessageRemoveCaller = new MessageRemoveCaller(mBundle);
        mMessageRemoveCaller.setCallerCallback(this);

        mMessagesParser = new MessagesParser();
        mMessagesParser.setCallback(new MessagesParser.Callback() {
            @Override
            public void onSuccess(List<Message> messages) {
                // The server total goes to both the list and the adapter, so they know how many
                // items exist beyond those loaded.
                mListView.setExpectedCount(mMessagesParser.getTotal());
                mAdapter.setExpectedCount(mMessagesParser.getTotal());
                setProgressBar(false);
                updateData(messages);
            }

            @Override
            public void onFailure(Exception e) {
                // A parse failure stops the spinner and shows a generic error toast; the list
                // keeps what it had.
                e.printStackTrace();
                setProgressBar(false);
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }
        });

        mMessageReadParser = new MessageReadParser();
        mMessageReadParser.setCallback(new MessageReadParser.Callback() {
            // Read and remove results are ignored on success; only failures show a toast.
            @Override
            public void onSuccess(boolean b, int code) {

            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }
        });

        mMessageRemoveParser = new MessageRemoveParser();
        mMessageRemoveParser.setCallback(new MessageRemoveParser.Callback() {
            @Override
            public void onSuccess(boolean b, int code) {

            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }
        });
    }

    private void updateData(List<Message> messages) {
        // Page 0 can be fetched again after a removal, so the first load is told by the list
        // having no data yet rather than by the page number.
        boolean isFirstLoad = mAdapter.getData() == null;
        // The parser returns its full accumulated list, so the adapter's data is replaced rather
        // than appended to.
        mAdapter.setData(messages);
        mAdapter.notifyDataSetChanged();

        mListView.setVisibility(View.VISIBLE);

        if (isFirstLoad) {
            // Scrolls to the top only on the first load, so later pages do not move the user's
            // position.
            mListView.setSelectionFromTopImmediately(0, mListView.getPaddingTop());
        }

        // An empty result, such as a user with no messages, shows the empty layout instead of a
        // blank list.
        if (messages.size() == 0) {
            emptyView(true);
        } else {
            emptyView(false);
        }
    }

    //=========================
    // HKTVInternetFragment Override
    //=========================
    @Override
    public String getGAScreenName() {
        return mCurrentGAScreenName;
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();

        // The spinner stays on until a parser callback, a caller failure or the logged-out branch
        // of fetchData turns it off.
        setProgressBar(true);

        // Must run before restoreState and fetchData, which use the parsers and callers it
        // creates.
        setupApi();

        if (mHasSavedState) {
            restoreState();
        }

        // fetchData is also called when there is saved state, whatever restoreState did.
        fetchData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_messagecenter, container, false);

        // The menu bar is set up again in onTopmost whenever this screen returns to the top.
        setContentMenu();

        mListView = (LazySyncListView) view.findViewById(R.id.lvMain);

        mEmptyLayout = view.findViewById(R.id.llEmpty);
        mLoginButton = (HKTVButton) view.findViewById(R.id.btLogin);

        // Create views and adapter / attach to listview
        mLoading = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_loading_cell, mListView, false);
        mBottom = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_bottom_cell, mListView, false);
        mEmpty = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_empty_cell, mListView, false);

        mAdapter = new MessageCenterAdapter(getActivity());
        mAdapter.setLoadingView(mLoading);
        mAdapter.setBottomView(mBottom);
        mAdapter.setEmptyView(mEmpty);
        mAdapter.setListener(new MessageCenterAdapter.Listener() {
            @Override
            public void onClick(Message m) {

                // Trigger deeplink if the url is not empty.
                if (!StringUtils.isNullOrEmpty(m.url)) {
                    DeeplinkParser parser = DeeplinkParser.Parse(m.url);
                    DeeplinkExecutor executor = DeeplinkExecutor.Create(getActivity(), parser);
                    // Links of the message centre type are ignored, so tapping such a message does
                    // not open this screen again.
                    executor.setIgnoreTypes(DeeplinkType.MessageCentre);

                    if (parser.isDefined() && !executor.ignored()) {
                        executor.setAllowExternalBrowser(true).execute();
                    }
                }

                // Only unread messages are sent to the server, so tapping a read message makes no
                // request.
                if (!m.read) {
                    readMessage(m);
                }
            }

            @Override
            public void onRemove(Message m) {
                removeMessage(m);
            }
        });
        mListView.setAdapter(mAdapter);

        // Set toggle menu creator
        mListView.setParallaxToggleMenu(true);

        // Set [offSet] items to trigger onDataRequired
        mListView.setOffset(2);
        mListView.setLazyListViewListener(new LazyListViewListener() {
            @Override
            public void onDataRequired() {

                // The list can ask for data before setupApi has created the parser.
                if (mMessagesParser == null) {
                    return;
                }

                // Tell is there more data
                if (mMessagesParser.getCount() < mMessagesParser.getTotal()) {
                    // Example: offset = 2, pageSize = 10, current page = 2
                    // expected First Item to Last Item is 10*2-2 to 10*3-3
                    // 18 to 27
                    // expected require data is: CurrentPage * pageSize + [offSet] + 1
                    // 2 * 10 + 2 + 1 = 23
                    mCurrentPage ++;
                    // mCurrentPage has just gone up by one, and fetchData may move it back if
                    // messages were removed since the last fetch.
                    fetchData();
                }
            }

            @Override
            public void onShouldShowBTT() {

            }

            @Override
            public void onShouldHideBTT() {

            }
        });

        // Register Button on click listener
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click can arrive after the fragment has been detached.
                Activity activity = getActivity();

                if (activity == null) {
                    return;
                }

                LoginFragment loginFragment = new LoginFragment();
                loginFragment.setMode(0);
                loginFragment.setListener(new LoginFragment.Listener() {
                    @Override
                    public void onCancel() {
                        // Remove the login fragment if press back button
                        ContainerUtils.S_LOGON_CONTAINER.close();
                    }

                    @Override
                    public void onLoggedIn() {
                        // Remove the login fragment if login success
                        ContainerUtils.S_LOGON_CONTAINER.close();
                    }

                    @Override
                    public void onExit() {

                    }
                });

                // Opens the login screen in the logon container with slide-from-bottom animations.
                FragmentUtils.transaction(activity.getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, loginFragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            }
        });

        // Listens only for message centre refresh events; onDestroy removes the listener.
        HKTVmallEvent.getInstance().addListener(this, new int[]{HKTVmallEvent.UPDATE_MESSAGECENTER_REFRESH});

        return view;
    }

    @Override
    public void onDestroy() {
        HKTVmallEvent.getInstance().removeListener(this);

        super.onDestroy();
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        // Shared failure path for all three callers: log, stop the spinner and show a generic
        // error.
        e.printStackTrace();
        setProgressBar(false);
        ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
    }

    @Override
    public void onHKTVMallEvent(int eventId) {
        // A refresh event asks the helper for a count and reloads the list only when that count is
        // above 0.
        if(eventId == HKTVmallEvent.UPDATE_MESSAGECENTER_REFRESH) {

            MessageCenterHelper.getInstance().fetchCount(new MessageCenterHelper.FetchCountCallback() {
                @Override
                public void onSuccess(int count) {
                    if(count > 0) {
                        MessageCenterFragment.this.refreshData();
                    }
                }
            });
            // The reset runs right after the count request is made, not inside its callback.
            MessageCenterHelper.getInstance().resetCount();
        }
    }

    //record current bundle
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves mBundle, which holds the parsers' last results, so restoreState can rebuild the
        // list from it.
        super.onSaveInstanceState(storeState(outState, mBundle));
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // The parser is chosen by which caller finished; its callback then updates the UI.
        if (caller.equals(mMessagesCaller)) {
            mMessagesParser.parseLast(mBundle);
        } else if (caller.equals(mMessageReadCaller)) {
            mMessageReadParser.parseLast(mBundle);
        } else if (caller.equals(mMessageRemoveCaller)) {
            mMessageRemoveParser.parseLast(mBundle);
        }
    }

    @Override
    public void onTopmost() {
        setContentMenu();

        // Skips the check the first time, since onCreateDelayed is already loading the list.
        if(mFirstIn) {
            mFirstIn = false;
        } else {
            MessageCenterHelper.getInstance().fetchCount(new MessageCenterHelper.FetchCountCallback() {
                @Override
                public void onSuccess(int count) {
                    if(count > 0) {
                        MessageCenterFragment.this.refreshData();
                    }
                }
            });
        }
        // The helper's count is cleared on every call, including the first.
        MessageCenterHelper.getInstance().resetCount();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // A null saved state means a fresh start with an empty bundle; otherwise the saved bundle
        // is reused and marked for restoring.
        if (savedInstanceState == null) {
            mBundle = new Bundle();
            mHasSavedState = false;
        } else {
            mBundle = savedInstanceState;
            mHasSavedState = true;
        }

        // The bundle is set before the superclass runs, so the later setup steps can use it.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onWillShow() {
        super.onWillShow();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Locks the screen to portrait each time the fragment becomes visible to the user.
        if (isVisibleToUser) {

            Activity activity = getActivity();

            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @Override
    protected Bundle storeState(Bundle bundle, Bundle fragmentBundle) {
        // Passes the fragment's bundle to the superclass, which stores it into the outgoing state.
        return super.storeState(bundle, fragmentBundle);
    }
}
