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
 * Binding for a keyboard bar whose root is also exposed as containerLayout.
 */
public final class KeyboardBarBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final ChatRoomKeyboard keyboard;
  @NonNull public final TextView statusText;
  @NonNull public final ConstraintLayout containerLayout;

  private KeyboardBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerLayout, @NonNull ChatRoomKeyboard keyboard,
      @NonNull TextView statusText) {
    this.rootView = rootView;
    this.keyboard = keyboard;
    this.statusText = statusText;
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
    // A null keyboard or status view breaks out with id naming it.
    missingId: {
      // The container is the root itself, cast before any lookup; a wrong root type throws
      // ClassCastException rather than the missing-view error.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = ViewIds.keyboardBarKeyboard;
      ChatRoomKeyboard keyboard = ViewBindings.findChildViewById(rootView, id);
      if (keyboard == null) {
        break missingId;
      }

      id = ViewIds.keyboardBarStatus;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // rootView and containerLayout are the same object passed twice.
      return new KeyboardBarBinding((ConstraintLayout) rootView, containerLayout, keyboard,
          statusText);
    }
    // Builds the exception message from the name of the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
