/*
 * Dialog fragment with three text buttons that report which one was tapped to a single
 * DialogInterface.OnClickListener, using BUTTON_NEVER_ASK, BUTTON_ASK_LATER or BUTTON_RATE_NOW as
 * the which argument. The window background is cleared when the dialog is created and the width is
 * set to fill the parent on start; nothing here dismisses the dialog, so the listener decides what
 * happens after a tap.
 */
package com.talterio.android.hktvmall.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareDialogFragment;

public class AppRatingPromptDialog extends LifecycleAwareDialogFragment {

    private final static String TAG = "AppRatingPromptDialog";

    /**
     * Values passed as which; callers compare against these, so they must stay distinct.
     */
    public static final int BUTTON_NEVER_ASK = 0;
    public static final int BUTTON_ASK_LATER = 1;
    public static final int BUTTON_RATE_NOW = 2;

    private TextView mNeverAskButtonTextView;
    private TextView mAskLaterButtonTextView;
    private TextView mRateNowButtonTextView;

    /**
     * Read at tap time, so it can be set before or after the view exists; while it is null, taps
     * do nothing.
     */
    private DialogInterface.OnClickListener mOnClickListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(
                STYLE_NO_TITLE,
                android.R.style.Theme_Material_Light_Dialog
        );
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // getWindow() can return null, so the transparent background is applied only when a window
        // exists.
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent
            );

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        // attachToRoot is false because the dialog fragment places the returned view itself.
        View rootView = inflater.inflate(R.layout.dialog_app_rating_prompt, container, false);

        mNeverAskButtonTextView = rootView.findViewById(R.id.tvNeverAskButton);
        mAskLaterButtonTextView = rootView.findViewById(R.id.tvAskLaterButton);
        mRateNowButtonTextView = rootView.findViewById(R.id.tvRateNowButton);

        mNeverAskButtonTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    // Passes getDialog() as the DialogInterface; the dialog stays open unless the
                    // listener closes it.
                    mOnClickListener.onClick(getDialog(), BUTTON_NEVER_ASK);
                }
            }
        });

        mAskLaterButtonTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(getDialog(), BUTTON_ASK_LATER);
                }
            }
        });

        mRateNowButtonTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(getDialog(), BUTTON_RATE_NOW);
                }
            }
        });

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() and its window are both checked before sizing, since either may be null; the
        // result is full parent width with height wrapping the content.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }
    }

    public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }
}
