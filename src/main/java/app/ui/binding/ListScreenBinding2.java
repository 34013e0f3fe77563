/*
 * Binds a list screen under a ConstraintLayout root: an icon, a content layout, a loading layout
 * with a progress bar, a RecyclerView and two text views. inflate builds it from
 * LayoutIds.listScreen and passes the result to bind, which finds each child by id in a fixed
 * order and throws on the first one missing, naming its resource id. The binding only stores the
 * views; nothing here sets adapters or visibility.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import resources.ViewIds;

public final class ListScreenBinding2 implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  /**
   * Field names do not follow the id names: rvOrderList comes from listItems, tvOnlyShowThreeMonth
   * from listTitle and tvSend from listSubtitle.
   */
  @NonNull public final RecyclerView rvOrderList;
  @NonNull public final AppCompatTextView tvOnlyShowThreeMonth;
  @NonNull public final ProgressBar progressBar;
  @NonNull public final LinearLayout loadingLayout;
  @NonNull public final AppCompatTextView tvSend;
  @NonNull public final ConstraintLayout contentLayout;
  @NonNull public final AppCompatImageView ivOrderClose;

  /**
   * Private and called only from bind. The two AppCompatTextView parameters are adjacent and
   * positional, so swapping them in the call would compile and silently mix up the texts.
   */
  private ListScreenBinding2(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivOrderClose,
      @NonNull ConstraintLayout contentLayout, @NonNull LinearLayout loadingLayout,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvOrderList,
      @NonNull AppCompatTextView tvOnlyShowThreeMonth, @NonNull AppCompatTextView tvSend) {
    this.rootView = rootView;
    this.rvOrderList = rvOrderList;
    this.tvOnlyShowThreeMonth = tvOnlyShowThreeMonth;
    this.progressBar = progressBar;
    this.loadingLayout = loadingLayout;
    this.tvSend = tvSend;
    this.contentLayout = contentLayout;
    this.ivOrderClose = ivOrderClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListScreenBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.listIcon;
      AppCompatImageView ivOrderClose = ViewBindings.findChildViewById(rootView, id);
      if (ivOrderClose == null) {
        break missingId;
      }

      id = ViewIds.listContent;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.listLoading;
      LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = ViewIds.listProgress;
      // Searched from the root rather than inside loadingLayout, so its id only has to exist
      // somewhere under the root.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.listItems;
      RecyclerView rvOrderList = ViewBindings.findChildViewById(rootView, id);
      if (rvOrderList == null) {
        break missingId;
      }

      id = ViewIds.listTitle;
      AppCompatTextView tvOnlyShowThreeMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvOnlyShowThreeMonth == null) {
        break missingId;
      }

      id = ViewIds.listSubtitle;
      AppCompatTextView tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      return new ListScreenBinding2((ConstraintLayout) rootView, ivOrderClose, contentLayout,
          loadingLayout, progressBar, rvOrderList, tvOnlyShowThreeMonth, tvSend);
    }
    // id holds the lookup that failed; if the icon is missing, listIcon is reported and no later
    // view is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ListScreenBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind sees the new root rather than parent. addView below attaches it
    // when asked and needs a non-null parent then.
    View root = inflater.inflate(LayoutIds.listScreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
