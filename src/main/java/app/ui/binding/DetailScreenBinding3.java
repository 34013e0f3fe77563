/*
 * Holds direct references to the views of the detail screen, so callers reach them without doing
 * their own id lookups. inflate builds the view tree from LayoutIds.detailScreen and hands its top
 * view to bind. bind looks up each required child in a fixed order and passes included sub-layouts
 * to their own binding classes. It then either builds the instance or throws, naming the first
 * absent id. Every field is final and set once in the private constructor, so an instance always
 * reflects the tree it was bound from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import resources.ViewIds;

public final class DetailScreenBinding3 implements ViewBinding {
   /**
    * Top view of the bound tree, returned by getRoot; contentLayout refers to this same object.
    */
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final ImageLabelBinding headerBinding;

   /**
    * Not looked up by id: bind casts the root view to ConstraintLayout and stores it here, so this
    * field and getRoot() give the same view.
    */
   @NonNull
   public final ConstraintLayout contentLayout;

   @NonNull
   public final FrameLayout bodyFrame;

   @NonNull
   public final View divider;

   @NonNull
   public final ImageLabelBinding sectionBinding;

   @NonNull
   public final LinearLayout tabRow;

   @NonNull
   public final ImageLabelBinding summaryBinding;

   @NonNull
   public final ImageLabelBinding footerBinding;

   /**
    * Unlike the four ImageLabelBinding fields, this is a TitleBarBinding, bound from the view with
    * id ViewIds.extraCard.
    */
   @NonNull
   public final TitleBarBinding extraBinding;

   private DetailScreenBinding3(@NonNull ConstraintLayout rootView,
       @NonNull ImageLabelBinding headerBinding, @NonNull ConstraintLayout contentLayout,
       @NonNull FrameLayout bodyFrame, @NonNull View divider,
       @NonNull ImageLabelBinding sectionBinding, @NonNull LinearLayout tabRow,
       @NonNull ImageLabelBinding summaryBinding, @NonNull ImageLabelBinding footerBinding,
       @NonNull TitleBarBinding extraBinding) {
     this.rootView = rootView;
     this.headerBinding = headerBinding;
     this.contentLayout = contentLayout;
     this.bodyFrame = bodyFrame;
     this.divider = divider;
     this.sectionBinding = sectionBinding;
     this.tabRow = tabRow;
     this.summaryBinding = summaryBinding;
     this.footerBinding = footerBinding;
     this.extraBinding = extraBinding;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static DetailScreenBinding3 inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Inflating with attach set to false makes the call return the layout's own top view rather
     // than parent, so bind gets the right root; attaching is then done by hand. With
     // attachToParent true, parent must be non-null, or addView is called on null and throws
     // NullPointerException.
     View root = inflater.inflate(LayoutIds.detailScreen, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static DetailScreenBinding3 bind(@NonNull View rootView) {
     // Each lookup sets id first so the error below can name the missing view.
     int id;
     // Any missing view breaks out of this labeled block straight to the throw after it. The
     // return at the block's end is the only normal exit, so a failure never yields a partly built
     // binding.
     missingId: {
       id = ViewIds.headerItem;
       View headerBinding = ViewBindings.findChildViewById(rootView, id);
       if (headerBinding == null) {
         break missingId;
       }
       // The found view is passed to ImageLabelBinding.bind and the resulting binding is kept, not
       // the raw view; the sectionItem, summaryItem and footerItem lookups below do the same.
       ImageLabelBinding binding_headerBinding = ImageLabelBinding.bind(headerBinding);

       // The cast runs after the headerItem lookup, so a missing header is reported before a root
       // of the wrong type fails here with ClassCastException.
       ConstraintLayout contentLayout = (ConstraintLayout) rootView;

       id = ViewIds.bodyFrame;
       FrameLayout bodyFrame = ViewBindings.findChildViewById(rootView, id);
       if (bodyFrame == null) {
         break missingId;
       }

       id = ViewIds.divider;
       View divider = ViewBindings.findChildViewById(rootView, id);
       if (divider == null) {
         break missingId;
       }

       id = ViewIds.sectionItem;
       View sectionBinding = ViewBindings.findChildViewById(rootView, id);
       if (sectionBinding == null) {
         break missingId;
       }
       ImageLabelBinding binding_sectionBinding = ImageLabelBinding.bind(sectionBinding);

       id = ViewIds.tabRow;
       LinearLayout tabRow = ViewBindings.findChildViewById(rootView, id);
       if (tabRow == null) {
         break missingId;
       }

       id = ViewIds.summaryItem;
       View summaryBinding = ViewBindings.findChildViewById(rootView, id);
       if (summaryBinding == null) {
         break missingId;
       }
       ImageLabelBinding binding_summaryBinding = ImageLabelBinding.bind(summaryBinding);

       id = ViewIds.footerItem;
       View footerBinding = ViewBindings.findChildViewById(rootView, id);
       if (footerBinding == null) {
         break missingId;
       }
       ImageLabelBinding binding_footerBinding = ImageLabelBinding.bind(footerBinding);

       id = ViewIds.extraCard;
       View extraBinding = ViewBindings.findChildViewById(rootView, id);
       if (extraBinding == null) {
         break missingId;
       }
       TitleBarBinding binding_extraBinding = TitleBarBinding.bind(extraBinding);

       return new DetailScreenBinding3((ConstraintLayout) rootView, binding_headerBinding,
           contentLayout, bodyFrame, divider, binding_sectionBinding, tabRow, binding_summaryBinding,
           binding_footerBinding, binding_extraBinding);
     }
     // Resolves the last id assigned before the break, so only the first missing view in lookup
     // order is named. For example, if bodyFrame and divider are both absent, the message names
     // bodyFrame alone. getResourceName yields a name in package:type/entry form.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
