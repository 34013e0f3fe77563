/*
 * Shows one message-type tab of the message centre as a paged, scrollable message list, with an
 * empty-state view when nothing can be shown. onCreateView reads the type from the arguments,
 * builds the adapter and RecyclerView, then calls setUpApi, which creates the list, read and
 * remove callers around one shared Bundle and requests the first page. Each caller reports back to
 * this fragment's onSuccess or onFailure, which picks the matching parser by comparing the caller;
 * the parser callbacks then update the adapter, the page counter and the visible views. Scrolling
 * either asks for the next page or reports newly fully visible messages to the host's Listener.
 */
package com.talterio.android.hktvmall.ui.fragments.messagecenterRevamp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.hss.MessageReadCaller;
import com.talterio.android.hktvlib.bg.caller.hss.MessageRemoveCaller;
import com.talterio.android.hktvlib.bg.caller.hss.MessagesCaller;
import com.talterio.android.hktvlib.bg.objects.hss.Message;
import com.talterio.android.hktvlib.bg.objects.hss.MessageSummaries;
import com.talterio.android.hktvlib.bg.objects.hss.MessageTypes;
import com.talterio.android.hktvlib.bg.parser.hss.MessageReadParser;
import com.talterio.android.hktvlib.bg.parser.hss.MessageRemoveParser;
import com.talterio.android.hktvlib.bg.parser.hss.MessagesParser;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.adapters.MessageCentreMessageExpandableCellAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVRecyclerViewScrollListener;

import java.util.List;

public class MessageCentreNotificationOtherTabsFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback, HKTVmallEvent.Listener{

    /**
     * Bundle key under which newInstance stores the serialized message type that onCreateView
     * reads back.
     */
    private static final String ARG_INITIAL_MESSAGE_TYPE = "ARG_INITIAL_MESSAGE_TYPE";

    @BindView(R.id.rvMessageList)
    RecyclerView rvMessageList;
    @BindView(R.id.llMessageBox)
    View llMessageBox;
    @BindView(R.id.llEmpty)
    View llEmpty;

    private MessageCentreMessageExpandableCellAdapter mAdapter;

    private MessagesCaller mMessagesCaller;
    private MessagesParser mMessagesParser;
    private Bundle mBundle;
    /**
     * True while a page request is in flight; onDataRequired does nothing while it is set, and it
     * is cleared by a non-empty parsed page or by a failure of the list caller.
     */
    private boolean mCalled = false;
    private final int mMessagePageSize = 10;
    /**
     * Starts at -1 and is set to 0 by setUpApi before the first fetch; 0 marks the first page,
     * which alone decides whether an empty result shows the empty view, and each non-empty page
     * adds one.
     */
    private int mCurrentPage = -1;
    /**
     * Highest mMessageList index already passed to Listener.onViewDraw; only later indices are
     * reported.
     */
    private int mLastVisiblePos = 0;

    private MessageReadCaller messageReadCaller;
    private MessageReadParser messageReadParser;
    private MessageTypes.MessageType currentMessageType;
    private String currentMessageTypeCode;
    /**
     * The list most recently handed over by the list parser and read by the visibility tracking.
     */
    private List<Message> mMessageList;

    private Listener mListener;

    /**
     * Does nothing until setUpApi has created mMessagesCaller, or when the type code is null or
     * empty; otherwise it requests page mCurrentPage with a page size of 10 for that code and
     * marks a request as in flight.
     */
    private void fetchData() {
        // check is there are tab
        if (mMessagesCaller != null) {
            if (!StringUtils.isNullOrEmpty(currentMessageTypeCode)) {
                mMessagesCaller.fetch(mCurrentPage, mMessagePageSize, currentMessageTypeCode);
                mCalled = true;
            }
        }
    }

    /**
     * Hosts should create the fragment here, because onCreateView reads the message type only from
     * these arguments and shows the empty view without it.
     */
    public static MessageCentreNotificationOtherTabsFragment newInstance(MessageTypes.MessageType obj) {
        MessageCentreNotificationOtherTabsFragment fragment = new MessageCentreNotificationOtherTabsFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_INITIAL_MESSAGE_TYPE, obj);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getGAScreenName() {

        // Returns an empty string rather than null when no type code is set, so the analytics
        // calls in onWillShow always get a value.
        return  !StringUtils.isNullOrEmpty(currentMessageTypeCode) ? currentMessageTypeCode : "";
    }

