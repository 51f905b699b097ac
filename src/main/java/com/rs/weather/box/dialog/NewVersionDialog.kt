/*
 * Shows an update prompt with the version number and release notes. The update button opens
 * downloadUrl through an ACTION_VIEW intent. When mustUpdate is true, the dialog cannot be
 * cancelled and its close button is hidden, so the user has no way to dismiss it.
 */
package com.rs.weather.box.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Window
import android.view.View
import android.widget.TextView
import com.rs.weather.box.R

/**
 * 新版本提示：强制更新时不可关闭
 */
class NewVersionDialog(
    private val activity: Activity,
    private val versionId: String,
    private val versionBody: String,
    private val downloadUrl: String,
    private val mustUpdate: Boolean
) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.tqhz_dialog_new_version)
        // Turning cancel off also stops the back key and outside touches from closing the dialog.
        setCancelable(!mustUpdate)
        findViewById<TextView>(R.id.tv_version).text = "发现新版本 V$versionId"
        findViewById<TextView>(R.id.tv_body).text = versionBody
        findViewById<TextView>(R.id.tv_update).setOnClickListener {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
        }
        val tvClose = findViewById<TextView>(R.id.tv_close)
        tvClose.visibility = if (mustUpdate) View.GONE else View.VISIBLE
        tvClose.setOnClickListener { dismiss() }
    }
}
