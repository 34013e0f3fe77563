/*
 * Shows the device's phone contacts as a selectable invite list in an overlay screen and hands the
 * marked ones to SaveUserContactCaller. Once READ_CONTACTS is granted, onResume has loadContacts
 * read them on a worker thread through readContacts, and buildRows groups them into titled
 * sections for ContactInviteAdapter. Adapter taps go through toggleInviting, which keeps
 * mInvitingContacts and each Contact's inviting flag in step. inviteDone sends that list, and
 * onSuccess or onFailure then update the contacts, the Done button and the Callback. setMaxInvite
 * takes effect from the next mark, and setCallback must be set before Done is handled to hear the
 * outcome.
 */
package com.talterio.android.hktvmall.ui.fragments.more;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.SearchView;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SaveUserContactCaller;
import com.talterio.android.hktvlib.bg.objects.Contact;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.ContactInviteAdapter;
import com.talterio.android.hktvmall.ui.adapters.ContactInviteBaseAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.system.PermissionUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the phone contacts under two titles, users who already shop here and friends who can be
 * invited. The friends marked for invitation are sent with SaveUserContactCaller when Done is
 * pressed; the Callback then hears Activity.RESULT_OK.
 */
public class ContactInviteFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback {
    private static final String TAG = "ContactInviteFragment";
    /**
     * Returned by getGAScreenName for this screen.
     */
    private static final String GA_SCREEN = "contact_invite";
    /**
     * Passed to PermissionUtils.goToPermission when goToPermission runs.
     */
    private static final int REQ_CODE_PERMISSION = 300;

    @BindView(R.id.bg_contact_invite)
    protected View mBgMain;
    @BindView(R.id.toolbar)
    protected View mToolbar;
    @BindView(R.id.tvTitle)
    protected HKTVTextView mTitleTv;
    @BindView(R.id.et_search_name)
    protected SearchView mSearchEt;
    @BindView(R.id.svContact)
    protected SearchView mContactSv;
    @BindView(R.id.btnDone)
    protected Button mDoneBtn;
    @BindView(R.id.rlTitlebar)
    protected View mOverlayTitleBar;
    @BindView(R.id.btnOverlayClose)
    protected OverlayCloseButton mOverlayCloseButton;
    @BindView(R.id.btnOverlayBack)
    protected OverlayBackButton mOverlayBackButton;
    @BindView(R.id.rlPermissionGuide)
    protected View mPermissionGuideLayout;
    @BindView(R.id.rlEmptyContacts)
    protected View mEmptyContactsLayout;
    @BindView(R.id.rvContacts)
    protected RecyclerView mContactRv;

    @BindString(R.string.contact_invite_title_invitable_friend)
    protected String mInvitableTitle;
    @BindString(R.string.contact_invite_title_exists_user)
    protected String mExistsTitle;

    /**
     * Created once per fragment instance; each onCreateView attaches this same adapter to the
     * newly inflated RecyclerView.
     */
    private final ContactInviteAdapter mAdapter = new ContactInviteAdapter();
    /**
     * The Contact objects the adapter has passed to invite and that are currently marked, in
     * marking order. Their inviting and invited flags are set directly by this class.
     */
    private final List<Contact> mInvitingContacts = new ArrayList<>();
    /**
     * Built in onCreateView with an empty Bundle and this fragment as its callback. onSuccess and
     * onFailure compare callers against it by identity.
     */
    private SaveUserContactCaller mSaveUserContactCaller;
    private Callback mCallback;
    /**
     * How many friends may be marked at once; a negative value means no limit.
     */
    private int mMaxInvite = -1;
    /**
     * Set only by the loading callback. While it is true, later resumes skip reading the contacts
     * again, but they still update the permission guide.
     */
    private boolean mContactsLoaded = false;

    @Override
    public String getGAScreenName() {
        return GA_SCREEN;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View contentView = inflater.inflate(R.layout.fragment_contact_invite, container, false);
        // Fills the @BindView and @BindString fields. The views and both section titles are usable
        // only after this line.
        ButterKnife.bind(this, contentView);

        mTitleTv.setText(getSafeString(R.string.settings_invite_friend));
        mOverlayCloseButton.setFragment(this);
        mOverlayBackButton.setFragment(this);

        mContactRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mContactRv.setAdapter(mAdapter);
        // Every contact the adapter reports goes through toggleInviting, so marking and unmarking
        // follow one path that respects mMaxInvite.
        mAdapter.setInviteListener(new ContactInviteBaseAdapter.InviteListener() {
            @Override
            public void invite(Contact contact) {
                toggleInviting(contact);
            }
        });

        // One listener serves both search views. Each change and each submit passes the text to
        // the adapter's filter, and returning true reports the event as handled.
        SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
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
        };
        mSearchEt.setOnQueryTextListener(queryListener);
        mContactSv.setOnQueryTextListener(queryListener);

