/*
 * Connects a LandingFashionPackagePromotionAdapter.ViewHolder to the views of one inflated cell.
 * The constructor looks up each required view by id in the source view and stores it in the
 * holder's fields. It then attaches a debounced click listener to the llLayout view that calls the
 * holder's itemClick. unbind undoes this exactly once: it nulls the fields and detaches the
 * listener, and a second call throws.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class LandingFashionPackagePromotionAdapter$ViewHolder_ViewBinding implements Unbinder {
    private LandingFashionPackagePromotionAdapter.ViewHolder target;
    /**
     * Kept so unbind can remove the click listener from the same view it was set on.
     */
    private View llLayoutView;

    public LandingFashionPackagePromotionAdapter$ViewHolder_ViewBinding(final LandingFashionPackagePromotionAdapter.ViewHolder target, View source) {
        this.target = target;
        target.imageRow1 = Utils.findRequiredView(source, R.id.llImageRow1, "field 'imageRow1'");
        target.imageRow2 = Utils.findRequiredView(source, R.id.llImageRow2, "field 'imageRow2'");
        target.imageSingle = Utils.findRequiredViewAsType(source, R.id.ivImageSingle, "field 'imageSingle'", ImageView.class);
        target.image1 = Utils.findRequiredViewAsType(source, R.id.ivImage1, "field 'image1'", ImageView.class);
        target.image2 = Utils.findRequiredViewAsType(source, R.id.ivImage2, "field 'image2'", ImageView.class);
        target.image3 = Utils.findRequiredViewAsType(source, R.id.ivImage3, "field 'image3'", ImageView.class);
        target.image4 = Utils.findRequiredViewAsType(source, R.id.ivImage4, "field 'image4'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'title'", HKTVTextView.class);


        // The description string names the method this view feeds, so a missing llLayout id
        // produces an error that points at itemClick.
        View view = Utils.findRequiredView(source, R.id.llLayout, "method 'itemClick'");
        this.llLayoutView = view;
        // DebouncingOnClickListener ignores further clicks until its reset has run on the main
        // thread, so a fast double tap calls itemClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.itemClick();
            }
        });
    }

    public void unbind() {
        LandingFashionPackagePromotionAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields makes any later unbind hit the IllegalStateException
        // above instead of clearing twice.
        this.target = null;
        target.imageRow1 = null;
        target.imageRow2 = null;
        target.imageSingle = null;
        target.image1 = null;
        target.image2 = null;
        target.image3 = null;
        target.image4 = null;
        target.title = null;
        this.llLayoutView.setOnClickListener(null);
        this.llLayoutView = null;
    }
}
