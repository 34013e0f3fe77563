/*
 * Binds a row with a Switch, a title and a description. There is no inflate method, so the caller
 * supplies an already inflated view. bind takes the root itself as container and looks up the
 * other three children by id. A missing child makes bind throw a NullPointerException naming its
 * id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ViewIds;

public final class SwitchRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Switch toggleSwitch;

  @NonNull
  public final AppCompatTextView switchTitle;

  @NonNull
  public final AppCompatTextView switchDescription;

  private SwitchRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull Switch toggleSwitch,
      @NonNull AppCompatTextView switchTitle, @NonNull AppCompatTextView switchDescription) {
    this.rootView = rootView;
    this.container = container;
    this.toggleSwitch = toggleSwitch;
    this.switchTitle = switchTitle;
    this.switchDescription = switchDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before id is read. id is still unassigned here, which is allowed
      // because no break can occur until the first lookup has set it.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = ViewIds.toggleSwitch;
      // Assigned directly as android.widget.Switch; a view with this id but another class fails
      // with ClassCastException.
      Switch toggleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (toggleSwitch == null) {
        break missingId;
      }

      id = ViewIds.switchTitle;
      AppCompatTextView switchTitle = ViewBindings.findChildViewById(rootView, id);
      if (switchTitle == null) {
        break missingId;
      }

      id = ViewIds.switchDescription;
      AppCompatTextView switchDescription = ViewBindings.findChildViewById(rootView, id);
      if (switchDescription == null) {
        break missingId;
      }

      // The root is passed twice, so getRoot and container return the same instance.
      return new SwitchRowBinding(container, container, toggleSwitch, switchTitle,
          switchDescription);
    }
    // Names the missing view by its resource name for the thrown exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
