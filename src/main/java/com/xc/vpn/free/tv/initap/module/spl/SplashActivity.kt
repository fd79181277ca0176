/*
 * Decides on launch whether to open the main screen directly or to ask for privacy consent first.
 * onViewReady reads the persisted flag "key_agree_privacy". If the flag is set, a coroutine waits
 * 500 ms and then opens MainActivity. Otherwise a dialog shows the privacy text with two clickable
 * rule links, each of which opens WebActivity with its URL. Accepting stores the flag, refreshes
 * config and apps, and opens the main screen; cancelling finishes the activity.
 */
package com.xc.vpn.free.tv.initap.module.spl

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.xc.vpn.free.tv.initap.App
import com.xc.vpn.free.tv.initap.R
import com.xc.vpn.free.tv.initap.module.function.WebActivity
import com.xc.vpn.free.tv.initap.module.main.MainActivity
import app.links.LinkTextHelper
import app.netutil.DensityUtils
import androidx.core.content.ContextCompat
import app.util.ChannelHelper
import config2.AppConfig
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.storage.InterProcessStore
import ui.BaseActivity
import app.ui.dialog.CustomDialog
import app.linkclick.LinkClickListener

class SplashActivity : BaseActivity() {

    /**
     * The accept button's handler reads this field when it is clicked, which is after the
     * assignment, so it can dismiss the dialog; the field stays null when consent was already
     * given.
     */
    private var dialog: CustomDialog? = null

    override fun onViewReady() {
        super.onViewReady()
        val agree = InterProcessStore.getBoolean("key_agree_privacy", false)
        if (agree) {
            startSplashDelay()
        } else {
            showPrivacyDialog()
        }

        // 仅在目标渠道显示启动页 Logo
        val ivDbLogo = findViewById<ImageView>(R.id.iv_db_logo)
        // This runs in both consent branches, and it runs before the delayed coroutine can fire.
        ivDbLogo.visibility = if (ChannelHelper.isDangbei(this)) View.VISIBLE else View.GONE
    }

    /**
     * 设置隐私内容文本及规则链接
     */
    private fun showPrivacyContent(context: Context,  textView: TextView) {

        val content = context.getString(R.string.privacy_content)
        // Each string here must match text inside content to become a link, and ruleClickListener
        // compares the clicked text against the same two strings.
        val links = listOf(
            context.getString(R.string.rule2),
            context.getString(R.string.rule3)
        )

        // 根据需要调整相关参数后调用 show()
        LinkTextHelper.Builder()
            .setContent(content)
            .setTextView(textView)
            .setLinks(links)
            .setColor(ContextCompat.getColor(context, R.color.theme))
            .setShowUnderLine(false)
            .setLinkClickListener(ruleClickListener)
            .render()
    }

    /** 规则点击监听 */
    private val ruleClickListener = object : LinkClickListener{
        override fun onLinkClick(view: View, content: String) {
            // Routing depends only on the clicked text equalling a rule string; text that matches
            // neither string does nothing.
            if(content == getString(R.string.rule2)){
                val url = AppConfig.getServiceUrl()
                val intent = Intent(this@SplashActivity, WebActivity::class.java)
                intent.putExtra("url", url)
                startActivity(intent)
            } else if (content == getString(R.string.rule3)) {
                val url = AppConfig.getPolicyUrl()
                val intent = Intent(this@SplashActivity, WebActivity::class.java)
                intent.putExtra("url", url)
                startActivity(intent)
            }
        }
    }

    private fun showPrivacyDialog() {
        // Because the dialog is not cancelable, back presses cannot dismiss it, which leaves the
        // two buttons as the only way out.
        dialog = CustomDialog.Builder(this)
            .setLayout(R.layout.dailog_privacy)
            .setCancelable(false)
            .setSize(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT)
            .setMarginStart(DensityUtils.dpToPx(this,28).toInt())
            .setMarginEnd(DensityUtils.dpToPx(this,28).toInt())
            .setClickListener(R.id.btn_ok){
                // The flag is written before openMain, so the next launch takes the
                // startSplashDelay path.
                InterProcessStore.putBoolean("key_agree_privacy", true)
                dialog?.dismiss()
                App.getApp().refreshConfigAndApps()
                openMain()
            }
            .setClickListener(R.id.btn_cancel){ finish() }
            .build()
        // The link text is applied after build but before show; if the view is missing, no links
        // are set up.
        dialog?.findViewById<TextView>(R.id.tv_privacy_content)?.let { textView ->
            showPrivacyContent(this, textView)
        }
        // Key focus starts on the accept button.
        dialog?.findViewById<Button>(R.id.btn_ok)?.requestFocus()
        dialog?.show()
    }

    private fun openMain() {
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing here removes the splash screen from the back stack, so pressing back on the
        // main screen does not return to it.
        finish()
    }

    private fun startSplashDelay() {
        // lifecycleScope cancels the delay if the activity is destroyed within the 500 ms, so
        // openMain is not called afterwards.
        lifecycleScope.launch {
            delay(500L)
            openMain()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

}
