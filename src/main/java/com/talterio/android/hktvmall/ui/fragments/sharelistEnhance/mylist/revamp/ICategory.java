package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp;

import com.talterio.android.hktvlib.bg.objects.occ.CategoryDirectoryItem;

import java.util.List;

public interface ICategory {
    /**
     * Sentinel category id meaning no category filter; Companion repeats the same value, so both
     * must change together.
     */
    String ALL_CATE_CODE = "all";
    Companion COMPANION = Companion.INSTANCE;

    List<CategoryDirectoryItem> getMSelectedCategory();

    List<CategoryDirectoryItem> getMCategoryDirectory();

    void onCatChanged(String catId);

    /**
     * Singleton holder; the private constructor leaves INSTANCE as the only instance.
     */
    final class Companion {
        static final ICategory.Companion INSTANCE = new ICategory.Companion();

        /**
         * A String constant representing "all categories".
         */
        public static final String ALL_CATE_CODE = "all";

        private Companion() {
        }
    }
}
