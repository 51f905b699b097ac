/*
 * Confirmation dialog on the shared tqhz_dialog_confirm layout. onCreate fills the title, body and
 * confirm label by type. Confirm then dismisses the dialog and notifies the listener, while cancel
 * only dismisses.
 */
package com.rs.weather.box.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import com.rs.weather.box.R

/**
 * 注销账号确认框：type 0 为首次提示，type 1 为最终确认
 */
class DeleteDialogTqhz(activity: Activity, private val type: Int) : Dialog(activity) {
    private var listen: OnClickListen? = null

    interface OnClickListen {
        fun onClickAgree()
    }

    fun setSurekListen(listen: OnClickListen) {
        this.listen = listen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.tqhz_dialog_confirm)
        // Only 0 selects the first prompt; any other type, not just 1, shows the final
        // confirmation.
        if (type == 0) {
            findViewById<TextView>(R.id.tv_title).text = "注销账号"
            findViewById<TextView>(R.id.tv_content).text = "注销账号后，您的城市、设置等数据将被清除且无法恢复，确定要注销账号吗？"
            findViewById<TextView>(R.id.tv_sure).text = "同意"
        } else {
            findViewById<TextView>(R.id.tv_title).text = "再次确认"
            findViewById<TextView>(R.id.tv_content).text = "账号注销后将无法恢复，是否确认注销？"
            findViewById<TextView>(R.id.tv_sure).text = "确认注销"
        }
        // Dismisses before notifying. With no listener set, a tap just closes the dialog; the
        // listener is read at tap time.
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismiss()
            listen?.onClickAgree()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }
}
