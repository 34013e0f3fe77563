/*
 * Holds typed references to the views of the element_cart_footer layout so callers can reach them
 * without their own lookups. inflate builds the view tree from that layout, adds it to a parent if
 * asked, and hands it to bind. bind looks up all fifteen children by ID and passes them with the
 * root to the private constructor only if every one is found. The fields never change after
 * construction and point into that one view tree; the binding stores references and copies no
 * views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public final class CartFooterBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot to meet the ViewBinding contract; it is the same
     * object that was passed to bind.
     */
    private final LinearLayout root;
    public final LinearLayout deliveryFeeLayout;
    public final LinearLayout rlDelivery;
    public final LinearLayout rlPriceDetailWithThresholdPromotionLayout;
    public final LinearLayout rlProductSubtotalLayout;
    public final LinearLayout rlThresholdPromotionLayout;
    public final LinearLayout rlThresholdVoucherLayout;
    public final RelativeLayout rlTotal;
    public final HKTVTextView tvDelivery;
    public final HKTVTextView tvProductSubtotalTitle;
    public final HKTVTextView tvProductSubtotalValue;
    public final HKTVTextView tvThresholdPromotionTitle;
    public final HKTVTextView tvThresholdPromotionValue;
    public final HKTVTextView tvThresholdVoucherTitle;
    public final HKTVTextView tvThresholdVoucherValue;
    public final HKTVTextView tvTotalValue;

    private CartFooterBinding(@NonNull LinearLayout root, @NonNull LinearLayout deliveryFeeLayout,
            @NonNull LinearLayout rlDelivery,
            @NonNull LinearLayout rlPriceDetailWithThresholdPromotionLayout,
            @NonNull LinearLayout rlProductSubtotalLayout,
            @NonNull LinearLayout rlThresholdPromotionLayout,
            @NonNull LinearLayout rlThresholdVoucherLayout, @NonNull RelativeLayout rlTotal,
            @NonNull HKTVTextView tvDelivery, @NonNull HKTVTextView tvProductSubtotalTitle,
            @NonNull HKTVTextView tvProductSubtotalValue,
            @NonNull HKTVTextView tvThresholdPromotionTitle,
            @NonNull HKTVTextView tvThresholdPromotionValue,
            @NonNull HKTVTextView tvThresholdVoucherTitle,
            @NonNull HKTVTextView tvThresholdVoucherValue, @NonNull HKTVTextView tvTotalValue) {
        this.root = root;
        this.deliveryFeeLayout = deliveryFeeLayout;
        this.rlDelivery = rlDelivery;
        this.rlPriceDetailWithThresholdPromotionLayout = rlPriceDetailWithThresholdPromotionLayout;
        this.rlProductSubtotalLayout = rlProductSubtotalLayout;
        this.rlThresholdPromotionLayout = rlThresholdPromotionLayout;
        this.rlThresholdVoucherLayout = rlThresholdVoucherLayout;
        this.rlTotal = rlTotal;
        this.tvDelivery = tvDelivery;
        this.tvProductSubtotalTitle = tvProductSubtotalTitle;
        this.tvProductSubtotalValue = tvProductSubtotalValue;
        this.tvThresholdPromotionTitle = tvThresholdPromotionTitle;
        this.tvThresholdPromotionValue = tvThresholdPromotionValue;
        this.tvThresholdVoucherTitle = tvThresholdVoucherTitle;
        this.tvThresholdVoucherValue = tvThresholdVoucherValue;
        this.tvTotalValue = tvTotalValue;
    }

    /**
     * Returns the view given to bind, narrowed from View to LinearLayout; after inflate this is
     * the layout's top view, whether or not it was added to a parent.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static CartFooterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed so the inflater can build the root's layout params from it, while false
        // stops the inflater from attaching. Attaching is then done once, by hand, and only when
        // asked. A null parent is accepted here.
        View root = inflater.inflate(R.layout.element_cart_footer, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view already inflated from element_cart_footer, not only one from inflate. It
     * never returns null: it either returns a fully populated binding or throws.
     */
    @NonNull
    public static CartFooterBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by name.
        int id;
        // The labeled block acts as a jump to the error path. Any break skips the return and lands
        // at the resource-name lookup below, with id still holding the ID just tried.
        missingId: {
            LinearLayout deliveryFeeLayout = ViewBindings.findChildViewById(rootView, R.id.deliveryFeeLayout);
            // id is set before the null check, so on break it names the view just missed. With
            // several views missing, the one earliest in this sequence is reported: if both
            // rlDelivery and tvTotalValue are absent, only rlDelivery appears in the message.
            id = R.id.deliveryFeeLayout;
            if (deliveryFeeLayout == null) {
                break missingId;
            }

            LinearLayout rlDelivery = ViewBindings.findChildViewById(rootView, R.id.rlDelivery);
            id = R.id.rlDelivery;
            if (rlDelivery == null) {
                break missingId;
            }

            LinearLayout rlPriceDetailWithThresholdPromotionLayout = ViewBindings.findChildViewById(rootView, R.id.rlPriceDetailWithThresholdPromotionLayout);
            id = R.id.rlPriceDetailWithThresholdPromotionLayout;
            if (rlPriceDetailWithThresholdPromotionLayout == null) {
                break missingId;
            }

            LinearLayout rlProductSubtotalLayout = ViewBindings.findChildViewById(rootView, R.id.rlProductSubtotalLayout);
            id = R.id.rlProductSubtotalLayout;
            if (rlProductSubtotalLayout == null) {
                break missingId;
            }

            LinearLayout rlThresholdPromotionLayout = ViewBindings.findChildViewById(rootView, R.id.rlThresholdPromotionLayout);
            id = R.id.rlThresholdPromotionLayout;
            if (rlThresholdPromotionLayout == null) {
                break missingId;
            }

            LinearLayout rlThresholdVoucherLayout = ViewBindings.findChildViewById(rootView, R.id.rlThresholdVoucherLayout);
            id = R.id.rlThresholdVoucherLayout;
            if (rlThresholdVoucherLayout == null) {
                break missingId;
            }

            // findChildViewById is generic, so its result is cast to RelativeLayout at this
            // assignment. A view of another class under this ID throws ClassCastException instead
            // of taking the break.
            RelativeLayout rlTotal = ViewBindings.findChildViewById(rootView, R.id.rlTotal);
            id = R.id.rlTotal;
            if (rlTotal == null) {
                break missingId;
            }

            HKTVTextView tvDelivery = ViewBindings.findChildViewById(rootView, R.id.tvDelivery);
            id = R.id.tvDelivery;
            if (tvDelivery == null) {
                break missingId;
            }

            HKTVTextView tvProductSubtotalTitle = ViewBindings.findChildViewById(rootView, R.id.tvProductSubtotalTitle);
            id = R.id.tvProductSubtotalTitle;
            if (tvProductSubtotalTitle == null) {
                break missingId;
            }

            HKTVTextView tvProductSubtotalValue = ViewBindings.findChildViewById(rootView, R.id.tvProductSubtotalValue);
            id = R.id.tvProductSubtotalValue;
            if (tvProductSubtotalValue == null) {
                break missingId;
            }

            HKTVTextView tvThresholdPromotionTitle = ViewBindings.findChildViewById(rootView, R.id.tvThresholdPromotionTitle);
            id = R.id.tvThresholdPromotionTitle;
            if (tvThresholdPromotionTitle == null) {
                break missingId;
            }

            HKTVTextView tvThresholdPromotionValue = ViewBindings.findChildViewById(rootView, R.id.tvThresholdPromotionValue);
            id = R.id.tvThresholdPromotionValue;
            if (tvThresholdPromotionValue == null) {
                break missingId;
            }

            HKTVTextView tvThresholdVoucherTitle = ViewBindings.findChildViewById(rootView, R.id.tvThresholdVoucherTitle);
            id = R.id.tvThresholdVoucherTitle;
            if (tvThresholdVoucherTitle == null) {
                break missingId;
            }

            HKTVTextView tvThresholdVoucherValue = ViewBindings.findChildViewById(rootView, R.id.tvThresholdVoucherValue);
            id = R.id.tvThresholdVoucherValue;
            if (tvThresholdVoucherValue == null) {
                break missingId;
            }

            HKTVTextView tvTotalValue = ViewBindings.findChildViewById(rootView, R.id.tvTotalValue);
            id = R.id.tvTotalValue;
            if (tvTotalValue == null) {
                break missingId;
            }

            // The root is cast only after all fifteen child lookups have passed; a top view that
            // is not a LinearLayout throws ClassCastException here.
            return new CartFooterBinding((LinearLayout) rootView, deliveryFeeLayout, rlDelivery,
                    rlPriceDetailWithThresholdPromotionLayout, rlProductSubtotalLayout,
                    rlThresholdPromotionLayout, rlThresholdVoucherLayout, rlTotal, tvDelivery,
                    tvProductSubtotalTitle, tvProductSubtotalValue, tvThresholdPromotionTitle,
                    tvThresholdPromotionValue, tvThresholdVoucherTitle, tvThresholdVoucherValue,
                    tvTotalValue);
        }
        // getResourceName gives the full package:type/entry form, so a missing rlTotal is reported
        // as <package>:id/rlTotal. The thrown type is a plain NullPointerException, which is what
        // callers must catch.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
