/*
 * Shows a store list screen as a RecyclerView with four fixed rows once a response object is set,
 * and no rows before that: banner, followed stores, pending stores and store logo pages.
 * setResponseObject copies the followed, pending and logo lists out of the response, caps each one
 * and splits the logos into pages of twelve. setBanner picks which banner to show, and
 * onBindViewHolder turns the stored fields into child views for whichever row is bound.
 * getItemViewType returns layout ids, and onCreateViewHolder inflates them directly. Every user
 * action in a row is forwarded to one OnItemClickListener when one is set, using the context saved
 * in onCreateViewHolder to build cells.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.dto.occ.GetMabsBannerDto;
import com.talterio.android.hktvlib.bg.objects.occ.GetStoreFollowedFullListReponseObject;
import com.talterio.android.hktvlib.bg.objects.occ.StoreLogoList;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListStore.Object.StoreLogoPageObject;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageLoader;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MyListFollowedCellView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MyListPendingFollowedCellView;
import com.talterio.android.hktvmall.ui.views.hktv.gallery.StickyGallery;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;

import java.util.ArrayList;
import java.util.List;

import com.facebook.imagepipeline.image.ImageInfo;

public class MyListStoreAdapter extends RecyclerView.Adapter<MyListStoreAdapter.ViewHolder> {

    /**
     * Null until setResponseObject runs; while it is null the adapter reports no rows, and
     * setBanner cannot fall back to the response's banner.
     */
    GetStoreFollowedFullListReponseObject mResponseObject;
    /**
     * Followed stores from the response, capped at MAX_NUM_FOLLOWED_LIST entries by setData.
     */
    ArrayList<GetStoreFollowedFullListReponseObject.FollowedList> mFollowedList;
    ArrayList<GetStoreFollowedFullListReponseObject.PendingFollowList> mPendingFollowList;
    /**
     * Logos from the response, capped at 108 before they are split into pages.
     */
    ArrayList<StoreLogoList> mStoreLogoList;
    /**
     * Logo pages built by setData from mStoreLogoList, with at most twelve logos each; the logo
     * row takes its page count and indicator from the size of this list.
     */
    ArrayList<StoreLogoPageObject> mStoreLogoObjectList;
    /**
     * Banner from the response, used only when mabsBanner is null; set by setBanner and left
     * unchanged when the response has none.
     */
    GetStoreFollowedFullListReponseObject.Banner mBanner;
    GetStoreFollowedFullListReponseObject.Data mData;
    /**
     * Banner passed to setBanner; when it is non-null it takes priority over mBanner in the banner
     * row.
     */
    GetMabsBannerDto.MabsBanner mabsBanner;

    /**
     * Receives every click and impression from the rows; eventType in onCellClick is 1 for a
     * followed store cell and 2 for a pending one.
     */
    public interface OnItemClickListener {
        void onCellClick(String url, String code, int eventType);

        void onStoreLogoClick(String url, int position);

        void onBannerClick(String deeplink,String buttonTracking, String mabsId);

        void onBannerImpression(String deeplink,String buttonTracking, String mabsId);

        void onLogoSliderImpression(String sliderTracking);

        void onPendingFollowedCellFollow(String code);

        void onFollowedCellUnFollow(String code);

        void onPendingFollowedRemoveFollow(String code);
    }

    /**
     * Caps applied in setData: 100 followed stores, 10 pending stores, and 9 pages of 12 logos, so
     * at most 108 logos are kept.
     */
    int MAX_NUM_FOLLOWED_LIST = 100;
    int MAX_NUM_PENDING_LIST = 10;
    int MAX_NUM_STORE_LOGO_PAGE = 9;
    int MAX_NUM_STORE_LOGO_EACH_PAGE = 12;
    int MAX_NUM_STORE_LOGO_LIST = MAX_NUM_STORE_LOGO_EACH_PAGE * MAX_NUM_STORE_LOGO_PAGE;

    /**
     * One image per pending row, chosen by list index; the ten entries match MAX_NUM_PENDING_LIST,
     * which keeps pendingPositionDrawables[i] in range once the list is capped.
     */
    int[] pendingPositionDrawables = {R.drawable.img_pending1, R.drawable.img_pending2, R.drawable.img_pending3, R.drawable.img_pending4
            , R.drawable.img_pending5, R.drawable.img_pending6, R.drawable.img_pending7, R.drawable.img_pending8, R.drawable.img_pending9
            , R.drawable.img_pending10};

    /**
     * Optional; every forwarding call checks it for null, so actions are dropped while it is
     * unset.
     */
    OnItemClickListener mOnItemClickListener;

    /**
     * Taken from the parent in onCreateViewHolder and used by createFollowedView and
     * createPendingFollowedView, so cells can only be built after a holder has been created.
     */
    Context context;

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        // The view type is the layout id itself (see getItemViewType), so it is passed straight to
        // inflate, and each branch pairs that layout with its own holder class.
        if (viewType == R.layout.element_mylist_store_banner) {
            return new MyListStoreBannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        } else if (viewType == R.layout.element_mylist_store_followed) {
            return new MyListStoreFollowedViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        } else if (viewType == R.layout.element_mylist_store_pending_followed) {
            return new MyListStorePendingFollowedViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        } else if (viewType == R.layout.element_mylist_store_logos) {
            return new MyListStoreIconViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Dispatches on the holder class, so each of the four rows reads only its own fields.
        if (holder instanceof MyListStoreBannerViewHolder) {
            MyListStoreBannerViewHolder myListStoreBannerViewHolder = (MyListStoreBannerViewHolder) holder;

            // With neither banner set, the whole row is hidden instead of being left blank.
            if (mabsBanner == null && mBanner == null) {
                //hide banner elements view
                myListStoreBannerViewHolder.llMyListStoreWhole.setVisibility(View.GONE);
                return;
            }

            String imgSrc = "";
            String deeplink;
            String buttonTracking;
            String mabsId;
            // The banner from setBanner wins; if both are set, the image, link, tracking text and
            // ref id all come from mabsBanner and mBanner is ignored.
            if (mabsBanner != null) {
                ImageComponent image = mabsBanner.getImage();
                if (image != null) {
                    imgSrc = OCCUtils.getImageLink(image.getUrl());
                    deeplink = mabsBanner.getClickThroughUrl();
                    buttonTracking = mabsBanner.getImage().altText;
                    mabsId = mabsBanner.getMabsRefId();
                } else {
                    // Without an image, the link, tracking text and ref id are all empty, so
                    // setUpBanner loads nothing and its click and impression checks never pass.
                    deeplink = "";
                    buttonTracking = "";
                    mabsId = "";
                }
            } else {// use banner data from the followed list response
                GetStoreFollowedFullListReponseObject.Image image = mBanner.getImage();
                if (image != null) {
                    imgSrc = OCCUtils.getImageLink(image.getUrl());
                    deeplink = mBanner.getClickThroughUrl();
                    buttonTracking = image.getAltText();
                    // The response banner carries no ref id, so an empty one is reported with it.
                    mabsId = "";
                } else {
                    deeplink = "";
                    buttonTracking = "";
                    mabsId = "";
                }
            }

            // Both views are made visible again because an earlier bind with no banner, or a
            // failed image load, may have hidden them.
            myListStoreBannerViewHolder.llMyListStoreWhole.setVisibility(View.VISIBLE);
            myListStoreBannerViewHolder.ivMyListStoreBanner.setVisibility(View.VISIBLE);
            myListStoreBannerViewHolder.setUpBanner(imgSrc, deeplink, buttonTracking, mabsId);

        } else if (holder instanceof MyListStoreFollowedViewHolder) {
            MyListStoreFollowedViewHolder myListStoreFollowedViewHolder = (MyListStoreFollowedViewHolder) holder;

            // An empty or unset list shows the placeholder instead of the cells.
            if (mFollowedList != null && !mFollowedList.isEmpty()) {
                myListStoreFollowedViewHolder.llFollowed.setVisibility(View.VISIBLE);
                myListStoreFollowedViewHolder.llEmptyView.setVisibility(View.GONE);

                // Old cells are removed first, because rebinding the same holder would otherwise
                // append a second copy of every store.
                myListStoreFollowedViewHolder.llFollowed.removeAllViews();
                for (int i = 0; i < mFollowedList.size(); i++) {
                    GetStoreFollowedFullListReponseObject.FollowedList followedListObject = mFollowedList.get(i);
                    if (followedListObject != null) {

                        // Null entries are skipped; each kept entry becomes one
                        // MyListFollowedCellView wired to the listener.
                        MyListFollowedCellView followedCellView = createFollowedView(followedListObject.getFollowedIconURL(), followedListObject.getFollowedName(), followedListObject.getFollowedDesc(), followedListObject.getEnableUnfollow(), followedListObject.getCode(), followedListObject.getClickThroughUrl());
                        if (followedCellView != null) {
                            myListStoreFollowedViewHolder.llFollowed.addView(followedCellView);
                        }
                    }
                }

            } else {
                myListStoreFollowedViewHolder.llFollowed.setVisibility(View.GONE);
                myListStoreFollowedViewHolder.llEmptyView.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof MyListStorePendingFollowedViewHolder) {
            MyListStorePendingFollowedViewHolder myListStorePendingFollowedViewHolder = (MyListStorePendingFollowedViewHolder) holder;
            if (mPendingFollowList != null && !mPendingFollowList.isEmpty()) {
                myListStorePendingFollowedViewHolder.llMyListStorePendingFollowed.setVisibility(View.VISIBLE);
                myListStorePendingFollowedViewHolder.llMyListStorePendingEmptyView.setVisibility(View.GONE);
                // Cleared before refilling, for the same reason as the followed row.
                myListStorePendingFollowedViewHolder.llMyListStorePendingFollowed.removeAllViews();
                for (int i = 0; i < mPendingFollowList.size(); i++) {
                    GetStoreFollowedFullListReponseObject.PendingFollowList pendingFollowListObject = mPendingFollowList.get(i);
                    if (pendingFollowListObject != null) {
                        // The drawable is chosen by the raw index i, so a skipped null entry or a
                        // cell dropped for missing data still uses up its image; if entry 0 is
                        // dropped, entry 1 still gets the second drawable.
                        MyListPendingFollowedCellView pendingFollowedCellView = createPendingFollowedView(pendingFollowListObject.getFollowedIconURL(), pendingFollowListObject.getFollowedName(), pendingFollowListObject.getCode(), pendingFollowListObject.getClickThroughUrl(), pendingPositionDrawables[i]);
                        if (pendingFollowedCellView != null) {
                            myListStorePendingFollowedViewHolder.llMyListStorePendingFollowed.addView(pendingFollowedCellView);
                        }
                    }
                }

            } else {
                myListStorePendingFollowedViewHolder.llMyListStorePendingFollowed.setVisibility(View.GONE);
                myListStorePendingFollowedViewHolder.llMyListStorePendingEmptyView.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof MyListStoreIconViewHolder) {
            MyListStoreIconViewHolder myListStoreIconViewHolder = (MyListStoreIconViewHolder) holder;

            if (mStoreLogoObjectList != null && !mStoreLogoObjectList.isEmpty()) {
                myListStoreIconViewHolder.llWhole.setVisibility(View.VISIBLE);
                // A new page adapter is built on every bind and receives the current pages; its
                // callbacks reach mOnItemClickListener only when one is set.
                MyListStoreLogoPageAdapter myListStoreLogoPageAdapter = new MyListStoreLogoPageAdapter(context);
                myListStoreLogoPageAdapter.setListener(new MyListStoreLogoPageAdapter.Listener() {
                    @Override
                    public void onBrandImpression(String impression) {
                        if(mOnItemClickListener != null){
                            mOnItemClickListener.onLogoSliderImpression(impression);
                        }
                    }

                    @Override
                    public void onBrandItemClick(String url, int brandId) {
                        if(mOnItemClickListener != null){
                            mOnItemClickListener.onStoreLogoClick(url,brandId);
                        }

                    }

                });
                // Page width is the screen width minus 150, and the height keeps a fixed ratio to
                // it; a screen 1080 wide gives a page of 930 by 416 after the int cast.
                int MyListStoreLogoPageWidth = ScreenUtils.getScreenWidth() - 150;
                myListStoreLogoPageAdapter.setWidth(MyListStoreLogoPageWidth);
                myListStoreLogoPageAdapter.setHeight((int) (MyListStoreLogoPageWidth / 2.232143f));
                myListStoreLogoPageAdapter.setStoreLogoList(mStoreLogoObjectList);
                myListStoreIconViewHolder.stickyGallery.setAdapter(myListStoreLogoPageAdapter);
                myListStoreIconViewHolder.stickyGallery.setSpacing(10);
                // One indicator dot per page; a single page hides the indicator, and page numbers
                // start at 1.
                int pageNum = mStoreLogoObjectList.size();
                myListStoreIconViewHolder.pi.setPages(pageNum);
                myListStoreIconViewHolder.pi.setVisibility(pageNum >= 2 ? View.VISIBLE : View.GONE);
                myListStoreIconViewHolder.pi.setCurrentPage(1);
                myListStoreIconViewHolder.pi.setCurrentBorderColor(Color.WHITE);
                myListStoreIconViewHolder.pi.setNormalBorderColor(Color.WHITE);
                myListStoreIconViewHolder.pi.setCurrentCircleColor(Color.parseColor("#3a993a"));
                myListStoreIconViewHolder.pi.setNormalCircleColor(Color.parseColor("#cbe8d0"));

                // Keeps the indicator in step with the page the gallery settles on.
                myListStoreIconViewHolder.stickyGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The gallery position is zero-based while the indicator is one-based,
                        // hence the + 1.
                        myListStoreIconViewHolder.pi.setCurrentPage(position + 1);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            } else {
                myListStoreIconViewHolder.llWhole.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public int getItemViewType(int position) {
        // Types are layout ids so that onCreateViewHolder can inflate them directly; positions 0
        // to 3 map to banner, followed, pending and logos.
        if (mResponseObject == null) {
            return 0;
        } else {
            if (position == 0) {
                return R.layout.element_mylist_store_banner;
            } else if (position == 1) {
                return R.layout.element_mylist_store_followed;
            } else if (position == 2) {
                return R.layout.element_mylist_store_pending_followed;
            } else if (position == 3) {
                return R.layout.element_mylist_store_logos;
            }

        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // Four fixed rows once a response is set, whatever its lists hold; empty sections hide
        // themselves in onBindViewHolder.
        if (mResponseObject != null) {
            return 4;
        } else {
            return 0;
        }
    }

    /**
     * Common base class, so the adapter can hold all four row holders under one type.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class MyListStoreBannerViewHolder extends ViewHolder {
        @BindView(R.id.llMyListStoreBanner)
        public LinearLayout llMyListStoreWhole;

        @BindView(R.id.ivMyListStoreBanner)
        public SimpleDraweeView ivMyListStoreBanner;

        public MyListStoreBannerViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Loads the image only for a non-empty URL. A failed load hides the image view, and a
         * successful one reports an impression when the link and tracking text are both non-empty.
         * The click listener applies the same two checks before it reports a click, and it is
         * replaced on each call.
         */
        private void setUpBanner(String imageUrl,String deeplink,String buttonTracking,String mabsId){



            // load image via Image loader
            if (!StringUtils.isNullOrEmpty(imageUrl)) {

                HKTVImageUtils.loadImage(imageUrl, ivMyListStoreBanner, new HKTVImageLoader.DraweeViewImageListener() {
                    @Override
                    public void onImageFailed(String URL) {
                        // Only the image is hidden, so the row's layout stays in place; the next
                        // bind makes the image visible again.
                        ivMyListStoreBanner.setVisibility(View.GONE);
                    }

                    @Override
                    public void onImageLoaded(String URL, ImageInfo imageInfo) {
                        if (mOnItemClickListener != null && !StringUtils.isNullOrEmpty(deeplink) && !StringUtils.isNullOrEmpty(buttonTracking)) {
                            mOnItemClickListener.onBannerImpression(deeplink, buttonTracking,mabsId);
                        }
                    }
                });
            }

            // click action
            llMyListStoreWhole.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtils.isNullOrEmpty(deeplink) && mOnItemClickListener != null && !StringUtils.isNullOrEmpty(buttonTracking)) {
                        mOnItemClickListener.onBannerClick(deeplink,buttonTracking,mabsId);
                    }
                }
            });

        }
    }

    public class MyListStoreFollowedViewHolder extends ViewHolder {
        @BindView(R.id.llMyListStoreFollowed)
        LinearLayout llFollowed;

        @BindView(R.id.llMyListStoreFollowedEmpty)
        LinearLayout llEmptyView;

        public MyListStoreFollowedViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    public class MyListStorePendingFollowedViewHolder extends ViewHolder {

        @BindView(R.id.llMyListStorePendingFollowedEmpty)
        LinearLayout llMyListStorePendingEmptyView;

        @BindView(R.id.llMyListStorePendingFollowed)
        LinearLayout llMyListStorePendingFollowed;

        public MyListStorePendingFollowedViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class MyListStoreIconViewHolder extends ViewHolder {

        @BindView(R.id.llMyListStoreLogos)
        LinearLayout llWhole;

        @BindView(R.id.stickyGallery)
        StickyGallery stickyGallery;

        @BindView(R.id.pageIndicator)
        PageIndicator pi;

        public MyListStoreIconViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Builds one followed store cell. Its unfollow callback forwards only when check is true, and
     * it reports the code that the callback receives, while a cell click reports the code given
     * here.
     */
    public MyListFollowedCellView createFollowedView(String iconUrl, String followedTitle, String followedDesc, boolean enableUnFollow, String code, String clickThroughUrl) {
        MyListFollowedCellView myListFollowedCellView = new MyListFollowedCellView(context);
        myListFollowedCellView.setupView(iconUrl, followedTitle, followedDesc, enableUnFollow, code, clickThroughUrl);
        myListFollowedCellView.setMyListFollowedCellOnClickListener(new MyListFollowedCellView.MyListFollowedCellOnClickListener() {
            @Override
            public void onCellClicked(String url) {
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onCellClick(url,code,1);
                }

            }

            @Override
            public void onUnFollowedButtonClicked(boolean check, String code) {
                if (mOnItemClickListener != null && check){
                    mOnItemClickListener.onFollowedCellUnFollow(code);
                }
            }
        });
        return myListFollowedCellView;
    }


    /**
     * Returns null, which onBindViewHolder skips, when any of icon, title, code or link is null or
     * empty. Otherwise the cell gets the drawable id in the parameter named position, and its
     * follow and remove callbacks forward only non-empty codes.
     */
    public MyListPendingFollowedCellView createPendingFollowedView(String iconUrl, String followedTitle, String code, String clickThroughUrl, int position) {
        MyListPendingFollowedCellView myListPendingFollowedCellView = new MyListPendingFollowedCellView(context);
        if (StringUtils.isNullOrEmpty(iconUrl) || StringUtils.isNullOrEmpty(followedTitle) || StringUtils.isNullOrEmpty(code)
                || StringUtils.isNullOrEmpty(clickThroughUrl)) {
            return null;
        }
        myListPendingFollowedCellView.setupView(iconUrl, followedTitle, code, clickThroughUrl, position);
        myListPendingFollowedCellView.setMyListFollowedCellOnClickListener(new MyListPendingFollowedCellView.MyListPendingFollowedCellOnClickListener() {
            @Override
            public void onCellClicked(String url) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onCellClick(url,code,2);
                }
            }

            @Override
            public void onFollowButtonClicked(String code) {


                if (mOnItemClickListener != null && !StringUtils.isNullOrEmpty(code)) {
                    mOnItemClickListener.onPendingFollowedCellFollow(code);
                }

            }

            @Override
            public void onRemoveFromListButtonClicked(String code) {


                if (mOnItemClickListener != null && !StringUtils.isNullOrEmpty(code)) {
                    mOnItemClickListener.onPendingFollowedRemoveFollow(code);
                }
            }
        });

        return myListPendingFollowedCellView;
    }

    public StoreLogoPageObject createStoreLogoPageObject(List<StoreLogoList> storeLogoLists) {
        return new StoreLogoPageObject(storeLogoLists);
    }

    /**
     * Counts the pages needed at twelve logos per page, rounded up; 25 logos give ceil(25 / 12.0)
     * = 3, and a null or empty list gives 0.
     */
    public int countMaxNumPage(ArrayList<StoreLogoList> logoLists) {
        if (logoLists != null && !logoLists.isEmpty()) {
            int size = (int) Math.ceil(logoLists.size() * 1.0 / (MAX_NUM_STORE_LOGO_EACH_PAGE * 1.0));
            return size;
        } else {
            return 0;
        }
    }

    public MyListStoreAdapter(GetStoreFollowedFullListReponseObject responseObject) {

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * A null banner falls back to the response's banner, which needs setResponseObject to have run
     * first; if the response has no banner, any earlier mBanner stays. The adapter is notified
     * either way, so the banner row rebinds.
     */
    public void setBanner(GetMabsBannerDto.MabsBanner mabsBanner) {
        this.mabsBanner = mabsBanner;
        if(mabsBanner == null){
            if(mResponseObject != null && mResponseObject.getData() != null){
                mData = mResponseObject.getData();
                if(mData.getBanner() != null){
                    mBanner = mData.getBanner();
                }

            }

        }
        notifyDataSetChanged();
    }


    /**
     * Stores the response and rebuilds the lists. No notify happens here, so the rows refresh on
     * the next notify, such as the one in setBanner.
     */
    public void setResponseObject(GetStoreFollowedFullListReponseObject responseObject) {
        mResponseObject = responseObject;
        setData();
    }

    /**
     * Does nothing when the response or its data is null, and a list that is null in the data
     * keeps its previous value. A list over its cap is replaced by a new list holding its first
     * entries.
     */
    public void setData() {
        if (mResponseObject != null && mResponseObject.getData() != null) {

            mData = mResponseObject.getData();

            //Set Data for Followed List


            if (mData.getFollowedList() != null) {
                mFollowedList = mData.getFollowedList();
                if (mFollowedList != null && !mFollowedList.isEmpty()) {
                    // With 130 followed stores only the first 100 are kept, in a new ArrayList, so
                    // the response's own list is not changed by this cut.
                    if (mFollowedList.size() > MAX_NUM_FOLLOWED_LIST) {
                        mFollowedList = new ArrayList<>(mFollowedList.subList(0, MAX_NUM_FOLLOWED_LIST));
                    }
                }
            }

            // Ten pending stores at most, matching the ten drawables in pendingPositionDrawables.
            if (mData.getPendingFollowList() != null) {
                mPendingFollowList = mData.getPendingFollowList();
                if (mPendingFollowList != null && !mPendingFollowList.isEmpty()) {
                    if (mPendingFollowList.size() > MAX_NUM_PENDING_LIST) {
                        mPendingFollowList = new ArrayList<>(mPendingFollowList.subList(0, MAX_NUM_PENDING_LIST));
                    }
                }
            }

            if (mData.getStoreLogoList() != null) {
                mStoreLogoList = mData.getStoreLogoList();
                if (mStoreLogoList != null && !mStoreLogoList.isEmpty()) {
                    // With more than 108 logos the extra ones are dropped before paging, so at
                    // most nine pages are built.
                    if (mStoreLogoList.size() > MAX_NUM_STORE_LOGO_LIST) {
                        mStoreLogoList = new ArrayList<>(mStoreLogoList.subList(0, MAX_NUM_STORE_LOGO_LIST));
                    }
                    // Pages are cut in steps of twelve, with end clamped to the list size on the
                    // last page; for 25 logos the slices are 0 to 12, 12 to 24 and 24 to 25.
                    int start = 0;
                    int end = MAX_NUM_STORE_LOGO_EACH_PAGE;

                    // The page list is rebuilt from scratch whenever logos are present, so pages
                    // from an earlier response do not linger.
                    mStoreLogoObjectList = new ArrayList<>();
                    for (int i = 0; i < countMaxNumPage(mStoreLogoList); i++) {

                        if (end > mStoreLogoList.size()) {
                            end = mStoreLogoList.size();
                        }

                        // subList returns a view backed by mStoreLogoList, not a copy.
                        List<StoreLogoList> tempList = mStoreLogoList.subList(start, end);

                        mStoreLogoObjectList.add(createStoreLogoPageObject(tempList));

                        start = start + MAX_NUM_STORE_LOGO_EACH_PAGE;
                        end = end + MAX_NUM_STORE_LOGO_EACH_PAGE;
                    }
                }
            }

        }
    }

}
