package com.talterio.android.hktvmall.ui.fragments.home;

// ── Scroll Direction ──────────────────────────────────────────────────────────

public enum ScrollDirection { Up, Down, Idle }
