package com.rs.weather.box.ui.adress.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.rs.weather.box.R

/**
 * 请求在应用设置中授予定位权限的弹窗：确认后由调用方跳到本应用的设置页。
 */
class TqhzRequestLocationPermissionDialog2 : DialogFragment() {

    interface OnLocationDialogClickListener {
        fun onLocationDialogConfirm()
        fun onLocationDialogCancel()
    }

    private var listener: OnLocationDialogClickListener? = null

    fun setOnLocationDialogClickListener(listener: OnLocationDialogClickListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.tqhz_dialog_location_permission, container, false)
        view.findViewById<TextView>(R.id.tv_content).text = "定位权限未开启，请在设置中允许获取位置信息，以获取当前位置的天气"
        view.findViewById<TextView>(R.id.tv_confirm).text = "去设置"
        view.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            dismiss()
            listener?.onLocationDialogConfirm()
        }
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
            listener?.onLocationDialogCancel()
        }
        return view
    }
}
