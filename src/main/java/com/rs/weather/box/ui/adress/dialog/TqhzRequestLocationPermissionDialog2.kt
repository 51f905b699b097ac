/*
 * The same dialog as its parent with different message and confirm text; its listener interface
 * only extends the parent's and adds no callbacks.
 */
package com.rs.weather.box.ui.adress.dialog

/**
 * 请求在应用设置中授予定位权限的弹窗：确认后由调用方跳到本应用的设置页。
 */
class TqhzRequestLocationPermissionDialog2 : TqhzRequestLocationPermissionDialog() {

    interface OnLocationDialogClickListener : TqhzRequestLocationPermissionDialog.OnLocationDialogClickListener

    override val content = "定位权限未开启，请在设置中允许获取位置信息，以获取当前位置的天气"
    override val confirm = "去设置"
}
