/*
 * A DialogFragment that shows a message with confirm and cancel buttons and reports the choice to
 * the listener the caller set. The message and button text come from the open content and confirm
 * properties, so a subclass can change the wording while keeping the layout and the click
 * handling.
 */
package com.rs.weather.box.ui.adress.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.rs.weather.box.R

/**
 * 请求打开系统定位（GPS）开关的弹窗：确认后由调用方跳到系统定位设置。
 */
open class TqhzRequestLocationPermissionDialog : DialogFragment() {

    interface OnLocationDialogClickListener {
        fun onLocationDialogConfirm()
        fun onLocationDialogCancel()
    }

    private var listener: OnLocationDialogClickListener? = null

    fun setOnLocationDialogClickListener(listener: OnLocationDialogClickListener) {
        this.listener = listener
    }

    /** 弹窗文字和确认按钮文字 */
    open val content = "定位服务未开启，请打开手机GPS定位开关，以获取当前位置的天气"
    open val confirm = "去开启"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.tqhz_dialog_location_permission, container, false)
        view.findViewById<TextView>(R.id.tv_content).text = content
        view.findViewById<TextView>(R.id.tv_confirm).text = confirm
        // Both buttons dismiss the dialog first and then call the listener; with no listener set,
        // a tap only closes the dialog.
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
