/*
 * Supplies one message-detail fragment per message category for a pager, each fragment told its
 * category through its arguments bundle. Each fragment gets a listener that records the ids of
 * unread messages it draws into mMessageReadList. That list is the one given to the constructor,
 * so the caller sees the additions; when null was passed, a private list is created instead.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import androidx.legacy.app.FragmentPagerAdapter;
import android.os.Bundle;

import com.talterio.android.hktvlib.bg.objects.hss.Message;
import com.talterio.android.hktvlib.bg.objects.hss.MessageCategory;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.ui.fragments.messagecenterRevamp.MessageCenterRevampDetailFragment;

import java.util.ArrayList;

public class MessageCenterRevampPagerAdapter extends FragmentPagerAdapter {

    /**
     * The page count and the category each page shows both come from this list.
     */
    ArrayList<MessageCategory.MessageCategoryTypes> mTypes;
    String TAG = "MessageCenterRevampPagerAdapter";
    ArrayList<String> mMessageReadList;

    public MessageCenterRevampPagerAdapter(FragmentManager fm, ArrayList<MessageCategory.MessageCategoryTypes> types, ArrayList<String> messageReadList) {
        super(fm);
        mTypes = types;
        mMessageReadList = messageReadList;
    }

    @Override
    public int getCount() {
        if (mTypes != null && !mTypes.isEmpty()) {
            return mTypes.size();
        }

        return 0;
    }

    @Override
    public Fragment getItem(int position) {

        if (mTypes != null && !mTypes.isEmpty()) {
            MessageCategory.MessageCategoryTypes type = mTypes.get(position);
            MessageCenterRevampDetailFragment fragment = new MessageCenterRevampDetailFragment();
            fragment.setListener(new MessageCenterRevampDetailFragment.Listener() {
                @Override
                public void onViewDrawed(Message message) {
                    setMessageViewed(message);
                }
            });

            Bundle args = new Bundle();
            args.putString(MessageCenterRevampDetailFragment.BUNDLE_CATEGORY, type.getMessageCategory());
            fragment.setArguments(args);

            return fragment;
        }

        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Gives a 1-based placeholder label: position 0 yields "OBJECT 1".
        return "OBJECT " + (position + 1);
    }

    public void setMessageViewed(Message message) {
        // Already-read messages and duplicate ids are skipped, so each unread id is stored once,
        // as a string.
        if (message != null && !message.read) {
            if (mMessageReadList == null) {
                mMessageReadList = new ArrayList<>();
            }

            String messageID = message.messageId + "";
            if (!mMessageReadList.contains(messageID)) {
                mMessageReadList.add(messageID);
                LogUtils.d(TAG, "added to list: " + messageID);
            }
        }
    }
}
