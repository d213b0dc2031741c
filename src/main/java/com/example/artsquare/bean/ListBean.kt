/*
 * Response wrapper that pairs a list of DataAddress records with a code and a message.
 */
package com.example.artsquare.bean

data class ListBean(
    val data: List<DataAddress>,
    val code: Int,
    val message: String
)
