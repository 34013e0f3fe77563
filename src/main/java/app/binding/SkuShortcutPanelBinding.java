/*
 * Binds the shortcut panel, which has three menu entries, each wrapped in a nested SkuMenuBinding,
 * plus a rear MaterialCardView, all under a ConstraintLayout root. There is no inflate method
 * here, so bind must be given a view that is already inflated. The lookups run in the order
 * collect, delete, share, then rear panel, and each menu container is bound as soon as it is
 * found. The first absent ID ends the search with a NullPointerException that names it.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.talterio.android.hktvmall.R;

public final class SkuShortcutPanelBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Uses SkuMenuBinding, not the SkuMenuBinding2 used by the selection bar, although both bind
   * children with the same IDs clMenuCollect, clMenuDelete and clMenuShare.
   */
  public final SkuMenuBinding collectMenu;

  public final SkuMenuBinding deleteMenu;

  public final SkuMenuBinding shareMenu;

  public final MaterialCardView rearShortcutPanel;

  private SkuShortcutPanelBinding(ConstraintLayout rootView, SkuMenuBinding collectMenu,
      SkuMenuBinding deleteMenu, SkuMenuBinding shareMenu, MaterialCardView rearShortcutPanel) {
    this.rootView = rootView;
    this.collectMenu = collectMenu;
    this.deleteMenu = deleteMenu;
    this.shareMenu = shareMenu;
    this.rearShortcutPanel = rearShortcutPanel;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SkuShortcutPanelBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.clMenuCollect;
      View clMenuCollect = ViewBindings.findChildViewById(rootView, id);
      if (clMenuCollect == null) {
        break missingId;
      }
      SkuMenuBinding collectMenu = SkuMenuBinding.bind(clMenuCollect);

      id = R.id.clMenuDelete;
      View clMenuDelete = ViewBindings.findChildViewById(rootView, id);
      if (clMenuDelete == null) {
        break missingId;
      }
      SkuMenuBinding deleteMenu = SkuMenuBinding.bind(clMenuDelete);

      id = R.id.clMenuShare;
      View clMenuShare = ViewBindings.findChildViewById(rootView, id);
      if (clMenuShare == null) {
        break missingId;
      }
      SkuMenuBinding shareMenu = SkuMenuBinding.bind(clMenuShare);

      id = R.id.cvSkuRearShortcutPanel;
      MaterialCardView rearShortcutPanel = ViewBindings.findChildViewById(rootView, id);
      if (rearShortcutPanel == null) {
        break missingId;
      }

      // The ConstraintLayout cast is the last step, so a root of another type passes every lookup
      // and only then throws ClassCastException.
      return new SkuShortcutPanelBinding((ConstraintLayout) rootView, collectMenu, deleteMenu,
          shareMenu, rearShortcutPanel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
