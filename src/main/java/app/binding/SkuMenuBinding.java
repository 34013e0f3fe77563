/*
 * Gives typed access to a menu layout rooted at a ConstraintLayout that holds an image and a note
 * text. bind casts the root and then looks up the two children in order. On the first missing
 * child it throws a NullPointerException naming its resource ID. The root is kept both as rootView
 * and as the public root field.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talterio.android.hktvmall.R;

public final class SkuMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView ivSkuMenu;

  @NonNull
  public final TextView tvSkuMenuNote;

  private SkuMenuBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout root,
      @NonNull AppCompatImageView ivSkuMenu, @NonNull TextView tvSkuMenuNote) {
    this.rootView = rootView;
    this.root = root;
    this.ivSkuMenu = ivSkuMenu;
    this.tvSkuMenuNote = tvSkuMenuNote;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SkuMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast happens before any lookup, so a root of the wrong type fails with
      // ClassCastException before a missing child could be reported.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.ivSkuMenu;
      AppCompatImageView ivSkuMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivSkuMenu == null) {
        break missingId;
      }

      id = R.id.tvSkuMenuNote;
      TextView tvSkuMenuNote = ViewBindings.findChildViewById(rootView, id);
      if (tvSkuMenuNote == null) {
        break missingId;
      }

      return new SkuMenuBinding((ConstraintLayout) rootView, root, ivSkuMenu, tvSkuMenuNote);
    }
    // id still holds whichever lookup broke out, either ivSkuMenu or tvSkuMenuNote.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
