/*
 * Binds a card that shows a shipping status block, giving typed access to its container rows and
 * four text views. inflate builds the layout and passes it to bind. Unlike the lookups, the root
 * is checked first, by a cast to CardView, before any child is searched. bind then finds eight
 * children by id in a fixed order and throws naming the first one absent. The root is stored
 * twice, as the private root and as the public card field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.talterio.android.hktvmall.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentMainlandShippingStatusBinding implements ViewBinding {
  /**
   * Private root returned by getRoot(). It is the same object as cvMainlandShippingStatus.
   */
  @NonNull
  private final CardView rootView;

  /**
   * The root card itself, exposed as a public field. It is filled by a cast, not by a search, so
   * it can never be reported as missing.
   */
  @NonNull
  public final CardView cvMainlandShippingStatus;

  @NonNull
  public final LinearLayout lfMainlandShippingStatus;

  @NonNull
  public final LinearLayout llMainlandShippingStatus;

  @NonNull
  public final LinearLayout llMainlandShippingStatusContent;

  @NonNull
  public final LinearLayout llMainlandShippingStatusHeader;

  @NonNull
  public final TextView tvMainlandSamePrice;

  @NonNull
  public final TextView tvMainlandShippingHeaderThreshold;

  @NonNull
  public final TextView tvMainlandShippingStart;

  @NonNull
  public final TextView tvMainlandWarehouse;

  /**
   * The first two parameters receive the same view in bind. Keeping them separate lets getRoot()
   * and the public field each keep their declared type.
   */
  private FragmentMainlandShippingStatusBinding(@NonNull CardView rootView,
      @NonNull CardView cvMainlandShippingStatus, @NonNull LinearLayout lfMainlandShippingStatus,
      @NonNull LinearLayout llMainlandShippingStatus,
      @NonNull LinearLayout llMainlandShippingStatusContent,
      @NonNull LinearLayout llMainlandShippingStatusHeader, @NonNull TextView tvMainlandSamePrice,
      @NonNull TextView tvMainlandShippingHeaderThreshold,
      @NonNull TextView tvMainlandShippingStart, @NonNull TextView tvMainlandWarehouse) {
    this.rootView = rootView;
    this.cvMainlandShippingStatus = cvMainlandShippingStatus;
    this.lfMainlandShippingStatus = lfMainlandShippingStatus;
    this.llMainlandShippingStatus = llMainlandShippingStatus;
    this.llMainlandShippingStatusContent = llMainlandShippingStatusContent;
    this.llMainlandShippingStatusHeader = llMainlandShippingStatusHeader;
    this.tvMainlandSamePrice = tvMainlandSamePrice;
    this.tvMainlandShippingHeaderThreshold = tvMainlandShippingHeaderThreshold;
    this.tvMainlandShippingStart = tvMainlandShippingStart;
    this.tvMainlandWarehouse = tvMainlandWarehouse;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainlandShippingStatusBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with the parent's layout params but attached only if attachToParent is
    // true. In that case parent must not be null.
    View root = inflater.inflate(R.layout.fragment_mainland_shipping_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainlandShippingStatusBinding bind(@NonNull View rootView) {
    // The cast happens before the labeled block, so a root that is not a CardView throws
    // ClassCastException before any child is searched. The missing-view message can then never
    // appear for it.
    CardView cvMainlandShippingStatus = (CardView) rootView;

    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Any lookup that returns null breaks here with id still naming that child, so one error path
    // serves all eight lookups.
    missingId: {
      // The lookup order decides what gets reported. Example: if lfMainlandShippingStatus and
      // tvMainlandWarehouse are both missing, the first is named and the search stops there.
      id = R.id.lfMainlandShippingStatus;
      LinearLayout lfMainlandShippingStatus = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (lfMainlandShippingStatus == null) {
        break missingId;
      }

      id = R.id.llMainlandShippingStatus;
      LinearLayout llMainlandShippingStatus = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llMainlandShippingStatus == null) {
        break missingId;
      }

      id = R.id.llMainlandShippingStatusContent;
      LinearLayout llMainlandShippingStatusContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llMainlandShippingStatusContent == null) {
        break missingId;
      }

      id = R.id.llMainlandShippingStatusHeader;
      LinearLayout llMainlandShippingStatusHeader = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llMainlandShippingStatusHeader == null) {
        break missingId;
      }

      id = R.id.tvMainlandSamePrice;
      TextView tvMainlandSamePrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMainlandSamePrice == null) {
        break missingId;
      }

      // A view under this id that is not a TextView fails at this cast with ClassCastException,
      // not with the missing-view error.
      id = R.id.tvMainlandShippingHeaderThreshold;
      TextView tvMainlandShippingHeaderThreshold = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMainlandShippingHeaderThreshold == null) {
        break missingId;
      }

      id = R.id.tvMainlandShippingStart;
      TextView tvMainlandShippingStart = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMainlandShippingStart == null) {
        break missingId;
      }

      id = R.id.tvMainlandWarehouse;
      TextView tvMainlandWarehouse = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMainlandWarehouse == null) {
        break missingId;
      }

      // The same card is passed for both root and cvMainlandShippingStatus, so getRoot() and that
      // field refer to one object.
      return new FragmentMainlandShippingStatusBinding(cvMainlandShippingStatus,
          cvMainlandShippingStatus, lfMainlandShippingStatus, llMainlandShippingStatus,
          llMainlandShippingStatusContent, llMainlandShippingStatusHeader, tvMainlandSamePrice,
          tvMainlandShippingHeaderThreshold, tvMainlandShippingStart, tvMainlandWarehouse);
    }
    // Reached only by a break. The message uses the full resource name of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
