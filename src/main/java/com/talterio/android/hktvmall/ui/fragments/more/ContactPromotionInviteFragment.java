/*
 * A two-step friend-invite screen with a cap on how many friends can be picked. Each resume loads
 * contacts into mAdapter, and the search box filters that adapter. Each tap on a contact adds it
 * to or removes it from mInvitingContacts, up to mMaxInvite. showStep switches between the picking
 * views and the confirm views and records which step is showing in mConfirming. Confirm hands the
 * picked list to SaveUserContactCaller, which reports back through onSuccess or onFailure because
 * the fragment is its CallerCallback. The opener should call setCallback and setMaxInvite before
 * the user starts picking.
 */
package com.talterio.android.hktvmall.ui.fragments.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SaveUserContactCaller;
import com.talterio.android.hktvlib.bg.objects.Contact;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.ContactCnyInviteAdapter;
import com.talterio.android.hktvmall.ui.adapters.ContactInviteBaseAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.system.PermissionUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Promotion version of the invite screen in two steps: the user picks up to the max invite count of
 * friends (Done), checks the picked names (Confirm sends them with SaveUserContactCaller) or goes
 * back to change them.
 */
public class ContactPromotionInviteFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback {

    /**
     * Told which contacts were just invited, so the opener can pass them on.
     */
    public interface Callback {
        /**
         * Receives a copy of the picked list, taken before the fragment clears its own list, so
         * the receiver may keep it.
         */
        void invited(int requestCode, boolean success, List<Contact> contacts);
    }
    private static final String TAG = "ContactPromotionInviteFragment";
    private static final String GA_SCREEN = "contact_promotion_invite";
    /**
     * Passed to PermissionUtils.goToPermission when the user asks to grant contact access.
     */
    private static final int REQ_CODE_PERMISSION = 301;

    @BindView(R.id.bg_contact_invite)
    protected View mBgMain;
    @BindView(R.id.toolbar)
    protected View mToolbar;
    @BindView(R.id.tvTitle)
    protected HKTVTextView mTitleTv;
    @BindView(R.id.svContact)
    protected SearchView mSearchEt;
    @BindView(R.id.btnDone)
    protected Button mDoneBtn;
    @BindView(R.id.btnConfirm)
    protected Button mConfirmListButton;
    @BindView(R.id.rlTitlebar)
    protected View mOverlayTitleBar;
    @BindView(R.id.btnOverlayCloseCNY)
    protected OverlayCloseButton mOverlayCloseButtonCNY;
    @BindView(R.id.btnOverlayBackCNY)
    protected OverlayBackButton mOverlayBackButtonCNY;
    @BindView(R.id.rlPermissionGuide)
    protected View mPermissionGuideLayout;
    @BindView(R.id.rlEmptyContacts)
    protected View mEmptyContactsLayout;
    @BindView(R.id.rvContacts)
    protected RecyclerView mContactRv;
    @BindView(R.id.ivProgressCny)
    protected ImageView mProgressBarIv;
    @BindView(R.id.llSearchArea)
    protected View mSearchArea;
    @BindView(R.id.llSelectedList)
    protected LinearLayout llSelectedList;
    @BindView(R.id.tv_register_phone)
    protected TextView mRegisterPhone;
    @BindView(R.id.tvInviteLimit)
    protected HKTVTextView mTvInviteLimit;

    /**
     * The one adapter used by the contact list, the search filter and the pick toggles; toggles
     * change Contact flags in place and then refresh this adapter.
     */
    private final ContactCnyInviteAdapter mAdapter = new ContactCnyInviteAdapter();
    /**
     * The picked contacts in the order they were tapped. toggleInviting edits it, showStep lists
     * its names, confirmSend sends it, and onSuccess clears it.
     */
    private final List<Contact> mInvitingContacts = new ArrayList<>();
    private SaveUserContactCaller mSaveUserContactCaller;
    private Callback mCallback;
    /**
     * How many friends may be picked; a negative value means no limit.
     */
    private int mMaxInvite = -1;
    /**
     * Becomes true once a contact list has arrived, and is passed to later loadContacts calls on
     * each resume.
     */
    private boolean mContactsLoaded = false;
    /**
     * Written only by showStep; backToPrevious reads it to choose between leaving the confirm step
     * and closing the screen.
     */
    private boolean mConfirming = false;

