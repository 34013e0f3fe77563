/*
 * Binds the group_message layout, a FrameLayout root with one required text view, tvGroupMessage.
 * inflate follows the usual pattern of unattached inflation, optional addView and then bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talterio.android.hktvmall.R;

public final class GroupMessageBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final AppCompatTextView tvGroupMessage;

    private GroupMessageBinding(FrameLayout rootView, AppCompatTextView tvGroupMessage) {
        this.rootView = rootView;
        this.tvGroupMessage = tvGroupMessage;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static GroupMessageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Attaching requires a non-null parent, since addView is called on it.
     */
    public static GroupMessageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.group_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * If tvGroupMessage is absent the block is left with id still holding its value, and the
     * NullPointerException names that resource; a root that is not a FrameLayout fails the cast
     * instead.
     */
    public static GroupMessageBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.tvGroupMessage;
            AppCompatTextView tvGroupMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvGroupMessage == null) {
                break missingId;
            }
            return new GroupMessageBinding((FrameLayout) rootView, tvGroupMessage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
