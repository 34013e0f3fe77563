/*
 * Provides AppThemeData through LocalAppThemeData, then MaterialTheme, then merges a Poppins font
 * family into LocalTextStyle for the content. The theme data local sits outside MaterialTheme, and
 * the text style merge is innermost so it builds on the value MaterialTheme supplies.
 */
package com.talterio.android.hktvmall.ui.theme

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import com.talterio.android.hktvmall.R

/**
 * No default exists: reading this outside AppTheme throws, so consumers must be composed within
 * AppTheme.
 */
val LocalAppThemeData: ProvidableCompositionLocal<AppThemeData> = staticCompositionLocalOf<AppThemeData> {
  error("No AppThemeData provided")
}

/**
 * The default data is remembered so recomposition keeps one instance.
 */
@Composable
fun AppTheme(
  data: AppThemeData = remember { object : AppThemeData(AppColor) {} },
  content: @Composable () -> Unit
) {
  // Only fontFamily is set, so the merge keeps every other attribute of the current style.
  val typography = TextStyle(
    fontFamily = FontFamily(
      Font(R.font.poppins_regular),
      Font(R.font.poppins_regular, FontWeight.Normal),
      Font(R.font.poppins_medium, FontWeight.Medium),
      Font(R.font.poppins_semibold, FontWeight.SemiBold),
      Font(R.font.poppins_bold, FontWeight.Bold),
      Font(R.font.poppins_bold_italic, FontWeight.Bold, FontStyle.Italic),
    )
  )

  // LocalTextStyle is provided inside MaterialTheme, but Material components that take their text
  // style from MaterialTheme typography may not use this family.
  CompositionLocalProvider(
    LocalAppThemeData provides data,
  ) {
    MaterialTheme {
      CompositionLocalProvider(
        LocalTextStyle provides LocalTextStyle.current.merge(typography),
        content = content,
      )
    }
  }
}