    @Override
    public String getGAScreenName() {
        return GA_SCREEN;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View contentView = inflater.inflate(R.layout.fragment_contact_promotion_invite, container, false);
        ButterKnife.bind(this, contentView);

        mTitleTv.setText(getSafeString(R.string.settings_invite_friend));
        mOverlayCloseButtonCNY.setFragment(this);

        mContactRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mContactRv.setAdapter(mAdapter);
        // Routes a row tap through toggleInviting, so the picking limit applies to every tap.
        mAdapter.setInviteListener(new ContactInviteBaseAdapter.InviteListener() {
            @Override
            public void invite(Contact contact) {
                toggleInviting(contact);
            }
        });

        // Submit and each keystroke both filter the same adapter, so the list narrows while the
        // user types.
        mSearchEt.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                mAdapter.getFilter().filter(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                mAdapter.getFilter().filter(newText);
                return true;
            }
        });

        // Registering this fragment as the callback is what routes the send result to onSuccess
        // and onFailure below.
        mSaveUserContactCaller = new SaveUserContactCaller(new Bundle());
        mSaveUserContactCaller.setCallerCallback(this);

        mProgressBarIv.setVisibility(View.GONE);
        // Starts in the picking step; this also writes the first counter text, such as "0/5" when
        // the limit is 5.
        showStep(false);
        return contentView;
    }

    /**
     * Checked on every resume, so contacts load as soon as the user comes back from granting the
     * permission in the system settings.
     */
    @Override
    public void onResume() {
        super.onResume();
        ContactInviteFragment.loadContacts(this, mPermissionGuideLayout, mContactsLoaded, new Consumer<List<Contact>>() {
            @Override
            public void accept(List<Contact> contacts) {
                mContactsLoaded = true;
                mAdapter.setContactList(contacts);
                // An empty list shows the no-contacts view instead of a blank list.
                mEmptyContactsLayout.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    // region Binding targets

    protected void blockClickThrough() {
        // Consumes taps so they do not reach the screen under the overlay.
    }

    /**
     * Ends the picking step; with nobody picked it stays where it is.
     */
    protected void inviteDone() {
        // With nothing picked, Done does nothing, so the confirm step, and with it confirmSend, is
        // reached only with at least one contact.
        if (!mInvitingContacts.isEmpty()) {
            showStep(true);
        }
    }

    protected void confirmSend() {
        // Disabling the button stops a second tap from sending while the request runs; onFailure
        // and showStep enable it again.
        mConfirmListButton.setEnabled(false);
        mProgressBarIv.setVisibility(View.VISIBLE);
        mSaveUserContactCaller.fetch(mInvitingContacts);
    }

    /**
     * From the confirm step back to picking; from picking, closes the screen.
     */
    protected void backToPrevious() {
        if (mConfirming) {
            showStep(false);
        } else {
            mOverlayCloseButtonCNY.performClick();
        }
    }

    protected void goToPermission() {
        PermissionUtils.goToPermission(this, REQ_CODE_PERMISSION);
    }

    // endregion

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Results from any other caller that reports to this callback are ignored.
        if (caller != mSaveUserContactCaller) {
            return;
        }
        mProgressBarIv.setVisibility(View.GONE);
        // Flags move from inviting to invited, so the rows show as already invited after
        // notifyDataSetChanged.
        for (Contact contact : mInvitingContacts) {
            contact.setInviting(false);
            contact.setInvited(true);
        }
        if (mCallback != null) {
            mCallback.invited(getTargetRequestCode(), true, new ArrayList<>(mInvitingContacts));
        }
        mInvitingContacts.clear();
        mAdapter.setDoneInvited(true);
        mAdapter.notifyDataSetChanged();
        // Closes the screen the same way the close button does; backToPrevious uses this path too.
        mOverlayCloseButtonCNY.performClick();
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        if (caller != mSaveUserContactCaller) {
            return;
        }
        mProgressBarIv.setVisibility(View.GONE);
        // Picks and flags are kept, so after the error toast the user can tap Confirm again with
        // the same list.
        mConfirmListButton.setEnabled(true);
        ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
    }

    private void showStep(boolean confirming) {
        mConfirming = confirming;
        mSearchArea.setVisibility(confirming ? View.GONE : View.VISIBLE);
        mContactRv.setVisibility(confirming ? View.GONE : View.VISIBLE);
        mDoneBtn.setVisibility(confirming ? View.GONE : View.VISIBLE);
        llSelectedList.setVisibility(confirming ? View.VISIBLE : View.GONE);
        mConfirmListButton.setVisibility(confirming ? View.VISIBLE : View.GONE);
        // Each step change enables Confirm again, including a return from the picking step after a
        // failed send.
        mConfirmListButton.setEnabled(true);
        if (confirming) {
            // The name list is rebuilt from scratch, so going back and confirming again does not
            // add the names twice.
            llSelectedList.removeAllViews();
            for (Contact contact : mInvitingContacts) {
                TextView nameTv = new TextView(getContext());
                nameTv.setText(contact.name);
                llSelectedList.addView(nameTv);
            }
        }
        updateInviteLimit();
    }

    private void toggleInviting(Contact contact) {
        // A picked contact is always removed. A new pick is added only under the limit: with a
        // limit of 3 and 2 picked, the third is added; a fourth tap is ignored, but the list and
        // counter still refresh.
        if (contact.isInviting()) {
            contact.setInviting(false);
            mInvitingContacts.remove(contact);
        } else if (mMaxInvite < 0 || mInvitingContacts.size() < mMaxInvite) {
            contact.setInviting(true);
            mInvitingContacts.add(contact);
        }
        mAdapter.notifyDataSetChanged();
        updateInviteLimit();
    }

    private void updateInviteLimit() {
        // With a limit, the counter reads picked over limit, such as "2/3"; with no limit, it
        // shows only the count, such as "2".
        mTvInviteLimit.setText(mMaxInvite < 0
                ? String.valueOf(mInvitingContacts.size())
                : mInvitingContacts.size() + "/" + mMaxInvite);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setMaxInvite(int maxInvite) {
        mMaxInvite = maxInvite;
    }
}
