package com.talterio.android.hktvlib.data.datasrc

/** A tab of the revamped list screens; the app's TabConfig objects implement it. */
interface ITabConfig
