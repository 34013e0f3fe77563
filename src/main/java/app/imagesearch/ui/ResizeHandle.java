/*
 * Names the drag handle and four corner handles, and caches them in a Kotlin EnumEntries list.
 */
package app.imagesearch.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** Possible resize handles. */
enum ResizeHandle {
    Drag,
    TopLeft,
    TopRight,
    BottomLeft,
    BottomRight;

    private static final EnumEntries<ResizeHandle> ENTRIES = EnumEntriesKt.enumEntries(values());
}
