/*
 * Binds the fragment_image_search_container layout, whose root LinearLayout is also its only
 * exposed view. bind does no child lookups, so it has no missing-view error path.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talterio.android.hktvmall.R;

public final class ImageSearchContainerBinding implements ViewBinding {
    private final LinearLayout root;
    public final LinearLayout container;

    private ImageSearchContainerBinding(@NonNull LinearLayout root,
            @NonNull LinearLayout container) {
        this.root = root;
        this.container = container;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ImageSearchContainerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_image_search_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageSearchContainerBinding bind(@NonNull View rootView) {
        // @NonNull is not enforced at runtime, and casting null would succeed. This check turns a
        // null argument into a NullPointerException with the message rootView instead of a binding
        // whose fields are null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // container and root are the same LinearLayout; a root of any other type throws
        // ClassCastException here.
        LinearLayout container = (LinearLayout) rootView;

        return new ImageSearchContainerBinding((LinearLayout) rootView, container);
    }
}
