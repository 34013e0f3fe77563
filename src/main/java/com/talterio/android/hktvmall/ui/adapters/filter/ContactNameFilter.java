/*
 * Filters a contact list by a case-insensitive substring of the name and then tells the given
 * adapter to redraw. setContacts loads the source list. Android's Filter runs performFiltering and
 * then publishResults, which copies the matches into the list that getResultContact returns.
 * Contacts marked as titles pass any filter text.
 */
package com.talterio.android.hktvmall.ui.adapters.filter;

import android.widget.Filter;

import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.Contact;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactNameFilter extends Filter {

    /**
     * May be null, and then results are stored but no redraw is asked for.
     */
    private final RecyclerView.Adapter mInviteAdapter;
    private List<Contact> mOriContacts = new ArrayList<>();
    private List<Contact> mFilteredContacts = new ArrayList<>();
    private List<Contact> mResultContacts = new ArrayList<>();

    public ContactNameFilter(RecyclerView.Adapter adapter) {
        mInviteAdapter = adapter;
        mOriContacts = new ArrayList<>();
        mFilteredContacts = new ArrayList<>();
        mResultContacts = new ArrayList<>();
    }

    /**
     * Always returns the same list object, whose contents are replaced on each publish.
     */
    public List<Contact> getResultContact() {
        return mResultContacts;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // A null constraint is treated as empty text, which keeps every contact.
        constraint = constraint == null ? "" : constraint;
        String filterString = constraint.toString().toLowerCase();

        mFilteredContacts.clear();

        if (StringUtils.isNullOrEmpty(filterString)) {
            mFilteredContacts.addAll(mOriContacts);
        } else {
            for (Contact contact : mOriContacts) {
                // Title entries are kept whatever the text, and a non-title contact matches when
                // its lowercased name contains the lowercased text.
                if (contact.isTitle()
                        || contact.name.toLowerCase().contains(filterString)) {
                    mFilteredContacts.add(contact);
                }
            }
        }

        FilterResults filterResults = new FilterResults();
        filterResults.count = mFilteredContacts.size();
        filterResults.values = mFilteredContacts;
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // The matches are copied into a list owned here, so the adapter keeps reading one stable
        // list.
        mResultContacts.clear();
        mResultContacts.addAll((List<Contact>) results.values);

        // update rv
        if (mInviteAdapter != null) {
            mInviteAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The contacts are copied, so later changes to the caller's list do not affect filtering. A
     * null list leaves no contacts to filter.
     */
    public void setContacts(List<Contact> contacts) {
        mOriContacts.clear();
        if (contacts != null) {
            mOriContacts.addAll(contacts);
        }
    }
}
