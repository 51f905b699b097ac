/*
 * Base for the app's activities. onCreate applies the stored theme before super so it takes effect
 * on the window, sets the layout from setLayoutId, registers with ActivityUtil, then runs initView
 * and initData in that order; onDestroy unregisters the activity.
 */
package com.rs.weather.box.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.module.feature.data.util.theme as storedTheme
import com.rs.weather.box.util.ActivityUtil

abstract class TqhzBaseActivity : AppCompatActivity() {

    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(storedTheme)
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        ActivityUtil.getInstance().addActivity(this)
        initView(savedInstanceState)
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityUtil.getInstance().removeActivity(this)
    }
}
