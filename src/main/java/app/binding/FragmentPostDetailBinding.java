/*
 * Binds the post-detail layout: a RelativeLayout root holding a ComposeView named cv_main, an
 * error container llErrorView and a message text view. inflate creates the tree and hands it to
 * bind, which finds the three views in that order and throws, naming the first one that is
 * missing. The binding only gives access to the views; it sets no content and chooses none of them
 * to show.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public final class FragmentPostDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The field keeps the layout id's underscore name, since bind assigns it from R.id.cv_main.
   */
  @NonNull
  public final ComposeView cv_main;

  @NonNull
  public final LinearLayout llErrorView;

  @NonNull
  public final HKTVTextView tvErrorMessage;

  private FragmentPostDetailBinding(@NonNull RelativeLayout rootView, @NonNull ComposeView cv_main,
      @NonNull LinearLayout llErrorView, @NonNull HKTVTextView tvErrorMessage) {
    this.rootView = rootView;
    this.cv_main = cv_main;
    this.llErrorView = llErrorView;
    this.tvErrorMessage = tvErrorMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_post_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.cv_main;
      ComposeView cv_main = ViewBindings.findChildViewById(rootView, id);
      if (cv_main == null) {
        break missingId;
      }

      id = R.id.llErrorView;
      LinearLayout llErrorView = ViewBindings.findChildViewById(rootView, id);
      if (llErrorView == null) {
        break missingId;
      }

      id = R.id.tvErrorMessage;
      // Searched among all of rootView's descendants, so the view need not be a direct child of
      // the root.
      HKTVTextView tvErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMessage == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new FragmentPostDetailBinding((RelativeLayout) rootView, cv_main, llErrorView,
          tvErrorMessage);
    }
    // A layout lacking llErrorView gives "Missing required view with ID:
    // <package>:id/llErrorView", since cv_main was found first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
