/*
 * Holds ten prebuilt composable lambdas for the account settings list: section headers, spacers, a
 * black back-arrow icon and app version lines. Lambdas 1 to 7 and 10 take a LazyItemScope
 * receiver, so they serve as list items, while lambdas 8 and 9 take no receiver. Only lambda-10
 * computes its text, from the app version name and the display lbi and nlbi values.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.utils.StringUtils
import com.talterio.android.hktvmall.ui.utils.UrlUtils

/**
 * Each lambda is built once and shared, so item content keeps a stable identity between
 * recompositions.
 */
internal object AccountSettingsLayoutLambdas {

    // AccountSettingsLayout.kt:120
    internal val `lambda-1`: @Composable LazyItemScope.() -> Unit = {
        // The first header in a list keeps the default modifier.
        SectionHeader(R.string.settings_my_account)
    }

    /**
     * Headers after the first add 16 dp of top padding, which sets them apart from the section
     * above.
     */
    internal val `lambda-2`: @Composable LazyItemScope.() -> Unit = {
        SectionHeader(R.string.settings_link_acc, Modifier.padding(top = 16.dp))
    }

    internal val `lambda-3`: @Composable LazyItemScope.() -> Unit = {
        SectionHeader(R.string.settings_general_settings, Modifier.padding(top = 16.dp))
    }

    internal val `lambda-4`: @Composable LazyItemScope.() -> Unit = {
        SectionHeader(R.string.settings_more_settings, Modifier.padding(top = 16.dp))
    }

    internal val `lambda-5`: @Composable LazyItemScope.() -> Unit = {
        // All three parameters keep their defaults.
        SectionSpacer()
    }

    /**
     * Shows the same text as lambda-3 but without its top padding.
     */
    internal val `lambda-6`: @Composable LazyItemScope.() -> Unit = {
        SectionHeader(R.string.settings_general_settings)
    }

    /**
     * Shows the same content as lambda-4.
     */
    internal val `lambda-7`: @Composable LazyItemScope.() -> Unit = {
        SectionHeader(R.string.settings_more_settings, Modifier.padding(top = 16.dp))
    }

    /**
     * Unlike the list-item lambdas, this one takes no LazyItemScope receiver.
     */
    internal val `lambda-8`: @Composable () -> Unit = {
        // A null content description, so accessibility services get no label for this icon.
        Icon(painterResource(R.drawable.ic_gc_arrow_back), contentDescription = null, tint = Color.Black)
    }

    /**
     * Passes fixed literals instead of computed text, unlike lambda-10.
     */
    internal val `lambda-9`: @Composable () -> Unit = {
        AppVersionText("HKTVmall v4.0", "udksjahdjksahkjdhsakjhd843792h432kjhkds")
    }

    // AccountSettingsLayout.kt:707
    internal val `lambda-10`: @Composable LazyItemScope.() -> Unit = {
        val context = LocalContext.current
        val string = stringResource(R.string._common_app_version, CommonUtils.getAppVersionName(context))
        val lbi = UrlUtils.getDisplayLbi()
        val nlbi = UrlUtils.getDisplayNlbi()
        val displayLbiAndVersion = if (StringUtils.isNullOrEmpty(lbi)) {
            // A null or empty lbi shows nlbi alone.
            nlbi
        } else {
            // Otherwise both values go to StringUtils.join with "|" as its first argument.
            StringUtils.join("|", lbi, nlbi)
        }
        SectionSpacer()
        AppVersionText(string, displayLbiAndVersion)
    }
}
