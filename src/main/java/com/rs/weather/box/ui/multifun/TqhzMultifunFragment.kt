/*
 * Functions tab whose only entry opens TqhzProtectActivity; the click is registered through
 * TqhzRxUtils.doubleClick with an OnEvent callback instead of a plain listener.
 */
package com.rs.weather.box.ui.multifun

import android.content.Intent
import android.widget.TextView
import com.rs.weather.box.R
import com.rs.weather.box.ui.base.TqhzBaseFragment
import com.rs.weather.box.ui.mine.TqhzProtectActivity
import com.rs.weather.box.util.TqhzRxUtils
import com.rs.weather.box.util.TqhzRxUtils.doubleClick
import com.rs.weather.box.util.TqhzStatusBarUtil

/**
 * 功能：进入设置页
 */
class TqhzMultifunFragment : TqhzBaseFragment() {

    override fun setLayoutResId(): Int {
        return R.layout.tqhz_fragment_multifun
    }

    override fun initView() {
        TqhzStatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById(R.id.tv_multifun_title))
        requireView().findViewById<TextView>(R.id.tv_setting).doubleClick(object : TqhzRxUtils.OnEvent {
            override fun onEventClick() {
                startActivity(Intent(requireActivity(), TqhzProtectActivity::class.java))
            }
        })
    }

    /**
     * Nothing to load; the tab shows only static content.
     */
    override fun initData() {
    }
}
