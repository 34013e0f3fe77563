/*
 * Binds the credit detail layout's top app bar view and its RecyclerView to typed fields. inflate
 * builds R.layout.fragment_credit_v2_detail without attaching it, adds it to the parent only when
 * asked, and passes the root to bind. bind looks up the two children in order and throws a
 * NullPointerException naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.mypage.settings.SettingLayoutTopAppBarView;

public final class CreditV2DetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SettingLayoutTopAppBarView cvSettingLayoutTopAppBar;

  @NonNull
  public final RecyclerView rvContent;

  private CreditV2DetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull SettingLayoutTopAppBarView cvSettingLayoutTopAppBar,
      @NonNull RecyclerView rvContent) {
    this.rootView = rootView;
    this.cvSettingLayoutTopAppBar = cvSettingLayoutTopAppBar;
    this.rvContent = rvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditV2DetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns the layout root for bind. If attachToParent is true
    // while parent is null, the call fails at addView.
    View root = inflater.inflate(R.layout.fragment_credit_v2_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditV2DetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cvSettingLayoutTopAppBar;
      SettingLayoutTopAppBarView cvSettingLayoutTopAppBar = ViewBindings.findChildViewById(rootView, id);
      if (cvSettingLayoutTopAppBar == null) {
        break missingId;
      }

      id = R.id.rvContent;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. Otherwise this cast throws a ClassCastException,
      // which happens only after both children have been found.
      return new CreditV2DetailBinding((ConstraintLayout) rootView, cvSettingLayoutTopAppBar,
          rvContent);
    }
    // If only rvContent is absent, id still holds R.id.rvContent and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
