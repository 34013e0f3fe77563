package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talterio.android.hktvmall.R;

public final class LayoutErrorBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ConstraintLayout errorContainer;

    public final AppCompatTextView tvErrorMessage;

    public final AppCompatTextView errorRetry;

    private LayoutErrorBinding(ConstraintLayout rootView, ConstraintLayout errorContainer, AppCompatTextView tvErrorMessage, AppCompatTextView errorRetry) {
        this.rootView = rootView;
        this.errorContainer = errorContainer;
        this.tvErrorMessage = tvErrorMessage;
        this.errorRetry = errorRetry;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static LayoutErrorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutErrorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutErrorBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.errorContainer;
            ConstraintLayout errorContainer = ViewBindings.findChildViewById(rootView, id);
            if (errorContainer == null) {
                break missingId;
            }
            id = R.id.tvErrorMessage;
            AppCompatTextView tvErrorMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvErrorMessage == null) {
                break missingId;
            }
            id = R.id.errorRetry;
            AppCompatTextView errorRetry = ViewBindings.findChildViewById(rootView, id);
            if (errorRetry == null) {
                break missingId;
            }
            return new LayoutErrorBinding((ConstraintLayout) rootView, errorContainer, tvErrorMessage, errorRetry);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
