/*
 * Renders one review card per ordered product in a list, with a star rating, a comment box, five
 * photo slots with delete buttons, an anonymous toggle, a submit button and a terms link. getView
 * inflates a row once, caches its views in a ViewHolder stored as the row's tag, then binds the
 * Data item at the given position on every call. Each control reports the position, plus a rating
 * or photo slot number, to one Listener. Every bind redraws stars, comment, checkbox and
 * thumbnails from Data, so a change kept only in the view is lost on rebind unless the listener
 * writes it back into Data.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.OrderBase;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.SquareWidthRelativeLayout;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * List adapter over a caller-owned list of Data items; the adapter never modifies that list itself
 * and reports all user input through the Listener.
 */
public class BulkWriteReviewAdapter extends BaseAdapter {
    /**
     * Cast to Activity in getView to reach its layout inflater, so it must be an Activity.
     */
    private Context mContext;
    /**
     * Held by reference, not copied; may be null, in which case the list shows no rows.
     */
    private List<Data> mData;
    /**
     * May be null; every callback checks it at the moment of the event, so a listener set after
     * rows are bound still receives their events.
     */
    private Listener mListener;

    /**
     * The context must be an Activity, because getView casts it to one for inflation.
     */
    public BulkWriteReviewAdapter(Context context) {
        mContext = context;
    }

    /**
     * Set the data list for this adapter.
     */
    public void setData(List<Data> data) {
        // Only stores the reference; it does not call notifyDataSetChanged, so an already shown
        // list redraws only when the caller asks it to.
        mData = data;
    }

    /**
     * Read each time an event fires, not captured at bind time, so replacing it takes effect for
     * rows already on screen.
     */
    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * MARK: Listener
     */

    public interface Listener {
        /**
         * Triggered when a rating is selected.
         * @param position position in list
         * @param rating rating e.g 1,2,3,4,5
         */
        void onRatingChange(int position, int rating);

        /**
         * Triggered when the comment text field has a change.
         * @param position position in list
         * @param comment the comment entered by the user.
         */
        void onCommentEditComplete(int position, String comment);

        /**
         * Triggered when the image is clicked
         * @param position position in list
         * @param number image number e.g. 1,2,3,4,5
         */
        void onImageClick(int position, int number);

        /**
         * Triggered when the image is deleted
         * @param position position in list
         * @param number image number e.g. 1,2,3,4,5
         */
        void onImageDelete(int position, int number);

        /**
         * Triggered when the anonymous state is changed.
         * @param position position in list
         * @param isAnonymous   whether is anonymous or not
         */
        void onAnonymousChange(int position, boolean isAnonymous);

        /**
         * Triggered when the submit button is clicked.
         * @param position position in list
         */
        void onSubmit(int position);

        /**
         * Triggered when the Term & Conditions text is clicked.
         */
        void onTnCClicked();
    }

    /**
     * MARK: Adapter
     */

