/*
 * Gives typed access to the views of one mall_dollar_layout row, so the code filling a row needs
 * no findViewById. inflate creates the layout and passes its root to bind. bind finds the eight
 * child views by id in a fixed order and throws on the first one missing; otherwise it wraps them
 * with the root in one object whose fields never change.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talterio.android.hktvmall.R;

/**
 * Binds one mall dollar record row: icon, title, issue date, amount, expiry, order summary and a status tag.
 */
public final class MallDollarLayoutBinding implements ViewBinding {
  /**
   * The layout's root, cast in bind. It is not looked up by id, because the child search skips the
   * root itself.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvTag;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvExpireDate;

  @NonNull
  public final TextView tvIssueDate;

  @NonNull
  public final TextView tvOrderSummary;

  @NonNull
  public final TextView tvRebateAmount;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so the only way in is bind, and no instance exists with a missing view.
   */
  private MallDollarLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvTag,
      @NonNull ImageView ivIcon,
      @NonNull TextView tvExpireDate,
      @NonNull TextView tvIssueDate,
      @NonNull TextView tvOrderSummary,
      @NonNull TextView tvRebateAmount,
      @NonNull TextView tvTag,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cvTag = cvTag;
    this.ivIcon = ivIcon;
    this.tvExpireDate = tvExpireDate;
    this.tvIssueDate = tvIssueDate;
    this.tvOrderSummary = tvOrderSummary;
    this.tvRebateAmount = tvRebateAmount;
    this.tvTag = tvTag;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MallDollarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the parent only supplies layout params. The view is
    // added to the parent by hand only when asked.
    View root = inflater.inflate(R.layout.mall_dollar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MallDollarLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Every null lookup breaks to the error path after this block. id keeps the last id tried,
    // which is the one reported.
    missingId: {
      id = R.id.cvTag;
      CardView cvTag = ViewBindings.findChildViewById(rootView, id);
      if (cvTag == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvExpireDate;
      TextView tvExpireDate = ViewBindings.findChildViewById(rootView, id);
      if (tvExpireDate == null) {
        break missingId;
      }

      id = R.id.tvIssueDate;
      TextView tvIssueDate = ViewBindings.findChildViewById(rootView, id);
      if (tvIssueDate == null) {
        break missingId;
      }

      id = R.id.tvOrderSummary;
      TextView tvOrderSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderSummary == null) {
        break missingId;
      }

      id = R.id.tvRebateAmount;
      TextView tvRebateAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvRebateAmount == null) {
        break missingId;
      }

      id = R.id.tvTag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new MallDollarLayoutBinding((ConstraintLayout) rootView, cvTag, ivIcon, tvExpireDate, tvIssueDate, tvOrderSummary, tvRebateAmount, tvTag, tvTitle);
    }
    // The id becomes its resource name, so the exception says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
