/*
 * Supplies the toys variant of the landing grid adapter. Construction and all binding come from
 * PiYmalTopGeneralLandingAdapter, and only holder creation is overridden here.
 */
package com.talterio.android.hktvmall.ui.adapters.piLandingYmal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class PiYmalTopToysLandingAdapter extends PiYmalTopGeneralLandingAdapter {

    public PiYmalTopToysLandingAdapter(Context context, int columns) {
        super(context, columns);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is used directly as a layout resource id, so every type value must name an
        // inflatable layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        PiYmalTopToysLandingAdapter.ViewHolder vh = new PiYmalTopToysLandingAdapter.ViewHolder(view);

        return vh;
    }

    protected class ViewHolder extends PiYmalTopGeneralLandingAdapter.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
