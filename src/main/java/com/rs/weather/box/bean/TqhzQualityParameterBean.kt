package com.rs.weather.box.bean

/**
 * 空气质量参数：名称和数值。
 */
class TqhzQualityParameterBean(var name: String = "", var value: Int = 0)
