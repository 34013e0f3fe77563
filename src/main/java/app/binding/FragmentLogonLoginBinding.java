/*
 * Gives typed access to every view of a login screen: input fields, buttons, the remember
 * checkbox, the country-code spinner, the tab strip, error and title texts, and several
 * login-option containers. inflate creates the layout and hands its root to bind. bind searches
 * for each required child by id, one after another, and stops at the first that is missing by
 * throwing an exception that names it. If every lookup succeeds, all references go into a single
 * private constructor and are kept in final fields. After that the binding does no further
 * lookups, so the fields stay bound to the view tree given to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Every field is required. A layout variant lacking any one of these ids cannot be bound at all,
 * and there is no partial binding.
 */
public final class FragmentLogonLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final HKTVTextView btnForgot;

  @NonNull
  public final HKTVTextView btnJoin;

  @NonNull
  public final OverlayCloseButton btnOverlayClose;

  @NonNull
  public final HKTVTextView btnSubmit;

  @NonNull
  public final CheckBox cbRemember;

  @NonNull
  public final Spinner countryCodeSpinner;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final LinearLayout llCellphoneLogin;

  @NonNull
  public final LinearLayout llFbLogin;

  @NonNull
  public final LinearLayout llSnsBlock;

  @NonNull
  public final LinearLayout llWeChatLogin;

  /**
   * Same object as rootView: bind assigns it by casting the root, not by a lookup.
   */
  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final RelativeLayout rlTitlebar;

  @NonNull
  public final ScrollView svMain;

  @NonNull
  public final TabLayout switchTabLayout;

  @NonNull
  public final HKTVTextView tvHeaderError;

  @NonNull
  public final HKTVTextView tvJoin;

  @NonNull
  public final HKTVTextView tvPasswordInlineError;

  @NonNull
  public final HKTVTextView tvPermissionModeTitle;

  @NonNull
  public final HKTVTextView tvTitle;

  /**
   * Arguments are positional and many share a type, such as the custom text views and the
   * LinearLayouts. Swapping two of them would still compile but would wire the wrong view to a
   * field, so the order in the bind call must match this list.
   */
  private FragmentLogonLoginBinding(@NonNull RelativeLayout rootView, @NonNull HKTVTextView btnForgot,
      @NonNull HKTVTextView btnJoin, @NonNull OverlayCloseButton btnOverlayClose,
      @NonNull HKTVTextView btnSubmit, @NonNull CheckBox cbRemember, @NonNull Spinner countryCodeSpinner,
      @NonNull EditText etEmail, @NonNull EditText etPassword, @NonNull EditText etPhone,
      @NonNull ImageView imgLogo, @NonNull LinearLayout llCellphoneLogin,
      @NonNull LinearLayout llFbLogin, @NonNull LinearLayout llSnsBlock,
      @NonNull LinearLayout llWeChatLogin, @NonNull RelativeLayout rlContainer,
      @NonNull RelativeLayout rlTitlebar, @NonNull ScrollView svMain,
      @NonNull TabLayout switchTabLayout, @NonNull HKTVTextView tvHeaderError,
      @NonNull HKTVTextView tvJoin, @NonNull HKTVTextView tvPasswordInlineError,
      @NonNull HKTVTextView tvPermissionModeTitle, @NonNull HKTVTextView tvTitle) {
    this.rootView = rootView;
    this.btnForgot = btnForgot;
    this.btnJoin = btnJoin;
    this.btnOverlayClose = btnOverlayClose;
    this.btnSubmit = btnSubmit;
    this.cbRemember = cbRemember;
    this.countryCodeSpinner = countryCodeSpinner;
    this.etEmail = etEmail;
    this.etPassword = etPassword;
    this.etPhone = etPhone;
    this.imgLogo = imgLogo;
    this.llCellphoneLogin = llCellphoneLogin;
    this.llFbLogin = llFbLogin;
    this.llSnsBlock = llSnsBlock;
    this.llWeChatLogin = llWeChatLogin;
    this.rlContainer = rlContainer;
    this.rlTitlebar = rlTitlebar;
    this.svMain = svMain;
    this.switchTabLayout = switchTabLayout;
    this.tvHeaderError = tvHeaderError;
    this.tvJoin = tvJoin;
    this.tvPasswordInlineError = tvPasswordInlineError;
    this.tvPermissionModeTitle = tvPermissionModeTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLogonLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root the parent's layout params.
    // The explicit addView below attaches it only on request, and a null parent is allowed only
    // when attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_logon_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLogonLoginBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Every missing child breaks out to the shared error path with id set to that child. Because
    // the checks are sequential, the error names only the first gap in this order. Example: if
    // both etEmail and tvTitle are absent, etEmail is reported and tvTitle is never searched.
    missingId: {
      id = R.id.btnForgot;
      HKTVTextView btnForgot = (HKTVTextView) ViewBindings.findChildViewById(rootView, id);
      if (btnForgot == null) {
        break missingId;
      }

      id = R.id.btnJoin;
      HKTVTextView btnJoin = (HKTVTextView) ViewBindings.findChildViewById(rootView, id);
      if (btnJoin == null) {
        break missingId;
      }

      id = R.id.btnOverlayClose;
      // The cast requires the view with this id to be an OverlayCloseButton or a subclass. A
      // different view type under the same id throws ClassCastException instead of the
      // missing-view error.
      OverlayCloseButton btnOverlayClose = (OverlayCloseButton) ViewBindings.findChildViewById(rootView, id);
      if (btnOverlayClose == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      HKTVTextView btnSubmit = (HKTVTextView) ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.cbRemember;
      CheckBox cbRemember = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbRemember == null) {
        break missingId;
      }

      id = R.id.countryCodeSpinner;
      // A view found under this id but of another type than Spinner fails at this cast. This
      // lookup shows why each cast sits right after its search.
      Spinner countryCodeSpinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (countryCodeSpinner == null) {
        break missingId;
      }

      id = R.id.etEmail;
      EditText etEmail = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText etPassword = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etPhone;
      EditText etPhone = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.imgLogo;
      ImageView imgLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.llCellphoneLogin;
      LinearLayout llCellphoneLogin = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llCellphoneLogin == null) {
        break missingId;
      }

      id = R.id.llFbLogin;
      LinearLayout llFbLogin = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llFbLogin == null) {
        break missingId;
      }

      id = R.id.llSnsBlock;
      LinearLayout llSnsBlock = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llSnsBlock == null) {
        break missingId;
      }

      id = R.id.llWeChatLogin;
      LinearLayout llWeChatLogin = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llWeChatLogin == null) {
        break missingId;
      }

      // This is not a lookup, so id keeps the previous value and no missing-view path applies. A
      // root that is not a RelativeLayout throws ClassCastException at this point, after the
      // fourteen earlier lookups have succeeded and before rlTitlebar is searched.
      RelativeLayout rlContainer = (RelativeLayout) rootView;

      id = R.id.rlTitlebar;
      RelativeLayout rlTitlebar = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlTitlebar == null) {
        break missingId;
      }

      id = R.id.svMain;
      ScrollView svMain = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (svMain == null) {
        break missingId;
      }

      id = R.id.switchTabLayout;
      // TabLayout comes from the Material Components library. The cast fails if the layout uses a
      // plain ViewGroup under this id.
      TabLayout switchTabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (switchTabLayout == null) {
        break missingId;
      }

      id = R.id.tvHeaderError;
      HKTVTextView tvHeaderError = (HKTVTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderError == null) {
        break missingId;
      }

      id = R.id.tvJoin;
      HKTVTextView tvJoin = (HKTVTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvJoin == null) {
        break missingId;
      }

      id = R.id.tvPasswordInlineError;
      HKTVTextView tvPasswordInlineError = (HKTVTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordInlineError == null) {
        break missingId;
      }

      id = R.id.tvPermissionModeTitle;
      HKTVTextView tvPermissionModeTitle = (HKTVTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionModeTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      HKTVTextView tvTitle = (HKTVTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument. It is the same object as rlContainer, so
      // getRoot() and rlContainer always return one view.
      return new FragmentLogonLoginBinding((RelativeLayout) rootView, btnForgot, btnJoin,
          btnOverlayClose, btnSubmit, cbRemember, countryCodeSpinner, etEmail, etPassword, etPhone,
          imgLogo, llCellphoneLogin, llFbLogin, llSnsBlock, llWeChatLogin, rlContainer, rlTitlebar,
          svMain, switchTabLayout, tvHeaderError, tvJoin, tvPasswordInlineError,
          tvPermissionModeTitle, tvTitle);
    }
    // This point is reached only by a break. getResourceName turns the numeric id into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
