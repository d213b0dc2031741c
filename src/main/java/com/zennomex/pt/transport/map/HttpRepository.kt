package com.zennomex.pt.transport.map

import com.example.artsquare.mvp.ApiClient
import com.example.artsquare.utils.ApiService

/**
 * The app server's ApiService, the same one that ApiClient builds.
 */
object HttpRepository {
    val apiService: ApiService?
        get() = ApiClient().instance?.api
}
