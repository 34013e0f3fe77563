/*
 * Feeds a RecyclerView with at most three fixed rows built from one followed-list response: a
 * banner at position 0, the followed list at 1 and the pending-follow list at 2. setResponseObject
 * stores the response and, through setData, caches the two lists in fields with a size cap.
 * setBanner stores an optional banner, falls back to the response's own banner and then refreshes.
 * getItemViewType returns a layout id, onCreateViewHolder inflates that id into the matching
 * holder, and onBindViewHolder rebuilds each row's children from the cached fields. Actions on the
 * banner and on cells go to one optional OnItemClickListener.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.dto.occ.GetMabsBannerDto;
import com.talterio.android.hktvlib.bg.objects.occ.GetMediaFollowedFullListResponseObject;
import com.talterio.android.hktvlib.bg.objects.occ.StoreLogoList;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListStore.Object.StoreLogoPageObject;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageLoader;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MediaPendingFollowedCellView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MyListFollowedCellView;

import java.util.ArrayList;
import java.util.List;

import com.facebook.imagepipeline.image.ImageInfo;

public class MediaListAdapter extends RecyclerView.Adapter<MediaListAdapter.ViewHolder> {
    /**
     * Caps applied in setData: the followed list is cut to its first 100 entries and the pending
     * list to its first 99.
     */
    private final int MAX_NUM_FOLLOWED_LIST = 100;
    private final int MAX_NUM_PENDING_LIST = 99;
    /**
     * The logo constants multiply to 9 × 12 = 108 logos across all pages. countMaxNumPage divides
     * by the per-page value of 12.
     */
    private final int MAX_NUM_STORE_LOGO_PAGE = 9;
    private final int MAX_NUM_STORE_LOGO_EACH_PAGE = 12;
    private final int MAX_NUM_STORE_LOGO_LIST = MAX_NUM_STORE_LOGO_PAGE * MAX_NUM_STORE_LOGO_EACH_PAGE;


    /**
     * Common base type, so one adapter can return all three row holders below. It binds nothing
     * itself.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }



    /**
     * Holder for row 0. ButterKnife.bind in the constructor fills both fields before
     * onBindViewHolder reads them.
     */
    public class MyListStoreBannerViewHolder extends ViewHolder {
        public MyListStoreBannerViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
        @BindView(R.id.llMyListStoreBanner) public LinearLayout llMyListStoreWhole;
        @BindView(R.id.ivMyListStoreBanner) public SimpleDraweeView ivMyListStoreBanner;

        /**
         * Loads the image only when a URL is given. With no URL, the image's visibility is left as
         * it was. A successful load reports an impression, and a failed load hides only the image,
         * not the row. The row click listener is set even without a URL, but it fires only when a
         * deeplink, alt text and a listener are all present.
         */
        private void setUpBanner(String imageUrl, final String deeplink, final String alt, final String mabsId){
            if(!StringUtils.isNullOrEmpty(imageUrl)){
                ivMyListStoreBanner.setVisibility(View.VISIBLE);
                HKTVImageUtils.loadImage(imageUrl, ivMyListStoreBanner, new HKTVImageLoader.DraweeViewImageListener(){
                    @Override
                    public void onImageLoaded(String imageUrl, ImageInfo imageInfo) {
                        // The impression needs a non-empty deeplink and alt text. mabsId may be
                        // empty, which is the case for a fallback banner taken from the response.
                        if(mOnItemClickListener != null && !StringUtils.isNullOrEmpty(deeplink) && !StringUtils.isNullOrEmpty(alt)){
                            mOnItemClickListener.onBannerImpression(deeplink, alt, mabsId);
                        }
                    }
                    @Override
                    public void onImageFailed(String imageUrl) {
                        ivMyListStoreBanner.setVisibility(View.GONE);
                    }
                });
            }
            llMyListStoreWhole.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!StringUtils.isNullOrEmpty(deeplink) && mOnItemClickListener != null && !StringUtils.isNullOrEmpty(alt)){
                        mOnItemClickListener.onBannerClick(deeplink, alt, mabsId);
                    }
                }
            });
        }
    }

    /**
     * Holder for row 1. llFollowed receives one cell per followed entry, and llEmptyView is shown
     * when there are none.
     */
    public class MyListStoreFollowedViewHolder extends ViewHolder {
        public MyListStoreFollowedViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
        @BindView(R.id.llMyListStoreFollowed) LinearLayout llFollowed;
        @BindView(R.id.llMyListStoreFollowedEmpty) LinearLayout llEmptyView;
    }

    /**
     * Holder for row 2. It has the same list and empty-state pair, used for pending-follow
     * entries.
     */
    public class MyListStorePendingFollowedViewHolder extends ViewHolder {
        public MyListStorePendingFollowedViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
        @BindView(R.id.llMyListStorePendingFollowed) LinearLayout llMyListStorePendingFollowed;
        @BindView(R.id.llMyListStorePendingFollowedEmpty) LinearLayout llMyListStorePendingEmptyView;
    }

    /**
     * Dispatches on the holder's runtime type, not on position. Each branch reads fields prepared
     * by setData and setBanner, so those must run before the rows are bound.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        if (holder instanceof MyListStoreBannerViewHolder) {
            MyListStoreBannerViewHolder myListStoreBannerViewHolder = (MyListStoreBannerViewHolder) holder;
            String bannerUrl = "";
            String clickThroughUrl = "";

            // A banner from setBanner takes priority over the response banner. mBanner is filled
            // only by setBanner when its argument is null, so if setBanner was never called, this
            // row is hidden. If the chosen banner has no image, the row still shows, but with
            // empty strings, so setUpBanner loads nothing and clicks do nothing.
            if(mabsBanner != null || mBanner != null){

                String bannerAltText = "";
                String mabsRedId = "";
                if(mabsBanner != null){
                    ImageComponent imageComponent = mabsBanner.getImage();
                    if(imageComponent != null){
                        bannerUrl = OCCUtils.getImageLink(imageComponent.getUrl());
                        clickThroughUrl = mabsBanner.getClickThroughUrl();
                        bannerAltText = mabsBanner.getImage().altText;
                        mabsRedId = mabsBanner.getMabsRefId();
                    }

                } else {
                    GetMediaFollowedFullListResponseObject.Image image = mBanner.getImage();
                    if(image != null){
                        bannerUrl = OCCUtils.getImageLink(image.getUrl());
                        // This branch has no ref id, so mabsRedId stays empty in the listener
                        // calls.
                        clickThroughUrl =mBanner.getClickThroughUrl();

                        bannerAltText = image.getAltText();
                    }
                }

                myListStoreBannerViewHolder.llMyListStoreWhole.setVisibility(View.VISIBLE);
                myListStoreBannerViewHolder.setUpBanner(bannerUrl, clickThroughUrl, bannerAltText, mabsRedId);
            } else {
                myListStoreBannerViewHolder.llMyListStoreWhole.setVisibility(View.GONE);
            }

        } else if (holder instanceof MyListStoreFollowedViewHolder) {
            MyListStoreFollowedViewHolder myListStoreFollowedViewHolder = (MyListStoreFollowedViewHolder) holder;

            if(mFollowedList != null && !mFollowedList.isEmpty()){
                myListStoreFollowedViewHolder.llFollowed.setVisibility(View.VISIBLE);
                myListStoreFollowedViewHolder.llEmptyView.setVisibility(View.GONE);
                // Children are removed before re-adding so that binding a recycled row again does
                // not duplicate cells. After setData, the list holds at most 100 entries.
                myListStoreFollowedViewHolder.llFollowed.removeAllViews();

                for(int i = 0; i < mFollowedList.size(); i++){
                    GetMediaFollowedFullListResponseObject.FollowedList followedList = mFollowedList.get(i);
                    // Null entries are skipped. createFollowedView never returns null, so every
                    // non-null entry adds a cell.
                    if(followedList != null){
                        MyListFollowedCellView myListFollowedCellView = createFollowedView(followedList.getFollowedIconURL(),
                                followedList.getFollowedName(), followedList.getFollowedDesc(), followedList.getEnableUnfollow(), followedList.getContentId(), followedList.getClickThroughUrl());
                        if(myListFollowedCellView != null){
                            myListStoreFollowedViewHolder.llFollowed.addView(myListFollowedCellView);
                        }
                    }
                }
            } else {
                myListStoreFollowedViewHolder.llFollowed.setVisibility(View.GONE);
                myListStoreFollowedViewHolder.llEmptyView.setVisibility(View.VISIBLE);
            }

        } else if (holder instanceof MyListStorePendingFollowedViewHolder) {

            MyListStorePendingFollowedViewHolder myListStorePendingFollowedViewHolder = (MyListStorePendingFollowedViewHolder) holder;
            // Same show-list or show-empty switch as the followed row. removeAllViews again keeps
            // a rebind from stacking cells.
            if(mPendingFollowList!= null && !mPendingFollowList.isEmpty()){
                myListStorePendingFollowedViewHolder.llMyListStorePendingFollowed.setVisibility(View.VISIBLE);
                myListStorePendingFollowedViewHolder.llMyListStorePendingEmptyView.setVisibility(View.GONE);
                myListStorePendingFollowedViewHolder.llMyListStorePendingFollowed.removeAllViews();

                for(int i = 0; i < mPendingFollowList.size(); i++){
                    GetMediaFollowedFullListResponseObject.PendingFollowList pendingFollowList = mPendingFollowList.get(i);
                    if(pendingFollowList != null){

                        String pendingFollowBgUrl = pendingFollowList.getFollowedIconURL();
                        // The followed name is passed as the headline image URL argument of the
                        // pending cell.
                        String headlineImgUrl = pendingFollowList.getFollowedName();
                        // Rank is 1-based from the list index and counts skipped entries: index 0
                        // gives rank 1. An entry with an empty content id, background or headline
                        // value gets null back and is not added, but it still uses up its rank.
                        MediaPendingFollowedCellView mediaPendingFollowedCellView = createPendingFollowedView(pendingFollowList.getContentId(),
                                pendingFollowBgUrl, headlineImgUrl, pendingFollowList.getClickThroughUrl(), i+1);

                        if(mediaPendingFollowedCellView != null){
                            myListStorePendingFollowedViewHolder.llMyListStorePendingFollowed.addView(mediaPendingFollowedCellView);
                        }
                    }
                }

            } else {
                myListStorePendingFollowedViewHolder.llMyListStorePendingFollowed.setVisibility(View.GONE);
                myListStorePendingFollowedViewHolder.llMyListStorePendingEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called with the layout id that getItemViewType returned, and that id is also the resource
     * inflated here. The parent's context is cached for the cell factories. Any other view type
     * returns null.
     */
    @NonNull
    @Override
    public MediaListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        mContext = parent.getContext();
        if (viewType == R.layout.element_mylist_store_banner) {
            return new MediaListAdapter.MyListStoreBannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        } else if (viewType == R.layout.element_mylist_media_followed) {
            return new MediaListAdapter.MyListStoreFollowedViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        } else if (viewType == R.layout.element_mylist_media_pending_followed) {
            return new MediaListAdapter.MyListStorePendingFollowedViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        }

        return null;
    }

    @Override
    public int getItemCount() {
        // With no response there are no rows. Otherwise there are exactly three, even when both
        // lists are empty, because those rows show their own empty views and the banner row hides
        // itself.
        if(mResponseObject == null){
            return 0;
        }
        return 3;
    }

    @Override
    public int getItemViewType(int position) {

        // Positions map directly to layout ids. The fallback value of 0 occurs only without a
        // response, when getItemCount is already 0.
        if (mResponseObject != null) {
            int layoutView = 0;

            if (position == 0) {
                layoutView = R.layout.element_mylist_store_banner;
            } else if (position == 1) {
                layoutView = R.layout.element_mylist_media_followed;
            } else if (position == 2) {
                layoutView = R.layout.element_mylist_media_pending_followed;
            }
            return layoutView;
        }

        return 0;
    }

    /**
     * Callbacks for the hosting screen. In onCellClick, type 1 marks a followed cell and type 2 a
     * pending one.
     */
    public interface OnItemClickListener {
        void onBannerClick(String deeplink, String alt, String mabsId);
        void onBannerImpression(String deeplink, String alt, String mabsId);
        void onStoreLogoClick(String logoTitle, int position);
        void onCellClick(String headline, String contentId, int type);
        void onFollowedCellUnFollow(String contentId);
        void onPendingFollowedCellFollow(String contentId);
        void onPendingFollowedRemoveFollow(String contentId);
        void onLogoSliderImpression(String impression);
    }
    /**
     * Optional. Every call site in this adapter checks it for null, so events are dropped until a
     * listener is set.
     */
    private OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    /**
     * Null until the first onCreateViewHolder call, which sets it. Both cell factories construct
     * their views with it.
     */
    private Context mContext;
    private GetMediaFollowedFullListResponseObject mResponseObject;
    /**
     * Preferred banner, set by setBanner.
     */
    private GetMabsBannerDto.MabsBanner mabsBanner;
    private GetMediaFollowedFullListResponseObject.Data mData;
    /**
     * Fallback banner, copied from the response by setBanner only when no preferred banner is
     * given.
     */
    private GetMediaFollowedFullListResponseObject.Banner mBanner;
    private ArrayList<StoreLogoPageObject> mStoreLogoObjectList;
    private ArrayList<StoreLogoList> mStoreLogoList;
    /**
     * Either the response's own lists or capped copies of them, filled by setData.
     */
    private ArrayList<GetMediaFollowedFullListResponseObject.FollowedList> mFollowedList;
    private ArrayList<GetMediaFollowedFullListResponseObject.PendingFollowList> mPendingFollowList;


    /**
     * Stores the given banner. When it is null, copies the response's banner into mBanner so row 0
     * can fall back to it, so call this after setResponseObject. If the response has no banner,
     * mBanner keeps whatever it held before. A later non-null banner leaves an old mBanner in
     * place, but onBindViewHolder ignores mBanner while mabsBanner is set.
     */
    public void setBanner(GetMabsBannerDto.MabsBanner body) {

        mabsBanner = body;

        if(mabsBanner == null){
            if (mResponseObject != null && mResponseObject.getData() != null) {
                mData = mResponseObject.getData();
                if(mData.getBanner() != null){
                    mBanner = mData.getBanner();
                }
            }
        }
        // Rebinds all three rows, not only the banner.
        notifyDataSetChanged();
    }



    /**
     * Wraps one page's logo list. No paging or capping is applied here.
     */
    public StoreLogoPageObject createStoreLogoPageObject(List<StoreLogoList> logoList){
        return new StoreLogoPageObject(logoList);
    }

    /**
     * Builds a followed cell without checking its inputs. A cell click reports the cell's
     * click-through URL together with this method's contentId and type 1. Unfollow is forwarded
     * only when the cell reports success, and it passes the id supplied by the cell, which shadows
     * the parameter.
     */
    private MyListFollowedCellView createFollowedView(String bannerUrl, String headlineTitle, String headlineDesc, boolean enableUnFollow, String contentId, final String clickThroughUrl){
        MyListFollowedCellView myListFollowedCellView = new MyListFollowedCellView(mContext);
        myListFollowedCellView.setupView(bannerUrl, headlineTitle, headlineDesc, enableUnFollow, contentId, clickThroughUrl);

        myListFollowedCellView.setMyListFollowedCellOnClickListener(new MyListFollowedCellView.MyListFollowedCellOnClickListener() {
            @Override
            public void onCellClicked(String headlineBannerClickThroughUrl) {
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onCellClick(headlineBannerClickThroughUrl, contentId, 1);
                }
            }

            @Override
            public void onUnFollowedButtonClicked(boolean success, String contentId) {
                if(mOnItemClickListener != null && success){
                    mOnItemClickListener.onFollowedCellUnFollow(contentId);
                }
            }
        });


        return myListFollowedCellView;
    }
    /**
     * Returns null when the content id, background URL or headline value is empty, and then no
     * listener is attached. The cell is created before that check, so the cached context is used
     * even for rejected entries. Follow and remove are forwarded only with a non-empty id from the
     * cell. A cell click reports type 2 with this method's contentId.
     */
    public MediaPendingFollowedCellView createPendingFollowedView(final String contentId, String bgUrl, String headlineImgUrl, final String clickThroughUrl, int
            rank){
        MediaPendingFollowedCellView myListPendingFollowedCellView = new MediaPendingFollowedCellView(mContext);

        if(TextUtils.isEmpty(contentId) || TextUtils.isEmpty(bgUrl) || TextUtils.isEmpty(headlineImgUrl)){
            return null;
        }

        myListPendingFollowedCellView.setupView(contentId, bgUrl, headlineImgUrl, clickThroughUrl, rank);
        myListPendingFollowedCellView.setMediaEventListener(new MediaPendingFollowedCellView.MediaPendingListEventListener() {
            @Override
            public void onCellClicked(String clickThroughUrl) {
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onCellClick(clickThroughUrl, contentId, 2);
                }
            }

            @Override
            public void onFollowButtonClicked(String contentId) {
                if(mOnItemClickListener != null && !StringUtils.isNullOrEmpty(contentId)){
                    mOnItemClickListener.onPendingFollowedCellFollow(contentId);
                }
            }

            @Override
            public void onRemoveFromListButtonClicked(String contentId) {
                if(mOnItemClickListener != null && !StringUtils.isNullOrEmpty(contentId)){
                    mOnItemClickListener.onPendingFollowedRemoveFollow(contentId);
                }
            }
        });
        return myListPendingFollowedCellView;
    }

    /**
     * Pages needed at 12 logos per page, rounded up: 25 logos give 25/12 ≈ 2.08, whose ceiling is
     * 3, and 24 give exactly 2. A null or empty list gives 0.
     */
    public int countMaxNumPage(ArrayList<StoreLogoList> storeLogoLists){

        if(storeLogoLists == null || storeLogoLists.isEmpty()){
            return 0;
        }
        double max = (storeLogoLists.size()*1.0)/MAX_NUM_STORE_LOGO_EACH_PAGE;

        return (int) Math.ceil(max);
    }

    /**
     * Refreshes the list fields from the stored response but does not notify the adapter. A null
     * response or data changes nothing, and a list missing from the response leaves the previous
     * field value. A list over its cap is replaced by a new ArrayList of its first entries, so 150
     * followed entries become 100 and 120 pending entries become 99. At or under the cap, the
     * response's own list object is kept.
     */
    public void setData() {

        if (mResponseObject != null && mResponseObject.getData() != null) {
            mData = mResponseObject.getData();

            if(mData.getFollowedList() != null){
                mFollowedList = mData.getFollowedList();
                if(mFollowedList != null && !mFollowedList.isEmpty()){
                    if(mFollowedList.size() > MAX_NUM_FOLLOWED_LIST){

                        // subList is a view backed by the response list. Copying it into a new
                        // ArrayList detaches the field from that list.
                        List<GetMediaFollowedFullListResponseObject.FollowedList> tempFollowedList = mFollowedList.subList(0, MAX_NUM_FOLLOWED_LIST);
                        mFollowedList = new ArrayList<>(tempFollowedList);

                    }
                }
            }
            if(mData.getPendingFollowList() != null){
                mPendingFollowList = mData.getPendingFollowList();
                if(mPendingFollowList != null && !mPendingFollowList.isEmpty()){
                    if(mPendingFollowList.size() > MAX_NUM_PENDING_LIST){
                        List<GetMediaFollowedFullListResponseObject.PendingFollowList> tempPendingFollowList =
                                mPendingFollowList.subList(0, MAX_NUM_PENDING_LIST);

                        mPendingFollowList = new ArrayList<>(tempPendingFollowList);

                    }
                }
            }
        }
    }

    /**
     * Stores the response and derives the lists without redrawing. setBanner, which calls
     * notifyDataSetChanged, or a separate notify call is needed before the rows reflect the new
     * data.
     */
    public void setResponseObject(GetMediaFollowedFullListResponseObject responseObject) {
        mResponseObject = responseObject;
        setData();
    }
}
