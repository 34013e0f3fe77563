/*
 * Binds the dual-list screen: two RecyclerViews, an image view and three included bars, each
 * reachable through a final field. inflate builds the tree from LayoutIds.dualListScreen and
 * passes its top view to bind. bind resolves every child by id in a fixed order, turning each
 * included layout into its own binding object before it constructs the instance. The one-argument
 * inflate builds a tree that is not yet attached to any parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import resources.ViewIds;

public final class DualListScreenBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final AppBarBinding headerBinding;

   @NonNull
   public final AppCompatImageView ivToLast;

   /**
    * Holds a KeyboardBarBinding bound from the view with id ViewIds.keyboardBar.
    */
   @NonNull
   public final KeyboardBarBinding sectionBinding;

   /**
    * Holds a ProgressBarBinding bound from the view with id ViewIds.footer.
    */
   @NonNull
   public final ProgressBarBinding actionsBinding;

   /**
    * Found under ViewIds.primaryList, while secondaryList uses ViewIds.secondaryList; both must be
    * present for bind to succeed.
    */
   @NonNull
   public final RecyclerView messageRecycleView;

   @NonNull
   public final RecyclerView secondaryList;

   private DualListScreenBinding(@NonNull ConstraintLayout rootView,
       @NonNull AppBarBinding headerBinding, @NonNull AppCompatImageView ivToLast,
       @NonNull KeyboardBarBinding sectionBinding, @NonNull ProgressBarBinding actionsBinding,
       @NonNull RecyclerView messageRecycleView, @NonNull RecyclerView secondaryList) {
     this.rootView = rootView;
     this.headerBinding = headerBinding;
     this.ivToLast = ivToLast;
     this.sectionBinding = sectionBinding;
     this.actionsBinding = actionsBinding;
     this.messageRecycleView = messageRecycleView;
     this.secondaryList = secondaryList;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static DualListScreenBinding inflate(@NonNull LayoutInflater inflater) {
     // Passes a null parent and false, so the root comes back detached for the caller to place
     // later, and the addView branch is never reached.
     return inflate(inflater, null, false);
   }

   @NonNull
   public static DualListScreenBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Attach is false here so that the returned view is the layout's own root for bind. A true
     // attachToParent needs a non-null parent for the addView below.
     View root = inflater.inflate(LayoutIds.dualListScreen, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static DualListScreenBinding bind(@NonNull View rootView) {
     // Each lookup sets id first so the error below can name the missing view.
     int id;
     // Lookup order is header, dualListIcon, keyboardBar, footer, primaryList, secondaryList. The
     // first absent id stops the search and is the one reported.
     missingId: {
       id = ViewIds.header;
       View headerBinding = ViewBindings.findChildViewById(rootView, id);
       if (headerBinding == null) {
         break missingId;
       }
       AppBarBinding binding_headerBinding = AppBarBinding.bind(headerBinding);

       id = ViewIds.dualListIcon;
       AppCompatImageView ivToLast = ViewBindings.findChildViewById(rootView, id);
       if (ivToLast == null) {
         break missingId;
       }

       id = ViewIds.keyboardBar;
       View sectionBinding = ViewBindings.findChildViewById(rootView, id);
       if (sectionBinding == null) {
         break missingId;
       }
       KeyboardBarBinding binding_sectionBinding = KeyboardBarBinding.bind(sectionBinding);

       id = ViewIds.footer;
       View actionsBinding = ViewBindings.findChildViewById(rootView, id);
       if (actionsBinding == null) {
         break missingId;
       }
       ProgressBarBinding binding_actionsBinding = ProgressBarBinding.bind(actionsBinding);

       id = ViewIds.primaryList;
       RecyclerView messageRecycleView = ViewBindings.findChildViewById(rootView, id);
       if (messageRecycleView == null) {
         break missingId;
       }

       id = ViewIds.secondaryList;
       RecyclerView secondaryList = ViewBindings.findChildViewById(rootView, id);
       if (secondaryList == null) {
         break missingId;
       }

       // The cast throws ClassCastException if the layout's top view is not a ConstraintLayout; it
       // runs only after all six lookups have succeeded.
       return new DualListScreenBinding((ConstraintLayout) rootView, binding_headerBinding,
           ivToLast, binding_sectionBinding, binding_actionsBinding, messageRecycleView, secondaryList);
     }
     // For example, if primaryList is missing, id still holds ViewIds.primaryList when control
     // leaves the block, so that view's resource name ends the message.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
