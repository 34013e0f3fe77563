/*
 * Binds a BulkWriteReviewRevampFragment to its layout. The constructor finds each required view
 * under source, assigns it to the fragment, and sets debounced listeners that call the fragment's
 * no-argument click handlers. It also reads two colours from the source view's Context. The three
 * clickable views are kept here so unbind can detach their listeners, and unbind throws
 * IllegalStateException if called again.
 */
package com.talterio.android.hktvmall.ui.fragments.reviewRevamp;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;

import androidx.core.content.ContextCompat;

public class BulkWriteReviewRevampFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind. unbind uses a null value here to reject a
   * repeated call.
   */
  private BulkWriteReviewRevampFragment target;

  /**
   * This and the two fields below each hold a clickable view, kept only so unbind can remove its
   * listener.
   */
  private View noReviewLinkView;

  private View reviewPreviousView;

  private View reviewNextView;

  /**
   * A missing id in source makes the required lookup throw here, so the fragment is never left
   * with a null view field after construction.
   */
  public BulkWriteReviewRevampFragment_ViewBinding(final BulkWriteReviewRevampFragment target,
                                                   View source) {
    this.target = target;

    View view;
    target.rv = Utils.findRequiredViewAsType(source, R.id.rvReviewContent, "field 'rv'", RecyclerView.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vpReviewContent, "field 'vp'", ViewPager.class);
    target.mOverlayCloseButton = Utils.findRequiredViewAsType(source, R.id.btnOverlayClose, "field 'mOverlayCloseButton'", OverlayCloseButton.class);
    target.mOverlayBackButton = Utils.findRequiredViewAsType(source, R.id.btnOverlayBack, "field 'mOverlayBackButton'", OverlayBackButton.class);
    target.llNoReivew = Utils.findRequiredViewAsType(source, R.id.llNoReviewView, "field 'llNoReivew'", LinearLayout.class);
    target.tvNoReviewTitle = Utils.findRequiredViewAsType(source, R.id.tvNoReviewTitle, "field 'tvNoReviewTitle'", TextView.class);
    target.tvNoReviewDesc = Utils.findRequiredViewAsType(source, R.id.tvNoReviewDesc, "field 'tvNoReviewDesc'", TextView.class);
    // The no-review link needs both a field and a listener. It is found untyped, cast to TextView,
    // then stored in noReviewLinkView for unbind.
    view = Utils.findRequiredView(source, R.id.tvNoReviewLink, "field 'tvNoReviewLink' and method 'noReviewLinkOnClick'");
    target.tvNoReviewLink = Utils.castView(view, R.id.tvNoReviewLink, "field 'tvNoReviewLink'", TextView.class);
    noReviewLinkView = view;
    // Debounced, so a rapid double tap calls noReviewLinkOnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noReviewLinkOnClick();
      }
    });
    target.rlReviewHeader = Utils.findRequiredViewAsType(source, R.id.rlHeader, "field 'rlReviewHeader'", RelativeLayout.class);
    target.tvReviewHeader = Utils.findRequiredViewAsType(source, R.id.tvReviewHeader, "field 'tvReviewHeader'", TextView.class);
    // The previous and next buttons are ImageButtons. Each one routes its taps to
    // reviewPreviousOnClick or reviewNextOnClick respectively.
    view = Utils.findRequiredView(source, R.id.btnReviewPrevious, "field 'btnReviewPrevious' and method 'reviewPreviousOnClick'");
    target.btnReviewPrevious = Utils.castView(view, R.id.btnReviewPrevious, "field 'btnReviewPrevious'", ImageButton.class);
    reviewPreviousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reviewPreviousOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnReviewNext, "field 'btnReviewNext' and method 'reviewNextOnClick'");
    target.btnReviewNext = Utils.castView(view, R.id.btnReviewNext, "field 'btnReviewNext'", ImageButton.class);
    reviewNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reviewNextOnClick();
      }
    });

    // orderTextColor comes from the same colour resource as hyperlinkColor in the cell fragment's
    // binding. Neither colour is cleared by unbind.
    Context context = source.getContext();
    target.orderTextColor = ContextCompat.getColor(context, R.color.review_cell_hyperlink);
    target.blockedDescTextColor = ContextCompat.getColor(context, R.color.leave_review_bottom);
  }

  @Override
  public void unbind() {
    BulkWriteReviewRevampFragment target = this.target;
    // Reached on a second unbind call, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the fragment's view fields are null. Fragment code that runs after unbind
    // must not rely on them.
    target.rv = null;
    target.vp = null;
    target.mOverlayCloseButton = null;
    target.mOverlayBackButton = null;
    target.llNoReivew = null;
    target.tvNoReviewTitle = null;
    target.tvNoReviewDesc = null;
    target.tvNoReviewLink = null;
    target.rlReviewHeader = null;
    target.tvReviewHeader = null;
    target.btnReviewPrevious = null;
    target.btnReviewNext = null;

    // Listeners are removed before the references are dropped, so the three views no longer hold
    // the anonymous listeners that point at the fragment.
    noReviewLinkView.setOnClickListener(null);
    noReviewLinkView = null;
    reviewPreviousView.setOnClickListener(null);
    reviewPreviousView = null;
    reviewNextView.setOnClickListener(null);
    reviewNextView = null;
  }
}
