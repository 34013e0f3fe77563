package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link TextView} that can ellipsize intelligently.
 * <p/>
 * <p>A standard {@link TextView} allows you to specify a maximum number of lines,
 * beyond which the remaining text is clipped, not visible to the user.  In
 * contrast, the {@link EllipsizingTextView} attempts to break the text on
 * a word boundary and place an ellipsis, providing a visual cue to the user
 * that there is more text available.  In addition, an {@link EllipsizeListener}
 * can be registered to be informed whenever the ellipsis state changes.
 * </p>
 */
public class EllipsizingTextView extends TextView {

    private static final String ELLIPSIS = "...";

    public interface EllipsizeListener {
        void ellipsizeStateChanged(boolean ellipsized);
    }

    private final List<EllipsizeListener> ellipsizeListeners = new ArrayList<>();
    private boolean isEllipsized;
    private boolean isStale;
    private boolean programmaticChange;
    private String fullText;
    private int maxLines;
    private boolean maxLinesSet;
    private float lineSpacingMultiplier = 1.0f;
    private float lineAdditionalVerticalPadding = 0.0f;

    public EllipsizingTextView(final Context context) {

        super(context);

    }

    public EllipsizingTextView(final Context context, final AttributeSet attrs) {

        super(context, attrs);

    }

    public EllipsizingTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addEllipsizeListener(final EllipsizeListener listener) {
        if (listener == null) {
            throw new NullPointerException();
        }

        ellipsizeListeners.add(listener);
    }

    private Layout createWorkingLayout(final String workingText) {
        return new StaticLayout(workingText, getPaint(), getWidth() - getPaddingLeft() -
                getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier,
                lineAdditionalVerticalPadding, false /* includepad */);
    }

    @Override
    public int getMaxLines() {
        return maxLinesSet ? maxLines : -1;
    }

    /**
     * Whether or not the text is currently ellipsized.
     */
    public boolean isEllipsized() {
        return isEllipsized;
    }

    private boolean isCharEnglish(String text) {
        // This only checks whether the last character is a digit, and it throws on an empty
        // string.
        char lastChar = text.charAt(text.length() - 1);
        return Character.isDigit(lastChar);
    }

    /**
     * Re-ellipsizes the full text to fit the maximum number of lines and notifies
     * the listeners when the ellipsis state changes.
     */
    private void resetText() {
        final int maxLines = getMaxLines();
        String workingText = fullText;
        boolean ellipsized = false;
        if (maxLines != -1) {
            final Layout layout = createWorkingLayout(workingText);
            if (layout.getLineCount() > maxLines) {
                // The text is cut at the end of the last allowed line and then shortened until it
                // still fits with the ellipsis added.
                workingText = fullText.substring(0, layout.getLineEnd(maxLines - 1)).trim();
                while (workingText.length() > 0
                        && createWorkingLayout(workingText + ELLIPSIS).getLineCount() > maxLines) {
                    if (isCharEnglish(workingText)) {
                        // English prefer a space
                        int lastSpaceTrimmed = workingText.lastIndexOf(' ');
                        if (lastSpaceTrimmed == -1) {
                            break;
                        }
                        workingText = workingText.substring(0, lastSpaceTrimmed);
                    } else {
                        // Chinese prefer 2 characters
                        workingText = workingText.substring(0, Math.max(0, workingText.length() - 2));
                    }
                }
                workingText = workingText + ELLIPSIS;
                ellipsized = true;
            }
        }
        if (!workingText.equals(getText())) {
            // The flag stops onTextChanged from treating the shortened text as the new full text,
            // and finally clears it even if setText throws.
            programmaticChange = true;
            try {
                setText(workingText);
            } finally {
                programmaticChange = false;
            }
        }
        isStale = false;
        // Listeners hear only when the ellipsized state actually flips, not on every re-layout.
        if (ellipsized != isEllipsized) {
            isEllipsized = ellipsized;
            for (final EllipsizeListener listener : ellipsizeListeners) {
                listener.ellipsizeStateChanged(ellipsized);
            }
        }

    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // Ellipsizing is deferred to draw time because the layout width is known only once the
        // view has been laid out.
        if (isStale) {
            // The base class ellipsize is cleared directly because this class's setEllipsize
            // override does nothing.
            super.setEllipsize(null);
            resetText();
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        if (!programmaticChange) {
            // Only text set from outside is stored as the full text, so later ellipsizing always
            // starts from the untruncated string.
            fullText = text.toString();
            isStale = true;
        }
    }

    /**
     * Removes a listener.
     */
    public void removeEllipsizeListener(final EllipsizeListener listener) {
        ellipsizeListeners.remove(listener);
    }

    /**
     * Ignored: ellipsizing is handled by this view.  Use {@link #setMaxLines} to
     * ellipsize and specify the desired number of lines.
     */
    @Override
    public void setEllipsize(final TextUtils.TruncateAt where) {
    }

    /**
     * Sets the line spacing.  In the case where {@link #setMaxLines} is used to restrict the
     * maximum number of lines, the line spacing must be set using this method to ensure correct
     * line measurement.
     *
     * @param multiplier the multiplier
     */
    @Override
    public void setLineSpacing(final float increment, final float multiplier) {
        this.lineAdditionalVerticalPadding = increment;
        // These are stored because the working layout has to measure lines with the same spacing
        // as the real view.
        this.lineSpacingMultiplier = multiplier;

        super.setLineSpacing(increment, multiplier);
    }

    @Override
    public void setMaxLines(final int maxlines) {
        super.setMaxLines(maxlines);
        // Calling setMaxLines from outside is what enables ellipsizing; at the default of -1 the
        // text is never trimmed.
        this.maxLines = maxlines;
        this.maxLinesSet = true;
        isStale = true;
    }
}
