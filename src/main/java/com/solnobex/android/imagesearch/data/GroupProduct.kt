/*
 * Holds one product's display fields; all are nullable, and weight, arrivalTime and store default
 * to null.
 */
package com.solnobex.android.imagesearch.data

data class GroupProduct(
    val imageUrl: String?,
    val name: String?,
    val weight: String? = null,
    val numOfStar: Int?,
    val price: Double?,
    val listedTime: Long?,
    val arrivalTime: String? = null,
    val store: String? = null
)
