/*
 * Pairs a version number with a list of action items; both are nullable.
 */
package com.solnobex.android.groupchat.data.models.customerchat

data class CustomerMetaData(val version: Long?, val actionList: List<FuncListItem>?)
