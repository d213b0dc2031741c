/*
 * Requests the category list asynchronously for AddrepostActivity, stores a successful result in
 * listRank, refreshes adapterCity with it, and then starts getInfoBean, so that load always
 * follows the category refresh.
 */
package com.example.artsquare.act

import com.example.artsquare.bean.TypeBean
import com.example.artsquare.mvp.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

suspend fun AddrepostActivity.getData() {

    var mCall: Call<TypeBean?>? =
        ApiClient().getInstance()?.getApi()?.getcategory("0", "1")

    withContext(Dispatchers.Main) {

        mCall?.enqueue (object : Callback<TypeBean?> {
            override fun onResponse(call: Call<TypeBean?>?, response: Response<TypeBean?>?) {
                if (response?.body()?.code == 10200) {
                    listRank = response?.body()?.data ?: listRank
                    adapterCity?.setList(listRank)

                // getInfoBean is called only inside the 10200 branch, so any other response code
                // stops the chain here.
                getInfoBean()

                }
            }

            override fun onFailure(call: Call<TypeBean?>?, t: Throwable?) {

            }

        })
    }


}
