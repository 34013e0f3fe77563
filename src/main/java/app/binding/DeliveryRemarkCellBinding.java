/*
 * Binds the item_amend_delivery_remark_cell layout: its root LinearLayout, exposed both as root
 * and as container, plus an icon and a text child. inflate inflates and optionally attaches the
 * view, then bind checks the two children by ID and throws, naming the absent one, if either is
 * missing.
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

public final class DeliveryRemarkCellBinding implements ViewBinding {
    private final LinearLayout root;
    /**
     * Holds the same object as root, because bind takes it from the root view itself rather than
     * by lookup.
     */
    public final LinearLayout container;
    public final ImageView deliveryRemarkMainOptionIcon;
    public final HKTVTextView deliveryRemarkMainOptionText;

    private DeliveryRemarkCellBinding(@NonNull LinearLayout root, @NonNull LinearLayout container,
            @NonNull ImageView deliveryRemarkMainOptionIcon,
            @NonNull HKTVTextView deliveryRemarkMainOptionText) {
        this.root = root;
        this.container = container;
        this.deliveryRemarkMainOptionIcon = deliveryRemarkMainOptionIcon;
        this.deliveryRemarkMainOptionText = deliveryRemarkMainOptionText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static DeliveryRemarkCellBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_amend_delivery_remark_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeliveryRemarkCellBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by name.
        int id;
        missingId: {
            // The container is the root, so it is cast instead of looked up; findChildViewById
            // searches only among the root's children and their descendants. This cast runs before
            // any child check, so a non-LinearLayout root throws ClassCastException first.
            LinearLayout container = (LinearLayout) rootView;

            // id is assigned after each lookup, so a break leaves it naming the icon or the text
            // view, whichever failed first.
            ImageView deliveryRemarkMainOptionIcon = ViewBindings.findChildViewById(rootView, R.id.deliveryRemarkMainOptionIcon);
            id = R.id.deliveryRemarkMainOptionIcon;
            if (deliveryRemarkMainOptionIcon == null) {
                break missingId;
            }

            HKTVTextView deliveryRemarkMainOptionText = ViewBindings.findChildViewById(rootView, R.id.deliveryRemarkMainOptionText);
            id = R.id.deliveryRemarkMainOptionText;
            if (deliveryRemarkMainOptionText == null) {
                break missingId;
            }

            // rootView is passed twice, as root and as container, so both fields refer to one
            // LinearLayout.
            return new DeliveryRemarkCellBinding((LinearLayout) rootView, container,
                    deliveryRemarkMainOptionIcon, deliveryRemarkMainOptionText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
