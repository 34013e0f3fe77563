/*
 * Shows a horizontally scrolling row of personalized cards, remembers the last card the user fully
 * saw, and reports clicks and impressions to analytics. setData drops cards without an image,
 * numbers the rest, and reorders them with PersonalizedCardSliderViewHelper.shuffleData using the
 * position saved for the current screen. Scroll callbacks call storeLastViewItem, which saves that
 * card's position to SharedPreferences and sends view impressions for the cards up to it that have
 * not been reported yet. The preference key and analytics category use mScreenName, and the event
 * names depend on mSourceType, so setScreenName and setData must run before the user scrolls or
 * clicks.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.occ.PersonalizedCardSlider;
import com.talterio.android.hktvmall.R;
import resources.ViewIds;
import com.talterio.android.hktvmall.ui.adapters.PersonalizedCardSliderAdapter;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.LiveShowViewHelper;

import java.util.ArrayList;
import java.util.List;

public class PersonalizedCardSliderView extends LinearLayout {
    /**
     * Appended to the screen name, so each screen keeps its own last-viewed position in the
     * preferences file named by LAST_VIEW_POSITION_PREFERENCES.
     */
    public static final String LAST_VIEW_PERSONAL_CARD_SLIDER_POSITION = "_LastViewPersonalCardSliderPosition";
    public static final String LAST_VIEW_POSITION_PREFERENCES = "LastViewPositionPreferences";
    private SharedPreferences LastViewPositionSharedPreferences;
    private SharedPreferences.Editor editor;
    private Activity mActivity;
    private PersonalizedCardSliderAdapter mAdapter;
    private List<PersonalizedCardSlider> mDataList;
    /**
     * Cards already reported as viewed; contains relies on PersonalizedCardSlider.equals, and
     * nothing here clears the list, so a card is reported once for the life of this view, even
     * after new data is set.
     */
    private List<PersonalizedCardSlider> mGAPingedDataList = new ArrayList<>();

    private LayoutInflater mInflater;
    private RecyclerView mRecyclerView;
    private String mScreenName;
    /**
     * Chooses the analytics event names; it is set only by setData, so it is null until then.
     */
    private SourceType mSourceType;
    private OnPersonalizedCardSliderClickListener onClickListener;

    public enum SourceType {
        LANDING,
        SEARCH_RESULT
    }

    public interface OnPersonalizedCardSliderClickListener {
        void onClick(List<PersonalizedCardSlider> list, int i);
    }

    public PersonalizedCardSliderView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initial(context);
    }

    public PersonalizedCardSliderView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        initial(context);
    }

    public PersonalizedCardSliderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initial(context);
    }

    public PersonalizedCardSliderView(Context context) {
        super(context);
        initial(context);
    }

    private void initial(Context context) {
        this.mInflater = LayoutInflater.from(context);
        // Inflating with attachToRoot true adds the layout as a child of this LinearLayout and
        // returns this view, so findViewById searches the inflated content.
        RecyclerView recyclerView = (RecyclerView) this.mInflater.inflate(R.layout.view_new_message_banner, this, true).findViewById(R.id.rvNMBanner);
        this.mRecyclerView = recyclerView;
        // A layout manager given in the XML is kept; otherwise cards scroll horizontally, and
        // storeLastViewItem relies on a LinearLayoutManager because it casts to one.
        if (recyclerView.getLayoutManager() == null) {
            this.mRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        }
        PersonalizedCardSliderAdapter adapter = new PersonalizedCardSliderAdapter();
        this.mAdapter = adapter;
        adapter.setOnPersonalizedCardSliderClickListener(new OnPersonalizedCardSliderClickListener() {
            @Override
            public void onClick(List<PersonalizedCardSlider> list, int i) {
                // The external listener runs first, then the GA event; both get the same list and
                // adapter index.
                if (onClickListener != null) {
                    onClickListener.onClick(list, i);
                }
                // Both branches send the same label parts: GA label or NA, click-through URL or
                // NA, mabs_ plus the ref id or mabs_false, and isPin_ with the pin flag; only the
                // event name differs between LANDING and SEARCH_RESULT.
                if (mSourceType.equals(SourceType.LANDING)) {
                    GTMUtils.gaEventBuilder("personalized_card_slider")
                            .setCategoryId(mScreenName)
                            .setLabelId(StringUtils.getFirstNonEmptyString(list.get(i).getGaLabel(), "NA"),
                                    StringUtils.getFirstNonEmptyString(list.get(i).getClickThroughUrl(), "NA"),
                                    !StringUtils.isNullOrEmpty(list.get(i).getMabsRefId()) ? "mabs_" + list.get(i).getMabsRefId() : "mabs_false",
                                    "isPin_" + list.get(i).getIsPin()).ping(getContext());
                } else if (mSourceType.equals(SourceType.SEARCH_RESULT)) {
                    GTMUtils.gaEventBuilder("search_page_card_slider")
                            .setCategoryId(mScreenName)
                            .setLabelId(StringUtils.getFirstNonEmptyString(list.get(i).getGaLabel(), "NA"),
                                    StringUtils.getFirstNonEmptyString(list.get(i).getClickThroughUrl(), "NA"),
                                    !StringUtils.isNullOrEmpty(list.get(i).getMabsRefId()) ? "mabs_" + list.get(i).getMabsRefId() : "mabs_false",
                                    "isPin_" + list.get(i).getIsPin()).ping(getContext());
                }
            }
        });
        this.mRecyclerView.setAdapter(this.mAdapter);
        this.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int i) {
                super.onScrollStateChanged(recyclerView, i);
                // Only a scroll that has come to rest updates the saved position, so dragging and
                // flinging do not write preferences on every frame.
                if (i != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                storeLastViewItem(recyclerView);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Both deltas zero means RecyclerView is reporting a layout pass rather than a
                // scroll, such as the first layout after setData, so cards visible without
                // scrolling are saved and reported too.
                if (dx == 0 && dy == 0) {
                    // No position is saved and no impression is sent while the live show layout is
                    // in full-screen mode.
                    if (LiveShowViewHelper.INSTANCE.getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_FULL_SCREEN) {
                        return;
                    }
                    storeLastViewItem(recyclerView);
                }
            }
        });
    }

    /**
     * Sends a view impression for each card from index 0 through i that is not yet in
     * mGAPingedDataList, both as a GA ecommerce promotion and as a Kafka view-promotion event,
     * then records it. For example, with i = 2 after an earlier call with i = 1, only the card at
     * index 2 is sent.
     */
    public void pingGACardSliderImpression(List<PersonalizedCardSlider> list, int i) {
        PersonalizedCardSlider personalizedCardSlider;
        if (this.mGAPingedDataList == null) {
            return;
        }
        // Null, empty or out-of-range input sends nothing; i is an adapter index, not the card's
        // stored position.
        if (list == null || list.isEmpty() || i < 0 || i >= list.size()) {
            return;
        }
        for (int index = 0; index <= i; index++) {
            personalizedCardSlider = list.get(index);
            if (personalizedCardSlider != null && !this.mGAPingedDataList.contains(personalizedCardSlider)) {
                if (SourceType.LANDING.equals(this.mSourceType)) {
                    String join = StringUtils.join("_", this.mScreenName, "personalized_card_slider");
                    // The promotion gets, in order, the click-through URL or NA, the mabs ref id
                    // or else the GA label or else mabs_false, and the card's position followed by
                    // its pin flag; the list name joins the screen name and the event name with an
                    // underscore.
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, join).addPromotion(StringUtils.getFirstNonEmptyString(personalizedCardSlider.getClickThroughUrl(), "NA"), StringUtils.getFirstNonEmptyString(personalizedCardSlider.getMabsRefId(), personalizedCardSlider.getGaLabel(), "mabs_false"), StringUtils.getFirstNonEmptyString(personalizedCardSlider.getPosition() + "| isPin_" + personalizedCardSlider.getIsPin())).ping(getContext());
                    // The Kafka item is built with each card's own index in the loop.
                    KafkaUtils.pingViewPromotion(getContext(), "personalized_card_slider", this.mScreenName, KafkaUtils.getItemsForSingleItemPromotion(personalizedCardSlider.getGaLabel(), index, personalizedCardSlider.getMabsRefId(), personalizedCardSlider.getClickThroughUrl()));
                } else if (SourceType.SEARCH_RESULT.equals(this.mSourceType)) {
                    String searchJoin = StringUtils.join("_", this.mScreenName, "search_page_card_slider");
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, searchJoin).addPromotion(StringUtils.getFirstNonEmptyString(personalizedCardSlider.getClickThroughUrl(), "NA"), StringUtils.getFirstNonEmptyString(personalizedCardSlider.getMabsRefId(), personalizedCardSlider.getGaLabel(), "mabs_false"), StringUtils.getFirstNonEmptyString(personalizedCardSlider.getPosition() + "| isPin_" + personalizedCardSlider.getIsPin())).ping(getContext());
                    KafkaUtils.pingViewPromotion(getContext(), "search_page_card_slider", this.mScreenName, KafkaUtils.getItemsForSingleItemPromotion(personalizedCardSlider.getGaLabel(), index, personalizedCardSlider.getMabsRefId(), personalizedCardSlider.getClickThroughUrl()));
                }
                // Recording the card here keeps it from being sent again on later scrolls.
                this.mGAPingedDataList.add(personalizedCardSlider);
            }
        }
    }

    /**
     * Does nothing when list is null, though the source type is still updated. Each card with a
     * non-empty image URL gets a position counting only kept cards, e.g. image URLs [a, empty, b]
     * leave two cards with positions 0 and 1; the caller's card objects are changed in place.
     */
    public void setData(List<PersonalizedCardSlider> list, SourceType sourceType) {
        this.mSourceType = sourceType;
        SharedPreferences sharedPreferences = getContext().getSharedPreferences(LAST_VIEW_POSITION_PREFERENCES, Context.MODE_PRIVATE);
        if (list != null) {
            ArrayList filteredList = new ArrayList();
            int i = 0;
            for (int index = 0; index < list.size(); index++) {
                if (list.get(index).getImageUrl() != null && !list.get(index).getImageUrl().isEmpty()) {
                    list.get(index).setPosition(i);
                    filteredList.add(list.get(index));
                    i++;
                }
            }
            // -1 when nothing has been saved for this screen, which makes every unpinned card
            // count as not yet viewed in shuffleData.
            Integer lastViewPosition = Integer.valueOf(sharedPreferences.getInt(this.mScreenName + LAST_VIEW_PERSONAL_CARD_SLIDER_POSITION, -1));
            this.mDataList = PersonalizedCardSliderViewHelper.shuffleData(filteredList, lastViewPosition);
            // The adapter gets the same shuffled list that storeLastViewItem indexes into, so
            // adapter positions and mDataList indices match.
            this.mAdapter.setDataList(this.mDataList);
            this.mAdapter.setSourceType(sourceType);
            this.mAdapter.notifyDataSetChanged();
        }
    }

    public void setOnPersonalizedCardSliderClickListener(OnPersonalizedCardSliderClickListener onPersonalizedCardSliderClickListener) {
        this.onClickListener = onPersonalizedCardSliderClickListener;
    }

    public void setScreenName(String str) {
        this.mScreenName = str;
    }

    /**
     * Saves the position of the last fully visible card and reports impressions up to it. For
     * example, if adapter index 2 is the last fully visible card and its position is 4, the key
     * built from the screen name plus the suffix gets 4 and cards at indices 0 to 2 are reported.
     */
    public void storeLastViewItem(RecyclerView recyclerView) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        SharedPreferences sharedPreferences = getContext().getSharedPreferences(LAST_VIEW_POSITION_PREFERENCES, Context.MODE_PRIVATE);
        this.LastViewPositionSharedPreferences = sharedPreferences;
        this.editor = sharedPreferences.edit();
        int findLastCompletelyVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        // No item fully visible or no data set yet
        if (this.mDataList == null || findLastCompletelyVisibleItemPosition < 0 || findLastCompletelyVisibleItemPosition >= this.mDataList.size()) {
            return;
        }
        // The card's own position, not the adapter index, is stored, because setData passes it to
        // shuffleData, which compares it with indices in the filtered list before shuffling.
        this.editor.putInt(this.mScreenName + LAST_VIEW_PERSONAL_CARD_SLIDER_POSITION, this.mDataList.get(findLastCompletelyVisibleItemPosition).getPosition());
        // commit writes synchronously, before the impressions are sent.
        this.editor.commit();
        pingGACardSliderImpression(this.mDataList, findLastCompletelyVisibleItemPosition);
    }
}
