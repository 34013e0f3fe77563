package com.talterio.android.hktvmall.ui.fragments.messagecenterRevamp;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talterio.android.hktvlib.bg.objects.hss.Message;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.MessageCenterHelperV2;
import com.talterio.android.hktvmall.ui.views.hktv.custom.NonSwipeViewPager;

/**
 * Message centre with three pages behind its own navigation: notifications, customer chat and
 * group chat. The pager does not swipe; a navigation click switches the page. When a page reports
 * read messages, the unread counts are fetched again so the menu-bar badge follows.
 */
public class MessageCentreRevampV2DirectoryFragment extends HKTVInternetFragment {

    /**
     * Page indices must match the order of the navigation views and the cases in getItem; any
     * other position builds the notification page.
     */
    private static final int PAGE_NOTIFICATION = 0;
    private static final int PAGE_CUSTOMER_CHAT = 1;
    private static final int PAGE_GROUP_CHAT = 2;

    @BindView(R.id.view_pager)
    NonSwipeViewPager mViewPager;

    @BindView(R.id.llNormal)
    View normalView;

    @BindView(R.id.clNavigation1)
    ConstraintLayout nav1;

    @BindView(R.id.clNavigation2)
    ConstraintLayout nav2;

    @BindView(R.id.clNavigation3)
    ConstraintLayout nav3;

    private PagerAdapter mAdapter;

    @Override
    public String getGAScreenName() {
        return "message_centre";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_centre_revamp_v2_directory, container, false);
        ButterKnife.bind(this, view);

        mAdapter = new PagerAdapter(getChildFragmentManager());
        // With three pages and a limit of two, every page stays alive from any position, so the
        // chats keep their state when switching.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectNavigation(position);
                // Pages are told they are shown on each switch; the first page is reached through
                // this fragment's onWillShow.
                mAdapter.notifyFragmentOnWillShow(position);
            }
        });

        // No smooth scroll, so going from the first to the third page does not pass through the
        // middle one.
        nav1.setOnClickListener(v -> mViewPager.setCurrentItem(PAGE_NOTIFICATION, false));
        nav2.setOnClickListener(v -> mViewPager.setCurrentItem(PAGE_CUSTOMER_CHAT, false));
        nav3.setOnClickListener(v -> mViewPager.setCurrentItem(PAGE_GROUP_CHAT, false));
        selectNavigation(PAGE_NOTIFICATION);
        normalView.setVisibility(View.VISIBLE);

        return view;
    }

    @Override
    public void onWillShow() {
        super.onWillShow();
        // onWillShow can arrive before the view and adapter exist.
        if (mViewPager != null && mAdapter != null) {
            mAdapter.notifyFragmentOnWillShow(mViewPager.getCurrentItem());
        }
    }

    private void selectNavigation(int position) {
        nav1.setSelected(position == PAGE_NOTIFICATION);
        nav2.setSelected(position == PAGE_CUSTOMER_CHAT);
        nav3.setSelected(position == PAGE_GROUP_CHAT);
    }

    /** Fetches the unread counts; the helper then broadcasts them to the menu bar. */
    private void refreshUnreadCount() {
        MessageCenterHelperV2.getInstance().fetchCount(true);
    }

    private class PagerAdapter extends FragmentPagerAdapter {
        /**
         * A slot stays null until getItem has run for that position. FragmentPagerAdapter reuses a
         * fragment it already holds without calling getItem.
         */
        private final HKTVFragment[] mFragments = new HKTVFragment[3];

        PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.length;
        }

        @Override
        public Fragment getItem(int position) {
            HKTVFragment fragment;
            switch (position) {
                case PAGE_CUSTOMER_CHAT: {
                    MessageCentreCustomerChatFragment chat = new MessageCentreCustomerChatFragment();
                    chat.setListener(MessageCentreRevampV2DirectoryFragment.this::refreshUnreadCount);
                    fragment = chat;
                    break;
                }
                case PAGE_GROUP_CHAT: {
                    MessageCentreGroupChatFragment chat = new MessageCentreGroupChatFragment();
                    chat.setListener(MessageCentreRevampV2DirectoryFragment.this::refreshUnreadCount);
                    fragment = chat;
                    break;
                }
                default: {
                    MessageCentreNotificationTabDirectoryFragment notification = new MessageCentreNotificationTabDirectoryFragment();
                    notification.setListener(new MessageCentreNotificationTabDirectoryFragment.Listener() {
                        @Override
                        public void onViewDraw(Message message) {
                        }

                        @Override
                        public void onClearRedDot() {
                            refreshUnreadCount();
                        }
                    });
                    fragment = notification;
                    break;
                }
            }
            mFragments[position] = fragment;
            return fragment;
        }

        void notifyFragmentOnWillShow(int position) {
            // Skips positions outside the three pages and slots that have not been filled yet.
            if (position >= 0 && position < mFragments.length && mFragments[position] != null) {
                mFragments[position].onWillShow();
            }
        }
    }
}
