package com.rs.weather.box.bean

/**
 * EventBus 事件：login 为事件名，code 为附带的值（如城市 id）。
 */
class TqhzMessageEvent(var code: Int = 0, var login: String = "")
