/*
 * Binds a layout with a GridLayout and four TextViews under a ConstraintLayout root, which is also
 * exposed as contentLayout. inflate builds the tree from LayoutIds.statsGridItem. bind casts the
 * root, then finds the grid and the four value views in order, throwing on the first one that is
 * missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import resources.ViewIds;

public final class StatsGridBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;

   /**
    * Same object as rootView; bind assigns it from a cast of the root, not from an id lookup.
    */
   @NonNull
   public final ConstraintLayout contentLayout;

   @NonNull
   public final GridLayout statsGrid;

   /**
    * The four value views are looked up from the root, not from statsGrid, so the lookup does not
    * depend on which container they sit in.
    */
   @NonNull
   public final TextView firstValue;

   @NonNull
   public final TextView secondValue;

   @NonNull
   public final TextView thirdValue;

   @NonNull
   public final TextView fourthValue;

   private StatsGridBinding(@NonNull ConstraintLayout rootView,
       @NonNull ConstraintLayout contentLayout, @NonNull GridLayout statsGrid,
       @NonNull TextView firstValue, @NonNull TextView secondValue, @NonNull TextView thirdValue,
       @NonNull TextView fourthValue) {
     this.rootView = rootView;
     this.contentLayout = contentLayout;
     this.statsGrid = statsGrid;
     this.firstValue = firstValue;
     this.secondValue = secondValue;
     this.thirdValue = thirdValue;
     this.fourthValue = fourthValue;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static StatsGridBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Attach is false so that bind gets the layout's own root; a true attachToParent requires a
     // non-null parent.
     View root = inflater.inflate(LayoutIds.statsGridItem, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static StatsGridBinding bind(@NonNull View rootView) {
     // Each lookup sets id first so the error below can name the missing view.
     int id;
     missingId: {
       // The cast precedes every lookup, so a root of the wrong type fails with ClassCastException
       // before any id is checked.
       ConstraintLayout contentLayout = (ConstraintLayout) rootView;

       id = ViewIds.statsGrid;
       GridLayout statsGrid = ViewBindings.findChildViewById(rootView, id);
       if (statsGrid == null) {
         break missingId;
       }

       id = ViewIds.firstValue;
       TextView firstValue = ViewBindings.findChildViewById(rootView, id);
       if (firstValue == null) {
         break missingId;
       }

       id = ViewIds.secondValue;
       TextView secondValue = ViewBindings.findChildViewById(rootView, id);
       if (secondValue == null) {
         break missingId;
       }

       id = ViewIds.thirdValue;
       TextView thirdValue = ViewBindings.findChildViewById(rootView, id);
       if (thirdValue == null) {
         break missingId;
       }

       id = ViewIds.fourthValue;
       TextView fourthValue = ViewBindings.findChildViewById(rootView, id);
       if (fourthValue == null) {
         break missingId;
       }

       return new StatsGridBinding((ConstraintLayout) rootView, contentLayout, statsGrid,
           firstValue, secondValue, thirdValue, fourthValue);
     }
     // For example, if thirdValue is missing, the message names it, even though firstValue and
     // secondValue were already found.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
