package com.talterio.android.hktvmall.ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R

/**
 * The app's Compose text styles, all in Poppins (the family AppTheme provides); callers add size and colour
 * where a screen needs its own.
 */
object Typography {

    /**
     * Each weight maps to its own font file; Compose resolves any other weight to the closest one
     * listed here.
     */
    private val poppins = FontFamily(
        Font(R.font.poppins_regular, FontWeight.Normal),
        Font(R.font.poppins_medium, FontWeight.Medium),
        Font(R.font.poppins_semibold, FontWeight.SemiBold),
        Font(R.font.poppins_bold, FontWeight.Bold),
    )

    /** Section titles: Poppins semibold. */
    val titleSemiBold = TextStyle(fontFamily = poppins, fontWeight = FontWeight.SemiBold)

    /** Body text and links: Poppins regular. */
    val bodyRegular = TextStyle(fontFamily = poppins, fontWeight = FontWeight.Normal)

    /** A calendar's month heading: Poppins medium 16sp, centred. */
    val monthTitle = TextStyle(
        fontFamily = poppins,
        fontWeight = FontWeight.Medium,
        fontSize = 16.sp,
        textAlign = TextAlign.Center,
    )
}
