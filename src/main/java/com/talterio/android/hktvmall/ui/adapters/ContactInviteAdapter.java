/*
 * Shows contacts as a sectioned invite list in a RecyclerView. getItemViewType picks a header
 * layout for title contacts and a cell layout otherwise, and onCreateViewHolder inflates that
 * layout id directly. onBindViewHolder sets the name, the invite button's label, visibility and
 * enabled state, and hides the divider before a header. A button tap asks the base class's
 * listener to invite the contact unless it is already invited.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.talterio.android.hktvlib.bg.objects.Contact;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class ContactInviteAdapter extends ContactInviteBaseAdapter<ContactInviteAdapter.ViewHolder> {

    // region Variable

    private boolean mDoneInvited = false;

    // endregion

    // region Inner Class

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvName)
        HKTVTextView mNameTv;
        @BindView(R.id.btnInvite)
        HKTVButton mInviteBtn;
        @BindView(R.id.vDivider)
        View mDivider;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.btnInvite)
        @Optional
        void inviteClick() {
            // The position is read at tap time; an out-of-range position such as -1 yields null,
            // which the check below ignores.
            Contact c = getItem(getAdapterPosition());

            if (mInviteListener != null && c != null && !c.isInvited()) {
                mInviteListener.invite(c);
            }
        }

    }

    // endregion

    // region Override Method

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Contact c = getItem(position);

        if (c != null) {
            holder.mNameTv.setText(c.name);

            if (holder.mInviteBtn != null) {
                holder.mInviteBtn.setText(
                        c.isInviting() ? R.string.contact_invite_btn_cancel : R.string.contact_invite_btn_invite);
                // Existing users get INVISIBLE, not GONE, so the button's space stays in the row.
                holder.mInviteBtn.setVisibility(c.isExistsUser() ? View.INVISIBLE : View.VISIBLE);
                // Enabled only if the contact is not yet invited and either invites are still open
                // or this is the contact in progress. For example, with mDoneInvited true, an
                // inviting contact stays enabled, showing its cancel label, while the others are
                // disabled.
                holder.mInviteBtn.setEnabled(!c.isInvited() && (!mDoneInvited || c.isInviting()));
                holder.mInviteBtn.setActivated(c.isInviting());
            }

            // Before another row, the divider is hidden when the next contact is a title or
            // missing; the last row always shows it.
            if (holder.mDivider != null) {
                if (position + 1 < getItemCount()) {
                    Contact nextC = getItem(position + 1);
                    holder.mDivider.setVisibility(nextC == null || nextC.isTitle() ? View.GONE : View.VISIBLE);
                } else {
                    holder.mDivider.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        Contact c = getItem(position);

        // A null contact, from an out-of-range position, falls back to the header layout.
        return c == null || c.isTitle() ? R.layout.element_contact_invite_header : R.layout.element_contact_invite_cell;
    }

    // endregion

    public void setDoneInvited(boolean flag) {
        // Only stores the flag; rows show the new enabled state once they are bound again.
        this.mDoneInvited = flag;
    }
}
