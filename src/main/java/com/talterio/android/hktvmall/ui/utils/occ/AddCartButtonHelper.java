/*
 * Decides how a product's add-to-cart control should look and what a tap on it should do, then
 * carries out that action. The decision uses the screen type (mType), the stock code, the purchase
 * option and the delivery label. Each public layout method stores a SetUIRunnable that draws one
 * particular set of views, stores a fresh ButtonClickRunnable as the click handler, and draws once
 * straight away. setSelectedOption and changeQuantity redraw through the stored runnables. On a
 * tap, ButtonClickRunnable may first fetch the full product, then opens the variant overlay,
 * starts an AddToCartRunnable or an AddToNotifyMeRunnable, or shows a no-stock toast. All of these
 * share the outer fields (mProduct, mSelectedOption, mQuantity, the listeners), so mProduct must
 * be set before any layout, label or click method runs.
 */
package com.talterio.android.hktvmall.ui.utils.occ;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.api.helper.OCCProductDisplayHelper;
import com.talterio.android.hktvlib.bg.api.occ.OCCAddToWishlistAPI;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.AddItemToCartCaller;
import com.talterio.android.hktvlib.bg.caller.occ.AddProductsToCartCaller;
import com.talterio.android.hktvlib.bg.caller.occ.AddToNotifyMeCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetProductCaller;
import com.talterio.android.hktvlib.bg.objects.OCCAddShareListProduct;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.AddProductsToCartResponseObject;
import com.talterio.android.hktvlib.bg.objects.occ.DeliveryLabel;
import com.talterio.android.hktvlib.bg.parser.occ.AddItemToCartParser;
import com.talterio.android.hktvlib.bg.parser.occ.AddProductsToCartParser;
import com.talterio.android.hktvlib.bg.parser.occ.AddToNotifyMeParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetProductParser;
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.bg.utils.product.GreenLabHelper;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.main.HKTVmallPreference;
import com.talterio.android.hktvmall.ui.fragments.cart.addtocartbubble.AddToCartBubbleFragmentKT;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.fragments.pageslanding.landing.PagesLandingV2Helper;
import com.talterio.android.hktvmall.ui.fragments.products.variant.VariantOverlayFragment;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.AddToSharedListOptionFragment;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.BottomSelectBoxAddItemFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.SpecialAddCartFlowWebviewFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.UniversalWebViewFragment;
import com.talterio.android.hktvmall.ui.utils.ColorUtils;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.DeliveryLabelHelper;
import com.talterio.android.hktvmall.ui.utils.FaceBookUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.MarketingCloudUtils;
import com.talterio.android.hktvmall.ui.utils.PromotionUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.system.NotificationUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.BMSMPromoTagView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import java.util.ArrayList;
import java.util.Map;

/**
 * One helper serves one product control. The Activity passed in supplies strings, colours,
 * drawables, the fragment manager and the progress and message HUDs. The helper also listens for
 * clicks on whichever view a layout method wires to it.
 */
public class AddCartButtonHelper implements View.OnClickListener
{
	/**
	 * Log tag; it is used when the silent wishlist add after a notify-me request succeeds.
	 */
	private static final String LogName = "AddCartButtonHelper";

	// Types
	public static final int TYPE_PDP_CONTENT = 102;
	/**
	 * Screen types stored in mType. getAddToCartButtonDisplay, getLabelDisplay and determineAction
	 * each switch on these values. A type missing from one of those switches falls to that
	 * method's default: BUTTON_ADDTOCART, LABEL_PROMOTION and CLICKACTION_SOLDOUT respectively.
	 * TYPE_WISHLIST_V2, for example, reaches LABEL_PROMOTION that way.
	 */
	public static final int TYPE_PDP_TOP = 101;
	public static final int TYPE_PRODUCT_BRIEF = 103;
	public static final int TYPE_WISHLIST = 104;
	public static final int TYPE_SIMPLE_SOLDOUT = 105;
	public static final int TYPE_SIMPLE_HIDE = 106;
	public static final int TYPE_LIVE_SHOW_PRODUCT_BRIEF = 107;
	public static final int TYPE_WISHLIST_V2 = 108;
	/**
	 * Button states returned by getAddToCartButtonDisplay and handed to the stored layout
	 * runnable. The notifiable, notified and sold-out states are private. The add-to-cart, hide
	 * and closed-store values are public, so callers can compare them against
	 * getAddToCartButtonDisplay().
	 */
	private static final int BUTTON_NOTIFIABLE = 202;
	private static final int BUTTON_NOTIFIED = 203;
	private static final int BUTTON_SOLDOUT = 204;

	// Button Display
	public static final int BUTTON_ADDTOCART = 201;
	public static final int BUTTON_HIDE = 205;
	public static final int BUTTON_CLOSEDSTORE = 206;

	// Click action
	private static final int CLICKACTION_NOTIFIABLE = 301;
	/**
	 * Outcomes chosen by ButtonClickRunnable.determineAction: notify-me request, add to cart,
	 * variant/option overlay, or no-stock toast.
	 */
	private static final int CLICKACTION_ADDTOCART = 302;
	private static final int CLICKACTION_OVERLAY = 303;
	private static final int CLICKACTION_SOLDOUT = 304;

	// Label Mode
	private static final int LABEL_OUTOFSTOCK = 250;
	/**
	 * Label modes produced by getLabelDisplay. LABEL_PROMOTION shows the first open promotion tag.
	 * The other two hide the tag and show the sold-out view with either the out-of-stock or the
	 * sold-out string.
	 */
	private static final int LABEL_SOLDOUT = 251;
	private static final int LABEL_PROMOTION = 252;

	// Stock Mode
	private static final int STOCKLEVEL_INSTOCK = 401;
	/**
	 * Stock levels derived from a stock code compared case-insensitively. "outOfStock" maps to
	 * NOSTOCK and "stockNotifiable" maps to NOTIFIABLE. Any other code, including null, counts as
	 * INSTOCK.
	 */
	private static final int STOCKLEVEL_NOTIFIABLE = 402;
	private static final int STOCKLEVEL_NOSTOCK = 403;

	/**
	 * Held for the helper's lifetime. It is used for resources, fragment transactions and dialogs
	 * from inside the asynchronous callbacks.
	 */
	private Activity mActivity;
	/**
	 * The product being displayed. getLabelDisplay, getAddToCartButtonDisplay and
	 * ButtonClickRunnable dereference it without a null check, so it must be set before any render
	 * or click. It is replaced by the fetched product when a flow starts from a bare id.
	 */
	protected OCCProduct mProduct;
	private Listener mListener;
	private int mType;
	/**
	 * Quantity sent with the next add-to-cart and shown in the product-detail button title. It is
	 * reset to 1 after every add-to-cart result or failure, so each add starts again from one
	 * unless changeQuantity is called again.
	 */
	private int mQuantity = 1;
	/**
	 * -1 means unset. When set, addCartResult copies the quantity into tmpQTY and passes BMSMLevel
	 * + 1 (for example 2 becomes 3) to the three-argument onAddCart.
	 */
	private int BMSMLevel = -1;
	/**
	 * The object run by onClick. Every public layout method and setNoLayout replace it. It stays
	 * null until one of them runs, so a click routed to onClick before then would fail.
	 */
	private Runnable mButtonClickRunnable;
	/**
	 * When true, stock-related outcomes refetch the product and hand it to
	 * onRefreshRequired(product); when false, the plain onRefreshRequired() is called without a
	 * fetch.
	 */
	private boolean mRequireRefreshReturnProduct = false;
	/**
	 * Read in two places: by AddToCartRunnable.setupApi, which creates only the caller that
	 * matches the flag at that moment, and by addCart, which calls the caller matching the flag at
	 * call time. The flag must therefore not change between building a runnable and its add.
	 */
	private boolean mPdpEWCheckBoxClicked;
	/**
	 * Service-deal selections sent with a single-item add; only setForVariantOverlay assigns this.
	 */
	private Map<String, String> mServiceDealValue;
	/**
	 * When non-null, its id and stock code take the place of the product's for stock evaluation,
	 * for the id sent to the server and for the id used in refresh fetches.
	 */
	private OCCProduct.Option mSelectedOption;
	/**
	 * Label and button renderers installed by the public setters. The private setLabel() and
	 * setLayout() re-run them with a freshly computed mode.
	 */
	private SetUIRunnable mSetLabelRunnable, mSetLayoutRunnable;
	/**
	 * -1 means nothing is saved. It holds the quantity of the last add while a BMSMLevel is set,
	 * and openChooseOption prefers it over mQuantity as the overlay's starting quantity.
	 */
	private int tmpQTY = -1;
	private productBriefListener mPBListener;
	private InsuranceDialogListener mInsuranceDialogListener;
	/**
	 * Passed to the add-to-cart Kafka ping and to the variant overlay so both report the same list
	 * name.
	 */
	private String mPingListName = "";


	/**
	 * Leaves mProduct null. A product must be supplied through setLayoutKt, the share-list
	 * setLayout overload or addToCartByProductIdDirectly before anything renders or is clicked.
	 */
	public AddCartButtonHelper(Activity activity, int type)
	{
		this.mActivity = activity;
		this.mType = type;
	}


	public AddCartButtonHelper(Activity activity, OCCProduct product, int type)
	{
		this.mActivity = activity;
		this.mProduct = product;
		this.mType = type;
	}

	public AddCartButtonHelper(Activity activity, OCCProduct product, int type, int quantity)
	{
		this.mActivity = activity;
		this.mProduct = product;
		this.mType = type;
		this.mQuantity = quantity;
	}

	// Products with variants, or with service deal options for a deals account, use TYPE_PDP_TOP
	public AddCartButtonHelper(Activity activity, int quantity, OCCProduct product){
		this.mActivity = activity;
		this.mProduct = product;
		this.mQuantity = quantity;

		// The null guard applies only to the variant check; hasServiceDealOptions receives the
		// product as given.
		boolean hasVariant = (this.mProduct != null && OCCProductDisplayHelper.hasVariant(this.mProduct));
		boolean hasServiceDealOptions = OCCProductDisplayHelper.hasServiceDealOptions(this.mProduct);
		boolean isDealsPatAccount = PagesLandingV2Helper.INSTANCE.isDealsPatAccount();

		// && binds tighter than ||, so this reads hasVariant || (hasServiceDealOptions &&
		// isDealsPatAccount). For example, a product with no variants but with service options,
		// viewed from a non-deals account, gets TYPE_PDP_CONTENT, and determineAction never opens
		// the overlay for that type.
		if (hasVariant || hasServiceDealOptions && isDealsPatAccount) {
			mType = TYPE_PDP_TOP;
		} else {
			mType = TYPE_PDP_CONTENT;
		}
	}

	/**
	 * Shows LoginFragment in the logon container with the given mode and defers the action until
	 * the user logs in. The action passed is the same runnable that asked for login, so after
	 * login its whole run path repeats, including the login and insurance checks.
	 */
	private void requireLogin(Runnable addToCartRunnable, int mode)
	{
		LoginFragment fragment = new LoginFragment();
		fragment.setMode(mode);
		fragment.setListener(new LoginFragment.Listener() {
			@Override
			public void onCancel() {
				ContainerUtils.S_LOGON_CONTAINER.close();
			}

			@Override
			public void onExit() {
			}

			@Override
			public void onLoggedIn() {
				addToCartRunnable.run();
				ContainerUtils.S_LOGON_CONTAINER.close();
			}
		});
		FragmentUtils.transaction(
				mActivity.getFragmentManager(),
				ContainerUtils.S_LOGON_CONTAINER,
				ContainerUtils.S_LOGON_CONTAINER_RESID,
				fragment,
				true, true,
				R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom
		);
	}

	/**
	 * Same as the two-argument overload, but with mode 5 fixed. The notify-me flow and the basic
	 * add-to-cart login check use this one.
	 */
	private void requireLogin(Runnable addToCartRunnable)
	{
		LoginFragment fragment = new LoginFragment();
		fragment.setMode(5);
		fragment.setListener(new LoginFragment.Listener() {
			@Override
			public void onCancel() {
				ContainerUtils.S_LOGON_CONTAINER.close();
			}

			@Override
			public void onExit() {
			}

			@Override
			public void onLoggedIn() {
				addToCartRunnable.run();
				ContainerUtils.S_LOGON_CONTAINER.close();
			}
		});
		FragmentUtils.transaction(
				mActivity.getFragmentManager(),
				ContainerUtils.S_LOGON_CONTAINER,
				ContainerUtils.S_LOGON_CONTAINER_RESID,
				fragment,
				true, true,
				R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom
		);
	}

	/**
	 * The share-list layouts call onClickNotifyMe on this listener without a null check, so it
	 * must be set before their notify covers can be tapped. Other paths check it for null.
	 */
	public void setListener(Listener listener)
	{
		this.mListener = listener;
	}


