/*
 * Binds a ConstraintLayout row that holds a plain View and an AppCompatTextView. Only bind is
 * offered, so the caller inflates the row and passes in its top view; bind looks up dividerView,
 * then valueText.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ViewIds;

public final class ViewTextRowBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;

   /**
    * Typed as plain View, so a view of any class that carries this id satisfies the lookup.
    */
   @NonNull
   public final View dividerView;

   @NonNull
   public final AppCompatTextView valueText;

   private ViewTextRowBinding(@NonNull ConstraintLayout rootView, @NonNull View dividerView,
       @NonNull AppCompatTextView valueText) {
     this.rootView = rootView;
     this.dividerView = dividerView;
     this.valueText = valueText;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ViewTextRowBinding bind(@NonNull View rootView) {
     // Each lookup sets id first so the error below can name the missing view.
     int id;
     missingId: {
       id = ViewIds.dividerView;
       View dividerView = ViewBindings.findChildViewById(rootView, id);
       if (dividerView == null) {
         break missingId;
       }

       id = ViewIds.valueText;
       AppCompatTextView valueText = ViewBindings.findChildViewById(rootView, id);
       if (valueText == null) {
         break missingId;
       }

       // The cast requires a ConstraintLayout root, or it throws ClassCastException after both
       // lookups have passed.
       return new ViewTextRowBinding((ConstraintLayout) rootView, dividerView, valueText);
     }
     // If both views are absent, the message names dividerView, because it is looked up first.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
