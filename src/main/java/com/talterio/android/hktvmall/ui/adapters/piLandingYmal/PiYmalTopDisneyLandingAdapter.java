/*
 * Reuses PiYmalTopGeneralLandingAdapter unchanged except for building view holders, where it
 * inflates the layout whose resource id arrives as the view type.
 */
package com.talterio.android.hktvmall.ui.adapters.piLandingYmal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public  class PiYmalTopDisneyLandingAdapter extends PiYmalTopGeneralLandingAdapter{

    public PiYmalTopDisneyLandingAdapter(Context context, int screenWidth) {
        super(context, screenWidth);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type goes straight to inflate as a layout resource id, so every type must be a
        // valid layout id.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Adds no fields or behaviour to the parent holder.
     */
    protected class ViewHolder extends PiYmalTopGeneralLandingAdapter.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }
}
