package app.request

import org.junit.Assert.assertEquals
import org.junit.Test

class PagingModelTest {

    /** A paging model that only counts its requests and the page each asks for; none answers. */
    private class Pages : PagingModel<List<String>>(true) {
        val asked = ArrayList<Int>()
        override fun loadData() {
            asked += page
        }
    }

    /** Refresh asks for the first real page, and a load or refresh made before it answers is not sent twice. */
    @Test
    fun refreshAsksForTheFirstPageOnce() {
        val model = Pages()
        model.page = 3
        model.refresh()
        model.refresh()
        model.load()
        assertEquals(listOf(1), model.asked)
    }
}
