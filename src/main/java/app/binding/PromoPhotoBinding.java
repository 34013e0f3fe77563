/*
 * Gives typed access to the fragment_promo_photo layout, whose RelativeLayout root holds an image
 * view, a PhotoView and a progress bar. bind finds them by IDs ivPromoGIFImage, ivPromoImage and
 * pbLoading, in that order, and throws a NullPointerException naming the first one it cannot find.
 * inflate builds the tree and then calls bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;
import com.talterio.android.hktvmall.R;

public final class PromoPhotoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView gifImage;

  /**
   * An ImageView subclass from the PhotoView library that handles zoom gestures.
   */
  @NonNull
  public final PhotoView promoImage;

  @NonNull
  public final ProgressBar progressBar;

  private PromoPhotoBinding(@NonNull RelativeLayout rootView, @NonNull ImageView gifImage,
      @NonNull PhotoView promoImage, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.gifImage = gifImage;
    this.promoImage = promoImage;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromoPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_promo_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoPhotoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivPromoGIFImage;
      ImageView gifImage = ViewBindings.findChildViewById(rootView, id);
      if (gifImage == null) {
        break missingId;
      }

      id = R.id.ivPromoImage;
      PhotoView promoImage = ViewBindings.findChildViewById(rootView, id);
      if (promoImage == null) {
        break missingId;
      }

      // The field is named progressBar, although the ID it is bound from is pbLoading.
      id = R.id.pbLoading;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new PromoPhotoBinding((RelativeLayout) rootView, gifImage, promoImage, progressBar);
    }
    // getResourceName resolves the int ID back to its resource name. A missing ivPromoImage, for
    // example, is reported by name rather than as a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
