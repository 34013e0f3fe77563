package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.solnobex.android.groupchat.ui.components.ChatRoomKeyboard;
import com.talterio.android.hktvmall.R;

/**
 * Binding of fragment_chatroom: the customer chatroom's header, message list, keyboard bar, notice
 * banner, connection mask and loading shimmer.
 */
public final class FragmentChatroomBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;
  @NonNull public final AppCompatImageView ivBack;
  @NonNull public final AppCompatImageView ivChatroomIcon;
  @NonNull public final AppCompatTextView tvChatroomName;
  @NonNull public final AppCompatTextView tvChatroomSubName;
  @NonNull public final RecyclerView rvMessage;
  @NonNull public final AppCompatImageView ivToLast;
  @NonNull public final LayoutKeyboardBinding layoutKeyboard;
  @NonNull public final LayoutBannerBinding layoutBanner;
  @NonNull public final LayoutConnectionMaskBinding layoutConnectionMask;
  @NonNull public final LayoutShimmerBinding layoutShimmer;

  private FragmentChatroomBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivChatroomIcon, @NonNull AppCompatTextView tvChatroomName,
      @NonNull AppCompatTextView tvChatroomSubName, @NonNull RecyclerView rvMessage,
      @NonNull AppCompatImageView ivToLast, @NonNull LayoutKeyboardBinding layoutKeyboard,
      @NonNull LayoutBannerBinding layoutBanner, @NonNull LayoutConnectionMaskBinding layoutConnectionMask,
      @NonNull LayoutShimmerBinding layoutShimmer) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivChatroomIcon = ivChatroomIcon;
    this.tvChatroomName = tvChatroomName;
    this.tvChatroomSubName = tvChatroomSubName;
    this.rvMessage = rvMessage;
    this.ivToLast = ivToLast;
    this.layoutKeyboard = layoutKeyboard;
    this.layoutBanner = layoutBanner;
    this.layoutConnectionMask = layoutConnectionMask;
    this.layoutShimmer = layoutShimmer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatroomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatroomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_chatroom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatroomBinding bind(@NonNull View rootView) {
    AppCompatImageView ivBack = find(rootView, R.id.ivBack);
    AppCompatImageView ivChatroomIcon = find(rootView, R.id.ivChatroomIcon);
    AppCompatTextView tvChatroomName = find(rootView, R.id.tvChatroomName);
    AppCompatTextView tvChatroomSubName = find(rootView, R.id.tvChatroomSubName);
    RecyclerView rvMessage = find(rootView, R.id.rvMessage);
    AppCompatImageView ivToLast = find(rootView, R.id.ivToLast);
    ConstraintLayout keyboardRoot = find(rootView, R.id.layoutKeyboard);
    LayoutKeyboardBinding layoutKeyboard = new LayoutKeyboardBinding(keyboardRoot,
        find(keyboardRoot, R.id.keyboardLayout), find(keyboardRoot, R.id.tvJoin));
    LayoutBannerBinding layoutBanner = LayoutBannerBinding.bind(find(rootView, R.id.layoutBanner));
    LayoutConnectionMaskBinding layoutConnectionMask =
        new LayoutConnectionMaskBinding(find(rootView, R.id.layoutConnectionMask));
    FrameLayout shimmerRoot = find(rootView, R.id.layoutShimmer);
    LayoutShimmerBinding layoutShimmer =
        new LayoutShimmerBinding(shimmerRoot, find(shimmerRoot, R.id.shimmerView));
    return new FragmentChatroomBinding((ConstraintLayout) rootView, ivBack, ivChatroomIcon, tvChatroomName,
        tvChatroomSubName, rvMessage, ivToLast, layoutKeyboard, layoutBanner, layoutConnectionMask, layoutShimmer);
  }

  /** Throws naming the first view the layout lacks. */
  @NonNull
  private static <T extends View> T find(@NonNull View rootView, int id) {
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }

  /** The keyboard bar: the keyboard, or the join/status text in its place. */
  public static final class LayoutKeyboardBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final ChatRoomKeyboard keyboardLayout;
    @NonNull public final TextView tvJoin;

    LayoutKeyboardBinding(@NonNull ConstraintLayout rootView, @NonNull ChatRoomKeyboard keyboardLayout,
        @NonNull TextView tvJoin) {
      this.rootView = rootView;
      this.keyboardLayout = keyboardLayout;
      this.tvJoin = tvJoin;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
      return rootView;
    }
  }

  /** The notice banner above the keyboard: icon, text, deeplink arrow and contact button. */
  public static final class LayoutBannerBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final AppCompatImageView ivBannerIcon;
    @NonNull public final AppCompatTextView tvBannerContent;
    @NonNull public final AppCompatImageView ivDeeplink;
    @NonNull public final AppCompatTextView tvContactCs;

    private LayoutBannerBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivBannerIcon,
        @NonNull AppCompatTextView tvBannerContent, @NonNull AppCompatImageView ivDeeplink,
        @NonNull AppCompatTextView tvContactCs) {
      this.rootView = rootView;
      this.ivBannerIcon = ivBannerIcon;
      this.tvBannerContent = tvBannerContent;
      this.ivDeeplink = ivDeeplink;
      this.tvContactCs = tvContactCs;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static LayoutBannerBinding bind(@NonNull View rootView) {
      return new LayoutBannerBinding((ConstraintLayout) rootView, find(rootView, R.id.ivBannerIcon),
          find(rootView, R.id.tvBannerContent), find(rootView, R.id.ivDeeplink), find(rootView, R.id.tvContactCs));
    }
  }

  /** Covers the screen while the connection is down. */
  public static final class LayoutConnectionMaskBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;

    LayoutConnectionMaskBinding(@NonNull FrameLayout rootView) {
      this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
      return rootView;
    }
  }

  /** Placeholder rows shown until the first messages arrive. */
  public static final class LayoutShimmerBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;
    @NonNull public final ShimmerFrameLayout shimmerView;

    LayoutShimmerBinding(@NonNull FrameLayout rootView, @NonNull ShimmerFrameLayout shimmerView) {
      this.rootView = rootView;
      this.shimmerView = shimmerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
      return rootView;
    }
  }
}
