/*
 * Binds a fragment's view fields to views looked up by id under a root view, and clears them again
 * on unbind. The constructor lets the parent binding fill its own fields first, then sets the
 * store header, keyword, tag list and customer chat views. unbind nulls these fields and then
 * hands over to the parent, and it may run only once per binding.
 */
package com.talterio.android.hktvmall.ui.fragments.webview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.EllipsizingTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.ShopRateView;

public class ShopInShopWebViewFragment_ViewBinding extends HKTVBaseWebViewFragment_ViewBinding {
    /**
     * Kept so unbind can reach the fragment, and set to null there to mark the binding as cleared.
     */
    private ShopInShopWebViewFragment target;

    public ShopInShopWebViewFragment_ViewBinding(ShopInShopWebViewFragment target, View view) {
        super(target, view);
        this.target = target;

        // Each lookup fails with an exception naming the quoted field if the id is absent from
        // view or has another type.
        target.llStoreHeader = Utils.findRequiredViewAsType(view, R.id.llStoreHeader, "field 'llStoreHeader'", LinearLayout.class);
        target.ivHeaderLogo = Utils.findRequiredViewAsType(view, R.id.ivHeaderLogo, "field 'ivHeaderLogo'", ImageView.class);
        target.tvHeaderStoreName = Utils.findRequiredViewAsType(view, R.id.tvHeaderStoreName, "field 'tvHeaderStoreName'", EllipsizingTextView.class);
        target.srvHeaderStore = Utils.findRequiredViewAsType(view, R.id.srvHeaderStore, "field 'srvHeaderStore'", ShopRateView.class);
        target.llHeaderStore = Utils.findRequiredViewAsType(view, R.id.llHeaderStore, "field 'llHeaderStore'", LinearLayout.class);
        target.llKeyword = Utils.findRequiredViewAsType(view, R.id.llKeyword, "field 'llKeyword'", LinearLayout.class);
        target.rvStoreTags = Utils.findRequiredViewAsType(view, R.id.rvStoreTags, "field 'rvStoreTags'", RecyclerView.class);
        // The field name carries an m prefix that the id llCustomerChat lacks.
        target.mllCustomerChat = Utils.findRequiredViewAsType(view, R.id.llCustomerChat, "field 'mllCustomerChat'", LinearLayout.class);
        target.mImgCustomerChat = Utils.findRequiredViewAsType(view, R.id.imgCustomerChat, "field 'mImgCustomerChat'", ImageView.class);
    }

    @Override
    public void unbind() {
        ShopInShopWebViewFragment target = this.target;
        // A second unbind call ends here instead of silently nulling again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llStoreHeader = null;
        target.ivHeaderLogo = null;
        target.tvHeaderStoreName = null;
        target.srvHeaderStore = null;
        target.llHeaderStore = null;
        target.llKeyword = null;
        target.rvStoreTags = null;
        target.mllCustomerChat = null;
        target.mImgCustomerChat = null;

        // Runs last so the parent clears its inherited fields after this class's own fields.
        super.unbind();
    }
}
