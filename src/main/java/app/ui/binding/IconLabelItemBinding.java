/*
 * Binds a ConstraintLayout-rooted item that has a title, an icon and a subtitle. inflate builds
 * the tree from LayoutIds.iconLabelItem, and bind looks up the three children by the itemTitle,
 * itemIcon and itemSubtitle ids, storing each in a final field. LabeledIconItemBinding holds the
 * same view types but uses different ids and also exposes the root as a field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import resources.ViewIds;

public final class IconLabelItemBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final AppCompatTextView titleText;

   @NonNull
   public final AppCompatImageView iconImage;

   @NonNull
   public final AppCompatTextView subtitleText;

   private IconLabelItemBinding(@NonNull ConstraintLayout rootView,
       @NonNull AppCompatTextView titleText, @NonNull AppCompatImageView iconImage,
       @NonNull AppCompatTextView subtitleText) {
     this.rootView = rootView;
     this.titleText = titleText;
     this.iconImage = iconImage;
     this.subtitleText = subtitleText;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static IconLabelItemBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Attach is false so that bind gets the layout's own top view; a true attachToParent requires
     // a non-null parent.
     View root = inflater.inflate(LayoutIds.iconLabelItem, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static IconLabelItemBinding bind(@NonNull View rootView) {
     // Each lookup sets id first so the error below can name the missing view.
     int id;
     // The order title, icon, subtitle decides which id is named when several are missing. For
     // example, if the icon and subtitle are both absent, only itemIcon is reported.
     missingId: {
       id = ViewIds.itemTitle;
       AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
       if (titleText == null) {
         break missingId;
       }

       id = ViewIds.itemIcon;
       AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
       if (iconImage == null) {
         break missingId;
       }

       id = ViewIds.itemSubtitle;
       AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
       if (subtitleText == null) {
         break missingId;
       }

       // The cast requires a ConstraintLayout root, or it throws ClassCastException after all
       // three lookups have passed.
       return new IconLabelItemBinding((ConstraintLayout) rootView, titleText, iconImage,
           subtitleText);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
