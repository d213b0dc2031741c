/*
 * Pairs a code and a name with a list of CCodePO child entries.
 */
package com.example.artsquare.bean

import com.dckj.android.autotrader.bean.CCodePO

data class PCACodePO(
    val code: String,
    val city: List<CCodePO>,
    val name: String
)
