/*
 * Gives typed access to the views of the view_express_entrance layout. inflate builds the view
 * tree from that layout and passes its root to bind, which looks up ten required child views by ID
 * and stores them with the root in a new immutable binding. bind can also be called directly on a
 * tree that was inflated elsewhere. The lookups run in a fixed order, and the first one that fails
 * ends bind with an exception naming that ID, so a binding is never built with a field left unset.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public final class ExpressEntranceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final HKTVTextView amendDeliveryTag;

  @NonNull
  public final TextView digitCode;

  @NonNull
  public final LinearLayout digitCodeContainer;

  @NonNull
  public final TextView digitCodeTitle;

  /**
   * Bound from the view with ID ivRightTriangle, not rightTriangle.
   */
  @NonNull
  public final ImageView rightTriangle;

  @NonNull
  public final ConstraintLayout pickupCodeContainer;

  @NonNull
  public final ConstraintLayout textContainer;

  @NonNull
  public final HKTVTextView timeInfo;

  @NonNull
  public final HKTVTextView title;

  @NonNull
  public final ImageView titleBanner;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private ExpressEntranceBinding(@NonNull FrameLayout rootView,
      @NonNull HKTVTextView amendDeliveryTag, @NonNull TextView digitCode,
      @NonNull LinearLayout digitCodeContainer, @NonNull TextView digitCodeTitle,
      @NonNull ImageView rightTriangle, @NonNull ConstraintLayout pickupCodeContainer,
      @NonNull ConstraintLayout textContainer, @NonNull HKTVTextView timeInfo,
      @NonNull HKTVTextView title, @NonNull ImageView titleBanner) {
    this.rootView = rootView;
    this.amendDeliveryTag = amendDeliveryTag;
    this.digitCode = digitCode;
    this.digitCodeContainer = digitCodeContainer;
    this.digitCodeTitle = digitCodeTitle;
    this.rightTriangle = rightTriangle;
    this.pickupCodeContainer = pickupCodeContainer;
    this.textContainer = textContainer;
    this.timeInfo = timeInfo;
    this.title = title;
    this.titleBanner = titleBanner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpressEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Passing true to the inflater would make it return the parent instead of the new root. So
    // false is passed and the root is added by hand below, while parent still supplies the root's
    // layout parameters.
    View root = inflater.inflate(R.layout.view_express_entrance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpressEntranceBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the resource ID in id before searching, so when a lookup returns null, the
    // break leaves id holding the missing ID. ViewBindings.findChildViewById searches the
    // descendants of rootView, not rootView itself.
    missingId: {
      id = R.id.amendDeliveryTag;
      HKTVTextView amendDeliveryTag = ViewBindings.findChildViewById(rootView, id);
      if (amendDeliveryTag == null) {
        break missingId;
      }

      id = R.id.digitCode;
      TextView digitCode = ViewBindings.findChildViewById(rootView, id);
      if (digitCode == null) {
        break missingId;
      }

      id = R.id.digitCodeContainer;
      LinearLayout digitCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (digitCodeContainer == null) {
        break missingId;
      }

      id = R.id.digitCodeTitle;
      TextView digitCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (digitCodeTitle == null) {
        break missingId;
      }

      id = R.id.ivRightTriangle;
      ImageView rightTriangle = ViewBindings.findChildViewById(rootView, id);
      if (rightTriangle == null) {
        break missingId;
      }

      id = R.id.pickupCodeContainer;
      ConstraintLayout pickupCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (pickupCodeContainer == null) {
        break missingId;
      }

      id = R.id.textContainer;
      ConstraintLayout textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      id = R.id.timeInfo;
      HKTVTextView timeInfo = ViewBindings.findChildViewById(rootView, id);
      if (timeInfo == null) {
        break missingId;
      }

      id = R.id.title;
      HKTVTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleBanner;
      ImageView titleBanner = ViewBindings.findChildViewById(rootView, id);
      if (titleBanner == null) {
        break missingId;
      }

      return new ExpressEntranceBinding((FrameLayout) rootView, amendDeliveryTag, digitCode,
          digitCodeContainer, digitCodeTitle, rightTriangle, pickupCodeContainer, textContainer,
          timeInfo, title, titleBanner);
    }
    // getResourceName turns the int ID into its resource name for the message, so a missing
    // titleBanner is reported by name rather than as a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
