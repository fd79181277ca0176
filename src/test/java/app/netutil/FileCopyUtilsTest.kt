/*
 * Checks the return codes of FileCopyUtils.copyDirectory: 0 after copying a folder's file into a
 * destination that does not exist yet, and -1 when the source path names a plain file.
 */
package app.netutil

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File

class FileCopyUtilsTest {

    @get:Rule
    val dir = TemporaryFolder()

    /** A directory is copied file by file; a source that is a plain file is refused with -1. */
    @Test
    fun copiesDirectoriesAndRefusesAFile() {
        val from = dir.newFolder("from")
        File(from, "a.txt").writeText("alpha")
        // The "to" folder is never created beforehand, so the copy itself must create it.
        val to = dir.root.path + "/to/"
        assertEquals(0, FileCopyUtils.copyDirectory(from.path, to))
        assertEquals("alpha", File(to, "a.txt").readText())
        assertEquals(-1, FileCopyUtils.copyDirectory(File(from, "a.txt").path, to))
    }
}
