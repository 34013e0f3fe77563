/*
 * Hosts the followed-store section of the my-list screen. Construction inflates
 * element_mylist_store_followed into this view and binds its llMyListStoreFollowed container.
 * setupView keeps the given response object in mObj.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talterio.android.hktvlib.bg.objects.occ.GetStoreFollowedFullListReponseObject;
import com.talterio.android.hktvmall.R;

public class MyListFollowedView extends LinearLayout {

    ///
    /// Constructors
    ///

    public MyListFollowedView(Context context) {
        super(context);
        initView();
    }

    public MyListFollowedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MyListFollowedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public MyListFollowedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Common view binders
     */
    @BindView(R.id.llMyListStoreFollowed)
    LinearLayout llFollowed;

    /**
     * Data binders
     */
    GetStoreFollowedFullListReponseObject mObj;

    /**
     * Supportive variables
     */

    private int MAX_DISPLAY_STORE = 3;

    /**
     * Member variables
     */

    private LayoutInflater mInflater;

    ///
    /// Init
    ///

    public void initView() {
        // Inflating with attachToRoot true makes the layout a child of this view, so ButterKnife
        // finds llMyListStoreFollowed under root. Every constructor calls this once.
        mInflater = LayoutInflater.from(getContext());
        final View root = mInflater.inflate(R.layout.element_mylist_store_followed, this, true);
        ButterKnife.bind(this, root);
    }

    public void setupView(GetStoreFollowedFullListReponseObject obj) {
        // Replaces any earlier object; this call does not change the view itself.
        mObj = obj;
    }

    public void initCell() {



    }
}
