/*
 * Binds the included_search layout: a ConstraintLayout root under which a LinearLayout
 * llPinnedMessage and the text views tvPinnedCount and tvPinnedMessage are found by id. inflate
 * creates the view without attaching, adds it to parent on request and passes it to bind, which
 * requires all three views and throws for the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talterio.android.hktvmall.R;

public final class IncludedSearchBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final LinearLayout llPinnedMessage;

    public final AppCompatTextView tvPinnedCount;

    public final AppCompatTextView tvPinnedMessage;

    private IncludedSearchBinding(ConstraintLayout rootView, LinearLayout llPinnedMessage, AppCompatTextView tvPinnedCount, AppCompatTextView tvPinnedMessage) {
        this.rootView = rootView;
        this.llPinnedMessage = llPinnedMessage;
        this.tvPinnedCount = tvPinnedCount;
        this.tvPinnedMessage = tvPinnedMessage;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The single-argument form passes a null parent and never attaches.
     */
    public static IncludedSearchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static IncludedSearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.included_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static IncludedSearchBinding bind(View rootView) {
        int id;
        // Views are checked in the order llPinnedMessage, tvPinnedCount, tvPinnedMessage; if both
        // text views are absent, the exception names tvPinnedCount because it is checked first.
        missingId: {
            id = R.id.llPinnedMessage;
            LinearLayout llPinnedMessage = ViewBindings.findChildViewById(rootView, id);
            if (llPinnedMessage == null) {
                break missingId;
            }
            id = R.id.tvPinnedCount;
            AppCompatTextView tvPinnedCount = ViewBindings.findChildViewById(rootView, id);
            if (tvPinnedCount == null) {
                break missingId;
            }
            id = R.id.tvPinnedMessage;
            AppCompatTextView tvPinnedMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvPinnedMessage == null) {
                break missingId;
            }
            // Requires the root to be a ConstraintLayout, or the cast throws.
            return new IncludedSearchBinding((ConstraintLayout) rootView, llPinnedMessage, tvPinnedCount, tvPinnedMessage);
        }
        // The full resource name of the missing id goes into the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
