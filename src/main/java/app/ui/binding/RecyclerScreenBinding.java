/*
 * Binds a screen that has an app bar include, a progress bar include and one RecyclerView. It uses
 * the same header and footer ids and binding types as DualListScreenBinding, but has only a single
 * list. inflate builds the tree from LayoutIds.recyclerScreen, and bind resolves header, then
 * footer, then the list, throwing on the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import resources.ViewIds;

public final class RecyclerScreenBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;

   /**
    * An AppBarBinding bound from the view with id ViewIds.header.
    */
   @NonNull
   public final AppBarBinding includedHeader;

   /**
    * A ProgressBarBinding bound from the view with id ViewIds.footer.
    */
   @NonNull
   public final ProgressBarBinding includedFooter;

   @NonNull
   public final RecyclerView recyclerView;

   private RecyclerScreenBinding(@NonNull ConstraintLayout rootView,
       @NonNull AppBarBinding includedHeader, @NonNull ProgressBarBinding includedFooter,
       @NonNull RecyclerView recyclerView) {
     this.rootView = rootView;
     this.includedHeader = includedHeader;
     this.includedFooter = includedFooter;
     this.recyclerView = recyclerView;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static RecyclerScreenBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Attach is false so that bind gets the layout's own root; a true attachToParent requires a
     // non-null parent.
     View root = inflater.inflate(LayoutIds.recyclerScreen, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static RecyclerScreenBinding bind(@NonNull View rootView) {
     // Each lookup sets id first so the error below can name the missing view.
     int id;
     missingId: {
       id = ViewIds.header;
       View includedHeader = ViewBindings.findChildViewById(rootView, id);
       if (includedHeader == null) {
         break missingId;
       }
       AppBarBinding binding_includedHeader = AppBarBinding.bind(includedHeader);

       id = ViewIds.footer;
       View includedFooter = ViewBindings.findChildViewById(rootView, id);
       if (includedFooter == null) {
         break missingId;
       }
       ProgressBarBinding binding_includedFooter = ProgressBarBinding.bind(includedFooter);

       id = ViewIds.recyclerView;
       RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
       if (recyclerView == null) {
         break missingId;
       }

       // The cast requires a ConstraintLayout root, or it throws ClassCastException once all three
       // lookups have passed.
       return new RecyclerScreenBinding((ConstraintLayout) rootView, binding_includedHeader,
           binding_includedFooter, recyclerView);
     }
     // For example, if only the RecyclerView is missing, the header and footer bindings are
     // discarded, and the message names ViewIds.recyclerView.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
