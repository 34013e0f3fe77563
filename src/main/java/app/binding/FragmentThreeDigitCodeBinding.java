/*
 * Binds the views of the fragment_three_digit_code layout to typed fields, so callers reach each
 * view without repeated id lookups. Callers either call inflate, which inflates the layout and
 * passes the root to bind, or call bind directly on a root they already hold. bind looks up 32
 * required child ids in a fixed order inside a labeled block. The first lookup that returns null
 * leaves the block and raises a NullPointerException naming that id. Only when every lookup
 * succeeds does it call the private constructor. The instance holds only final references, so the
 * binding itself never changes once built, though the views it points to still can.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. The class is final
 * and its constructor private, so bind is the only path that creates an instance.
 */
public final class FragmentThreeDigitCodeBinding implements ViewBinding {
  /**
   * Root of the inflated layout, typed FrameLayout because bind casts the root to that type; it is
   * private and exposed only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field is assigned once, from a lookup in bind that returned non-null, so none is
   * null on a built instance. The fields reference live views, so changes made through them show
   * on screen.
   */
  @NonNull
  public final HKTVTextView address;

  @NonNull
  public final LinearLayout addressInfoContainer;

  @NonNull
  public final HKTVTextView addressTitle;

  @NonNull
  public final TextView amendDeliveryRemarkMsg;

  @NonNull
  public final LinearLayout amendDeliveryRemarkMsgContainer;

  @NonNull
  public final ImageView amendDeliveryRemarkMsgIcon;

  @NonNull
  public final HKTVTextView amendDeliveryTitle;

  @NonNull
  public final HKTVTextView amendDeliveryWarningMsg;

  @NonNull
  public final OverlayCloseButton closeButton;

  @NonNull
  public final HKTVTextView codeTitle;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final LinearLayout deliveryRemarkContainer;

  /**
   * Only the list view is held here; this class attaches no adapter or layout manager, so the
   * caller must supply them before any items can appear.
   */
  @NonNull
  public final RecyclerView deliveryRemarkList;

  @NonNull
  public final HKTVTextView deliveryTime;

  @NonNull
  public final HKTVTextView deliveryType;

  @NonNull
  public final HKTVTextView digitCode;

  @NonNull
  public final ConstraintLayout digitCodeCardFrame;

  /**
   * Typed as a plain View, so any kind of view under this id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final HKTVTextView errorMsg;

  @NonNull
  public final FrameLayout errorMsgContainer;

  @NonNull
  public final ConstraintLayout header;

  /**
   * The animation view is only referenced; nothing in this class starts or stops playback.
   */
  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final FrameLayout loadingAnimationContainer;

  @NonNull
  public final HKTVTextView pickupCodeDescDetail;

  @NonNull
  public final ShapeableImageView pickupQrCodeBanner;

  @NonNull
  public final ImageView qrCode;

  @NonNull
  public final FrameLayout qrCodeCardFrame;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ConstraintLayout shareButtonFrame;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final HKTVTextView shareText;

  @NonNull
  public final ShapeableImageView titleBanner;

