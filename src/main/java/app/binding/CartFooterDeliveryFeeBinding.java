/*
 * Binds the five required child views of the element_cart_footer_delivery_fee layout into final
 * fields on one object. inflate inflates the layout, adds it to parent only on request, then calls
 * bind. bind finds each child by ID in a fixed order and builds the object only if none is
 * missing; otherwise it throws NullPointerException naming the first absent ID. The children
 * include a ConstraintLayout and a CardView from androidx, so those libraries must be available
 * wherever this class compiles.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public final class CartFooterDeliveryFeeBinding implements ViewBinding {
    private final LinearLayout root;
    public final ConstraintLayout deliveryFeeContainer;
    public final HKTVTextView deliveryFeeMessage;
    public final CardView deliveryFeeMessageContainer;
    public final HKTVTextView deliveryFeeTitle;
    public final HKTVTextView deliveryFeeValue;

    private CartFooterDeliveryFeeBinding(@NonNull LinearLayout root,
            @NonNull ConstraintLayout deliveryFeeContainer,
            @NonNull HKTVTextView deliveryFeeMessage,
            @NonNull CardView deliveryFeeMessageContainer,
            @NonNull HKTVTextView deliveryFeeTitle, @NonNull HKTVTextView deliveryFeeValue) {
        this.root = root;
        this.deliveryFeeContainer = deliveryFeeContainer;
        this.deliveryFeeMessage = deliveryFeeMessage;
        this.deliveryFeeMessageContainer = deliveryFeeMessageContainer;
        this.deliveryFeeTitle = deliveryFeeTitle;
        this.deliveryFeeValue = deliveryFeeValue;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static CartFooterDeliveryFeeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Giving parent with attach set to false lets parent supply layout params without adding
        // the view. A null parent is fine unless attachToParent is true, in which case addView on
        // it would throw.
        View root = inflater.inflate(R.layout.element_cart_footer_delivery_fee, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CartFooterDeliveryFeeBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by name.
        int id;
        // Lookups run container, message, message container, title, value. That order decides
        // which ID the exception names when more than one view is absent.
        missingId: {
            ConstraintLayout deliveryFeeContainer = ViewBindings.findChildViewById(rootView, R.id.deliveryFeeContainer);
            id = R.id.deliveryFeeContainer;
            if (deliveryFeeContainer == null) {
                break missingId;
            }

            HKTVTextView deliveryFeeMessage = ViewBindings.findChildViewById(rootView, R.id.deliveryFeeMessage);
            id = R.id.deliveryFeeMessage;
            if (deliveryFeeMessage == null) {
                break missingId;
            }

            // The generic result is cast to CardView at this assignment, so a view of another
            // class under this ID throws ClassCastException rather than reaching the missing-view
            // path.
            CardView deliveryFeeMessageContainer = ViewBindings.findChildViewById(rootView, R.id.deliveryFeeMessageContainer);
            id = R.id.deliveryFeeMessageContainer;
            if (deliveryFeeMessageContainer == null) {
                break missingId;
            }

            HKTVTextView deliveryFeeTitle = ViewBindings.findChildViewById(rootView, R.id.deliveryFeeTitle);
            id = R.id.deliveryFeeTitle;
            if (deliveryFeeTitle == null) {
                break missingId;
            }

            HKTVTextView deliveryFeeValue = ViewBindings.findChildViewById(rootView, R.id.deliveryFeeValue);
            id = R.id.deliveryFeeValue;
            if (deliveryFeeValue == null) {
                break missingId;
            }

            // rootView is cast last, after every child was found; a root that is not a
            // LinearLayout throws ClassCastException here.
            return new CartFooterDeliveryFeeBinding((LinearLayout) rootView, deliveryFeeContainer,
                    deliveryFeeMessage, deliveryFeeMessageContainer, deliveryFeeTitle,
                    deliveryFeeValue);
        }
        // Reached only through a break, when id holds the ID whose lookup returned null. For
        // example, id is R.id.deliveryFeeTitle when the container and both message views exist but
        // the title does not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
