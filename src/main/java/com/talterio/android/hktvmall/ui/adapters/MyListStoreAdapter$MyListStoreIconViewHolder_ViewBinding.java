/*
 * Connects the three views of a store icon row holder to its fields through ButterKnife and clears
 * them again on unbind. The constructor must run against the holder's inflated view, and unbind
 * may be called only once.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.gallery.StickyGallery;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;

public class MyListStoreAdapter$MyListStoreIconViewHolder_ViewBinding implements Unbinder {
  private MyListStoreAdapter.MyListStoreIconViewHolder target;

  public MyListStoreAdapter$MyListStoreIconViewHolder_ViewBinding(
      MyListStoreAdapter.MyListStoreIconViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source layout or the view there has another
    // type, so the layout must contain all three ids.
    target.stickyGallery = Utils.findRequiredViewAsType(source, R.id.glyMallGallery, "field 'stickyGallery'", StickyGallery.class);
    target.pi = Utils.findRequiredViewAsType(source, R.id.piMallGalleryBDot, "field 'pi'", PageIndicator.class);
    target.llWhole = Utils.findRequiredViewAsType(source, R.id.llMyListStoreLogos, "field 'llWhole'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyListStoreAdapter.MyListStoreIconViewHolder target = this.target;
    // A second unbind fails here, because the first one already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stickyGallery = null;
    target.pi = null;
    target.llWhole = null;
  }
}