	/**
	 * Installs a label renderer that uses one tag view and one sold-out view, then draws
	 * immediately. In promotion mode the candidates are checked in a fixed order: threshold,
	 * perfect partner, bundle, then bulky purchase. The first one with non-empty code and label
	 * (for bulky purchase, a non-empty tag message) whose time window is open wins.
	 */
	public void setLabel(HKTVTextView text, HKTVTextView soldout)
	{
		mSetLabelRunnable = new SetUIRunnable() {
			@Override
			public void run(int labelMode) {
				switch (labelMode) {
					case LABEL_PROMOTION:
						soldout.setVisibility(View.GONE);

						// A threshold promotion outranks every other kind. Each check also needs
						// PromotionUtils to report the start/end window as open, so an expired
						// promotion falls through to the next kind.
						if (mProduct.getThresholdPromotion() != null &&
								!StringUtils.isNullOrEmpty(mProduct.getThresholdPromotion().code) &&
								!StringUtils.isNullOrEmpty(mProduct.getThresholdPromotion().label) &&
								PromotionUtils.isPromotionOpened(mProduct.getThresholdPromotion().startTime, mProduct.getThresholdPromotion().endTime)) {
							text.setVisibility(View.VISIBLE);
							text.setText(mProduct.getThresholdPromotion().label);
							// The tag's background must be a GradientDrawable for this cast. Its
							// colour is changed in place, using the promotion's colour code when
							// ColorUtils accepts it and the promotion-red resource otherwise.
							GradientDrawable shape_promo = (GradientDrawable) text.getBackground();
							if (ColorUtils.isColorCode(mProduct.getThresholdPromotion().colorCode)) {
								shape_promo.setColor(Color.parseColor(mProduct.getThresholdPromotion().colorCode));
							} else {
								shape_promo.setColor(mActivity.getResources().getColor(R.color.element_promotion_red));
							}

							// Returning here keeps the lower-priority promotions below from
							// overwriting the tag that was just set.
							return;
						}

						if (mProduct.getPerfectPartnerPromotion() != null &&
								!StringUtils.isNullOrEmpty(mProduct.getPerfectPartnerPromotion().code) &&
								!StringUtils.isNullOrEmpty(mProduct.getPerfectPartnerPromotion().label) &&
								PromotionUtils.isPromotionOpened(mProduct.getPerfectPartnerPromotion().startTime, mProduct.getPerfectPartnerPromotion().endTime)) {
							text.setVisibility(View.VISIBLE);
							text.setText(mProduct.getPerfectPartnerPromotion().label);
							GradientDrawable shape_promo = (GradientDrawable) text.getBackground();
							if (ColorUtils.isColorCode(mProduct.getPerfectPartnerPromotion().colorCode)) {
								shape_promo.setColor(Color.parseColor(mProduct.getPerfectPartnerPromotion().colorCode));
							} else {
								shape_promo.setColor(mActivity.getResources().getColor(R.color.element_promotion_red));
							}

							return;
						}

						if (mProduct.getBundlePromotion() != null &&
								!StringUtils.isNullOrEmpty(mProduct.getBundlePromotion().code) &&
								!StringUtils.isNullOrEmpty(mProduct.getBundlePromotion().label) &&
								PromotionUtils.isPromotionOpened(mProduct.getBundlePromotion().startTime, mProduct.getBundlePromotion().endTime)) {
							text.setVisibility(View.VISIBLE);
							text.setText(mProduct.getBundlePromotion().label);
							GradientDrawable shape_promo = (GradientDrawable) text.getBackground();
							if (ColorUtils.isColorCode(mProduct.getBundlePromotion().colorCode)) {
								shape_promo.setColor(Color.parseColor(mProduct.getBundlePromotion().colorCode));
							} else {
								shape_promo.setColor(mActivity.getResources().getColor(R.color.element_promotion_red));
							}

							return;
						}

						if (mProduct.getBulkyPurchasePromotion() != null &&
								!StringUtils.isNullOrEmpty(mProduct.getBulkyPurchasePromotion().getPromotionTagMessage()) &&
								PromotionUtils.isPromotionOpened(mProduct.getBulkyPurchasePromotion().startTime, mProduct.getBulkyPurchasePromotion().endTime)) {
							text.setVisibility(View.VISIBLE);
							text.setText(mProduct.getBulkyPurchasePromotion().getPromotionTagMessage());
							GradientDrawable shape_promo = (GradientDrawable) text.getBackground();
							if (ColorUtils.isColorCode(mProduct.getBulkyPurchasePromotion().getPromotionTagColor())) {
								shape_promo.setColor(Color.parseColor(mProduct.getBulkyPurchasePromotion().getPromotionTagColor()));
							} else {
								shape_promo.setColor(mActivity.getResources().getColor(R.color.element_promotion_red));
							}

							return;
						}

						// No promotion qualified. The tag is hidden; the sold-out view was already
						// hidden at the top of this case.
						text.setVisibility(View.GONE);
						break;
					// Covers LABEL_OUTOFSTOCK and LABEL_SOLDOUT, which differ only in the string
					// shown.
					default:
						text.setVisibility(View.GONE);
						soldout.setVisibility(View.VISIBLE);
						if (labelMode == LABEL_OUTOFSTOCK) {
							soldout.setText(mActivity.getString(R.string.product_detail_out_of_stock));
						} else {
							soldout.setText(mActivity.getString(R.string.product_detail_sold_out));
						}
						break;
				}
			}
		};
		// Draws once with the current product and option; later calls to setSelectedOption draw it
		// again.
		setLabel();
	}

	/**
	 * Same order and rules as setLabel, but a bulky-purchase promotion is shown in the BMSM tag
	 * view instead of the text tag. Each branch hides the other view so that at most one tag is
	 * visible.
	 */
	public void setUpdatedLabel(HKTVTextView text, HKTVTextView soldout, BMSMPromoTagView bmsmPromoTagView)
	{
		mSetLabelRunnable = new SetUIRunnable() {
			@Override
			public void run(int labelMode) {
				switch (labelMode) {
					case LABEL_PROMOTION:
						soldout.setVisibility(View.GONE);

						if (mProduct.getThresholdPromotion() != null &&
								!StringUtils.isNullOrEmpty(mProduct.getThresholdPromotion().code) &&
								!StringUtils.isNullOrEmpty(mProduct.getThresholdPromotion().label) &&
								PromotionUtils.isPromotionOpened(mProduct.getThresholdPromotion().startTime, mProduct.getThresholdPromotion().endTime)) {
							bmsmPromoTagView.setVisibility(View.GONE);
							text.setVisibility(View.VISIBLE);
							text.setText(mProduct.getThresholdPromotion().label);
							GradientDrawable shape_promo = (GradientDrawable) text.getBackground();
							if (ColorUtils.isColorCode(mProduct.getThresholdPromotion().colorCode)) {
								shape_promo.setColor(Color.parseColor(mProduct.getThresholdPromotion().colorCode));
							} else {
								shape_promo.setColor(mActivity.getResources().getColor(R.color.element_promotion_red));
							}

							return;
						}

						if (mProduct.getPerfectPartnerPromotion() != null &&
								!StringUtils.isNullOrEmpty(mProduct.getPerfectPartnerPromotion().code) &&
								!StringUtils.isNullOrEmpty(mProduct.getPerfectPartnerPromotion().label) &&
								PromotionUtils.isPromotionOpened(mProduct.getPerfectPartnerPromotion().startTime, mProduct.getPerfectPartnerPromotion().endTime)) {
							bmsmPromoTagView.setVisibility(View.GONE);
							text.setVisibility(View.VISIBLE);
							text.setText(mProduct.getPerfectPartnerPromotion().label);
							GradientDrawable shape_promo = (GradientDrawable) text.getBackground();
							if (ColorUtils.isColorCode(mProduct.getPerfectPartnerPromotion().colorCode)) {
								shape_promo.setColor(Color.parseColor(mProduct.getPerfectPartnerPromotion().colorCode));
							} else {
								shape_promo.setColor(mActivity.getResources().getColor(R.color.element_promotion_red));
							}

							return;
						}

						if (mProduct.getBundlePromotion() != null &&
								!StringUtils.isNullOrEmpty(mProduct.getBundlePromotion().code) &&
								!StringUtils.isNullOrEmpty(mProduct.getBundlePromotion().label) &&
								PromotionUtils.isPromotionOpened(mProduct.getBundlePromotion().startTime, mProduct.getBundlePromotion().endTime)) {
							bmsmPromoTagView.setVisibility(View.GONE);
							text.setVisibility(View.VISIBLE);
							text.setText(mProduct.getBundlePromotion().label);
							GradientDrawable shape_promo = (GradientDrawable) text.getBackground();
							if (ColorUtils.isColorCode(mProduct.getBundlePromotion().colorCode)) {
								shape_promo.setColor(Color.parseColor(mProduct.getBundlePromotion().colorCode));
							} else {
								shape_promo.setColor(mActivity.getResources().getColor(R.color.element_promotion_red));
							}

							return;
						}

						if (mProduct.getBulkyPurchasePromotion() != null &&
								!StringUtils.isNullOrEmpty(mProduct.getBulkyPurchasePromotion().getPromotionTagMessage()) &&
								PromotionUtils.isPromotionOpened(mProduct.getBulkyPurchasePromotion().startTime, mProduct.getBulkyPurchasePromotion().endTime)) {
							// Bulky purchase is the only promotion shown through the BMSM tag
							// view, which needs no background tinting here.
							text.setVisibility(View.GONE);
							bmsmPromoTagView.setVisibility(View.VISIBLE);
							bmsmPromoTagView.setText(mProduct.getBulkyPurchasePromotion().getPromotionTagMessage());

							return;
						}

						text.setVisibility(View.GONE);
						bmsmPromoTagView.setVisibility(View.GONE);
						break;
					default:
						bmsmPromoTagView.setVisibility(View.GONE);
						text.setVisibility(View.GONE);
						soldout.setVisibility(View.VISIBLE);
						if (labelMode == LABEL_OUTOFSTOCK) {
							soldout.setText(mActivity.getString(R.string.product_detail_out_of_stock));
						} else {
							soldout.setText(mActivity.getString(R.string.product_detail_sold_out));
						}
						break;
				}
			}
		};
		setLabel();
	}

	/**
	 * Does nothing until a label renderer has been installed, so setSelectedOption before setLabel
	 * updates only the button.
	 */
	private void setLabel()
	{
		if (mSetLabelRunnable != null)
		{
			mSetLabelRunnable.run( getLabelDisplay() );
		}
	}


	/**
	 * Draws a single image button. A zero price hides it in the add-to-cart state. The mainland
	 * icon needs both the product flag and the host config switch. States without a case here
	 * leave the button as it was.
	 */
	public void setLayout(ImageButton button)
	{
		mSetLayoutRunnable = new SetUIRunnable() {
			@Override
			public void run(int buttonType) {
				switch (buttonType) {
					case BUTTON_ADDTOCART:
						button.setVisibility(PriceUtils.isZeroPrice(mProduct) ? View.GONE : View.VISIBLE);
						if (mProduct != null && mProduct.getIsMainlandSamePrice() && HKTVmallHostConfig.ENABLE_MAINLAND_THEME) {
							button.setImageResource(R.drawable.bt_mainland_cart);
						} else {
							button.setImageResource(R.drawable.ic_add_cart_top_ten);
						}
						// This check runs after the theme choice, so an external affiliate link
						// always wins over the mainland or default icon.
						if (mProduct != null && !StringUtils.isNullOrEmpty(mProduct.getExternalAffiliateRedirectLink())) {
							button.setImageResource(R.drawable.ic_add_cart_store_display);
						}
						break;
					case BUTTON_NOTIFIABLE:
						button.setVisibility(View.VISIBLE);
						button.setImageResource(R.drawable.bt_productlist_notifiable);
						break;
					case BUTTON_CLOSEDSTORE:
					case BUTTON_HIDE:
						button.setVisibility(View.GONE);
						break;
				}
			}
		};
		// The no-argument ButtonClickRunnable allows the variant overlay on click for the
		// overlay-capable types.
		this.mButtonClickRunnable = new ButtonClickRunnable();
		button.setOnClickListener(this);
		setLayout();
	}

	/**
	 * Uses the given button resources, falling back to the default waterfall red box images.
	 * */
	public void setForWaterfallSkuRedBox(ImageButton button, CartButtonRes cartButtonRes){
		mSetLayoutRunnable = new SetUIRunnable() {
			@Override
			public void run(int buttonType) {
				switch (buttonType) {
					case BUTTON_ADDTOCART:
						button.setVisibility(PriceUtils.isZeroPrice(mProduct) ? View.GONE : View.VISIBLE);
						// cartButtonRes may be null (the one-argument overload passes null), in
						// which case the waterfall defaults named here are used.
						button.setImageResource(CartButtonResExtKt.addToCartOrDefault(cartButtonRes, R.drawable.ic_waterfall_red_box_add_to_cart));
						if (mProduct != null && !StringUtils.isNullOrEmpty(mProduct.getExternalAffiliateRedirectLink())) {
							// Affiliate products get a white background along with the open-in-new
							// icon. The background is not reset here for the other states.
							button.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
							button.setImageResource(CartButtonResExtKt.openInNewOrDefault(cartButtonRes, R.drawable.ic_waterfall_red_box_open_in_new));
						}
						break;
					case BUTTON_NOTIFIABLE:
						button.setVisibility(View.VISIBLE);
						button.setImageResource(CartButtonResExtKt.notifiableOrDefault(cartButtonRes, R.drawable.ic_waterfall_red_box_notify_me));
						break;
					case BUTTON_CLOSEDSTORE:
					case BUTTON_HIDE:
						button.setVisibility(View.GONE);
						break;
				}
			}
		};
		this.mButtonClickRunnable = new ButtonClickRunnable();
		button.setOnClickListener(this);
		setLayout();
	}


	public void setForWaterfallSkuRedBox(ImageButton button){
		setForWaterfallSkuRedBox(button, null);
	}

	/**
	 * Minimal layout: only the add-to-cart and closed-store states change anything, and clicks go
	 * through the whole buttonLayout rather than the image.
	 */
	public void setLayout(View buttonLayout, ImageView buttonImage)
	{
		mSetLayoutRunnable = new SetUIRunnable() {
			@Override
			public void run(int buttonType) {
				switch (buttonType) {
					case BUTTON_ADDTOCART:
						if (mProduct != null && !StringUtils.isNullOrEmpty(mProduct.getExternalAffiliateRedirectLink())) {
							buttonImage.setBackgroundResource(R.color.shared_list_mylist_bottom_button_store_display_bg);
							buttonImage.setImageResource(R.drawable.ic_add_cart_store_display);
						} else {
							buttonImage.setImageResource(R.drawable.bt_productlist_cart);
						}
						break;
					case BUTTON_CLOSEDSTORE:
						buttonLayout.setVisibility(View.GONE);
						break;
				}
			}
		};
		this.mButtonClickRunnable = new ButtonClickRunnable();
		buttonLayout.setOnClickListener(this);
		setLayout();
	}


	public void setLayout(ImageButton button, View soldout, BMSMPromotionHelper bmsmPromotionHelper)
	{
		setLayout(button, soldout, bmsmPromotionHelper, false);
	}

	/**
	 * Product-brief style button. The optional BMSM promotion helper is redrawn on every render,
	 * before the state switch. Icon choice for add-to-cart: mainland same-price first (the revamp
	 * icon ignores the mainland theme switch, the classic icon honours it), then the green lab
	 * theme, then the default; an affiliate link overrides all of them. The sold-out view is
	 * hidden in the other states only when both the helper and the view are supplied.
	 */
	public void setLayout(ImageButton button, View soldout, BMSMPromotionHelper bmsmPromotionHelper, boolean isRevampButton)
	{
		mSetLayoutRunnable = new SetUIRunnable() {
			@Override
			public void run(int buttonType) {
				// Redrawing here keeps the promotion widget in step with quantity and option
				// changes, because every setLayout() call passes through this runnable.
				if(bmsmPromotionHelper != null)
				{
					bmsmPromotionHelper.reDraw();
				}

				switch (buttonType) {
					case BUTTON_ADDTOCART:
						button.setVisibility(View.VISIBLE);
						// A product with the mainland same-price flag takes this branch even when
						// the theme switch is off; it then gets the plain top-ten cart icon.
						if (mProduct != null && mProduct.getIsMainlandSamePrice()) {
							if (isRevampButton) {
								button.setImageResource(R.drawable.ic_revamp_product_brief_add_to_cart_mainland);
							} else if (HKTVmallHostConfig.ENABLE_MAINLAND_THEME) {
								button.setImageResource(R.drawable.bt_mainland_cart);
							} else {
								button.setImageResource(R.drawable.ic_add_cart_top_ten);
							}
						} else if (mProduct != null && GreenLabHelper.INSTANCE.isGreenLabTheme(mProduct)) {
							if (isRevampButton) {
								button.setImageResource(R.drawable.ic_revamp_product_brief_add_to_cart_greenlab);
							} else {
								button.setImageResource(R.drawable.bt_greenlab_cart);
							}

						} else {
							if (isRevampButton) {
								button.setImageResource(R.drawable.ic_revamp_product_brief_add_to_cart);
							} else {
								button.setImageResource(R.drawable.ic_add_cart_top_ten);
							}
						}
						if (mProduct != null && !StringUtils.isNullOrEmpty(mProduct.getExternalAffiliateRedirectLink())) {
							if(isRevampButton) {
								button.setImageResource(R.drawable.ic_revamp_product_brief_add_to_cart_store_display);
							}else {
								button.setImageResource(R.drawable.ic_add_cart_store_display);
							}
						}
						break;
					case BUTTON_NOTIFIABLE:
						button.setVisibility(View.VISIBLE);
						if(isRevampButton) {
							button.setImageResource(R.drawable.ic_revamp_product_brief_add_to_cart_notify);
						}else {
							button.setImageResource(R.drawable.bt_productlist_notifiable);
						}
						// The sold-out view belongs with the promotion helper here, so it is left
						// alone when no helper is given.
						if (bmsmPromotionHelper != null && soldout != null)
						{
							soldout.setVisibility(View.GONE);
						}
						break;
					case BUTTON_NOTIFIED:
						button.setVisibility(View.VISIBLE);
						if(isRevampButton) {
							button.setImageResource(R.drawable.ic_revamp_product_brief_add_to_cart_notify);
						}else {
							button.setImageResource(R.drawable.bt_productlist_notifiable);
						}

						if (bmsmPromotionHelper != null && soldout != null)
						{
							soldout.setVisibility(View.GONE);
						}
						break;
					// In the sold-out state the cart button stays visible with the plain cart
					// image; what a tap does is still decided by determineAction.
					case BUTTON_SOLDOUT:
						button.setVisibility(View.VISIBLE);
						if(isRevampButton) {
							button.setImageResource(R.drawable.ic_revamp_product_brief_add_to_cart);
						}else {
							button.setImageResource(R.drawable.bt_productlist_cart);
						}

						if (bmsmPromotionHelper != null && soldout != null)
						{
							soldout.setVisibility(View.GONE);
						}
						break;
					case BUTTON_CLOSEDSTORE:
						if (bmsmPromotionHelper != null && soldout != null)
						{
							soldout.setVisibility(View.GONE);
						}
						button.setVisibility(View.GONE);
						break;
					case BUTTON_HIDE:
						if (bmsmPromotionHelper != null && soldout != null)
						{
							soldout.setVisibility(View.GONE);
						}
						button.setVisibility(View.GONE);
						break;
				}
			}
		};
		this.mButtonClickRunnable = new ButtonClickRunnable();
		button.setOnClickListener(this);
		setLayout();
	}

