/*
 * Adds one binary part holding the given bytes to a Ktor multipart form, under the key imageFile.
 * Each invoke builds a fresh header set, so the same builder can be applied to several forms.
 */
package com.talterio.android.hktvmall.bg.koc.service

import io.ktor.client.request.forms.FormBuilder
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders

/**
 * Builds the single "imageFile" part of a multipart upload; the file name is fixed as avatar.jpg
 * whatever the bytes are.
 */
internal class KocProfilePhotoFormBuilder(
    private val fileBytes: ByteArray,
    private val mineType: String?
) : (FormBuilder) -> Unit {
    override fun invoke(formData: FormBuilder) {
        val headers = HeadersBuilder()
        headers.append(HttpHeaders.ContentDisposition, "filename=\"avatar.jpg\"")
        // With a null type the part is sent with no Content-Type header of its own.
        if (mineType != null) {
            // The type string is passed through as given, with no check that it matches the bytes.
            headers.append(HttpHeaders.ContentType, mineType)
        }
        formData.append(
            key = "imageFile",
            value = fileBytes,
            headers = headers.build()
        )
    }
}
