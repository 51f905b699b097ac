/*
 * Shows the phone temperature held in the shared TqhzSourceConfig singleton and launches the
 * cooling screen. The value reaches the screen through showData, which runs during setup, when the
 * fragment is unhidden, when the battery LiveData emits, and when the cooling activity returns
 * result 301 for request 300. The battery observer writes each new reading into the singleton
 * before redrawing, so other screens that read it see the same value.
 */
package com.rs.weather.box.ui.cooling

import android.content.Intent
import android.widget.TextView

import com.rs.weather.box.R
import com.rs.weather.box.ui.base.TqhzBaseFragment
import com.rs.weather.box.util.TqhzMmkvUtil
import com.rs.weather.box.util.TqhzRxUtils

import androidx.lifecycle.ViewModelProviders

import com.rs.weather.box.config.TqhzSourceConfig

import androidx.lifecycle.Observer

class TqhzCoolingFragment : TqhzBaseFragment() {
    private fun refreshUi() {
        showData()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the pair of request 300 and result 301 triggers a refresh; any other result leaves
        // the view as it was.
        if (requestCode == 300 && resultCode == 301) {
            /**
             * 重新设置数据
             */
            refreshUi()
        }
    }

    private fun showData() {
        requireView().findViewById<TextView>(R.id.tv_temp_one).text="${TqhzSourceConfig.getInstance().temperature.toInt()}"
        // Progress is twice the temperature, so 35.6° becomes 71.2, while both text views show the
        // truncated value 35.
        requireView().findViewById<CircleProgressView>(R.id.circle_progress).setProgress(TqhzSourceConfig.getInstance().temperature.toFloat()*2,true)
        requireView().findViewById<TextView>(R.id.tv_tem_tip).text="当前手机温度${TqhzSourceConfig.getInstance().temperature.toInt()}°，降温可缓解手机发热"
    }

    override fun initView() {
        showData()
        TqhzRxUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_to_cooling),object : TqhzRxUtils.OnEvent{
            override fun onEventClick() {
                TqhzMmkvUtil.set("isFirst",true)
                TqhzMmkvUtil.set("isFirst1",true)
                startActivityForResult(Intent(requireActivity(),TqhzPhoneCoolingActivity::class.java),300)
            }
        })
        val batteryViewModel = ViewModelProviders.of(this).get(YHBatteryViewModel::class.java);
        batteryViewModel.batteryChangeEventMutableLiveData.observe(this, object : Observer<YHBatteryChangeEvent> {
            override fun onChanged(event: YHBatteryChangeEvent) {
                // batteryTem must be non-null here, because the !! throws otherwise.
                TqhzSourceConfig.getInstance().temperature =event.batteryTem!!.toDouble()
                showData()
            }
        })
        refreshUi()
    }

    override fun setLayoutResId(): Int {
        return R.layout.tqhz_fragment_cooling
    }

    override fun initData() {

    }

    override fun onResume() {
        super.onResume()
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden){
            showData()
        }
    }
}
