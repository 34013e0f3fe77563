/*
 * Delegates to a lambda that calls mutableIntStateOf(0), so states from separate calls are
 * independent and changing one leaves the others at 0.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

internal
/**
 * Each call makes a new state starting at index 0.
 */
object KolMainLayoutSelectedIndexStateFactory: () -> MutableIntState by { mutableIntStateOf(0) }
