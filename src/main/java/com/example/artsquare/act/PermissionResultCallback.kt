/*
 * Receives PermissionX request results and ignores them, so a grant or a denial triggers nothing.
 */
package com.example.artsquare.act

import com.permissionx.guolindev.callback.RequestCallback

object PermissionResultCallback : RequestCallback {
    override fun onResult(
        allGranted: Boolean,
        grantedList: List<String>,
        deniedList: List<String>
    ) {

    }
}
