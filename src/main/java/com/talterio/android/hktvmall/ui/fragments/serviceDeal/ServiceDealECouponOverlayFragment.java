/*
 * Displays one e-voucher as an overlay with a product title, QR and Code 128 images of the coupon
 * code, labelled detail rows and a two-column grid of service-deal records. The caller supplies
 * the product and voucher through setEVoucher and the download action through setDownloadEVoucher.
 * onCreateView then inflates the layout, caches the views and wires the close and download
 * buttons, and onCreateDelayed fills them through updateLayout. A copy button on a field row puts
 * its value on the clipboard and shows a toast. Closing goes through the container that
 * FragmentUtils finds for this fragment, and closing with download set also fires the download
 * callback.
 */
package com.talterio.android.hktvmall.ui.fragments.serviceDeal;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.talterio.android.hktvlib.bg.objects.occ.EVoucherDetail;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.barcode.BarcodeUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;

// 在優惠券頁的overlay第一行顯示品牌-商品-規格
public class ServiceDealECouponOverlayFragment extends com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVInternetFragment {
    private com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton mCloseButton;
    private android.widget.ImageView mQRCode;
    private android.widget.ImageView mBarCode;
    private android.widget.TextView mDownload;
    private android.widget.LinearLayout mServiceDealRecords;
    /**
     * These included field views each hold tvTitle, tvValue and optionally ivCopy; mBrandName is
     * filled with the store name under the seller label.
     */
    private android.view.View mBrandName;
    private android.view.View mOrderNumber;
    private android.view.View mSecurityCode;
    private android.view.View mPurchaseDate;
    private android.view.View mEcouponCode;
    private android.view.View mValidPeriod;
    private android.widget.TextView mProductTitle;
    /**
     * Receives the current product and voucher; it is called by the download button, which leaves
     * the overlay open, and by closeSelfFragment(true), which closes it first.
     */
    private kotlin.jvm.functions.Function2<? super com.talterio.android.hktvlib.bg.objects.OCCProduct, ? super com.talterio.android.hktvmall.bg.model.promotion.EVoucher, kotlin.Unit> mDownloadEVoucher;
    /**
     * Set by setEVoucher before the view exists, and read later by onCreateDelayed and the click
     * handlers.
     */
    private com.talterio.android.hktvlib.bg.objects.OCCProduct mProduct;
    private com.talterio.android.hktvmall.bg.model.promotion.EVoucher mEVoucher;
    
    private static final java.lang.String GA_SCREENNAME = "ServiceDealECouponOverlayFragment";
    
    public ServiceDealECouponOverlayFragment() {
        super();
    }
    
    @java.lang.Override()
    public java.lang.String getGAScreenName() {
        return "ServiceDealECouponOverlayFragment";
    }
    
    @java.lang.Override()
    public java.lang.String getSafeString(int resId) {
        // Returns an empty string instead of throwing when there is no activity, no resources or
        // the lookup fails, so labels and the copy toast fall back to blank text.
        if (getActivity() != null && getActivity().getResources() != null) {
            try {
                return getString(resId);
            } catch (Exception e) {
                return new String();
            }
        }
        return new String();
    }
    
    @java.lang.Override()
    public void onCreateDelayed() {
        // A missing product or voucher closes the overlay; updateLayout still runs afterwards but
        // returns at its own null checks, so nothing is drawn.
        if (mProduct == null || mEVoucher == null) {
            closeSelfFragment(true);
        }
        updateLayout(mProduct, mEVoucher);
    }
    
    /**
     * Same as the four-argument form, with the copy button left as the layout defines it.
     */
    private void setECouponItem(android.view.View view, java.lang.String title, java.lang.String value) {
        setECouponItem(view, title, value, false);
    }
    
    private void setECouponItem(android.view.View view, java.lang.String title, java.lang.String value, boolean showCopy) {
        // A null or empty title or value becomes empty text, and any missing subview is skipped,
        // so a partly built item layout still fills what it has.
        if (view == null) {
            return;
        }
        if (StringUtils.isNullOrEmpty(title)) {
            title = "";
        }
        if (StringUtils.isNullOrEmpty(value)) {
            value = "";
        }
        TextView titleView = (TextView) view.findViewById(R.id.tvTitle);
        TextView valueView = (TextView) view.findViewById(R.id.tvValue);
        if (titleView != null) {
            titleView.setText(title);
        }
        if (valueView != null) {
            valueView.setText(value);
        }
        if (showCopy) {
            ImageView copyButton = (ImageView) view.findViewById(R.id.ivCopy);
            if (copyButton != null) {
                copyButton.setVisibility(View.VISIBLE);
                // The copied text is the normalised value, so an empty coupon code copies an empty
                // string; the final local is needed because value is reassigned above and a lambda
                // may only capture effectively final variables.
                final String copyText = value;
                copyButton.setOnClickListener(v -> copyClipboard(copyText));
            }
        }
    }
    
