/*
 * Shows a bottom-anchored, full-width, 112dp-tall dialog with a horizontal list of app shortcuts.
 * onCreate inflates the binding, sizes the window, wires the list and its click handling, and then
 * gives the list focus. showApps calls show() before handing data to the adapter, so onCreate has
 * already attached the adapter to the list. A click with action 0 opens the home screen, any other
 * action launches the given package, and in both cases the dialog then closes.
 */
package app.dialogs

import adapter.ShortcutAdapter
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.DialogFastAppLaunchBinding
import app.netutil.DensityUtils
import app.ui.decoration.SpaceItemDecoration
import app.util.AppLauncher
import app.vpn2.AppModel
import com.xc.vpn.free.tv.initap.R

class AppListDialog(context: Context) : Dialog(context, R.style.alert_dialog) {
    /**
     * Assigned only in onCreate, so reading it before the dialog is first shown throws.
     */
    private lateinit var binding: DialogFastAppLaunchBinding
    private val adapter by lazy { ShortcutAdapter() }

    private fun setupList() {
        with(binding.recycleFastApp) {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = this@AppListDialog.adapter
            // The only nonzero spacing passed to the decoration is 20dp, converted to pixels for
            // the current screen density.
            addItemDecoration(SpaceItemDecoration(0, 0, 0, DensityUtils.dpToPx(context, 20).toInt()))
        }
        adapter.clickListener = object : ShortcutAdapter.ShortcutClickListener {
            override fun onClick(itemAction: Int, pkg: String) {
                // For action 0, pkg is ignored and an ACTION_MAIN intent with CATEGORY_HOME is
                // started instead.
                if (itemAction == 0) {
                    val intent = Intent(Intent.ACTION_MAIN, null)
                    intent.addCategory(Intent.CATEGORY_HOME)
                    context.startActivity(intent)
                } else {
                    AppLauncher.launch(context, pkg)
                }
                dismiss()
            }
        }
    }

    fun showApps(data: List<AppModel>) {
        show()
        // The list is copied into a new mutable list, so the caller's list is not handed to the
        // adapter.
        adapter.setData(data.toMutableList())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogFastAppLaunchBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        window?.let {
            it.setWindowAnimations(R.style.dialogFastAppLaunch)
            it.setGravity(Gravity.BOTTOM)
        }
        val attributes = window?.attributes?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = DensityUtils.dpToPx(context, 112).toInt()
        }
        // Assigning the edited attributes back makes the size change take effect; the !! throws if
        // the dialog has no window.
        window!!.attributes = attributes
        setupList()
        binding.recycleFastApp.requestFocus()
    }
}
