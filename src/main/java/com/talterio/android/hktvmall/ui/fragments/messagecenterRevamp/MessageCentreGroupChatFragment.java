package com.talterio.android.hktvmall.ui.fragments.messagecenterRevamp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.GroupChatUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVRecyclerViewScrollListener;

import app.resources.ChatsManager;

/**
 * Same structure as the customer chat fragment, but it opens the group chat screen and reports
 * under the name "chicchat".
 */
public class MessageCentreGroupChatFragment extends HKTVInternetFragment {

    @BindView(R.id.llRoot)
    LinearLayout llRoot;

    private Fragment groupChatFragment;

    private FrameLayout mFrameLayout;

    private Listener mListener;

    @Override
    public String getGAScreenName() {
        return "chicchat";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_centre_group_chat, container, false);

        ButterKnife.bind(this, view);
        // Without an activity the container is never created, so mFrameLayout stays null and
        // onViewCreated would fail when it reads its id.
        if (getFragmentActivity() == null) {
            return view;
        }

        mFrameLayout = new FrameLayout(getContext());
        mFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // A generated id keeps the transaction target unique even when the same layout is used by
        // more than one fragment.
        mFrameLayout.setId(View.generateViewId());
        llRoot.addView(mFrameLayout);

        return view;
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The callbacks do nothing; the listener exists only for the parallax toggle and to be
        // handed to the group chat screen.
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
        // The red-dot callback checks mListener because setListener may not have been called yet.
        groupChatFragment = ChatsManager.getShared().openGroupSplash(getFragmentActivity(), getFragmentActivity().getSupportFragmentManager(), ContainerUtils.S_GROUPCHATOVERLAY_CONTAINER_RESID, GroupChatUtils.getInstance().getChatSetting(), GroupChatUtils.getInstance().getGroupChatToken(), scrollListener, () -> {
            if (mListener != null) {
                mListener.onRedDotUpdate();
            }
            return null;
        });

        // This step depends on mFrameLayout from onCreateView already being in the view hierarchy.
        FragmentTransaction t = getFragmentActivity().getSupportFragmentManager().beginTransaction();
        t.replace(mFrameLayout.getId(), groupChatFragment);
        t.commit();
    }

    @Override
    public void onWillShow() {
        // Null until onViewCreated has run; the direct onResume refreshes the embedded chat each
        // time the tab is shown.
        if (groupChatFragment != null) {
            groupChatFragment.onResume();
        }

        if(getActivity() != null) {
            GTMUtils.screenViewEventBuilder(getGAScreenName()).ping(getActivity());
        }
    }

    public void setListener(Listener mListener) {
        this.mListener = mListener;
    }

    public interface Listener {
        void onRedDotUpdate();
    }
}
