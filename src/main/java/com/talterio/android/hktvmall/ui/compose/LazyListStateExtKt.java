/*
 * Suspending helpers that scroll a LazyListState to a given index, one through e0_2.b or
 * LazyListState.f and one through e0_2.c or LazyListState.G. Each first looks up the layout entry
 * for the index, then picks an offset-based call or an index-based one, and hands any b_2.f()
 * result straight back to the caller.
 */
package com.talterio.android.hktvmall.ui.compose;

import d0.l_2;
import androidx.compose.foundation.lazy.LazyListState;

import kotlin.Unit;

import java.util.Iterator;

import nr.d_2;

import or.b_2;

import z.e0_2;

public final class LazyListStateExtKt {

    // Centers the item in the viewport when it is visible, otherwise scrolls it to the start.
    public static final Object animateScrollToItemCenter(LazyListState lazyListState, int index, d_2<? super Unit> continuation) {
        // Linear search of s().f() for the first entry whose getIndex() equals index; if none
        // matches, item ends as null and the else branch runs.
        Iterator iterator = lazyListState.s().f().iterator();
        Object item;
        while (true) {
            if (!iterator.hasNext()) {
                item = null;
                break;
            }
            item = iterator.next();
            if (((l_2) item).getIndex() == index) {
                break;
            }
        }
        l_2 itemInfo = (l_2) item;
        if (itemInfo != null) {
            int halfViewportSize = lazyListState.s().c() / 2;
            // The offset is a() plus half of getSize() minus half of s().c(); with a() = 300, size
            // 100 and c() = 1000 this gives 300 + 50 - 500 = -150.
            Object result = e0_2.b(lazyListState, itemInfo.a() + itemInfo.getSize() / 2 - halfViewportSize, null, continuation, 2, null);
            // A b_2.f() result is returned as is, so the caller receives that same value instead
            // of Unit.
            if (result == b_2.f()) {
                return result;
            }
        } else {
            Object result = LazyListState.f(lazyListState, index, 0, continuation, 2, null);
            if (result == b_2.f()) {
                return result;
            }
        }
        return Unit.a;
    }

    // Same as animateScrollToItemCenter, but jumps without animation.
    public static final Object scrollToItemCenter(LazyListState lazyListState, int index, d_2<? super Unit> continuation) {
        Iterator iterator = lazyListState.s().f().iterator();
        Object item;
        while (true) {
            if (!iterator.hasNext()) {
                item = null;
                break;
            }
            item = iterator.next();
            if (((l_2) item).getIndex() == index) {
                break;
            }
        }
        l_2 itemInfo = (l_2) item;
        if (itemInfo != null) {
            int halfViewportSize = lazyListState.s().c() / 2;
            Object result = e0_2.c(lazyListState, itemInfo.a() + itemInfo.getSize() / 2 - halfViewportSize, continuation);
            if (result == b_2.f()) {
                return result;
            }
        } else {
            // The fallback passes the index with a second argument of 0, matching the animated
            // version but going through G instead of f.
            Object result = LazyListState.G(lazyListState, index, 0, continuation, 2, null);
            if (result == b_2.f()) {
                return result;
            }
        }
        return Unit.a;
    }

}
