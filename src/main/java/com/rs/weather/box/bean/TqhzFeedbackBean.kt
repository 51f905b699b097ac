package com.rs.weather.box.bean

/**
 * 意见反馈：内容和联系方式。
 */
class TqhzFeedbackBean(var content: String? = null, var contact: String? = null)