    private void closeSelfFragment(boolean download) {
        // The container is closed first; the download callback then runs only when download is
        // true and both a callback and a product are present.
        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);
        if (bundle != null && bundle.getContainer() != null) {
            bundle.getContainer().close();
        }
        if (download && mDownloadEVoucher != null && mProduct != null) {
            mDownloadEVoucher.invoke(mProduct, mEVoucher);
        }
    }
    
    private void copyClipboard(java.lang.String text) {
        // Without an activity there is no clipboard service, so the copy is dropped silently; a
        // toast appears only after the clip has been set.
        if (getActivity() == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("%s", text);
        if (clip != null && clipboard != null) {
            clipboard.setPrimaryClip(clip);
            if (getActivity() != null) {
                ToastUtils.showLong(getSafeString(R.string.service_deal_ecoupon_overlay_title_copy_success));
            }
        }
    }
    
    @java.lang.Override()
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        // Every view is cached here so that updateLayout, which runs later from onCreateDelayed,
        // can fill them; any lookup may yield null and is checked before use.
        View view = inflater.inflate(R.layout.fragment_service_deal_ecoupon_overlay, container, false);
        mCloseButton = (OverlayCloseButton) view.findViewById(R.id.btnOverlayClose);
        mProductTitle = (TextView) view.findViewById(R.id.tvProductTitle);
        mQRCode = (ImageView) view.findViewById(R.id.ivQRCode);
        mBarCode = (ImageView) view.findViewById(R.id.ivBarCode);
        mDownload = (TextView) view.findViewById(R.id.tvDownload);
        mServiceDealRecords = (LinearLayout) view.findViewById(R.id.llServiceDealRecords);
        mEcouponCode = view.findViewById(R.id.iEcouponCode);
        mBrandName = view.findViewById(R.id.iBrandName);
        mOrderNumber = view.findViewById(R.id.iOrderNumber);
        mSecurityCode = view.findViewById(R.id.iSecurityCode);
        mPurchaseDate = view.findViewById(R.id.iPurchaseDate);
        mValidPeriod = view.findViewById(R.id.iValidPeriod);
        if (mCloseButton != null) {
            // A plain close, with no download triggered.
            mCloseButton.setOnClickListener(v -> closeSelfFragment(false));
        }
        if (mDownload != null) {
            // Unlike closeSelfFragment(true), this keeps the overlay open and does not require a
            // product.
            mDownload.setOnClickListener(v -> {
                if (mDownloadEVoucher != null) {
                    mDownloadEVoucher.invoke(mProduct, mEVoucher);
                }
            });
        }
        return view;
    }
    
    private void setServiceDealRecords(com.talterio.android.hktvlib.bg.objects.occ.EVoucherDetail eVoucherDetails) {
        if (eVoucherDetails == null) {
            return;
        }
        // Rows are appended to mServiceDealRecords without clearing it first, and records are read
        // only when a context and resources exist.
        if (getContext() != null && getResources() != null && eVoucherDetails.getServiceDealRecords() != null) {
            // Records are laid out two per row; an odd count gets an empty cell at the end
            LinearLayout row = null;
            int count = 0;
            for (int i = 0; i < eVoucherDetails.getServiceDealRecords().size(); i++) {
                // A record met while no activity is attached is neither drawn nor counted.
                if (getActivity() != null) {
                    EVoucherDetail.EVoucherDetailsServiceDealRecords record = eVoucherDetails.getServiceDealRecords()
                            .get(i);
                    if (record != null) {
                        // Only non-null records are counted: an even count starts a new row and an
                        // odd one completes it, so a null record is skipped without shifting rows.
                        int column = count++ % 2;
                        if (column == 0) {
                            // A column-1 record reuses the row created for the record before it.
                            row = new LinearLayout(getContext());
                            ViewGroup.MarginLayoutParams rowParams = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            rowParams.setMargins(0, 0, 0,
                                    getResources().getDimensionPixelSize(R.dimen.service_deal_ecoupon_row_margin));
                            row.setOrientation(LinearLayout.HORIZONTAL);
                            row.setLayoutParams(rowParams);
                        }
                        if (LayoutInflater.from(getContext()) != null) {
                            View item = LayoutInflater.from(getContext())
                                    .inflate(R.layout.item_service_deal_ecoupon_value, row, false);
                            if (item != null) {
                                // A zero width with weight 1 makes the two cells of a row split
                                // its width equally.
                                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                itemParams.weight = 1.0F;
                                item.setLayoutParams(itemParams);
                                setECouponItem(item, record.getDisplayName(), record.getValue());
                                if (row != null) {
                                    row.addView(item);
                                }
                                // A row is attached only once its second cell is in, so only the
                                // last row can be left unattached, and that case is handled after
                                // the loop.
                                if (column != 0 && mServiceDealRecords != null) {
                                    mServiceDealRecords.addView(row);
                                }
                            }
                        }
                    }
                }
            }
            // An odd count means the last row holds one cell, so it gets a blank padding cell and
            // is then attached. For three records, row A (cells 1 and 2) is attached in the loop
            // and row B holds cell 3; count is 3, so B gets the blank cell here.
            if (count % 2 == 1 && LayoutInflater.from(getContext()) != null) {
                View item = LayoutInflater.from(getContext())
                        .inflate(R.layout.item_service_deal_ecoupon_value, row, false);
                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                itemParams.weight = 1.0F;
                if (item != null) {
                    item.setLayoutParams(itemParams);
                    setECouponItem(item, "", "");
                    if (row != null) {
                        row.addView(item);
                    }
                    if (mServiceDealRecords != null) {
                        mServiceDealRecords.addView(row);
                    }
                }
            }
        }
    }
    
    private void updateLayout(com.talterio.android.hktvlib.bg.objects.OCCProduct product, com.talterio.android.hktvmall.bg.model.promotion.EVoucher voucher) {
        // A missing product, voucher or detail object leaves every view unfilled, and no message
        // is shown.
        if (product == null) {
            return;
        }
        if (voucher == null || voucher.getDetails() == null) {
            return;
        }
        EVoucherDetail details = voucher.getDetails();
        if (details == null) {
            return;
        }
        String brandName = !StringUtils.isNullOrEmpty(details.getBrandName()) ? details.getBrandName() : "";
        String productName = !StringUtils.isNullOrEmpty(product.getName()) ? product.getName() : "";
        String optionName = !StringUtils.isNullOrEmpty(details.getProductOptionName()) ? details.getProductOptionName() : "";
        if (mProductTitle != null) {
            // Empty parts still keep their separators: brand A, product B and no option give "A -
            // B - ".
            mProductTitle.setText(String.join(" - ", brandName, productName, optionName));
        }
        if (mQRCode != null) {
            try {
                // Both images encode the coupon code at the view's current width and height, which
                // are 0 if the view has not been laid out yet; a failure is printed and leaves the
                // image unchanged.
                Bitmap bitmap = BarcodeUtils.createBarcode(details.getEcouponCode(), BarcodeFormat.QR_CODE,
                        mQRCode.getWidth(), mQRCode.getHeight());
                if (bitmap != null) {
                    mQRCode.setImageBitmap(bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mBarCode != null) {
            try {
                Bitmap bitmap = BarcodeUtils.createBarcode(details.getEcouponCode(), BarcodeFormat.CODE_128,
                        mBarCode.getWidth(), mBarCode.getHeight());
                if (bitmap != null) {
                    mBarCode.setImageBitmap(bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only the coupon code row gets a copy button.
        setECouponItem(mEcouponCode, getSafeString(R.string.service_deal_ecoupon_overlay_title_coupon_code),
                details.getEcouponCode(), true);
        setECouponItem(mBrandName, getSafeString(R.string.service_deal_ecoupon_overlay_title_seller),
                details.getStoreName());
        setECouponItem(mOrderNumber, getSafeString(R.string.service_deal_ecoupon_overlay_title_order_number),
                details.getOrderNumber());
        setECouponItem(mSecurityCode, getSafeString(R.string.service_deal_ecoupon_overlay_title_security_code),
                details.getSecurityCode());
        setECouponItem(mPurchaseDate, getSafeString(R.string.service_deal_ecoupon_overlay_title_order_date),
                details.getPurchaseDateString());
        setECouponItem(mValidPeriod, getSafeString(R.string.service_deal_ecoupon_overlay_title_valid_period),
                details.getValidPeriodString());
        // The record grid is built after the fixed rows.
        setServiceDealRecords(details);
    }
    
    public void setDownloadEVoucher(kotlin.jvm.functions.Function2<? super com.talterio.android.hktvlib.bg.objects.OCCProduct, ? super com.talterio.android.hktvmall.bg.model.promotion.EVoucher, kotlin.Unit> mDownloadEVoucher) {
        // Only stores the callback, which is read at click or close time, so it can be set before
        // or after the view is created.
        this.mDownloadEVoucher = mDownloadEVoucher;
    }
    
    public void setEVoucher(com.talterio.android.hktvlib.bg.objects.OCCProduct product, com.talterio.android.hktvmall.bg.model.promotion.EVoucher mEVoucher) {
        // closeSelfFragment runs before the fields are assigned, so its download check sees the
        // previously stored product; the fields are then overwritten even when the product is
        // null.
        if (product == null) {
            closeSelfFragment(true);
        }
        this.mProduct = product;
        this.mEVoucher = mEVoucher;
    }
}
