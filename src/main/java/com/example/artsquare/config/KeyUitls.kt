package com.example.artsquare.config

//一些key值信息
object KeyUitls {
    //用户登陆信息

    //首次进入
    val isfirst = "isfirst"

    //微信登录的唯一标示
    val wxcode = "wxcode"
    /**
     * Values are storage key names, e.g. id is read through SPHelper; renaming a value leaves data
     * saved under the old name unread.
     */
    val login = "login"
    //地点选择
    val select = "select"
    //用户id
    val id = "id"
    //查询到的基本信息
    val seeting = "seeting"
    //用户登录的唯一标示
    val code = "code"
    //用户头像
    val headIcon = "headIcon"
    //用户昵称
    val nickname = "nickname"
    //用户手机号
    val phone = "phone"
    //用户账号
    val acount = "acount"
    //用户真实姓名
    val userName = "userName"
    //用户审核状态
    val status = "status"
    //用户余额
    val balance = "balance"
    //用户上传的缓存图
    val tempImg = "tempImg"

    //线上的网络请求地址：
    val domain = "domain"
    //验证Token
    val token = "token"

    val openid = "openid"
}
