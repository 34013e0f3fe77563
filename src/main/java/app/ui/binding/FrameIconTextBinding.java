/*
 * Binds a FrameLayout-rooted layout that holds one image view and one text view, both found by id
 * under the root. inflate builds the tree from LayoutIds.frameIconText and delegates to bind. bind
 * throws naming the first missing id, checking the icon before the label.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import resources.ViewIds;

public final class FrameIconTextBinding implements ViewBinding {
   @NonNull
   private final FrameLayout rootView;

   @NonNull
   public final AppCompatImageView iconImage;

   @NonNull
   public final AppCompatTextView labelText;

   private FrameIconTextBinding(@NonNull FrameLayout rootView,
       @NonNull AppCompatImageView iconImage, @NonNull AppCompatTextView labelText) {
     this.rootView = rootView;
     this.iconImage = iconImage;
     this.labelText = labelText;
   }

   @Override
   @NonNull
   public FrameLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static FrameIconTextBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Inflating without attaching returns the layout's own FrameLayout for bind. A true
     // attachToParent requires a non-null parent.
     View root = inflater.inflate(LayoutIds.frameIconText, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static FrameIconTextBinding bind(@NonNull View rootView) {
     // Each lookup sets id first so the error below can name the missing view.
     int id;
     missingId: {
       id = ViewIds.frameIcon;
       AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
       if (iconImage == null) {
         break missingId;
       }

       id = ViewIds.frameLabel;
       AppCompatTextView labelText = ViewBindings.findChildViewById(rootView, id);
       if (labelText == null) {
         break missingId;
       }

       // The cast requires the root to be a FrameLayout, or it throws ClassCastException; it is
       // reached only when both children were found.
       return new FrameIconTextBinding((FrameLayout) rootView, iconImage, labelText);
     }
     // If both children are absent, id holds ViewIds.frameIcon, because the label lookup never
     // runs.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
