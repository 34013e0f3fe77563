/*
 * Shows a visitor-count badge: each constructor calls init, which inflates the layout and binds
 * the count text and close icon, and setPeople stores and formats a count capped at 99,999. The
 * badge becomes visible only through setDisplay, and only when the host config flag, the static
 * canDisplay and isInLanding flags, and the per-instance readyToDisplay flag are all true. The two
 * static flags are shared by every instance, so closing one badge or setting the landing state on
 * one affects them all. Callers set the count and landing state first, then call setDisplay.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;

import java.text.NumberFormat;
import java.util.Locale;

public class VisitorView extends RelativeLayout {
    public enum VisitorStyle {
        VISITOR_GREEN,
        VISITOR_BLUE,
        VISITOR_YELLOW,
        VISITOR_RED,
        VISITOR_BLACK,
        VISITOR_BROWN
    }

    @BindView(R.id.ivVisitorClose)
    ImageView ivClose;
    @BindView(R.id.tvVisitorText)
    TextView tvCount;

    /**
     * Static, so it is shared across every instance; no shown code sets it back to true after the
     * close button clears it.
     */
    private static boolean canDisplay = true;
    /**
     * Static and shared; setIsInLanding on any instance changes it for all of them.
     */
    private static boolean isInLanding = false;
    private LayoutInflater mInflater;
    public String GA_ZONE_NAME = "";
    private int MAX_PEOPLE = 99999;
    /**
     * Per-instance; true only after setPeople received a count above zero.
     */
    private boolean readyToDisplay = false;
    private int currentVisitor = 0;

    @OnClick(R.id.tvVisitorText)
    public void tvOnClick() {
    }

    @OnClick(R.id.ivVisitorClose)
    public void closeButtonOnClick() {
        // Clearing the static flag keeps every VisitorView hidden on later setDisplay calls, not
        // just this one.
        canDisplay = false;
        setVisibility(GONE);
    }

    public VisitorView(Context context) {
        super(context);
        init();
    }

    public VisitorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VisitorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public VisitorView(Context context, AttributeSet attrSet, int attr1, int attr2) {
        super(context, attrSet, attr1, attr2);
        init();
    }

    /**
     * Uses US grouping, so 1234 gives "1,234"; 100000 is above the cap and gives "99,999+", while
     * exactly 99999 gives "99,999" with no plus.
     */
    public String getFormatedPeople() {
        if (currentVisitor > MAX_PEOPLE) {
            return NumberFormat.getNumberInstance(Locale.US).format(MAX_PEOPLE) + "+";
        } else {
            return NumberFormat.getNumberInstance(Locale.US).format(currentVisitor);
        }
    }

    /**
     * Attaches the inflated layout to this view, then ButterKnife fills ivClose and tvCount and
     * wires their clicks; tvCount is null until this has run.
     */
    public void init() {
        readyToDisplay = false;
        mInflater = LayoutInflater.from(getContext());
        View rootView = mInflater.inflate(R.layout.element_visitor, this, true);
        ButterKnife.bind(this, rootView);
    }

    public boolean isReadyToDisplay() {
        // All four conditions must hold, so a positive count alone is not enough to show the
        // badge.
        return HKTVmallHostConfig.ENABLE_VISITOR_BADGE && canDisplay && readyToDisplay && this.isInLanding;
    }

    /**
     * The only method here that can make the badge VISIBLE, so call it after setPeople or
     * setIsInLanding for their changes to show.
     */
    public void setDisplay() {
        if (isReadyToDisplay()) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    public void setIsInLanding(boolean isInLanding) {
        this.isInLanding = isInLanding;
    }

    /**
     * A count of zero or less hides the badge at once and leaves the old text. A positive count
     * updates the text but does not show the badge; setDisplay does that.
     */
    public void setPeople(int count) {
        this.currentVisitor = count;
        String formated = getFormatedPeople();
        if (this.currentVisitor <= 0) {
            readyToDisplay = false;
            setVisibility(GONE);
        } else {
            readyToDisplay = true;
            tvCount.setText(formated);
            tvCount.setGravity(Gravity.TOP);
        }
    }

    /**
     * A null style returns before the padding is set. Any other style sets its background and then
     * applies padding of 11, 5, 44 and 0 dp.
     */
    public void setupView(VisitorStyle style) {
        if (style == null) {
            return;
        }
        switch (style) {
            case VISITOR_GREEN:
                tvCount.setBackground(getResources().getDrawable(R.drawable.img_visitor_green));
                break;
            case VISITOR_BLUE:
                tvCount.setBackground(getResources().getDrawable(R.drawable.img_visitor_blue));
                break;
            case VISITOR_YELLOW:
                tvCount.setBackground(getResources().getDrawable(R.drawable.img_visitor_yellow));
                break;
            case VISITOR_RED:
                tvCount.setBackground(getResources().getDrawable(R.drawable.img_visitor_red));
                break;
            case VISITOR_BLACK:
                tvCount.setBackground(getResources().getDrawable(R.drawable.img_visitor_black));
                break;
            case VISITOR_BROWN:
                tvCount.setBackground(getResources().getDrawable(R.drawable.img_visitor_brown));
                break;
            // Every enum value has its own case, so this green fallback is reached only if new
            // values are added.
            default:
                tvCount.setBackground(getResources().getDrawable(R.drawable.img_visitor_green));
                break;
        }
        tvCount.setPadding(ScreenUtils.dpToPx(11), ScreenUtils.dpToPx(5), ScreenUtils.dpToPx(44), 0);
    }

    /**
     * Sets only the top padding and resets the left, right and bottom padding to zero.
     */
    public void setSaveArea(int SaftyAreaTopPadding) {
        this.setPadding(0, SaftyAreaTopPadding, 0, 0);
    }

}
