package com.talterio.android.hktvmall.ui.adapters.piLandingYmal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public class PiYmalTopHousewaresLandingAdapter extends PiYmalTopGeneralLandingAdapter {

    /**
     * viewType is used directly as the layout resource to inflate, so the parent's getItemViewType
     * must return a layout ID.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }

    public PiYmalTopHousewaresLandingAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }


    /**
     * Holds no views of its own. All bindings come from the parent holder.
     */
    protected class ViewHolder extends PiYmalTopGeneralLandingAdapter.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
