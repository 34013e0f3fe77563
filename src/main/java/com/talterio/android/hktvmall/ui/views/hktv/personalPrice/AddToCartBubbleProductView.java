/*
 * Shows a two-column vertical product grid inside the add-to-cart bubble. It fills the grid from
 * personal-price products or from suggestion products, depending on the bubble data type. setData
 * dispatches on the data subtype and stores the list through setPersonalPriceViewData or
 * setSuggestionProductData. Both of these call updateView, which picks and fills the adapter.
 * setData then sends a view-item-list tracking event through the shared callback. Personal-price
 * data takes precedence: once any has arrived, updateView stays in personal-price mode and appends
 * each later page. Load-more requests come from a scroll listener and from a check posted after
 * each update. setIsFlashSaleRevampProduct must be called before setData, because both setData and
 * updateView read it.
 */
package com.talterio.android.hktvmall.ui.views.hktv.personalPrice;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceProduct;
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.model.user.addtocartbubble.AddToCartBubbleData;
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.ImageData;
import com.talterio.android.hktvmall.main.HKTVmallPreference;
import com.talterio.android.hktvmall.ui.adapters.AddToCartBubblePersonalPriceAdapter;
import com.talterio.android.hktvmall.ui.adapters.AddToCartBubbleSuggestionAdapter;
import com.talterio.android.hktvmall.ui.adapters.FlashSaleRevampAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.cart.addtocartbubble.tracking.AddToCartBubbleTracking;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import kotlin.jvm.functions.Function1;

public class AddToCartBubbleProductView extends LinearLayout {

  /**
   * Null when the inflated layout lacks the grid view. Every use checks for this.
   */
  private RecyclerView products;

  private AddToCartBubblePersonalPriceAdapter mPersonalPriceProductsAdapter;

  /**
   * Null until the first personal-price list arrives. It then accumulates pages, and its presence
   * switches updateView to personal-price mode.
   */
  private List<PersonalPriceProduct> mPersonalPriceData;

  private GridLayoutManager mGridLayoutManager;

  private HKTVFragment mFragment;

  private AddToCartBubbleProductClickListener mListener;

  private List<OCCProduct> mSuggestionProductData;

  private AddToCartBubbleSuggestionAdapter mAddToCartBubbleSuggestionAdapter;

  /**
   * Receives tracking event objects. The same callback is handed to whichever adapter is active.
   */
  private Function1 mOnTrackingAddToCartBubble;

  private String mMotherSkuId;

  /**
   * Assigned only for ad bubbles. Other bubble types keep whatever value was stored earlier.
   */
  private String mabsRefId = "";

  private FlashSaleRevampAdapter mAddToCartBubbleFlashSaleRevampAdapter;

  private boolean mIsFlashSaleRevampProduct = false;

  /**
   * Posting defers the check until after layout. If the list cannot scroll any further down, the
   * visible content already reaches the end, so another page is requested at once.
   */
  private void checkRequiredLoadMore() {
    if (products != null) {
      products.post(() -> {
        boolean canScrollVertically = products.canScrollVertically(1);
        if (mListener != null && !canScrollVertically) {
          mListener.onRequestLoadMore();
        }
      });
    }
  }

