/*
 * Wires a BulkWriteReviewRevampCellFragment to its inflated layout. The constructor looks up each
 * required view under the given source root and stores it in the fragment's fields. It attaches
 * debounced click listeners that forward to the fragment's handler methods, and resolves colours
 * and drawables from the source view's Context. The views that carry listeners are also kept in
 * this object's own fields so that unbind can detach them later. unbind clears the fragment's view
 * fields and those listeners, and a second call throws IllegalStateException.
 */
package com.talterio.android.hktvmall.ui.fragments.reviewRevamp;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.apmem.FlowLayout;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import androidx.core.content.ContextCompat;

/**
 * Holds the fragment and its clickable views between construction and unbind. Outside that window
 * all of these fields are null.
 */
public class BulkWriteReviewRevampCellFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind. A null value here is how unbind
   * detects that the binding was already released.
   */
  private BulkWriteReviewRevampCellFragment target;

  /**
   * Keeps the add-image view only so unbind can remove its listener. The hyperlink, submit, share
   * and post-add-image fields below work the same way.
   */
  private View addImageView;

  private View hyperlinkView;

  private View submitView;

  private View shareHyperLinkView;

  private View postAddImageView;

  /**
   * One field per star view, star1 to star5. Each holds the view whose listener calls the matching
   * starNOnClick, and is kept only for unbind.
   */
  private View star1View;

  private View star2View;

  private View star3View;

  private View star4View;

  private View star5View;

  /**
   * Every lookup here is a required one: if an id is absent from source, the lookup throws and
   * construction stops, instead of leaving a null field behind. The quoted strings name the field
   * or method, so that error message says which binding failed.
   */
  public BulkWriteReviewRevampCellFragment_ViewBinding(final BulkWriteReviewRevampCellFragment target,
                                                       View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener. Such a view is found untyped,
    // cast to its field type, then remembered for unbind before its listener is set.
    View view;
    // findRequiredViewAsType finds the view and casts it in one step. If the view is not of the
    // given class, it fails with a message naming the field, rather than a bare
    // ClassCastException.
    target.ivProduct = Utils.findRequiredViewAsType(source, R.id.ivReviewProduct, "field 'ivProduct'", SimpleDraweeView.class);
    target.tvReviewCell = Utils.findRequiredViewAsType(source, R.id.tvReviewCellProdDesc, "field 'tvReviewCell'", TextView.class);
    target.rlTagView = Utils.findRequiredViewAsType(source, R.id.rlTagView, "field 'rlTagView'", RelativeLayout.class);
    target.tvCommentFixed = Utils.findRequiredViewAsType(source, R.id.tvReviewCellCommentFixed, "field 'tvCommentFixed'", TextView.class);
    target.cv = Utils.findRequiredViewAsType(source, R.id.cvReviewCell, "field 'cv'", CardView.class);
    target.tvCellTitle = Utils.findRequiredViewAsType(source, R.id.tvReviewCellTitle, "field 'tvCellTitle'", TextView.class);
    target.tvCellDesc = Utils.findRequiredViewAsType(source, R.id.tvReviewCellDesc, "field 'tvCellDesc'", TextView.class);
    target.rlStarView = Utils.findRequiredViewAsType(source, R.id.rlStarView, "field 'rlStarView'", RelativeLayout.class);
    target.fl = Utils.findRequiredViewAsType(source, R.id.flReviewRevampTag, "field 'fl'", FlowLayout.class);
    // The hyperlink needs a click handler as well as a field, so it is fetched untyped first.
    // castView then checks that it is a TextView before it is assigned to tvHyperlink.
    view = Utils.findRequiredView(source, R.id.tvReviewCellHyperLink, "field 'tvHyperlink' and method 'dynamicHyperlinkOnClick'");
    target.tvHyperlink = Utils.castView(view, R.id.tvReviewCellHyperLink, "field 'tvHyperlink'", TextView.class);
    hyperlinkView = view;
    // A DebouncingOnClickListener ignores a click that arrives right after another debounced click
    // has been handled. A quick double tap therefore calls dynamicHyperlinkOnClick once. Every
    // listener in this class is of this kind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is not passed on, because the handler takes no arguments.
        target.dynamicHyperlinkOnClick();
      }
    });
    target.llReviewCellLower = Utils.findRequiredViewAsType(source, R.id.llReviewCellLower, "field 'llReviewCellLower'", LinearLayout.class);
    // The add-image container is a ConstraintLayout, not a button. It gets a click listener all
    // the same, and taps anywhere on it reach addImageButtonClick.
    view = Utils.findRequiredView(source, R.id.clReviewCellAddImage, "field 'clAddImage' and method 'addImageButtonClick'");
    target.clAddImage = Utils.castView(view, R.id.clReviewCellAddImage, "field 'clAddImage'", ConstraintLayout.class);
    addImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addImageButtonClick();
      }
    });
    target.llReviewCellImage = Utils.findRequiredViewAsType(source, R.id.llReviewCellImage, "field 'llReviewCellImage'", LinearLayout.class);
    target.clRecommendation = Utils.findRequiredViewAsType(source, R.id.clRecommendationLayout, "field 'clRecommendation'", ConstraintLayout.class);
    // Taps on the submit LinearLayout are routed to submitReviewOnClick through the same find,
    // cast, store and listen sequence.
    view = Utils.findRequiredView(source, R.id.llReviewCellSubmit, "field 'llSubmit' and method 'submitReviewOnClick'");
    target.llSubmit = Utils.castView(view, R.id.llReviewCellSubmit, "field 'llSubmit'", LinearLayout.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitReviewOnClick();
      }
    });
    target.etComment = Utils.findRequiredViewAsType(source, R.id.etReviewCellComment, "field 'etComment'", EditText.class);
    target.tvImageFull = Utils.findRequiredViewAsType(source, R.id.tvReviewCellImageFull, "field 'tvImageFull'", TextView.class);
    target.clCommentBoarder = Utils.findRequiredViewAsType(source, R.id.clReviewCellCommentBoarder, "field 'clCommentBoarder'", ConstraintLayout.class);
    target.tvReviewCellError = Utils.findRequiredViewAsType(source, R.id.tvReviewCellCommentError, "field 'tvReviewCellError'", TextView.class);
    target.rlPrivateReviewLarge = Utils.findRequiredViewAsType(source, R.id.rlReviewCellPrivateReview, "field 'rlPrivateReviewLarge'", RelativeLayout.class);
    target.llPrivateReviewSmall = Utils.findRequiredViewAsType(source, R.id.llReviewCellPrivateReviewSmall, "field 'llPrivateReviewSmall'", LinearLayout.class);
    target.ivPrivateReivewCheckbox = Utils.findRequiredViewAsType(source, R.id.ivReviewCellPrivateReviewCheckBox, "field 'ivPrivateReivewCheckbox'", ImageView.class);
    target.tvPrivateCMMsg = Utils.findRequiredViewAsType(source, R.id.tvPrivateCMMsg, "field 'tvPrivateCMMsg'", TextView.class);
    // The share link follows the same sequence: it is stored in tvShareHyperLink and in
    // shareHyperLinkView, and its taps go to shareLinkOnClick.
    view = Utils.findRequiredView(source, R.id.tvShareHyperLink, "field 'tvShareHyperLink' and method 'shareLinkOnClick'");
    target.tvShareHyperLink = Utils.castView(view, R.id.tvShareHyperLink, "field 'tvShareHyperLink'", TextView.class);
    shareHyperLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareLinkOnClick();
      }
    });
    target.llRecommendationYesButton = Utils.findRequiredViewAsType(source, R.id.llRecommendationYesButton, "field 'llRecommendationYesButton'", LinearLayout.class);
    target.ivRecommendationYesIcon = Utils.findRequiredViewAsType(source, R.id.ivRecommendationYesIcon, "field 'ivRecommendationYesIcon'", ImageView.class);
    target.tvRecommendationYesLabel = Utils.findRequiredViewAsType(source, R.id.tvRecommendationYesLabel, "field 'tvRecommendationYesLabel'", HKTVTextView.class);
    target.llRecommendationNoButton = Utils.findRequiredViewAsType(source, R.id.llRecommendationNoButton, "field 'llRecommendationNoButton'", LinearLayout.class);
    target.ivRecommendationNoIcon = Utils.findRequiredViewAsType(source, R.id.ivRecommendationNoIcon, "field 'ivRecommendationNoIcon'", ImageView.class);
    target.tvRecommendationNoLabel = Utils.findRequiredViewAsType(source, R.id.tvRecommendationNoLabel, "field 'tvRecommendationNoLabel'", HKTVTextView.class);
    target.tncLineTwo = Utils.findRequiredViewAsType(source, R.id.tvTnCTwo, "field 'tncLineTwo'", TextView.class);
    target.rlImageView = Utils.findRequiredViewAsType(source, R.id.rlImage, "field 'rlImageView'", RelativeLayout.class);
    target.mCvCreatePostCell = Utils.findRequiredViewAsType(source, R.id.cvCreatePostCell, "field 'mCvCreatePostCell'", CardView.class);
    target.etPostComment = Utils.findRequiredViewAsType(source, R.id.etPostCellComment, "field 'etPostComment'", EditText.class);
    target.etPostTitle = Utils.findRequiredViewAsType(source, R.id.etPostCellTitle, "field 'etPostTitle'", EditText.class);
    target.clPostTitleBoarder = Utils.findRequiredViewAsType(source, R.id.clPostCellTitleBoarder, "field 'clPostTitleBoarder'", ConstraintLayout.class);
    target.clPostCommentBoarder = Utils.findRequiredViewAsType(source, R.id.clPostCellCommentBoarder, "field 'clPostCommentBoarder'", ConstraintLayout.class);
    // The post cell has its own add-image container with a separate handler,
    // addPostImageButtonClick. It does not share addImageButtonClick with the review cell's
    // container.
    view = Utils.findRequiredView(source, R.id.clPostCellAddImage, "field 'clPostAddImage' and method 'addPostImageButtonClick'");
    target.clPostAddImage = Utils.castView(view, R.id.clPostCellAddImage, "field 'clPostAddImage'", ConstraintLayout.class);
    postAddImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPostImageButtonClick();
      }
    });
    target.llPostCellImage = Utils.findRequiredViewAsType(source, R.id.llPostCellImage, "field 'llPostCellImage'", LinearLayout.class);
    target.mImageHeader = Utils.findRequiredViewAsType(source, R.id.imgHeader, "field 'mImageHeader'", ImageView.class);
    // llKocPostSubmit is bound without a listener, unlike llSubmit. Any click handling for it is
    // not set up in this binding.
    target.llKocPostSubmit = Utils.findRequiredViewAsType(source, R.id.llPostCellSubmit, "field 'llKocPostSubmit'", LinearLayout.class);
    target.rlSuccessImage = Utils.findRequiredViewAsType(source, R.id.rlSuccessImage, "field 'rlSuccessImage'", RelativeLayout.class);
    target.mImageSuccess = Utils.findRequiredViewAsType(source, R.id.imgSuccess, "field 'mImageSuccess'", ImageView.class);
    // The star views get a listener here but no single field. Typed references to the same five
    // views are gathered into starImageViews further down.
    view = Utils.findRequiredView(source, R.id.ivReviewCellStar1, "method 'star1OnClick'");
    star1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.star1OnClick();
      }
    });
    // The second star is wired exactly like the first, but its taps call star2OnClick.
    view = Utils.findRequiredView(source, R.id.ivReviewCellStar2, "method 'star2OnClick'");
    star2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.star2OnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivReviewCellStar3, "method 'star3OnClick'");
    star3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.star3OnClick();
      }
    });
    // Stars three to five repeat the same pattern. Each N-th star calls only starNOnClick.
    view = Utils.findRequiredView(source, R.id.ivReviewCellStar4, "method 'star4OnClick'");
    star4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.star4OnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivReviewCellStar5, "method 'star5OnClick'");
    star5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.star5OnClick();
      }
    });
    // The same five star ids are looked up again as ImageViews for the list. Their order, star1
    // to star5, is the list order, so index 0 is the first star. listFilteringNull drops nulls,
    // but required lookups never yield null here, so the list always has 5 entries.
    target.starImageViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.ivReviewCellStar1, "field 'starImageViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.ivReviewCellStar2, "field 'starImageViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.ivReviewCellStar3, "field 'starImageViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.ivReviewCellStar4, "field 'starImageViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.ivReviewCellStar5, "field 'starImageViews'", ImageView.class));

    // Colours and drawables are resolved once, from the source view's Context, so they follow that
    // view's theme. unbind does not clear them, so they stay on the fragment after unbind.
    Context context = source.getContext();
    target.hyperlinkColor = ContextCompat.getColor(context, R.color.review_cell_hyperlink);
    target.disableBGColor = ContextCompat.getColor(context, R.color.review_cell_background_disable_select);
    target.enableBGColor = ContextCompat.getColor(context, R.color.review_cell_background_enable_select);
    target.drawableStarUnSelect = ContextCompat.getDrawable(context, R.drawable.ic_star_32);
    target.drawableStarSelected = ContextCompat.getDrawable(context, R.drawable.ic_star_32_selected);
    // The three input-box border drawables (normal, red and green) are loaded up front. The
    // fragment can then switch between them without further resource lookups.
    target.drawableNormal = ContextCompat.getDrawable(context, R.drawable.bulk_write_review_input_box_boarder_unselected);
    target.drawableRed = ContextCompat.getDrawable(context, R.drawable.bulk_write_review_input_box_boarder_unselected_red);
    target.drawableGreen = ContextCompat.getDrawable(context, R.drawable.bulk_write_review_input_box_boarder_selected);
    target.drawableCheckboxChecked = ContextCompat.getDrawable(context, R.drawable.community_checkbox_checked);
    target.drawableCheckboxUnChecked = ContextCompat.getDrawable(context, R.drawable.community_checkbox_unchecked);
    target.drawablePrivateCMOn = ContextCompat.getDrawable(context, R.drawable.ic_community_private_message);
  }

  /**
   * Releases what the constructor set up. It must be called at most once per binding.
   */
  @Override
  public void unbind() {
    // target is copied to a local before the field is cleared. The nulling below can still reach
    // the fragment even though this binding already counts as released.
    BulkWriteReviewRevampCellFragment target = this.target;
    // Reached when unbind is called a second time, because the first call already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the fragment's view fields are null. Any fragment code that runs after unbind
    // and touches them will see null.
    target.ivProduct = null;
    target.tvReviewCell = null;
    target.rlTagView = null;
    target.tvCommentFixed = null;
    target.cv = null;
    target.tvCellTitle = null;
    target.tvCellDesc = null;
    target.rlStarView = null;
    target.fl = null;
    target.tvHyperlink = null;
    target.llReviewCellLower = null;
    target.clAddImage = null;
    target.llReviewCellImage = null;
    target.clRecommendation = null;
    target.llSubmit = null;
    target.etComment = null;
    target.tvImageFull = null;
    target.clCommentBoarder = null;
    target.tvReviewCellError = null;
    target.rlPrivateReviewLarge = null;
    target.llPrivateReviewSmall = null;
    target.ivPrivateReivewCheckbox = null;
    target.tvPrivateCMMsg = null;
    target.tvShareHyperLink = null;
    target.llRecommendationYesButton = null;
    target.ivRecommendationYesIcon = null;
    target.tvRecommendationYesLabel = null;
    target.llRecommendationNoButton = null;
    target.ivRecommendationNoIcon = null;
    target.tvRecommendationNoLabel = null;
    target.tncLineTwo = null;
    target.rlImageView = null;
    target.mCvCreatePostCell = null;
    target.etPostComment = null;
    target.etPostTitle = null;
    target.clPostTitleBoarder = null;
    target.clPostCommentBoarder = null;
    target.clPostAddImage = null;
    target.llPostCellImage = null;
    target.mImageHeader = null;
    target.llKocPostSubmit = null;
    target.rlSuccessImage = null;
    target.mImageSuccess = null;
    // starImageViews is dropped as a whole list. The star views themselves are still reachable
    // through star1View to star5View until their listeners are removed below.
    target.starImageViews = null;

    // Each listener is removed before its stored reference is dropped. Otherwise the view would
    // keep the anonymous listener, and through it the fragment, reachable.
    hyperlinkView.setOnClickListener(null);
    hyperlinkView = null;
    addImageView.setOnClickListener(null);
    addImageView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    shareHyperLinkView.setOnClickListener(null);
    shareHyperLinkView = null;
    postAddImageView.setOnClickListener(null);
    postAddImageView = null;
    // The star views are detached in the same way as the views above, one by one from star1 to
    // star5.
    star1View.setOnClickListener(null);
    star1View = null;
    star2View.setOnClickListener(null);
    star2View = null;
    star3View.setOnClickListener(null);
    star3View = null;
    star4View.setOnClickListener(null);
    star4View = null;
    star5View.setOnClickListener(null);
    star5View = null;
  }
}
