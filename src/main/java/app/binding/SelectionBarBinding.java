/*
 * Binds the selection bar view tree: a select-all checkbox, four menu entries, a dismiss button, a
 * selected-count text and two dividers. There is no inflate method here, so the caller must
 * already hold the inflated card and pass it to bind. bind resolves the children in a fixed order
 * and wraps each menu container in its own SkuMenuBinding2 before moving on. It builds the holder
 * only when every lookup succeeds; otherwise it throws a NullPointerException that names the first
 * absent ID.
 */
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
 * the cvEditor field.
 */
public final class SelectionBarBinding implements ViewBinding {
  private final MaterialCardView rootView;

  public final MaterialCheckBox selectAllCheckBox;

  public final SkuMenuBinding2 clMenuAdd2Cart;

  public final SkuMenuBinding2 clMenuCollect;

  public final SkuMenuBinding2 clMenuDelete;

  public final SkuMenuBinding2 clMenuShare;

  public final MaterialCardView cvEditor;

  public final ImageButton dismissButton;

  public final TextView selectedCountText;

  public final View dividerHorizontal;

  public final View dividerVertical;

  /**
   * Four parameter names differ from the fields they fill: add2CartMenu, collectMenu, deleteMenu
   * and shareMenu go to the clMenu fields, and card goes to cvEditor. The argument order at the
   * call in bind must match this list, because several parameters share a type and a swap would
   * still compile.
   */
  private SelectionBarBinding(MaterialCardView rootView, MaterialCheckBox selectAllCheckBox,
      SkuMenuBinding2 add2CartMenu, SkuMenuBinding2 collectMenu,
      SkuMenuBinding2 deleteMenu, SkuMenuBinding2 shareMenu, MaterialCardView card,
      ImageButton dismissButton, TextView selectedCountText, View dividerHorizontal,
      View dividerVertical) {
    this.rootView = rootView;
    this.selectAllCheckBox = selectAllCheckBox;
    this.clMenuAdd2Cart = add2CartMenu;
    this.clMenuCollect = collectMenu;
    this.clMenuDelete = deleteMenu;
    this.clMenuShare = shareMenu;
    this.cvEditor = card;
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
   * Takes any View but expects the card root, and searches for its IDs among the root's
   * descendants, not on the root itself.
   */
  public static SelectionBarBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.cbSelectedAll;
      MaterialCheckBox selectAllCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (selectAllCheckBox == null) {
        break missingId;
      }

      // Each of the four menu entries is bound as a nested SkuMenuBinding2 right after its
      // container is found, so failures inside a menu surface from that nested bind.
      id = R.id.clMenuAdd2Cart;
      View clMenuAdd2Cart = ViewBindings.findChildViewById(rootView, id);
      if (clMenuAdd2Cart == null) {
        break missingId;
      }
      // The menu is bound before the next lookup, so a problem inside this menu is raised even
      // when a later sibling such as clMenuShare is also missing.
      SkuMenuBinding2 add2CartMenu = SkuMenuBinding2.bind(clMenuAdd2Cart);

      id = R.id.clMenuCollect;
      View clMenuCollect = ViewBindings.findChildViewById(rootView, id);
      if (clMenuCollect == null) {
        break missingId;
      }
      SkuMenuBinding2 collectMenu = SkuMenuBinding2.bind(clMenuCollect);

      id = R.id.clMenuDelete;
      View clMenuDelete = ViewBindings.findChildViewById(rootView, id);
      if (clMenuDelete == null) {
        break missingId;
      }
      SkuMenuBinding2 deleteMenu = SkuMenuBinding2.bind(clMenuDelete);

      id = R.id.clMenuShare;
      View clMenuShare = ViewBindings.findChildViewById(rootView, id);
      if (clMenuShare == null) {
        break missingId;
      }
      SkuMenuBinding2 shareMenu = SkuMenuBinding2.bind(clMenuShare);

      // The card is the root itself, cast rather than looked up. Because the cast comes after the
      // menu bindings, a root that is not a MaterialCardView fails only once all four menus have
      // been bound.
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

      // rootView and card are the same object, so cvEditor and getRoot always return the same
      // view.
      return new SelectionBarBinding((MaterialCardView) rootView, selectAllCheckBox, add2CartMenu,
          collectMenu, deleteMenu, shareMenu, card, dismissButton, selectedCountText,
          dividerHorizontal, dividerVertical);
    }
    // Reached only by a break, with id still holding the ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
