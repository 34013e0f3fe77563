/*
 * Binds a LinearLayout row that holds a ProgressBar and a text label. Only bind is offered, so the
 * caller must supply a view that is already inflated; bind finds the progress bar, then the label,
 * by id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ViewIds;

public final class LoadingRowBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;

   @NonNull
   public final ProgressBar progressBar;

   @NonNull
   public final AppCompatTextView labelText;

   private LoadingRowBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar,
       @NonNull AppCompatTextView labelText) {
     this.rootView = rootView;
     this.progressBar = progressBar;
     this.labelText = labelText;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static LoadingRowBinding bind(@NonNull View rootView) {
     // Each lookup sets id first so the error below can name the missing view.
     int id;
     missingId: {
       id = ViewIds.loadingProgress;
       ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
       if (progressBar == null) {
         break missingId;
       }

       id = ViewIds.loadingLabel;
       AppCompatTextView labelText = ViewBindings.findChildViewById(rootView, id);
       if (labelText == null) {
         break missingId;
       }

       // The cast requires a LinearLayout root, or it throws ClassCastException once both lookups
       // have passed.
       return new LoadingRowBinding((LinearLayout) rootView, progressBar, labelText);
     }
     // If both views are absent, the message names loadingProgress, because it is looked up first.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
