package com.talterio.android.hktvmall.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * The app's Compose colour set, handed to AppThemeData and read directly by the screens.
 * Values follow the colours the hotel and search screens write out beside these names.
 */
object AppColor {
  /**
   * Hex is 0xAARRGGBB, and FF is opaque; primary02 and green0 are the same green.
   */
  val primary02 = Color(0xFF00A759)
  val tertiary = Color(0xFF919EAB)

  val textPrimary = Color(0xFF1C1C25)
  val textSecondary = Color(0xFF575757)
  val textTertiary = Color(0xFF8B8B8B)
  /**
   * Same opaque black as black01.
   */
  val textDarkPrimary = Color(0xFF000000)

  val black01 = Color(0xFF000000)
  val blackSecondary = Color(0xFF454F5B)

  val white = Color(0xFFFFFFFF)
  /**
   * Alpha 0xCC is 204 of 255, which is 80% opaque white.
   */
  val white80 = Color(0xCCFFFFFF)

  val grey = Color(0xFFE0E0E0)
  val strokePrimary = Color(0xFFD0D0D0)

  val green0 = Color(0xFF00A759)
  val green1 = Color(0xFF007B55)
  val green2 = Color(0xFFE8F2EF)

  val backgroundGrey = Color(0xFFF7F7F7)
  val backgroundWhite = Color(0xFFFFFFFF)
  val landingBackground = Color(0xFFF4F6F8)
  val dateBg = Color(0xFFF5F5F5)
}