	/**
	 * Product-detail style button paired with a "no stock" text. The sold-out state shows the text
	 * but leaves the button's visibility as the previous state set it.
	 */
	public void setLayout(ImageButton button, TextView noStock)
	{
		mSetLayoutRunnable = new SetUIRunnable() {
			@Override
			public void run(int buttonType) {
				switch (buttonType) {
					case BUTTON_ADDTOCART:
						noStock.setVisibility(View.GONE);
						button.setVisibility(View.VISIBLE);
						if (mProduct != null && mProduct.getIsMainlandSamePrice() && HKTVmallHostConfig.ENABLE_MAINLAND_THEME) {
							button.setImageResource(R.drawable.bt_mainland_cart);
						} else if (mProduct != null && GreenLabHelper.INSTANCE.isGreenLabTheme(mProduct)) {
							button.setImageResource(R.drawable.bt_greenlab_cart);
						} else {
							button.setImageResource(R.drawable.bt_product_detail_add_to_cart);
						}
						if (mProduct != null && !StringUtils.isNullOrEmpty(mProduct.getExternalAffiliateRedirectLink())) {
							button.setImageResource(R.drawable.ic_add_cart_store_display);
						}
						break;
					case BUTTON_NOTIFIABLE:
					case BUTTON_NOTIFIED:
						noStock.setVisibility(View.GONE);
						button.setVisibility(View.VISIBLE);
						button.setImageResource(R.drawable.bt_product_detail_notify_me);
						break;
					case BUTTON_SOLDOUT:
						noStock.setVisibility(View.VISIBLE);
						break;
					case BUTTON_HIDE:
						button.setVisibility(View.GONE);
						noStock.setVisibility(View.GONE);
						break;
					case BUTTON_CLOSEDSTORE:
						noStock.setVisibility(View.GONE);
						button.setVisibility(View.GONE);
						break;
				}
			}
		};
		this.mButtonClickRunnable = new ButtonClickRunnable();
		button.setOnClickListener(this);
		setLayout();
	}


