/*
 * Stand-in for androidx.compose.ui:ui-tooling-preview, which the registry doesn't serve. It holds the
 * preview annotations, PreviewParameterProvider and the Devices constants the app's Compose previews
 * use, with the library's defaults; nothing reads them at run time (previews render only in an IDE).
 */
package androidx.compose.ui.tooling.preview

import android.content.res.Configuration
import kotlin.reflect.KClass

/** Marks a @Composable function (or an annotation class) as a preview, once per configuration. */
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
)

/** One light and one dark preview of the annotated function. */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.ANNOTATION_CLASS, AnnotationTarget.FUNCTION)
@Preview(name = "Light")
@Preview(name = "Dark", uiMode = Configuration.UI_MODE_NIGHT_YES or Configuration.UI_MODE_TYPE_NORMAL)
annotation class PreviewLightDark

/** Feeds a preview's parameter from the values of [provider], at most [limit] of them. */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class PreviewParameter(
    val provider: KClass<out PreviewParameterProvider<*>>,
    val limit: Int = Int.MAX_VALUE,
)

/** Supplies the values a @PreviewParameter parameter is shown with. */
interface PreviewParameterProvider<T> {
    val values: Sequence<T>
    val count get() = values.count()
}

/** Device specs for Preview.device. */
object Devices {
    const val DEFAULT = ""
    const val FOLDABLE = "spec:width=673dp,height=841dp"
}
