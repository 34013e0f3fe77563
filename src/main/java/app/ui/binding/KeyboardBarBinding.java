/*
 * Binds a bar made of a ChatRoomKeyboard and a text view inside a ConstraintLayout root. bind
 * first casts the root, then looks up the keyboard and the status text by id. If either is absent,
 * it throws a NullPointerException with that id's resource name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnobex.android.groupchat.ui.components.ChatRoomKeyboard;

import resources.ViewIds;

/**
 * Binding for a keyboardLayout bar whose root is also exposed as containerLayout.
 */
public final class KeyboardBarBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final ChatRoomKeyboard keyboardLayout;
  /**
   * Filled from the keyboardBarStatus id, so the field name does not match its id.
   */
  @NonNull public final TextView divider;
  @NonNull public final ConstraintLayout containerLayout;

  private KeyboardBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerLayout, @NonNull ChatRoomKeyboard keyboardLayout,
      @NonNull TextView divider) {
    this.rootView = rootView;
    this.keyboardLayout = keyboardLayout;
    this.divider = divider;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardBarBinding bind(@NonNull View rootView) {
    int id;
    // A null keyboardLayout or status view breaks out with id naming it.
    missingId: {
      // Cast before any lookup, so a root of the wrong type throws ClassCastException even if both
      // children exist.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = ViewIds.keyboardBarKeyboard;
      ChatRoomKeyboard keyboardLayout = ViewBindings.findChildViewById(rootView, id);
      if (keyboardLayout == null) {
        break missingId;
      }

      id = ViewIds.keyboardBarStatus;
      TextView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      return new KeyboardBarBinding((ConstraintLayout) rootView, containerLayout, keyboardLayout,
          divider);
    }
    // Only reached by a break; with keyboardLayout present but divider missing, id is
    // keyboardBarStatus here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
