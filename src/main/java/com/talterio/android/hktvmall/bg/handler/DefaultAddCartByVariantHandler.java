/*
 * Adds a SKU with a given quantity to the cart for an Activity, using the same two steps as the
 * id-based handler. setArgument takes the SKU and quantity from a varargs array. run either shows
 * the login screen first or calls the add-to-cart API at once. The API listener hides the progress
 * overlay and then branches on the status code: added broadcasts the cart event, low stock shows
 * the available quantity in a toast but still records the add, and no stock only shows a toast.
 * Failures show a message dialog with an OK button, and the add is logged to Facebook as soon as
 * the request is sent.
 */
package com.talterio.android.hktvmall.bg.handler;

import android.app.Activity;
import android.view.View;

import com.talterio.android.hktvlib.bg.api.occ.OCCAddToCartAPI;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.argument.MultiArgumentHandler;
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FaceBookUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a product variant to the cart by SKU and quantity, asking the user to log in first when required.
 */
@Deprecated
public class DefaultAddCartByVariantHandler implements MultiArgumentHandler {

    private String mSku;
    /**
     * Passed to the API as the caller's string, unparsed.
     */
    private String mQuantity;
    private Activity mActivity;

    public DefaultAddCartByVariantHandler( Activity activity ) {
        this.mActivity = activity;
    }

    @Override
    public DefaultAddCartByVariantHandler setArgument( Object... params ) {
        // Expects params[0] as the SKU and params[1] as the quantity. A one-element array sets
        // mSku, then indexing [1] throws, which is caught and printed, so mQuantity keeps its
        // previous value (null on a new handler).
        try {
            mSku = (String)( params[0] );
            mQuantity = (String)( params[1] );
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        // Returns this even when the cast or indexing failed, and run checks only mSku and
        // mActivity, so mQuantity may still be null when it reaches the API.
        return this;
    }

    private void login() {
        LoginFragment fragment = new LoginFragment();
        fragment.setMode( 3 );
        fragment.setListener( new LoginFragment.Listener() {
            @Override
            public void onLoggedIn() {
                // After a successful login the stored SKU and quantity are sent; cancelling adds
                // nothing.
                addItem();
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

    private void addItem() {
        if ( mSku != null && mActivity != null ) {
            ProgressHUD.show( mActivity, "", false, false, null );
            OCCAddToCartAPI.Listener listener = new OCCAddToCartAPI.Listener() {
                @Override
                public void onSuccess( int statusCode, int quantity ) {
                    ProgressHUD.hide();
                    // The overlay is already hidden, so any status code other than these three
                    // ends silently.
                    switch ( statusCode ) {
                        case OCCAddToCartAPI.RESULT_ADDED:
                            HKTVmallEvent.getInstance().broadcastEvent( HKTVmallEvent.ADD_TO_CART );
                            OCCPageHistoryHelper.getInstance().onAddCart();
                            break;
                        case OCCAddToCartAPI.RESULT_LOW_STOCK:
                            // The format string is filled with the quantity the API returned, e.g.
                            // a quantity of 2 fills the string's placeholder with 2.
                            ToastUtils.showLong( String.format(
                                    mActivity.getString( R.string.product_add_to_cart_low_stock ),
                                    quantity ) );
                            // Low stock still updates page history, but it sends no ADD_TO_CART
                            // broadcast.
                            OCCPageHistoryHelper.getInstance().onAddCart();
                            break;
                        case OCCAddToCartAPI.RESULT_NO_STOCK:
                            ToastUtils.showLong( mActivity
                                    .getString( R.string.product_add_to_cart_out_of_stock ) );
                            break;
                    }
                }

                @Override
                public void onException( Exception ex ) {
                	ProgressHUD.hide();
                    // The activity is checked before it is used to load the dialog strings.
                    if ( mActivity == null ) {
                        return;
                    }

                    MessageHUD.show( mActivity,
                             mActivity
                             .getString( R.string.product_add_to_cart_exception ),
                             mActivity
                             .getString( R.string._common_button_ok ),
                             false, true, null,
                             new View.OnClickListener() {
                                 @Override
                                 public void onClick( View v ) {
                                     // The OK button only closes the dialog; nothing is retried.
                                     MessageHUD.hide();
                                 }
                             } );
                }
            };
            OCCAddToCartAPI cartAPI = new OCCAddToCartAPI();
            // The listener is attached before get so that the request's results reach it.
            cartAPI.setListener( listener );
            cartAPI.get( mSku, mQuantity );

            /* item JSON is built but not used */
            JSONArray json = new JSONArray();
            JSONObject object = new JSONObject();
            try {
                object.put( "id", mSku );
                object.put( "quantity", mQuantity );
                object.put( "item_price", 0.00D );
            } catch ( JSONException e ) {
            }
            json.put( object );
            json.toString();
            // Logged straight after the request is sent, whatever its outcome, with a null product
            // and the SKU as the id.
            FaceBookUtils.logAddToCart( null, mSku, 1 );
        }
    }

    @Override
    public void run() {
       if ( mSku != null && mActivity != null ) {
        	// Uses the same login rule as the id-based handler: login is required only when signed
        	// out and anonymous carts are off.
        	if ( !HKTVLib.isLoggedIn() && !HKTVmallHostConfig.ANONYMOUS_CART ) {
                login();
            } else {
                addItem();
            }
        }
    }
}
