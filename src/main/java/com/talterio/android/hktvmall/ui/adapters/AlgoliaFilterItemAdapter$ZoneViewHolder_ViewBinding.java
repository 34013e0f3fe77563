/*
 * Extends the base row binding for AlgoliaFilterItemAdapter.ZoneViewHolder with a zone indicator
 * view, an icon and a total TextView. Each lookup is a required one, so a zone row layout must
 * carry all three ids as well as the base row and title ids.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class AlgoliaFilterItemAdapter$ZoneViewHolder_ViewBinding extends AlgoliaFilterItemAdapter$ViewHolder_ViewBinding {
  private AlgoliaFilterItemAdapter.ZoneViewHolder target;

  public AlgoliaFilterItemAdapter$ZoneViewHolder_ViewBinding(AlgoliaFilterItemAdapter.ZoneViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.mCateZoneV = Utils.findRequiredView(source, R.id.vCateZoneIndicator, "field 'mCateZoneV'");
    target.mCateZoneIcon = Utils.findRequiredViewAsType(source, R.id.ivCateZoneIcon, "field 'mCateZoneIcon'", ImageView.class);
    target.mTotleTv = Utils.findRequiredViewAsType(source, R.id.tvFilterHeaderTotal, "field 'mTotleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    AlgoliaFilterItemAdapter.ZoneViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCateZoneV = null;
    target.mCateZoneIcon = null;
    // The zone fields are cleared before super.unbind, which then clears the row, the title and
    // the click listener.
    target.mTotleTv = null;

    super.unbind();
  }
}
