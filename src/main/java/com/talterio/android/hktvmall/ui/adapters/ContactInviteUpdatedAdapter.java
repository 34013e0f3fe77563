/*
 * Lists contacts in a RecyclerView with one cell layout, using the filtered contacts and the
 * invite listener from ContactInviteBaseAdapter. A contact who is already a user gets a distinct
 * name colour and a visible invite view; for other contacts the invite view is hidden. A tap on
 * the whole cell passes the contact at the tapped position to the listener.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.objects.Contact;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class ContactInviteUpdatedAdapter extends ContactInviteBaseAdapter<ContactInviteUpdatedAdapter.ViewHolder> {

    // region Inner Class

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvName)
        HKTVTextView mNameTv;
        @BindView(R.id.btnInvite)
        View mInviteBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.llItemCell)
        protected void itemClick() {
            if (mInviteListener != null) {
                // Unlike the other invite adapters, there is no invited or done check here; the
                // contact goes straight from getItem to the listener.
                mInviteListener.invite(getItem(getAdapterPosition()));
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
            // The colour is looked up from the row's own resources on each bind, so a reused row
            // switches colour with its contact.
            holder.mNameTv.setTextColor(holder.itemView.getResources().getColor(
                    c.isExistsUser() ? R.color.tc_contact_exists_user_name : R.color.black));

            // INVISIBLE rather than GONE keeps the invite view's space in every row.
            holder.mInviteBtn.setVisibility(c.isExistsUser() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is the layout id returned by getItemViewType.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the single-cell layout, so there is only one kind of holder.
        return R.layout.element_contact_invite_single;
    }

    // endregion


}
