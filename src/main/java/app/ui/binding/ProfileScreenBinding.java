/*
 * Binds the profile screen: a title bar, three items of one type, a switch row, two columns, a
 * divider, a loading bar and a text view. inflate builds the tree from LayoutIds.profileScreen and
 * passes it to bind. bind resolves all ten children in declaration order and wraps each included
 * layout in its own binding. A single missing child makes bind throw, so callers of a returned
 * instance can rely on every field being set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import resources.ViewIds;

public final class ProfileScreenBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final TitleBarBinding headerBinding;

   /**
    * item1Binding to item3Binding share the type ItemImageTextBinding and come from
    * ViewIds.firstItem, secondItem and thirdItem respectively.
    */
   @NonNull
   public final ItemImageTextBinding item1Binding;

   @NonNull
   public final ItemImageTextBinding item2Binding;

   @NonNull
   public final ItemImageTextBinding item3Binding;

   /**
    * A SwitchRowBinding bound from the view with id ViewIds.switchRow.
    */
   @NonNull
   public final SwitchRowBinding footerBinding;

   @NonNull
   public final LinearLayout leftColumn;

   @NonNull
   public final LinearLayout rightColumn;

   @NonNull
   public final View divider;

   /**
    * Uses ViewIds.progressBar, the same id that FramedProgressBinding and ProgressFrameBinding
    * look up; here it is typed as ContentLoadingProgressBar.
    */
   @NonNull
   public final ContentLoadingProgressBar progressBar;

   /**
    * Found under ViewIds.messageText.
    */
   @NonNull
   public final AppCompatTextView tvGroupInfoNotification;

   private ProfileScreenBinding(@NonNull ConstraintLayout rootView,
       @NonNull TitleBarBinding headerBinding, @NonNull ItemImageTextBinding item1Binding,
       @NonNull ItemImageTextBinding item2Binding, @NonNull ItemImageTextBinding item3Binding,
       @NonNull SwitchRowBinding footerBinding, @NonNull LinearLayout leftColumn,
       @NonNull LinearLayout rightColumn, @NonNull View divider,
       @NonNull ContentLoadingProgressBar progressBar, @NonNull AppCompatTextView tvGroupInfoNotification) {
     this.rootView = rootView;
     this.headerBinding = headerBinding;
     this.item1Binding = item1Binding;
     this.item2Binding = item2Binding;
     this.item3Binding = item3Binding;
     this.footerBinding = footerBinding;
     this.leftColumn = leftColumn;
     this.rightColumn = rightColumn;
     this.divider = divider;
     this.progressBar = progressBar;
     this.tvGroupInfoNotification = tvGroupInfoNotification;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ProfileScreenBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Attach is false so that bind gets the layout's own root; a true attachToParent requires a
     // non-null parent.
     View root = inflater.inflate(LayoutIds.profileScreen, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ProfileScreenBinding bind(@NonNull View rootView) {
     // Each lookup sets id first so the error below can name the missing view.
     int id;
     // The order runs header, the three items, switchRow, the two columns, profileDivider,
     // progressBar and finally messageText, and it decides which missing id is reported.
     missingId: {
       id = ViewIds.header;
       View headerBinding = ViewBindings.findChildViewById(rootView, id);
       if (headerBinding == null) {
         break missingId;
       }
       // The header view is passed to TitleBarBinding.bind, the same binding type that
       // DetailScreenBinding3 uses for its extraCard view.
       TitleBarBinding binding_headerBinding = TitleBarBinding.bind(headerBinding);

       id = ViewIds.firstItem;
       View item1Binding = ViewBindings.findChildViewById(rootView, id);
       if (item1Binding == null) {
         break missingId;
       }
       // Each item view gets its own ItemImageTextBinding.bind call, so the three fields share a
       // type but hold separate instances.
       ItemImageTextBinding binding_item1Binding = ItemImageTextBinding.bind(item1Binding);

       id = ViewIds.secondItem;
       View item2Binding = ViewBindings.findChildViewById(rootView, id);
       if (item2Binding == null) {
         break missingId;
       }
       ItemImageTextBinding binding_item2Binding = ItemImageTextBinding.bind(item2Binding);

       id = ViewIds.thirdItem;
       View item3Binding = ViewBindings.findChildViewById(rootView, id);
       if (item3Binding == null) {
         break missingId;
       }
       ItemImageTextBinding binding_item3Binding = ItemImageTextBinding.bind(item3Binding);

       id = ViewIds.switchRow;
       View footerBinding = ViewBindings.findChildViewById(rootView, id);
       if (footerBinding == null) {
         break missingId;
       }
       SwitchRowBinding binding_footerBinding = SwitchRowBinding.bind(footerBinding);

       id = ViewIds.leftColumn;
       LinearLayout leftColumn = ViewBindings.findChildViewById(rootView, id);
       if (leftColumn == null) {
         break missingId;
       }

       id = ViewIds.rightColumn;
       LinearLayout rightColumn = ViewBindings.findChildViewById(rootView, id);
       if (rightColumn == null) {
         break missingId;
       }

       id = ViewIds.profileDivider;
       View divider = ViewBindings.findChildViewById(rootView, id);
       if (divider == null) {
         break missingId;
       }

       id = ViewIds.progressBar;
       ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
       if (progressBar == null) {
         break missingId;
       }

       id = ViewIds.messageText;
       AppCompatTextView tvGroupInfoNotification = ViewBindings.findChildViewById(rootView, id);
       if (tvGroupInfoNotification == null) {
         break missingId;
       }

       // The cast requires a ConstraintLayout root, or it throws ClassCastException after all ten
       // lookups have passed.
       return new ProfileScreenBinding((ConstraintLayout) rootView, binding_headerBinding,
           binding_item1Binding, binding_item2Binding, binding_item3Binding, binding_footerBinding,
           leftColumn, rightColumn, divider, progressBar, tvGroupInfoNotification);
     }
     // For example, if secondItem is missing, the message names it, and the binding already made
     // for firstItem is discarded along with the rest.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
