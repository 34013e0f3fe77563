/*
 * Turns a list of reviewable products into a pager with one review fragment per page. setData
 * keeps only the online products that have no review id yet. If every product was already
 * reviewed, or every product is offline, it tells the listener. Each page's fragment reports back
 * through callbacks, which store three things: the submitted review keyed by review id, the unsent
 * draft keyed by variant code, and the guideline text keyed by variant code. getItem reads these
 * maps when it rebuilds a page, so a recreated fragment gets its state back. The listener must be
 * set before setData, or the all-reviewed and all-offline calls are lost. Order id, PDP flag and
 * header images should be set before pages are built.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import androidx.legacy.app.FragmentPagerAdapter;

import com.talterio.android.hktvlib.bg.objects.community.AddReviewSubmit;
import com.talterio.android.hktvlib.bg.objects.community.AddReviewSubmitReturn;
import com.talterio.android.hktvlib.bg.objects.community.RatingContent;
import com.talterio.android.hktvlib.bg.objects.community.ReviewableProduct;
import com.talterio.android.hktvlib.bg.objects.recommendations.KOCHeaderImageData;
import com.talterio.android.hktvmall.ui.fragments.reviewRevamp.BulkWriteReviewRevampCellFragment;
import com.talterio.android.hktvmall.ui.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class BulkWriteReviewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Callbacks from the adapter and its page fragments to the host. The first two are fired only
     * from removeUnwantedReview. The rest pass on fragment events unchanged, and each is skipped
     * when no listener is set.
     */
    public interface Listener {
        /**
         * when all online products have been reviewed
         * */
        void allOnlineProductReviewed();

        /**
         * when every product is offline
         * */
        void singleProductOffline();

        /**
         * to next page
         * */
        void selectNextPost();

        void shareProductOnClick(ReviewableProduct.ReviewProduct reviewProduct, String productName, String variantProductCode);
        void uploadImageOnClick(BulkWriteReviewRevampCellFragment fragment, Boolean mustUpload);
        void pingGAHyperLinkOnClick(String screenName, String titleName, String actionName, String labelName);
        void pingGASubmitOnClick(String screenName, String titleName, String brand, String price, String youtube);
    }

    Listener mListener;
    List<ReviewableProduct.ReviewProduct> mReviewProductList;
    /**
     * Submitted reviews keyed by the id the server returned. getItem looks them up by the
     * product's review id, so a reviewed page shows its result instead of an empty form.
     */
    HashMap<String, AddReviewSubmitReturn> reviewedHashMap = new HashMap<>();
    /**
     * Unsent review drafts keyed by variant product code. The map is filled when a page fragment
     * is torn down and read back when getItem recreates it.
     */
    HashMap<String, AddReviewSubmit> destoryProductList;
    String mOrderID;
    /**
     * Guideline text keyed by variant product code. It is saved and restored together with the
     * drafts in the map above.
     */
    private HashMap<String, String> guidelineHashmap;
    RatingContent mRatingContent;
    ArrayList<KOCHeaderImageData> mHeaderImageList;
    /**
     * This is a Boolean object, so it stays null until setFromPDP is called, and it is passed to
     * each fragment as it is.
     */
    Boolean isFromPDP;

    public BulkWriteReviewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero pages.
        return (mReviewProductList != null && !mReviewProductList.isEmpty()) ? (mReviewProductList.size()) : (0);
    }

    @Override
    public Fragment getItem(int position) {
        if (mReviewProductList != null && !mReviewProductList.isEmpty()) {

            ReviewableProduct.ReviewProduct currentReviewProduct = mReviewProductList.get(position);
            if(currentReviewProduct != null) {
                final BulkWriteReviewRevampCellFragment fragment = new BulkWriteReviewRevampCellFragment();

                String currentReviewID = currentReviewProduct.getReviewId();
                // A product with no review id yet gets an editable form. A product that already
                // has one is shown read-only.
                boolean isEditable = StringUtils.isNullOrEmpty(currentReviewID);

                if(reviewedHashMap!=null && !reviewedHashMap.isEmpty()) {
                    // The lookup uses the review id, which is null for unreviewed products. In
                    // that case the lookup finds nothing and no submit result is attached.
                    AddReviewSubmitReturn savedReview = reviewedHashMap.get(currentReviewID);
                    if(savedReview!=null)
                        fragment.setSubmitReturn(savedReview);
                }
                if(destoryProductList!=null && !destoryProductList.isEmpty()) {
                    // Drafts are keyed by variant code, not review id, because an unsaved review
                    // has no id yet.
                    AddReviewSubmit savedRestoreSubmit = destoryProductList.get(currentReviewProduct.getVariantProductCode());
                    if(savedRestoreSubmit!=null)
                        fragment.setRestoreAddReviewSubmit(savedRestoreSubmit);
                }

                if(guidelineHashmap!=null && !guidelineHashmap.isEmpty()) {
                    String savedGuideline = guidelineHashmap.get(currentReviewProduct.getVariantProductCode());
                    if(savedGuideline!=null)
                        fragment.setGuideline(savedGuideline);
                }

                fragment.setEditable(isEditable);
                fragment.setReviewProduct(currentReviewProduct);
                fragment.setOrderId(mOrderID);
                fragment.setRatingContent(mRatingContent);
                fragment.setFromPDP(isFromPDP);

                // Uses the first header entry whose variant code equals the product's, ignoring
                // case. Each entry needs a non-null variant code, because equalsIgnoreCase is
                // called on it.
                if(mHeaderImageList!=null && !mHeaderImageList.isEmpty()){
                    for(KOCHeaderImageData headerImageObj : mHeaderImageList){
                        if(headerImageObj.getVariantProductCode().equalsIgnoreCase(currentReviewProduct.getVariantProductCode())){
                            fragment.setHeaderBannerDataObj(headerImageObj.url, headerImageObj.clickThroughUrl);
                            break;
                        }
                    }
                }

                fragment.setListener(new BulkWriteReviewRevampCellFragment.Listener() {
                    @Override
                    public void onDestoryFragment(AddReviewSubmit addReviewSubmit, String variantCode, String guideLineTemp) {
                        if(destoryProductList==null) {
                            destoryProductList = new HashMap<>();
                        }
                        if(addReviewSubmit!=null && !StringUtils.isNullOrEmpty(variantCode))
                            destoryProductList.put(variantCode, addReviewSubmit);
                        if(guidelineHashmap==null)
                            guidelineHashmap = new HashMap<String, String>();
                        if(guideLineTemp!=null)
                            guidelineHashmap.put(variantCode, guideLineTemp);
                    }

                    @Override
                    public void imageUploadOnClick(BulkWriteReviewRevampCellFragment mFragment, Boolean mustUpload) {
                        if(mListener!=null)
                            mListener.uploadImageOnClick(mFragment, mustUpload);

                    }

                    @Override
                    public void starOnClick(int star){

                    }

                    @Override
                    public void selectNextPost() {
                        if(mListener!=null)
                            mListener.selectNextPost();
                    }

                    @Override
                    public void shareProductOnClick(ReviewableProduct.ReviewProduct reviewProduct, String productName, String variantProductCode) {
                        if(mListener!=null)
                            mListener.shareProductOnClick(reviewProduct, productName, variantProductCode);
                    }

                    @Override
                    public void reviewSuccess(AddReviewSubmitReturn addReviewSubmitReturn) {
                        if(addReviewSubmitReturn!=null) {
                            if (reviewedHashMap == null) {
                                reviewedHashMap = new HashMap<>();
                            }
                            String pk = addReviewSubmitReturn.getId();
                            if (!StringUtils.isNullOrEmpty(pk)) {
                                currentReviewProduct.setReviewId(pk);
                                reviewedHashMap.put(pk, addReviewSubmitReturn);
                            }
                        }
                    }

                    @Override
                    public void pingGAHyperlinkOnClick(String title, String productName, String productCode, String reviewPrompt) {
                        if(mListener!=null)
                            mListener.pingGAHyperLinkOnClick(title, productName, productCode, reviewPrompt);
                    }

                    @Override
                    public void pingGASubmitOnClick(String title, String productName, String category, String pdpReviewPrompt, String reviewPrompt) {
                        if(mListener!=null)
                            mListener.pingGASubmitOnClick(title, productName, category, pdpReviewPrompt, reviewPrompt);
                    }
                });

                return fragment;
            }
        }
        // Returns null when the list is empty or the entry at this position is null.
        return null;
    }

    /**
     * Rebuilds the list with only non-null, online, unreviewed products. Example: A is online and
     * unreviewed, B is reviewed, C is offline; the result is [A] and no callback fires. With only
     * B and C, the list is empty, allOffline is false and allReviewed is true, so
     * allOnlineProductReviewed fires. With only C, singleProductOffline fires. The else-if order
     * matters here, because allReviewed also stays true when everything is offline.
     */
    public void removeUnwantedReview() {
        List<ReviewableProduct.ReviewProduct> mNewProductList = new LinkedList<>();

        if(mReviewProductList!=null && !mReviewProductList.isEmpty()) {
            boolean allOffline = true, allReviewed = true;
            for(int count=0;count<mReviewProductList.size();count++) {
                ReviewableProduct.ReviewProduct reviewItem = mReviewProductList.get(count);
                if(reviewItem!=null) {
                    // keep only online products that have not been reviewed yet
                    if(StringUtils.isNullOrEmpty(reviewItem.getReviewId()) && !reviewItem.getProductOffline()) {
                        mNewProductList.add(mReviewProductList.get(count));
                        allReviewed=false;
                    }
                    if(!reviewItem.getProductOffline())
                        allOffline=false;
                }
            }

            if(!allOffline && allReviewed) {
                if(mListener!=null)
                    mListener.allOnlineProductReviewed();
            } else if(allOffline) {
                if(mListener!=null)
                    mListener.singleProductOffline();
            }
        }

        // This runs even when the old list was null or empty, so the field always ends up as a
        // new, possibly empty, list.
        mReviewProductList = mNewProductList;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setFromPDP(Boolean isFromPDP) {
        this.isFromPDP = isFromPDP;
    }

    /**
     * The rating content is replaced on every call. The product list is replaced, filtered and
     * refreshed only when the new list is non-empty; otherwise the old pages stay.
     */
    public void setData(ReviewableProduct mReviewableProduct, RatingContent ratingContent) {
        this.mRatingContent = ratingContent;
        if (mReviewableProduct != null){
            List<ReviewableProduct.ReviewProduct> reviewProducts = mReviewableProduct.getReviewProducts();
            if(reviewProducts!=null && !reviewProducts.isEmpty()) {
                mReviewProductList = reviewProducts;
                removeUnwantedReview();
                notifyDataSetChanged();
            }
        }
    }

    public void setOrderId(String orderNumber) {
        // A null or empty order number is ignored, and the previous id is kept.
        if(!StringUtils.isNullOrEmpty(orderNumber)) {
            mOrderID = orderNumber;
        }
    }

    public void setHeaderImageList(ArrayList<KOCHeaderImageData> headerImageList) {
        // A null or empty list is ignored, so earlier header images are not cleared.
        if(headerImageList!=null && !headerImageList.isEmpty()) {
            mHeaderImageList = headerImageList;
        }
    }
}
