/*
 * Gives typed access to the views of the image picker layout: an app bar with two icons, a search
 * bar and an input form as nested bindings, an UploadImagePicker widget, and a scrolling form
 * area. inflate builds the tree from LayoutIds.imagePicker, and bind resolves the children in a
 * fixed order. bind throws a NullPointerException naming the first missing id. The root is stored
 * twice, as rootView and as container, so both point at the same ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.solnobex.android.groupchat.ui.components.UploadImagePicker;

import app.resources.LayoutIds;
import resources.ViewIds;

public final class ImagePickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final SearchBarBinding searchBar;

  @NonNull
  public final UploadImagePicker mainImage;

  @NonNull
  public final InputFormBinding inputForm;

  @NonNull
  public final AppCompatImageView navigationIcon;

  @NonNull
  public final AppCompatImageView menuIcon;

  @NonNull
  public final NestedScrollView formScrollView;

  @NonNull
  public final ConstraintLayout mainLayout;

  /**
   * The same object that getRoot returns; bind passes the cast root for both constructor
   * arguments.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * The parameter order differs from the field declaration order, so the final call in bind must
   * follow this parameter list and not the field list.
   */
  private ImagePickerBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull AppCompatImageView navigationIcon, @NonNull AppCompatImageView menuIcon,
      @NonNull ConstraintLayout mainLayout, @NonNull ConstraintLayout container,
      @NonNull UploadImagePicker mainImage, @NonNull SearchBarBinding searchBar,
      @NonNull InputFormBinding inputForm, @NonNull NestedScrollView formScrollView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.searchBar = searchBar;
    this.mainImage = mainImage;
    this.inputForm = inputForm;
    this.navigationIcon = navigationIcon;
    this.menuIcon = menuIcon;
    this.formScrollView = formScrollView;
    this.mainLayout = mainLayout;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImagePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so bind receives the layout's own root; parent, if
    // given, only shapes its layout params.
    View root = inflater.inflate(LayoutIds.imagePicker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImagePickerBinding bind(@NonNull View rootView) {
    int id;
    // Any break in this block skips the constructor and reaches the throw below, with id set to
    // the failed lookup.
    missingId: {
      id = ViewIds.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = ViewIds.navigationIcon;
      AppCompatImageView navigationIcon = ViewBindings.findChildViewById(rootView, id);
      if (navigationIcon == null) {
        break missingId;
      }

      id = ViewIds.menuIcon;
      AppCompatImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = ViewIds.mainLayout;
      ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      // The root is taken by a cast, not a lookup, because findChildViewById searches only the
      // views below rootView and never matches rootView itself. A root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = ViewIds.mainImage;
      // Assigned directly to the custom UploadImagePicker type; a view with this id but another
      // class fails with ClassCastException.
      UploadImagePicker mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = ViewIds.searchBar;
      View searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }
      // The search bar is an included layout, found as a plain View and then wrapped by
      // SearchBarBinding.bind.
      SearchBarBinding binding_searchBar = SearchBarBinding.bind(searchBar);

      id = ViewIds.inputForm;
      View inputForm = ViewBindings.findChildViewById(rootView, id);
      if (inputForm == null) {
        break missingId;
      }
      InputFormBinding binding_inputForm = InputFormBinding.bind(inputForm);

      id = ViewIds.formScrollView;
      NestedScrollView formScrollView = ViewBindings.findChildViewById(rootView, id);
      if (formScrollView == null) {
        break missingId;
      }

      // container is passed twice: once as the root and once for the container field.
      return new ImagePickerBinding(container, appBar, navigationIcon, menuIcon, mainLayout,
          container, mainImage, binding_searchBar, binding_inputForm, formScrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
