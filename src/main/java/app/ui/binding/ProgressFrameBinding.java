/*
 * Binds a FrameLayout root with a single ProgressBar child. inflate builds the tree from
 * LayoutIds.progressFrame, and bind finds the bar by ViewIds.progressBar, throwing with that id's
 * name if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import resources.ViewIds;

public final class ProgressFrameBinding implements ViewBinding {
   @NonNull
   private final FrameLayout rootView;

   @NonNull
   public final ProgressBar progressBar;

   private ProgressFrameBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar progressBar) {
     this.rootView = rootView;
     this.progressBar = progressBar;
   }

   @Override
   @NonNull
   public FrameLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ProgressFrameBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Attach is false so that bind gets the layout's own root; a true attachToParent requires a
     // non-null parent.
     View root = inflater.inflate(LayoutIds.progressFrame, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ProgressFrameBinding bind(@NonNull View rootView) {
     // Each lookup sets id first so the error below can name the missing view.
     int id;
     missingId: {
       id = ViewIds.progressBar;
       ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
       if (progressBar == null) {
         break missingId;
       }

       // The cast requires a FrameLayout root, or it throws ClassCastException after the lookup
       // has succeeded.
       return new ProgressFrameBinding((FrameLayout) rootView, progressBar);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
