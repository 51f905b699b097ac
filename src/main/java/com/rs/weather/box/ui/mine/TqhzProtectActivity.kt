/*
 * A settings screen for the app: it shows the app version, a protect switch saved in
 * TqhzProtectStore, links to agreement pages, about and feedback screens, an update check, and two
 * exit flows. Both account cancellation (two dialogs in a row) and agreement revocation (one
 * dialog) end by posting exitAppTask to mHandler with a 3000 ms delay and setting exitConfirmed.
 * onDestroy reads that flag to decide whether a pending exit is kept. The update check runs as a
 * coroutine whose Job is kept in updateCheckJob, and onDestroy cancels it.
 */
package com.rs.weather.box.ui.mine

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import app.module.feature.data.util.AgreementStore
import app.module.feature.data.util.click
import app.common.core.core.store.TqhzProtectStore
import com.google.gson.Gson
import com.rs.weather.box.R
import com.rs.weather.box.api.TqhzRetrofitClient
import com.rs.weather.box.bean.TqhzUpdateRequest
import com.rs.weather.box.bean.TqhzUpdateInfoBean
import com.rs.weather.box.dialog.DeleteDialogTqhz
import com.rs.weather.box.dialog.DeleteUserDialogTqhz
import com.rs.weather.box.dialog.NewVersionDialog
import com.rs.weather.box.ui.base.TqhzBaseActivity
import com.rs.weather.box.ui.wb.WebHelper
import com.rs.weather.box.util.ActivityUtil
import com.rs.weather.box.util.AppUtils
import com.rs.weather.box.util.DeviceUtils
import com.rs.weather.box.util.ToastUtils
import com.rs.weather.box.util.TqhzAppSizeUtils
import com.rs.weather.box.util.TqhzChannelUtil
import com.rs.weather.box.util.TqhzMmkvUtil
import com.rs.weather.box.util.TqhzRxUtils
import com.rs.weather.box.util.TqhzStatusBarUtil
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import lib.core.core.navigation.ActivityJumper

class TqhzProtectActivity : TqhzBaseActivity() {

    //1。通知     2。后台弹框    3。图片     4。使用情况
    private val REQUEST_NOTIFA: Int = 1
    private val REQUEST_BACKRUN: Int = 2
    private val REQUEST_CODE_SET_WALLPAPER: Int = 3
    private val RESULT_ACTION_USAGE_ACCESS_SETTINGS: Int = 4
    private var manufacturer: String? = null
    private var notificationEnabled: Boolean = false
    private var protectEnabled: Boolean = false

    private var versionDialog : NewVersionDialog? = null

    /**
     * Bound to the main looper, so exitAppTask runs on the UI thread. Both confirm paths post to
     * this handler, and exitAppTask and onDestroy clear it.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Set to true only by the two confirm callbacks and never set back. onDestroy reads it to
     * decide whether a scheduled exit is kept or dropped.
     */
    private var exitConfirmed = false

    // 清除权限记录和城市管理数据后退出应用
    private val exitAppTask = Runnable {
        //清除计时器
        mHandler.removeCallbacksAndMessages(null)
        TqhzMmkvUtil.setLong("permission", 0)
        TqhzMmkvUtil.set("city_manager", "")
        // The stored permission value, the city list and the agreement flag are all reset before
        // any activity is popped, so the cleared state is already saved when the screens close.
        AgreementStore.agreementStatus = false
        ActivityUtil.getInstance().popAllActivity()
    }
    /**
     * The dialogs are built lazily on the first tap and reused on later taps. Their listeners are
     * set again before each show.
     */
    private var unRegistAccountDialog: DeleteDialogTqhz? = null
    private var unRegistAccountDialogTwo: DeleteDialogTqhz? = null
    private var deleteUserDialog: DeleteUserDialogTqhz? = null


    override fun setLayoutId(): Int {
        return R.layout.activity_protect_tqhz
    }

    override fun initData() {
        val iv_back_pro = findViewById<ImageView>(R.id.iv_pro_back)
        // The back arrow only finishes this screen. Nothing is cleared or saved here.
        iv_back_pro.setOnClickListener { finish() }
    }

