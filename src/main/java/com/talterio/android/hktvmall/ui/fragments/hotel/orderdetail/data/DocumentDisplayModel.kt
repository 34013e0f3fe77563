/*
 * Ties a document's type, name and data, all strings, to an order code.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data

data class DocumentDisplayModel(
    val orderCode: String,
    val type: String,
    val documentName: String,
    val documentData: String
)
