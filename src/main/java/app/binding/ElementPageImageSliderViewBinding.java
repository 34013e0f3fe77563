/*
 * Binds the image-slider layout: bind finds the StickyGallery under the root by id and stores the
 * root RelativeLayout twice, once as the private root and once as the public container field.
 * inflate creates the tree from the layout resource and delegates to bind, which throws if the
 * gallery is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.gallery.StickyGallery;

public final class ElementPageImageSliderViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found among the root's descendants only, so the root itself can never satisfy this lookup.
   */
  @NonNull
  public final StickyGallery glyMallGallery;

  @NonNull
  public final RelativeLayout container;

  private ElementPageImageSliderViewBinding(@NonNull RelativeLayout rootView,
      @NonNull StickyGallery glyMallGallery, @NonNull RelativeLayout container) {
    this.rootView = rootView;
    this.glyMallGallery = glyMallGallery;
    this.container = container;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementPageImageSliderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params without attaching; it must be non-null when attachToParent is
    // true, or addView throws.
    View root = inflater.inflate(R.layout.element_page_image_slider_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementPageImageSliderViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.glyMallGallery;
      StickyGallery glyMallGallery = ViewBindings.findChildViewById(rootView, id);
      if (glyMallGallery == null) {
        break missingId;
      }

      // The root layout itself serves as the container.
      RelativeLayout container = (RelativeLayout) rootView;

      // container and getRoot() therefore return the same object; both casts throw
      // ClassCastException if the root is not a RelativeLayout.
      return new ElementPageImageSliderViewBinding((RelativeLayout) rootView, glyMallGallery,
          container);
    }
    // Only the gallery can be missing here, so the message always names the glyMallGallery id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
