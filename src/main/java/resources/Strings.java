package resources;

import com.talterio.android.hktvmall.R;

/**
 * String ids of the image search screens.
 */
public final class Strings {

    /**
     * No instances: the class only holds constants.
     */
    private Strings() {
    }

    public static final int adjustResultButtonText = R.string.adjustResultButtonText;
    public static final int retryText = R.string.retryText;
    public static final int today = R.string.today;
}
