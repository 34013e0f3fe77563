/*
 * Wires ContactInviteFragment to its inflated layout and reads two title strings for it. The
 * constructor looks up each required view in source and assigns it to a fragment field. It
 * attaches debouncing click listeners to the background, the done button and the permission text,
 * forwarding to blockClickThrough, inviteDone and goToPermission. Those three views are also held
 * here so unbind can detach their listeners. unbind nulls every view field it set and may run only
 * once.
 */
package com.talterio.android.hktvmall.ui.fragments.more;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class ContactInviteFragment_ViewBinding implements Unbinder {
    private ContactInviteFragment target;

    private View viewBgContactInvite;

    private View viewDone;

    private View viewPermission;

    public ContactInviteFragment_ViewBinding(final ContactInviteFragment target, View source) {
        this.target = target;

        View view;
        // The background view serves as both a field and a click target. Its clicks go to
        // blockClickThrough instead of reaching whatever lies beneath it.
        view = Utils.findRequiredView(source, R.id.bg_contact_invite, "field 'mBgMain' and method 'blockClickThrough'");
        target.mBgMain = view;
        viewBgContactInvite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.blockClickThrough();
            }
        });
        // The toolbar is stored as a plain View, so no type check happens here.
        target.mToolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTitleTv'", HKTVTextView.class);
        // mSearchEt and mContactSv are both SearchView fields, but they are bound to different
        // ids, et_search_name and svContact.
        target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.et_search_name, "field 'mSearchEt'", SearchView.class);
        target.mContactSv = Utils.findRequiredViewAsType(source, R.id.svContact, "field 'mContactSv'", SearchView.class);
        // The done button is found once, then used both as the mDoneBtn field after a Button type
        // check and as the inviteDone click source.
        view = Utils.findRequiredView(source, R.id.btnDone, "field 'mDoneBtn' and method 'inviteDone'");
        target.mDoneBtn = Utils.castView(view, R.id.btnDone, "field 'mDoneBtn'", Button.class);
        viewDone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.inviteDone();
            }
        });
        target.mOverlayTitleBar = Utils.findRequiredView(source, R.id.rlTitlebar, "field 'mOverlayTitleBar'");
        // The overlay close and back buttons are only stored here; no click listener is attached
        // to either of them in this binding.
        target.mOverlayCloseButton = Utils.findRequiredViewAsType(source, R.id.btnOverlayClose, "field 'mOverlayCloseButton'", OverlayCloseButton.class);
        target.mOverlayBackButton = Utils.findRequiredViewAsType(source, R.id.btnOverlayBack, "field 'mOverlayBackButton'", OverlayBackButton.class);
        target.mPermissionGuideLayout = Utils.findRequiredView(source, R.id.rlPermissionGuide, "field 'mPermissionGuideLayout'");
        target.mEmptyContactsLayout = Utils.findRequiredView(source, R.id.rlEmptyContacts, "field 'mEmptyContactsLayout'");
        target.mContactRv = Utils.findRequiredViewAsType(source, R.id.rvContacts, "field 'mContactRv'", RecyclerView.class);
        // tvPermission gets a click handler but no fragment field, so it is held only in
        // viewPermission.
        view = Utils.findRequiredView(source, R.id.tvPermission, "method 'goToPermission'");
        viewPermission = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goToPermission();
            }
        });
        // The titles are read once, from the resources of the source view's Context. unbind leaves
        // these two string fields as they are, since only view fields are cleared.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.mInvitableTitle = res.getString(R.string.contact_invite_title_invitable_friend);
        target.mExistsTitle = res.getString(R.string.contact_invite_title_exists_user);
    }

    @Override
    public void unbind() {
        ContactInviteFragment target = this.target;
        // target is cleared first, so a second unbind throws here instead of touching nulled view
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBgMain = null;
        target.mToolbar = null;
        target.mTitleTv = null;
        target.mSearchEt = null;
        target.mContactSv = null;
        target.mDoneBtn = null;
        target.mOverlayTitleBar = null;
        target.mOverlayCloseButton = null;
        target.mOverlayBackButton = null;
        target.mPermissionGuideLayout = null;
        target.mEmptyContactsLayout = null;
        target.mContactRv = null;

        // Clearing each listener drops the anonymous listener's hold on the fragment. The view
        // fields are nulled afterwards, so this order relies on them still being set.
        viewBgContactInvite.setOnClickListener(null);
        viewBgContactInvite = null;
        viewDone.setOnClickListener(null);
        viewDone = null;
        viewPermission.setOnClickListener(null);
        viewPermission = null;
    }
}
