/*
 * Requests the same category list as getData and refreshes listRank and adapterCity on a 10200
 * response, but starts no further load afterwards.
 */
package com.example.artsquare.act

import com.example.artsquare.bean.TypeBean
import com.example.artsquare.mvp.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

 suspend fun AddrepostActivity.loadTypes() {

    var mCall: Call<TypeBean?>? =
        ApiClient().getInstance()?.getApi()?.getcategory("0", "1")

    withContext(Dispatchers.Main) {

        mCall?.enqueue (object : Callback<TypeBean?> {
            override fun onResponse(call: Call<TypeBean?>?, response: Response<TypeBean?>?) {
                if (response?.body()?.code == 10200) {
                    // When the body carries null data, the elvis operator keeps the previous
                    // listRank, so the adapter is set again with the old list rather than cleared.
                    listRank = response?.body()?.data ?: listRank
                    adapterCity?.setList(listRank)
                }
            }

            override fun onFailure(call: Call<TypeBean?>?, t: Throwable?) {

            }

        })
    }


}
