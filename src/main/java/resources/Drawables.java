package resources;

import com.talterio.android.hktvmall.R;

/**
 * Drawable ids of the image search screens.
 */
public final class Drawables {

    /**
     * No instances: the class only holds constants.
     */
    private Drawables() {
    }

    public static final int retryIcon = R.drawable.retry_icon;
}
