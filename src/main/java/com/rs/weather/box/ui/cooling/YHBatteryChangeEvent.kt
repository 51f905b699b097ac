package com.rs.weather.box.ui.cooling

/**
 * 电池广播变化：batteryTem 为电池温度（摄氏度）
 */
class YHBatteryChangeEvent(var batteryTem: String? = null)
