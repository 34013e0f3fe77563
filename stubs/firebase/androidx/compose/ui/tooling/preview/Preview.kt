/*
 * Stand-in for androidx.compose.ui:ui-tooling-preview (not served by the registry): the annotations that mark
 * composables for the IDE's preview pane, and the preview parameter providers. They only carry metadata;
 * the app's code never reads them.
 */
package androidx.compose.ui.tooling.preview

import android.content.res.Configuration
import kotlin.reflect.KClass

@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.ANNOTATION_CLASS, AnnotationTarget.FUNCTION)
@Repeatable
annotation class Preview(
    val name: String = "",
    val group: String = "",
    val apiLevel: Int = -1,
    val widthDp: Int = -1,
    val heightDp: Int = -1,
    val locale: String = "",
    val fontScale: Float = 1f,
    val showSystemUi: Boolean = false,
    val showBackground: Boolean = false,
    val backgroundColor: Long = 0,
    val uiMode: Int = 0,
    val device: String = Devices.DEFAULT,
    val wallpaper: Int = -1,
)

/** A preview in the light and in the dark theme. */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.ANNOTATION_CLASS, AnnotationTarget.FUNCTION)
@Preview(name = "Light")
@Preview(name = "Dark", uiMode = Configuration.UI_MODE_NIGHT_YES or Configuration.UI_MODE_TYPE_NORMAL)
annotation class PreviewLightDark

/** Takes a preview's parameter values from the provider, at most limit of them. */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class PreviewParameter(
    val provider: KClass<out PreviewParameterProvider<*>>,
    val limit: Int = Int.MAX_VALUE,
)

/** The values a preview is shown with, one preview each. */
interface PreviewParameterProvider<T> {
    val values: Sequence<T>
    val count: Int
        get() = values.count()
}

/** Device specs for Preview.device. */
object Devices {
    const val DEFAULT = ""
    const val PHONE = "spec:width=411dp,height=891dp"
    const val FOLDABLE = "spec:width=673dp,height=841dp"
    const val TABLET = "spec:width=1280dp,height=800dp,dpi=240"
    const val DESKTOP = "spec:width=1920dp,height=1080dp,dpi=160"
}
