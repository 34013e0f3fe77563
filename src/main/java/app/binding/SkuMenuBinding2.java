/*
 * Binds a view tree whose root is a ConstraintLayout holding an icon and a note text. bind casts
 * the root first, then looks up the two children in order and passes them to the private
 * constructor; a missing child ends in a NullPointerException that names its ID.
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

public final class SkuMenuBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView, because bind assigns its one cast of the root to both.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView skuMenuIcon;

  @NonNull
  public final TextView skuMenuNote;

  /**
   * The icon and note parameters differ in type, so a swapped pair would fail to compile.
   */
  private SkuMenuBinding2(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container,
      @NonNull AppCompatImageView skuMenuIcon, @NonNull TextView skuMenuNote) {
    this.rootView = rootView;
    this.container = container;
    this.skuMenuIcon = skuMenuIcon;
    this.skuMenuNote = skuMenuNote;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SkuMenuBinding2 bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing ends the lookup with an exception.
    ConstraintLayout container = (ConstraintLayout) rootView;
      // The root is cast to ConstraintLayout before any lookup, so a root of the wrong type fails
      // with a ClassCastException before the missing-view check.
      int id;
      missingId:
      {
        // The field names differ from the IDs they are found by, so the skuMenuIcon field comes
        // from the ivSkuMenu ID.
        id = R.id.ivSkuMenu;
        AppCompatImageView skuMenuIcon = ViewBindings.findChildViewById(rootView, id);
        if (skuMenuIcon == null) {
          break missingId;
        }

        id = R.id.tvSkuMenuNote;
        TextView skuMenuNote = ViewBindings.findChildViewById(rootView, id);
        if (skuMenuNote == null) {
          break missingId;
        }

        return new SkuMenuBinding2((ConstraintLayout) rootView, container, skuMenuIcon, skuMenuNote);
      }
    // The label sends either failed lookup here with id set to that lookup's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
