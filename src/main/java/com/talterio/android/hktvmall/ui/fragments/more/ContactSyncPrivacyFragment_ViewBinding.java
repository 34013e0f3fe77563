/*
 * Wires ContactSyncPrivacyFragment to its inflated layout. The constructor finds three views in
 * source, stores the read-privacy text view into the fragment and gives each view a debouncing
 * click listener that calls the matching fragment handler. It keeps the views in its own fields so
 * unbind can later detach those listeners and clear the fragment's field. unbind is single-use:
 * once target is cleared, a second call throws IllegalStateException.
 */
package com.talterio.android.hktvmall.ui.fragments.more;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class ContactSyncPrivacyFragment_ViewBinding implements Unbinder {
    private ContactSyncPrivacyFragment target;

    private View viewReadPrivacy;

    private View viewSyncContact;

    private View viewNotNow;

    public ContactSyncPrivacyFragment_ViewBinding(final ContactSyncPrivacyFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is absent from source. The quoted description names
        // the field and method in that failure.
        view = Utils.findRequiredView(source, R.id.tvReadPrivacy, "field 'mReadPrivacyTv' and method 'readPrivacy'");
        // castView checks that the found view is an HKTVTextView, so a type mismatch in the layout
        // surfaces at bind time rather than on first use.
        target.mReadPrivacyTv = Utils.castView(view, R.id.tvReadPrivacy, "field 'mReadPrivacyTv'", HKTVTextView.class);
        viewReadPrivacy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.readPrivacy();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSyncContact, "method 'agreeSyncContact'");
        viewSyncContact = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.agreeSyncContact();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnNotNow, "method 'deniedSyncContact'");
        viewNotNow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.deniedSyncContact();
            }
        });
    }

    @Override
    public void unbind() {
        ContactSyncPrivacyFragment target = this.target;
        // target is read and cleared before any other work, so a repeated call stops at this check
        // instead of dereferencing the already-nulled view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mReadPrivacyTv = null;

        // Removing each listener releases the anonymous listener's reference to the fragment, so
        // the views no longer keep it reachable.
        viewReadPrivacy.setOnClickListener(null);
        viewReadPrivacy = null;
        viewSyncContact.setOnClickListener(null);
        viewSyncContact = null;
        viewNotNow.setOnClickListener(null);
        viewNotNow = null;
    }
}
