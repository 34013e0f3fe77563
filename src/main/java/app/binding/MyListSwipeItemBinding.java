/*
 * Binds a swipeable list row whose root view is itself a SwipeLayout, holding a front and a rear
 * layer that are each bound by their own binding class. inflate creates the row detached,
 * optionally adds it to parent, and passes it to bind. bind finds both layer views by ID, binds
 * each one in turn, and throws a NullPointerException naming the first missing layer ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daimajia.swipe.SwipeLayout;
import com.talterio.android.hktvmall.R;

public final class MyListSwipeItemBinding implements ViewBinding {
  private final com.daimajia.swipe.SwipeLayout root;

  public final SkuItemBinding swipeLayerFront;

  public final SkuShortcutPanelBinding swipeLayerRear;

  /**
   * Same object as root, since bind casts rootView for each, so the two fields never differ.
   */
  public final com.daimajia.swipe.SwipeLayout swipeLayout;

  private MyListSwipeItemBinding(com.daimajia.swipe.SwipeLayout root, SkuItemBinding swipeLayerFront,
      SkuShortcutPanelBinding swipeLayerRear, com.daimajia.swipe.SwipeLayout swipeLayout) {
    this.root = root;
    this.swipeLayerFront = swipeLayerFront;
    this.swipeLayerRear = swipeLayerRear;
    this.swipeLayout = swipeLayout;
  }

  @Override
  public com.daimajia.swipe.SwipeLayout getRoot() {
    return root;
  }

  public static MyListSwipeItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.holder_my_list_swipe_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return MyListSwipeItemBinding.bind(root);
  }

  public static MyListSwipeItemBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.swipeLayerFront;
      View swipeLayerFront = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayerFront == null) {
        break missingId;
      }
      // The front layer is bound as soon as it is found, before the rear layer is looked up, so an
      // exception from this nested bind leaves the method before the rear lookup runs.
      SkuItemBinding binding_swipeLayerFront = SkuItemBinding.bind(swipeLayerFront);

      id = R.id.swipeLayerRear;
      View swipeLayerRear = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayerRear == null) {
        break missingId;
      }
      SkuShortcutPanelBinding binding_swipeLayerRear = SkuShortcutPanelBinding.bind(swipeLayerRear);

      // No lookup is needed because the root is the swipe layout itself; a root of another type
      // throws ClassCastException here.
      com.daimajia.swipe.SwipeLayout swipeLayout = (com.daimajia.swipe.SwipeLayout) rootView;

      return new MyListSwipeItemBinding((com.daimajia.swipe.SwipeLayout) rootView,
          binding_swipeLayerFront, binding_swipeLayerRear, swipeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
