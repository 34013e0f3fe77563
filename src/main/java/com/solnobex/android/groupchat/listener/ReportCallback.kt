package com.solnobex.android.groupchat.listener

/**
 * Handed to the report sheet by the screen that opens it; the sheet keeps it while it is shown.
 * No screen passes one yet and the sheet calls nothing on it.
 */
interface ReportCallback