    override fun initView(savedInstanceState: Bundle?) {
        manufacturer = DeviceUtils.getManufacturer()

        val rlProTop = findViewById<RelativeLayout>(R.id.rl_pro_top)
        TqhzStatusBarUtil.setPaddingSmart(this, rlProTop)

        val tvVersion = findViewById<TextView>(R.id.tv_version)
        // The version name gets a "V " prefix, so a version name of 1.2.0 shows as "V 1.2.0".
        tvVersion.text = "V " + AppUtils.getAppVersionName()
        val rlAbout = findViewById<RelativeLayout>(R.id.rl_about)
        TqhzRxUtils.doubleClick(rlAbout, object : TqhzRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@TqhzProtectActivity, "gywm")
                ActivityJumper.startActivity(
                    this@TqhzProtectActivity,
                    TqhzAboutUsActivity::class.java
                )
            }
        })
        val imageButton = findViewById<ImageButton>(R.id.iv_check)
        // The switch starts from the stored value. Each click flips the selected state first and
        // then writes that same state, so the view and the store stay equal.
        imageButton.isSelected = TqhzProtectStore.getInstance().isProtectEnabled()
        imageButton.click {
            imageButton.isSelected = !imageButton.isSelected
            TqhzProtectStore.getInstance().setProtectEnabled(imageButton.isSelected)
        }
        val rlPrivacy = findViewById<RelativeLayout>(R.id.rl_ys)
        TqhzRxUtils.doubleClick(rlPrivacy, object : TqhzRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@TqhzProtectActivity, "ysxy")
                // Each agreement row passes WebHelper a page key and a title to show.
                WebHelper.showWeb1(this@TqhzProtectActivity, "privacy_agreement", "隐私协议")
            }
        })
        val rlServer = findViewById<RelativeLayout>(R.id.rl_user)
        TqhzRxUtils.doubleClick(rlServer, object : TqhzRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@TqhzProtectActivity, "yhxy")
                WebHelper.showWeb1(this@TqhzProtectActivity, "user_agreement", "用户协议")
            }
        }, 1L)

        val rlSdk = findViewById<RelativeLayout>(R.id.rl_sdk)
        TqhzRxUtils.doubleClick(rlSdk, object : TqhzRxUtils.OnEvent {
            override fun onEventClick() {
                WebHelper.showWeb1(this@TqhzProtectActivity, "sdk_list_agreement", "第三方SDK列表")
            }
        })
        val rlDetailed = findViewById<RelativeLayout>(R.id.rl_detailed)
        TqhzRxUtils.doubleClick(rlDetailed, object : TqhzRxUtils.OnEvent {
            override fun onEventClick() {
                WebHelper.showWeb1(this@TqhzProtectActivity, "detailed_list_agreement", "收集个人信息明示清单")
            }
        })
        val rlFeed = findViewById<RelativeLayout>(R.id.rl_feedback)
        TqhzRxUtils.doubleClick(rlFeed, object : TqhzRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@TqhzProtectActivity, "yjfk")
                ActivityJumper.startActivity(
                    this@TqhzProtectActivity,
                    TqhzFeedbackActivity::class.java
                )
            }
        }, 1L)
        val rlUpdate = findViewById<RelativeLayout>(R.id.rl_update)
        TqhzRxUtils.doubleClick(rlUpdate, object : TqhzRxUtils.OnEvent {
            override fun onEventClick() {
                update()
            }
        })
        val rlDelete = findViewById<RelativeLayout>(R.id.rl_delete)
        TqhzRxUtils.doubleClick(rlDelete, object : TqhzRxUtils.OnEvent {
            override fun onEventClick() {
                // The first dialog is built with type 0. Agreeing in it only opens the second
                // dialog, so cancelling an account takes two confirmations.
                if (unRegistAccountDialog == null) {
                    unRegistAccountDialog = DeleteDialogTqhz(this@TqhzProtectActivity, 0)
                }
                unRegistAccountDialog!!.setSurekListen(object : DeleteDialogTqhz.OnClickListen {
                    override fun onClickAgree() {
                        showUnRegistAccoutTwo()
                    }
                })
                unRegistAccountDialog!!.show()
            }
        })
        val rlDeleteuser = findViewById<RelativeLayout>(R.id.rl_delete_user)
        TqhzRxUtils.doubleClick(rlDeleteuser, object : TqhzRxUtils.OnEvent {
            override fun onEventClick() {
                if (deleteUserDialog == null) {
                    deleteUserDialog = DeleteUserDialogTqhz(this@TqhzProtectActivity)
                }
                deleteUserDialog!!.setSureListen(object: DeleteUserDialogTqhz.OnClickListen{
                    override fun onClickSure() {
                        // The flag is set before the delayed post, so onDestroy keeps the exit
                        // even if the screen closes during the 3 s wait.
                        Toast.makeText(this@TqhzProtectActivity,"已撤销协议，3s后将自动退出应用",Toast.LENGTH_SHORT).show()
                        exitConfirmed = true
                        mHandler.postDelayed(exitAppTask, 3000L)
                    }
                })
                deleteUserDialog!!.show()
            }
        })
    }


    /**
     * Called only from the first cancel dialog's agree callback. It builds the type 1 dialog once
     * and then schedules the same exit as agreement revocation.
     */
    fun showUnRegistAccoutTwo() {
        if (unRegistAccountDialogTwo == null) {
            unRegistAccountDialogTwo = DeleteDialogTqhz(this, 1)
        }
        unRegistAccountDialogTwo!!.setSurekListen(object : DeleteDialogTqhz.OnClickListen {
            override fun onClickAgree() {
                Toast.makeText(this@TqhzProtectActivity,"已注销，3s后将自动退出应用",Toast.LENGTH_SHORT).show()
                exitConfirmed = true
                mHandler.postDelayed(exitAppTask, 3000L)
            }
        })
        unRegistAccountDialogTwo!!.show()
    }


    /**
     * Holds the running update check so onDestroy can cancel it. Each call to update() replaces
     * it.
     */
    private var updateCheckJob: Job? = null

    /**
     * Builds a "version_message_info" config request and shows an update dialog only when the
     * server reports status 1 and the parsed versionId compares as newer. Any other answer ends in
     * the "already latest version" toast; a network or parse exception shows a failure toast.
     */
    private fun update() {
        MobclickAgent.onEvent(this, "jcgx")
        val updateRequest = TqhzUpdateRequest()
        updateRequest.setAppSource("tqhz");
        updateRequest.setChannelName(TqhzChannelUtil.getChannel(this))
        updateRequest.setConfigKey("version_message_info");
        // Launched on Dispatchers.Main, so the toasts and NewVersionDialog are created on the UI
        // thread after the request returns.
        updateCheckJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val result = TqhzRetrofitClient(2).getService().getUpdate(updateRequest)
                val data = result.data
                // configValue holds a JSON string that is parsed into TqhzUpdateInfoBean. A code
                // other than 200, a null data field or an empty string all lead to the "latest
                // version" toast.
                if (result.code == 200 && data != null && !data.configValue.isNullOrEmpty()) {
                    val bean = Gson().fromJson(data.configValue, TqhzUpdateInfoBean::class.java)
                    // status is checked only after parsing, so malformed JSON reaches the catch
                    // block even when status is not 1.
                    if (data.status == 1) {
                        if(bean!=null){
                            val versionId = bean.versionId
                            if (versionId != null){
                                val appVersionName = AppUtils.getAppVersionName()
                                // The installed version name and the server versionId both go to
                                // TqhzAppSizeUtils.isUpdata. Only a true result leads to the
                                // dialog.
                                if(TqhzAppSizeUtils.isUpdata(appVersionName,versionId)){
                                    // versionBody, downloadUrl and mustUpdate are force-unwrapped;
                                    // if any is null the NullPointerException is caught below and
                                    // reported as a failure.
                                    versionDialog = NewVersionDialog(this@TqhzProtectActivity, versionId,
                                         bean.versionBody!!,bean.downloadUrl!!, bean.mustUpdate!!)
                                    versionDialog!!.show()
                                }else{
                                    ToastUtils.showShort("您已是最新版本")
                                }
                            }
                        }

                    } else {
                        ToastUtils.showShort("您已是最新版本")
                    }
                } else {
                    ToastUtils.showShort("您已是最新版本")
                }
            } catch (e: Exception) {
                ToastUtils.showShort("检查更新失败，请稍后再试！")
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A confirmed exit stays pending, so leaving the screen before 3 s pass still clears the
        // data and closes the app.
        if (!exitConfirmed) mHandler.removeCallbacksAndMessages(null)
        // Cancels the update coroutine if one is still in flight when the screen is destroyed.
        updateCheckJob?.cancel()
    }
}
