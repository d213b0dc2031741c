package com.zennomex.pt.transport.utils

import com.google.gson.Gson

/**
 * Parses JSON text into beans.
 */
object GsonUtil {
    private val gson = Gson()

    fun <T> GsonToBean(gsonString: String?, cls: Class<T>): T = gson.fromJson(gsonString, cls)
}
