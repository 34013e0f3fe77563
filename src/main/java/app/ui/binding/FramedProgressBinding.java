/*
 * Binds a layout whose FrameLayout root holds an inner frame, an included item and a
 * ContentLoadingProgressBar. inflate builds the tree from LayoutIds.framedProgress and passes it
 * to bind. bind resolves the three children in order, hands the included item to
 * LabeledIconItemBinding, and returns a binding only if every lookup succeeds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import resources.ViewIds;

public final class FramedProgressBinding implements ViewBinding {
   @NonNull
   private final FrameLayout rootView;

   /**
    * Looked up by ViewIds.frame among the root's children, whereas rootView is the view that was
    * passed to bind itself.
    */
   @NonNull
   public final FrameLayout frame;

   @NonNull
   public final LabeledIconItemBinding includedBinding;

   @NonNull
   public final ContentLoadingProgressBar progressBar;

   private FramedProgressBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout frame,
       @NonNull LabeledIconItemBinding includedBinding,
       @NonNull ContentLoadingProgressBar progressBar) {
     this.rootView = rootView;
     this.frame = frame;
     this.includedBinding = includedBinding;
     this.progressBar = progressBar;
   }

   @Override
   @NonNull
   public FrameLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static FramedProgressBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Attach is false so that bind receives the layout's own root; a true attachToParent requires
     // a non-null parent.
     View root = inflater.inflate(LayoutIds.framedProgress, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static FramedProgressBinding bind(@NonNull View rootView) {
     // Each lookup sets id first so the error below can name the missing view.
     int id;
     missingId: {
       id = ViewIds.frame;
       FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
       if (frame == null) {
         break missingId;
       }

       id = ViewIds.includedItem;
       View includedBinding = ViewBindings.findChildViewById(rootView, id);
       if (includedBinding == null) {
         break missingId;
       }
       // LabeledIconItemBinding.bind casts the included view to ConstraintLayout and looks up its
       // title, icon and subtitle. A view missing inside the include therefore surfaces as that
       // method's exception, which names the id not found there.
       LabeledIconItemBinding binding_includedBinding = LabeledIconItemBinding.bind(includedBinding);

       id = ViewIds.progressBar;
       ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
       if (progressBar == null) {
         break missingId;
       }

       return new FramedProgressBinding((FrameLayout) rootView, frame, binding_includedBinding,
           progressBar);
     }
     // Names the first of frame, includedItem and progressBar that was not found, in that order.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
