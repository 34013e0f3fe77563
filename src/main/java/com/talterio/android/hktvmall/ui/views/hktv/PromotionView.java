/*
 * Shows a promotion's in-cart products in two lists that both get their data from setData: a
 * horizontal list for viewing and a vertical list for editing. Only one list is visible at a time.
 * setEditMode keeps the label text and both lists' visibility in step with mEditMode. The edit
 * adapter, the edit label and the option icon forward every user action to the single Listener,
 * and each forward is skipped while no listener is set.
 */
package com.talterio.android.hktvmall.ui.views.hktv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.objects.OCCPromoProductsInCart;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.PromoProductInCartAdapter;
import com.talterio.android.hktvmall.ui.adapters.PromoProductInCartEditAdapter;

import it.sephiroth.android.library.widget.HListView;

/**
 * The mix-and-match promotion header of a promotion search: the promotion's products in the cart
 * as a row of cells, an edit button that switches to a grid where each tap removes one unit, and an
 * options button.
 */
public class PromotionView extends LinearLayout {

    /**
     * Horizontal product list, shown while not in edit mode.
     */
    private final HListView mProductListView;
    /**
     * Editable list, shown only in edit mode; it takes the product list's place.
     */
    private final ListView mEditListView;
    private final TextView mEditTextView;
    private final PromoProductInCartAdapter mAdapter;
    private final PromoProductInCartEditAdapter mEditAdapter;
    /**
     * False after construction; only setEditMode changes it, and the edit label's click handler is
     * the only caller.
     */
    private boolean mEditMode;
    private Listener mListener;

    public PromotionView(Context context) {
        this(context, null);
    }

    public PromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_promotion, this, true);
        mProductListView = findViewById(R.id.hlvPromoProducts);
        mEditListView = findViewById(R.id.lvPromoEditProducts);
        mEditTextView = findViewById(R.id.tvPromoEdit);

        mAdapter = new PromoProductInCartAdapter(context);
        mProductListView.setAdapter(mAdapter);
        mEditAdapter = new PromoProductInCartEditAdapter(context);
        // The edit adapter reports the tapped product's code and count, and the view passes them
        // on unchanged, so the removal itself happens in the listener.
        mEditAdapter.setListener(new PromoProductInCartEditAdapter.Listener() {
            @Override
            public void onRemoveClick(String code, int count) {
                if (mListener != null) {
                    mListener.onRemoveProduct(code, count);
                }
            }
        });
        mEditListView.setAdapter(mEditAdapter);

        mEditTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode flips before the listener check, so the views switch even when no
                // listener is set. The callback that follows therefore sees the new mode: true
                // means edit mode was just entered.
                setEditMode(!mEditMode);
                if (mListener == null) {
                    return;
                }
                // Leaving edit mode confirms the removals, so the caller reloads the cart.
                if (mEditMode) {
                    mListener.onEditClick();
                } else {
                    mListener.onRequestUpdate();
                }
            }
        });
        findViewById(R.id.ivPromoOption).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onOptionClick();
                }
            }
        });
    }

    /**
     * In edit mode the label reads the "complete" string and the edit list replaces the product
     * row. Outside edit mode it is the other way round.
     */
    private void setEditMode(boolean editMode) {
        mEditMode = editMode;
        mEditTextView.setText(editMode ? R.string.element_promotion_view_complete : R.string.element_promotion_view_edit);
        mEditListView.setVisibility(editMode ? View.VISIBLE : View.GONE);
        mProductListView.setVisibility(editMode ? View.GONE : View.VISIBLE);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Both adapters get the same object and are each refreshed, so the hidden list is already
     * current when the mode flips.
     */
    public void setData(OCCPromoProductsInCart data) {
        mAdapter.setData(data);
        mAdapter.notifyDataSetChanged();
        mEditAdapter.setData(data);
        mEditAdapter.notifyDataSetChanged();
    }

    public interface Listener {
        void onEditClick();

        void onOptionClick();

        /** index: the units of productCode left in the cart after the removal. */
        void onRemoveProduct(String productCode, int index);

        void onRequestUpdate();
    }
}