  /**
   * Private so that only bind, after checking every lookup, can pass views in; the arguments are
   * stored as given with no further checks.
   */
  private FragmentThreeDigitCodeBinding(@NonNull FrameLayout rootView,
      @NonNull HKTVTextView address, @NonNull LinearLayout addressInfoContainer,
      @NonNull HKTVTextView addressTitle, @NonNull TextView amendDeliveryRemarkMsg,
      @NonNull LinearLayout amendDeliveryRemarkMsgContainer,
      @NonNull ImageView amendDeliveryRemarkMsgIcon, @NonNull HKTVTextView amendDeliveryTitle,
      @NonNull HKTVTextView amendDeliveryWarningMsg, @NonNull OverlayCloseButton closeButton,
      @NonNull HKTVTextView codeTitle, @NonNull ConstraintLayout contentContainer,
      @NonNull LinearLayout deliveryRemarkContainer, @NonNull RecyclerView deliveryRemarkList,
      @NonNull HKTVTextView deliveryTime, @NonNull HKTVTextView deliveryType,
      @NonNull HKTVTextView digitCode, @NonNull ConstraintLayout digitCodeCardFrame,
      @NonNull View divider, @NonNull HKTVTextView errorMsg,
      @NonNull FrameLayout errorMsgContainer, @NonNull ConstraintLayout header,
      @NonNull LottieAnimationView loadingAnimation,
      @NonNull FrameLayout loadingAnimationContainer, @NonNull HKTVTextView pickupCodeDescDetail,
      @NonNull ShapeableImageView pickupQrCodeBanner, @NonNull ImageView qrCode,
      @NonNull FrameLayout qrCodeCardFrame, @NonNull ScrollView scrollView,
      @NonNull ConstraintLayout shareButtonFrame, @NonNull ImageView shareIcon,
      @NonNull HKTVTextView shareText, @NonNull ShapeableImageView titleBanner) {
    this.rootView = rootView;
    this.address = address;
    this.addressInfoContainer = addressInfoContainer;
    this.addressTitle = addressTitle;
    this.amendDeliveryRemarkMsg = amendDeliveryRemarkMsg;
    this.amendDeliveryRemarkMsgContainer = amendDeliveryRemarkMsgContainer;
    this.amendDeliveryRemarkMsgIcon = amendDeliveryRemarkMsgIcon;
    this.amendDeliveryTitle = amendDeliveryTitle;
    this.amendDeliveryWarningMsg = amendDeliveryWarningMsg;
    this.closeButton = closeButton;
    this.codeTitle = codeTitle;
    this.contentContainer = contentContainer;
    this.deliveryRemarkContainer = deliveryRemarkContainer;
    this.deliveryRemarkList = deliveryRemarkList;
    this.deliveryTime = deliveryTime;
    this.deliveryType = deliveryType;
    this.digitCode = digitCode;
    this.digitCodeCardFrame = digitCodeCardFrame;
    this.divider = divider;
    this.errorMsg = errorMsg;
    this.errorMsgContainer = errorMsgContainer;
    this.header = header;
    this.loadingAnimation = loadingAnimation;
    this.loadingAnimationContainer = loadingAnimationContainer;
    this.pickupCodeDescDetail = pickupCodeDescDetail;
    this.pickupQrCodeBanner = pickupQrCodeBanner;
    this.qrCode = qrCode;
    this.qrCodeCardFrame = qrCodeCardFrame;
    this.scrollView = scrollView;
    this.shareButtonFrame = shareButtonFrame;
    this.shareIcon = shareIcon;
    this.shareText = shareText;
    this.titleBanner = titleBanner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same FrameLayout that was handed to bind and passed to the constructor.
    return rootView;
  }

