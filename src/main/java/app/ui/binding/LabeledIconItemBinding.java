/*
 * Binds an item with a title, an icon and a subtitle, and exposes the root twice: through
 * getRoot() and as contentLayout. inflate builds the tree from LayoutIds.labeledIconItem.
 * FramedProgressBinding also calls bind on its included item view, so the labeledTitle,
 * labeledIcon and labeledSubtitle ids must exist inside that include as well.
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

public final class LabeledIconItemBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;

   /**
    * Same object as rootView; bind assigns it from a cast of the root, not from an id lookup.
    */
   @NonNull
   public final ConstraintLayout contentLayout;

   @NonNull
   public final AppCompatTextView titleText;

   @NonNull
   public final AppCompatImageView iconImage;

   @NonNull
   public final AppCompatTextView subtitleText;

   private LabeledIconItemBinding(@NonNull ConstraintLayout rootView,
       @NonNull ConstraintLayout contentLayout, @NonNull AppCompatTextView titleText,
       @NonNull AppCompatImageView iconImage, @NonNull AppCompatTextView subtitleText) {
     this.rootView = rootView;
     this.contentLayout = contentLayout;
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
   public static LabeledIconItemBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Attach is false so that bind gets the layout's own root; a true attachToParent requires a
     // non-null parent.
     View root = inflater.inflate(LayoutIds.labeledIconItem, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static LabeledIconItemBinding bind(@NonNull View rootView) {
     // Each lookup sets id first so the error below can name the missing view.
     int id;
     missingId: {
       // The cast comes before any lookup, so a root of another type fails with ClassCastException
       // before any missing-view check, and before id has been assigned.
       ConstraintLayout contentLayout = (ConstraintLayout) rootView;

       id = ViewIds.labeledTitle;
       AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
       if (titleText == null) {
         break missingId;
       }

       id = ViewIds.labeledIcon;
       AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
       if (iconImage == null) {
         break missingId;
       }

       id = ViewIds.labeledSubtitle;
       AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
       if (subtitleText == null) {
         break missingId;
       }

       return new LabeledIconItemBinding((ConstraintLayout) rootView, contentLayout, titleText,
           iconImage, subtitleText);
     }
     // For example, if labeledIcon is missing, id still holds ViewIds.labeledIcon, and that name
     // ends the message even though the title was found.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
