/*
 * Process-wide stack of live activities, filled and emptied by TqhzBaseActivity's onCreate and
 * onDestroy; popAllActivity pops and finishes each activity until the stack is empty.
 */
package com.rs.weather.box.util

import android.app.Activity
import java.util.Stack

/**
 * Activity 栈管理，popAllActivity 关闭全部页面
 */
class ActivityUtil private constructor() {

    private val activityStack = Stack<Activity>()

    fun addActivity(a: Activity) {
        activityStack.add(a)
    }

    fun removeActivity(a: Activity) {
        activityStack.remove(a)
    }

    fun popAllActivity() {
        while (activityStack.isNotEmpty()) activityStack.pop().finish()
    }

    companion object {
        private val activityUtil by lazy { ActivityUtil() }

        @JvmStatic
        fun getInstance(): ActivityUtil = activityUtil
    }
}
