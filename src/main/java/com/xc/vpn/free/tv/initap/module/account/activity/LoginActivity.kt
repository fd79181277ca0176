/*
 * Hosts three login screens as fragments in one container and switches between them when left or
 * right on the D-pad moves along a navigation bar. onViewCreated sets up the bar first, then adds
 * every fragment hidden in one transaction, then shows the fragment at currentIndex. Bar positions
 * are used directly as indexes into the fragment list, so label order must match the order the
 * fragments are added.
 */
package com.xc.vpn.free.tv.initap.module.account.activity

import android.view.KeyEvent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import app.databinding.LoginActivityBinding
import com.xc.vpn.free.tv.initap.R
import com.xc.vpn.free.tv.initap.base.tv.views.NavigationLinearLayout
import ui.BaseDataBindingActivity
import ui.login.EmailLoginFragment
import ui.login.PhoneLoginFragment
import ui.login.QrLoginFragment

class LoginActivity : BaseDataBindingActivity<LoginActivityBinding>() {

    /**
     * Index of the visible fragment; it starts at 0, so the first added fragment is the one shown
     * after setup.
     */
    private var currentIndex: Int = 0

    private var fragments: ArrayList<Fragment> = ArrayList()

    override fun onViewCreated() {
        super.onViewCreated()
        setupNavigationView()

        initFragments()
    }

    /**
     * Shows fragment i and hides the previous one in one transaction, ignoring negative or
     * out-of-range indexes. For example, going from 0 to 2 shows fragments[2], hides fragments[0]
     * and sets currentIndex to 2.
     */
    private fun showFragment(i: Int) {
        if (i < 0) return
        if (fragments.isNotEmpty() && fragments.size > i) {
            val ft = supportFragmentManager.beginTransaction()
            ft.show(fragments[i])
            // When i equals currentIndex, as on the first call from initFragments, nothing is
            // hidden, so the same fragment is not both shown and hidden.
            if (currentIndex != i) {
                ft.hide(fragments[currentIndex])
            }
            currentIndex = i
            ft.commitAllowingStateLoss()
        }

    }

    private val navigationListener =
        object : NavigationLinearLayout.OnNavigationListener {
            override fun onPositionChanged(position: Int, keyCode: Int) {
                // Only horizontal D-pad keys switch fragments; any other key code passed to the
                // listener is ignored.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                    || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                ) {
                    onNavigationKey(position)
                }
            }
        }

    private fun onNavigationKey(position: Int) {
        showFragment(position)
    }

    private fun setupNavigationView() {
        // Three labels whose positions line up with the fragment order in initFragments.
        binding.navigationLinearLayout.mDataList =
            arrayListOf(
                "\u626b\u7801\u767b\u5f55",
                "\u624b\u673a\u53f7\u767b\u5f55",
                "\u90ae\u7bb1\u767b\u5f55"
            )
        binding.navigationLinearLayout.mNavigationCursorView = binding.navigationCursorView
        binding.navigationLinearLayout.mNavigationListener = navigationListener
    }

    private fun initFragments() {

        fragments.add(QrLoginFragment())

        fragments.add(PhoneLoginFragment())

        fragments.add(EmailLoginFragment())

        val fragmentManager = supportFragmentManager
        val transaction: FragmentTransaction = fragmentManager.beginTransaction()
        for (item in fragments) {
            // Each fragment is added and hidden in the same transaction, so none is visible until
            // showFragment picks one.
            transaction.add(R.id.layout_container, item)
            transaction.hide(item)
        }
        transaction.commitAllowingStateLoss()

        showFragment(currentIndex)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }


}
