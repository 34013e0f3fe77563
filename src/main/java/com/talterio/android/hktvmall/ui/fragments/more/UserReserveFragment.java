/*
 * Drives a reservation form: it loads a product and its booking availability, lets the user choose
 * party size, date and timeslot and enter a contact name and phone, then sends the booking. Two
 * requests run together and `updateData` fills the form only once both the product and the
 * availability have been parsed. All three callers and parsers share `mBundle`. Each caller's
 * result is read back from that bundle in `onSuccess` and routed to the parser callbacks set up in
 * `setupApi`. The outcome replaces the form with a completion panel, an error panel or a message
 * dialog. `onViewCreated` must assign `mBundle` before `onCreateDelayed` calls `setupApi`, because
 * every caller is built on that bundle.
 */
package com.talterio.android.hktvmall.ui.fragments.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.booking.ProductAvailabilityCaller;
import com.talterio.android.hktvlib.bg.caller.booking.ReserveCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetProductCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.booking.ProductAvailability;
import com.talterio.android.hktvlib.bg.parser.booking.ProductAvailabilityParser;
import com.talterio.android.hktvlib.bg.parser.booking.ReserveParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetProductParser;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.KeyboardUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.apmem.FlowLayout;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the callback for all three callers. Failures arrive in `onFailure`, and successes are
 * told apart in `onSuccess` by comparing the caller with the stored instances.
 */
public class UserReserveFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback {

    private static final String TAG = "UserReserveFragment";

    private String mCurrentGAScreenName;

    /**
     * Set in `onViewCreated`. Chooses between re-parsing saved results and fetching fresh ones in
     * `onCreateDelayed`.
     */
    private boolean mHasSavedState;
    /**
     * Shared store for the callers and parsers. It is the saved instance state when restoring,
     * otherwise a new empty bundle.
     */
    private Bundle mBundle;
    private GetProductCaller mGetProductCaller;
    private GetProductParser mGetProductParser;
    private ProductAvailabilityCaller mProductAvailabilityCaller;
    private ProductAvailabilityParser mProductAvailabilityParser;
    private ReserveCaller mReserveCaller;
    private ReserveParser mReserveParser;

    private OverlayCloseButton mOverlayCloseButton;
    private OverlayBackButton mOverlayBackButton;
    private HKTVScrollView mMainScrollView;
    private ImageView mProductImage;
    private HKTVTextView mProductNameText;
    private HKTVTextView mProductDetailText;
    private View mNumberOfPeopleLayout;
    private HKTVTextView mNumberOfPeopleText;
    private View mDateLayout;
    private HKTVTextView mDateText;
    private View mTimeslotRowLayout;
    private FlowLayout mTimeslotLayout;
    private EditText mContactNameEdittxet;
    private EditText mContactPhoneEdittxet;
    private View mBookLayout;
    private HKTVTextView mDetailContentText;
    private View mCompleteLayout;
    private HKTVTextView mCompleteText;
    private HKTVButton mCompleteButton;
    private View mErrorLayout;
    private HKTVButton mErrorButton;
    private View mTCLayout;
    private HKTVButton mTCButton;

    /**
     * Holds the cells built for the current date, so `updateTime` can toggle their selected state.
     * It is rebuilt on each `updateDate`.
     */
    private List<View> mSlotLayouts = new ArrayList<>();
    private String mProductId;
    /**
     * Sent only with the reservation request; the product id drives all three requests.
     */
    private String mCouponId;
    private ProductAvailability mProductAvailability;
    private OCCProduct mProduct;
    /**
     * Zero means no party size has been picked yet, and `submit` refuses to send in that case.
     */
    private int mNumberOfPeople = 0;
    /**
     * Both are null until chosen. Picking a new date clears the time, and `resetTimeslot` clears
     * both.
     */
    private String mSelectedDate = null;
    private String mSelectedTime = null;

