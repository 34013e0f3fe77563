/*
 * Keeps two composable lambdas for the header with a title and a close button, each wrapped once
 * with composableLambdaInstance so callers reuse the same instance. One is a close icon; the other
 * is a sample header.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.theme.AppColor

internal object TitleWithCloseButtonHeaderSingletons {
    /**
     * A 24 dp close icon tinted with the primary text color; it is given no content description.
     */
    internal val closeIcon: Function2<Composer, Int, Any?> = composableLambdaInstance(1019259758, false, @Composable {
        Icon(Icons.Default.Close, null, Modifier.size(24.dp), AppColor.textPrimary)
    })

    /**
     * Sample header that shows the sorting title string, passes an empty close callback and fills
     * the width.
     */
    internal val sortingHeaderPreview: Function2<Composer, Int, Any?> = composableLambdaInstance(278933092, false, @Composable {
        TitleWithCloseButtonHeader(
            stringResource(R.string.hotel_search_sorting),
            { },
            Modifier.fillMaxWidth(),
        )
    })
}
