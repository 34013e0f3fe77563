/*
 * Wraps the user bottom sheet layout so callers get each of its views as a typed field instead of
 * looking them up by id. The two inflate methods build the layout and pass its root to bind. bind
 * finds ten child views one by one in a fixed order and gives up at the first one that is absent.
 * The root must be a LinearLayout, because bind casts it to one. Every field is final and set once
 * in the private constructor, so a binding can only come from inflate or bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talterio.android.hktvmall.R;

public final class ViewUserBottomSheetBinding implements ViewBinding {
    /**
     * Typed as LinearLayout so getRoot hands back the concrete layout type.
     */
    private final LinearLayout rootView;

    public final TextView tvMessage;

    public final TextView tvName;

    public final TextView tvDescription;

    public final ImageView ivShot;

    public final TextView btnSetRole;

    public final TextView btnRemove;

    public final TextView btnBlock;

    public final TextView btnAction;

    public final TextView btnCancel;

    public final ImageView ivClose;

    /**
     * Private, so bind is the only creator, and it calls this only after every lookup has
     * succeeded.
     */
    private ViewUserBottomSheetBinding(LinearLayout rootView, TextView tvMessage, TextView tvName, TextView tvDescription, ImageView ivShot, TextView btnSetRole, TextView btnRemove, TextView btnBlock, TextView btnAction, TextView btnCancel, ImageView ivClose) {
        this.rootView = rootView;
        this.tvMessage = tvMessage;
        this.tvName = tvName;
        this.tvDescription = tvDescription;
        this.ivShot = ivShot;
        this.btnSetRole = btnSetRole;
        this.btnRemove = btnRemove;
        this.btnBlock = btnBlock;
        this.btnAction = btnAction;
        this.btnCancel = btnCancel;
        this.ivClose = ivClose;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the layout params declared on the XML root cannot be resolved against a
     * container.
     */
    public static ViewUserBottomSheetBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ViewUserBottomSheetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached and then adds the view by hand, so bind gets the same root
        // either way. Passing parent still lets the root's layout params be built. With
        // attachToParent true, parent must not be null.
        View root = inflater.inflate(R.layout.view_user_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewUserBottomSheetBinding bind(View rootView) {
        // Holds the id of the lookup in progress, so after a break it names the view that was
        // missing.
        int id;
        // A labelled block: any missing view breaks out to the exception below, and finding all
        // ten returns from inside the block.
        missingId: {
            id = R.id.tvMessage;
            TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvMessage == null) {
                break missingId;
            }
            id = R.id.tvName;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }
            id = R.id.tvDescription;
            TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDescription == null) {
                break missingId;
            }
            id = R.id.ivShot;
            ImageView ivShot = ViewBindings.findChildViewById(rootView, id);
            if (ivShot == null) {
                break missingId;
            }
            id = R.id.btnSetRole;
            TextView btnSetRole = ViewBindings.findChildViewById(rootView, id);
            if (btnSetRole == null) {
                break missingId;
            }
            id = R.id.btnRemove;
            TextView btnRemove = ViewBindings.findChildViewById(rootView, id);
            if (btnRemove == null) {
                break missingId;
            }
            id = R.id.btnBlock;
            TextView btnBlock = ViewBindings.findChildViewById(rootView, id);
            if (btnBlock == null) {
                break missingId;
            }
            id = R.id.btnAction;
            TextView btnAction = ViewBindings.findChildViewById(rootView, id);
            if (btnAction == null) {
                break missingId;
            }
            id = R.id.btnCancel;
            TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }
            id = R.id.ivClose;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a LinearLayout.
            return new ViewUserBottomSheetBinding((LinearLayout) rootView, tvMessage, tvName, tvDescription, ivShot, btnSetRole, btnRemove, btnBlock, btnAction, btnCancel, ivClose);
        }
        // Turns the numeric id into its resource name for the message. For example, if btnBlock is
        // absent, id still holds R.id.btnBlock and the message names that id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