        mSaveUserContactCaller = new SaveUserContactCaller(new Bundle());
        mSaveUserContactCaller.setCallerCallback(this);

        return contentView;
    }

    /**
     * Checked on every resume, so contacts load as soon as the user comes back from granting the
     * permission in the system settings.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Passes the value of mContactsLoaded at this moment, so a read starts only on resumes
        // before the first result has been delivered.
        loadContacts(this, mPermissionGuideLayout, mContactsLoaded, new Consumer<List<Contact>>() {
            @Override
            public void accept(List<Contact> contacts) {
                // Runs on the main thread, so buildRows can use the bound title strings. The
                // loaded flag is set before the adapter receives the rows.
                List<Contact> rows = buildRows(contacts);
                mContactsLoaded = true;
                mAdapter.setContactList(rows);
                // Exactly one of the empty layout and the list is visible. For example, zero
                // contacts with a kept number give no rows, so the empty layout shows and the list
                // is hidden.
                mEmptyContactsLayout.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                mContactRv.setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
    }

    // region Binding targets

    protected void blockClickThrough() {
        // Consumes taps so they do not reach the screen under the overlay.
    }

    /**
     * Done with nothing marked reports RESULT_CANCELED with needRefresh false and closes through
     * the overlay close button, without calling mSaveUserContactCaller.
     */
    protected void inviteDone() {
        if (mInvitingContacts.isEmpty()) {
            if (mCallback != null) {
                mCallback.invited(Activity.RESULT_CANCELED, false);
            }
            mOverlayCloseButton.performClick();
            return;
        }
        // Disabled while the request is out, so another tap cannot send the list again. onFailure
        // turns the button back on; onSuccess closes the screen instead.
        mDoneBtn.setEnabled(false);
        mSaveUserContactCaller.fetch(mInvitingContacts);
    }

    /**
     * Opens the permission screen through PermissionUtils. When the user comes back, onResume
     * checks the permission again.
     */
    protected void goToPermission() {
        PermissionUtils.goToPermission(this, REQ_CODE_PERMISSION);
    }

    // endregion

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Only responses from this fragment's own save caller are handled; any other caller is
        // ignored.
        if (caller != mSaveUserContactCaller) {
            return;
        }
        // Each sent contact moves from inviting to invited before the list is cleared, so the
        // flags on those Contact objects record the send.
        for (Contact contact : mInvitingContacts) {
            contact.setInviting(false);
            contact.setInvited(true);
        }
        mInvitingContacts.clear();
        // The adapter learns the send is done and is redrawn before the Callback runs and the
        // overlay closes.
        mAdapter.setDoneInvited(true);
        mAdapter.notifyDataSetChanged();
        if (mCallback != null) {
            mCallback.invited(Activity.RESULT_OK, true);
        }
        // Leaves the screen the same way as an empty Done, by clicking the overlay close button.
        mOverlayCloseButton.performClick();
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        if (caller != mSaveUserContactCaller) {
            return;
        }
        // Re-enables Done so the user can retry with the same contacts, which are still in
        // mInvitingContacts. No Callback is sent on failure, only the long toast.
        mDoneBtn.setEnabled(true);
        ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
    }

    /**
     * Unmarking always works; marking works only while there is room. With mMaxInvite 3 and three
     * contacts marked, a fourth tap changes nothing; with mMaxInvite 0, no contact can be marked.
     * The adapter is refreshed in every case.
     */
    private void toggleInviting(Contact contact) {
        if (contact.isInviting()) {
            contact.setInviting(false);
            mInvitingContacts.remove(contact);
        } else if (mMaxInvite < 0 || mInvitingContacts.size() < mMaxInvite) {
            contact.setInviting(true);
            mInvitingContacts.add(contact);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the permission guide while READ_CONTACTS is missing. Once it is granted and the
     * contacts are not loaded yet, reads them off the main thread and hands them to onLoaded on it
     * while the fragment is still added.
     */
    static void loadContacts(final HKTVInternetFragment fragment, View permissionGuide, boolean loaded,
                             final Consumer<List<Contact>> onLoaded) {
        // Without an activity the permission counts as missing, so the guide is shown and nothing
        // loads.
        final Activity activity = fragment.getActivity();
        boolean granted = activity != null
                && PermissionUtils.missingPermissions(activity, Manifest.permission.READ_CONTACTS).length == 0;
        permissionGuide.setVisibility(granted ? View.GONE : View.VISIBLE);
        // Returns when the permission is missing and also when contacts are already loaded. The
        // guide's visibility has already been updated either way.
        if (!granted || loaded) {
            return;
        }
        // The resolver and the activity are taken on the calling thread and captured by the
        // worker, which touches no view.
        final ContentResolver resolver = activity.getContentResolver();
        // Each load starts a new plain thread, and nothing stops it when the fragment goes away.
        // The isAdded check below decides whether its result is used.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Contact> contacts = readContacts(resolver);
                // Posting through the activity captured earlier brings the result back to the main
                // thread, where views may be changed.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the fragment was removed while reading, the contacts are dropped and
                        // onLoaded is not called, so mContactsLoaded stays false.
                        if (fragment.isAdded()) {
                            onLoaded.accept(contacts);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * One Contact per display name, holding each of its numbers that Contact accepts as a Hong
     * Kong mobile number; names without such a number are left out.
     */
    static List<Contact> readContacts(ContentResolver resolver) {
        // Keyed by display name in first-seen order. Because the query sorts by name, the result
        // follows that order, and phone rows sharing a name merge into one Contact.
        Map<String, Contact> byName = new LinkedHashMap<>();
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.TYPE,
        };
        Cursor cursor = null;
        try {
            // Asks only for the name, number and type of each phone row, sorted by display name. A
            // null cursor skips the loop and leaves the result empty.
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
            while (cursor != null && cursor.moveToNext()) {
                String name = cursor.getString(0);
                // Rows without a display name are skipped, since the name is the map key.
                if (name == null) {
                    continue;
                }
                // For example, two phone rows for name N with numbers X and Y both land on one
                // Contact, which gets addPhone called twice.
                Contact contact = byName.get(name);
                if (contact == null) {
                    contact = new Contact(name);
                    byName.put(name, contact);
                }
                // The numeric phone TYPE is passed as a string, followed by the number.
                contact.addPhone(String.valueOf(cursor.getInt(2)), cursor.getString(1));
            }
        } finally {
            // Runs even if the query or a read throws, so the cursor is closed before the
            // exception leaves this method.
            if (cursor != null) {
                cursor.close();
            }
        }
        List<Contact> contacts = new ArrayList<>();
        for (Contact contact : byName.values()) {
            if (!contact.getPhones().isEmpty()) {
                contacts.add(contact);
            }
        }
        return contacts;
    }

    /**
     * Existing users first, then invitable friends, each group under its title; a group with no
     * contact gets no title.
     */
    private List<Contact> buildRows(List<Contact> contacts) {
        // Splits the contacts by isExistsUser in one pass, keeping the incoming name order within
        // each group.
        List<Contact> exists = new ArrayList<>();
        List<Contact> invitable = new ArrayList<>();
        for (Contact contact : contacts) {
            (contact.isExistsUser() ? exists : invitable).add(contact);
        }
        // For example, A (existing), B and C (existing) give [exists title, A, C, invitable title,
        // B]. With no existing users, the list starts with the invitable title.
        List<Contact> rows = new ArrayList<>();
        if (!exists.isEmpty()) {
            rows.add(new Contact(mExistsTitle, true));
            rows.addAll(exists);
        }
        if (!invitable.isEmpty()) {
            rows.add(new Contact(mInvitableTitle, true));
            rows.addAll(invitable);
        }
        return rows;
    }

    /**
     * Read when Done is handled with nothing marked and when a send succeeds; while it is null,
     * nobody is told.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Read only when a new contact is marked, so lowering it below the number already marked
     * unmarks nobody.
     */
    public void setMaxInvite(int maxInvite) {
        mMaxInvite = maxInvite;
    }

    /**
     * Called at most on two paths: RESULT_CANCELED with false after an empty Done, and RESULT_OK
     * with true after a successful send. A failed send does not call it.
     */
    public interface Callback {
        /**
         * @param count Activity.RESULT_OK once the invitations were sent, else RESULT_CANCELED
         */
        void invited(int count, boolean needRefresh);
    }
}