    /**
     * All three callers share mBundle, and onSuccess passes the same Bundle to parseLast. This
     * must run after the views are bound, because the parser callbacks change the visibility of
     * llEmpty and llMessageBox.
     */
    private void setUpApi() {
        mCurrentPage = 0;
        mBundle = new Bundle();
        messageReadCaller = new MessageReadCaller(mBundle);
        messageReadCaller.setCallerCallback(this);
        messageReadParser = new MessageReadParser();
        messageReadParser.setCallback(new MessageReadParser.Callback() {
            @Override
            public void onSuccess(boolean mockCheck, int code) {
                // Only a result code of 0 counts as success and clears the host's red dot; a
                // failure is ignored.
                if (code == 0) {
                    if (mListener != null) {
                        mListener.onClearRedDot();
                    }
                }
            }

            @Override
            public void onFailure(Exception exception) {

            }
        });

        messageRemoveCaller = new MessageRemoveCaller(mBundle);
        messageRemoveCaller.setCallerCallback(this);
        messageRemoveParser = new MessageRemoveParser();
        messageRemoveParser.setCallback(new MessageRemoveParser.Callback() {
            @Override
            public void onSuccess(boolean mockCheck, int code) {
                if (code == 0) {
                    if (mListener != null) {
                        mListener.onClearRedDot();
                    }
                }
            }

            @Override
            public void onFailure(Exception exception) {

                if (exception != null) {
                    exception.printStackTrace();
                }
                // A removal that fails to parse only shows a generic error toast; the row the
                // adapter removed is not put back.
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }
        });

        mMessagesCaller = new MessagesCaller(mBundle);
        mMessagesCaller.setCallerCallback(this);
        mMessagesParser = new MessagesParser();
        mMessagesParser.setCallback(new MessagesParser.Callback() {
            @Override
            public void onSuccess(List<Message> messageList) {
                // An empty or null page shows the empty view only on the first page; on later
                // pages nothing changes and mCalled is not cleared here.
                if (messageList == null || messageList.isEmpty()) {
                    if (mCurrentPage == 0) {
                        // no item
                        showEmptyMessageUI();
                    }
                } else {
                    // The parser passes every page that came back, in order, so mMessageList holds
                    // them all. The visibility tracking below indexes into this list.
                    mMessageList = messageList;
                    if (mCurrentPage == 0) {
                        showNonEmptyUI();

                    }

                    // Clearing the flag lets the next scroll fetch again, and the increment makes
                    // fetchData ask for the following page: after the first page, mCurrentPage
                    // goes from 0 to 1.
                    mCalled = false;
                    mCurrentPage++;

                    if (mAdapter != null) {
                        // The adapter is given the whole list the parser returned, not just the
                        // new page.
                        mAdapter.setData(messageList);
                    }
                }
            }

            @Override
            public void onFailure(Exception exception) {
                // Any parse failure of the list shows the empty view, even when earlier pages had
                // loaded.
                showEmptyMessageUI();
            }
        });

        fetchData();
    }

    private void showEmptyMessageUI() {
        // The empty view and the message box are toggled as a pair so that exactly one of them is
        // visible.
        llEmpty.setVisibility(View.VISIBLE);
        llMessageBox.setVisibility(View.GONE);
    }

    private void showNonEmptyUI() {
        llMessageBox.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_message_centre_revamp_v2_other_tabs, container, false);
        // Binding must happen before any view field below is used.
        ButterKnife.bind(this, view);

        if (getArguments() != null) {
            currentMessageType = (MessageTypes.MessageType) getArguments().getSerializable(ARG_INITIAL_MESSAGE_TYPE);
        }


