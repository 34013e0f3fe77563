/*
 * Connects MyListFollowedCellView to its layout. It fills the icon, title, subtitle and button
 * fields, loads the two button backgrounds, and routes taps on the button and on the cell root to
 * the view's click handlers. Unbind clears the view fields and detaches both click listeners, and
 * may run only once.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

import androidx.core.content.ContextCompat;

public class MyListFollowedCellView_ViewBinding implements Unbinder {
    private MyListFollowedCellView target;

    /**
     * Kept so unbind can detach both listeners; the cell root has no field on the target.
     */
    private View viewFollowButton;
    private View viewCell;

    public MyListFollowedCellView_ViewBinding(MyListFollowedCellView target) {
        this(target, target);
    }

    public MyListFollowedCellView_ViewBinding(final MyListFollowedCellView target, View source) {
        this.target = target;

        View view;
        target.ivMyListStoreCellIcon = Utils.findRequiredViewAsType(source, R.id.ivMyListStoreCellStoreIcon, "field 'ivMyListStoreCellIcon'", ImageView.class);
        target.tvMyListStoreCellTitle = Utils.findRequiredViewAsType(source, R.id.tvMylistStoreCellTitle, "field 'tvMyListStoreCellTitle'", TextView.class);
        target.tvMylistStoreCellSubTitle = Utils.findRequiredViewAsType(source, R.id.tvMylistStoreCellSubTitle, "field 'tvMylistStoreCellSubTitle'", TextView.class);
        // The button is looked up once and serves both as the field and as the click source. The
        // message names both uses for the case where the id is missing.
        view = Utils.findRequiredView(source, R.id.tvMyListStoreCellButton, "field 'tvMylistStoreCellFollowButton' and method 'mylistCellFollowButtonOnClick'");
        target.tvMylistStoreCellFollowButton = Utils.castView(view, R.id.tvMyListStoreCellButton, "field 'tvMylistStoreCellFollowButton'", TextView.class);
        viewFollowButton = view;
        // Debounced listeners filter rapid repeat clicks before the target's handler is called.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.mylistCellFollowButtonOnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.rlMyListStoreCell, "method 'mylistCellOnClick'");
        viewCell = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.mylistCellOnClick();
            }
        });

        // Both backgrounds are resolved with ContextCompat from the source view's context, once
        // per bind.
        Context context = source.getContext();
        target.drawableCanClick = ContextCompat.getDrawable(context, R.drawable.bg_mylist_store_rounded_coner_button_can_click);
        target.drawableDisableClick = ContextCompat.getDrawable(context, R.drawable.bg_mylist_store_rounded_coner_button_disable_click);
    }

    @Override
    public void unbind() {
        MyListFollowedCellView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivMyListStoreCellIcon = null;
        target.tvMyListStoreCellTitle = null;
        target.tvMylistStoreCellSubTitle = null;
        target.tvMylistStoreCellFollowButton = null;

        // Listeners are detached before the references are dropped, so the views no longer call
        // into the released target.
        viewFollowButton.setOnClickListener(null);
        viewFollowButton = null;
        viewCell.setOnClickListener(null);
        viewCell = null;
    }
}
