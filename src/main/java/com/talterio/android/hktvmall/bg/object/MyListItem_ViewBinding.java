/*
 * Butter Knife binding that finds the card's four image views, title and edit icon in the given
 * root view and assigns them to a MyListItem. It also resolves the default background colour from
 * resources. unbind clears the view references and can run only once.
 */
package com.talterio.android.hktvmall.bg.object;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;

import androidx.core.content.ContextCompat;

public class MyListItem_ViewBinding implements Unbinder {

    private MyListItem target;

    public MyListItem_ViewBinding(MyListItem target, View view) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, and the exception
        // message names the field.
        target.iv1a = Utils.findRequiredViewAsType(view, R.id.ivMyListItem1a, "field 'iv1a'", SimpleDraweeView.class);
        target.iv1b = Utils.findRequiredViewAsType(view, R.id.ivMyListItem1b, "field 'iv1b'", SimpleDraweeView.class);
        target.iv2a = Utils.findRequiredViewAsType(view, R.id.ivMyListItem2a, "field 'iv2a'", SimpleDraweeView.class);
        target.iv2b = Utils.findRequiredViewAsType(view, R.id.ivMyListItem2b, "field 'iv2b'", SimpleDraweeView.class);
        target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvMyListItemTitle, "field 'tvTitle'", TextView.class);
        target.ivEdit = Utils.findRequiredViewAsType(view, R.id.ivMyListItemEdit, "field 'ivEdit'", ImageView.class);
        target.ivDefaultBackgroundColor = ContextCompat.getColor(view.getContext(), R.color.shared_list_mylist_img_default_bg);
    }

    @Override
    public void unbind() {
        MyListItem target = this.target;
        // A second unbind throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view references are cleared, and the colour int keeps its value.
        target.iv1a = null;
        target.iv1b = null;
        target.iv2a = null;
        target.iv2b = null;
        target.tvTitle = null;
        target.ivEdit = null;
    }
}
