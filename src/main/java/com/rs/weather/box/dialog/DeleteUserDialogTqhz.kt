/*
 * Confirmation dialog on the tqhz_dialog_confirm layout with a fixed title and body; the confirm
 * label stays as the layout defines it.
 */
package com.rs.weather.box.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import com.rs.weather.box.R

/**
 * 撤销协议确认框
 */
class DeleteUserDialogTqhz(activity: Activity) : Dialog(activity) {
    private var listen: OnClickListen? = null

    interface OnClickListen {
        fun onClickSure()
    }

    fun setSureListen(listen: OnClickListen) {
        this.listen = listen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature must precede setContentView; Android throws if it is requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.tqhz_dialog_confirm)
        findViewById<TextView>(R.id.tv_title).text = "撤销协议"
        findViewById<TextView>(R.id.tv_content).text = "撤销同意后，应用将清除本地数据并退出，再次使用需重新同意协议，确定撤销吗？"
        // Dismisses first, then calls the listener if one was set before the tap.
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismiss()
            listen?.onClickSure()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }
}
