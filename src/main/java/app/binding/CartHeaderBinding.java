/*
 * Wraps a view inflated from element_cart_header and exposes its six required children as final
 * fields. inflate creates the tree, optionally attaches it, and defers to bind. bind finds each
 * child by ID and throws NullPointerException naming the first one absent. The private constructor
 * only stores what bind found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public final class CartHeaderBinding implements ViewBinding {
    private final LinearLayout root;
    public final LinearLayout rlTotal;
    public final LinearLayout rlWarning;
    public final HKTVTextView tvTotalQuantity;
    public final HKTVTextView tvTotalQuantityTitle;
    public final HKTVTextView tvWarning;
    /**
     * Typed as plain View, so any view class under its ID is accepted. Its layout ID is
     * vDeliveryStatusSpace, which differs from this field's name.
     */
    public final View deliveryStatusSpace;

    private CartHeaderBinding(@NonNull LinearLayout root, @NonNull LinearLayout rlTotal,
            @NonNull LinearLayout rlWarning, @NonNull HKTVTextView tvTotalQuantity,
            @NonNull HKTVTextView tvTotalQuantityTitle, @NonNull HKTVTextView tvWarning,
            @NonNull View deliveryStatusSpace) {
        this.root = root;
        this.rlTotal = rlTotal;
        this.rlWarning = rlWarning;
        this.tvTotalQuantity = tvTotalQuantity;
        this.tvTotalQuantityTitle = tvTotalQuantityTitle;
        this.tvWarning = tvWarning;
        this.deliveryStatusSpace = deliveryStatusSpace;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static CartHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used for layout params only; the view is added on the next line, and parent
        // must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.element_cart_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CartHeaderBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by name.
        int id;
        missingId: {
            // The footer binding also looks up an ID named rlTotal but casts it to RelativeLayout,
            // while here it is a LinearLayout. Each bind searches only below its own rootView, so
            // the two lookups do not interfere.
            LinearLayout rlTotal = ViewBindings.findChildViewById(rootView, R.id.rlTotal);
            id = R.id.rlTotal;
            if (rlTotal == null) {
                break missingId;
            }

            LinearLayout rlWarning = ViewBindings.findChildViewById(rootView, R.id.rlWarning);
            id = R.id.rlWarning;
            if (rlWarning == null) {
                break missingId;
            }

            HKTVTextView tvTotalQuantity = ViewBindings.findChildViewById(rootView, R.id.tvTotalQuantity);
            id = R.id.tvTotalQuantity;
            if (tvTotalQuantity == null) {
                break missingId;
            }

            HKTVTextView tvTotalQuantityTitle = ViewBindings.findChildViewById(rootView, R.id.tvTotalQuantityTitle);
            id = R.id.tvTotalQuantityTitle;
            if (tvTotalQuantityTitle == null) {
                break missingId;
            }

            HKTVTextView tvWarning = ViewBindings.findChildViewById(rootView, R.id.tvWarning);
            id = R.id.tvWarning;
            if (tvWarning == null) {
                break missingId;
            }

            // The lookup uses vDeliveryStatusSpace, so a failure for this view reports
            // <package>:id/vDeliveryStatusSpace, not the field name deliveryStatusSpace.
            View deliveryStatusSpace = ViewBindings.findChildViewById(rootView, R.id.vDeliveryStatusSpace);
            id = R.id.vDeliveryStatusSpace;
            if (deliveryStatusSpace == null) {
                break missingId;
            }

            // The root is cast only after all six children were found; a non-LinearLayout root
            // throws ClassCastException here.
            return new CartHeaderBinding((LinearLayout) rootView, rlTotal, rlWarning,
                    tvTotalQuantity, tvTotalQuantityTitle, tvWarning, deliveryStatusSpace);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