	/**
	 * Share-list row layout. There is no single clickable view; taps arrive through the swipe
	 * action (leftSlideView) and the notify cover, whose listeners are attached again on every
	 * render according to the state. ButtonClickRunnable(false) keeps variants from opening the
	 * overlay, leaving only service-deal options for deals accounts.
	 */
	public void setLayout(RelativeLayout rlNotifyCover, TextView tvNotifiy, ImageView ivNotify,
						  RelativeLayout leftSlideView, ImageView ivLeftSlideIcon, TextView tvLeftSlideText,
						  ImageView ivCheckBox, RelativeLayout rvRight, HKTVTextView stockLabel, boolean isShare, BMSMPromotionHelper bmsmPromotionHelper)
	{
		// Created before the renderer because the row listeners read the field when tapped, not
		// when they are attached.
		this.mButtonClickRunnable = new ButtonClickRunnable(false);

		mSetLayoutRunnable = new SetUIRunnable() {
			@Override
			public void run(int buttonType) {
				if(bmsmPromotionHelper != null)
				{
					bmsmPromotionHelper.reDraw();
				}
				switch (buttonType)
				{
					case BUTTON_ADDTOCART:
						stockLabel.setVisibility(View.GONE);
						rvRight.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
						ivCheckBox.setVisibility(View.VISIBLE);
						rlNotifyCover.setVisibility(View.GONE);
						leftSlideView.setBackgroundColor(mActivity.getResources().getColor(R.color.shared_list_mylist_bottom_button_bg));
						ivLeftSlideIcon.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_shared_list_cart));
						if(isShare){
							tvLeftSlideText.setText(mActivity.getString(R.string.shared_list_mylist_move_to_cart));
						}else {
							tvLeftSlideText.setText(mActivity.getString(R.string.shared_list_mylist_add_to_cart));
						}
						leftSlideView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								LogUtils.d("Add Cart Helper", "add cart");
								mButtonClickRunnable.run();
							}
						});
						break;

					case BUTTON_NOTIFIABLE:
						stockLabel.setVisibility(View.VISIBLE);
						rvRight.setBackgroundColor(mActivity.getResources().getColor(R.color.shared_list_mylist_cell_out_of_stock_bg));
						ivCheckBox.setVisibility(View.GONE);
						leftSlideView.setBackgroundColor(mActivity.getResources().getColor(R.color.shared_list_mylist_cell_swipe_notify_bg));
						ivLeftSlideIcon.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_shared_list_notice_me));
						tvLeftSlideText.setText(mActivity.getString(R.string.shared_list_mylist_notify_me));
						rlNotifyCover.setVisibility(View.VISIBLE);
						tvNotifiy.setText(mActivity.getString(R.string.shared_list_mylist_notify_me));
						tvNotifiy.setTextColor(mActivity.getResources().getColor(R.color.shared_list_mylist_notify_me_text));
						ivNotify.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_sharelist_notify_me_available));
						ivNotify.setVisibility(View.VISIBLE);
						leftSlideView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								LogUtils.d("Notice Me", "onClick");
								mButtonClickRunnable.run();
							}
						});
						rlNotifyCover.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The listener hears about the notify tap first; then the normal
								// click flow runs and, for this state, ends in a notify-me
								// request.
								mListener.onClickNotifyMe();
								mButtonClickRunnable.run();
							}
						});
						break;
					case BUTTON_NOTIFIED:
						stockLabel.setVisibility(View.VISIBLE);
						rvRight.setBackgroundColor(mActivity.getResources().getColor(R.color.shared_list_mylist_cell_out_of_stock_bg));
						ivCheckBox.setVisibility(View.GONE);
						leftSlideView.setBackgroundColor(mActivity.getResources().getColor(R.color.shared_list_mylist_notified_me_text));
						ivLeftSlideIcon.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_shared_list_notice_me));
						tvLeftSlideText.setText(mActivity.getString(R.string.shared_list_mylist_notify_me));
						rlNotifyCover.setVisibility(View.VISIBLE);
						tvNotifiy.setText(mActivity.getString(R.string.shared_list_mylist_notify_me));
						tvNotifiy.setTextColor(mActivity.getResources().getColor(R.color.shared_list_mylist_notified_me_text));
						ivNotify.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_sharelist_notify_me_pressed_new));
						ivNotify.setVisibility(View.VISIBLE);
						leftSlideView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								LogUtils.d("Notice Me", "onClick");
								mButtonClickRunnable.run();
							}
						});
						rlNotifyCover.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mListener.onClickNotifyMe();
								mButtonClickRunnable.run();
							}
						});
						break;
					// Sold out turns the notify cover into a sold-out message and removes the
					// swipe action, the checkbox and the bell icon.
					case BUTTON_SOLDOUT:
						rlNotifyCover.setVisibility(View.VISIBLE);
						tvNotifiy.setText(mActivity.getString(R.string.shared_list_myList_detail_sold_out));
						stockLabel.setVisibility(View.VISIBLE);
						rvRight.setBackgroundColor(mActivity.getResources().getColor(R.color.shared_list_mylist_cell_out_of_stock_bg));
						leftSlideView.setVisibility(View.GONE);
						ivCheckBox.setVisibility(View.GONE);
						ivNotify.setVisibility(View.GONE);
						break;
					// Hide keeps the stock label visible and greys the row, but leaves the swipe
					// action as the previous state set it.
					case BUTTON_HIDE:
						stockLabel.setVisibility(View.VISIBLE);
						rvRight.setBackgroundColor(mActivity.getResources().getColor(R.color.shared_list_mylist_cell_out_of_stock_bg));
						ivCheckBox.setVisibility(View.GONE);
						rlNotifyCover.setVisibility(View.GONE);
						break;
				}
			}
		};
		setLayout();
	}

	/**
	 * Share-list row layout with its own cart button and product. mProduct is replaced before
	 * rendering, so the state is computed for that product. Unlike the other row overload, rvRight
	 * stays white in every state, affiliate products get store-display styling, and a closed store
	 * writes the closed-store text into both labels.
	 */
	public void setLayout(RelativeLayout rlNotifyCover, TextView tvNotifiy, ImageView ivNotify, RelativeLayout leftSlideView,
						  ImageView ivLeftSlideIcon, TextView tvLeftSlideText, ImageView ivCheckBox, RelativeLayout rvRight, HKTVTextView stockLabel, boolean isShare,
						  BMSMPromotionHelper bmsmPromotionHelper, ImageView addCartBtn, OCCProduct product)
	{
		this.mProduct = product;
		this.mButtonClickRunnable = new ButtonClickRunnable(false);

		mSetLayoutRunnable = new SetUIRunnable() {
			@Override
			public void run(int buttonType) {
				if(bmsmPromotionHelper != null)
				{
					bmsmPromotionHelper.reDraw();
				}
				switch (buttonType)
				{
					case BUTTON_ADDTOCART :
						addCartBtn.setVisibility(View.VISIBLE);
						addCartBtn.setBackgroundResource(R.drawable.btn_addcart_my_list);
						stockLabel.setVisibility(View.GONE);
						rvRight.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
						ivCheckBox.setVisibility(View.VISIBLE);
						rlNotifyCover.setVisibility(View.GONE);
						leftSlideView.setBackgroundColor(mActivity.getResources().getColor(R.color.shared_list_mylist_bottom_button_bg));
						ivLeftSlideIcon.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_shared_list_cart));
						// The affiliate styling is applied after the normal cart styling,
						// replacing its colour, icon and button background.
						if (mProduct != null && !StringUtils.isNullOrEmpty(mProduct.getExternalAffiliateRedirectLink())) {
							leftSlideView.setBackgroundColor(mActivity.getResources().getColor(R.color.shared_list_mylist_bottom_button_store_display_bg));
							ivLeftSlideIcon.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_shared_list_left_store_display));
							addCartBtn.setBackgroundResource(R.drawable.btn_addcart_store_display);
						}
						if(isShare){
							tvLeftSlideText.setText(mActivity.getString(R.string.shared_list_mylist_move_to_cart));
						}else {
							tvLeftSlideText.setText(mActivity.getString(R.string.shared_list_mylist_add_to_cart));
						}
						leftSlideView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								LogUtils.d("Add Cart Helper", "add cart");
								mButtonClickRunnable.run();
							}
						});
						break;
					case BUTTON_NOTIFIABLE :
						addCartBtn.setVisibility(View.GONE);
						stockLabel.setVisibility(View.VISIBLE);
						rvRight.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
						ivCheckBox.setVisibility(View.GONE);
						leftSlideView.setBackgroundColor(mActivity.getResources().getColor(R.color.shared_list_mylist_cell_swipe_notify_bg));
						ivLeftSlideIcon.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_shared_list_notice_me));
						tvLeftSlideText.setText(mActivity.getString(R.string.shared_list_mylist_notify_me));
						rlNotifyCover.setVisibility(View.VISIBLE);
						tvNotifiy.setText(mActivity.getString(R.string.shared_list_mylist_notify_me));
						tvNotifiy.setTextColor(mActivity.getResources().getColor(R.color.shared_list_mylist_notify_me_text));
						ivNotify.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_sharelist_notify_me_available));
						ivNotify.setVisibility(View.VISIBLE);
						leftSlideView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								LogUtils.d("Notice Me", "onClick");
								mButtonClickRunnable.run();
							}
						});
						rlNotifyCover.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mListener.onClickNotifyMe();
								mButtonClickRunnable.run();
							}
						});
						break;
					case BUTTON_NOTIFIED :
						addCartBtn.setVisibility(View.GONE);
						stockLabel.setVisibility(View.VISIBLE);
						rvRight.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
						ivCheckBox.setVisibility(View.GONE);
						leftSlideView.setBackgroundColor(mActivity.getResources().getColor(R.color.shared_list_mylist_notified_me_text));
						ivLeftSlideIcon.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_shared_list_notice_me));
						tvLeftSlideText.setText(mActivity.getString(R.string.shared_list_mylist_notify_me));
						rlNotifyCover.setVisibility(View.VISIBLE);
						tvNotifiy.setText(mActivity.getString(R.string.shared_list_mylist_notify_me));
						tvNotifiy.setTextColor(mActivity.getResources().getColor(R.color.shared_list_mylist_notified_me_text));
						ivNotify.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_sharelist_notify_me_pressed_new));
						ivNotify.setVisibility(View.VISIBLE);
						leftSlideView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								LogUtils.d("Notice Me", "onClick");
								mButtonClickRunnable.run();
							}
						});
						rlNotifyCover.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mListener.onClickNotifyMe();
								mButtonClickRunnable.run();
							}
						});
						break;
					case BUTTON_SOLDOUT :
						addCartBtn.setVisibility(View.GONE);
						rlNotifyCover.setVisibility(View.VISIBLE);
						tvNotifiy.setText(mActivity.getString(R.string.shared_list_myList_detail_sold_out));
						stockLabel.setVisibility(View.VISIBLE);
						rvRight.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
						leftSlideView.setVisibility(View.GONE);
						ivCheckBox.setVisibility(View.GONE);
						ivNotify.setVisibility(View.GONE);
						break;
					case BUTTON_HIDE :
						addCartBtn.setVisibility(View.GONE);
						stockLabel.setVisibility(View.VISIBLE);
						rvRight.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
						ivCheckBox.setVisibility(View.GONE);
						rlNotifyCover.setVisibility(View.GONE);
						break;
					// Closed store removes every action (button, checkbox, swipe, cover) and
					// leaves only the stock label with the closed-store text.
					case BUTTON_CLOSEDSTORE :
						addCartBtn.setVisibility(View.GONE);
						rvRight.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
						ivCheckBox.setVisibility(View.GONE);
						leftSlideView.setVisibility(View.GONE);
						rlNotifyCover.setVisibility(View.GONE);
						tvNotifiy.setText(mActivity.getString(R.string.product_add_cart_button_close_store));
						stockLabel.setText(mActivity.getString(R.string.product_add_cart_button_close_store));
						stockLabel.setVisibility(View.VISIBLE);
						break;
				}
			}
		};
		// The cart button goes through onClick and therefore the stored runnable; the row actions
		// use the listeners attached inside the renderer.
		addCartBtn.setOnClickListener(this);
		setLayout();
	}

	/**
	 * Flag-style button with icon and title plus a separate sold-out layout. INVISIBLE rather than
	 * GONE keeps the space reserved, so switching between the button and the sold-out block does
	 * not shift the surrounding layout. The notified state uses a yellow flag and the notifiable
	 * state a grey one, with the same bell and text.
	 */
	public void setLayout(View layout, View soldoutLayout, ImageView buttonIcon,
						  HKTVTextView buttonTitle, HKTVTextView soldoutTitle, BMSMPromotionHelper bmsmPromotionHelper)
	{
		mSetLayoutRunnable = new SetUIRunnable() {
			@Override
			public void run(int buttonType) {
				if(bmsmPromotionHelper != null)
				{
					bmsmPromotionHelper.reDraw();
				}

				switch (buttonType) {
					case BUTTON_ADDTOCART:
						layout.setVisibility(View.VISIBLE);
						soldoutLayout.setVisibility(View.INVISIBLE);
						buttonIcon.setVisibility(!PriceUtils.isZeroPrice(mProduct) ? View.VISIBLE : View.GONE);
						buttonIcon.setBackgroundResource(R.drawable.bg_product_addtocart_button_green_flag);
						buttonIcon.setImageResource(R.drawable.ic_small_cart);
						// Non-add-to-cart products (affiliate, special flow, in-store pickup) show
						// the direct-checkout text instead of the add-to-cart text.
						if(mProduct != null) {
							if (mProduct.isNonAddToCartFlow()) {
								buttonTitle.setText(mActivity.getString(R.string.direct_checkout_text));
							} else {
								buttonTitle.setText(mActivity.getString(R.string.product_add_cart_button));
							}
							if (!StringUtils.isNullOrEmpty(mProduct.getExternalAffiliateRedirectLink())) {
								buttonIcon.setBackgroundResource(R.drawable.bg_product_addtocart_button_orange_flag);
								buttonIcon.setImageResource(R.drawable.ic_shared_list_store_display);
							}
						} else{
							buttonTitle.setText(mActivity.getString(R.string.product_add_cart_button));
						}
						break;
					case BUTTON_NOTIFIABLE:
						layout.setVisibility(View.VISIBLE);
						soldoutLayout.setVisibility(View.INVISIBLE);
						buttonIcon.setVisibility(View.VISIBLE);
						buttonIcon.setBackgroundResource(R.drawable.bg_product_addtocart_button_grey_flag);
						buttonIcon.setImageResource(R.drawable.ic_small_bell);
						buttonTitle.setText(mActivity.getString(R.string.product_add_cart_button_notify));
						break;
					case BUTTON_NOTIFIED:
						layout.setVisibility(View.VISIBLE);
						soldoutLayout.setVisibility(View.INVISIBLE);
						buttonIcon.setVisibility(View.VISIBLE);
						buttonIcon.setBackgroundResource(R.drawable.bg_product_addtocart_button_yellow_flag);
						buttonIcon.setImageResource(R.drawable.ic_small_bell);
						buttonTitle.setText(mActivity.getString(R.string.product_add_cart_button_notify));
						break;
					case BUTTON_SOLDOUT:
						layout.setVisibility(View.INVISIBLE);
						soldoutLayout.setVisibility(View.VISIBLE);
						soldoutTitle.setText(mActivity.getString(R.string.product_add_cart_button_no_stock));
						break;
					case BUTTON_HIDE:
						layout.setVisibility(View.INVISIBLE);
						soldoutLayout.setVisibility(View.INVISIBLE);
						break;
					// Closed store keeps the layout taking space but removes its icon and title,
					// so it shows as an empty area.
					case BUTTON_CLOSEDSTORE:
						layout.setVisibility(View.VISIBLE);
						soldoutLayout.setVisibility(View.INVISIBLE);
						buttonIcon.setVisibility(View.GONE);
						buttonTitle.setVisibility(View.GONE);
						break;
				}
			}
		};
		this.mButtonClickRunnable = new ButtonClickRunnable();
		layout.setOnClickListener(this);
		setLayout();
	}


	/**
	 * Product-detail bottom button with an optional quantity view. The title includes mQuantity,
	 * which is why changeQuantity redraws. Insurance and non-add-to-cart products hide the
	 * quantity view because their flows do not use the quantity picker.
	 */
	public void setLayout(View quantityLayout, View layout, View soldoutLayout, ImageView buttonIcon,
					HKTVTextView buttonTitle, HKTVTextView soldoutTitle)
	{
		mSetLayoutRunnable = new SetUIRunnable() {
			@Override
			public void run(int buttonType) {
				// A null quantityView is allowed, and every state checks for it.
				boolean hasQuantityLayout = quantityLayout != null;
				switch (buttonType) {
					case BUTTON_ADDTOCART:
						if (hasQuantityLayout) {
							quantityLayout.setVisibility(mProduct != null && (mProduct.isInsurance() || mProduct.isNonAddToCartFlow()) ? View.GONE : View.VISIBLE);
						}
						layout.setVisibility(View.VISIBLE);
						soldoutLayout.setVisibility(View.INVISIBLE);
						buttonIcon.setVisibility(PriceUtils.isZeroPrice(mProduct) ? View.GONE : View.VISIBLE);

						if (mProduct != null && mProduct.getIsMainlandSamePrice() && HKTVmallHostConfig.ENABLE_MAINLAND_THEME) {
							buttonIcon.setBackgroundResource(R.drawable.bg_product_addtocart_button_mainland_flag);
						} else if (mProduct != null && GreenLabHelper.INSTANCE.isGreenLabTheme(mProduct)) {
							buttonIcon.setBackgroundResource(R.drawable.bg_product_addtocart_button_greenlab_flag);
						} else {
							buttonIcon.setBackgroundResource(R.drawable.bg_product_addtocart_button_green_flag);
						}
						buttonIcon.setImageResource(R.drawable.ic_small_cart);
						if(mProduct != null) {
							if (mProduct.isNonAddToCartFlow()) {
								buttonTitle.setText(mActivity.getString(R.string.direct_checkout_text));
							} else {
								// For example, with mQuantity 3 the format string receives "3" as
								// its argument.
								buttonTitle.setText(String.format(mActivity.getString(R.string.product_detail_add_to_cart_button_format), "" + mQuantity));
							}

							if (!StringUtils.isNullOrEmpty(mProduct.getExternalAffiliateRedirectLink())) {
								buttonIcon.setBackgroundResource(R.drawable.bg_product_addtocart_button_orange_flag);
								buttonIcon.setImageResource(R.drawable.ic_shared_list_store_display);
							}
						} else {
							buttonTitle.setText(String.format(mActivity.getString(R.string.product_detail_add_to_cart_button_format), "" + mQuantity));
						}
						break;
					case BUTTON_NOTIFIABLE:
						if (hasQuantityLayout) {
							quantityLayout.setVisibility(View.GONE);
						}
						layout.setVisibility(View.VISIBLE);
						soldoutLayout.setVisibility(View.INVISIBLE);
						buttonIcon.setVisibility(View.VISIBLE);
						buttonIcon.setBackgroundResource(R.drawable.bg_product_addtocart_button_grey_flag);
						buttonIcon.setImageResource(R.drawable.ic_small_bell);
						buttonTitle.setText(mActivity.getString(R.string.product_add_cart_button_notify));
						break;
					case BUTTON_NOTIFIED:
						if (hasQuantityLayout) {
							quantityLayout.setVisibility(View.GONE);
						}
						layout.setVisibility(View.VISIBLE);
						soldoutLayout.setVisibility(View.INVISIBLE);
						buttonIcon.setVisibility(View.VISIBLE);
						buttonIcon.setBackgroundResource(R.drawable.bg_product_addtocart_button_yellow_flag);
						buttonIcon.setImageResource(R.drawable.ic_small_bell);
						buttonTitle.setText(mActivity.getString(R.string.product_add_cart_button_notify));
						break;
					case BUTTON_SOLDOUT:
						if (hasQuantityLayout) {
							quantityLayout.setVisibility(View.GONE);
						}
						layout.setVisibility(View.INVISIBLE);
						soldoutLayout.setVisibility(View.VISIBLE);
						soldoutTitle.setText(mActivity.getString(R.string.product_add_cart_button_no_stock));
						break;
					case BUTTON_HIDE:
						if (hasQuantityLayout) {
							quantityLayout.setVisibility(View.GONE);
						}
						layout.setVisibility(View.INVISIBLE);
						soldoutLayout.setVisibility(View.INVISIBLE);
						break;
					// Like the other states, closed store hides the quantity view only when there
					// is one.
					case BUTTON_CLOSEDSTORE:
						if (hasQuantityLayout) {
							quantityLayout.setVisibility(View.GONE);
						}
						// Unlike the other states here, closed store uses GONE on the button
						// layout, so it gives up its space.
						layout.setVisibility(View.GONE);
						soldoutLayout.setVisibility(View.INVISIBLE);
						buttonIcon.setVisibility(View.GONE);
						break;
				}
			}
		};
		this.mButtonClickRunnable = new ButtonClickRunnable();
		layout.setOnClickListener(this);
		setLayout();
	}


	/**
	 * Does nothing until a button renderer is installed. Otherwise it works out the state from the
	 * current product, option and type each time, so callers can refresh after changing any of
	 * them.
	 */
	private void setLayout()
	{
		if (mSetLayoutRunnable != null)
		{
			mSetLayoutRunnable.run( getAddToCartButtonDisplay() );
		}
	}

	/**
	 * Changes no visuals; it only rewires the click target according to state. Add-to-cart routes
	 * through onClick; notify states call onClickNotifyMe (null-checked) and then the click flow.
	 * Other states keep whatever listener was already set.
	 */
	public void setLayoutKt(OCCProduct product, View addCartBtn)
	{
		this.mProduct = product;
		this.mButtonClickRunnable = new ButtonClickRunnable(false);

		mSetLayoutRunnable = new SetUIRunnable() {
			@Override
			public void run(int buttonType) {
				switch (buttonType) {
					case BUTTON_ADDTOCART:
						addCartBtn.setOnClickListener(AddCartButtonHelper.this);
						break;
					case BUTTON_NOTIFIABLE:
					case BUTTON_NOTIFIED:
						addCartBtn.setOnClickListener(v -> {
							if (mListener != null) {
								mListener.onClickNotifyMe();
							}
							if (mButtonClickRunnable != null) {
								mButtonClickRunnable.run();
							}
						});
						break;
				}
			}
		};
		setLayout();
	}

	/**
	 * Runs the click flow straight away with no view attached, for callers that want the same
	 * decision (overlay, add, notify or no-stock) without a button; mProduct must already be set.
	 */
	public void setNoLayout(){
		this.mButtonClickRunnable = new ButtonClickRunnable();
		mButtonClickRunnable.run();
	}

	/**
	 * Leaderboard icon button. Sold out is hidden here together with closed store and hide, so
	 * only add-to-cart and the notify states are visible.
	 */
	public void setForLeaderboardLayout(ImageButton button)
	{
		mSetLayoutRunnable = new SetUIRunnable() {
			@Override
			public void run(int buttonType) {
				switch (buttonType) {
					case BUTTON_ADDTOCART:
						button.setVisibility(View.VISIBLE);
						button.setImageResource(R.drawable.ic_leaderboard_add_cart);
						if (mProduct != null && !StringUtils.isNullOrEmpty(mProduct.getExternalAffiliateRedirectLink())) {
							button.setImageResource(R.drawable.ic_leaderboard_affiliate_btn);
						}
						break;
					case BUTTON_NOTIFIABLE:
					case BUTTON_NOTIFIED:
						button.setVisibility(View.VISIBLE);
						button.setImageResource(R.drawable.ic_leaderboard_notify_btn);
						break;
					case BUTTON_CLOSEDSTORE:
					case BUTTON_HIDE:
					case BUTTON_SOLDOUT:
						button.setVisibility(View.GONE);
						break;
				}
			}
		};
		this.mButtonClickRunnable = new ButtonClickRunnable();
		button.setOnClickListener(this);
		setLayout();
	}


	/**
	 * Works out the label mode. Product-detail, wishlist and simple types decide by stock code:
	 * notifiable gives out-of-stock, no stock gives sold-out, anything else gives promotion.
	 * Product-brief types decide by purchase option: 0 gives promotion, 1 gives out-of-stock,
	 * anything else gives sold-out. For example, an unpurchasable product with no explicit option
	 * has purchaseOption 2, which gives LABEL_SOLDOUT for a product brief.
	 */
	private int getLabelDisplay()
	{
		// purchase option: 0 = can add to cart, 1 = notifiable
		int purchaseOption = mProduct.isPurchasable() ? 0 : 2;

		// An explicit purchase option from the product replaces the value derived from
		// isPurchasable.
		if (mProduct.hasPurchaseOption())
		{
			purchaseOption = mProduct.getPurchaseOption();
		}

		// A selected variant's stock code outranks the parent product's, so choosing an
		// out-of-stock variant changes the label even when the parent is in stock.
		String stockCode = mSelectedOption != null ? mSelectedOption.getStockCode() : mProduct.getStockCode();

		int stockLevel = STOCKLEVEL_INSTOCK;

		if ("outOfStock".equalsIgnoreCase(stockCode))
		{
			stockLevel = STOCKLEVEL_NOSTOCK;
		}
		else if ("stockNotifiable".equalsIgnoreCase(stockCode))
		{
			stockLevel = STOCKLEVEL_NOTIFIABLE;
		}

		switch (mType)
		{
			case TYPE_PDP_TOP:
			case TYPE_PDP_CONTENT:
			case TYPE_WISHLIST:
			case TYPE_SIMPLE_SOLDOUT:
			case TYPE_SIMPLE_HIDE:
				if (stockLevel == STOCKLEVEL_NOTIFIABLE)
				{
					return LABEL_OUTOFSTOCK;
				}
				else if (stockLevel == STOCKLEVEL_NOSTOCK)
				{
					return LABEL_SOLDOUT;
				}
				return LABEL_PROMOTION;
			case TYPE_PRODUCT_BRIEF:
			case TYPE_LIVE_SHOW_PRODUCT_BRIEF:
				if (purchaseOption == 0)
				{
					return LABEL_PROMOTION;
				}
				else if (purchaseOption == 1)
				{
					return LABEL_OUTOFSTOCK;
				}
				return LABEL_SOLDOUT;
		}

		return LABEL_PROMOTION;
	}

	/**
	 * Redraws the button and then the label, because both read mSelectedOption's stock code.
	 */
	public void setSelectedOption(OCCProduct.Option selectedOption)
	{
		this.mSelectedOption = selectedOption;
		setLayout();
		setLabel();
	}


	public void setRequireRefreshReturnProduct(boolean mRequireRefreshReturnProduct)
	{
		this.mRequireRefreshReturnProduct = mRequireRefreshReturnProduct;
	}


	public void setPdpEWCheckBoxClicked(boolean mPdpEWCheckBoxClicked)
	{
		this.mPdpEWCheckBoxClicked = mPdpEWCheckBoxClicked;
	}

	/**
	 * Stores the level that addCartResult reports to the listener and that turns on saving the
	 * quantity to tmpQTY.
	 */
	public void setBMSMGAVariable(int BMSMLevel){
		this.BMSMLevel = BMSMLevel;
	}

	private void setTmpQTY(int qty){
		this.tmpQTY = qty;
	}

	public int getTmpQTY(){
		return tmpQTY;
	}

	/**
	 * Callers clear the saved quantity once they have used it; otherwise openChooseOption keeps
	 * starting the overlay from the old amount.
	 */
	public void resetTmpQTY(){
		this.tmpQTY = -1;
	}

	/**
	 * The new quantity is used by the next add and shown by the product-detail title after this
	 * redraw.
	 */
	public void changeQuantity(int quantity){
		this.mQuantity = quantity;
		setLayout();
	}

	/**
	 * Works out the button state. Product-detail and wishlist types decide by stock code first;
	 * only in-stock products reach the closed-store check. Product-brief, live-show and
	 * wishlist-v2 types decide by purchase option and check closed store only when it is 0. Simple
	 * types check only the purchase option. For example, TYPE_WISHLIST with code "stockNotifiable"
	 * and isStockNotified true returns BUTTON_NOTIFIED; with TYPE_PDP_TOP the same product returns
	 * BUTTON_NOTIFIABLE.
	 */
	public int getAddToCartButtonDisplay()
	{
		// purchase option: 0 = can add to cart, 1 = notifiable
		int purchaseOption = mProduct.isPurchasable() ? 0 : 2;

		if (mProduct.hasPurchaseOption())
		{
			purchaseOption = mProduct.getPurchaseOption();
		}

		// An empty name means no delivery label; findCurrentDeliveryLabel is consulted only for a
		// non-empty schedule code.
		String deliveryLabelName = "";
		if(mProduct.getDeliveryLabelScheduleCode() != null && !mProduct.getDeliveryLabelScheduleCode().isEmpty()){
			deliveryLabelName = DeliveryLabelHelper.findCurrentDeliveryLabel(mProduct.getDeliveryLabelScheduleCode());
		}
		String stockCode = mSelectedOption != null ? mSelectedOption.getStockCode() : mProduct.getStockCode();

		int stockLevel = STOCKLEVEL_INSTOCK;

		if ("outOfStock".equalsIgnoreCase(stockCode))
		{
			stockLevel = STOCKLEVEL_NOSTOCK;
		}
		else if ("stockNotifiable".equalsIgnoreCase(stockCode))
		{
			stockLevel = STOCKLEVEL_NOTIFIABLE;
		}

		switch (mType)
		{
			case TYPE_PDP_CONTENT:
			case TYPE_PDP_TOP:
			case TYPE_WISHLIST:
				if (stockLevel == STOCKLEVEL_NOTIFIABLE)
				{
					// Only the old wishlist type can show the notified state; the product-detail
					// types always show notifiable.
					return mType == TYPE_WISHLIST && mProduct.isStockNotified() ? BUTTON_NOTIFIED : BUTTON_NOTIFIABLE;
				}
				else if (stockLevel == STOCKLEVEL_NOSTOCK)
				{
					return BUTTON_SOLDOUT;
				}
				else
				{
					if(!StringUtils.isNullOrEmpty(deliveryLabelName)){
						// The closed-store code is compared case-insensitively against the
						// delivery label current for the product's schedule.
						if(deliveryLabelName.equalsIgnoreCase(HKTVmallHostConfig.CLOSED_STORE_CODE)){
							return BUTTON_CLOSEDSTORE;
						}else {
							return BUTTON_ADDTOCART;
						}
					}else {
						return BUTTON_ADDTOCART;
					}
				}
			case TYPE_PRODUCT_BRIEF:
			case TYPE_LIVE_SHOW_PRODUCT_BRIEF:
				if (purchaseOption == 0)
				{
					if(!StringUtils.isNullOrEmpty(deliveryLabelName)) {
						if(deliveryLabelName.equalsIgnoreCase(HKTVmallHostConfig.CLOSED_STORE_CODE)){
							return BUTTON_CLOSEDSTORE;
						}else {
							return BUTTON_ADDTOCART;
						}
					}else{
						return BUTTON_ADDTOCART;
					}
				}
				else if (purchaseOption == 1)
				{
					return BUTTON_NOTIFIABLE;
				}

				return BUTTON_HIDE;
			// Simple types ignore both the stock code and the delivery label. A non-zero purchase
			// option hides the button for TYPE_SIMPLE_HIDE and shows it as sold out for
			// TYPE_SIMPLE_SOLDOUT.
			case TYPE_SIMPLE_SOLDOUT:
			case TYPE_SIMPLE_HIDE:
				if (purchaseOption == 0)
				{
					return BUTTON_ADDTOCART;
				}

				return mType == TYPE_SIMPLE_HIDE ? BUTTON_HIDE : BUTTON_SOLDOUT;
			case TYPE_WISHLIST_V2:
				if (purchaseOption == 0) {
					if(!StringUtils.isNullOrEmpty(deliveryLabelName)) {
						if(deliveryLabelName.equalsIgnoreCase(HKTVmallHostConfig.CLOSED_STORE_CODE)){
							return BUTTON_CLOSEDSTORE;
						}else {
							return BUTTON_ADDTOCART;
						}
					}else{
						return BUTTON_ADDTOCART;
					}
				} else if (purchaseOption == 1)
				{
					return BUTTON_NOTIFIABLE;
				}

				return BUTTON_HIDE;
		}

		// Reached only for a type not listed above, which is then drawn as add-to-cart.
		return BUTTON_ADDTOCART;
	}

	/**
	 * Button for the variant overlay. isFillUpAllServiceDeals decides both the look (enabled or
	 * disabled background) and whether the layout is clickable. While not every service deal is
	 * chosen, the click listener is removed, so taps do nothing. The service-deal map is stored
	 * for the single-item add request.
	 */
	public void setForVariantOverlay(View quantityView,View layout, View soldoutLayout,
									 ImageView buttonIcon, HKTVTextView buttonTitle, HKTVTextView soldoutTitle,
									 boolean isFillUpAllServiceDeals, Map<String, String> serviceDealValue) {
		mSetLayoutRunnable = new SetUIRunnable() {
			@Override
			public void run(int buttonType) {
				boolean isSpinnerView = quantityView != null;
				switch (buttonType) {
					case BUTTON_ADDTOCART:
						if (isSpinnerView) {
							quantityView.setVisibility(mProduct != null && (mProduct.isInsurance() || mProduct.isNonAddToCartFlow()) ? View.GONE : View.VISIBLE);
						}
						layout.setVisibility(View.VISIBLE);
						// The disabled background is also used for the notify states, where clicks
						// stay enabled whenever the deals are filled.
						if(isFillUpAllServiceDeals) {
							layout.setBackgroundResource(R.drawable.bg_variant_overlay_add_cart);
						}else{
							layout.setBackgroundResource(R.drawable.bg_variant_overlay_add_cart_disable);
						}
						soldoutLayout.setVisibility(View.INVISIBLE);
						buttonIcon.setVisibility(!PriceUtils.isZeroPrice(mProduct) ? View.VISIBLE : View.GONE);
						buttonIcon.setImageResource(R.drawable.ic_variant_popup_add_cart);
						if(mProduct != null) {
							if (mProduct.isNonAddToCartFlow()) {
								buttonTitle.setText(mActivity.getString(R.string.direct_checkout_text));
							} else {
								buttonTitle.setText(String.format(mActivity.getString(R.string.product_detail_add_to_cart_stickybutton_format)));
							}
							if (!StringUtils.isNullOrEmpty(mProduct.getExternalAffiliateRedirectLink())) {
								buttonIcon.setImageResource(R.drawable.ic_shared_list_store_display);
							}
						}else{
							buttonTitle.setText(String.format(mActivity.getString(R.string.product_detail_add_to_cart_stickybutton_format)));
						}
						break;
					case BUTTON_NOTIFIABLE:
					case BUTTON_NOTIFIED:
						if (isSpinnerView) {
							quantityView.setVisibility(View.GONE);
						}
						layout.setVisibility(View.VISIBLE);
						layout.setBackgroundResource(R.drawable.bg_variant_overlay_add_cart_disable);
						soldoutLayout.setVisibility(View.INVISIBLE);
						buttonIcon.setVisibility(View.VISIBLE);
						buttonIcon.setImageResource(R.drawable.ic_revamp_bell);
						buttonTitle.setText(mActivity.getString(R.string.product_add_cart_button_notify));
						break;
					case BUTTON_SOLDOUT:
						if (isSpinnerView) {
							quantityView.setVisibility(View.GONE);
						}
						layout.setVisibility(View.INVISIBLE);
						soldoutLayout.setVisibility(View.VISIBLE);
						soldoutTitle.setText(mActivity.getString(R.string.product_variant_overlay_sold_out));
						break;
					case BUTTON_HIDE:
						if (isSpinnerView) {
							quantityView.setVisibility(View.GONE);
						}
						layout.setVisibility(View.INVISIBLE);
						soldoutLayout.setVisibility(View.INVISIBLE);
						break;
					// Closed store hides the button and shows the sold-out layout with the
					// store-closed text instead.
					case BUTTON_CLOSEDSTORE:
						// The closed-store branch also hides the quantityView only when there is one.
						if (isSpinnerView) {
							quantityView.setVisibility(View.GONE);
						}
						layout.setVisibility(View.GONE);
						soldoutLayout.setVisibility(View.VISIBLE);
						soldoutTitle.setText(mActivity.getString(R.string.product_variant_overlay_add_to_cart_button_store_closed));
						buttonIcon.setVisibility(View.GONE);
						break;
				}
			}
		};
		this.mButtonClickRunnable = new ButtonClickRunnable();
		// Stored before the click listener is attached, so a tap after this call sends these
		// selections.
		this.mServiceDealValue = serviceDealValue;
		if(layout != null){
			if(isFillUpAllServiceDeals){
				layout.setOnClickListener(this);
			}else {
				layout.setOnClickListener(null);
			}
		}
		setLayout();
	}

	/**
	 * Every view wired to this helper delegates to the click runnable installed most recently.
	 */
	@Override
	public void onClick(View v)
	{
		mButtonClickRunnable.run();
	}

	/**
	 * Receives a button state when stored as the layout renderer and a label mode when stored as
	 * the label renderer.
	 */
	private interface SetUIRunnable
	{
		void run(int type);
	}

	/**
	 * Runs one add-to-cart attempt. Each instance has its own Bundle shared by its callers and
	 * parsers: a caller fills the bundle, onSuccess picks the parser by caller identity, and that
	 * parser reads the bundle and reports through its callback. The flow is run, then runAction
	 * (fetching by id first if needed), then an insurance confirmation, then preAction with login
	 * checks, then a special checkout or addCart, then addCartResult.
	 */
	private class AddToCartRunnable implements Runnable, HKTVCaller.CallerCallback
	{
		/**
		 * Set only by the id constructor; it is used when no product is held yet.
		 */
		private String mId;
		private Bundle mBundle = new Bundle();
		private GetProductCaller mGetProductCaller;
		private GetProductParser mGetProductParser;
		private AddItemToCartCaller mAddItemToCartCaller;
		private AddItemToCartParser mAddItemToCartParser;
		private AddProductsToCartCaller mAddProductsToCartCaller;
		private AddProductsToCartParser mAddProductsToCartParser;
		private OCCProduct mFullProduct;
		/**
		 * A separate caller and parser for the initial fetch by id, so that its success starts the
		 * add rather than the refresh handling tied to mGetProductCaller.
		 */
		private GetProductCaller mGetProductWhenInitByIdCaller;
		private GetProductParser mGetProductWhenInitByIdParser;

		public AddToCartRunnable(String productId)
		{
			this.mId = productId;
			setupApi();
		}

		public AddToCartRunnable(OCCProduct product)
		{
			this.mFullProduct = product;
			setupApi();
		}

		/**
		 * Sends the add request and fires the analytics events. The id is the selected option's
		 * when one is chosen, otherwise the full product's. With the extended-warranty flag set,
		 * the product and its warranty go in one multi-product request; otherwise a single item is
		 * sent with mQuantity and the service-deal map.
		 */
		private void addCart()
		{
			String id = mSelectedOption == null ? mFullProduct.getId() : mSelectedOption.getId();

			if(mPdpEWCheckBoxClicked){
				ArrayList<OCCAddShareListProduct> EWProductsList = getProductWithExtendedWarranty();

				mAddProductsToCartCaller.fetch(null, EWProductsList);
			} else{
				mAddItemToCartCaller.fetch(id, mQuantity, mServiceDealValue);
			}

			// These analytics run in the same call that starts the request, so they fire whatever
			// the server later reports. They read the outer mProduct, not mFullProduct.
			FaceBookUtils.logAddToCart(mProduct, id, mQuantity);
			MarketingCloudUtils.trackAddToCart(mProduct);
			GTMUtils.pingEvent(mActivity, "Add_to_Cart", mProduct.getStoreId(), mProduct.getPrimaryCatCode()+"_"+mProduct.getId(), 0);
			GTMUtils.pingEcommPdp(
					mActivity,
					GTMUtils.EcommAction.AddProduct,
					null,
					GTMUtils.ecommProduct(mProduct.getId(), mProduct, 1)
			);

			String source = "";

			// The recommendation source outranks the purchased source, which outranks the two
			// local flags; with none set the source stays empty.
			if (!StringUtils.isNullOrEmpty(mProduct.getRecommendSourceId())) {
				source = mProduct.getRecommendSourceId();
			} else if (!StringUtils.isNullOrEmpty(mProduct.getPurchasedSourceId())) {
				source = mProduct.getPurchasedSourceId();
			} else if (mProduct.isForYouProduct) {
				source = "recently_viewed_local";
			}else if(mProduct.isMABSHotFeaturedWallProduct){
				source = "hot_feature_wall_add_to_cart";
			}
			KafkaUtils.pingAddToCart(mActivity, mProduct, 0, source, 1,mPingListName);
		}


		/**
		 * Handles the parsed result of a single-item add. Added and low-stock results notify the
		 * listener through both onAddCart overloads; the stock-problem results show a toast and
		 * trigger a refresh. For example, with BMSMLevel 2 and quantity 4 the two calls receive
		 * (mType, 2) and (mType, 3, 4).
		 */
		private void addCartResult(int stockLevel, int quantity)
		{
			// The quantity is saved before the reset below, so the overlay can reopen with the
			// amount just added.
			if (BMSMLevel != -1){
				setTmpQTY(mQuantity);
			}

			// Reset before the listener runs, so listeners that re-render show a quantity of 1.
			mQuantity = 1;
			switch (stockLevel)
			{
				case AddItemToCartParser.RESULT_ADDED:

					if (mListener != null)
					{
						mListener.onAddCart(mType, BMSMLevel);
						mListener.onAddCart(mType, BMSMLevel != -1 ? BMSMLevel + 1 : -1, quantity);
					}

					boolean isNeedToShowBubble = false;

					// Flash-sale revamp products show the bubble at most once per server day,
					// comparing the stored last-opened timestamp with now.
					if (mProduct != null && mProduct.isFlashSaleRevampProduct()) {
						// Flash Sale revamp product details page add to cart bubble

						long lastOpenTime = HKTVmallPreference.get(HKTVmallPreference.KEY_FLASH_SALE_REVAMP_LAST_OPENED_TIMESTAMP, 0l);
						long currentTime = ServerTimeUtils.getCurrentTimestamp();

						if (!ServerTimeUtils.isSameDay(lastOpenTime, currentTime)) {
							AddToCartBubbleFragmentKT fm = AddToCartBubbleFragmentKT.newInstance(mProduct != null ? mProduct.getId() : "");
							fm.setSkuId(mProduct.getId());
							fm.setIsFlashSaleRevampSku(true);
							fm.setListeners(() -> {
								addToCartBroadcastEvent();
								stopProgressHUD();
							});

							FragmentUtils.transaction(
									mActivity.getFragmentManager(),
									ContainerUtils.S_NINJAOVERLAY_CONTAINER,
									ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID,
									fm, true, false,
									R.anim.slide_in_from_right, R.anim.slide_out_to_right
							);
							isNeedToShowBubble = true;
						}
					} else {
						// Other products qualify when no customer group is configured or the user
						// belongs to it. The per-interval count read from preferences goes back to
						// 0 once the popup interval has passed; the interval is configured in
						// seconds, so 60 becomes 60,000 ms.
						if (HKTVLibHostConfig.ADD_TO_CART_BUBBLE_CUSTOMER_GROUP.isEmpty() ||
								TokenUtils.getInstance().isValidCustomerGroup(HKTVLibHostConfig.ADD_TO_CART_BUBBLE_CUSTOMER_GROUP)) {
							isNeedToShowBubble = true;
							int showBubbleConsecutiveTimes = HKTVmallPreference.get(HKTVmallPreference.KEY_ADD_TO_CART_BUBBLE_TIGGER_COUNT_IN_INTERVAL, 0); 
							if (ServerTimeUtils.isOverPopupInterval(HKTVmallPreference.get(HKTVmallPreference.KEY_ADD_TO_CART_BUBBLE_LAST_POPUP_TIME, 0l), HKTVLibHostConfig.ADD_TO_CART_BUBBLE_POPUP_INTERVAL * 1000L)) {
								HKTVmallPreference.setAndCommit(HKTVmallPreference.KEY_ADD_TO_CART_BUBBLE_TIGGER_COUNT_IN_INTERVAL, 0);
								HKTVmallPreference.setAndCommit(HKTVmallPreference.KEY_ADD_TO_CART_BUBBLE_LAST_POPUP_TIME, ServerTimeUtils.getCurrentTimestamp());
								showBubbleConsecutiveTimes = 0;
							}
							// Even a qualifying product shows the bubble only while the count is
							// below the configured consecutive limit and both the full product and
							// the Activity are present.
							if (!(showBubbleConsecutiveTimes < HKTVLibHostConfig.ADD_TO_CART_BUBBLE_CONSECUTIVE_TIMES && mFullProduct != null && mActivity != null)) {
								isNeedToShowBubble = false;
							}
						}
						if (isNeedToShowBubble) {
							AddToCartBubbleFragmentKT fm = AddToCartBubbleFragmentKT.newInstance(mProduct != null ? mProduct.getId() : "" );
							fm.setSkuId(mFullProduct.getId());
							fm.setIsFlashSaleRevampSku(false);
							// With the bubble shown, the cart broadcast and the HUD stop wait
							// until the bubble calls back.
							fm.setListeners(() -> {
								addToCartBroadcastEvent();
								stopProgressHUD();

							});

							FragmentUtils.transaction(
									mActivity.getFragmentManager(),
									ContainerUtils.S_NINJAOVERLAY_CONTAINER,
									ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID,
									fm, true, false,
									R.anim.slide_in_from_right, R.anim.slide_out_to_right
							);
						}
					}

					// Without a bubble, the broadcast and HUD stop happen here instead, so each
					// add gets exactly one broadcast from one of the two paths.
					if (!isNeedToShowBubble) {
						addToCartBroadcastEvent();
					}

					OCCPageHistoryHelper.getInstance().onAddCart();

					if(!isNeedToShowBubble)
						stopProgressHUD();

					break;
				// The parser's quantity here is what the toast reports. The add still counts as a
				// success for the listener and page history, but no bubble or cart broadcast
				// follows.
				case AddItemToCartParser.RESULT_LOW_STOCK:
					ToastUtils.showLong(String.format(mActivity.getString(R.string.product_add_to_cart_low_stock), "" + quantity));

					if (mListener != null)
					{
						mListener.onAddCart(mType, BMSMLevel);
						mListener.onAddCart(mType, BMSMLevel != -1 ? BMSMLevel + 1 : -1, quantity);
					}

					OCCPageHistoryHelper.getInstance().onAddCart();
					stopProgressHUD();
					break;
				// Server-reported no stock refreshes the product; the HUD is stopped by postAction
				// or by the refetch's callbacks.
				case AddItemToCartParser.RESULT_NO_STOCK:
					ToastUtils.showLong(mActivity.getString(R.string.product_add_to_cart_out_of_stock));
					requireRefresh();
					break;
				// A local no-stock result only shows a toast; it does not refresh.
				case AddItemToCartParser.RESULT_LOCALLY_NO_STOCK:
					ToastUtils.showLong(mActivity.getString(R.string.product_add_to_cart_out_of_stock));
					stopProgressHUD();
					break;
				case AddItemToCartParser.RESULT_STOCK_NOTIFIABE:
					ToastUtils.showLong(mActivity.getString(R.string.product_add_to_cart_sold_out));
					requireRefresh();
					break;
				case AddItemToCartParser.RESULT_STOCK_NOTIFIED:
					ToastUtils.showLong(mActivity.getString(R.string.product_add_to_cart_out_of_stock));
					requireRefresh();
					break;
			}
		}

		/**
		 * Builds the multi-product request: the main product, plus only the first
		 * extended-warranty entry when it has a product. Both use mQuantity, so a quantity of 2
		 * gives [(product, 2), (warranty code, 2)]. The main entry uses mProduct's id, not the
		 * selected option's.
		 */
		private ArrayList<OCCAddShareListProduct> getProductWithExtendedWarranty(){
			ArrayList<OCCAddShareListProduct> mOCCProductList = new ArrayList<>();

			if(mProduct != null) {
				OCCAddShareListProduct addShareListProduct = new OCCAddShareListProduct();
				addShareListProduct.product_id = mProduct.getId();
				addShareListProduct.quantity = mQuantity;
				mOCCProductList.add(addShareListProduct);
			}

			if(mProduct != null && mProduct.getExtendedWarrantyProductList() != null
					&& mProduct.getExtendedWarrantyProductList().size() > 0
					&& mProduct.getExtendedWarrantyProductList().get(0).getExtendedWarrantyProduct() != null) {
				OCCAddShareListProduct addShareListProduct = new OCCAddShareListProduct();
				addShareListProduct.product_id = mProduct.getExtendedWarrantyProductList().get(0).getExtendedWarrantyProduct().getCode();
				addShareListProduct.quantity = mQuantity;
				mOCCProductList.add(addShareListProduct);
			}

			return mOCCProductList;
		}

		/**
		 * Picks one cart event to broadcast. A flash-sale revamp product gets its own event. The
		 * eight-hour delivery event needs all of these: the product's current delivery label
		 * equals the configured add-to-cart delivery mode, the table entry has an image URL,
		 * overPopupInterval is true, the banner window allows it, and cached image data exists.
		 * Anything else gets the generic ADD_TO_CART.
		 */
		private void addToCartBroadcastEvent() {
			long sixHoursLongInMilliSecond = HKTVmallHostConfig.EIGHT_HOURS_AUTO_POPUP_IN;

			DeliveryLabel updatedInfo = null;
			String currentActivePeriod = null;
			String mActivePeriod = null;
			String bannerStartTime = null;
			String bannerEndTime = null;
			// With the config value at 0 or below, every value stays null, so the eight-hour
			// branch cannot match.
			if (sixHoursLongInMilliSecond > 0) {
				mActivePeriod = HKTVmallHostConfig.ADD_TO_CART_DELIVERY_MODE;
				updatedInfo = DeliveryLabelHelper.getDetailFromTable(mActivePeriod);
				bannerStartTime = updatedInfo != null && !TextUtils.isEmpty(updatedInfo.getBannerStartTime()) ? updatedInfo.getBannerStartTime() : null;
				bannerEndTime = updatedInfo != null && !TextUtils.isEmpty(updatedInfo.getBannerEndTime()) ? updatedInfo.getBannerEndTime() : null;
				currentActivePeriod = mFullProduct != null ?
						(mFullProduct.getDeliveryLabelScheduleCode() != null ? DeliveryLabelHelper.findCurrentDeliveryLabel(mFullProduct.getDeliveryLabelScheduleCode()) : null)
						: null;
			}

			if(mProduct.isFlashSaleRevampProduct()) {
				 HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.ADD_TO_CART_FLASH_SALE_REVAMP);
			} else if (!TextUtils.isEmpty(currentActivePeriod) && !TextUtils.isEmpty(mActivePeriod) && currentActivePeriod.equalsIgnoreCase(mActivePeriod) &&
					 updatedInfo != null && !StringUtils.isNullOrEmpty(updatedInfo.addToCartImageURL) &&
					overPopupInterval() &&
					DeliveryLabelHelper.showEightHoursAddToCartAnimation(bannerStartTime, bannerEndTime) &&
					!StringUtils.isNullOrEmpty(HKTVmallPreference.get("EIGHT_HOUR_IMAGE_DATA", ""))) {
				HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.ADD_TO_CART_EIGHT_HOURS_DELIVERY);
			} else {
				HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.ADD_TO_CART);
			}
		}

		/**
		 * Ends a stock-related outcome by asking the listener to refresh, passing the refetched
		 * product when mRequireRefreshReturnProduct is set, and then stops the HUD.
		 */
		private void postAction()
		{
			if (mListener != null)
			{
				if (mRequireRefreshReturnProduct)
				{
					mListener.onRefreshRequired(mFullProduct);
				}
				else
				{
					mListener.onRefreshRequired();
				}
			}

			stopProgressHUD();
		}


		/**
		 * Login is needed here unless anonymous carts are enabled. Non-add-to-cart flows need
		 * login again below even when anonymous carts are allowed. The link order (affiliate,
		 * special add-cart flow, in-store pickup) chooses both the login mode and the action, and
		 * the mode stays 0 when no link is set.
		 */
		private void preAction()
		{
			if (!HKTVLib.isLoggedIn() && !HKTVmallHostConfig.ANONYMOUS_CART)
			{
				stopProgressHUD();
				AddCartButtonHelper.this.requireLogin(this);
				return;
			}

			// Started before any branch. Each branch stops it itself or leaves that to the parser
			// callbacks.
			startProgressHUD();

			//Check normal add cart or Special checkout.
			if (mFullProduct != null && mFullProduct.isNonAddToCartFlow()) {
				// login mode of the checkout flow
				int flowCode = 0;

				if(!TextUtils.isEmpty(mFullProduct.getExternalAffiliateRedirectLink())){
					flowCode = 44;
				} else if(!TextUtils.isEmpty(mFullProduct.getSpecialAddCartFlowLink())){
					flowCode = 29;
				} else if(!TextUtils.isEmpty(mFullProduct.getInStorePickUpCheckoutLink())){
					flowCode = 34;
				}

				if (!HKTVLib.isLoggedIn()) {
					stopProgressHUD();
					AddCartButtonHelper.this.requireLogin(this, flowCode);
					return;
				}

				// Same order as the login mode above, so the checkout that opens matches the mode
				// the user logged in with.
				if(!TextUtils.isEmpty(mFullProduct.getExternalAffiliateRedirectLink())){
					externalAffiliateCheckoutAction(mFullProduct.getExternalAffiliateRedirectLink());
				} else if(!TextUtils.isEmpty(mFullProduct.getSpecialAddCartFlowLink())){
					specialCheckoutAction(mFullProduct.getSpecialAddCartFlowLink());
				} else{
					generalSpecialCheckoutAction(mFullProduct.getInStorePickUpCheckoutLink());
				}
			} else {
				addCart();
			}
		}

		/**
		 * Refetches the product (selected option id first) when the caller wants it returned;
		 * postAction then runs from the parser's success. Otherwise postAction runs straight away.
		 */
		private void requireRefresh()
		{
			if (mRequireRefreshReturnProduct)
			{
				String id = AddCartButtonHelper.this.mSelectedOption == null ? mFullProduct.getId() : AddCartButtonHelper.this.mSelectedOption.getId();
				mGetProductCaller.fetch(id, false);
			}
			else
			{
				postAction();
			}
		}

		/**
		 * Insurance products need a confirmation dialog that cannot be dismissed by cancel or
		 * outside touch. Special-flow insurance first requires login (mode 29) and then shows the
		 * fill-form wording. Confirm continues into preAction; cancel stops the HUD. Either choice
		 * reports to the insurance dialog listener.
		 */
		private void runAction(OCCProduct product)
		{
			if (product != null && product.isInsurance()) {
				String message = AddCartButtonHelper.this.mActivity.getString(R.string.insurance_add_cart_confirm_msg, ProductHelper.getSelectedOptionsString(mActivity, mFullProduct));
				String okBtnString = AddCartButtonHelper.this.mActivity.getString(R.string._common_button_ok);

				if (product.isSpecialAddCartFlow()) {
					if(!HKTVLib.isLoggedIn()){
						stopProgressHUD();
						AddCartButtonHelper.this.requireLogin(this, 29);
						return;
					}
					else {
						message = AddCartButtonHelper.this.mActivity.getString(R.string.insurance_add_cart_fill_form, ProductHelper.getSelectedOptionsString(mActivity, mFullProduct));
						okBtnString = AddCartButtonHelper.this.mActivity.getString(R.string.insurance_add_cart_fill_form_confirm);
					}
				}

				YesNoHUD.show(AddCartButtonHelper.this.mActivity,
						message,
						AddCartButtonHelper.this.mActivity.getString(R.string._common_button_cancel), //noBtn
						okBtnString, //yesBtn
						false, //isCancelable
						false, //isCanceledOnTouchOutside
						null,
						new View.OnClickListener() {  //no action
							@Override
							public void onClick(View v)
							{
								stopProgressHUD();
								YesNoHUD.hide();

								pingCancelBtnGA();
							}
						},
						new View.OnClickListener() {  //yes action
							@Override
							public void onClick(View v)
							{
								YesNoHUD.hide();
								// preAction runs after the dialog is hidden, so its login screen
								// or checkout opens with no dialog on top.
								preAction();

								pingConfirmBtnGA();
							}
						});
			}
			else
			{
				preAction();
			}
		}

		/**
		 * Shows the HUD and fetches the product. On success both mProduct and mFullProduct are set
		 * and run() is called again, which then takes the product path.
		 */
		private void runAction(String id)
		{
			startProgressHUD();
			mGetProductWhenInitByIdCaller.fetch(id, false);
		}

		/**
		 * Stops the HUD before opening the in-store pickup checkout web view in the menu overlay.
		 * An empty link or a missing Activity does nothing.
		 */
		private void generalSpecialCheckoutAction(String inStorePickUpCheckoutLink) {
			stopProgressHUD();

			if (!TextUtils.isEmpty(inStorePickUpCheckoutLink) && mActivity != null){
				UniversalWebViewFragment fragment = new UniversalWebViewFragment(UniversalWebViewFragment.MODE_NCHECKOUT, inStorePickUpCheckoutLink, "","",true);
				FragmentUtils.transaction(
						mActivity.getFragmentManager(),
						ContainerUtils.S_MENUOVERLAY_CONTAINER,
						ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
						fragment,
						true, true,
						R.anim.slide_in_from_right, R.anim.slide_out_to_right
				);

				GTMUtils.pingEvent(mActivity, "Add_to_Cart", mProduct.getStoreId(), mProduct.getPrimaryCatCode()+"_"+mProduct.getId(), 0);
			}
		}

		/**
		 * Hands the affiliate link to the deeplink executor with the external browser allowed, so
		 * links the app cannot handle can open outside it.
		 */
		private void externalAffiliateCheckoutAction(String affiliateRedirectLink) {
			stopProgressHUD();

			if (!StringUtils.isNullOrEmpty(affiliateRedirectLink)) {
				DeeplinkParser dlp = DeeplinkParser.Parse(affiliateRedirectLink);
				DeeplinkExecutor.Create(mActivity, dlp).setAllowExternalBrowser(true).execute();
			}
		}

		/**
		 * Opens the special add-cart flow web view, passing the link as its initial URL argument.
		 */
		private void specialCheckoutAction(String specialCheckoutLink) {
			stopProgressHUD();

			if (!StringUtils.isNullOrEmpty(specialCheckoutLink)) {
				SpecialAddCartFlowWebviewFragment fragment = new SpecialAddCartFlowWebviewFragment();
				Bundle args = new Bundle();
				args.putString(SpecialAddCartFlowWebviewFragment.ARGS_INITIAL_URL, specialCheckoutLink);
				fragment.setArguments(args);

				FragmentUtils.transaction(
						mActivity.getFragmentManager(),
						ContainerUtils.S_MENUOVERLAY_CONTAINER,
						ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
						fragment,
						true, true,
						R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom
				);
			}
		}

		/**
		 * Creates the caller/parser pairs on the shared bundle. The refresh parser reports the
		 * product to the product-brief listener and then runs postAction. The init-by-id parser
		 * stores the product and restarts run(). Only the add caller matching the
		 * extended-warranty flag at construction is created.
		 */
		private void setupApi()
		{
			mGetProductCaller = new GetProductCaller(mBundle);
			mGetProductCaller.setCallerCallback(this);

			mGetProductParser = new GetProductParser();
			mGetProductParser.setCallback(new GetProductParser.Callback()
			{
				@Override
				public void onFailure(Exception e)
				{
					ToastUtils.showLong(mActivity.getString(R.string._common_unexpected_error));
					stopProgressHUD();
				}

				@Override
				public void onSuccess(OCCProduct fullProduct)
				{
					mFullProduct = fullProduct;
					if(mPBListener != null) {
						mPBListener.onProductBriefReturn(fullProduct);
					}
					postAction();
				}
			});

			mGetProductWhenInitByIdCaller = new GetProductCaller(mBundle);
			mGetProductWhenInitByIdCaller.setCallerCallback(this);

			mGetProductWhenInitByIdParser = new GetProductParser();
			mGetProductWhenInitByIdParser.setCallback(new GetProductParser.Callback()
			{
				@Override
				public void onFailure(Exception e)
				{
					ToastUtils.showLong(mActivity.getString(R.string._common_unexpected_error));
					stopProgressHUD();
				}

				@Override
				public void onSuccess(OCCProduct fullProduct)
				{
					mProduct = fullProduct;
					mFullProduct = fullProduct;
					AddToCartRunnable.this.run();
				}
			});

			if(mPdpEWCheckBoxClicked){
				mAddProductsToCartCaller = new AddProductsToCartCaller(mBundle,"");
				mAddProductsToCartCaller.setCallerCallback(this);

				mAddProductsToCartParser = new AddProductsToCartParser("");
				mAddProductsToCartParser.setCallback(new AddProductsToCartParser.Callback()
				{
					@Override
					public void onFailure(Exception exception)
					{
						exception.printStackTrace();
						ToastUtils.showLong(mActivity.getString(R.string._common_unexpected_error));
						stopProgressHUD();

						// A failed add still resets the quantity, matching the reset after a
						// successful result.
						mQuantity = 1;
					}

					@Override
					public void onSuccess(AddProductsToCartResponseObject res)
					{
						stopProgressHUD();

						// The multi-product success broadcasts only the generic ADD_TO_CART; it
						// does not show a bubble or call the onAddCart listeners.
						if(res != null && res.isSuccess()){

							HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.ADD_TO_CART);

							OCCPageHistoryHelper.getInstance().onAddCart();
							stopProgressHUD();
						}else{
							//Fail
							ToastUtils.showLong(mActivity.getString(R.string._common_unexpected_error));
							stopProgressHUD();
						}
					}
				});

			} else {
				mAddItemToCartCaller = new AddItemToCartCaller(mBundle);
				mAddItemToCartCaller.setCallerCallback(this);

				mAddItemToCartParser = new AddItemToCartParser();
				mAddItemToCartParser.setCallback(new AddItemToCartParser.Callback()
				{
					@Override
					public void onFailure(Exception exception)
					{
						ToastUtils.showLong(mActivity.getString(R.string._common_unexpected_error));
						stopProgressHUD();

						mQuantity = 1;
					}

					@Override
					public void onSuccess(int stockLevel, int quantity)
					{
						addCartResult(stockLevel, quantity);

						mQuantity = 1;
					}
				});
			}
		}


		/**
		 * Both HUD helpers check the current state first, so nested steps can call them freely
		 * without showing or hiding the shared HUD twice.
		 */
		private void startProgressHUD()
		{
			if (ProgressHUD.IsShowing()) return;

			ProgressHUD.show(mActivity, "", false, false, null);
		}

		private void stopProgressHUD()
		{
			if (ProgressHUD.IsShowing() == false) return;

			ProgressHUD.hide();
		}

		/**
		 * The id path is taken only while no product is held; after the fetch, mFullProduct is set
		 * and the product path runs.
		 */
		@Override
		public void run()
		{
			if (mFullProduct == null && mId != null)
            {
                runAction(mId);
            }
            else
            {
                runAction(mFullProduct);
            }
		}


		/**
		 * Routes by caller identity. A caller that was never created is null and never matches, so
		 * only the add parser that was set up can be reached.
		 */
		@Override
		public void onSuccess(HKTVCaller caller)
		{
			if (caller.equals(mGetProductCaller))
			{
				mGetProductParser.parseAll(mBundle);
			}
			else if (caller.equals(mAddItemToCartCaller))
			{
				mAddItemToCartParser.parseAll(mBundle);
			}
			else if (caller.equals(mAddProductsToCartCaller))
			{
				mAddProductsToCartParser.parseAll(mBundle);
			}
			else if (caller.equals(mGetProductWhenInitByIdCaller))
			{
				mGetProductWhenInitByIdParser.parseAll(mBundle);
			}
		}


		/**
		 * Transport failure of any caller: generic error toast, HUD stopped, quantity reset.
		 */
		@Override
		public void onFailure(HKTVCaller caller, Exception exception)
		{
			ToastUtils.showLong(mActivity.getString(R.string._common_unexpected_error));
			stopProgressHUD();

			mQuantity = 1;
		}

		/**
		 * The selected option's id, or an empty string when no option is selected.
		 */
		public String getSpecialCheckoutInsuranceEvent() {
			return mSelectedOption != null ? mSelectedOption.getId() : "";
		}

        /**
         * Reports the insurance cancel only for special-flow products, with a listener and an
         * Activity present; pingConfirmBtnGA below uses the same test.
         */
        public void pingCancelBtnGA(){
            if (mInsuranceDialogListener != null && mFullProduct != null && (mFullProduct.isSpecialAddCartFlow()) && mActivity != null){
                mInsuranceDialogListener.onClickCancel();
            }
        }

        public void pingConfirmBtnGA(){
            if (mInsuranceDialogListener != null && mFullProduct != null && (mFullProduct.isSpecialAddCartFlow()) && mActivity != null){
                mInsuranceDialogListener.onClickConfirm();
            }
        }


	}

	/**
	 * Runs one notify-me subscription. It always requires login, unlike adding to cart. The flow
	 * is run, then preAction, then the notify request, then addNotifyMeResult; refresh handling
	 * goes through its own product fetch.
	 */
	private class AddToNotifyMeRunnable implements Runnable, HKTVCaller.CallerCallback
	{
		private Bundle mBundle;
		private GetProductCaller mGetProductCaller;
		private GetProductParser mGetProductParser;
		private AddToNotifyMeCaller mAddToNotifyMeCaller;
		private AddToNotifyMeParser mAddToNotifyMeParser;
		private OCCProduct mFullProduct;

		public AddToNotifyMeRunnable(OCCProduct product)
		{
			this.mBundle = new Bundle();
			this.mFullProduct = product;

			setupApi();
		}


		private void addNotifyMe()
		{
			String id = mSelectedOption == null ? mFullProduct.getId() : mSelectedOption.getId();

			mAddToNotifyMeCaller.fetch(id);
		}


		/**
		 * Handles the notify-me result. A new subscription's feedback depends on the screen type.
		 * The notification-settings prompt replaces the success toast when notifications need
		 * enabling. The wishlist type refreshes instead of adding to the wishlist. Other types
		 * also add the product to the wishlist silently. Every new subscription calls
		 * onAddNotifyMe.
		 */
		private void addNotifyMeResult(int stockLevel)
		{
			switch (stockLevel)
			{
				case AddToNotifyMeParser.RESULT_ADDED:
					if (TYPE_WISHLIST == mType) {
						if(shouldPromptUserToSettings()) {
							displayTurnOnNotificationPrompt();
						}else {
							ToastUtils.showLong(mActivity.getString(R.string.product_notify_me_success_in_wishlist));
						}
						requireRefresh();
					} else if (TYPE_LIVE_SHOW_PRODUCT_BRIEF == mType) { // 直播
						addWishlistSlient();
						stopProgressHUD();

						// The live-show type shows a confirm dialog only when no message dialog is
						// already open and no settings prompt is needed; otherwise it shows the
						// notification prompt.
						if (!MessageHUD.IsShowing() && !shouldPromptUserToSettings()) {
							String message = mActivity.getString(R.string.product_notify_me_success);
							String btn = mActivity.getString(R.string._common_button_confirm);

							MessageHUD.show(mActivity, message, btn, false, true, new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									MessageHUD.hide();
								}
							}, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									MessageHUD.hide();
								}
							});
						} else {
							displayTurnOnNotificationPrompt();
						}
					} else {
						if(shouldPromptUserToSettings()) {
							displayTurnOnNotificationPrompt();
						}else {
							ToastUtils.showLong(mActivity.getString(R.string.product_notify_me_success_in_product_and_search));
						}
						//自動 Add to Wishlist
						addWishlistSlient();
						stopProgressHUD();
					}
					if (mListener != null){
						mListener.onAddNotifyMe();
					}

					break;
				// An existing subscription refreshes only on the wishlist type; elsewhere it just
				// stops the HUD.
				case AddToNotifyMeParser.RESULT_DUPLICATED:
					if(shouldPromptUserToSettings()) {
						displayTurnOnNotificationPrompt();
					}else {
						ToastUtils.showLong(mActivity.getString(R.string.product_notify_me_already_added));
					}
					if (TYPE_WISHLIST == mType) {
						requireRefresh();
					} else {
						stopProgressHUD();
					}
					break;
				case AddToNotifyMeParser.RESULT_USER_NOT_FOUND:
					ToastUtils.showLong(mActivity.getString(R.string.product_notify_me_exception));
					stopProgressHUD();
					break;
				// In-stock and sold-out results both mean the shown stock state is out of date, so
				// the product is refreshed.
				case AddToNotifyMeParser.RESULT_SKU_INSTOCK:
					ToastUtils.showLong(mActivity.getString(R.string.product_notify_me_in_stock));
					requireRefresh();
					break;
				case AddToNotifyMeParser.RESULT_SKU_SOLD_OUT:
					ToastUtils.showLong(mActivity.getString(R.string.product_notify_me_sold_out));
					requireRefresh();
					break;
			}
		}

		/**
		 * Adds to the wishlist in the background, with "1" as the second argument. Success is only
		 * logged and failures are only printed, so the notify-me outcome does not depend on it.
		 */
		private void addWishlistSlient(){
			String id = mSelectedOption == null ? mFullProduct.getId() : mSelectedOption.getId();
			OCCAddToWishlistAPI api = new OCCAddToWishlistAPI();
			api.setListener(new OCCAddToWishlistAPI.Listener(){
				@Override
				public void onException(Exception exception)
				{
					exception.printStackTrace();
				}

				@Override
				public void onSuccess()
				{
					LogUtils.i(LogName, "Automatically add to wishlist, product id: " + id);
				}
			});
			api.get(id, "1");
		}


		private void postAction()
		{
			if (mListener != null)
			{
				if (mRequireRefreshReturnProduct)
				{
					mListener.onRefreshRequired(mFullProduct);
				}
				else
				{
					mListener.onRefreshRequired();
				}
			}

			stopProgressHUD();
		}


		/**
		 * Shows the HUD only after the login check passes, so the login screen is not covered by
		 * it.
		 */
		private void preAction()
		{
			if (!HKTVLib.isLoggedIn())
			{
				stopProgressHUD();
				AddCartButtonHelper.this.requireLogin(this);
				return;
			}

			startProgressHUD();

			addNotifyMe();
		}


		private void requireRefresh()
		{
			if (mRequireRefreshReturnProduct)
			{
				String id = mSelectedOption == null ? mFullProduct.getId() : mSelectedOption.getId();

				mGetProductCaller.fetch(id, false);
			}
			else
			{
				postAction();
			}
		}


		/**
		 * Same pattern as the add-to-cart setup: both callers share this bundle, and onSuccess
		 * below routes by caller identity.
		 */
		private void setupApi()
		{
			mGetProductCaller = new GetProductCaller(mBundle);
			mGetProductCaller.setCallerCallback(this);

			mGetProductParser = new GetProductParser();
			mGetProductParser.setCallback(new GetProductParser.Callback()
			{
				@Override
				public void onFailure(Exception exception)
				{
					ToastUtils.showLong(mActivity.getString(R.string._common_unexpected_error));
					stopProgressHUD();
				}

				@Override
				public void onSuccess(OCCProduct fullProduct)
				{
					mFullProduct = fullProduct;
					if(mPBListener != null) {
						mPBListener.onProductBriefReturn(fullProduct);
					}
					postAction();
				}
			});


			mAddToNotifyMeCaller = new AddToNotifyMeCaller(mBundle);
			mAddToNotifyMeCaller.setCallerCallback(this);

			mAddToNotifyMeParser = new AddToNotifyMeParser();
			mAddToNotifyMeParser.setCallback(new AddToNotifyMeParser.Callback()
			{
				@Override
				public void onFailure(Exception exception)
				{
					ToastUtils.showLong(mActivity.getString(R.string._common_unexpected_error));
					stopProgressHUD();
				}

				@Override
				public void onSuccess(int stockLevel)
				{
					addNotifyMeResult(stockLevel);
				}
			});
		}


		private void startProgressHUD()
		{
			if (ProgressHUD.IsShowing()) return;

			ProgressHUD.show(mActivity, "", false, false, null);
		}

		private void stopProgressHUD()
		{
			if (ProgressHUD.IsShowing() == false) return;

			ProgressHUD.hide();
		}

		public void addToWishlistEnahnced() {
			if (OCCProductDisplayHelper.hasVariant(mProduct) &&
					mProduct.getOptions() != null &&
					mProduct.getOptions().size() > 0) {
				// Show Bottom option Fragement
				AddToSharedListOptionFragment fragment = new AddToSharedListOptionFragment();
				fragment.setProductId(mProduct.getId());
				fragment.setPrimaryCatCode(mProduct.getPrimaryCatCode());
				fragment.setInitQuantity(1);

				FragmentUtils.transaction(
						mActivity.getFragmentManager(),
						ContainerUtils.S_MENUOVERLAY_CONTAINER,
						ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
						fragment,
						true, true,
						R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom
				);
			}
			else {
				BottomSelectBoxAddItemFragment fragment = new BottomSelectBoxAddItemFragment();
				Bundle args = new Bundle();
				args.putString(BottomSelectBoxAddItemFragment.BOTTOM_SELECT_BOX_TITLE, mActivity.getString(R.string.shared_list_select));
				args.putBoolean(BottomSelectBoxAddItemFragment.BOTTOM_SELECT_BOX_SHOW_CREATE_LIST, true);
				args.putString(BottomSelectBoxAddItemFragment.BOTTOM_SELECT_BOX_PRODUCT_ID, mProduct.getId());
				args.putString(BottomSelectBoxAddItemFragment.BOTTOM_SELECT_BOX_PRIMARY_CAT_CODE, mProduct.getPrimaryCatCode());
				fragment.setArguments(args);

				FragmentUtils.transaction(
						mActivity.getFragmentManager(),
						ContainerUtils.S_MENUOVERLAY_CONTAINER,
						ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
						fragment,
						true, true,
						R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom
				);
			}
		}

		@Override
		public void run()
		{
			preAction();
		}


		@Override
		public void onSuccess(HKTVCaller caller)
		{
			if (caller.equals(mGetProductCaller))
			{
				mGetProductParser.parseAll(mBundle);
			}
			else if (caller.equals(mAddToNotifyMeCaller))
			{
				mAddToNotifyMeParser.parseAll(mBundle);
			}
		}


		@Override
		public void onFailure(HKTVCaller caller, Exception e)
		{
			ToastUtils.showLong(mActivity.getString(R.string._common_unexpected_error));
			stopProgressHUD();
		}

		/**
		 * Returns false without an Activity; otherwise it defers to NotificationUtils for whether
		 * notifications need enabling.
		 */
		public boolean shouldPromptUserToSettings() {
			if(mActivity == null) {
				return false;
			}
			return NotificationUtils.shouldPromptUserToSettings(mActivity);
		}

		public void displayTurnOnNotificationPrompt() {
			if(mActivity == null) {
				return;
			}
			NotificationUtils.displayTurnOnNotificationPrompt(mActivity, mActivity.getString(R.string.notify_hud_message));
		}

	}

	/**
	 * Decides what a tap does. The click may first need the full product, then mType, the stock
	 * code and the variant/service-deal options choose between overlay, add, notify and no-stock.
	 * mChooseOption false (the share-list layouts) turns off the overlay for variants.
	 */
	private class ButtonClickRunnable implements Runnable, HKTVCaller.CallerCallback
	{
		private GetProductCaller mGetProductCaller;
		private GetProductParser mGetProductParser;
		private OCCProduct mFullProduct;
		private Bundle mBundle;
		boolean mChooseOption;

		public ButtonClickRunnable ()
		{
			mChooseOption = true;
			mBundle = new Bundle();
			setupApi();
		}
		public ButtonClickRunnable (boolean chooseOption)
		{
			mChooseOption = chooseOption;
			mBundle = new Bundle();
			setupApi();
		}

		private void setupApi()
		{
			mGetProductCaller = new GetProductCaller(mBundle);
			mGetProductCaller.setCallerCallback(this);

			mGetProductParser = new GetProductParser();
			mGetProductParser.setCallback(new GetProductParser.Callback()
			{
				@Override
				public void onFailure(Exception exception)
				{
					stopProgressHUD();
					ToastUtils.showLong(mActivity.getString(R.string._common_unexpected_error));
				}

				@Override
				public void onSuccess(OCCProduct fullProduct)
				{
					mFullProduct = fullProduct;
					if(mPBListener != null) {
						mPBListener.onProductBriefReturn(fullProduct);
					}
					determineAction();
				}
			});
		}

		/**
		 * A product that already carries its options and matches the selection is used directly;
		 * otherwise it is fetched first, with determineAction running from the parser's success.
		 */
		@Override
		public void run()
		{
			if (isFullProduct() && isSelectedOptionEqualProduct())
			{
				mFullProduct = mProduct;

				determineAction();
			}
			else
			{
				getFullProduct();
			}
		}

		/**
		 * Returns true when there is not enough data to compare: no selection on the product, no
		 * options, no chosen option, or an empty id. Otherwise the ids must match ignoring case,
		 * for example product "AB1" and option "ab1".
		 */
		private boolean isSelectedOptionEqualProduct()
		{
			if (!(mProduct.getSelectedOption() != null &&
					mProduct.getOptions() != null &&
					mProduct.getOptions().size() > 0 &&
					mSelectedOption != null))
			{
				return true;
			}

			String productId = mProduct.getId();
			String optionId = mSelectedOption.getId();

			if (StringUtils.isNullOrEmpty(productId) || StringUtils.isNullOrEmpty(optionId)) return true;

			return productId.equalsIgnoreCase(optionId);
		}


		/**
		 * Treats a product as full when it carries a selected option and a non-empty options list.
		 */
		private boolean isFullProduct()
		{
			return mProduct.getSelectedOption() != null && mProduct.getOptions() != null && mProduct.getOptions().size() != 0;
		}

		/**
		 * The chosen option's id is fetched only when the product carries options and a selection;
		 * otherwise the product's own id is fetched.
		 */
		private void getFullProduct()
		{
			startProgressHUD();

			String id = mProduct.getId();

			if (mProduct.getSelectedOption() != null && mProduct.getOptions() != null && mProduct.getOptions().size() != 0)
			{
				if (mSelectedOption != null)
				{
					id = mSelectedOption.getId();
				}
			}

			mGetProductCaller.fetch(id, false);
		}

		/**
		 * Stock is read from the outer selected option or mProduct, not from the fetched product.
		 * For example, TYPE_PRODUCT_BRIEF with variants and mChooseOption true opens the overlay;
		 * the same product from a share-list row (mChooseOption false) with code "stockNotifiable"
		 * becomes a notify-me request. The product-detail content and wishlist-v2 types never open
		 * the overlay.
		 */
		private void determineAction()
		{
			boolean hasVariant = OCCProductDisplayHelper.hasVariant(mFullProduct);
			boolean isDealsPatAccount = PagesLandingV2Helper.INSTANCE.isDealsPatAccount();
			boolean hasServiceOptions = OCCProductDisplayHelper.hasServiceDealOptions(mFullProduct);

			String stockCode = mSelectedOption != null ? mSelectedOption.getStockCode() : mProduct.getStockCode();

			int stockLevel = STOCKLEVEL_INSTOCK;

			if ("outOfStock".equalsIgnoreCase(stockCode))
			{
				stockLevel = STOCKLEVEL_NOSTOCK;
			}
			else if ("stockNotifiable".equalsIgnoreCase(stockCode))
			{
				stockLevel = STOCKLEVEL_NOTIFIABLE;
			}
			
			int action = CLICKACTION_ADDTOCART;

			switch (mType)
			{
				case TYPE_PDP_TOP:
				case TYPE_PRODUCT_BRIEF:
				case TYPE_LIVE_SHOW_PRODUCT_BRIEF:
				case TYPE_WISHLIST:
					// Service-deal options open the overlay only for deals accounts, and they do
					// so even when mChooseOption is false.
					if ((hasVariant && mChooseOption) || (hasServiceOptions && isDealsPatAccount)) { // has variants / service deal options
						action = CLICKACTION_OVERLAY;
					} else {

						if (stockLevel == STOCKLEVEL_NOTIFIABLE) {
							action = CLICKACTION_NOTIFIABLE;
						} else if (stockLevel == STOCKLEVEL_NOSTOCK) {
							action = CLICKACTION_SOLDOUT;
						} else {
							action = CLICKACTION_ADDTOCART;
						}
					}
					break;
				case TYPE_PDP_CONTENT:
				case TYPE_WISHLIST_V2:
					if (stockLevel == STOCKLEVEL_NOTIFIABLE) {
						action = CLICKACTION_NOTIFIABLE;
					} else if (stockLevel == STOCKLEVEL_NOSTOCK) {
						action = CLICKACTION_SOLDOUT;
					} else {
						action = CLICKACTION_ADDTOCART;
					}
					break;
				case TYPE_SIMPLE_SOLDOUT:
				case TYPE_SIMPLE_HIDE:
					// Simple types treat notifiable like sold out, so they never start a notify-me
					// request.
					if (stockLevel == STOCKLEVEL_NOTIFIABLE || stockLevel == STOCKLEVEL_NOSTOCK){
						action = CLICKACTION_SOLDOUT;
					} else{
						action = CLICKACTION_ADDTOCART;
					}
					break;
				// Unlisted types end in the no-stock toast.
				default:
					action = CLICKACTION_SOLDOUT;
					break;
			}

			if (action == CLICKACTION_OVERLAY)
			{
				openChooseOption();
			}
			else if (action == CLICKACTION_ADDTOCART)
			{
				new AddToCartRunnable(mFullProduct).run();
			}
			else if (action == CLICKACTION_NOTIFIABLE)
			{
				new AddToNotifyMeRunnable(mFullProduct).run();
			}
			else
			{
				showNoStock();
			}
		}


		/**
		 * Opens the variant bottom sheet, which closes itself when it reports state 3. It starts
		 * from tmpQTY when one is saved, otherwise mQuantity. The add-cart listener, insurance
		 * listener and ping name are passed on so adds made inside it report the same way.
		 */
		private void openChooseOption()
		{
			stopProgressHUD();

			final VariantOverlayFragment fragment = VariantOverlayFragment.newInstance();
			fragment.setIsFlashSaleRevampProduct(mProduct);
			fragment.setBottomSheetStateListener((newState) -> {
				if (newState == 3)
					fragment.closeSelfFragment();
			});
			fragment.setProductId(mProduct.getId());
			int quantity = tmpQTY != -1 ? tmpQTY :mQuantity;
			fragment.setInitQuantity(quantity);
			fragment.setOnAddCartListener(mListener);
			fragment.setInsuranceDialogListener(mInsuranceDialogListener);
			fragment.setPingListName(mPingListName);

			FragmentUtils.transaction(
					mActivity.getFragmentManager(), 
					ContainerUtils.S_NINJAOVERLAY_CONTAINER,
					ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID,
					fragment, 
					true, false, 
					R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom 
			);
		}


		private void showNoStock()
		{
			stopProgressHUD();

			ToastUtils.showLong(mActivity.getString(R.string.product_add_to_cart_out_of_stock));
		}


		private void startProgressHUD()
		{
			if (ProgressHUD.IsShowing()) return;

			ProgressHUD.show(mActivity, "", false, false, null);
		}

		private void stopProgressHUD()
		{
			if (ProgressHUD.IsShowing() == false) return;

			ProgressHUD.hide();
		}


		/**
		 * Only the product fetch exists here, so any other caller is ignored.
		 */
		@Override
		public void onSuccess(HKTVCaller caller)
		{
			if (caller.equals(mGetProductCaller))
			{
				mGetProductParser.parseAll(mBundle);
			}
		}


		@Override
		public void onFailure(HKTVCaller caller, Exception exception)
		{
			stopProgressHUD();

			ToastUtils.showLong(mActivity.getString(R.string._common_unexpected_error));
		}
	}

	/**
	 * True when the config value is positive, server time is known (not -1) and either no open was
	 * ever stored (0) or the configured seconds have passed since then. For example, a stored time
	 * of 1,000,000 ms and a config of 60 need the current time to be at least 1,060,000 ms.
	 */
	public boolean overPopupInterval() {
		long sixHoursLongInMilliSecond = HKTVmallHostConfig.EIGHT_HOURS_AUTO_POPUP_IN;
		if (sixHoursLongInMilliSecond > 0 && ServerTimeUtils.getServerTimestamp() != -1) {
			long lastOpenTimestamp = HKTVmallPreference.get(HKTVmallPreference.KEY_EIGHT_HOURS_LAST_OPEN_TIMESTAMP, 0l);

			if (lastOpenTimestamp != 0) {
				long timeToOpenAnimation = lastOpenTimestamp + (HKTVmallHostConfig.EIGHT_HOURS_AUTO_POPUP_IN * 1000L);
				return ServerTimeUtils.getCurrentTimestamp() >= timeToOpenAnimation;
			} else {
				return true;
			}
		}

		return false;
	}

	/**
	 * On added and low-stock results both onAddCart overloads are called, one after the other. The
	 * two-argument one receives BMSMLevel as stored; the three-argument one receives it plus one
	 * (or -1) and the quantity. The refresh callbacks follow stock-related outcomes.
	 */
	public interface Listener
	{
		@Deprecated
		void onAddCart(int newHandleType, int bmsmAddCartLevel);
		void onAddCart(int newHandleType, int bmsmAddCartLevel, int qty);
		void onAddNotifyMe();
		void onClickNotifyMe();
		void onRefreshRequired();
		void onRefreshRequired(OCCProduct product);
	}

	/**
	 * Receives each product fetched by a refresh or by the click flow; the initial fetch by id
	 * does not report here.
	 */
	public interface productBriefListener
	{
		void onProductBriefReturn(OCCProduct product);
	}

	/**
	 * Called only for special-flow insurance products, after the user answers the confirmation
	 * dialog.
	 */
	public interface InsuranceDialogListener {
		public void onClickConfirm();
		public void onClickCancel();
	}

    public void setInsuranceDialogListener(InsuranceDialogListener listener){
        mInsuranceDialogListener = listener;
    }

	public void setPBListener(productBriefListener listener){
		this.mPBListener = listener;
	}

	/**
	 * Starts an add from an id alone. The product is fetched first and becomes mProduct, so no
	 * layout method needs to run beforehand.
	 */
	public void addToCartByProductIdDirectly(String productId){
		new AddToCartRunnable(productId).run();
	}

	/**
	 * Used by the Kafka add-to-cart ping and handed to the variant overlay; it defaults to an
	 * empty string.
	 */
	public void setPingListName(String pingListName) {
		this.mPingListName = pingListName;
	}

}
