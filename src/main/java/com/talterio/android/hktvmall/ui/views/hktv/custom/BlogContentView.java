/*
 * Renders a blog-content block: the first usable article as a banner, the filtered articles in a
 * RecyclerView, and a see-all button, each styled and tagged by a BlogContentTheme. setData
 * filters the articles, builds the adapter, banner and button in that order, and then hands the
 * list to the adapter. Banner and list clicks open the article's link as a deep link in the
 * hosting Activity, then send a GA event and an ecommerce promotion click. The theme's screen name
 * is the category for these events, while pingEnhancedEcommerceTag reports views of all kept
 * articles under a screen name the caller gives.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.BlogContent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.ui.adapters.LandingBlogContentArticleAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.RecyclerOnItemClickListener;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.RequestGaPingListener;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import java.util.ArrayList;
import java.util.List;

public class BlogContentView extends LinearLayout {

    /**
     * Each theme supplies the see-all button background, the GA screen name used as event
     * category, and the button text color string passed to Color.parseColor. Some constants share
     * values: Beauty and PersonalCareAndHealth report the same screen name, and Fashion uses the
     * Landmarks drawable.
     */
    public enum BlogContentTheme{
        Landmarks(R.drawable.bg_landmark_blog_content_button,"thirteenlandmarks","#000000"),
        Supermarket(R.drawable.bg_supermarket_blog_content_button,"supermarket","#FFFFFF"),
        PersonalCareAndHealth(R.drawable.bg_health_blog_content_button,"personalcare_and_health","#FFFFFF"),
        Macau(R.drawable.bg_macau_blog_content_button,"macau_shipping","#FFFFFF"),
        Beauty(R.drawable.bg_beauty_blog_content_button,"personalcare_and_health","#FFFFFF"),
        Mother(R.drawable.bg_mother_blog_content_button,"mother_and_baby","#FFFFFF"),
        Pets(R.drawable.bg_petcare_blog_content_button,"pets","#FFFFFF"),
        Gadgets(R.drawable.bg_gadget_blog_content_button,"gadgets_and_electronics","#FFFFFF"),
        Electrical(R.drawable.bg_electrical_blog_content_button,"home_and_family","#FFFFFF"),
        Housewares(R.drawable.bg_housewares_blog_content_button,"housewares","#FFFFFF"),
        Deals(R.drawable.bg_sale_blog_content_button,"deals","#FFFFFF"),
        Sports(R.drawable.bg_sports_blog_content_button,"sports_and_travel","#FFFFFF"),
        Toys(R.drawable.bg_toys_blog_content_button,"toys_and_books","#FFFFFF"),
        Fashion(R.drawable.bg_landmark_blog_content_button,"fashion","#000000"),
        Finance(R.drawable.bg_finance_blog_content_button,"insurance_and_finance","#FFFFFF");
        private final int drawableButton;
        private final String mGAScreenName;
        private final String mFontColor;

        BlogContentTheme(int drawableButton, String GAScreenName, String fontColor){
            this.drawableButton=drawableButton;
            mGAScreenName = GAScreenName;
            mFontColor = fontColor;
        }

        /**
         * A null theme throws here; setData rejects a null theme before any caller reaches these
         * accessors.
         */
        static String getFontColor(BlogContentTheme theme) {
            return theme.mFontColor;
        }

        static String getGAScreenName(BlogContentTheme theme) {
            return theme.mGAScreenName;
        }

        public int getDrawable() {
            return drawableButton;
        }
    }

    public interface Listener {
        void onItemClick(String link, int position, String articleName, View v);
        void onBannerClick(String link, String articleName, String mABSID);
    }

    @BindView(R.id.llLayout)
    protected LinearLayout llLayout;
    @BindView(R.id.clBannerLayout)
    protected ConstraintLayout clBannerLayout;
    @BindView(R.id.tvBlogContentBannerDesc)
    protected TextView mTvBlogContentBannerDesc;
    @BindView(R.id.sdvBlogContentBanner)
    protected SimpleDraweeView mSdvBlogContentBanner;
    @BindView(R.id.rvBlogContent)
    protected RecyclerView mRvBlogContent;
    @BindView(R.id.more_btn)
    protected ConstraintLayout mMoreButton;
    @BindView(R.id.more_btn_text)
    protected TextView mMoreButtonText;
    @BindView(R.id.sdvBlogContentBannerAd)
    protected SimpleDraweeView sdvBlogContentBannerAd;

    private LayoutInflater mInflater;
    private LandingBlogContentArticleAdapter mLandingBlogContentArticleAdapter;

    private Listener mListener;
    private RequestGaPingListener mRequestGaPingListener;
    private Activity mActivity;

    /**
     * Source data; setupBannerImage treats null as having no banner.
     */
    private BlogContent mBlogContent;

    /**
     * Articles kept by setData's filter, in source order; the adapter, the banner (index 0) and
     * the view ping all read this list.
     */
    private List<BlogContent.BlogContentArticle> mList;

    public BlogContentView(Context context) {
        super(context);
        initial();
    }

    public BlogContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial();
    }

    public BlogContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initial();
    }

    public BlogContentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initial();
    }

    private void initial() {
        mInflater = LayoutInflater.from(getContext());
        View view = mInflater.inflate(R.layout.element_blog_content, this, true);
        ButterKnife.bind(this, view);

        // Turns off nested scrolling for the article list, so it does not take part in nested
        // scrolls with a scrolling parent.
        mRvBlogContent.setNestedScrollingEnabled(false);

    }

    /**
     * Creates a fresh adapter on every setData call; the click listener resolves the tapped
     * position against the adapter's own article list.
     */
    private void setupAdapter(BlogContentTheme blogContentTheme) {
        mLandingBlogContentArticleAdapter = new LandingBlogContentArticleAdapter();
        mLandingBlogContentArticleAdapter.setListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                BlogContent.BlogContentArticle blogContentArticleObj = mLandingBlogContentArticleAdapter.getmArticles().get(position);
                if (blogContentArticleObj != null) {
                    DeeplinkParser parser = DeeplinkParser.Parse(blogContentArticleObj.clickThroughUrl);
                    // The cast requires the view's context to be an Activity; any other context
                    // throws ClassCastException on click.
                    DeeplinkExecutor.Create((Activity)getContext(), parser).setAllowExternalBrowser(true).execute();
                    // The label is built from the image alt text or "NA", the link or "NA", and
                    // "mabs_" plus the reference id, or "mabs_false" when there is none. The
                    // promotion position is 1-based here, so a tap at adapter position 0 reports
                    // "1", while a banner click reports "0".
                    GTMUtils.gaEventBuilder("blog_content")
                            .setCategoryId(BlogContentTheme.getGAScreenName(blogContentTheme))
                            .setLabelId(StringUtils.getFirstNonEmptyString(blogContentArticleObj.image.altText, "NA"),
                                    StringUtils.getFirstNonEmptyString(blogContentArticleObj.clickThroughUrl, "NA"),
                                    StringUtils.isNullOrEmpty(blogContentArticleObj.mabsRefId) ? "mabs_false" : "mabs_"+blogContentArticleObj.mabsRefId)
                            .ping(getContext());
                    // Ecommerce tag: Banner Click
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "blog_content")
                            .setCreativeScreenName(BlogContentTheme.getGAScreenName(blogContentTheme))
                            .addPromotion(blogContentArticleObj.clickThroughUrl, StringUtils.getFirstNonEmptyString(blogContentArticleObj.mabsRefId, blogContentArticleObj.image.altText, "NA"), String.valueOf(position +1))
                            .ping(getContext());
                }
            }
        });
        mRvBlogContent.setAdapter(mLandingBlogContentArticleAdapter);
    }

    /**
     * Reads mList, so it must run after setData's filter. The banner is hidden when no articles
     * were kept or the first one has no image URL.
     */
    private void setupBannerImage(BlogContentTheme blogContentTheme) {
        if (mBlogContent != null && mList.size() > 0) {

            // The first article is shown as the banner
            final BlogContent.BlogContentArticle bannerObj = mList.get(0);

            if (bannerObj != null && !TextUtils.isEmpty(bannerObj.image.url)) {
                HKTVImageUtils.loadImage(OCCUtils.getImageLink(bannerObj.image.url), mSdvBlogContentBanner, Integer.MIN_VALUE, R.drawable.ic_noimage, true);

                if (bannerObj.mabsRefId !=null && !TextUtils.isEmpty(bannerObj.mabsRefId)) {
                    // Raises the ad badge above the banner image and shows it only when the banner
                    // article carries a reference id.
                    sdvBlogContentBannerAd.bringToFront();
                    sdvBlogContentBannerAd.setVisibility(View.VISIBLE);

                }
                mTvBlogContentBannerDesc.setText(bannerObj.name);

                // Banner clicks send the same label format as list clicks, with promotion position
                // "0".
                clBannerLayout.setOnClickListener(v -> {

                    DeeplinkParser parser = DeeplinkParser.Parse(bannerObj.clickThroughUrl);
                    DeeplinkExecutor.Create((Activity)getContext(), parser).setAllowExternalBrowser(true).execute();
                    GTMUtils.gaEventBuilder("blog_content")
                            .setCategoryId(BlogContentTheme.getGAScreenName(blogContentTheme))
                            .setLabelId(StringUtils.getFirstNonEmptyString(bannerObj.image.altText, "NA"),
                                    StringUtils.getFirstNonEmptyString(bannerObj.clickThroughUrl, "NA"),
                                    StringUtils.isNullOrEmpty(bannerObj.mabsRefId) ? "mabs_false" : "mabs_"+bannerObj.mabsRefId)
                            .ping(getContext());
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "blog_content")
                            .setCreativeScreenName(BlogContentTheme.getGAScreenName(blogContentTheme))
                            .addPromotion(bannerObj.clickThroughUrl, StringUtils.getFirstNonEmptyString(bannerObj.mabsRefId, bannerObj.image.altText, "NA"), String.valueOf(0))
                            .ping(getContext());
                });
            } else {
                clBannerLayout.setVisibility(View.GONE);
            }

        } else {
            clBannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The button appears only with a theme and a non-empty link. Its background and text color
     * come from the theme, and a click opens the link and sends a see-all event.
     */
    private void setupButton(String clickThoughLink, BlogContentTheme blogContentTheme) {
        if (blogContentTheme != null && clickThoughLink != null && !TextUtils.isEmpty(clickThoughLink)) {
            mMoreButton.setVisibility(View.VISIBLE);
            mMoreButton.setBackgroundResource(blogContentTheme.getDrawable());
            // Color.parseColor throws IllegalArgumentException on a malformed string, so each
            // theme's color must stay in a form it accepts.
            mMoreButtonText.setTextColor(Color.parseColor(BlogContentTheme.getFontColor(blogContentTheme)));
            mMoreButton.setOnClickListener(v -> {
                DeeplinkParser parser = DeeplinkParser.Parse(clickThoughLink);
                DeeplinkExecutor.Create((Activity)getContext(), parser).setAllowExternalBrowser(true).execute();
                GTMUtils.gaEventBuilder("blog_content_see_all")
                        .setCategoryId(BlogContentTheme.getGAScreenName(blogContentTheme))
                        .setLabelId(StringUtils.getFirstNonEmptyString("NA"))
                        .ping(getContext());
            });
        } else {
            mMoreButton.setVisibility(View.GONE);
        }
    }

    /**
     * Adds each kept article with its 0-based list index as the promotion position and pings after
     * each addition. Nothing is sent before setData has built the list.
     */
    public void pingEnhancedEcommerceTag(String screenName) {
        if (mList != null) {
            EcommPromoEventBuilder builder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "blog_content")
                    .setCreativeScreenName(screenName);
            for (int i = 0; i < mList.size(); i++) {
                BlogContent.BlogContentArticle articleObj = mList.get(i);
                if (articleObj != null) {
                    builder.addPromotion(articleObj.clickThroughUrl, StringUtils.getFirstNonEmptyString(articleObj.mabsRefId, articleObj.image.altText, "NA"), String.valueOf(i));
                    builder.ping(getContext());
                }
            }
        }
    }

    /**
     * Null data, a null theme or an empty article list hides the whole block. Otherwise articles
     * with an empty or null name or image URL are dropped; each article and its image are
     * dereferenced while filtering, so neither may be null.
     */
    public void setData(BlogContent blogContentData, BlogContentTheme blogContentTheme) {
        if (blogContentData != null && blogContentTheme !=null && blogContentData.articles != null && blogContentData.articles.size() > 0) {
            mBlogContent = blogContentData;
            List<BlogContent.BlogContentArticle> blogContentArticleList = new ArrayList<>();
            for (int i = 0; i < blogContentData.articles.size(); i++) {
                BlogContent.BlogContentArticle articleObj = blogContentData.articles.get(i);
                if (articleObj.name != null && articleObj.image.url != null && !TextUtils.isEmpty(articleObj.image.url) && !TextUtils.isEmpty(articleObj.name)) {
                    blogContentArticleList.add(articleObj);
                }
            }
            mList = blogContentArticleList;
            // Example: three articles with one unnamed leave two, so the list shows. A single kept
            // article hides the list and leaves only the banner, and none kept also hides the
            // banner, though the button may still show.
            if (mList.size() >= 2) {
                mRvBlogContent.setVisibility(View.VISIBLE);
            } else {
                mRvBlogContent.setVisibility(View.GONE);
            }
            // Order matters here: the adapter must exist before its setData call below, and the
            // banner reads the mList assigned above.
            setupAdapter(blogContentTheme);
            setupBannerImage(blogContentTheme);
            setupButton(blogContentData.viewAllClickThroughUrl, blogContentTheme);
            mLandingBlogContentArticleAdapter.setData(mList);
        } else {
            llLayout.setVisibility(View.GONE);
        }
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setRequestGaPingListener(RequestGaPingListener requestGaPingListener) {
        mRequestGaPingListener = requestGaPingListener;
    }
}
