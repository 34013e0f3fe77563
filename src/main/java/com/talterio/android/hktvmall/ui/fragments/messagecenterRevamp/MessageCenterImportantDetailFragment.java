/*
 * Shows important messages as an overlay list, reusing the list, adapter and paging state of the
 * parent detail fragment. A caller and parser can be injected with setImportantMessagesCallParser
 * before the view is created. setupMessageAPI keeps any injected pair and creates new ones only
 * when they are null. When a load returns messages, the parser callback fills the adapter; when it
 * returns none, the overlay closes through the same path as the close button. Either way of
 * leaving the overlay, the close button or back, notifies the registered CloseListener.
 */
package com.talterio.android.hktvmall.ui.fragments.messagecenterRevamp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.caller.hss.MessagesCaller;
import com.talterio.android.hktvlib.bg.objects.hss.Message;
import com.talterio.android.hktvlib.bg.parser.hss.MessagesParser;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;

import java.util.List;

public class MessageCenterImportantDetailFragment extends MessageCenterRevampDetailFragment {
    private static final String GA_SCREENNAME = "important_message";

    @BindDimen(R.dimen.message_center_revamp_navigation_height)           float                   navigationHeight;
    @BindDimen(R.dimen.element_contentmenu_menubar_height)           float                   contentMenuBarHeight;
    @BindView(R.id.rlImportantContainer)            RelativeLayout          rlImportant;
    @BindView(R.id.rlTitlebar)            RelativeLayout          rlTitleBar;

    CloseListener        mImportantListener;

    /**
     * Seeds the list from the parser's current items and resets paging to page 1. It must run
     * before setupMessageAPI so that the injected caller and parser are reused rather than
     * replaced.
     */
    public void setImportantMessagesCallParser(MessagesCaller caller, MessagesParser parser, Bundle bundle) {
        messagesCaller = caller;
        messagesParser = parser;
        mBundle = bundle;
        currentPage = 1;
        messageList = parser.getItem();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(getLayout(), container, false);
        ButterKnife.bind(this, v);
        enableRemoveCell = false;
        initView();
        setupMarginTop();
        return v;
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_message_center_revamp_important_detail;
    }

    public void setupMarginTop() {
        // Both dimensions are float pixel values, so their sum is rounded once. For example, 48.4
        // + 56.3 = 104.7 gives a top margin of 105 px.
        int marginTop = Math.round(navigationHeight + contentMenuBarHeight);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)rlImportant.getLayoutParams();
        params.setMargins(0,
                marginTop,
                0, 0);
        rlImportant.setLayoutParams(params);
    }

    @OnClick
    public void btnOverlayCloseOnClick() {
        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);

        // The listener is told before the container closes. Nothing closes when the fragment has
        // no container bundle.
        if (bundle != null && bundle.getContainer() != null) {
            if (mImportantListener != null) {
                mImportantListener.onImportantClose();
            }
            bundle.getContainer().close();
        }
        // The analytics event is still sent when no container was found; it is skipped only when
        // the fragment is detached.
        if(this.getActivity()==null) return;
        GTMUtils.pingEvent(getActivity(), "message_center", "important_message_escape", "NA", 0L);
    }

    @Override
    public boolean onBackPress() {
        if (mImportantListener != null) {
            mImportantListener.onImportantClose();
        };
        // Returns false after notifying, so the back press is not reported as handled here.
        return false;
    }

    @Override
    public void setupMessageAPI() {
        // Creates a caller or parser only when one was not injected earlier.
        if(messagesCaller==null) messagesCaller = new MessagesCaller(mBundle);

        messagesCaller.setCallerCallback(this);

        if(messagesParser==null) messagesParser = new MessagesParser();
        messagesParser.setCallback(new MessagesParser.Callback() {
            @Override
            public void onSuccess(List<Message> data) {
                // Clears the in-flight flag before the data is checked, so a new page can be
                // requested after either branch.
                mCalled = false;
                if(data==null||data.isEmpty()){
                    // A null or empty page closes the whole overlay through
                    // btnOverlayCloseOnClick.
                    handleNoMessage();
                }
                else{
                    messageCenterRevampAdapter.setData(data);
                    messageCenterRevampAdapter.setTotalItem(messagesParser.getTotal());
                    messageCenterRevampAdapter.notifyDataSetChanged();
                    // Moves paging forward only after a non-empty page, so the next request asks
                    // for the following page.
                    ++currentPage;
                    llemptyView.setVisibility(View.GONE);
                    rv.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onFailure(Exception e) {
                // Clears the in-flight flag so the page can be requested again.
                mCalled = false;
            }
        });
    }

    public void setCloseListener(CloseListener listener) {
        mImportantListener = listener;
    }

    @Override public void handleNoMessage() {
        btnOverlayCloseOnClick();
    }
    @Override public void messageCenterCellOnClick(Message message) {
        if(this.getActivity()==null) return;
        if(!StringUtils.isNullOrEmpty(message.url)) {
            DeeplinkParser parser = DeeplinkParser.Parse(message.url);
            DeeplinkExecutor executor = DeeplinkExecutor.Create(getActivity(), parser);

            // Links that resolve to the message centre are ignored, so tapping a cell cannot
            // reopen this screen.
            executor.setIgnoreTypes(DeeplinkType.MessageCentre);

            if(parser.isDefined()&&!executor.ignored()) {
                FragmentUtils.FragmentBundle b = FragmentUtils.findFragmentBundle(this);

                String parent = null;
                if(b!=null) parent = b.getTag();

                // Runs only for a non-empty URL that parses to a defined link of a type that is
                // not ignored. The link may open in an external browser.
                executor.setAllowExternalBrowser(true).execute();
            }
        }
        // Read marking happens whether or not a link was opened.
        if (!message.read) {
            readMessage(message);
        }
    }
    @Override
    public void readMessage(Message message) {

    }
    // INTERFACE
    public interface CloseListener {
        void onImportantClose();
    }
}