    @Override
    public String getGAScreenName() {
        return mCurrentGAScreenName;
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();

        setProgressBar(true);
        setupApi();

        if (mHasSavedState) {
            restoreState();
        } else {
            fetch();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_user_reserve, container, false);

        mOverlayCloseButton = (OverlayCloseButton) fragmentView.findViewById(R.id.btnOverlayClose);
        mOverlayCloseButton.setFragment(this);
        mOverlayBackButton = (OverlayBackButton) fragmentView.findViewById(R.id.btnOverlayBack);
        mOverlayBackButton.setFragment(this);
        mMainScrollView = (HKTVScrollView) fragmentView.findViewById(R.id.svMain);
        mProductImage = (ImageView) fragmentView.findViewById(R.id.ivProduct);
        mProductNameText = (HKTVTextView) fragmentView.findViewById(R.id.tvName);
        mProductDetailText = (HKTVTextView) fragmentView.findViewById(R.id.tvDetail);
        mNumberOfPeopleLayout = fragmentView.findViewById(R.id.llNumberOfPeople);
        mNumberOfPeopleText = (HKTVTextView) fragmentView.findViewById(R.id.tvNumberOfPeople);
        mDateLayout = fragmentView.findViewById(R.id.llDate);
        mDateText = (HKTVTextView) fragmentView.findViewById(R.id.tvDate);
        mTimeslotRowLayout = fragmentView.findViewById(R.id.llTimeslot);
        mTimeslotLayout = (FlowLayout) fragmentView.findViewById(R.id.flTimeslot);
        mContactNameEdittxet = (EditText) fragmentView.findViewById(R.id.etContactName);
        mContactPhoneEdittxet = (EditText) fragmentView.findViewById(R.id.etContactPhone);
        mBookLayout = fragmentView.findViewById(R.id.rlBook);
        mDetailContentText = (HKTVTextView) fragmentView.findViewById(R.id.tvDetailContent);
        mCompleteLayout = fragmentView.findViewById(R.id.llComplete);
        mCompleteText = (HKTVTextView) fragmentView.findViewById(R.id.tvComplete);
        mCompleteButton = (HKTVButton) fragmentView.findViewById(R.id.btnComplete);
        mErrorLayout = fragmentView.findViewById(R.id.llError);
        mErrorButton = (HKTVButton) fragmentView.findViewById(R.id.btnError);
        mTCLayout = fragmentView.findViewById(R.id.llTC);
        mTCButton = (HKTVButton) fragmentView.findViewById(R.id.btnTC);

        // Each click handler below returns early when the app-wide click event detector rejects
        // the event, so a rejected click has no effect.
        mNumberOfPeopleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                showNumberOfPeopleSelector();
            }
        });

        mDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                showDateSelector();
            }
        });

        mBookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                submit();
            }
        });

        // Closes the whole logon container instead of popping only this fragment, ending the
        // booking flow.
        mCompleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                ContainerUtils.S_LOGON_CONTAINER.close();
            }
        });

        mTCButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // The terms screen needs the loaded product, so clicks before the product arrives
                // are ignored.
                if (mProduct == null) {
                    return;
                }

                UserReserveTCFragment fragment = new UserReserveTCFragment();
                fragment.setProduct(mProduct);
                FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
            }
        });

        mErrorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // With another fragment below this one in the container it goes back to that
                // fragment; as the only fragment it closes the container.
                if (FragmentUtils.getFragmentCountInContainer(ContainerUtils.S_LOGON_CONTAINER_RESID) > 1) {
                    FragmentUtils.backPressed(getFragmentManager(), UserReserveFragment.this);
                } else {
                    ContainerUtils.S_LOGON_CONTAINER.close();
                }
            }
        });

        // The same fragment-count rule hides the back button when there is nothing to go back to.
        // `INVISIBLE` keeps its layout space.
        if (FragmentUtils.getFragmentCountInContainer(ContainerUtils.S_LOGON_CONTAINER_RESID) > 1) {
            mOverlayBackButton.setVisibility(View.VISIBLE);
        } else {
            mOverlayBackButton.setVisibility(View.INVISIBLE);
        }

        return fragmentView;
    }

    @Override
    public void onDestroy() {

        // Keyboard hiding is wrapped so that an exception is only logged and the superclass
        // teardown still runs.
        try {
            KeyboardUtils.hideKeyboard(getActivity(), mContactNameEdittxet);
            KeyboardUtils.hideKeyboard(getActivity(), mContactPhoneEdittxet);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        e.printStackTrace();
        setProgressBar(false);
        ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
        if (caller.equals(mReserveCaller)) {
            mMainScrollView.setVisibility(View.VISIBLE);
        } else {
            updateError();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Passes `mBundle` as the bundle to reuse, so results the callers have already stored can
        // survive recreation and be re-parsed by `restoreState`.
        super.onSaveInstanceState(storeState(outState, mBundle));
    }

    @Override
    public void onStop() {

        try {
            KeyboardUtils.hideKeyboard(getActivity(), mContactNameEdittxet);
            KeyboardUtils.hideKeyboard(getActivity(), mContactPhoneEdittxet);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onStop();
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        if (caller.equals(mGetProductCaller)) {

            mGetProductParser.parseLast(mBundle);

        } else if (caller.equals(mProductAvailabilityCaller)) {

            mProductAvailabilityParser.parseLast(mBundle);

        } else if (caller.equals(mReserveCaller)) {

            mReserveParser.parseLast(mBundle);

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // When restoring, the saved state itself becomes the shared bundle, so earlier results can
        // be re-parsed instead of fetched again.
        if (savedInstanceState == null) {
            mBundle = new Bundle();
            mHasSavedState = false;
        } else {
            mBundle = savedInstanceState;
            mHasSavedState = true;
        }

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Must be called before the fragment starts fetching, because `fetch` and `submit` read these
     * ids.
     */
    public void setId(String productId, String couponId) {
        this.mProductId = productId;
        this.mCouponId = couponId;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Locks the screen to portrait whenever this fragment becomes visible. The lock is skipped
        // while it is not attached to an activity.
        if (isVisibleToUser) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @Override
    protected Bundle storeState(Bundle bundle, Bundle toBeReused) {
        return super.storeState(bundle, toBeReused);
    }

    /**
     * Starts both loads at once. Their parser callbacks each call `updateData`, which waits until
     * both results are present.
     */
    private void fetch() {
        mGetProductCaller.fetch(mProductId, true);
        mProductAvailabilityCaller.fetch(mProductId);
    }

    /**
     * Used when the server rejects the chosen timeslot. The date label returns to its prompt and
     * the slot row is hidden until a new date is picked.
     */
    private void resetTimeslot() {
        mSelectedDate = null;
        mSelectedTime = null;
        mDateText.setText(getSafeString(R.string.user_reserve_please_select));
        mTimeslotRowLayout.setVisibility(View.GONE);
    }

    private void restoreState() {
        // Both parses run before the check, and each successful parse fires its callback. If
        // either result is missing from the bundle, both requests are sent again.
        boolean hasLastGetProduct = mGetProductParser.parseAll(mBundle);
        boolean hasLastProductAvailability = mProductAvailabilityParser.parseAll(mBundle);

        if (!hasLastGetProduct || !hasLastProductAvailability) {
            fetch();
        }
    }

    private void setupApi() {
        // Callers are built on `mBundle`, so this must run after `onViewCreated` has assigned it.
        mGetProductCaller = new GetProductCaller(mBundle);
        mGetProductCaller.setCallerCallback(this);

        mProductAvailabilityCaller = new ProductAvailabilityCaller(mBundle);
        mProductAvailabilityCaller.setCallerCallback(this);

        mReserveCaller = new ReserveCaller(mBundle);
        mReserveCaller.setCallerCallback(this);

        mGetProductParser = new GetProductParser();
        // On success the product is stored and `updateData` is tried; it returns early until the
        // availability has also arrived. On failure the error panel is shown.
        mGetProductParser.setCallback(new GetProductParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                setProgressBar(false);
                updateError();
            }

            @Override
            public void onSuccess(OCCProduct product) {
                mProduct = product;
                updateData();
            }
        });

        mProductAvailabilityParser = new ProductAvailabilityParser();
        mProductAvailabilityParser.setCallback(new ProductAvailabilityParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                setProgressBar(false);
                updateError();
            }

            @Override
            public void onSuccess(ProductAvailability result) {
                mProductAvailability = result;
                updateData();
            }
        });

        mReserveParser = new ReserveParser();
        // A reservation failure keeps the user on the form rather than showing the error panel. A
        // server reply is split by its status flag into the success panel, which uses the
        // reservation id, or an error dialog built from the server message.
        mReserveParser.setCallback(new ReserveParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                setProgressBar(false);
                mMainScrollView.setVisibility(View.VISIBLE);
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }

            @Override
            public void onSuccess(boolean status, String id, String errorMessage) {
                if (status) {
                    submitSuccess(id);
                } else {
                    submitFailed(errorMessage);
                }
            }
        });
    }

    private void showDateSelector() {
        // No dialog opens before the availability has loaded.
        if (mProductAvailability == null) {
            return;
        }

        try {
            KeyboardUtils.hideKeyboard(getActivity(), mContactNameEdittxet);
            KeyboardUtils.hideKeyboard(getActivity(), mContactPhoneEdittxet);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);

        // Populate the list with available dates
        for (int i = 0; i < mProductAvailability.timeslots.size(); i++) {
            if (mProductAvailability.timeslots.get(i).slots.size() > 0) {
                arrayAdapter.add(mProductAvailability.timeslots.get(i).date);
            }
        }

        // Show the dialog and see what the user selects
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(activity);
        builderSingle.setTitle(getSafeString(R.string.user_reserve_dialog_please_select));

        builderSingle.setAdapter(
                arrayAdapter,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The selected string is mapped back to its timeslot by date equality, and
                        // the first match wins. The index check guards against a position outside
                        // the adapter.
                        if (which < arrayAdapter.getCount()) {
                            // See what the user selected exactly
                            String strDate = arrayAdapter.getItem(which);
                            for (ProductAvailability.Timeslot timeslot : mProductAvailability.timeslots) {
                                if (timeslot.date.equals(strDate)) {
                                    // If found, update the layout
                                    updateDate(timeslot);
                                    break;
                                }
                            }
                        }
                    }
                });
        builderSingle.show();
    }

    private void showNumberOfPeopleSelector() {
        if (mProductAvailability == null) {
            return;
        }

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        try {
            KeyboardUtils.hideKeyboard(getActivity(), mContactNameEdittxet);
            KeyboardUtils.hideKeyboard(getActivity(), mContactPhoneEdittxet);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);

        // Populate the list with the possible number of people
        for (int i = mProductAvailability.minNumberOfPeople; i <= mProductAvailability.maxNumberOfPeople; i++) {
            arrayAdapter.add(String.valueOf(i));
        }

        // Show the dialog and see what the user selects
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(activity);
        builderSingle.setTitle(getSafeString(R.string.user_reserve_dialog_please_select));

        builderSingle.setAdapter(
                arrayAdapter,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (which < arrayAdapter.getCount()) {
                            try {
                                // The chosen label is parsed back to an int. A parse failure is
                                // only logged, and the previous party size is kept.
                                int numberOfPeople = Integer.valueOf(arrayAdapter.getItem(which));
                                updateNumberOfPeople(numberOfPeople);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        builderSingle.show();
    }

    /**
     * Checks run in order, and the first failure shows a toast and stops. The request is sent only
     * when all fields pass.
     */
    private void submit() {

        if (getActivity() == null) {
            return;
        }

        try {
            KeyboardUtils.hideKeyboard(getActivity(), mContactNameEdittxet);
            KeyboardUtils.hideKeyboard(getActivity(), mContactPhoneEdittxet);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Extract all info input by the user
        String name = mContactNameEdittxet.getText().toString();
        String phoneNumber = mContactPhoneEdittxet.getText().toString();

        // Check for Number of People
        if (mNumberOfPeople == 0) {
            ToastUtils.showLong(getSafeString(R.string.user_reserve_submit_error_fillin));
            return;
        }

        // Check for date
        if (StringUtils.isNullOrEmpty(mSelectedDate)) {
            ToastUtils.showLong(getSafeString(R.string.user_reserve_submit_error_fillin));
            return;
        }

        // Check for time
        if (StringUtils.isNullOrEmpty(mSelectedTime)) {
            ToastUtils.showLong(getSafeString(R.string.user_reserve_submit_error_fillin));
            return;
        }

        // Check for name
        if (StringUtils.isNullOrEmpty(name)) {
            ToastUtils.showLong(getSafeString(R.string.user_reserve_submit_error_fillin));
            return;
        }

        // Check for phone number
        if (StringUtils.isNullOrEmpty(phoneNumber)) {
            ToastUtils.showLong(getSafeString(R.string.user_reserve_submit_error_fillin));
            return;
        }

        // The phone must be exactly 8 characters and start with 2, 3, 5, 6, 8 or 9. For example,
        // "91234567" passes, while "41234567" (bad first character) and "9123456" (7 characters)
        // fail.
        if (phoneNumber.length() != 8 || (!phoneNumber.startsWith("2") && !phoneNumber.startsWith("3") && !phoneNumber.startsWith("5") && !phoneNumber.startsWith("6") && !phoneNumber.startsWith("8") && !phoneNumber.startsWith("9"))) {
            ToastUtils.showLong(getSafeString(R.string.user_reserve_submit_error_phonenumber));
            return;
        }

        // Submit the booking to the backend
        mMainScrollView.setVisibility(View.GONE);
        setProgressBar(true);
        mReserveCaller.fetch(mProductId, mCouponId, mSelectedDate, mSelectedTime, name, phoneNumber, mNumberOfPeople);
    }

    private void submitFailed(String error) {

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        String errorMessage;
        boolean showContentLayout;

        boolean refresh = false;

        // Server messages are matched as exact strings. The three timeslot errors clear the
        // selection and reload availability, and an unrecognised message falls back to the generic
        // error text.
        if ("Timeslot Not Found".equals(error) || "Timeslot Unavailable".equals(error) || "Timeslot Full".equals(error)) {
            errorMessage = getSafeString(R.string.user_reserve_submit_error_timeslot);
            refresh = true;
            showContentLayout = false;
        } else if ("Coupon Expired".equals(error)) {
            errorMessage = getSafeString(R.string.user_reserve_submit_error_expired);
            showContentLayout = true;
        } else if ("Coupon Redeemed".equals(error)) {
            errorMessage = getSafeString(R.string.user_reserve_submit_error_redeemed);
            showContentLayout = true;
        } else if ("Coupon Reserved".equals(error)) {
            errorMessage = getSafeString(R.string.user_reserve_submit_error_reserved);
            showContentLayout = true;
        }else{
            errorMessage = getSafeString(R.string._common_unexpected_error);
            showContentLayout = true;
        }

        // After a refresh the form stays hidden with the progress bar on, until `updateData` shows
        // it again once both fresh results arrive.
        if (refresh) {
            resetTimeslot();
            fetch();
        }

        // The OK button only dismisses the dialog; it does not change any form state.
        MessageHUD.show(
                activity,
                errorMessage,
                getSafeString(R.string._common_button_ok),
                false,
                false,
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MessageHUD.hide();
                    }
                }
        );

        if (showContentLayout) {
            setProgressBar(false);
            mMainScrollView.setVisibility(View.VISIBLE);
        }
    }

    private void submitSuccess(String id) {
        setProgressBar(false);
        // The reservation id returned by the server is inserted into the success message.
        mCompleteText.setText(String.format(getSafeString(R.string.user_reserve_submit_success_message), id));
        mMainScrollView.setVisibility(View.GONE);
        mCompleteLayout.setVisibility(View.VISIBLE);
    }

    private void updateData() {
        // Called after each of the two parser successes. It does nothing until both results are
        // present.
        if (mProduct == null || mProductAvailability == null) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        // An availability result with no dates at all is treated as an error, not as an empty
        // form.
        if (mProductAvailability.timeslots.size() == 0) {
            updateError();
            return;
        }

        setProgressBar(false);
        mMainScrollView.setVisibility(View.VISIBLE);

        mProductNameText.setText(mProduct.getBrandName());
        mProductDetailText.setText(mProduct.getName());

        final String productImageUrl = OCCUtils.getImageLink(mProduct.getDefaultProductImage());
        // The image URL is cached in the view's tag, so repeated calls (for example after a
        // timeslot refresh) skip reloading an image that is already shown.
        if (mProductImage.getTag() == null || !productImageUrl.equals(mProductImage.getTag())) {
            mProductImage.setTag(productImageUrl);

            HKTVImageUtils.loadImageForSkuThumbnail(
                    mProduct.getId(),
                    productImageUrl,
                    mProductImage,
                    500);
        }

        mDetailContentText.setText(mProduct.getDescription());

        // The terms row appears only when the product has non-empty reservation terms.
        if (StringUtils.isNullOrEmpty(mProduct.getReserveTC())) {
            mTCLayout.setVisibility(View.GONE);
        } else {
            mTCLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateDate(final ProductAvailability.Timeslot timeslot) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        // Choosing a date always clears any time picked for the previous date.
        mSelectedDate = timeslot.date;
        mSelectedTime = null;
        mDateText.setText(mSelectedDate);
        mTimeslotRowLayout.setVisibility(View.VISIBLE);

        // Clear the existing timeslot
        mSlotLayouts.clear();
        mTimeslotLayout.removeAllViews();

        // Create view for each available time slot here
        for (int i = 0; i < timeslot.slots.size(); i++) {
            View timeslotCell = LayoutInflater.from(activity).inflate(R.layout.element_user_reserve_timeslot_cell, mTimeslotLayout, false);
            mSlotLayouts.add(timeslotCell);
            mTimeslotLayout.addView(timeslotCell);

            HKTVTextView timeText = (HKTVTextView) timeslotCell.findViewById(R.id.tvTime);
            HKTVTextView availabilityText = (HKTVTextView) timeslotCell.findViewById(R.id.tvAvailability);

            final ProductAvailability.Timeslot.Slot slot = timeslot.slots.get(i);
            // The time is stored as the cell's tag; `updateTime` compares against it to mark the
            // selected cell.
            timeslotCell.setTag(slot.time);
            timeText.setText(slot.time);

            // A slot with zero availability is disabled, labelled full and gets no click listener.
            if (slot.available == 0) {
                timeslotCell.setEnabled(false);
                availabilityText.setText(getSafeString(R.string.user_reserve_timeslot_full));
                availabilityText.setVisibility(View.VISIBLE);
            } else {
                timeslotCell.setEnabled(true);
                availabilityText.setText(String.format(getSafeString(R.string.user_reserve_timeslot_remaining), slot.available));
                // The remaining count is shown only when 3 or fewer places are left. For example,
                // 2 shows the count and 5 hides it.
                availabilityText.setVisibility(slot.available <= 3 ? View.VISIBLE : View.GONE);

                // The loop index is captured so each listener reports its own slot position.
                final int pos = i;
                timeslotCell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateTime(timeslot, pos);
                    }
                });
            }
        }
    }

    private void updateError() {

        // Replaces the form with the error panel; its button either goes back or closes the
        // container.
        mMainScrollView.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.VISIBLE);
    }

    private void updateNumberOfPeople(int numberOfPeople) {
        // Takes effect only while attached. The stored value is what `submit` checks against zero.
        if (getActivity() == null) {
            return;
        }

        mNumberOfPeople = numberOfPeople;
        mNumberOfPeopleText.setText(String.valueOf(numberOfPeople));
    }

    private void updateTime(ProductAvailability.Timeslot timeslot, final int index) {
        if (getActivity() == null) {
            return;
        }

        // Guards against an index past the slot list and against a slot with no time; either case
        // leaves the selection unchanged.
        if (index >= timeslot.slots.size()) {
            return;
        }

        String time = timeslot.slots.get(index).time;
        if (StringUtils.isNullOrEmpty(time)) {
            return;
        }

        mSelectedTime = time;

        // Every cell whose tag equals the chosen time is marked selected and all others are
        // cleared. If two slots share the same time, both cells are selected.
        for (View slotLayout : mSlotLayouts) {
            slotLayout.setSelected(time.equals(slotLayout.getTag()));
        }
    }
}