  @NonNull
  public static FragmentThreeDigitCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToParent false lets the parent supply layout parameters
    // for the root's layout attributes. It still returns the layout root itself, which bind needs,
    // and attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_three_digit_code, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Delegates to bind, so a layout missing a required id fails here in the same way.
    return bind(root);
  }

  /**
   * Expects the root of fragment_three_digit_code, and that root must be a FrameLayout. Any other
   * root type makes the cast at construction throw ClassCastException, after all lookups have
   * already passed.
   */
  @NonNull
  public static FragmentThreeDigitCodeBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // The labeled block turns each failed lookup into a jump to the error code after it. The block
    // never completes normally, because its last statement returns.
    missingId: {
      // Lookups run in this fixed order, and the first null stops the rest. For example, if only
      // amendDeliveryTitle is absent, the first six lookups succeed, the seventh sets id to
      // R.id.amendDeliveryTitle and gets null, and the message ends with that id's resource name,
      // of the form package:id/amendDeliveryTitle.
      id = R.id.address;
      // findChildViewById returns a generic type, so the cast to the declared variable type
      // happens at this assignment. A view of another type under this id throws ClassCastException
      // here instead of taking the break.
      HKTVTextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.addressInfoContainer;
      LinearLayout addressInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (addressInfoContainer == null) {
        break missingId;
      }

      id = R.id.addressTitle;
      HKTVTextView addressTitle = ViewBindings.findChildViewById(rootView, id);
      if (addressTitle == null) {
        break missingId;
      }

      id = R.id.amendDeliveryRemarkMsg;
      // This lookup is a plain TextView while its neighbours use the app's own text view type.
      // Each view in the layout must be the declared type or a subclass of it.
      TextView amendDeliveryRemarkMsg = ViewBindings.findChildViewById(rootView, id);
      if (amendDeliveryRemarkMsg == null) {
        break missingId;
      }

      id = R.id.amendDeliveryRemarkMsgContainer;
      LinearLayout amendDeliveryRemarkMsgContainer = ViewBindings.findChildViewById(rootView, id);
      if (amendDeliveryRemarkMsgContainer == null) {
        break missingId;
      }

      id = R.id.amendDeliveryRemarkMsgIcon;
      ImageView amendDeliveryRemarkMsgIcon = ViewBindings.findChildViewById(rootView, id);
      if (amendDeliveryRemarkMsgIcon == null) {
        break missingId;
      }

      id = R.id.amendDeliveryTitle;
      HKTVTextView amendDeliveryTitle = ViewBindings.findChildViewById(rootView, id);
      if (amendDeliveryTitle == null) {
        break missingId;
      }

      id = R.id.amendDeliveryWarningMsg;
      HKTVTextView amendDeliveryWarningMsg = ViewBindings.findChildViewById(rootView, id);
      if (amendDeliveryWarningMsg == null) {
        break missingId;
      }

      id = R.id.closeButton;
      // The close button is the app's own view type, so the layout must declare exactly that
      // class, or a subclass, under closeButton.
      OverlayCloseButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.codeTitle;
      HKTVTextView codeTitle = ViewBindings.findChildViewById(rootView, id);
      if (codeTitle == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.deliveryRemarkContainer;
      LinearLayout deliveryRemarkContainer = ViewBindings.findChildViewById(rootView, id);
      if (deliveryRemarkContainer == null) {
        break missingId;
      }

      id = R.id.deliveryRemarkList;
      RecyclerView deliveryRemarkList = ViewBindings.findChildViewById(rootView, id);
      if (deliveryRemarkList == null) {
        break missingId;
      }

      id = R.id.deliveryTime;
      HKTVTextView deliveryTime = ViewBindings.findChildViewById(rootView, id);
      if (deliveryTime == null) {
        break missingId;
      }

      id = R.id.deliveryType;
      HKTVTextView deliveryType = ViewBindings.findChildViewById(rootView, id);
      if (deliveryType == null) {
        break missingId;
      }

      id = R.id.digitCode;
      HKTVTextView digitCode = ViewBindings.findChildViewById(rootView, id);
      if (digitCode == null) {
        break missingId;
      }

      id = R.id.digitCodeCardFrame;
      ConstraintLayout digitCodeCardFrame = ViewBindings.findChildViewById(rootView, id);
      if (digitCodeCardFrame == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.errorMsg;
      HKTVTextView errorMsg = ViewBindings.findChildViewById(rootView, id);
      if (errorMsg == null) {
        break missingId;
      }

      id = R.id.errorMsgContainer;
      FrameLayout errorMsgContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorMsgContainer == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.loadingAnimation;
      LottieAnimationView loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.loadingAnimationContainer;
      FrameLayout loadingAnimationContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimationContainer == null) {
        break missingId;
      }

      id = R.id.pickupCodeDescDetail;
      HKTVTextView pickupCodeDescDetail = ViewBindings.findChildViewById(rootView, id);
      if (pickupCodeDescDetail == null) {
        break missingId;
      }

      id = R.id.pickupQrCodeBanner;
      ShapeableImageView pickupQrCodeBanner = ViewBindings.findChildViewById(rootView, id);
      if (pickupQrCodeBanner == null) {
        break missingId;
      }

      id = R.id.qrCode;
      ImageView qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.qrCodeCardFrame;
      FrameLayout qrCodeCardFrame = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeCardFrame == null) {
        break missingId;
      }

      id = R.id.scrollView;
      // The ScrollView is a descendant of the root rather than the root itself, which is why it is
      // looked up like the others.
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.shareButtonFrame;
      ConstraintLayout shareButtonFrame = ViewBindings.findChildViewById(rootView, id);
      if (shareButtonFrame == null) {
        break missingId;
      }

      id = R.id.shareIcon;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.shareText;
      HKTVTextView shareText = ViewBindings.findChildViewById(rootView, id);
      if (shareText == null) {
        break missingId;
      }

      // Last required lookup; once it passes, every local holds a non-null view and the
      // constructor can run.
      id = R.id.titleBanner;
      ShapeableImageView titleBanner = ViewBindings.findChildViewById(rootView, id);
      if (titleBanner == null) {
        break missingId;
      }

      // The arguments must keep the constructor's parameter order. Many neighbours share a type,
      // such as the text views and layouts, so a swap would still compile and bind the wrong view
      // to a field.
      return new FragmentThreeDigitCodeBinding((FrameLayout) rootView, address,
          addressInfoContainer, addressTitle, amendDeliveryRemarkMsg, amendDeliveryRemarkMsgContainer,
          amendDeliveryRemarkMsgIcon, amendDeliveryTitle, amendDeliveryWarningMsg, closeButton,
          codeTitle, contentContainer, deliveryRemarkContainer, deliveryRemarkList, deliveryTime,
          deliveryType, digitCode, digitCodeCardFrame, divider, errorMsg, errorMsgContainer, header,
          loadingAnimation, loadingAnimationContainer, pickupCodeDescDetail, pickupQrCodeBanner,
          qrCode, qrCodeCardFrame, scrollView, shareButtonFrame, shareIcon, shareText, titleBanner);
    }
    // Reached only through a break, so id holds the lookup that failed; getResourceName turns it
    // into the package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a layout that lacks a required view fail at bind time rather than later,
    // when the field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
