/*
 * Shows the contact-sync privacy prompt: a read-privacy link plus sync and not-now buttons, each
 * tap forwarded to a host-supplied Listener. onCreateView inflates fragment_contact_sync_privacy,
 * binds fields and click handlers through ButterKnife, then fills the link text from
 * contact_sync_read_privacy. The three click methods are reached only through that binding. Any
 * tap made while no listener is set is dropped.
 */
package com.talterio.android.hktvmall.ui.fragments.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class ContactSyncPrivacyFragment extends HKTVInternetFragment {
    private static final String TAG = "ContactSyncPrivacyFragment";
    private static final String GA_SCREEN = "contact_sync_privacy";


    @BindView(R.id.tvReadPrivacy)
    protected HKTVTextView mReadPrivacyTv;


    /**
     * Host callback set through setPrivacyActionListener. While it is null, each click handler
     * below returns without doing anything.
     */
    private Listener mPrivacyActionListener;


    @Override
    public String getGAScreenName() {
        return GA_SCREEN;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view this call returns is discarded; the fragment's view is the one inflated on the
        // next line.
        super.onCreateView(inflater, container, savedInstanceState);

        View contentView = inflater.inflate(R.layout.fragment_contact_sync_privacy, container, false);
        ButterKnife.bind(this, contentView);

        // This must come after ButterKnife.bind, because mReadPrivacyTv stays null until the
        // binding assigns it.
        mReadPrivacyTv.setText(getSafeString(R.string.contact_sync_read_privacy));

        return contentView;
    }


    @OnClick(R.id.tvReadPrivacy)
    protected void readPrivacy() {
        if (mPrivacyActionListener != null) {
            mPrivacyActionListener.readPrivacy();
        }
    }


    @OnClick(R.id.btnSyncContact)
    protected void agreeSyncContact() {
        if (mPrivacyActionListener != null) {
            mPrivacyActionListener.agreeSync();
        }
    }


    @OnClick(R.id.btnNotNow)
    protected void deniedSyncContact() {
        if (mPrivacyActionListener != null) {
            mPrivacyActionListener.deniedSync();
        }
    }


    public void setPrivacyActionListener(Listener listener) {
        mPrivacyActionListener = listener;
    }


    /**
     * The host implements this to react to the prompt. Each method matches one clickable view:
     * agreeSync for btnSyncContact, deniedSync for btnNotNow and readPrivacy for tvReadPrivacy.
     */
    public interface Listener {
        void agreeSync();

        void deniedSync();

        void readPrivacy();
    }


}
