package com.rs.weather.box.bean

/**
 * 服务端配置：status 1 为启用，configValue 为配置内容（版本信息 JSON 或文档 HTML）。
 */
class TqhzConfigBean {
    /**
     * Defaults to 0, so an absent status reads as not enabled.
     */
    var status: Int = 0
    var configValue: String? = null
}
