/*
 * Serves as the base for the contact invite RecyclerView adapters. It owns a ContactNameFilter
 * created in the constructor, and the rows it reports come from the filter's result list rather
 * than straight from the list given to setContactList. Subclasses read contacts through getItem
 * and share one InviteListener.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.Contact;
import com.talterio.android.hktvmall.ui.adapters.filter.ContactNameFilter;

import java.util.List;

public abstract class ContactInviteBaseAdapter<V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> implements Filterable {

    // region Variable

    protected ContactNameFilter mFilter;
    protected InviteListener mInviteListener;

    // endregion

    // region Override Method

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    @Override
    public int getItemCount() {
        // Counts the filter's results, so the row count follows the last filter that was applied.
        return mFilter.getResultContact().size();
    }

    // endregion

    // region Setter

    public Contact getItem(int position) {
        // Checks the bounds, so a position of -1 or a stale position returns null instead of
        // throwing.
        if (position >= 0 && position < getItemCount())
            return mFilter.getResultContact().get(position);
        else
            return null;
    }

    public void setContactList(List<Contact> list) {

        // Hands the full list to the filter, then filters with an empty constraint. Filter.filter
        // runs asynchronously, so the new results arrive after this method returns.
        mFilter.setContacts(list);
        mFilter.filter("");
    }

    // endregion

    // region Constructor

    public ContactInviteBaseAdapter() {
        // The filter receives this adapter and must exist before any count or item is asked for,
        // so it is built here.
        mFilter = new ContactNameFilter(this);
    }

    // endregion

    // region Listener Setter

    public void setInviteListener(InviteListener listener) {
        mInviteListener = listener;
    }

    // endregion

    // region Inner Listener

    public interface InviteListener {

        void invite(Contact contact);
    }

    // endregion
}
