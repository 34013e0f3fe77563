/* Stand-in for the Service SDK's messaging ViewHolderFactory (service-common-ui, not served): makes and binds the view holders of a message feed by item type. */
package com.salesforce.android.service.common.ui.internal.messaging;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface ViewHolderFactory {
    int getItemViewType(Object message);

    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater);

    void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int type, Object message);
}