        // Both a type and a non-empty code are required; otherwise only the empty view is shown,
        // and no adapter, callers or scroll listeners are set up.
        if (currentMessageType != null && !StringUtils.isNullOrEmpty(currentMessageType.getCode())) {
            currentMessageTypeCode = currentMessageType.getCode();

            // The adapter starts with no data and receives the message list from the list parser's
            // onSuccess.
            mAdapter = new MessageCentreMessageExpandableCellAdapter(null, true);

            mAdapter.setHeaderData(currentMessageType);
            mAdapter.setListener(new MessageCentreMessageExpandableCellAdapter.Listener() {
                @Override
                public void onViewDraw(Message message) {

                }

                @Override
                public void onRemove(Message message, boolean isLast) {

                    // When the last message is removed, only the message box is hidden; the empty
                    // view is not shown here.
                    if (isLast) {
                        llMessageBox.setVisibility(View.GONE);
                    }

                    if (messageRemoveCaller != null) {
                        // One remove request is sent per message; a success result clears the red
                        // dot through the remove parser.
                        messageRemoveCaller.fetch(message.messageId);
                    }
                }

                @Override
                public void onRemove(MessageSummaries.MessageSummary messageSummary, Message message, boolean isLast) {

                }

                @Override
                public void onClick(Message message) {

                    // Only unread messages send a read request, so tapping an already read message
                    // makes no network call.
                    if (message != null && !message.read) {

                        if (messageReadCaller != null) {
                            messageReadCaller.fetch(message.messageId);
                        }
                    }
                }
            });
            rvMessageList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            rvMessageList.setAdapter(mAdapter);
            // Called after the adapter is attached, because its first fetch fills that adapter.
            setUpApi();

            HKTVRecyclerViewScrollListener hktvRecyclerViewScrollListener = new HKTVRecyclerViewScrollListener(new LazyListViewListener() {
                @Override
                public void onDataRequired() {
                    if (!mCalled) {

                        mCalled = true;
                        if (mMessagesParser != null) {
                            // The next page is fetched only while the parsed count is below the
                            // total and the total page count is at least mCurrentPage; for
                            // example, with total 25, count 20, 3 pages and mCurrentPage 2, page 2
                            // is requested. mCalled is set before this check, so when the check
                            // fails it stays true.
                            if (mMessagesParser.getCount() < mMessagesParser.getTotal() && mMessagesParser.getmTotalPage() >= mCurrentPage) {
                                fetchData();
                            }
                        }
                    }
                }

                @Override
                public void onShouldShowBTT() {

                }

                @Override
                public void onShouldHideBTT() {

                }
            }, ScreenUtils.getScreenHeight());

            hktvRecyclerViewScrollListener.setParallaxToggleMenu(true);

            rvMessageList.addOnScrollListener(hktvRecyclerViewScrollListener);
            // notify the listener of messages that became fully visible
            rvMessageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Visibility is checked only once scrolling has stopped, not on every scroll
                    // frame.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                            int lastPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                            // A position of 0 or less means no message row, or only the first row,
                            // is fully visible, so nothing is reported.
                            if (lastPosition <=0) {
                                return;
                            }
                            else {
                                lastPosition -=1; // mighkt due  to the header  diff
                            }

                            if (mListener != null && mMessageList != null) {
                                // Message 0 is reported on every idle pass while mLastVisiblePos
                                // is still 0, which lasts until a later message becomes the last
                                // fully visible row.
                                if (mLastVisiblePos == 0) {
                                    // "0th case" always view draw ;
                                    mListener.onViewDraw(mMessageList.get(0));
                                }

                                // Only indices past the highest one already reported are sent, so
                                // each message from 1 onward is reported once. The index comes
                                // from the adapter and matches mMessageList, which holds every
                                // loaded page.
                                if (lastPosition > mLastVisiblePos) {
                                    // For example, with mLastVisiblePos 2 and adapter position 6
                                    // fully visible, lastPosition becomes 5, indices 3, 4 and 5
                                    // are reported, and 5 is stored.
                                    for (int i = mLastVisiblePos + 1 ; i <= lastPosition; i++) {
                                        mListener.onViewDraw(mMessageList.get(i));
                                    }

                                    mLastVisiblePos = lastPosition;
                                }
                            }
                        }
                    }
                }
            });
        }
        else {
            // no valid message type
            showEmptyMessageUI();
        }

        return view;
    }

    /**
     * Created in setUpApi and used by the adapter's onRemove; they are null before that, which is
     * why onRemove checks for null.
     */
    MessageRemoveCaller messageRemoveCaller;
    MessageRemoveParser messageRemoveParser;

    /**
     * A failed list request clears mCalled so a later scroll can try again, but shows the empty
     * view only when the first page failed; a failed read request is ignored.
     */
    @Override
    public void onFailure(HKTVCaller hktvCaller, Exception e) {

        if (hktvCaller.equals(mMessagesCaller)) {
            mCalled = false;
            if (mCurrentPage == 0) {
                showEmptyMessageUI();
            }
        } else if (hktvCaller.equals(messageRemoveCaller)) {
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
        } else if (hktvCaller.equals(messageReadCaller)) {
        }
    }

    @Override
    public void onHKTVMallEvent(int event) {

    }

    @Override
    public void onSuccess(HKTVCaller hktvCaller) {
        // Each caller is matched with equals, and its parser reads the result from the shared
        // mBundle; the parser callbacks set in setUpApi then handle it.
        if (hktvCaller == null){
            return;
        }
        if (hktvCaller.equals(mMessagesCaller)) {
            mMessagesParser.parseLast(mBundle);
        } else if (hktvCaller.equals(messageRemoveCaller)) {
            messageRemoveParser.parseLast(mBundle);
        } else if (hktvCaller.equals(messageReadCaller)) {
            messageReadParser.parseLast(mBundle);
        }
    }

    @Override
    public void onWillShow() {
        super.onWillShow();
        // Each time the tab is shown, a screen view and a message-centre event named after the
        // type code are sent.
        GTMUtils.screenViewEventBuilder(getGAScreenName()).ping(getActivity());
        // GA hit for the other entry
        if (currentMessageType != null) {
            GTMUtils.gaEventBuilder(currentMessageType.getCode())
                    .setCategoryId("message_center")
                    .setLabelId("NA")
                    .ping(getActivity());
        }
    }


    /**
     * The host should set this before the list loads; until then every callback is skipped because
     * each call site checks for null.
     */
    public void setListener(Listener mListener) {
        this.mListener = mListener;
    }

    /**
     * Implemented by the host: onViewDraw gets each message reported as fully visible, and
     * onClearRedDot is called after a successful read or remove.
     */
    public interface Listener {
        void onViewDraw(Message message);

        void onClearRedDot();
    }
}
