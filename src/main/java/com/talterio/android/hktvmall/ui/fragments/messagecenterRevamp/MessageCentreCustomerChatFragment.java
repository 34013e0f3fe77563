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
 * Hosts the customer chat screen returned by ChatsManager inside a container created at runtime,
 * and passes its red-dot updates to the listener.
 */
public class MessageCentreCustomerChatFragment extends HKTVInternetFragment {

    @BindView(R.id.llRoot2)
    LinearLayout llRoot2;

    private Fragment customerChatFragment;

    private FrameLayout mFrameLayout;

    private Listener mListener;

    @Override
    public String getGAScreenName() {
        return "customerchat";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_centre_customer_chat, container, false);

        ButterKnife.bind(this, view);

        // The container is built in code with a generated id, so each instance gets a unique id
        // for the fragment transaction below.
        mFrameLayout = new FrameLayout(getContext());
        mFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mFrameLayout.setId(View.generateViewId());
        llRoot2.addView(mFrameLayout);

        return view;
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All three callbacks are left empty; the listener is created only to switch on the
        // parallax menu toggle and to be handed to the chat screen.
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

        // The callback may fire while no listener is set, so the null check keeps it from
        // crashing; it returns null to satisfy the callback's return type.
        customerChatFragment = ChatsManager.getShared().openCustomerSplash(getFragmentActivity(), getFragmentActivity().getSupportFragmentManager(), ContainerUtils.S_GROUPCHATOVERLAY_CONTAINER_RESID, GroupChatUtils.getInstance().getChatSetting(), GroupChatUtils.getInstance().getGroupChatToken(), scrollListener, () -> {
            if (mListener != null) {
                mListener.onRedDotUpdate();
            }
            return null;
        });

        // Runs after onCreateView, which relies on mFrameLayout already being attached under
        // llRoot2 with its id.
        FragmentTransaction t = getFragmentActivity().getSupportFragmentManager().beginTransaction();
        t.replace(mFrameLayout.getId(), customerChatFragment);
        t.commit();
    }

    @Override
    public void onWillShow() {

        // Stays null until onViewCreated has run; calling onResume directly refreshes the embedded
        // chat when its tab is shown.
        if (customerChatFragment != null) {
            customerChatFragment.onResume();
        }

        // The screen-view ping needs an attached activity, so it is skipped while the fragment is
        // detached.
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
