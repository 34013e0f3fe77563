package app.imagesearch.ui;

import entries.EntryList;
import entries.EntryLists;

/** Possible resize handles. */
enum ResizeHandle {
    Drag,
    TopLeft,
    TopRight,
    BottomLeft,
    BottomRight;

    /**
     * Built once from values(), so the entry order follows the declaration order above.
     */
    private static final EntryList ENTRIES = EntryLists.of(values());
}
