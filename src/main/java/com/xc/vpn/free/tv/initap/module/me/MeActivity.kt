/*
 * Screen that shows the account state and entries for auto-switch, customer service, update check,
 * logout and logoff, all driven by D-pad focus and clicks dispatched by view id in onClick.
 * updateAccountViews rebuilds the account section and runs from onCreate, from sticky EventBus
 * events and from the AccountListener callback. The bus is registered in onStart and unregistered
 * in onStop, so events arrive only between those calls, with sticky ones replayed on registration.
 * The update check passes this activity to UpgradeManager as AppUpdateListener, and each result
 * callback closes the loading dialog that onClick opened.
 */
package com.xc.vpn.free.tv.initap.module.me

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import app.account.AccountListener
import app.account.AccountManager
import app.databinding.ActivityMeBinding
import app.model2.AccountUserInfoApiBean
import app.netutil.FocusScaleHelper
import app.netutil.PackageUtils
import app.state.AccountEvent
import app.state.RefreshEvent
import app.state.TypeHolder
import app.storage.InterProcessStore
import app.ui.decoration.LoadingDialogManager
import app.update.UpgradeManager
import com.xc.vpn.free.tv.initap.R
import com.xc.vpn.free.tv.initap.module.account.activity.LoginActivity
import com.xc.vpn.free.tv.initap.module.account.activity.LogoffHintActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import viewmodel.MeViewModel
import permission.PermissionRequest
import org.greenrobot.eventbus.ThreadMode
import app.listener.AppUpdateListener
import ui.BaseDataBindingActivity

