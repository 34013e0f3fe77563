/*
 * Binds the fragment_image_crop layout, giving typed access to a CropImageView from the
 * simplecropview library and two text views. inflate inflates the layout and calls bind, which
 * looks up the three children by ID and throws NullPointerException naming the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talterio.android.hktvmall.R;
import com.isseiaoki.simplecropview.CropImageView;

public final class ImageCropBinding implements ViewBinding {
    private final LinearLayout root;
    /**
     * Typed as the library's CropImageView, so the view with this ID must be that class or a
     * subclass; otherwise the assignment in bind throws ClassCastException.
     */
    public final CropImageView cropImageView;
    public final TextView tvConfirmCrop;
    public final TextView tvLeave;

    private ImageCropBinding(@NonNull LinearLayout root, @NonNull CropImageView cropImageView,
            @NonNull TextView tvConfirmCrop, @NonNull TextView tvLeave) {
        this.root = root;
        this.cropImageView = cropImageView;
        this.tvConfirmCrop = tvConfirmCrop;
        this.tvLeave = tvLeave;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ImageCropBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only; when attachToParent is true it must be non-null for
        // the addView call.
        View root = inflater.inflate(R.layout.fragment_image_crop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageCropBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by name.
        int id;
        missingId: {
            CropImageView cropImageView = ViewBindings.findChildViewById(rootView, R.id.cropImageView);
            id = R.id.cropImageView;
            if (cropImageView == null) {
                break missingId;
            }

            // Typed as plain TextView, so any TextView or subclass under this ID is accepted.
            TextView tvConfirmCrop = ViewBindings.findChildViewById(rootView, R.id.tvConfirmCrop);
            id = R.id.tvConfirmCrop;
            if (tvConfirmCrop == null) {
                break missingId;
            }

            TextView tvLeave = ViewBindings.findChildViewById(rootView, R.id.tvLeave);
            id = R.id.tvLeave;
            if (tvLeave == null) {
                break missingId;
            }

            return new ImageCropBinding((LinearLayout) rootView, cropImageView, tvConfirmCrop,
                    tvLeave);
        }
        // id is the last ID set before the break, for example R.id.tvLeave when the crop view and
        // the confirm view exist but the leave view does not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
