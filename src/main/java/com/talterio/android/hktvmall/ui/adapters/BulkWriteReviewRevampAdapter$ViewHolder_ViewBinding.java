/*
 * Connects a review-cell ViewHolder to the views of its inflated item. Each field is looked up by
 * id and type. The five star images get click handlers that call the holder's matching star
 * method, and they are also gathered into an ordered list. The selected and unselected star
 * drawables are loaded from the view's context. unbind reverses this: it empties the holder fields
 * and removes the star click listeners. Calling it a second time throws.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

import it.sephiroth.android.library.widget.HListView;

public class BulkWriteReviewRevampAdapter$ViewHolder_ViewBinding implements Unbinder {
    private BulkWriteReviewRevampAdapter.ViewHolder target;

    /**
     * The star views are kept here only so unbind can remove their click listeners.
     */
    private View star1View;

    private View star2View;

    private View star3View;

    private View star4View;

    private View star5View;

    public BulkWriteReviewRevampAdapter$ViewHolder_ViewBinding(final BulkWriteReviewRevampAdapter.ViewHolder target, View source) {
        this.target = target;

        View view;
        // A required lookup fails when the id is missing or has the wrong type. The quoted text
        // names the field in that error.
        target.ivProduct = Utils.findRequiredViewAsType(source, R.id.ivReviewProduct, "field 'ivProduct'", ImageView.class);
        target.cv = Utils.findRequiredViewAsType(source, R.id.cvReviewCell, "field 'cv'", CardView.class);
        target.tvCellTitle = Utils.findRequiredViewAsType(source, R.id.tvReviewCellTitle, "field 'tvCellTitle'", TextView.class);
        target.tvCellDesc = Utils.findRequiredViewAsType(source, R.id.tvReviewCellDesc, "field 'tvCellDesc'", TextView.class);
        target.rlStarView = Utils.findRequiredViewAsType(source, R.id.rlStarView, "field 'rlStarView'", RelativeLayout.class);
        target.hlsTag = Utils.findRequiredViewAsType(source, R.id.hlvTag, "field 'hlsTag'", HListView.class);
        view = Utils.findRequiredView(source, R.id.ivReviewCellStar1, "method 'star1OnClick'");
        star1View = view;
        // A debouncing listener, so a quick burst of taps does not run the star handler
        // repeatedly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.star1OnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivReviewCellStar2, "method 'star2OnClick'");
        star2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.star2OnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivReviewCellStar3, "method 'star3OnClick'");
        star3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.star3OnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivReviewCellStar4, "method 'star4OnClick'");
        star4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.star4OnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivReviewCellStar5, "method 'star5OnClick'");
        star5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.star5OnClick();
            }
        });
        // The list order, star 1 through star 5, is the order setupStars relies on: index i is
        // selected when i is less than the chosen count. Every lookup is required, so the list
        // holds all five views.
        target.starImageViews = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.ivReviewCellStar1, "field 'starImageViews'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.ivReviewCellStar2, "field 'starImageViews'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.ivReviewCellStar3, "field 'starImageViews'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.ivReviewCellStar4, "field 'starImageViews'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.ivReviewCellStar5, "field 'starImageViews'", ImageView.class));

        // The drawables come from the item view's context, so they follow that context's theme and
        // resources.
        Context context = source.getContext();
        target.drawableStarUnSelect = androidx.core.content.ContextCompat.getDrawable(context,R.drawable.ic_star_32);
        target.drawableStarSelected = androidx.core.content.ContextCompat.getDrawable(context,R.drawable.ic_star_32_selected);
    }

    @Override
    public void unbind() {
        BulkWriteReviewRevampAdapter.ViewHolder target = this.target;
        // The target is cleared first, so any later unbind call throws instead of acting on a
        // released holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivProduct = null;
        target.cv = null;
        target.tvCellTitle = null;
        target.tvCellDesc = null;
        target.rlStarView = null;
        target.hlsTag = null;
        target.starImageViews = null;

        // Removing the listeners means the views no longer point back to the holder through their
        // handlers.
        star1View.setOnClickListener(null);
        star1View = null;
        star2View.setOnClickListener(null);
        star2View = null;
        star3View.setOnClickListener(null);
        star3View = null;
        star4View.setOnClickListener(null);
        star4View = null;
        star5View.setOnClickListener(null);
        star5View = null;
    }
}
