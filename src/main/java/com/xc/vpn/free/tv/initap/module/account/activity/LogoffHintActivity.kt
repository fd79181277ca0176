/*
 * First logoff screen: its only action is a button that opens LogoffHint2Activity, and that button
 * takes focus at start so a remote can press it right away.
 */
package com.xc.vpn.free.tv.initap.module.account.activity

import android.content.Intent
import android.widget.Button
import com.xc.vpn.free.tv.initap.R
import ui.BaseActivity

class LogoffHintActivity : BaseActivity() {

    override fun onViewCreated() {
        super.onViewCreated()
        findViewById<Button>(R.id.btn_logoff_next).setOnClickListener {
            startActivity(Intent(this, LogoffHint2Activity::class.java))
        }
        findViewById<Button>(R.id.btn_logoff_next).requestFocus()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_logoff_hint
    }


}