    @Override
    public int getCount() {
        // Zero rows while no list has been set.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns null for any position at or past the end of the list, or when no list is set.
        if (mData != null && mData.size() > i) {
            return mData.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position, so it does not follow an item if the list is reordered.
        return i;
    }

    /**
     * Builds or reuses a row, fills it from mData at position i, and attaches listeners that
     * capture that position; submitted rows are covered by an overlay and get no new listeners.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A new row is inflated when there is no recycled view, or when the recycled view carries
        // no ViewHolder tag.
        if (view == null || view.getTag() == null) {
            // Passing the parent with attachToRoot false lets the layout's own layout params apply
            // without adding the row to the list directly.
            view = ((Activity)mContext).getLayoutInflater().inflate(R.layout.element_bulk_write_review_listview_cell, viewGroup, false);
            ViewHolder holder            = new ViewHolder();
            holder.layout                = view.findViewById(R.id.svLayout);
            holder.productImageView      = (ImageView) view.findViewById(R.id.ivProductPhoto);
            holder.productNameText       = (HKTVTextView) view.findViewById(R.id.tvProductName);
            holder.star1                 = (ImageView) view.findViewById(R.id.ivStar1);
            holder.star2                 = (ImageView) view.findViewById(R.id.ivStar2);
            holder.star3                 = (ImageView) view.findViewById(R.id.ivStar3);
            holder.star4                 = (ImageView) view.findViewById(R.id.ivStar4);
            holder.star5                 = (ImageView) view.findViewById(R.id.ivStar5);
            holder.uploadLayout1         = (SquareWidthRelativeLayout) view.findViewById(R.id.rlUpload1);
            holder.uploadLayout2         = (SquareWidthRelativeLayout) view.findViewById(R.id.rlUpload2);
            holder.uploadLayout3         = (SquareWidthRelativeLayout) view.findViewById(R.id.rlUpload3);
            holder.uploadLayout4         = (SquareWidthRelativeLayout) view.findViewById(R.id.rlUpload4);
            holder.uploadLayout5         = (SquareWidthRelativeLayout) view.findViewById(R.id.rlUpload5);
            holder.uploadImage1          = (RoundedImageView) view.findViewById(R.id.ivImage1);
            holder.uploadImage2          = (RoundedImageView) view.findViewById(R.id.ivImage2);
            holder.uploadImage3          = (RoundedImageView) view.findViewById(R.id.ivImage3);
            holder.uploadImage4          = (RoundedImageView) view.findViewById(R.id.ivImage4);
            holder.uploadImage5          = (RoundedImageView) view.findViewById(R.id.ivImage5);
            holder.uploadDelete1         = (ImageView) view.findViewById(R.id.ivDelete1);
            holder.uploadDelete2         = (ImageView) view.findViewById(R.id.ivDelete2);
            holder.uploadDelete3         = (ImageView) view.findViewById(R.id.ivDelete3);
            holder.uploadDelete4         = (ImageView) view.findViewById(R.id.ivDelete4);
            holder.uploadDelete5         = (ImageView) view.findViewById(R.id.ivDelete5);
            holder.commentEditText       = (EditText) view.findViewById(R.id.etComment);
            holder.submitLayout          = view.findViewById(R.id.llSubmitA);
            holder.anonymouslyCheckBox   = (CheckBox) view.findViewById(R.id.cbAnonymousA);
            holder.anonymouslyText       = (HKTVTextView) view.findViewById(R.id.tvAnonymousA);
            holder.submitButton          = (HKTVButton) view.findViewById(R.id.btnSubmitA);
            holder.mTnCTextView          = (TextView) view.findViewById(R.id.tvTermsConditionsA);
            holder.submittedOverlay      = view.findViewById(R.id.llSubmitted);

            // Done once per inflated row because the terms text does not depend on position; its
            // click reads mListener when tapped.
            setUpTnCTextView(holder.mTnCTextView);

            // Set the width of the layout
            holder.layout.getLayoutParams().width = (int)(ScreenUtils.getScreenWidth() * 0.85);

            // Show submit button
            holder.submitLayout.setVisibility(View.VISIBLE);

            // Show anonymous option only when anonymous reviews are enabled
            holder.anonymouslyCheckBox.setVisibility(HKTVmallHostConfig.ANONYMOUS_REVIEWS ? View.VISIBLE : View.INVISIBLE);
            holder.anonymouslyText.setVisibility(HKTVmallHostConfig.ANONYMOUS_REVIEWS ? View.VISIBLE : View.INVISIBLE);

            // The holder is kept as the tag, so recycled rows skip the lookups above and keep the
            // fixed width and visibility settings made here.
            view.setTag(holder);
        }

        // Any exception while binding, such as one from a missing product, is printed and the row
        // is returned as bound so far instead of crashing the list.
        try {
            // Final copies so the anonymous listeners below can capture this row's position and
            // holder; a later bind of the same view replaces those listeners.
            final int position          = i;
            final ViewHolder holder   = (ViewHolder)view.getTag();
            final Data data             = mData.get(position);

            // Set Product Info
            holder.productNameText.setText(data.product.product.getName());
            // The product's default image is turned into a loadable link by OCCUtils before
            // loading.
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(data.product.product.getDefaultImage()), holder.productImageView);

            // Set Star
            setStar(data.rating, holder.star1, holder.star2, holder.star3, holder.star4, holder.star5);

            // Comment, checkbox and images are rebound only for rows not yet submitted; a
            // submitted row shows the overlay over whatever the view last displayed.
            if (!data.submitted) {
                holder.submittedOverlay.setVisibility(View.GONE);

                // Set Comment
                if (holder.commentWatcher != null) {
                    // The old watcher is detached before setText, otherwise filling in this item's
                    // comment would be reported as an edit against the position the view was last
                    // bound to.
                    holder.commentEditText.removeTextChangedListener(holder.commentWatcher);
                    holder.commentWatcher = null;
                }
                holder.commentEditText.setText(data.comment);
                int commentLength = data.comment == null ? 0 : data.comment.length();
                if (commentLength > 0) {
                    // Puts the cursor at the end of restored text; skipped for an empty or null
                    // comment.
                    holder.commentEditText.setSelection(commentLength);
                }

                // Set Anonymous
                holder.anonymouslyCheckBox.setOnCheckedChangeListener(null);
                // The change listener was cleared on the line above, so restoring the saved state
                // here does not fire onAnonymousChange.
                holder.anonymouslyCheckBox.setChecked(data.anonymous);

                // Set Image Upload section
                RoundedImageView imageList[] = {
                        holder.uploadImage1,
                        holder.uploadImage2,
                        holder.uploadImage3,
                        holder.uploadImage4,
                        holder.uploadImage5
                };
                // Index 0 to 4 of both arrays matches photo slot 1 to 5.
                ImageView deleteList[] = {
                        holder.uploadDelete1,
                        holder.uploadDelete2,
                        holder.uploadDelete3,
                        holder.uploadDelete4,
                        holder.uploadDelete5
                };
                // Slot numbers 1 to 5 are the keys used in the Data SparseArrays and in the image
                // callbacks.
                for (int imageNumber = 1; imageNumber <= 5; imageNumber++) {
                    int index = imageNumber - 1;
                    // A slot with no entry yields an empty string, which setThumbnail treats as no
                    // image.
                    String imagePath = data.thumbnailImage.get(imageNumber, "");
                    setThumbnail(imageList[index], imagePath);
                    // The delete button follows uploadedImage, not the thumbnail: with
                    // thumbnailImage {2: a path} and no uploadedImage entry, slot 2 shows its
                    // picture but no delete button.
                    if (data.uploadedImage.get(imageNumber, "").equals("")) {
                        deleteList[index].setVisibility(View.GONE);
                    } else {
                        deleteList[index].setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Only the overlay is shown; the star, comment and image views underneath keep
                // their last content.
                holder.submittedOverlay.setVisibility(View.VISIBLE);
            }

            // Set listener
            if (!data.submitted) {
                // 1 star
                holder.star1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Redraws the stars at once, before the listener runs, so the tap shows
                        // even though Data is not touched here; the other four star listeners
                        // follow the same pattern with their own rating.
                        setStar(1, holder.star1, holder.star2, holder.star3, holder.star4, holder.star5);
                        if (mListener != null) {
                            // The new rating reaches Data only if the listener stores it; the next
                            // bind draws stars from data.rating.
                            mListener.onRatingChange(position, 1);
                        }
                    }
                });

                // 2 star
                holder.star2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setStar(2, holder.star1, holder.star2, holder.star3, holder.star4, holder.star5);
                        if (mListener != null) {
                            mListener.onRatingChange(position, 2);
                        }
                    }
                });

                // 3 star
                holder.star3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setStar(3, holder.star1, holder.star2, holder.star3, holder.star4, holder.star5);
                        if (mListener != null) {
                            mListener.onRatingChange(position, 3);
                        }
                    }
                });

                // 4 star
                holder.star4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setStar(4, holder.star1, holder.star2, holder.star3, holder.star4, holder.star5);
                        if (mListener != null) {
                            mListener.onRatingChange(position, 4);
                        }
                    }
                });

                // 5 star
                holder.star5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setStar(5, holder.star1, holder.star2, holder.star3, holder.star4, holder.star5);
                        if (mListener != null) {
                            mListener.onRatingChange(position, 5);
                        }
                    }
                });

                // TextWatcher
                holder.commentWatcher = new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Fires after every single edit, not only when typing ends, so the
                        // listener receives the full current text each time.
                        if (mListener != null) {
                            mListener.onCommentEditComplete(position, editable.toString());
                        }
                    }
                };
                // Attached only after setText above, so the initial fill is not reported as an
                // edit.
                holder.commentEditText.addTextChangedListener(holder.commentWatcher);

                // Upload Photo(s)
                holder.uploadLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each of the five slot layouts reports its own fixed slot number;
                        // choosing and storing the image is left to the listener.
                        if (mListener != null) {
                            mListener.onImageClick(position, 1);
                        }
                    }
                });

                holder.uploadLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onImageClick(position, 2);
                        }
                    }
                });

                holder.uploadLayout3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onImageClick(position, 3);
                        }
                    }
                });

                holder.uploadLayout4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onImageClick(position, 4);
                        }
                    }
                });

                holder.uploadLayout5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onImageClick(position, 5);
                        }
                    }
                });

                // Delete Photo(s)
                holder.uploadDelete1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            // Only the listener removes the image; the slot still shows it until
                            // Data is changed and the row is rebound.
                            mListener.onImageDelete(position, 1);
                        }
                    }
                });

                holder.uploadDelete2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onImageDelete(position, 2);
                        }
                    }
                });

                holder.uploadDelete3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onImageDelete(position, 3);
                        }
                    }
                });

                holder.uploadDelete4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onImageDelete(position, 4);
                        }
                    }
                });

                holder.uploadDelete5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onImageDelete(position, 5);
                        }
                    }
                });

                // Anonymous
                holder.anonymouslyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (mListener != null) {
                            // Also fires when the label below toggles the checkbox, since that
                            // goes through setChecked.
                            mListener.onAnonymousChange(position, isChecked);
                        }
                    }
                });

                holder.anonymouslyText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Lets a tap on the label flip the checkbox, which then reports through
                        // the change listener above.
                        holder.anonymouslyCheckBox.setChecked(!holder.anonymouslyCheckBox.isChecked());
                    }
                });

                // Submit button
                holder.submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            // Marking the item as submitted is left to the listener; the overlay
                            // appears only after Data.submitted is set and the row is rebound.
                            mListener.onSubmit(position);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Swallowed so a single bad item cannot break the whole list.
            e.printStackTrace();
        }

        return view;
    }

    /**
     * MARK: Helper
     */

    private void setStar(int rating, ImageView star1, ImageView star2, ImageView star3, ImageView star4, ImageView star5) {
        // Clears every star, then highlights the first rating stars; rating 3 marks stars 1 to 3
        // and leaves 4 and 5 off, rating 0 marks none.
        ImageView star[] = {star1, star2, star3, star4, star5};
        for (int i = 0; i < 5; i++) {
            star[i].setHovered(false);
        }
        for (int i = 0; i < rating; i++) {
            star[i].setHovered(true);
        }
    }

    private void setThumbnail(RoundedImageView imageView, String path) {
        // An empty path clears the old picture and hides the view, so a recycled row shows nothing
        // from the previous item; the path must not be null.
        if (path.equals("")) {
            imageView.setImageResource(android.R.color.transparent);
            imageView.setVisibility(View.GONE);
        } else {
            if (!path.contains("file://")) {
                path = String.format("file://%s", path);
            }
            HKTVImageUtils.loadImage(path, imageView);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    private void setUpTnCTextView(TextView textView) {
        String mainText = mContext.getResources().getString(R.string.product_write_review_tnc);
        String boldText = mContext.getResources().getString(R.string.product_write_review_tnc_tail);
        // The tail string is appended to the main text, and only the tail becomes clickable.
        String elipsesText = mainText + boldText;
        SpannableString spannableString = new SpannableString(elipsesText);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (mListener != null) {
                    mListener.onTnCClicked();
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // Underline and a fixed color are applied on top of the default link styling.
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(Color.parseColor("#36B449"));
            }

        };

        // The span runs over the first match of the tail text: with main "Read the " and tail
        // "T&C" it covers characters 9 to 12; if the tail also occurs inside the main text, the
        // earlier match gets the span.
        spannableString.setSpan(clickableSpan, elipsesText.indexOf(boldText), elipsesText.indexOf(boldText) + boldText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * MARK: Inner classes
     */

    public static class Data {
        /**
         * Number of highlighted stars, drawn by setStar from 0 to this value.
         */
        public int rating;
        public boolean anonymous;
        /**
         * May be null; treated as an empty comment when the row is bound.
         */
        public String comment;
        /**
         * Its nested product supplies the name and default image shown on the card.
         */
        public OrderBase.OrderProduct product;
        public SparseArray<String> uploadingImage = new SparseArray<>();
        /**
         * Local image paths keyed by slot 1 to 5; a non-empty entry is shown as that slot's
         * thumbnail.
         */
        public SparseArray<String> thumbnailImage = new SparseArray<>();
        /**
         * Keyed by slot 1 to 5; a non-empty entry makes that slot's delete button visible.
         */
        public SparseArray<String> uploadedImage = new SparseArray<>();
        /**
         * When true the row shows the submitted overlay and takes no input.
         */
        public boolean submitted = false;
    }

    /**
     * Caches a row's views after one lookup; it is stored as the row's tag and reused whenever
     * that view is recycled.
     */
    public static class ViewHolder {
        public View layout;
        public ImageView productImageView;
        public HKTVTextView productNameText;
        public ImageView star1, star2, star3, star4, star5,
                uploadDelete1, uploadDelete2, uploadDelete3, uploadDelete4, uploadDelete5;
        public SquareWidthRelativeLayout uploadLayout1, uploadLayout2, uploadLayout3,
                uploadLayout4, uploadLayout5;
        public RoundedImageView uploadImage1, uploadImage2, uploadImage3, uploadImage4, uploadImage5;
        public EditText commentEditText;
        /**
         * Kept so the next bind can detach it; otherwise a recycled EditText would keep watchers
         * that report edits for earlier positions.
         */
        public TextWatcher commentWatcher;
        public View submitLayout;
        public CheckBox anonymouslyCheckBox;
        public HKTVButton submitButton;
        public HKTVTextView anonymouslyText;
        public TextView mTnCTextView;
        public View submittedOverlay;
    }
}
