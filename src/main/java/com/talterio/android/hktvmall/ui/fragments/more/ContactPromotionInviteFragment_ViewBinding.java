/*
 * Wires ContactPromotionInviteFragment to its inflated layout. The constructor finds each required
 * view in source, assigns it to the matching fragment field, and attaches debouncing click
 * listeners to five views: the background, the done, confirm and back buttons, and the permission
 * text. Those forward to blockClickThrough, inviteDone, confirmSend, backToPrevious and
 * goToPermission. The five clickable views are also held here, so unbind can remove their
 * listeners after nulling every view field it set on the fragment. A second unbind throws
 * IllegalStateException because target is already null.
 */
package com.talterio.android.hktvmall.ui.fragments.more;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class ContactPromotionInviteFragment_ViewBinding implements Unbinder {
    private ContactPromotionInviteFragment target;

    private View viewBgContactInvite;

    private View viewDone;

    private View viewConfirm;

    private View viewOverlayBackCny;

    private View viewPermission;

    public ContactPromotionInviteFragment_ViewBinding(final ContactPromotionInviteFragment target, View source) {
        this.target = target;

        View view;
        // The background takes clicks itself through blockClickThrough, so taps on it are not
        // passed through to views underneath.
        view = Utils.findRequiredView(source, R.id.bg_contact_invite, "field 'mBgMain' and method 'blockClickThrough'");
        target.mBgMain = view;
        viewBgContactInvite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.blockClickThrough();
            }
        });
        target.mToolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTitleTv'", HKTVTextView.class);
        // Unlike the non-promotion invite binding, mSearchEt here is bound to svContact, and there
        // is no separate mContactSv field.
        target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.svContact, "field 'mSearchEt'", SearchView.class);
        // findRequiredView then castView means a missing id and a non-Button type each fail at
        // bind time, with the quoted description naming the field.
        view = Utils.findRequiredView(source, R.id.btnDone, "field 'mDoneBtn' and method 'inviteDone'");
        target.mDoneBtn = Utils.castView(view, R.id.btnDone, "field 'mDoneBtn'", Button.class);
        viewDone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.inviteDone();
            }
        });
        // The confirm button is both the mConfirmListButton field and the click source for
        // confirmSend.
        view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'mConfirmListButton' and method 'confirmSend'");
        target.mConfirmListButton = Utils.castView(view, R.id.btnConfirm, "field 'mConfirmListButton'", Button.class);
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirmSend();
            }
        });
        target.mOverlayTitleBar = Utils.findRequiredView(source, R.id.rlTitlebar, "field 'mOverlayTitleBar'");
        // The close button for this variant is only stored; no click listener is attached to it
        // here. The back button, bound next, does get one.
        target.mOverlayCloseButtonCNY = Utils.findRequiredViewAsType(source, R.id.btnOverlayCloseCNY, "field 'mOverlayCloseButtonCNY'", OverlayCloseButton.class);
        // The back button is found once and then used both as the typed mOverlayBackButtonCNY
        // field and as the trigger for backToPrevious.
        view = Utils.findRequiredView(source, R.id.btnOverlayBackCNY, "field 'mOverlayBackButtonCNY' and method 'backToPrevious'");
        target.mOverlayBackButtonCNY = Utils.castView(view, R.id.btnOverlayBackCNY, "field 'mOverlayBackButtonCNY'", OverlayBackButton.class);
        viewOverlayBackCny = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.backToPrevious();
            }
        });
        target.mPermissionGuideLayout = Utils.findRequiredView(source, R.id.rlPermissionGuide, "field 'mPermissionGuideLayout'");
        target.mEmptyContactsLayout = Utils.findRequiredView(source, R.id.rlEmptyContacts, "field 'mEmptyContactsLayout'");
        target.mContactRv = Utils.findRequiredViewAsType(source, R.id.rvContacts, "field 'mContactRv'", RecyclerView.class);
        // These views are all fetched as required, so each of ivProgressCny, llSearchArea,
        // llSelectedList, tv_register_phone and tvInviteLimit must exist in the layout, or binding
        // fails.
        target.mProgressBarIv = Utils.findRequiredViewAsType(source, R.id.ivProgressCny, "field 'mProgressBarIv'", ImageView.class);
        target.mSearchArea = Utils.findRequiredView(source, R.id.llSearchArea, "field 'mSearchArea'");
        target.llSelectedList = Utils.findRequiredViewAsType(source, R.id.llSelectedList, "field 'llSelectedList'", LinearLayout.class);
        target.mRegisterPhone = Utils.findRequiredViewAsType(source, R.id.tv_register_phone, "field 'mRegisterPhone'", TextView.class);
        target.mTvInviteLimit = Utils.findRequiredViewAsType(source, R.id.tvInviteLimit, "field 'mTvInviteLimit'", HKTVTextView.class);
        // tvPermission has a handler but no fragment field, so viewPermission is its only
        // reference here.
        view = Utils.findRequiredView(source, R.id.tvPermission, "method 'goToPermission'");
        viewPermission = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goToPermission();
            }
        });
    }

    @Override
    public void unbind() {
        ContactPromotionInviteFragment target = this.target;
        // target is nulled before anything else, so any later call stops at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBgMain = null;
        target.mToolbar = null;
        target.mTitleTv = null;
        target.mSearchEt = null;
        target.mDoneBtn = null;
        target.mConfirmListButton = null;
        target.mOverlayTitleBar = null;
        target.mOverlayCloseButtonCNY = null;
        target.mOverlayBackButtonCNY = null;
        target.mPermissionGuideLayout = null;
        target.mEmptyContactsLayout = null;
        target.mContactRv = null;
        target.mProgressBarIv = null;
        target.mSearchArea = null;
        target.llSelectedList = null;
        target.mRegisterPhone = null;
        target.mTvInviteLimit = null;

        // All five listeners are removed, matching the five views given listeners in the
        // constructor. This drops each anonymous listener's reference to the fragment.
        viewBgContactInvite.setOnClickListener(null);
        viewBgContactInvite = null;
        viewDone.setOnClickListener(null);
        viewDone = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
        viewOverlayBackCny.setOnClickListener(null);
        viewOverlayBackCny = null;
        viewPermission.setOnClickListener(null);
        viewPermission = null;
    }
}