  /**
   * If the grid view is missing, this returns early and leaves the layout manager and the
   * personal-price adapter null. The later null checks cover that state.
   */
  private void init(Context context) {
    View.inflate(context, R.layout.element_add_to_cart_bubble_product_view, this);
    products = findViewById(R.id.rvProducts);

    if (products == null) {
      return;
    }
    mGridLayoutManager = new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false);
    products.setLayoutManager(mGridLayoutManager);
    mPersonalPriceProductsAdapter =
        new AddToCartBubblePersonalPriceAdapter(
            getContext(),
            new AddToCartBubblePersonalPriceAdapter.AddToCartBubblePersonalPrice() {
              @Override
              public void onAddToCartClick() {
                if (mListener != null) {
                  mListener.onAddToCartClick();
                }
              }

              @Override
              public void onProductClick(OCCProduct product) {
                if (mListener != null && product != null) {
                  mListener.onProductClick(product);
                }
              }
            });
    products.setAdapter(mPersonalPriceProductsAdapter);
    // The callback runs on every scroll step, so onScrollLoadMore is called again on each step
    // while the end threshold holds. No request is filtered out here. For example, with 60 items
    // and item 35 visible last, 35 ≥ 60 − 25, so it fires.
    products.addOnScrollListener(
        new RecyclerView.OnScrollListener() {
          @Override
          public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (mListener == null || mGridLayoutManager == null) {
              return;
            }
            // The threshold is measured against the personal-price adapter's count.
            int lastVisibleItem = mGridLayoutManager.findLastVisibleItemPosition();
            if (mPersonalPriceProductsAdapter != null) {
              // Request more items once the last visible item is within this many of the end
              int pageSize = 25;
              if (lastVisibleItem >= mPersonalPriceProductsAdapter.getItemCount() - pageSize) {
                if (mListener != null) {
                  mListener.onScrollLoadMore();
                }
              }
            }
          }
        });
  }

  public AddToCartBubbleProductView(Context context) {
    super(context);
    init(context);
  }

  public AddToCartBubbleProductView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public AddToCartBubbleProductView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  public AddToCartBubbleProductView(
      Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(context);
  }

  public void setIsFlashSaleRevampProduct(boolean status) {
    this.mIsFlashSaleRevampProduct = status;
  }

  /**
   * Builds one ViewItemList event from the given values. Nothing happens if no tracking callback
   * is set.
   */
  private void invokeViewItemList(List<OCCProduct> products,
      String extraName, String skuId, String mabsRefId) {
    if (mOnTrackingAddToCartBubble != null) {

      mOnTrackingAddToCartBubble.invoke(
          new AddToCartBubbleTracking.ViewItemList(
              extraName,
              skuId,
              mabsRefId,
              products
          )
      );
    }
  }

  /**
   * Three outcomes are possible. Personal-price data shows that adapter and makes the view
   * visible. Otherwise, a non-empty suggestion list gets a new flash-sale or suggestion adapter.
   * Otherwise, the view is hidden.
   */
  private void updateView() {
    if (mPersonalPriceData == null) {
      if (mSuggestionProductData != null && !mSuggestionProductData.isEmpty()) {
        if (mIsFlashSaleRevampProduct) {
          // A new adapter is built on every call, replacing any previous one together with its
          // state.
          mAddToCartBubbleFlashSaleRevampAdapter = new FlashSaleRevampAdapter(getContext(), new
              FlashSaleRevampAdapter.FlashSaleRevampCellClickListener() {
                @Override
                public void onBannerClick(ImageData imageData) {

                }

                @Override
                public void onProductClick(OCCProduct product, int position) {
                  // Opening a product page needs an Activity, so taps from any other kind of
                  // context are dropped.
                  if (!(getContext() instanceof Activity)) {
                    return;
                  }
                  DefaultShowProductHandlerExtKt
                          .openPdpBySkuThenRegisterNinJa(product, (Activity) getContext());
                }
              },
                                                                                           new FlashSaleRevampAdapter.AddToCartBubbleFlashSaleListener() {
                                                                                             @Override
                                                                                             public void onAddToCartClick() {
                                                                                               if (mListener != null) {
                                                                                                 mListener.onAddToCartClick();
                                                                                               }
                                                                                             }
                                                                                           });

          // Set here because setMotherSkuId does not reach this adapter.
          mAddToCartBubbleFlashSaleRevampAdapter.setMotherSkuId(mMotherSkuId);

          if (products != null) {
            products.setAdapter(mAddToCartBubbleFlashSaleRevampAdapter);
          }
          if (mAddToCartBubbleFlashSaleRevampAdapter != null) {
            mAddToCartBubbleFlashSaleRevampAdapter.setMabsRefId(mabsRefId);
            mAddToCartBubbleFlashSaleRevampAdapter.setBubbleProducts(mSuggestionProductData);
            mAddToCartBubbleFlashSaleRevampAdapter
                    .setOnTrackingAddToCartBubble(mOnTrackingAddToCartBubble);
          }
        }else{
          mAddToCartBubbleSuggestionAdapter =
                  new AddToCartBubbleSuggestionAdapter(
                          getContext(),
                          new AddToCartBubbleSuggestionAdapter.AddToCartBubbleSuggestion() {
                            @Override
                            public void onAddToCartClick() {
                              if (mListener != null) {
                                mListener.onAddToCartClick();
                              }
                            }

                            @Override
                            public void onProductClick(OCCProduct product) {
                              if (mListener != null && product != null) {
                                mListener.onProductClick(product);
                              }
                            }
                          });

          mAddToCartBubbleSuggestionAdapter.setMotherSkuId(mMotherSkuId);

          if (products != null) {
            products.setAdapter(mAddToCartBubbleSuggestionAdapter);
          }
          if (mAddToCartBubbleSuggestionAdapter != null) {
            mAddToCartBubbleSuggestionAdapter.setMabsRefId(mabsRefId);
            mAddToCartBubbleSuggestionAdapter.setProducts(mSuggestionProductData);
            mAddToCartBubbleSuggestionAdapter
                    .setOnTrackingAddToCartBubble(mOnTrackingAddToCartBubble);
          }

        }
      } else {
        setVisibility(View.GONE);
      }
    } else {
      // The adapter receives the whole accumulated list, not just the newest page.
      if (mPersonalPriceProductsAdapter != null) {
        mPersonalPriceProductsAdapter.setProducts(mPersonalPriceData);
        mPersonalPriceProductsAdapter.setOnTrackingAddToCartBubble(mOnTrackingAddToCartBubble);
      }
      // The adapter is reattached only when another adapter, such as a suggestion one, has
      // replaced it. Appending a page therefore does not swap the adapter.
      if (products != null && products.getAdapter() != mPersonalPriceProductsAdapter) {
        products.setAdapter(mPersonalPriceProductsAdapter);
      }
      // Checks whether the current items already fill the view, so the next page loads without
      // waiting for a scroll.
      checkRequiredLoadMore();

      if (products != null && getContext() != null) {
        products.setBackground(
            ContextCompat.getDrawable(getContext(), R.drawable.bg_add_to_cart_bubble_ppp));
      }

      setVisibility(View.VISIBLE);
    }
  }

  /**
   * Counts only the accumulated personal-price products. It returns 0 before any arrive.
   */
  public int getDataSize() {
    return mPersonalPriceData == null ? 0 : mPersonalPriceData.size();
  }

  public List<PersonalPriceProduct> getPersonalPriceData() {
    return mPersonalPriceData;
  }

  /**
   * Null data is ignored without any tracking. For any other data, the mother SKU is stored first
   * so that the adapters created during updateView receive it.
   */
  public void setData(
      @Nullable AddToCartBubbleData data,
      String skuId) {
    if (data == null) {
      return;
    }

    setMotherSkuId(skuId);

    // The empty defaults mean that a data subtype matching neither branch still sends a tracking
    // event, with an empty list and an empty extra name.
    List<OCCProduct> products = Collections.emptyList();
    String extraName = "";
    if (data instanceof AddToCartBubbleData.PPPBubble) {
      AddToCartBubbleData.PPPBubble personalPriceModel = (AddToCartBubbleData.PPPBubble) data;
      List<PersonalPriceProduct> personalPriceProductList =
          personalPriceModel.getPersonalPriceProductList();
      if (personalPriceProductList == null) {
        personalPriceProductList = new ArrayList<>();
      }

      // Null entries are dropped before the products are taken out, so the tracked list can be
      // shorter than the list shown.
      products = personalPriceProductList
          .stream()
          .filter(it -> Objects.nonNull(it))
          .map(it -> it.getProductBrief())
          .collect(Collectors.toList());
      extraName = "ppp_bubble";
      setPersonalPriceViewData(personalPriceProductList);
    } else if (data instanceof AddToCartBubbleData.SuggestionBubble) {
      if (data instanceof AddToCartBubbleData.MKTBubble) {
        extraName = "normal_bubble";
      } else if (data instanceof AddToCartBubbleData.ADBubble) {
        mabsRefId = ((AddToCartBubbleData.ADBubble) data).getMabsRefId();
        extraName = "ad_bubble";
      } else {
        // A suggestion bubble that is neither a marketing nor an ad bubble leaves extraName empty.
        // For flash-sale revamp products, it also records the current server timestamp.
        if (mIsFlashSaleRevampProduct) {
          HKTVmallPreference.setAndCommit(HKTVmallPreference.KEY_FLASH_SALE_REVAMP_LAST_OPENED_TIMESTAMP,
              ServerTimeUtils.getCurrentTimestamp());
        }
      }
      AddToCartBubbleData.SuggestionBubble suggestionModel =
          (AddToCartBubbleData.SuggestionBubble) data;
      products = suggestionModel.getProductList();
      setSuggestionProductData(products);
    }

    // Sent on every non-null call, so each appended personal-price page is tracked again with only
    // that page's products.
    invokeViewItemList(products, extraName, skuId, mabsRefId);
  }

  public void setFragment(HKTVFragment fragment) {
    this.mFragment = fragment;
  }

  public void setListener(AddToCartBubbleProductClickListener listener) {
    this.mListener = listener;
  }

  /**
   * Pushes the SKU to the suggestion and personal-price adapters that already exist. The
   * flash-sale adapter gets it only when updateView creates it.
   */
  public void setMotherSkuId(String skuId) {
    this.mMotherSkuId = skuId;
    if (mAddToCartBubbleSuggestionAdapter != null) {
      mAddToCartBubbleSuggestionAdapter.setMotherSkuId(mMotherSkuId);
    }
    if (mPersonalPriceProductsAdapter != null) {
      mPersonalPriceProductsAdapter.setMotherSkuId(mMotherSkuId);
    }
  }

  public void setOnTrackingAddToCartBubble(Function1 callback) {
    this.mOnTrackingAddToCartBubble = callback;
  }

  /**
   * A first list, or a list arriving after an empty one, replaces the data with a copy. Later
   * lists are appended: pages of 20 and then 20 give 40. The same list passed twice appears twice.
   * A null list changes nothing and skips updateView.
   */
  public void setPersonalPriceViewData(List<PersonalPriceProduct> list) {
    if (list == null) {
      return;
    }

    if (mPersonalPriceData == null || mPersonalPriceData.isEmpty()) {
      mPersonalPriceData = new ArrayList<>(list);
    } else {
      mPersonalPriceData.addAll(list);
    }
    updateView();
  }

  public void setSuggestionProductData(List<OCCProduct> list) {
    // The list reference is kept as given. A null or empty list hides the view unless
    // personal-price data is already present.
    mSuggestionProductData = list;
    updateView();
  }

  /**
   * Declares the click callbacks. The load-more callbacks used in this class come from the parent
   * pagination interface.
   */
  public interface AddToCartBubbleProductClickListener extends PersonalPricePaginationListener {

    void onAddToCartClick();

    void onProductClick(OCCProduct product);
  }
}
