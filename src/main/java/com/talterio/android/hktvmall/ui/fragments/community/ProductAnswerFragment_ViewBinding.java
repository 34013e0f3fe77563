/*
 * Binds the views of a product answer screen into fields of a ProductAnswerFragment and wires one
 * click handler. The constructor looks up each view by id inside the given source view and writes
 * it into the matching field, failing when an id is absent or the view has another type. The
 * product name view is also kept here so that its listener can be removed later. unbind reverses
 * the work by nulling every field and detaching that listener, and it may run only once per
 * binding.
 */
package com.talterio.android.hktvmall.ui.fragments.community;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.community.ProductQNAView;
import com.talterio.android.hktvmall.ui.views.hktv.community.ProductReviewRatingView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.AskView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.EllipsizingTextView;

public class ProductAnswerFragment_ViewBinding implements Unbinder {
    /**
     * Fragment that receives the views; unbind sets it to null, which is how a second unbind call
     * is detected.
     */
    private ProductAnswerFragment target;

    /**
     * Same object as tvProductName, held here as well so unbind can still clear its listener after
     * the fragment's field has been nulled.
     */
    private View productNameClickView;

    /**
     * source must be the inflated root that contains every id below; each quoted string names the
     * field in the error raised when a lookup fails, so keep it in step if a field is renamed.
     */
    public ProductAnswerFragment_ViewBinding(final ProductAnswerFragment target, View source) {
        this.target = target;

        target.nsvScroll = Utils.findRequiredViewAsType(source, R.id.nsvScroll, "field 'nsvScroll'", NestedScrollView.class);
        target.llNormalView = Utils.findRequiredViewAsType(source, R.id.llNormalView, "field 'llNormalView'", LinearLayout.class);
        View view;
        // Looked up untyped first so that one reference can both be cast into the field and
        // receive the click listener; the description names the method too, since a missing view
        // breaks both.
        target.tvProductName = Utils.castView(view = Utils.findRequiredView(source, R.id.tvProductName, "field 'tvProductName' and method 'tvProductNameOnClick'"), R.id.tvProductName, "field 'tvProductName'", EllipsizingTextView.class);
        productNameClickView = view;
        // The debouncing listener drops repeat taps that arrive in quick succession, so a fast
        // double tap does not call tvProductNameOnClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.tvProductNameOnClick();
            }
        });
        target.tvProduct = Utils.findRequiredViewAsType(source, R.id.tvProduct, "field 'tvProduct'", LinearLayout.class);
        target.cvProduct = Utils.findRequiredViewAsType(source, R.id.cvProduct, "field 'cvProduct'", CardView.class);
        target.avAskView = Utils.findRequiredViewAsType(source, R.id.avAskView, "field 'avAskView'", AskView.class);
        target.overlayCloseButton = Utils.findRequiredViewAsType(source, R.id.btnOverlayClose, "field 'overlayCloseButton'", OverlayCloseButton.class);
        target.ivProductImageIcon = Utils.findRequiredViewAsType(source, R.id.ivProductImageIcon, "field 'ivProductImageIcon'", ImageView.class);
        target.rvAnswer = Utils.findRequiredViewAsType(source, R.id.rvAnswer, "field 'rvAnswer'", RecyclerView.class);
        target.llOtherAnswerArea = Utils.findRequiredViewAsType(source, R.id.llOtherAnswerArea, "field 'llOtherAnswerArea'", LinearLayout.class);
        target.rlOtherQuestionAnswer = Utils.findRequiredViewAsType(source, R.id.rlOtherQuestionAnswer, "field 'rlOtherQuestionAnswer'", RelativeLayout.class);
        target.rvOtherAnswer = Utils.findRequiredViewAsType(source, R.id.rvOtherAnswer, "field 'rvOtherAnswer'", RecyclerView.class);
        target.pqnaView = Utils.findRequiredViewAsType(source, R.id.pqnavView, "field 'pqnaView'", ProductQNAView.class);
        target.llSeeAllButton = Utils.findRequiredViewAsType(source, R.id.llSeeAllButton, "field 'llSeeAllButton'", LinearLayout.class);
        target.llAnswerCellImage = Utils.findRequiredViewAsType(source, R.id.llAnswerCellImage, "field 'llAnswerCellImage'", LinearLayout.class);
        target.rlMoreAnswer = Utils.findRequiredViewAsType(source, R.id.rlMoreAnswer, "field 'rlMoreAnswer'", RelativeLayout.class);
        target.prrvLike = Utils.findRequiredViewAsType(source, R.id.prrvLike, "field 'prrvLike'", ProductReviewRatingView.class);
        target.btnOverlayBack = Utils.findRequiredViewAsType(source, R.id.btnOverlayBack, "field 'btnOverlayBack'", OverlayBackButton.class);
        target.etAsk = Utils.findRequiredViewAsType(source, R.id.etAsk, "field 'etAsk'", EditText.class);
        target.rlNoAnswerShow = Utils.findRequiredViewAsType(source, R.id.rlNoAnswerShow, "field 'rlNoAnswerShow'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Copied to a local so the field can be cleared before the views are released; a second
        // call then finds null here and throws IllegalStateException.
        ProductAnswerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nsvScroll = null;
        target.llNormalView = null;
        target.tvProductName = null;
        target.tvProduct = null;
        target.cvProduct = null;
        target.avAskView = null;
        target.overlayCloseButton = null;
        target.ivProductImageIcon = null;
        target.rvAnswer = null;
        target.llOtherAnswerArea = null;
        target.rlOtherQuestionAnswer = null;
        target.rvOtherAnswer = null;
        target.pqnaView = null;
        target.llSeeAllButton = null;
        target.llAnswerCellImage = null;
        target.rlMoreAnswer = null;
        target.prrvLike = null;
        target.btnOverlayBack = null;
        target.etAsk = null;
        target.rlNoAnswerShow = null;

        // Without this the view keeps a listener whose anonymous class holds the fragment, even
        // though every field above has been nulled.
        productNameClickView.setOnClickListener(null);
        productNameClickView = null;
    }
}
