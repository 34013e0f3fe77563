package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talterio.android.hktvmall.R;

/**
 * The product Q&A's writing bar: a text box for a question (or an answer), a submit button and, where
 * photos may be added, a photo button. For users who may not write yet, the bar only displays and any tap
 * goes to the given listener (the login).
 */
public class AskView extends LinearLayout {

    private final ImageView mUploadImageIv;
    private final EditText mAskEt;
    private final TextView mSubmitTv;

    public AskView(Context context) {
        this(context, null);
    }

    public AskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_ask, this, true);
        mUploadImageIv = findViewById(R.id.ivAskUploadImage);
        mAskEt = findViewById(R.id.etAsk);
        mSubmitTv = findViewById(R.id.tvAskSubmit);
    }

    /** The hint for writing a question (true) or an answer (false). */
    public void setData(boolean isQuestion) {
        mAskEt.setHint(isQuestion ? R.string.product_qna_write_question : R.string.product_qna_write_answer);
    }

    public void setAskAnswerClickListener(OnClickListener listener) {
        mSubmitTv.setOnClickListener(listener);
    }

    public void setOnImageClickListener(OnClickListener listener) {
        mUploadImageIv.setOnClickListener(listener);
    }

    public void setUploadImage(boolean show) {
        mUploadImageIv.setVisibility(show ? VISIBLE : GONE);
    }

    /** Display only: the text box can't be typed in, and a tap anywhere on the bar goes to listener. */
    public void setOnlyDisplay(OnClickListener listener) {
        // Both focus flags are off so a tap neither focuses the box nor opens the keyboard; it
        // goes to the click listener instead.
        mAskEt.setFocusable(false);
        mAskEt.setFocusableInTouchMode(false);
        // This replaces any listeners set earlier through setAskAnswerClickListener or
        // setOnImageClickListener, so calling those afterwards undoes display-only taps on that
        // child.
        mAskEt.setOnClickListener(listener);
        mSubmitTv.setOnClickListener(listener);
        mUploadImageIv.setOnClickListener(listener);
        // Also set on the bar itself, so taps outside the children reach the listener too.
        setOnClickListener(listener);
    }

    public void onlyAllowSingleLine() {
        mAskEt.setSingleLine(true);
    }

    /** Enables the submit button only while there is text, now and as the text changes. */
    public void updateView() {
        mSubmitTv.setEnabled(!TextUtils.isEmpty(mAskEt.getText()));
        // Each call adds another watcher and none is removed, so call this once per view.
        mAskEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mSubmitTv.setEnabled(!TextUtils.isEmpty(s));
            }
        });
    }

    public Editable getText() {
        return mAskEt.getText();
    }

    public void clearText() {
        // Emptying the text runs afterTextChanged, which disables submit once updateView has been
        // called.
        mAskEt.setText("");
    }
}
