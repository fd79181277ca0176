/*
 * Closes the soft keyboard of a view's window through InputMethodManager.
 */
package utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Soft keyboard helpers for the login forms (a D-pad user moving to the submit button should see
 * the form, not the keyboard).
 */
object KeyboardUtils {

    @JvmStatic
    fun hideKeyboard(view: View) {
        // The as? cast and the ?. call make a missing service a silent no-op.
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
