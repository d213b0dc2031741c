package com.example.artsquare.act

import com.example.artsquare.bean.CouresBean
import retrofit2.Call

// The work that CourseDetailsActivity starts, handed to the helper classes.
fun courseDetailsMain(activity: CourseDetailsActivity, call: Call<CouresBean>?) =
    CourseDetailsEnqueue(activity, call).enqueue()
suspend fun shoucangMain(activity: CourseDetailsActivity) = CollectRequest(activity).send()
suspend fun likeMain(activity: CourseDetailsActivity) = LikeRequest(activity).send()