class MeActivity : BaseDataBindingActivity<ActivityMeBinding>(), View.OnClickListener, AccountListener,
    AppUpdateListener {
    lateinit var viewModel: MeViewModel
    override fun onViewReady() {
        super.onViewReady()
        AccountManager.resetLoader()
    }

    override fun onViewCreated() {
        super.onViewCreated()
        // viewModel is lateinit and assigned only here, so the customer-service and logout click
        // branches depend on onViewCreated having run first.
        viewModel = MeViewModel()
        // Focus scaling is set on five rows; layoutLogoff gets a click listener but no scaling.
        FocusScaleHelper.setFocusScaleListener(mDataBinding.layoutAccount, 0, null)
        FocusScaleHelper.setFocusScaleListener(mDataBinding.layoutBootAuto, 0, null)
        FocusScaleHelper.setFocusScaleListener(mDataBinding.layoutCustomerS, 0, null)
        FocusScaleHelper.setFocusScaleListener(mDataBinding.layoutUpgrade, 0, null)
        FocusScaleHelper.setFocusScaleListener(mDataBinding.layoutLogout, 0, null)

        mDataBinding.layoutAccount.setOnClickListener(this)
        mDataBinding.layoutBootAuto.setOnClickListener(this)
        mDataBinding.layoutCustomerS.setOnClickListener(this)
        mDataBinding.layoutUpgrade.setOnClickListener(this)
        mDataBinding.layoutLogout.setOnClickListener(this)
        mDataBinding.layoutLogoff.setOnClickListener(this)


        // The switch and its text are set from the stored flag before the listener is attached, so
        // this initial setChecked does not write the value back.
        val autoSwitch: Boolean =
            InterProcessStore.getBoolean("key_auto_switch")
        mDataBinding.switchButton.setChecked(autoSwitch)
        mDataBinding.tvVipStatus.text = if (autoSwitch) {
            getString(R.string.me_auto_launch_des)
        } else {
            getString(R.string.me_auto_launch_des1)
        }
        // Fires on every change, including toggle(true) from the layout_boot_auto row, and
        // persists the new value before refreshing the description.
        mDataBinding.switchButton.setOnCheckedChangeListener { view, isChecked ->
            InterProcessStore.putBoolean("key_auto_switch", isChecked)
            mDataBinding.tvVipStatus.text = if (isChecked) {
                getString(R.string.me_auto_launch_des)
            } else {
                getString(R.string.me_auto_launch_des1)
            }
        }
        mDataBinding.tvNickname.text = "v2.2.5"
        mDataBinding.layoutAccount.requestFocus()
    }

    /**
     * Called after super.onCreate because it reads mDataBinding.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        updateAccountViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with checkForUpdate(true, this) in onClick, which handed this activity to
        // UpgradeManager as its listener.
        UpgradeManager.instance.clearCallback()
    }

    override fun downloadUpdate(url: String) {
        // Storage permissions are requested only from API 23 up to API 28. For example, API 29
        // takes the else branch and downloads directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            PermissionRequest(this).permissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ).onResult { result: PermissionRequest.Result ->
                if (result.granted) {
                    UpgradeManager.instance.showDownloadProgress(this@MeActivity, url)
                    return@onResult
                }
                // Both branches show the same toast. When no rationale is to be shown, the app
                // settings screen is also opened so the permission can be granted there.
                if (result.shouldShowRationale) {
                    Toast.makeText(
                        this@MeActivity,
                        R.string.update_failed_permission,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        this@MeActivity,
                        R.string.update_failed_permission,
                        Toast.LENGTH_SHORT
                    ).show()
                    PackageUtils.openAppSettings(this@MeActivity)
                }
            }
        } else {
            UpgradeManager.instance.showDownloadProgress(this@MeActivity, url)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_account -> {
                // A logged-in user clicking this row gets no action; only a missing account opens
                // login.
                if (!AccountManager.hasAccountInfo()) {
                    startActivity(Intent(this, LoginActivity::class.java))
                }
            }

            R.id.layout_boot_auto -> {
                mDataBinding.switchButton.toggle(true)
            }

            R.id.layout_customer_s -> {
                viewModel.showCustomerService(this@MeActivity)
            }

            R.id.layout_upgrade -> {
                // The dialog is closed by onNewVersionFound, onCheckVersionFailed or
                // onVersionIsLatest, whichever result arrives.
                LoadingDialogManager.show(this)
                UpgradeManager.instance.checkForUpdate(true, this)
            }

            R.id.layout_logout -> {
                // After confirmation, a loading dialog runs for 1500 ms, then the account is
                // cleared and the views are redrawn. A sticky TypeHolder(0) is posted so
                // subscribers that register later still receive it.
                viewModel.showLogoutDialog(this@MeActivity) {
                    LoadingDialogManager.show(this, 1500L) {
                        AccountManager.logout()
                        updateAccountViews()
                        EventBus.getDefault().postSticky(TypeHolder(0))
                    }
                }
            }

            R.id.layout_logoff -> {
                startActivity(Intent(this, LogoffHintActivity::class.java))
            }
        }
    }

    override fun getLayoutId(): Int { return R.layout.activity_me
    }

    override fun onStart() {
        super.onStart()
        registerBus()
    }

    override fun onStop() {
        super.onStop()
        unregisterBus()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AccountEvent) {
        // The sticky AccountEvent is removed once handled, so the next onStart does not replay it.
        // RefreshEvent below is not removed and is redelivered on each registration.
        EventBus.getDefault().removeStickyEvent(event)
        updateAccountViews()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshEvent) {
        updateAccountViews()
    }

    override fun onAccountCleared() {
    }

    override fun onAccountUpdated(info: AccountUserInfoApiBean) {
        updateAccountViews()
    }

    override fun onNewVersionFound(
        versionName: String,
        versionCode: Int,
        content: String,
        url: String
    ) {
        LoadingDialogManager.dismiss()
        UpgradeManager.instance.showUpgradeDialog(this, versionName, versionCode, content, url)
    }

    override fun onCheckVersionFailed() {
        LoadingDialogManager.dismiss()
        Toast.makeText(this, R.string.app_check_version_failed, Toast.LENGTH_SHORT).show()
    }

    override fun installApk(path: String): Boolean {
        return PackageUtils.installApk(this, path)
    }

    override fun onVersionIsLatest() {
        LoadingDialogManager.dismiss()
        Toast.makeText(this, R.string.app_cur_is_new_version, Toast.LENGTH_SHORT).show()
    }


    /**
     * Enter and D-pad center are only logged and then fall through to super.onKeyDown, so normal
     * click handling still runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            // KeyEvent.KEYCODE_ENTER=66
            KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> {
                Log.d("TAG_KEY", "接收到Key事件")

            }
            // Back and Escape are consumed here and routed to onBackPressed.
            KeyEvent.KEYCODE_ESCAPE, KeyEvent.KEYCODE_BACK -> {
                onBackPressed()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    // 更新账户相关视图的UI
    fun updateAccountViews() {
        val manager: AccountManager = AccountManager
        // Both binding flags are refreshed on every call; state2 is assigned only in the logged-in
        // branch.
        mDataBinding.loggedIn2 = manager.hasAccountInfo()
        mDataBinding.switchChecked = manager.isNotVerified()
        if (manager.hasAccountInfo()) {
            // Relies on accountInfo being non-null whenever hasAccountInfo() returned true just
            // above.
            val info: AccountUserInfoApiBean = manager.accountInfo!!
            mDataBinding.state2 = info

            mDataBinding.layoutAccountLogout.visibility = View.GONE
            mDataBinding.layoutAccountInfo.visibility = View.VISIBLE
            mDataBinding.layoutLogout.visibility = View.VISIBLE
            mDataBinding.layoutLogoff.visibility = View.VISIBLE
        } else {
            // 未登录，显示登录入口
            mDataBinding.layoutAccountLogout.visibility = View.VISIBLE
            // 隐藏其他功能入口
            mDataBinding.layoutAccountInfo.visibility = View.GONE
            mDataBinding.layoutLogout.visibility = View.GONE
            mDataBinding.layoutLogoff.visibility = View.GONE


            // The logout and logoff rows, which may have held focus, are now hidden, so focus
            // moves back to the account row.
            mDataBinding.layoutAccount.requestFocus()
        }
    }
}
