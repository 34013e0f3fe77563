/*
 * Binds a row with a framework Switch and a subtitle text under a ConstraintLayout root, from an
 * existing view since there is no inflate method. bind resolves toggleSwitch, then switchSubtitle,
 * and throws naming whichever is missing first.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Switch;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import resources.ViewIds;

public final class SwitchItemBinding implements ViewBinding {
    private final ConstraintLayout root;

    /**
     * A plain android.widget.Switch, so the toggleSwitch child must be that class or a subclass,
     * or the cast fails.
     */
    public final Switch toggleSwitch;

    public final AppCompatTextView subtitleView;

    private SwitchItemBinding(ConstraintLayout root, Switch toggleSwitch,
                              AppCompatTextView subtitleView) {
        this.root = root;
        this.toggleSwitch = toggleSwitch;
        this.subtitleView = subtitleView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static SwitchItemBinding bind(View view) {
        int id = ViewIds.toggleSwitch;
        Switch toggleSwitch = (Switch) ViewBindings.findChildViewById(view, id);
        if (toggleSwitch != null) {
            id = ViewIds.switchSubtitle;
            AppCompatTextView subtitleView = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
            if (subtitleView != null) {
                // The root is cast only after both children are found, so a wrong root type
                // surfaces here as ClassCastException.
                return new SwitchItemBinding((ConstraintLayout) view, toggleSwitch, subtitleView);
            }
        }

        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
