/*
 * A LinearLayout that inflates a section header with a colour strip and a title. The colour and
 * title come from XML attributes or the setters. They are applied to the child views when the view
 * is attached and again on each setter call.
 */
package com.talterio.android.hktvmall.ui.views.hktv;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.StyleableIds;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class MallListviewSectionHeader extends LinearLayout {

    /**
     * Opaque white, used when the colour attribute is absent from XML.
     */
    private static final int DEFAULT_COLORFLAG_COLOR = 0xFFFFFFFF;

    private int mColor;
    private String mTitle;

    private View mColorFlagView;
    private HKTVTextView mTitleText;

    private Context mContext;

    /**
     * No attributes are read here, so mColor stays 0 (fully transparent) and the title stays null
     * until the setters are called.
     */
    public MallListviewSectionHeader(Context context) {
        super(context);

        mContext = context;
        inflaterLayout();
    }

    public MallListviewSectionHeader(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        inflaterLayout();

        initializeAttrs(attrs);
    }

    public MallListviewSectionHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        inflaterLayout();

        initializeAttrs(attrs);
    }

    private void inflaterLayout() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the layout's children are added to this view, and the returned
        // root is this view itself.
        View rootView = inflater.inflate(R.layout.element_mall_listview_section_header, this, true);
        mColorFlagView = rootView.findViewById(R.id.vColorFlag);
        mTitleText = rootView.findViewById(R.id.tvTitle);
    }

    private void initializeAttrs(AttributeSet attrs) {
        // Index 0 of the attribute set holds the colour and index 1 the title; recycle must follow
        // so the TypedArray is returned for reuse.
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.twoAttrsO);

        mColor = a.getColor(0, DEFAULT_COLORFLAG_COLOR);
        mTitle = a.getString(1);

        a.recycle();
    }

    /**
     * The null checks cover the case where the inflated layout lacks either id, in which case that
     * part is skipped.
     */
    private void setupElements() {
        if (mColorFlagView != null) {
            mColorFlagView.setBackgroundColor(mColor);
        }
        if (mTitleText != null) {
            mTitleText.setText(mTitle);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructors only store the XML values, so they first reach the child views here, on
        // attach.
        setupElements();
        invalidate();
    }

    /**
     * Applies at once if the views exist; otherwise the value is applied on attach.
     */
    public void setColor(int color) {
        mColor = color;
        setupElements();
    }

    public void setText(String text) {
        mTitle = text;
        setupElements();
    }
}
