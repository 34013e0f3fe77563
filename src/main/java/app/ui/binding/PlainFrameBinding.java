/*
 * Binds a layout that is a single FrameLayout with no children looked up. inflate builds it from
 * LayoutIds.plainFrame, and bind only casts the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.LayoutIds;

public final class PlainFrameBinding implements ViewBinding {
   @NonNull
   private final FrameLayout rootView;

   /**
    * Same object as rootView, exposed under a second name.
    */
   @NonNull
   public final FrameLayout frame;

   private PlainFrameBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout frame) {
     this.rootView = rootView;
     this.frame = frame;
   }

   @Override
   @NonNull
   public FrameLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static PlainFrameBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     View root = inflater.inflate(LayoutIds.plainFrame, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static PlainFrameBinding bind(@NonNull View rootView) {
     // Casting null succeeds in Java, so without this check bind would build an instance whose
     // fields are null. It rejects null up front, using the parameter name as the message.
     if (rootView == null) {
       throw new NullPointerException("rootView");
     }

     FrameLayout frame = (FrameLayout) rootView;

     return new PlainFrameBinding((FrameLayout) rootView, frame);
   }
}
