package com.rs.weather.box.bean

/**
 * 版本信息，由 version_message_info 的 configValue 解析而来。
 */
class TqhzUpdateInfoBean {
    var versionId: String? = null
    var versionBody: String? = null
    var downloadUrl: String? = null
    /**
     * Nullable, so absent means unknown; compare with true explicitly.
     */
    var mustUpdate: Boolean? = null
}
