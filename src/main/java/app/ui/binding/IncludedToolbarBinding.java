/*
 * Binds the included_toolbar layout, exposing a ChatRoomKeyboard view and a tvJoin text view under
 * a ConstraintLayout root. inflate inflates unattached, adds to parent on request and calls bind,
 * which needs both views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solnobex.android.groupchat.ui.components.ChatRoomKeyboard;
import com.talterio.android.hktvmall.R;

public final class IncludedToolbarBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ChatRoomKeyboard keyboardLayout;

    public final AppCompatTextView tvJoin;

    private IncludedToolbarBinding(ConstraintLayout rootView, ChatRoomKeyboard keyboardLayout, AppCompatTextView tvJoin) {
        this.rootView = rootView;
        this.keyboardLayout = keyboardLayout;
        this.tvJoin = tvJoin;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static IncludedToolbarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static IncludedToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.included_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * keyboardLayout is checked before tvJoin, so when both are missing the exception names
     * keyboardLayout; the result is assigned as ChatRoomKeyboard, so a view of another class under
     * that id fails with ClassCastException.
     */
    public static IncludedToolbarBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.keyboardLayout;
            ChatRoomKeyboard keyboardLayout = ViewBindings.findChildViewById(rootView, id);
            if (keyboardLayout == null) {
                break missingId;
            }
            id = R.id.tvJoin;
            AppCompatTextView tvJoin = ViewBindings.findChildViewById(rootView, id);
            if (tvJoin == null) {
                break missingId;
            }
            // The root must be a ConstraintLayout for this cast to succeed.
            return new IncludedToolbarBinding((ConstraintLayout) rootView, keyboardLayout, tvJoin);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
