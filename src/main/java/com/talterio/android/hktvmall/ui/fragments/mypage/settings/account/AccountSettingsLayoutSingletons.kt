package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.utils.StringUtils
import com.talterio.android.hktvmall.ui.utils.UrlUtils
import androidx.compose.ui.graphics.Color
import androidx.compose.material3.IconKt

/**
 * Each lambda is built once in init and shared, so item content keeps a stable identity between
 * recompositions.
 */
internal object `ComposableSingletons$AccountSettingsLayoutKt` {

    internal lateinit var `lambda-1`: Function3<LazyItemScope, Composer, Int, Any?>
    internal lateinit var `lambda-2`: Function3<LazyItemScope, Composer, Int, Any?>
    internal lateinit var `lambda-3`: Function3<LazyItemScope, Composer, Int, Any?>
    internal lateinit var `lambda-4`: Function3<LazyItemScope, Composer, Int, Any?>
    internal lateinit var `lambda-5`: Function3<LazyItemScope, Composer, Int, Any?>
    internal lateinit var `lambda-6`: Function3<LazyItemScope, Composer, Int, Any?>
    internal lateinit var `lambda-7`: Function3<LazyItemScope, Composer, Int, Any?>
    internal lateinit var `lambda-8`: Function2<Composer, Int, Any?>
    internal lateinit var `lambda-9`: Function2<Composer, Int, Any?>
    internal lateinit var `lambda-10`: Function3<LazyItemScope, Composer, Int, Any?>

