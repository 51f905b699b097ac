/*
 * Keeps a receiver for ACTION_BATTERY_CHANGED registered on the application context for the
 * ViewModel's lifetime, unregisters it in onCleared, and posts each reading as a
 * YHBatteryChangeEvent.
 */
package com.rs.weather.box.ui.cooling

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

/**
 * 监听电池广播，把电池温度（EXTRA_TEMPERATURE 为十分之一度）发给界面
 */
class YHBatteryViewModel(application: Application) : AndroidViewModel(application) {
    val batteryChangeEventMutableLiveData = MutableLiveData<YHBatteryChangeEvent>()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The extra is in tenths of a degree: 315 becomes 31.5 and is posted as the string
            // "31.5", while a missing extra gives "0.0".
            val temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0
            batteryChangeEventMutableLiveData.postValue(YHBatteryChangeEvent(temperature.toString()))
        }
    }

    init {
        getApplication<Application>().registerReceiver(receiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    }

    override fun onCleared() {
        getApplication<Application>().unregisterReceiver(receiver)
        super.onCleared()
    }
}
