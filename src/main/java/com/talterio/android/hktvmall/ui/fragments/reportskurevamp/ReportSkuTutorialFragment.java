/*
 * Shows a tutorial overlay whose title, message and image depend on a report type string given
 * before the view is created. The caller sets the type with setTutorialType and, optionally, the
 * upload callback with setTutorialCallback. onCreateView then binds the views through ButterKnife
 * and fills them in setupTutorial. Tapping the backdrop or the close button goes back. Tapping the
 * upload row goes back and then calls the callback, but only when a callback is set.
 */
package com.talterio.android.hktvmall.ui.fragments.reportskurevamp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;

public class ReportSkuTutorialFragment extends HKTVFragment {
    /**
     * An empty screen name is returned to the base fragment's analytics hook.
     */
    private static final String GA_SCREENNAME = "";
    @BindView(R.id.tvTutorialHeader) protected TextView mTvTutorialHeader;
    @BindView(R.id.ivTutorialImage) protected ImageView mIvTutorialImage;
    @BindView(R.id.tvTutorialMessage) protected TextView mTvTutorialMessage;
    @BindView(R.id.llGoToUploadImage) protected LinearLayout mLLGoToUploadImage;
    @BindView(R.id.btnClose) protected ImageView mOverlayCloseButton;

    // MOLTEN,EXPIRED,WRONG,DAMAGE,RETURNABLE,MISSING
    private final static String MOLTEN = "MOLTEN";
    /**
     * The switch in setupTutorial matches these string values, not the constant names. For
     * example, DAMAGE matches "DEFECTIVE" and RETURNABLE matches "RETURN_PERIOD_PRODUCT".
     */
    private final static String EXPIRED = "EXPIRED";
    private final static String WRONG = "WRONG";
    private final static String DAMAGE = "DEFECTIVE";
    private final static String RETURNABLE = "RETURN_PERIOD_PRODUCT";
    private final static String MISSING = "MISSING";

    private ListView mSortListView;

    /**
     * Must be set through setTutorialType before onCreateView. Switching on a null String throws
     * NullPointerException, and a value matching no constant leaves the views as the layout
     * defines them.
     */
    private String mType;

    private UploadImageCallback mCallback;

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_sku_tutorial, container, false);

        // Must come before setupTutorial and the upload listener, which use the bound fields.
        ButterKnife.bind(this, view);

        // A tap on the root view outside the content closes the overlay.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        setupTutorial();

        // With no callback set, a tap here does nothing, not even close the overlay. With one set,
        // the overlay is popped first and the callback runs after.
        mLLGoToUploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallback != null){
                    getActivity().onBackPressed();
                    mCallback.onUploadImageSelected();
                }
            }
        });

        return view;
    }

    /**
     * Picks the text and image by mType. For example, "DEFECTIVE" selects the DAMAGE case and
     * shows the damage title, message and image. A type such as "OTHER" matches no case, so
     * nothing is changed.
     */
    private void setupTutorial(){
        switch (mType){
            case MOLTEN:
                mTvTutorialHeader.setText(getActivity().getResources().getString(R.string.report_sku_tutorial_title_defrost));
                mTvTutorialMessage.setText(getActivity().getResources().getString(R.string.report_sku_tutorial_message_defrost));
                mIvTutorialImage.setImageResource(R.drawable.ic_report_sku_tutorial_defrost);
                break;
            case EXPIRED:
                mTvTutorialHeader.setText(getActivity().getResources().getString(R.string.report_sku_tutorial_title_expired));
                mTvTutorialMessage.setText(getActivity().getResources().getString(R.string.report_sku_tutorial_message_expired));
                mIvTutorialImage.setImageResource(R.drawable.ic_report_sku_tutorial_expired);
                break;
            case WRONG:
                mTvTutorialHeader.setText(getActivity().getResources().getString(R.string.report_sku_tutorial_title_wrong));
                mTvTutorialMessage.setText(getActivity().getResources().getString(R.string.report_sku_tutorial_message_wrong));
                mIvTutorialImage.setImageResource(R.drawable.ic_report_sku_turtorial_wrong);
                break;
            case DAMAGE:
                mTvTutorialHeader.setText(getActivity().getResources().getString(R.string.report_sku_tutorial_title_damage));
                mTvTutorialMessage.setText(getActivity().getResources().getString(R.string.report_sku_tutorial_message_damage));
                mIvTutorialImage.setImageResource(R.drawable.ic_report_sku_turtorial_damage);
                break;
            case RETURNABLE:
                mTvTutorialHeader.setText(getActivity().getResources().getString(R.string.report_sku_tutorial_title_returnable));
                mTvTutorialMessage.setText(getActivity().getResources().getString(R.string.report_sku_tutorial_message_returnable));
                mIvTutorialImage.setImageResource(R.drawable.ic_report_sku_turtorial_returnable);
                break;
            case MISSING:
                mTvTutorialHeader.setText(getActivity().getResources().getString(R.string.report_sku_tutorial_title_missing));
                mTvTutorialMessage.setText(getActivity().getResources().getString(R.string.report_sku_tutorial_message_missing));
                mIvTutorialImage.setImageResource(R.drawable.ic_report_sku_turtorial_missing);
                break;
        }
    }

    /**
     * Without this callback the upload row ignores taps.
     */
    public void setTutorialCallback(UploadImageCallback callback) {
        mCallback = callback;
    }

    /**
     * Read once, in onCreateView; setting it later does not refresh the views.
     */
    public void setTutorialType(String type){
        mType = type;
    }

    @OnClick(R.id.btnClose)
    protected void onCloseClicked() {
        getActivity().onBackPressed();
    }

    /**
     * Implemented by the caller to start the image upload after the tutorial has been closed.
     */
    public interface UploadImageCallback {
        void onUploadImageSelected();
    }
}
