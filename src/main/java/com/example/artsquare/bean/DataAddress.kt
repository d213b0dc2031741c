/*
 * Holds one saved address with contact details, a default flag as an Int, and coordinates kept as
 * strings.
 */
package com.example.artsquare.bean

data class DataAddress(
    val addressArea: String,
    val addressDetail: String,
    val addressId: Int,
    val gmtCreate: String,
    val isdefault: Int,
    val lat: String,
    val lon: String,
    val name: String,
    val phone: String,
    val userId: Int
)
