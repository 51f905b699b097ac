/*
 * Runs a timed scan animation and then opens the cooling result page. initData fills a horizontal
 * strip with the icons of every launcher activity and a four-item check list, then starts
 * scanStep, which marks one item done every 600 ms. One more tick after the last item calls
 * finishCooling, which picks the result type and closes this screen.
 */
package com.rs.weather.box.ui.cooling

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rs.weather.box.R
import com.rs.weather.box.config.TqhzSourceConfig
import com.rs.weather.box.ui.base.TqhzBaseActivity
import com.rs.weather.box.util.TqhzMmkvUtil
import com.rs.weather.box.util.TqhzStatusBarUtil

/**
 * 手机降温：逐项扫描，完成后打开降温结果页（结果页调低温度）
 */
class TqhzPhoneCoolingActivity : TqhzBaseActivity() {
    /**
     * Main-thread handler so the delayed steps can update the adapter; onDestroy clears it, so no
     * step or finishCooling runs after the screen is gone.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private lateinit var scanAdapter: PhohoCpuAdapter
    private lateinit var appAdapter: AppListAdapter

    override fun setLayoutId(): Int {
        return R.layout.tqhz_phone_cooling_activity
    }

    override fun initView(savedInstanceState: Bundle?) {
        TqhzStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        scanAdapter = PhohoCpuAdapter(this)
        findViewById<RecyclerView>(R.id.rv_scan).apply {
            layoutManager = LinearLayoutManager(this@TqhzPhoneCoolingActivity)
            adapter = scanAdapter
        }
        appAdapter = AppListAdapter(this)
        findViewById<RecyclerView>(R.id.rv_app).apply {
            layoutManager = LinearLayoutManager(this@TqhzPhoneCoolingActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = appAdapter
        }
    }

    override fun initData() {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val icons = ArrayList<Drawable>()
        packageManager.queryIntentActivities(launcher, 0).forEach { icons.add(it.loadIcon(packageManager)) }
        appAdapter.setList(icons)
        scanAdapter.setList(listOf("正在检测CPU占用", "正在检测后台应用", "正在检测电池温度", "正在检测运行内存")
            .map { PhoneCpuScanBean(it, false) })
        scanStep(0)
    }

    // 每隔一小段时间完成一项，全部完成后结束降温
    private fun scanStep(index: Int) {
        // With four items, the chain takes five delays, 3 seconds in all, before the result page
        // opens.
        mHandler.postDelayed({
            if (index < scanAdapter.data.size) {
                scanAdapter.data[index].isComplate = true
                scanAdapter.notifyItemChanged(index)
                scanStep(index + 1)
            } else {
                finishCooling()
            }
        }, 600L)
    }

    // 本次启动已降过温，或温度低于30°，则无可优化项目
    private fun finishCooling() {
        val temperature = TqhzSourceConfig.getInstance().temperature
        // With the stored flag false and a temperature of 35, the type is 1 and the flag is saved,
        // so the next run gives 0 whatever the temperature.
        val type = if (TqhzMmkvUtil.getBoolean("isComplateTip", false) || temperature < 30) 0 else 1
        if (type == 1) TqhzMmkvUtil.set("isComplateTip", true)
        // Result code 301 is set before finishing, so a caller that started this screen for a
        // result receives it.
        setResult(301)
        startActivity(Intent(this, TqhzPhoneColingFinshActivity::class.java).putExtra("type", type))
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
    }
}
