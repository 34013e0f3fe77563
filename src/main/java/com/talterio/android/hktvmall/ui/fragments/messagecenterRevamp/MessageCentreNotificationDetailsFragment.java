/*
 * Shows the user's messages in a RecyclerView and keeps them in step with the server through three
 * request/parse pairs: load the latest messages, mark one read, and remove one. onCreateView binds
 * the views and builds the adapter, whose row callbacks either start read or remove requests or
 * forward to the host's Listener. It then calls setUpApi, which creates every caller and parser on
 * one shared Bundle and starts the initial load. Each caller reports to this fragment's onSuccess
 * or onFailure, which picks the matching parser to read the result from that Bundle. Parsed
 * results switch between the empty and list views or ask the host to clear its red dot.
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
import com.talterio.android.hktvlib.bg.caller.hss.LatestMessagesCaller;
import com.talterio.android.hktvlib.bg.caller.hss.MessageReadCaller;
import com.talterio.android.hktvlib.bg.caller.hss.MessageRemoveCaller;
import com.talterio.android.hktvlib.bg.objects.hss.Message;
import com.talterio.android.hktvlib.bg.objects.hss.MessageSummaries;
import com.talterio.android.hktvlib.bg.parser.hss.LatestMessagesParser;
import com.talterio.android.hktvlib.bg.parser.hss.MessageReadParser;
import com.talterio.android.hktvlib.bg.parser.hss.MessageRemoveParser;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.adapters.MessageCentreMessageListAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVRecyclerViewScrollListener;

public class MessageCentreNotificationDetailsFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback, HKTVmallEvent.Listener {
    @BindView(R.id.rvMessageList)
    RecyclerView rvMessageList;
    @BindView(R.id.llNormal)
    View normalView;
    @BindView(R.id.llEmpty)
    View emptyView;

    private MessageCentreMessageListAdapter mAdapter;
    private LatestMessagesCaller mLatestMessagesCaller;
    private LatestMessagesParser mLatestMessagesParser;
    /**
     * Shared by all three callers and read back by all three parsers. onSuccess relies on the
     * caller that just finished having left its result here.
     */
    private Bundle mBundle;
    /**
     * Host callback, set through setListener. Every use checks it for null, so the fragment still
     * works without one.
     */
    private Listener mListener;

    MessageRemoveCaller messageRemoveCaller;
    MessageRemoveParser messageRemoveParser;
    private MessageReadCaller messageReadCaller;
    private MessageReadParser messageReadParser;

    public static MessageCentreNotificationDetailsFragment newInstance() {
        return new MessageCentreNotificationDetailsFragment();
    }

    /**
     * Must run after the views are bound and mAdapter exists, because the load it starts ends in
     * showEmptyMessageUI, showNonEmptyUI or mAdapter.setData.
     */
    private void setUpApi() {

        this.mBundle = new Bundle();

        messageReadCaller = new MessageReadCaller(this.mBundle);
        messageReadCaller.setCallerCallback(this);

        messageReadParser = new MessageReadParser();
        messageReadParser.setCallback(new MessageReadParser.Callback() {
            @Override
            public void onSuccess(boolean isSuccess, int retCode) {
                // Only a return code of 0 counts as success here, and then the host's
                // onClearRedDot is called. Any other code leaves the dot as it is.
                if (retCode == 0) {
                    if (mListener != null) {
                        mListener.onClearRedDot();
                    }
                }
            }

            @Override
            public void onFailure(Exception exc) {

            }
        });


        messageRemoveCaller = new MessageRemoveCaller(this.mBundle);
        messageRemoveCaller.setCallerCallback(this);

        messageRemoveParser = new MessageRemoveParser();
        messageRemoveParser.setCallback(new MessageRemoveParser.Callback() {
            @Override
            public void onSuccess(boolean isSuccess, int retCode) {
                // A removal with return code 0 also clears the red dot. A parse failure instead
                // logs the stack trace and shows the generic error toast.
                if (retCode == 0) {
                    if (mListener != null) {
                        mListener.onClearRedDot();
                    }
                }
            }

            @Override
            public void onFailure(Exception exc) {
                exc.printStackTrace();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }
        });

        mLatestMessagesCaller = new LatestMessagesCaller(this.mBundle);
        mLatestMessagesCaller.setCallerCallback(this);

        this.mLatestMessagesParser = new LatestMessagesParser();
        this.mLatestMessagesParser.setCallback(new LatestMessagesParser.Callback() {
            @Override
            public void onSuccess(MessageSummaries data) {
                // Empty covers a null result, a null summary list and a list of size 0. For
                // example, a result holding 3 summaries shows the list view and hands those 3 to
                // the adapter.
                if (data == null || data.getMessageSummary() == null || data.getMessageSummary().size() == 0) {
                    MessageCentreNotificationDetailsFragment.this.showEmptyMessageUI();
                }
                else {
                    showNonEmptyUI();
                    if (mAdapter != null) {
                        mAdapter.setData(data.getMessageSummary());
                    }
                }
            }

            @Override
            public void onFailure(Exception exc) {
                MessageCentreNotificationDetailsFragment.this.showEmptyMessageUI();
            }
        });
        // The load starts only at the end of setup, so its success or failure finds every parser
        // already registered.
        if (mLatestMessagesCaller != null) {
            this.mLatestMessagesCaller.fetch();
        }
    }

    private void showEmptyMessageUI() {
        this.emptyView.setVisibility(View.VISIBLE);
        this.normalView.setVisibility(View.GONE);
    }

    private void showNonEmptyUI() {
        this.normalView.setVisibility(View.VISIBLE);
        this.emptyView.setVisibility(View.GONE);
    }

    @Override
    public String getGAScreenName() {
        // The screen name that onWillShow sends with its screen-view event.
        return "unread";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_center_notification_details, container, false);
        ButterKnife.bind(this, view);

        // The adapter's row events are the only way read and remove requests start; the other two
        // events go straight to the host.
        mAdapter = new MessageCentreMessageListAdapter(true);
        mAdapter.setListener(new MessageCentreMessageListAdapter.Listener() {
            @Override
            public void onViewDraw(Message rowData) {
                if (mListener != null) {
                    mListener.onViewDraw(rowData);
                }
            }

            @Override
            public void onRemove(Message rowData) {
                if (messageRemoveCaller != null) {
                    messageRemoveCaller.fetch(rowData.messageId);
                }
            }

            @Override
            public void onMessageClick(Message rowData) {
                // Only unread messages send a read request. Tapping a null row or a message that
                // is already read sends nothing.
                if (rowData != null && !rowData.read) {
                    if (messageReadCaller != null) {
                        messageReadCaller.fetch(rowData.messageId);
                    }
                }
            }

            @Override
            public void onMoreClick(MessageSummaries.MessageSummary rowData) {
                if (mListener != null) {
                    mListener.onMoreClick(rowData);
                }
            }
        });

        rvMessageList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        rvMessageList.setAdapter(mAdapter);

        setUpApi();

        // All three LazyListViewListener hooks are empty, so scrolling triggers no back-to-top
        // handling and no extra loading from this fragment.
        HKTVRecyclerViewScrollListener scrollListener = new HKTVRecyclerViewScrollListener(new LazyListViewListener() {
            @Override
            public void onShouldShowBTT() {

            }

            @Override
            public void onShouldHideBTT() {

            }

            @Override
            public void onDataRequired() {

            }
        }, ScreenUtils.getScreenHeight());
        scrollListener.setParallaxToggleMenu(true);
        rvMessageList.addOnScrollListener(scrollListener);

        return view;
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception exc) {
        // Caller-level failures: a failed load shows the empty view and a failed removal shows an
        // error toast. A failed read request matches no branch and shows nothing.
        if (caller.equals(this.mLatestMessagesCaller)) {
            this.showEmptyMessageUI();
        } else if (caller.equals(this.messageRemoveCaller)) {
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
        }
    }

    @Override
    public void onHKTVMallEvent(int type) {

    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // A null caller is ignored. Otherwise the caller is compared with the three fields to
        // choose which parser reads the shared Bundle.
        if (caller == null) {
            return;
        }
        if (caller.equals(this.mLatestMessagesCaller)) {
            this.mLatestMessagesParser.parseLast(this.mBundle);
        } else if (caller.equals(this.messageRemoveCaller)) {
            this.messageRemoveParser.parseLast(this.mBundle);
        } else if (caller.equals(messageReadCaller)) {
            this.messageReadParser.parseLast(this.mBundle);
        }
    }


    @Override
    public void onWillShow() {
        super.onWillShow();
        // Each time the fragment is shown, it sends a screen view named "unread" and an
        // "all_message" event in category "message_center".
        GTMUtils.screenViewEventBuilder(getGAScreenName()).ping(getActivity());
        GTMUtils.gaEventBuilder("all_message").setCategoryId("message_center").setLabelId("NA").ping(getActivity());
    }

    /**
     * Events raised before this is called reach no host, since every callback checks mListener for
     * null.
     */
    public void setListener(Listener mListener) {
        this.mListener = mListener;
    }

    /**
     * Implemented by the host: onClearRedDot follows a successful read or removal, and onMoreClick
     * and onViewDraw are forwarded unchanged from the adapter's rows.
     */
    public interface Listener {
        void onClearRedDot();

        void onMoreClick(MessageSummaries.MessageSummary rowData);

        void onViewDraw(Message rowData);
    }
}
