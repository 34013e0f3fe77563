/*
 * Binds a key-value row laid out in a ConstraintLayout, with a Guideline and two text views found
 * by id under an existing root. Only bind is offered, so the caller must supply a view tree
 * created elsewhere.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talterio.android.hktvmall.R;

public final class KeyValueRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline axisYDivider;

  /**
   * Field names differ from their ids: keyText is looked up under R.id.tvKey and valueText under
   * R.id.tvValue.
   */
  @NonNull
  public final TextView keyText;

  @NonNull
  public final TextView valueText;

  private KeyValueRowBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline axisYDivider,
      @NonNull TextView keyText, @NonNull TextView valueText) {
    this.rootView = rootView;
    this.axisYDivider = axisYDivider;
    this.keyText = keyText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyValueRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The Guideline is a view like the others, so it must be a descendant with this id and is
      // found and cast the same way.
      id = R.id.axisYDivider;
      Guideline axisYDivider = ViewBindings.findChildViewById(rootView, id);
      if (axisYDivider == null) {
        break missingId;
      }

      id = R.id.tvKey;
      TextView keyText = ViewBindings.findChildViewById(rootView, id);
      if (keyText == null) {
        break missingId;
      }

      id = R.id.tvValue;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new KeyValueRowBinding((ConstraintLayout) rootView, axisYDivider, keyText, valueText);
    }
    // A missing key text view reports the tvKey id, not the field name keyText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