    init {
        `lambda-1` = composableLambdaInstance(366863828, false) { itemScope: LazyItemScope, composer: Composer, i: Int ->
            if ((i and 0x51) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(366863828, i, -1, "com.talterio.android.hktvmall.ui.fragments.mypage.settings.account.ComposableSingletons\$AccountSettingsLayoutKt.lambda-1.<anonymous> (AccountSettingsLayout.kt:120)")
                }
                // Passing default mask 2 leaves the modifier at its default; the null here is only
                // a placeholder.
                SectionHeader(
                    R.string.settings_my_account,
                    null,
                    composer,
                    6,
                    2
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
        `lambda-2` = composableLambdaInstance(812401139, false) { itemScope: LazyItemScope, composer: Composer, i: Int ->
            if ((i and 0x51) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(812401139, i, -1, "com.talterio.android.hktvmall.ui.fragments.mypage.settings.account.ComposableSingletons\$AccountSettingsLayoutKt.lambda-2.<anonymous> (AccountSettingsLayout.kt:202)")
                }
                // A top padding of 16 dp separates this header from the section above; the first
                // header in a list uses the default modifier instead.
                val modifier = Modifier.padding(top = 16.dp)
                SectionHeader(
                    R.string.settings_link_acc,
                    modifier,
                    composer,
                    54,
                    0
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
        `lambda-3` = composableLambdaInstance(1257938450, false) { itemScope: LazyItemScope, composer: Composer, i: Int ->
            if ((i and 0x51) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(1257938450, i, -1, "com.talterio.android.hktvmall.ui.fragments.mypage.settings.account.ComposableSingletons\$AccountSettingsLayoutKt.lambda-3.<anonymous> (AccountSettingsLayout.kt:230)")
                }
                val modifier = Modifier.padding(top = 16.dp)
                SectionHeader(
                    R.string.settings_general_settings,
                    modifier,
                    composer,
                    54,
                    0
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
        `lambda-4` = composableLambdaInstance(1703475761, false) { itemScope: LazyItemScope, composer: Composer, i: Int ->
            if ((i and 0x51) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(1703475761, i, -1, "com.talterio.android.hktvmall.ui.fragments.mypage.settings.account.ComposableSingletons\$AccountSettingsLayoutKt.lambda-4.<anonymous> (AccountSettingsLayout.kt:254)")
                }
                val modifier = Modifier.padding(top = 16.dp)
                SectionHeader(
                    R.string.settings_more_settings,
                    modifier,
                    composer,
                    54,
                    0
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
        `lambda-5` = composableLambdaInstance(-1327042512, false) { itemScope: LazyItemScope, composer: Composer, i: Int ->
            if ((i and 0x51) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(-1327042512, i, -1, "com.talterio.android.hktvmall.ui.fragments.mypage.settings.account.ComposableSingletons\$AccountSettingsLayoutKt.lambda-5.<anonymous> (AccountSettingsLayout.kt:321)")
                }
                // Mask 7 sets the first three parameters to their defaults, so the zeros and null
                // passed here are ignored.
                SectionSpacer(0.0f, 0L, null, composer, 0, 7)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
        `lambda-6` = composableLambdaInstance(1015687745, false) { itemScope: LazyItemScope, composer: Composer, i: Int ->
            if ((i and 0x51) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(1015687745, i, -1, "com.talterio.android.hktvmall.ui.fragments.mypage.settings.account.ComposableSingletons\$AccountSettingsLayoutKt.lambda-6.<anonymous> (AccountSettingsLayout.kt:409)")
                }
                // This repeats the general settings header from lambda-3 but without top padding,
                // because here it starts its own list.
                SectionHeader(
                    R.string.settings_general_settings,
                    null,
                    composer,
                    6,
                    2
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
        `lambda-7` = composableLambdaInstance(-1066863614, false) { itemScope: LazyItemScope, composer: Composer, i: Int ->
            if ((i and 0x51) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(-1066863614, i, -1, "com.talterio.android.hktvmall.ui.fragments.mypage.settings.account.ComposableSingletons\$AccountSettingsLayoutKt.lambda-7.<anonymous> (AccountSettingsLayout.kt:429)")
                }
                val modifier = Modifier.padding(top = 16.dp)
                SectionHeader(
                    R.string.settings_more_settings,
                    modifier,
                    composer,
                    54,
                    0
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
        `lambda-8` = composableLambdaInstance(1273997356, false) { composer: Composer, i: Int ->
            if ((i and 0xb) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(1273997356, i, -1, "com.talterio.android.hktvmall.ui.fragments.mypage.settings.account.ComposableSingletons\$AccountSettingsLayoutKt.lambda-8.<anonymous> (AccountSettingsLayout.kt:551)")
                }
                // The painter is passed to IconKt.a with a null content description, so
                // accessibility services get no label for this icon.
                val painter = painterResource(R.drawable.ic_gc_arrow_back, composer, 6)
                IconKt.a(
                    painter,
                    null,
                    null,
                    Color.Black,
                    composer,
                    3128,
                    4
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
        `lambda-9` = composableLambdaInstance(1281914506, false) { composer: Composer, i: Int ->
            if ((i and 0xb) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(1281914506, i, -1, "com.talterio.android.hktvmall.ui.fragments.mypage.settings.account.ComposableSingletons\$AccountSettingsLayoutKt.lambda-9.<anonymous> (AccountSettingsLayout.kt:673)")
                }
                // These fixed strings are sample values; the runtime version row is built in
                // lambda-10 instead.
                AppVersionText(
                    "HKTVmall v4.0",
                    "udksjahdjksahkjdhsakjhd843792h432kjhkds",
                    null,
                    composer,
                    54,
                    0b100
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
        `lambda-10` = composableLambdaInstance(549514918, false) { itemScope: LazyItemScope, composer: Composer, i: Int ->
            if ((i and 0x51) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(549514918, i, -1, "com.talterio.android.hktvmall.ui.fragments.mypage.settings.account.ComposableSingletons\$AccountSettingsLayoutKt.lambda-10.<anonymous> (AccountSettingsLayout.kt:707)")
                }
                // Reading LocalContext through the composer ties this item to the current
                // composition's context.
                val context = composer.consume(LocalContext)
                // The version name is read from the context and formatted into the app version
                // string resource.
                val string = stringResource(
                    R.string._common_app_version,
                    arrayOf<Any>(CommonUtils.getAppVersionName(context)),
                    composer,
                    70
                )
                val lbi = UrlUtils.getDisplayLbi()
                val nlbi = UrlUtils.getDisplayNlbi()
                // When lbi is null or empty only nlbi is shown; otherwise both are joined with a
                // pipe, for example "A|B".
                val displayLbiAndVersion = if (StringUtils.isNullOrEmpty(lbi)) {
                   nlbi
                } else {
                    StringUtils.join("|", lbi, nlbi)
                }
                // The spacer is emitted before the text so the version row sits below a section
                // gap.
                SectionSpacer(0.0f, 0L, null, composer, 0, 7)
                AppVersionText(string, displayLbiAndVersion, null, composer, 0, 0b100)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
    }
}
