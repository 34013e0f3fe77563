/*
 * Binds a ConstraintLayout-rooted profile layout and exposes six views: two CardViews, an
 * AppCompatImageView and three text views. inflate creates the tree from the layout resource and
 * passes it to bind, which checks the views in declaration order and returns a complete binding or
 * throws, naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talterio.android.hktvmall.R;

public final class RevampMallDollarDetailProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The two CardView fields come from separate ids, so the layout must declare both cvCredit and
   * cvTag.
   */
  @NonNull
  public final CardView cvCredit;

  @NonNull
  public final CardView cvTag;

  /**
   * Typed AppCompatImageView, so a view of another class under the ivCreditIcon id makes bind
   * throw ClassCastException.
   */
  @NonNull
  public final AppCompatImageView ivCreditIcon;

  @NonNull
  public final TextView tvCreditStatus;

  @NonNull
  public final TextView tvOrderSummary;

  @NonNull
  public final TextView tvTypeRebate;

  /**
   * bind is the only caller and passes only views it has found.
   */
  private RevampMallDollarDetailProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvCredit, @NonNull CardView cvTag, @NonNull AppCompatImageView ivCreditIcon,
      @NonNull TextView tvCreditStatus, @NonNull TextView tvOrderSummary,
      @NonNull TextView tvTypeRebate) {
    this.rootView = rootView;
    this.cvCredit = cvCredit;
    this.cvTag = cvTag;
    this.ivCreditIcon = ivCreditIcon;
    this.tvCreditStatus = tvCreditStatus;
    this.tvOrderSummary = tvOrderSummary;
    this.tvTypeRebate = tvTypeRebate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RevampMallDollarDetailProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching needs attachToParent true and a non-null
    // parent.
    View root = inflater.inflate(R.layout.revamp_mall_dollar_detail_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any exception from bind comes after the root was already added to parent.
    return bind(root);
  }

  @NonNull
  public static RevampMallDollarDetailProfileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.cvCredit;
      // findChildViewById searches rootView's descendants and returns null on no match, which
      // breaks to the throw below.
      CardView cvCredit = ViewBindings.findChildViewById(rootView, id);
      if (cvCredit == null) {
        break missingId;
      }

      id = R.id.cvTag;
      CardView cvTag = ViewBindings.findChildViewById(rootView, id);
      if (cvTag == null) {
        break missingId;
      }

      id = R.id.ivCreditIcon;
      AppCompatImageView ivCreditIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCreditIcon == null) {
        break missingId;
      }

      id = R.id.tvCreditStatus;
      TextView tvCreditStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvCreditStatus == null) {
        break missingId;
      }

      id = R.id.tvOrderSummary;
      TextView tvOrderSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderSummary == null) {
        break missingId;
      }

      id = R.id.tvTypeRebate;
      TextView tvTypeRebate = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeRebate == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a ConstraintLayout.
      return new RevampMallDollarDetailProfileBinding((ConstraintLayout) rootView, cvCredit, cvTag,
          ivCreditIcon, tvCreditStatus, tvOrderSummary, tvTypeRebate);
    }
    // If both tvCreditStatus and tvTypeRebate are missing, only tvCreditStatus is reported, since
    // it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
