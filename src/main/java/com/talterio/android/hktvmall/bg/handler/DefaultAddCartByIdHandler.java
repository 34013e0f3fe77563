/*
 * Adds one product to the cart by product id on behalf of an Activity. The caller sets the id with
 * setArgument and then calls run. run does nothing unless both the id and the activity are
 * non-null. Otherwise it starts the quick-add request, or first shows the login screen when the
 * user is signed out and anonymous carts are off; a successful login then starts the same request.
 * The quick-add listener reports one of four outcomes. Success fires the cart broadcast and
 * analytics, no stock and failures show a toast, and a multi-variant product opens the option
 * chooser.
 */
package com.talterio.android.hktvmall.bg.handler;

import android.app.Activity;

import com.talterio.android.hktvlib.bg.api.helper.OCCQuickAddCartHelper;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.argument.GenericArgumentHandler;
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.fragments.products.variant.ChooseOptionsFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FaceBookUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.MarketingCloudUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;

/**
 * Adds a product to the cart by its id, asking the user to log in first when required.
 */
public class DefaultAddCartByIdHandler implements GenericArgumentHandler<String> {

    /**
     * Read again when the login and quick-add callbacks fire, so calling setArgument before they
     * arrive changes the product that is added or offered in the chooser.
     */
    private String mProductId;
    private Activity mActivity;

    public DefaultAddCartByIdHandler( Activity activity ) {
        this.mActivity = activity;
    }

    @Override
    public DefaultAddCartByIdHandler setArgument( String id ) {
        mProductId = id;
        return this;
    }

    private void login() {
        LoginFragment fragment = new LoginFragment();
        fragment.setMode( 3 );
        fragment.setListener( new LoginFragment.Listener() {
            @Override
            public void onLoggedIn() {
                quickAdd();
                ContainerUtils.S_LOGON_CONTAINER.close();
            }

			@Override
			public void onCancel() {
				ContainerUtils.S_LOGON_CONTAINER.close();
			}

            @Override
            public void onExit() {
            }
        } );
        FragmentUtils.transaction( mActivity.getFragmentManager(),
                ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID,
                fragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom );
    }

    private void openChooseOption() {
        // Checked again because a later quick-add callback also calls this method.
        if ( mProductId != null && mActivity != null ) {
            ChooseOptionsFragment fragment = new ChooseOptionsFragment();
            fragment.setProductId( mProductId );
            FragmentUtils.transaction( mActivity.getFragmentManager(),
                    ContainerUtils.S_MENUOVERLAY_CONTAINER,
                    ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, fragment, true, true,
                    R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom );
        }
    }

    private void quickAdd() {
        if ( mProductId != null && mActivity != null ) {
            // The overlay stays up until one of the four listener callbacks hides it.
            ProgressHUD.show( mActivity, "", false, false, null );
            OCCQuickAddCartHelper helper = new OCCQuickAddCartHelper( mProductId,
                    new OCCQuickAddCartHelper.Listener() {

                        @Override
                        public void onSuccess( OCCProduct occProduct ) {
                            // Notifies the rest of the app and updates page history before the
                            // overlay is hidden.
                            HKTVmallEvent.getInstance().broadcastEvent( HKTVmallEvent.ADD_TO_CART );
                            OCCPageHistoryHelper.getInstance().onAddCart();
                            ProgressHUD.hide();

                            MarketingCloudUtils.trackAddToCart( occProduct );

                            // The label joins category code and product id with an underscore,
                            // e.g. category C1 and id P9 give C1_P9.
                            GTMUtils.pingEvent( mActivity,
                                            "Add_to_Cart",
                                            occProduct.getStoreId(),
                                            occProduct.getPrimaryCatCode() + "_" + occProduct.getId(),
                                            0L );
                            GTMUtils.pingEcommPdp( mActivity, GTMUtils.EcommAction.AddProduct, null,
                                    GTMUtils.ecommProduct( occProduct.getId(), occProduct, 1 ) );
                            // The fixed source label is sent for every add made through this
                            // handler, whatever screen started it.
                            KafkaUtils.pingAddToCart( mActivity,
                                            occProduct,
                                            0,
                                            "",
                                            1,
                                            "barcode_scan_add_to_cart" );
                            FaceBookUtils.logAddToCart( occProduct, mProductId, 1 );
                        }

                        @Override
                        public void onNoStock() {
                            ToastUtils.showLong( mActivity
                                    .getString( R.string.product_add_cart_button_no_stock ) );
                            ProgressHUD.hide();
                        }

                        @Override
                        public void onMultiVariantDetected() {
                            // The chooser is opened with the same stored id so that the user can
                            // pick a variant, and then the overlay is hidden.
                            openChooseOption();
                            ProgressHUD.hide();
                        }

                        @Override
                        public void onException( Exception ex ) {
                            ToastUtils.showLong( mActivity
                                    .getString( R.string.product_add_to_cart_exception ) );
                            ProgressHUD.hide();
                        }
                    } );
            // Results arrive later through the listener above.
            helper.start();
        }
    }

    @Override
    public void run() {
         if ( mProductId != null && mActivity != null ) {
        	// Login is required only when the user is signed out and the host config does not
        	// allow anonymous carts.
        	if ( !HKTVLib.isLoggedIn() && !HKTVmallHostConfig.ANONYMOUS_CART ) {
                login();
            } else {
                quickAdd();
            }
        }
    }
}
