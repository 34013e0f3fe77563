/*
 * Shows a card with an optional icon and title above a horizontally scrolling grid of hot-category
 * tiles, and reports tile views and clicks to analytics. Callers set the page code and screen name
 * with setPageCodePair, then pass data to setHotCategoryData. That method reads the row count and
 * animation flag, then drives updateView through the colour, header and item steps. The adapter
 * reports each bound tile back through onItemImpression, which records it by position and sends
 * promotion-view events for tiles not yet reported. Clicks go to the outside listener and to click
 * events. For lists over 20 tiles, startScrollingAnimation reveals the grid, jumps to the middle
 * when more than one row is used, and smooth-scrolls back to the first tile.
 */
package com.talterio.android.hktvmall.ui.views.hktv.orderdetails;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.PageComponents;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.kafka.ItemsItem;
import com.talterio.android.hktvmall.ui.adapters.PagesHotCateAdapter;
import com.talterio.android.hktvmall.ui.enums.PageMode;
import com.talterio.android.hktvmall.ui.utils.ColorUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageLoader;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.utils.system.UIThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class PageHotCategoryView extends LinearLayout {

    /**
     * Tile counts above this value start with the grid hidden, unless the data says the animation
     * already ran, and qualify for startScrollingAnimation. Lists of 20 tiles or fewer show at
     * once and never animate.
     */
    public static final int MIN_TRIGGER_ANIMATION_COUNT = 20;

    FrameLayout hotCatBackground;
    MaterialCardView mHotCatMaterialCardView;
    ConstraintLayout hotCatMainLayout;
    LinearLayout hotCatTitleLayout;
    ImageView hotCatIcon;
    TextView hotCatTitle;
    RecyclerView hotCatItemRecyclerView;

    private GridLayoutManager mGridLayoutManager;
    PagesHotCateAdapter mPagesHotCateAdapter;
    PageComponents.Components mHotCate;

    private Context mContext;
    private PageHotCategoryClickListener mListener;
    /**
     * Copied from the data in setHotCategoryData. When true, updateItemView shows a long grid
     * right away instead of leaving it hidden until the scroll animation reveals it.
     */
    boolean mAnimationTriggered = false;

    private String mPageCode;
    private String mScreenName;
    /**
     * Number of grid rows, kept at 1 or 2. It starts at 2, so the layout manager built in init has
     * two spans before any data arrives.
     */
    private int categoryLine = 2;
    /**
     * Set once the mainland-page view event for the whole tile list has been sent, so that Kafka
     * event goes out at most once per view instance.
     */
    private boolean kafkaMainlandHotCategoryAlreadyPing = false;

    /**
     * Tiles the adapter has reported as shown, keyed by adapter position. A later report for the
     * same position with a different object replaces the entry.
     */
    private final HashMap<Integer, PageComponents.HotCategoriesComponents> displayProductList = new HashMap<>();
    /**
     * Tiles already included in a view event. pingGAProductImpression skips any tile found here
     * (matched with equals), so each tile is reported once even though displayProductList keeps
     * every shown tile.
     */
    private final List<PageComponents.HotCategoriesComponents> pingProductList = new ArrayList<>();

    public PageHotCategoryView(Context context) {
        super(context);
        init(context);
    }

    public PageHotCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PageHotCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PageHotCategoryView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Shared by every constructor: inflates the layout into this view, looks up the child views,
     * and wires a horizontal grid and its adapter to the RecyclerView. The adapter is also handed
     * the layout manager.
     */
    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.element_pages_hot_categories, this);
        mHotCatMaterialCardView = findViewById(R.id.mcvHotCategory);
        hotCatBackground = findViewById(R.id.flHotCategoryBackground);
        hotCatMainLayout = findViewById(R.id.clHotCatLayout);
        hotCatTitleLayout = findViewById(R.id.llHotCatTitle);
        hotCatIcon = findViewById(R.id.ivHotCatIcon);
        hotCatTitle = findViewById(R.id.tvHotCatTitle);
        hotCatItemRecyclerView = findViewById(R.id.rvPageHotCategory);

        // With HORIZONTAL orientation the spans are rows, so each column fills categoryLine rows
        // and tiles then flow left to right.
        mGridLayoutManager =
                new GridLayoutManager(getContext(), categoryLine, GridLayoutManager.HORIZONTAL, false);
        hotCatItemRecyclerView.setLayoutManager(mGridLayoutManager);
        // Lets tiles draw into the RecyclerView's padding area instead of being clipped at the
        // padding edge.
        hotCatItemRecyclerView.setClipToPadding(false);

        mPagesHotCateAdapter = new PagesHotCateAdapter(getContext(), mGridLayoutManager);
        hotCatItemRecyclerView.setAdapter(mPagesHotCateAdapter);

        // Forces the grid to the full screen width, whatever width the layout file gives it.
        ViewGroup.LayoutParams params2 = hotCatItemRecyclerView.getLayoutParams();
        params2.width = ScreenUtils.getScreenWidth();
        hotCatItemRecyclerView.setLayoutParams(params2);
        hotCatItemRecyclerView.requestLayout();
    }

    /**
     * Called from the adapter's impression callback. Each call stores the tile, then runs a full
     * impression pass that sends only tiles not yet in pingProductList.
     */
    private void addItemImpression(PageComponents.HotCategoriesComponents components, int position) {
        if (displayProductList == null) {
            return;
        }

        // Compares by reference, so the map is written only when a different object sits at this
        // position.
        if (displayProductList.get(position) != components) {
            displayProductList.put(position, components);
        }

        pingGAProductImpression();
    }

    /**
     * Sends a promotion-click event to both GTM and Kafka for one tile; a tile without image data
     * sends nothing. Empty fields fall back to placeholders: the link falls back to NA, and the
     * GTM name falls back to the MABS ref id, then the alt text, then NA.
     */
    private void pingGAItemCategoryClick(PageComponents.HotCategoriesComponents hotCategoriesComponents, int position) {
        PageComponents.ImageData imageData = hotCategoriesComponents.getImage();
        if (imageData == null) {
            return;
        }

        String mabsRefId = TextUtils.isEmpty(hotCategoriesComponents.mabsRefId) ? "" : hotCategoriesComponents.mabsRefId;
        String altText = TextUtils.isEmpty(imageData.getAltText()) ? "" : imageData.getAltText();

        String clickThroughLink = "";
        if (hotCategoriesComponents.getClickThroughUrl() != null) {
            clickThroughLink = hotCategoriesComponents.getClickThroughUrl();
        }

        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "hot_category")
                .setCreativeScreenName(mScreenName)
                .addPromotion(StringUtils.getFirstNonEmptyString(clickThroughLink, "NA"),
                        StringUtils.getFirstNonEmptyString(mabsRefId, altText, "NA"), String.valueOf(position))
                .ping(getContext());

        // The Kafka promotion name is the page code plus _hot_category, or plain hot_category when
        // no page code is set. The item name joins the alt text with a fixed suffix, e.g. alt text
        // Snacks gives "Snacks | undefined_AA".
        KafkaUtils.pingSingleItemPromotion(getContext(), false,
                StringUtils.isNullOrEmpty(mPageCode) ? "hot_category" : mPageCode + "_hot_category",
                mScreenName,
                KafkaUtils.getItemForPromotion(
                        String.format("%s | %s", StringUtils.getFirstNonEmptyString(altText, "NA"), "undefined_AA"),
                        position,
                        StringUtils.getFirstNonEmptyString(mabsRefId, "mabs_false"),
                        StringUtils.getFirstNonEmptyString(clickThroughLink, "NA")));
    }

    /**
     * Needs mHotCate to be non-null; updateView calls it only after checking that. The outer
     * background takes the alt colour and is transparent when that is missing. The card takes the
     * main colour and is white when that is missing, with gray passed to ColorUtils as the
     * fallback for a main code it cannot format.
     */
    private void updateComponentColor() {
        if (hotCatBackground == null || mHotCatMaterialCardView == null) {
            return;
        }

        // Update background
        if (hotCatBackground != null && mHotCate.getBgColor() != null && !StringUtils.isNullOrEmpty(mHotCate.getBgColor().getAlt())) {
            String altBackgroundColor = mHotCate.getBgColor().getAlt();
            hotCatBackground.setBackgroundColor(ColorUtils.formatColorCode(altBackgroundColor, Color.TRANSPARENT));
        } else {
            hotCatBackground.setBackgroundColor(Color.TRANSPARENT);
        }

        // Update card (main) background
        if (mHotCatMaterialCardView != null && mHotCate.getBgColor() != null && !StringUtils.isNullOrEmpty(mHotCate.getBgColor().getMain())) {
            String mainBackgroundColor = mHotCate.getBgColor().getMain();
            mHotCatMaterialCardView.setCardBackgroundColor(ColorUtils.formatColorCode(mainBackgroundColor, Color.GRAY));
        } else {
            mHotCatMaterialCardView.setCardBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Shows the icon only when it has a URL, and makes it clickable only when it also has a
     * click-through link; otherwise the icon is hidden. Shows the title when it has text, tinting
     * it only if a main font colour is given, and hides the whole title row when there is no title
     * text.
     */
    private void updateHeaderLayout() {
        if (mHotCate != null && mHotCate.data != null) {
            PageComponents.ImageData imageData = mHotCate.data.getIcon();
            if (imageData != null && !StringUtils.isNullOrEmpty(imageData.getUrl())) {
                hotCatIcon.setVisibility(VISIBLE);
                // Update header icon
                String iconUrl = OCCUtils.getImageLink(imageData.getUrl());
                HKTVImageLoader.loadImage(iconUrl, hotCatIcon, Integer.MIN_VALUE,
                        Integer.MIN_VALUE, false);
                if (!StringUtils.isNullOrEmpty(imageData.getClickThroughUrl()))
                    hotCatIcon.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checks the listener at click time, since setListener may be called
                            // after the header is built.
                            if (mListener != null && !StringUtils.isNullOrEmpty(imageData.getClickThroughUrl())) {
                                mListener.onIconClick(imageData.getClickThroughUrl());
                            }
                        }
                    });
            } else {
                hotCatIcon.setVisibility(GONE);
            }

            // Update header title
            PageComponents.ColorData textColor = null;
            PageComponents.TextData titleData = mHotCate.data.getTitle();
            if (titleData != null) {
                textColor = titleData.getFontColor();
            }

            if (titleData != null && hotCatTitle != null) {
                if (!StringUtils.isNullOrEmpty(titleData.getText())) {
                    hotCatTitle.setVisibility(VISIBLE);
                    hotCatTitle.setText(titleData.getText());
                    if (textColor != null && !StringUtils.isNullOrEmpty(textColor.getMain()))
                        hotCatTitle.setTextColor(
                                ColorUtils.formatColorCode(textColor.getMain(), Color.BLACK)
                        );
                } else {
                    hotCatTitle.setVisibility(GONE);
                }
            }

            // Hide the title layout when there is no title text
            if (titleData == null || StringUtils.isNullOrEmpty(titleData.getText())) {
                if (hotCatTitleLayout != null)
                    hotCatTitleLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * With tiles present, it hides a long grid until the animation reveals it, applies the current
     * row count, hands the list to the adapter and attaches a listener that routes impressions and
     * clicks. With a null or empty list the whole view is hidden.
     */
    private void updateItemView() {
        if (mHotCate != null && mHotCate.data != null) {
            List<PageComponents.HotCategoriesComponents> hotCategoriesComponentsList = mHotCate.data.getHotCategoriesComponents();

            if (hotCategoriesComponentsList != null && hotCategoriesComponentsList.size() > 0) {
                if (!mAnimationTriggered && hotCategoriesComponentsList.size() > MIN_TRIGGER_ANIMATION_COUNT) {
                    hotCatItemRecyclerView.setVisibility(INVISIBLE);
                } else {
                    hotCatItemRecyclerView.setVisibility(VISIBLE);
                }

                // The span count is set here as well as in init, because setHotCategoryData may
                // have changed categoryLine since the layout manager was built.
                Optional.ofNullable(hotCatItemRecyclerView)
                        .map(RecyclerView::getLayoutManager)
                        .filter(layoutManager -> layoutManager instanceof GridLayoutManager)
                        .map(layoutManager -> (GridLayoutManager) layoutManager)
                        .ifPresent(layoutManager -> {
                            layoutManager.setSpanCount(categoryLine);
                        });
                mPagesHotCateAdapter.setHotCatData(hotCategoriesComponentsList);
                mPagesHotCateAdapter.setListener(new PagesHotCateAdapter.PagesHotCateListener() {
                    @Override
                    public void onItemImpression(PageComponents.HotCategoriesComponents hotCategoriesComponents, int position) {
                        addItemImpression(hotCategoriesComponents, position);
                    }

                    @Override
                    public void onCategoryClick(PageComponents.HotCategoriesComponents hotCategoriesComponents, int position) {
                        // The outside listener only gets clicks on tiles that have a link, along
                        // with the tile's name text or an empty string. The click event below is
                        // sent in either case.
                        if (mListener != null
                                && !StringUtils.isNullOrEmpty(hotCategoriesComponents.getClickThroughUrl())
                        ) {
                            mListener.onHotCatItemClick(hotCategoriesComponents.getClickThroughUrl(),
                                    hotCategoriesComponents.name != null ? hotCategoriesComponents.name.getText() : "", position);
                        }

                        pingGAItemCategoryClick(hotCategoriesComponents, position);
                    }
                });
                setVisibility(VISIBLE);
            } else {
                setVisibility(GONE);
            }
        }
    }

    /**
     * Entry point after new data arrives. With no component data the view is hidden. Otherwise it
     * is made visible and colour, header and items are refreshed in that order, and updateItemView
     * can still hide it again when the tile list is empty.
     */
    private void updateView() {
        if (mHotCate == null || mHotCate.data == null) {
            setVisibility(GONE);
            return;
        }

        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }

        updateComponentColor();
        updateHeaderLayout();
        updateItemView();
    }

    /**
     * Builds one GTM view event from every recorded tile not yet reported, skipping tiles without
     * image data, and marks each added tile as reported. Example: after positions 0 and 1 have
     * been recorded and sent, a new report for position 2 adds only position 2.
     */
    public void pingGAProductImpression() {
        if (pingProductList == null) {
            return;
        }

        if (displayProductList == null || displayProductList.isEmpty()) {
            return;
        }

        EcommPromoEventBuilder promoEventBuilder =
                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "hot_category")
                        .setCreativeScreenName(mScreenName);


        List<ItemsItem> kafkaItemList = new ArrayList<>();

        // HashMap iteration is not in position order, so promotions within one event can appear in
        // any order; each carries its own position as its index.
        for (Map.Entry<Integer, PageComponents.HotCategoriesComponents> recommendProductEntry : displayProductList.entrySet()) {
            if (recommendProductEntry == null) {
                continue;
            }

            PageComponents.HotCategoriesComponents hotCategoriesComponents = recommendProductEntry.getValue();
            if (hotCategoriesComponents == null || pingProductList.contains(hotCategoriesComponents)) {
                continue;
            }

            Integer index = recommendProductEntry.getKey();
            if (index == null) {
                continue;
            }

            PageComponents.ImageData imageData = hotCategoriesComponents.getImage();
            if (imageData == null) {
                continue;
            }

            // Unlike the click event, the view event falls back to undefined_AA for a missing
            // link.
            String clickThroughLink = hotCategoriesComponents.getClickThroughUrl() == null ? "" : hotCategoriesComponents.getClickThroughUrl();
            String mabsRefId = TextUtils.isEmpty(hotCategoriesComponents.mabsRefId) ? "" : hotCategoriesComponents.mabsRefId;
            String altText = TextUtils.isEmpty(imageData.getAltText()) ? "" : imageData.getAltText();

            promoEventBuilder.addPromotion(
                    StringUtils.getFirstNonEmptyString(clickThroughLink, "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(mabsRefId, altText, "NA"),
                    String.valueOf(index));

            pingProductList.add(hotCategoriesComponents);
            kafkaItemList.add(KafkaUtils.getItemForPromotion(
                    String.format("%s | %s",
                            StringUtils.getFirstNonEmptyString(altText, "NA"),
                            "undefined_AA"),
                    index,
                    StringUtils.getFirstNonEmptyString(mabsRefId, "mabs_false"),
                    StringUtils.getFirstNonEmptyString(clickThroughLink, "NA")) );
        }

        promoEventBuilder.ping(getContext());
        // When the page code matches the mainland code (ignoring case), the first pass sends one
        // Kafka view event for the full tile list instead of only the newly seen tiles, and later
        // passes send nothing to Kafka. Other pages send the newly added tiles on each pass.
        if (mPageCode != null && mPageCode.equalsIgnoreCase(PageMode.MODE_MAINLAND.getPageCode())) {

            if (!kafkaMainlandHotCategoryAlreadyPing) {
                kafkaMainlandHotCategoryAlreadyPing = true;
                List<ItemsItem> kafkaMainlandItemsItemList = new ArrayList<>();
                // Reads the current component's tile list rather than the recorded impressions, so
                // tiles never scrolled into view are included too. Each tile's slot is its list
                // index and its MABS ref id is empty.
                for (int i = 0; i < mHotCate.data.getHotCategoriesComponents().size(); i++) {
                    PageComponents.HotCategoriesComponents hotCategoriesComponents = mHotCate.data.getHotCategoriesComponents().get(i);
                    if (hotCategoriesComponents != null) {
                        ItemsItem item = new ItemsItem();
                        item.setItemName(hotCategoriesComponents.name != null ? hotCategoriesComponents.name.getText() : "");
                        item.setCreativeSlot(i);
                        item.setMabsRefId("");
                        item.setClickThroughLink(hotCategoriesComponents.clickThroughUrl);
                        kafkaMainlandItemsItemList.add(item);
                    }
                }
                KafkaUtils.pingViewPromotion(mContext, "mainlandprice_hot_category", mScreenName, kafkaMainlandItemsItemList);
            }
        } else {
            KafkaUtils.pingViewPromotion(getContext(), "hot_category", mScreenName, kafkaItemList);
        }
    }

    /**
     * Stores the component, copies its animation flag and row count, then rebuilds the view. A row
     * count outside 1 to 2 keeps the previous value; e.g. a line of 3 or 0 while the current value
     * is 2 leaves 2. With null data both fields stay as they were and updateView hides the view.
     */
    public void setHotCategoryData(PageComponents.Components hotCategory) {
        this.mHotCate = hotCategory;
        Optional.ofNullable(hotCategory)
                .map(PageComponents.Components::getData)
                .ifPresent(componentData -> {
                    // Copied each time data arrives, so a new component decides afresh whether a
                    // long grid starts hidden.
                    mAnimationTriggered = componentData.isHotCatAnimationTriggered();
                    // Only 1 or 2 rows are accepted; otherwise keep the current value
                    int line = componentData.line;
                    if (line <= 0 || line > 2) {
                        line = categoryLine;
                    }
                    categoryLine = line;
                });
        updateView();
    }

    public void setListener(PageHotCategoryClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Should be called before impressions or clicks happen. The page code picks the event names
     * and the mainland branch, and the screen name labels every event.
     */
    public void setPageCodePair(String mainlandKey, String creativeName) {
        mPageCode = mainlandKey;
        mScreenName = creativeName;
    }

    /**
     * Runs only when there are more than 20 tiles. The work is posted to the RecyclerView so it
     * runs after layout, and it goes on only once the screen width and the grid's scroll range are
     * both positive.
     */
    public void startScrollingAnimation() {
        if (hotCatItemRecyclerView == null || mHotCate == null || mHotCate.data == null
                || mHotCate.data.getHotCategoriesComponents() == null
                || mHotCate.data.getHotCategoriesComponents().isEmpty()
                || mHotCate.data.getHotCategoriesComponents().size() <= MIN_TRIGGER_ANIMATION_COUNT) {
            return;
        }

        try {
            hotCatItemRecyclerView.post(new Runnable() {
                @Override
                public void run() {

                    if (hotCatItemRecyclerView.getContext() == null) {
                        return;
                    }

                    if (ScreenUtils.getScreenWidth() > 0 &&
                            hotCatItemRecyclerView.computeHorizontalScrollRange() > 0) {
                        // Index of the middle tile, e.g. 41 tiles give (41 - 1) / 2 = 20. With
                        // more than one row the grid jumps here first, and the smooth scroll then
                        // carries it back to tile 0.
                        final int position = ((mHotCate.data.getHotCategoriesComponents().size() - 1) / 2);
                        if (categoryLine > 1) {
                            hotCatItemRecyclerView.scrollToPosition(position);
                        }
                        hotCatItemRecyclerView.setVisibility(View.VISIBLE);
                        // Casts the stored context to Activity, so the view must have been created
                        // with an Activity context.
                        UIThreadUtils.runOnNonBlockingUIThread((Activity) mContext, new Runnable() {
                            @Override
                            public void run() {
                                RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(hotCatItemRecyclerView.getContext()) {
                                    @Override
                                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                                        // Milliseconds per pixel are 1000 divided by the total
                                        // scroll range, so the scroll back takes about the same
                                        // time whatever the content width. E.g. a 5000 px range
                                        // gives 0.2 ms per pixel, about one second for the full
                                        // width.
                                        return 1000f / hotCatItemRecyclerView.computeHorizontalScrollRange();
                                    }
                                };

                                smoothScroller.setTargetPosition(0);
                                mGridLayoutManager.startSmoothScroll(smoothScroller);
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Callbacks for the host. Icon clicks pass the icon's link; tile clicks pass the link, the
     * tile's name text and its adapter position.
     */
    public interface PageHotCategoryClickListener {
        void onIconClick(String clickThroughUrl);
        void onHotCatItemClick(String clickThroughUrl, String title, int itemClickPos);
    }
}
