/*
 * Shows a custom list opened from a share link. It loads the list through mGetShareListAPI, hides
 * the editing controls and shows only the shared-list bottom bar with add-to-cart and
 * save-to-my-list actions. The removal, sort, filter, paging and per-item add-to-cart hooks of
 * MyListDetailFragment are empty overrides, so those base-class actions do nothing here. Saving
 * needs a logged-in, non-guest account; otherwise a LoginFragment opens in the logon container and
 * the same save runs after login.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListDetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListDetailFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

/*
Custom List (share link)
*/
public class ShareLinkMyListDetailFragment extends MyListDetailFragment {
    @Override
    public void fetchData() {
        getCustomListProductsParser.clear(bundle);
        setProgressBar(true);
        // Loads the whole shared list by listID through the shared-list API instead of
        // getCustomListProductsCaller, so no page, sort or filter codes are sent.
        mGetShareListAPI.get(listID);
    }

    @Override
    public void showNoProductViewAction() {
        // The empty state hides the scan image and uses the "other" wording for the message and
        // button.
        ivEmptyScan.setVisibility(View.GONE);
        tvEmptyBtnText.setText(getSafeString(R.string.shared_list_mylist_detail_empty_text_other));
        empty.setText(getSafeString(R.string.shared_list_mylist_detail_empty_other));
    }

    /**
     * The empty hooks from here down leave the base class's add-to-cart, removal, paging, sort and
     * filter callbacks without effect in this view.
     */
    @Override
    public void addCartCallBackAction(OCCProduct product) {
    }

    @Override
    public void scrollRemoveOnClickAction(ArrayList<String> removeList) {
    }

    @Override
    public void scrollAction() {}

    @Override
    public void setupListDetailUI() {
        //Shared List view
        setupSharedListButton(SHARELISTBTNMODE.shareListMode);
        // Every editing bar is hidden and only rlSharedListBottom is made visible, so the two
        // shared-list actions are the only list-level controls.
        tvCannotAddProduct.setVisibility(View.GONE);
        llScrollCopy.setVisibility(View.GONE);
        rlSortFilter.setVisibility(View.GONE);
        rlScrollBar.setVisibility(View.GONE);
        rlMyListDetailAddCart.setVisibility(View.GONE);
        rlSharedListBottom.setVisibility(View.VISIBLE);
        overlayBackButton.setVisibility(View.GONE);
    }

    @Override
    public void getDataCalled() {}

    @Override
    public void filterOnClickAction() {}

    @Override
    public void sortOnClickAction() {}

    @Override
    public void removeItemAction(ArrayList<String> mRemoveList, String removedProductId, String category) {}

    @Override
    public void myListDetailAdapterSetData(List<OCCProduct> products) {
        // The third flag is false here, while ShareMyListDetailFragment passes true for its
        // editable list.
        myListDetailAdapter.setData(products, mCalled, false);
    }

    @Override
    public void resetMyListDetailAdaperData() {
        myListDetailAdapter.setData(null, false, false);
    }

    @Override
    public void removeProductAddedToCart() {}

    @Override
    public void setSelectedListEqualRemoveList(ArrayList<String> mRemoveList) {}

    /**
     * savedInstanceState and listId are ignored; the button mode is always forced to
     * shareListMode, the same mode setupSharedListButton receives.
     */
    @Override
    public void getPageModeAndSerializable(Bundle savedInstanceState, String listId) {
        //Share List Mode
        currentShareListBtnMode = SHARELISTBTNMODE.shareListMode;
    }

    @Override
    public int getTotalNumberOfItem() {
        // Always reports zero items instead of a parser total.
        return 0;
    }

    @Override
    public void sharedListAddCartOnClickAction() {
        // A blocking HUD with an empty message is shown before the cart-status check starts.
        ProgressHUD.show(getActivity(), "", false, false, null);
        mCheckCartStatusCaller.fetch();
    }

    @Override
    public void sharedListAddListOnClickAction() {
        // add share list to MyList
        if (HKTVLib.isLoggedIn() && !TokenUtils.getInstance().getOCCTokenPackage().isGuestAccount()) {
            // This branch runs only for a logged-in, non-guest account; an empty listID skips the
            // save without showing the progress bar.
            if (!TextUtils.isEmpty(listID)) {
                setProgressBar(true);
                mSaveSharedListCaller.fetch(listID, null);
            }
        } else {
            // Open Login in Fragement
            LoginFragment loginFragment = new LoginFragment();
            loginFragment.setMode(12);
            // The listener decides what happens after the login screen closes.
            loginFragment.setListener(new LoginFragment.Listener() {
                @Override
                public void onLoggedIn() {
                    // Pops the logon container first, then repeats the same save request the
                    // logged-in branch makes.
                    FragmentUtils.backPressed(getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);

                    if (!TextUtils.isEmpty(listID)) {
                        setProgressBar(true);
                        mSaveSharedListCaller.fetch(listID, null);
                    }
                }

                @Override
                public void onExit() {}

                @Override
                public void onCancel() {
                    // Cancelling only closes the login screen; nothing is saved, and onExit does
                    // nothing.
                    FragmentUtils.backPressed(getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
                }
            });
            // Pushes the login screen into the logon container with slide-in and slide-out
            // animations from the bottom.
            FragmentUtils.transaction(getActivity().getFragmentManager(),
                    ContainerUtils.S_LOGON_CONTAINER,
                    ContainerUtils.S_LOGON_CONTAINER_RESID,
                    loginFragment,
                    true,
                    true,
                    R.anim.slide_in_from_bottom,
                    R.anim.slide_out_to_bottom);
        }
    }

    /**
     * These event hooks are empty, so this view sends none of these events.
     */
    public void pingSwipRemoveGA(String categoryId, String productId) {}

    public void pingScrollRemoveOnClickGA() {}

    public void pingAddCartGA() {}

    public void pingAddCartOnClickGA() {}
}
