package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.talterio.android.hktvmall.R;

/**
 * Binds the selection bar; the root is a MaterialCardView and is exposed both through getRoot and
 * the card field.
 */
public final class SelectionBarBinding implements ViewBinding {
  private final MaterialCardView rootView;

  public final MaterialCheckBox selectAllCheckBox;

  public final SelectionMenuBinding add2CartMenu;

  public final SelectionMenuBinding collectMenu;

  public final SelectionMenuBinding deleteMenu;

  public final SelectionMenuBinding shareMenu;

  public final MaterialCardView card;

  public final ImageButton dismissButton;

  public final TextView selectedCountText;

  public final View dividerHorizontal;

  public final View dividerVertical;

  private SelectionBarBinding(MaterialCardView rootView, MaterialCheckBox selectAllCheckBox,
      SelectionMenuBinding add2CartMenu, SelectionMenuBinding collectMenu,
      SelectionMenuBinding deleteMenu, SelectionMenuBinding shareMenu, MaterialCardView card,
      ImageButton dismissButton, TextView selectedCountText, View dividerHorizontal,
      View dividerVertical) {
    this.rootView = rootView;
    this.selectAllCheckBox = selectAllCheckBox;
    this.add2CartMenu = add2CartMenu;
    this.collectMenu = collectMenu;
    this.deleteMenu = deleteMenu;
    this.shareMenu = shareMenu;
    this.card = card;
    this.dismissButton = dismissButton;
    this.selectedCountText = selectedCountText;
    this.dividerHorizontal = dividerHorizontal;
    this.dividerVertical = dividerVertical;
  }

  @Override
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * No inflate method exists here, so callers supply a view whose root is already a
   * MaterialCardView.
   */
  public static SelectionBarBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.cbSelectedAll;
      MaterialCheckBox selectAllCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (selectAllCheckBox == null) {
        break missingId;
      }

      // Each of the four menu entries is bound as a nested SelectionMenuBinding right after its
      // container is found, so failures inside a menu surface from that nested bind.
      id = R.id.clMenuAdd2Cart;
      View clMenuAdd2Cart = ViewBindings.findChildViewById(rootView, id);
      if (clMenuAdd2Cart == null) {
        break missingId;
      }
      SelectionMenuBinding add2CartMenu = SelectionMenuBinding.bind(clMenuAdd2Cart);

      id = R.id.clMenuCollect;
      View clMenuCollect = ViewBindings.findChildViewById(rootView, id);
      if (clMenuCollect == null) {
        break missingId;
      }
      SelectionMenuBinding collectMenu = SelectionMenuBinding.bind(clMenuCollect);

      id = R.id.clMenuDelete;
      View clMenuDelete = ViewBindings.findChildViewById(rootView, id);
      if (clMenuDelete == null) {
        break missingId;
      }
      SelectionMenuBinding deleteMenu = SelectionMenuBinding.bind(clMenuDelete);

      id = R.id.clMenuShare;
      View clMenuShare = ViewBindings.findChildViewById(rootView, id);
      if (clMenuShare == null) {
        break missingId;
      }
      SelectionMenuBinding shareMenu = SelectionMenuBinding.bind(clMenuShare);

      // Taken from the root without a lookup, so card always equals rootView and cannot be
      // reported as missing.
      MaterialCardView card = (MaterialCardView) rootView;

      id = R.id.ibDismiss;
      ImageButton dismissButton = ViewBindings.findChildViewById(rootView, id);
      if (dismissButton == null) {
        break missingId;
      }

      id = R.id.tvSelectedCount;
      TextView selectedCountText = ViewBindings.findChildViewById(rootView, id);
      if (selectedCountText == null) {
        break missingId;
      }

      // Both dividers are required even though they are plain views; removing either from the
      // layout makes bind throw.
      id = R.id.vDividerHorizontal;
      View dividerHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (dividerHorizontal == null) {
        break missingId;
      }

      id = R.id.vDividerVertical;
      View dividerVertical = ViewBindings.findChildViewById(rootView, id);
      if (dividerVertical == null) {
        break missingId;
      }

      return new SelectionBarBinding((MaterialCardView) rootView, selectAllCheckBox, add2CartMenu,
          collectMenu, deleteMenu, shareMenu, card, dismissButton, selectedCountText,
          dividerHorizontal, dividerVertical);
    }
    // id still holds the failing lookup's id when control arrives here through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
