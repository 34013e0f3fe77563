/*
 * Binds the item_amend_delivery_remark_sub_option_cell layout to four required children: an inner
 * LinearLayout, an icon, a text view and a divider. inflate delegates to bind. bind finds each
 * child by ID below the root and either returns a fully populated binding or throws
 * NullPointerException with the resource name of the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public final class DeliveryRemarkSubOptionCellBinding implements ViewBinding {
    private final LinearLayout root;
    /**
     * Found by lookup below the root, unlike container in the main-option cell binding, which is
     * the root itself. So this is a descendant view, distinct from root.
     */
    public final LinearLayout deliveryRemarkSubOption;
    public final ImageView deliveryRemarkSubOptionIcon;
    public final HKTVTextView deliveryRemarkSubOptionText;
    /**
     * Typed as View, so the layout may use any view class for the divider without a cast failure.
     */
    public final View divider;

    private DeliveryRemarkSubOptionCellBinding(@NonNull LinearLayout root,
            @NonNull LinearLayout deliveryRemarkSubOption,
            @NonNull ImageView deliveryRemarkSubOptionIcon,
            @NonNull HKTVTextView deliveryRemarkSubOptionText, @NonNull View divider) {
        this.root = root;
        this.deliveryRemarkSubOption = deliveryRemarkSubOption;
        this.deliveryRemarkSubOptionIcon = deliveryRemarkSubOptionIcon;
        this.deliveryRemarkSubOptionText = deliveryRemarkSubOptionText;
        this.divider = divider;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static DeliveryRemarkSubOptionCellBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets parent supply layout params; attachToParent
        // true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.item_amend_delivery_remark_sub_option_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeliveryRemarkSubOptionCellBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by name.
        int id;
        missingId: {
            // Lookups run sub option, icon, text, divider. If both the icon and the divider are
            // missing, the message names only the icon.
            LinearLayout deliveryRemarkSubOption = ViewBindings.findChildViewById(rootView, R.id.deliveryRemarkSubOption);
            id = R.id.deliveryRemarkSubOption;
            if (deliveryRemarkSubOption == null) {
                break missingId;
            }

            ImageView deliveryRemarkSubOptionIcon = ViewBindings.findChildViewById(rootView, R.id.deliveryRemarkSubOptionIcon);
            id = R.id.deliveryRemarkSubOptionIcon;
            if (deliveryRemarkSubOptionIcon == null) {
                break missingId;
            }

            HKTVTextView deliveryRemarkSubOptionText = ViewBindings.findChildViewById(rootView, R.id.deliveryRemarkSubOptionText);
            id = R.id.deliveryRemarkSubOptionText;
            if (deliveryRemarkSubOptionText == null) {
                break missingId;
            }

            View divider = ViewBindings.findChildViewById(rootView, R.id.divider);
            id = R.id.divider;
            if (divider == null) {
                break missingId;
            }

            // The root is cast last; a root that is not a LinearLayout throws ClassCastException
            // after all four lookups have passed.
            return new DeliveryRemarkSubOptionCellBinding((LinearLayout) rootView,
                    deliveryRemarkSubOption, deliveryRemarkSubOptionIcon, deliveryRemarkSubOptionText,
                    divider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
