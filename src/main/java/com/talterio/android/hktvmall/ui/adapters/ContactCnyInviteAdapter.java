/*
 * Shows contacts for an invite list in a RecyclerView, using one cell layout for every row.
 * ContactInviteBaseAdapter supplies the filtered contacts and the invite listener.
 * onBindViewHolder highlights a row whose contact is being invited and fills in the name, button
 * and divider. A tap on the invite area reaches inviteClick, which asks the listener to invite the
 * contact unless the done flag is set or the contact is already invited. setDoneInvited only
 * changes that flag.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.talterio.android.hktvlib.bg.objects.Contact;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class ContactCnyInviteAdapter extends ContactInviteBaseAdapter<ContactCnyInviteAdapter.ViewHolder> {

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
        @BindView(R.id.vEmptySpacing)
        View mEmptySpacing;
        @BindView(R.id.rlInvite)
        RelativeLayout mInviteArea;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.rlInvite)
        @Optional
        void inviteClick() {
            // Once the adapter is marked done, every tap is ignored whatever the contact's state.
            if (mDoneInvited)
                return;

            // Reads the holder's current adapter position at tap time; getItem returns null for an
            // out-of-range position such as -1, and the check below then skips it.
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
            // A contact being invited gets the highlight colour on its invite area; the spacing
            // view is white in both branches.
            if(c.isInviting()){
                holder.mInviteArea.setBackgroundColor(Color.parseColor("#FEFCE8"));
                holder.mEmptySpacing.setBackgroundColor(Color.WHITE);
            }else{
                holder.mInviteArea.setBackgroundColor(Color.WHITE);
                holder.mEmptySpacing.setBackgroundColor(Color.WHITE);
            }
            holder.mNameTv.setText(c.name);

            // The button may be absent, since its binding is optional; its activated state follows
            // isInviting.
            if (holder.mInviteBtn != null) {
                holder.mInviteBtn.setVisibility(View.VISIBLE);
                holder.mInviteBtn.setEnabled(true);
                holder.mInviteBtn.setActivated(c.isInviting());
            }

            // Only rows whose layout has a divider take this branch. The divider is hidden on the
            // last row (position + 1 >= count, for example index 4 of 5 rows), and the empty
            // spacing is hidden in every such row.
            if (holder.mDivider != null) {
                holder.mDivider.setVisibility(position + 1 >= getItemCount() ? View.GONE : View.VISIBLE);
                holder.mEmptySpacing.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is itself the layout resource id, so it can be inflated directly.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ContactCnyInviteAdapter.ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same layout, so all holders are of one kind.
        return R.layout.element_contact_cny_invite_cell;
    }

    // endregion

    public boolean isDoneInvited() {
        return mDoneInvited;
    }

    public void setDoneInvited(boolean flag) {
        // Rows already on screen keep their state until they are bound again.
        mDoneInvited = flag;
    }
}
