/*
 * Displays the hot category grid on the beauty and health landing page, shows a limited number of
 * entries with a button to reveal the rest, and reports clicks and impressions to GTM and Kafka.
 * initial inflates the layout, binds the RecyclerView and expand button through ButterKnife, and
 * attaches a BeautyHotCategoryAdapter sized by HOT_CATE_COLLAPSE_SIZE. setData loads the
 * categories and decides whether the grid starts collapsed. The expand button opens it through
 * setHotCateExpanded, which keeps the adapter and the button in step. pingProductImpression reads
 * its data back from the adapter, so it reports nothing before setData.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.beauty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.objects.occ.BeautyLanding;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.kafka.ItemsItem;
import com.talterio.android.hktvmall.ui.adapters.BeautyHotCategoryAdapter;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;

import java.util.ArrayList;
import java.util.List;

public class CategoriesView extends LinearLayout {

  private LayoutInflater mInflater;

  @BindView(R.id.rvHotCategory) protected RecyclerView mHotCateRv;
  @BindView(R.id.btnShowAllCategory) protected View mExpandBtn;

  /**
   * Set to true by the expand button and reset to false only by setData with more than eight
   * entries.
   */
  private boolean mHotCategoryExpanded = false;
  private BeautyHotCategoryAdapter mCategoryAdapter;
  private Listener mListener;

  /**
   * The number of categories shown while collapsed, and the most that pingProductImpression
   * reports.
   */
  private static final int HOT_CATE_COLLAPSE_SIZE = 8;

  public CategoriesView(Context context) {
    super(context);
    initial();
  }

  public CategoriesView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initial();
  }

  public CategoriesView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initial();
  }

  public CategoriesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initial();
  }

  private void initial() {
    mInflater = LayoutInflater.from(getContext());
    View view = mInflater.inflate(R.layout.element_beauty_landing_categoryview, this, true);
    ButterKnife.bind(this, view);
    // Keeps any layout manager declared in the layout; only when none exists does it fall back to
    // a four-column grid.
    RecyclerView.LayoutManager layoutManager = mHotCateRv.getLayoutManager();
    if (layoutManager == null) {
      layoutManager = new GridLayoutManager(getContext(), 4);
      mHotCateRv.setLayoutManager(layoutManager);
    }
    // Auto-measuring with nested scrolling off lets the grid take its full content height instead
    // of scrolling on its own.
    layoutManager.setAutoMeasureEnabled(true);
    mHotCateRv.setNestedScrollingEnabled(false);
    mCategoryAdapter = new BeautyHotCategoryAdapter(HOT_CATE_COLLAPSE_SIZE);
    mCategoryAdapter.setListener(new BeautyHotCategoryAdapter.Listener() {
      @Override
      public void onCategoryClick(BeautyLanding.HotCategory category, int position) {
        // A null category is ignored completely: no callback and no analytics.
        if (category == null) {
          return;
        }
        String label = category.title;
        String code = category.code;
        String destination = category.getUrl();
        if (mListener != null) {
          mListener.onCategoryClick(label, code);
        }
        GTMUtils.gaEventBuilder("hot_category")
            .setCategoryId("beauty_and_health")
            .setLabelId(StringUtils.getFirstNonEmptyString(
                code, "undefined_AA"
            ))
            .ping(getContext());
        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "hot_category")
            .setCreativeScreenName("beauty_and_health")
            .addPromotion(
                StringUtils.getFirstNonEmptyString(
                    code, "undefined_AA"
                ),
                StringUtils.getFirstNonEmptyString(
                    label, "NA"
                ),
                String.valueOf(position))
            .ping(getContext());
        // The Kafka item name joins title and code as "title | code" with fallbacks, so a title of
        // Serum and an empty code give "Serum | undefined_AA"; an empty destination becomes NA.
        KafkaUtils.pingSingleItemPromotion(
            getContext(), false, "hot_category", "beauty_and_health",
            KafkaUtils.getItemForPromotion(
                String.format(
                    "%s | %s",
                    StringUtils.getFirstNonEmptyString(
                        label, "NA"
                    ),
                    StringUtils.getFirstNonEmptyString(
                        code, "undefined_AA"
                    )
                ),
                position,
                "mabs_false",
                StringUtils.getFirstNonEmptyString(destination, "NA")
            )
        );
      }
    });
    mHotCateRv.setAdapter(mCategoryAdapter);
  }

  @OnClick(R.id.btnShowAllCategory)
  protected void showAllCategory() {
    // Expanding first hides the button before the pings go out. The impression ping that follows
    // still covers only the first eight categories.
    setHotCateExpanded(true);
    GTMUtils.gaEventBuilder("hot_category_expand")
        .setCategoryId("beauty_and_health")
        .setLabelId("NA")
        .ping(getContext());
    pingProductImpression();
  }

  /**
   * Keeps three things in step: the flag, the adapter's expand mode with a full redraw, and the
   * button, which is hidden while the grid is expanded.
   */
  private void setHotCateExpanded(boolean expanded) {
    mHotCategoryExpanded = expanded;
    if (mCategoryAdapter != null) {
      mCategoryAdapter.setExpand(mHotCategoryExpanded);
      mCategoryAdapter.notifyDataSetChanged();
    }
    mExpandBtn.setVisibility(mHotCategoryExpanded ? GONE : VISIBLE);
  }

  /**
   * Builds one GTM view event and one Kafka view ping from up to the first eight categories, using
   * the list index as the position.
   */
  public void pingProductImpression() {
    if (mCategoryAdapter == null) {
      return;
    }
    List<BeautyLanding.HotCategory> categories = mCategoryAdapter.getData();
    if (categories == null || categories.isEmpty()) {
      return;
    }
    EcommPromoEventBuilder builder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "hot_category")
        .setCreativeScreenName("beauty_and_health");
    List<ItemsItem> items = new ArrayList<>();
    for (int i = 0; i < categories.size(); i++) {
      // Stops at the collapse size even when the grid is expanded, so with twelve categories only
      // indices 0 to 7 are reported.
      if (i >= HOT_CATE_COLLAPSE_SIZE) {
        break;
      }
      BeautyLanding.HotCategory category = categories.get(i);
      // Null entries are skipped without renumbering, so positions keep matching list indices; a
      // null at index 2 leaves positions 0, 1 and 3.
      if (category != null) {
        String android = category.getUrl();
        String iOS = "NA";
        builder.addPromotion(StringUtils.getFirstNonEmptyString(
            category.code, "undefined_AA"
        ),
            StringUtils.getFirstNonEmptyString(
                category.title, iOS
            ),
            String.valueOf(i));
        items.add(
            KafkaUtils.getItemForPromotion(
                String.format(
                    "%s | %s",
                    StringUtils.getFirstNonEmptyString(
                        category.title, "NA"
                    ),
                    StringUtils.getFirstNonEmptyString(
                        category.code, "undefined_AA"
                    )
                ),
                i,
                "mabs_false",
                StringUtils.getFirstNonEmptyString(
                    android, iOS
                )
            )
        );
      }
    }
    // Both pings are sent even if every entry was null, in which case they carry no promotions.
    builder.ping(getContext());
    KafkaUtils.pingViewPromotion(
        getContext(),
        "hot_category",
        "beauty_and_health",
        items
    );
  }

  /**
   * hotCategories must not be null, because size() is called on it. A list of eight or fewer
   * starts expanded with the button hidden; ten entries start collapsed with the button showing.
   */
  public void setData(List<BeautyLanding.HotCategory> hotCategories) {
    if (mCategoryAdapter != null) {
      mCategoryAdapter.setData(hotCategories);
    }
    setHotCateExpanded(hotCategories.size() <= HOT_CATE_COLLAPSE_SIZE);
  }

  public void setListener(Listener listener) {
    mListener = listener;
  }

  public interface Listener {
    void onCategoryClick(String label, String code);
  }
}
