/*
 * Shows a product's delivery-region tag, or an unlimited add-on badge in its place, inside a
 * LinearLayout that inflates one of two bound layouts. A caller picks a screen type and passes the
 * label list plus region code to setupRegionLabel, which resolves one DeliveryLabel through
 * DeliveryLabelHelper. It then tints, fills and shows or hides the tag container and the add-on
 * frame. isAddOnApplicable decides the badge from the singleton UnlimitedAddOnBannerHelper's
 * main-order timestamp. setupLabel is a separate path that looks a code up in a table and wires a
 * click that opens a dialog listing the known labels.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import app.binding.ItemDeliveryLabelsCellBinding;
import app.binding.ItemDeliveryLabelsCellRevampBinding;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.DeliveryLabel;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.adapters.DeliveryLabelAdapter;
import com.talterio.android.hktvmall.ui.dialogs.HKTVDialogBuilder;
import com.talterio.android.hktvmall.ui.utils.DeliveryLabelHelper;
import com.talterio.android.hktvmall.ui.utils.DrawableHelper;
import com.talterio.android.hktvmall.ui.utils.UnlimitedAddOnBannerHelper;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import androidx.core.content.ContextCompat;

public class DeliveryLabelView extends LinearLayout {

    /**
     * This instance is read only for the debug log in setupRegionLabel; isAddOnApplicable fetches
     * its own instance because it is static.
     */
    private final UnlimitedAddOnBannerHelper unlimitedAddOnBannerHelper = UnlimitedAddOnBannerHelper.getInstance();
    private FrameLayout flUnlimitedAddOnLabelInfo;
    /**
     * The four view fields below are assigned in init from whichever binding was inflated; both
     * layouts expose the same ids, so the rest of the class never checks which layout is in use.
     */
    TextView tvDeliveryLabelName;
    LinearLayout llDeliveryLabelInfo;
    ImageView ivDeliveryLabelInfo;
    private ImageView ivUnlimitedAddOnLabelBg;
    /**
     * Values for the deliveryLabelViewType argument of setupRegionLabel; any other int matches no
     * case, so only the compact-layout step at the end of that method runs.
     */
    public static final int TYPE_MY_LIST_DELIVERY_REGION_LABEL = 0;
    public static final int TYPE_PDP_DELIVERY_REGION_LABEL = 1;
    public static final int TYPE_PRODUCT_BRIEF_DELIVERY_REGION_LABEL = 2;
    public static final int TYPE_CART_DELIVERY_REGION_LABEL = 3;

    public DeliveryLabelView(Context context) {
        super(context);
        init(false);
    }

    /**
     * This is the only constructor that can inflate the revamp layout; isRevamp must be non-null
     * because init unboxes it.
     */
    public DeliveryLabelView(Context context, Boolean isRevamp) {
        super(context);
        init(isRevamp);
    }

    public DeliveryLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(false);
    }

    public DeliveryLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(false);
    }

    public DeliveryLabelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(false);
    }

    /**
     * @param rvAdaptorLayout use to change background color
     * @param deliveryLabelInfoList use to define what label info should be shown
     * @param labelCode the delivery region code
     * @param deliveryLabelViewType type of delivery label box
     */
    public void setupRegionLabel(RelativeLayout rvAdaptorLayout, List<DeliveryLabel> deliveryLabelInfoList, String labelCode, int deliveryLabelViewType){
        // Passes false and null for the add-on inputs, so isAddOnApplicable always fails here (a
        // null mode code never equals the delivery mode string), and PDP or product-brief labels
        // always render as the normal tag.
        setupRegionLabel(rvAdaptorLayout, deliveryLabelInfoList, labelCode, deliveryLabelViewType, false, null, false);
    }

    /**
     * @param rvAdaptorLayout use to change background color
     * @param deliveryLabelInfoList use to define what label info should be shown
     * @param labelCode                         the delivery region code
     * @param deliveryLabelViewType             type of delivery label box
     * @param isExternalAffiliateRedirectEmpty  to validate is eligible to addon label
     * @param deliveryModeCode                  to validate is eligible to addon label
     */
    public void setupRegionLabel(RelativeLayout rvAdaptorLayout, List<DeliveryLabel> deliveryLabelInfoList, String labelCode, int deliveryLabelViewType,
                                 boolean isExternalAffiliateRedirectEmpty, String deliveryModeCode) {
        setupRegionLabel(rvAdaptorLayout, deliveryLabelInfoList, labelCode, deliveryLabelViewType,
            isExternalAffiliateRedirectEmpty, deliveryModeCode, false);
    }

    /**
     * @param isCompactLayout to check should apply compact layout, without icon, background and margins
     */
    public void setupRegionLabel(RelativeLayout rvAdaptorLayout, List<DeliveryLabel> deliveryLabelInfoList, String labelCode, int deliveryLabelViewType,
                                 boolean isExternalAffiliateRedirectEmpty, String deliveryModeCode, Boolean isCompactLayout) {
        // May be null; each case below then hides the tag instead of drawing it.
        DeliveryLabel deliveryLabelInfo = DeliveryLabelHelper.deliveryLabelFlowLogic(deliveryLabelInfoList, labelCode);

        LogUtils.d(DeliveryLabelView.class.getSimpleName(),
                "set up with params: labelCode = " + labelCode + " ,type = " + deliveryLabelViewType
                        + " ,isExternalAffiliateRedirectEmpty = " + isExternalAffiliateRedirectEmpty
                        + "" + " ,delivery mode code = " + deliveryModeCode + " ,,main order timestamp = " + unlimitedAddOnBannerHelper.getMainOrderDeliveryTimeStampInMS()
                        + " \ndelivery label = " + deliveryLabelInfo);
        // Each case underlines the name differently: My List sets the paint flag, the cart
        // attaches an UnderlineSpan, PDP underlines only through getDeliveryName, and product
        // brief shows plain text.
        switch (deliveryLabelViewType) {
            case TYPE_MY_LIST_DELIVERY_REGION_LABEL: {
                if (deliveryLabelInfo != null) {
                    DeliveryLabelHelper.loadIconImage(deliveryLabelInfo.iconURL, ivDeliveryLabelInfo);
                    //Product background view change
                    if (rvAdaptorLayout != null) {
                        // Tints a layer inside the row's own background drawable as well as the
                        // tag's, so the whole My List cell takes the label colour;
                        // Color.parseColor throws IllegalArgumentException if bgColor is not a
                        // colour string.
                        DrawableHelper.updateDrawableLayerColor(rvAdaptorLayout.getBackground(),
                                R.id.bg_product_delivery_background_label_color, Color.parseColor(deliveryLabelInfo.bgColor));
                    }
                    DrawableHelper.updateDrawableLayerColor(llDeliveryLabelInfo.getBackground(),
                            R.id.bg_product_delivery_label_color, Color.parseColor(deliveryLabelInfo.bgColor));
                    tvDeliveryLabelName.setText(deliveryLabelInfo.name);
                    tvDeliveryLabelName.setPaintFlags(tvDeliveryLabelName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    setDeliveryLabelVisibility(true);
                } else {
                    setDeliveryLabelVisibility(false);
                }
                break;
            }
            case TYPE_PDP_DELIVERY_REGION_LABEL:
            case TYPE_PRODUCT_BRIEF_DELIVERY_REGION_LABEL: {
                // Both views are hidden first, so at most one of tag and badge ends up visible
                // whichever branch runs; the returns below also skip the compact-layout block at
                // the end of this method.
                setDeliveryLabelVisibility(false);
                setUnlimitedAddOnLabelVisibility(false);
                if (deliveryLabelInfo == null) {
                    return;
                }
                if(isAddOnApplicable(deliveryLabelInfo, isExternalAffiliateRedirectEmpty, deliveryModeCode,
                    labelCode)) {
                    // Only English swaps in a different badge image; in other languages the image
                    // view keeps what it already shows.
                    if ("en".equals(LanguageCodeUtils.getOCCLangCode())) {
                        ivUnlimitedAddOnLabelBg.setImageResource(R.drawable.bg_unlimited_en_3x);
                    }
                    setUnlimitedAddOnLabelVisibility(true);
                    return;
                } else {
                    CharSequence ssDeliveryRegionText = deliveryLabelInfo.name;
                    if (deliveryLabelViewType == TYPE_PDP_DELIVERY_REGION_LABEL) {
                        // PDP underlines the name only when the localisation label list is
                        // non-empty, the same condition under which onClickAction opens its
                        // dialog.
                        ssDeliveryRegionText = getDeliveryName(deliveryLabelInfo.name);
                    }
                    displayNormalDeliveryTag(deliveryLabelInfo, ssDeliveryRegionText);
                }
                break;
            }
            case TYPE_CART_DELIVERY_REGION_LABEL: {
                if (deliveryLabelInfo != null) {
                    DeliveryLabelHelper.loadIconImage(deliveryLabelInfo.iconURL, ivDeliveryLabelInfo);
                    DrawableHelper.updateDrawableLayerColor(llDeliveryLabelInfo.getBackground(),
                            R.id.bg_product_delivery_label_color, Color.parseColor(deliveryLabelInfo.bgColor));
                    SpannableString ssDeliveryRegionText = new SpannableString(deliveryLabelInfo.name);
                    ssDeliveryRegionText.setSpan(new UnderlineSpan(), 0, ssDeliveryRegionText.length(), 0);
                    tvDeliveryLabelName.setText(ssDeliveryRegionText);
                    setDeliveryLabelVisibility(true);
                } else {
                    setDeliveryLabelVisibility(false);
                }
                break;
            }
        }
        // A null isCompactLayout counts as false. The cast requires the text view's layout params
        // to be MarginLayoutParams, otherwise it throws ClassCastException.
        if(isCompactLayout != null && isCompactLayout) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) tvDeliveryLabelName.getLayoutParams();
            marginParams.setMargins(0,0,0,0);
            tvDeliveryLabelName.setLayoutParams(marginParams);

            ivDeliveryLabelInfo.setVisibility(GONE);
            llDeliveryLabelInfo.setBackground(null);
            if(deliveryLabelInfo != null){
                // Compact mode drops the coloured background, so the label colour moves to the
                // text; with no label the text colour is left as it was.
                tvDeliveryLabelName.setTextColor(Color.parseColor(deliveryLabelInfo.bgColor));
            }
            llDeliveryLabelInfo.setPadding(0, 0, 0, 0);
        }else{
            // This branch sets only the icon visibility and text colour; margins, padding and the
            // background cleared by a compact call are not set again here.
            ivDeliveryLabelInfo.setVisibility(VISIBLE);
            tvDeliveryLabelName.setTextColor(ContextCompat.getColor(getContext(), R.color.tc_product_delivery_name));
        }
    }

    /**
     * Shared by PDP and product brief when the add-on badge does not apply; the caller decides
     * whether the text carries an underline span.
     */
    private void displayNormalDeliveryTag(DeliveryLabel deliveryLabelInfo, CharSequence deliveryLabelText) {
        DrawableHelper.updateDrawableLayerColor(llDeliveryLabelInfo.getBackground(),
                R.id.bg_product_delivery_label_color, Color.parseColor(deliveryLabelInfo.bgColor));
        DeliveryLabelHelper.loadIconImage(deliveryLabelInfo.iconURL, ivDeliveryLabelInfo);
        tvDeliveryLabelName.setText(deliveryLabelText);
        setDeliveryLabelVisibility(true);
    }

    private SpannableString getDeliveryName(String deliveryName) {
        SpannableString ssDeliveryRegionText = new SpannableString(deliveryName);
        if (OCCSystemLocalization.DELIVERY_LABEL_INFO_LIST != null && !OCCSystemLocalization.DELIVERY_LABEL_INFO_LIST.isEmpty()) {
            ssDeliveryRegionText.setSpan(new UnderlineSpan(), 0, ssDeliveryRegionText.length(), 0);
        }
        return ssDeliveryRegionText;
    }


    //**************************** Init View ****************************//

    private void init(Boolean isRevamp) {

        if (isRevamp) {
            // Inflating with attachToParent true adds the layout as this view's child, so the view
            // fields point at views inside this LinearLayout.
            ItemDeliveryLabelsCellRevampBinding binding = ItemDeliveryLabelsCellRevampBinding.inflate(LayoutInflater.from(getContext()), this, true);
            flUnlimitedAddOnLabelInfo = binding.flUnlimitedAddOnLabelInfo;
            tvDeliveryLabelName = binding.tvDeliveryLabelName;
            llDeliveryLabelInfo = binding.llDeliveryLabelInfo;
            ivDeliveryLabelInfo = binding.ivDeliveryLabelInfo;
            ivUnlimitedAddOnLabelBg = binding.ivUnlimitedAddOnLabelBg;
        } else {
            ItemDeliveryLabelsCellBinding binding = ItemDeliveryLabelsCellBinding.inflate(LayoutInflater.from(getContext()), this, true);
            flUnlimitedAddOnLabelInfo = binding.flUnlimitedAddOnLabelInfo;
            tvDeliveryLabelName = binding.tvDeliveryLabelName;
            llDeliveryLabelInfo = binding.llDeliveryLabelInfo;
            ivDeliveryLabelInfo = binding.ivDeliveryLabelInfo;
            ivUnlimitedAddOnLabelBg = binding.ivUnlimitedAddOnLabelBg;
        }

        // The add-on frame starts hidden; only the PDP and product-brief branch of
        // setupRegionLabel shows it.
        flUnlimitedAddOnLabelInfo.setVisibility(GONE);
    }

    /**
     * Is the Add On Label eligible to display.
     */
    public static boolean isAddOnApplicable(DeliveryLabel deliveryLabelInfo,
                                            boolean isExternalAffiliateRedirectEmpty,
                                            String deliveryModeCode, String labelCode) {
        // Every condition must hold, and deliveryLabelInfo must be non-null since it is
        // dereferenced. For example, with a main-order timestamp of 1000 ms, a label whose
        // earliest delivery is 800 passes the time checks, while 1200 or 0 fails. The mode
        // comparison ignores case, and a null mode code fails it.
        UnlimitedAddOnBannerHelper unlimitedAddOnBannerHelper = UnlimitedAddOnBannerHelper.getInstance();
        return unlimitedAddOnBannerHelper != null
            // main order delivery timestamp should be valid
            && unlimitedAddOnBannerHelper.getMainOrderDeliveryTimeStampInMS() > 0
            // main order delivery timestamp should >= product delivery timestamp
            && deliveryLabelInfo.getEarliestDeliveryTimestamp() > 0
            && deliveryLabelInfo.getEarliestDeliveryTimestamp() <= unlimitedAddOnBannerHelper.getMainOrderDeliveryTimeStampInMS()
            // product is not from mainland
            && !Objects.equals(labelCode, HKTVmallHostConfig.MAINLAND_LABEL_CODE)
            // is hktv delivery mode
            && "hktv-standard-delivery".equalsIgnoreCase(deliveryModeCode)
            // product has no external affiliate redirect
            && isExternalAffiliateRedirectEmpty;
    }

    private void setDeliveryLabelVisibility(boolean visible) {
        llDeliveryLabelInfo.setVisibility(visible ? VISIBLE : GONE);
    }

    private void setUnlimitedAddOnLabelVisibility(boolean visible) {
        flUnlimitedAddOnLabelInfo.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Does nothing unless the localisation label list has entries. Otherwise it builds a dialog
     * whose list shows the region labels first and then the labels from getDeliveryLabelInfoList,
     * skipping either source when it is null or empty.
     */
    public void onClickAction(View v) {
        if (OCCSystemLocalization.DELIVERY_LABEL_INFO_LIST == null ||
                OCCSystemLocalization.DELIVERY_LABEL_INFO_LIST.isEmpty()) {
            return;
        }
        AlertDialog.Builder builder = new HKTVDialogBuilder(v.getContext(), R.style.DialogHUD_DeliveryLabel);
        // Inflated with a null root, so the dialog supplies the parent when setView attaches it.
        View view = LayoutInflater.from(v.getContext()).inflate(R.layout.dialog_product_label_info, null);
        RecyclerView recyclerView = view.findViewById(R.id.rv_delivery_label_info);
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));

        }

        ArrayList<DeliveryLabel> dataSource = new ArrayList<>();

        if (OCCSystemLocalization.DELIVERY_LABEL_REGION_INFO_LIST != null && !OCCSystemLocalization.DELIVERY_LABEL_REGION_INFO_LIST.isEmpty()) {
            dataSource.addAll(OCCSystemLocalization.DELIVERY_LABEL_REGION_INFO_LIST);
        }

        if (OCCSystemLocalization.getDeliveryLabelInfoList() != null && !OCCSystemLocalization.getDeliveryLabelInfoList().isEmpty()) {
            dataSource.addAll(OCCSystemLocalization.getDeliveryLabelInfoList());
        }

        recyclerView.setAdapter(new DeliveryLabelAdapter(dataSource));
        builder.setView(view);
        // A null listener means the button only dismisses the dialog, which AlertDialog buttons do
        // by default.
        builder.setPositiveButton(R.string._common_button_got_it, null);
        builder.show();
    }

    public void setupLabel(String labelCode) {
        // Looks the code up through getDetailFromTable rather than the list-based resolution used
        // by setupRegionLabel, and loads the icon through HKTVImageUtils with a URL built by
        // OCCUtils.getImageLink.
        DeliveryLabel deliveryLabel = DeliveryLabelHelper.getDetailFromTable(labelCode);
        if (null != deliveryLabel) {
            setDeliveryLabelVisibility(true);
            DrawableHelper.updateDrawableLayerColor(llDeliveryLabelInfo.getBackground(),
                    R.id.bg_product_delivery_label_color, Color.parseColor(deliveryLabel.bgColor));
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(deliveryLabel.iconURL), ivDeliveryLabelInfo);
            tvDeliveryLabelName.setText(deliveryLabel.name);
            // Only this path attaches a click listener; setupRegionLabel sets none, so a tag set
            // up there opens the dialog only if a caller wires onClickAction itself.
            tvDeliveryLabelName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickAction(v);
                }
            });
        } else {
            setDeliveryLabelVisibility(false);
        }
    }

}
