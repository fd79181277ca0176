/*
 * Locale-aware comparator over AppModel names.
 */
package sorting

import app.vpn2.AppModel
import java.text.Collator
import java.util.Locale

/**
 * Orders apps by their label the way the user's language sorts text.
 */
class AppNameComparator : Comparator<AppModel> {
    /**
     * The locale is fixed at construction; a later locale change needs a new comparator.
     */
    private val collator = Collator.getInstance(Locale.getDefault())

    override fun compare(a: AppModel, b: AppModel): Int = collator.compare(a.name, b.name)
}
