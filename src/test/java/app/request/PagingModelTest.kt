/*
 * Checks that refresh on a model built with true calls loadData once with page 1, even after page
 * was moved to 3.
 */
package app.request

import org.junit.Assert.assertEquals
import org.junit.Test

class PagingModelTest {

    /** A paging model that only records the page each request asks for; none answers. */
    private class Pages : PagingModel<List<String>>(true) {
        val asked = ArrayList<Int>()
        override fun loadData() {
            asked += page
        }
    }

    /** Refresh of a model built without an initial page asks for the first real page. */
    @Test
    fun refreshAsksForTheFirstPage() {
        val model = Pages()
        model.page = 3
        model.refresh()
        assertEquals(listOf(1), model.asked)
    }
}
