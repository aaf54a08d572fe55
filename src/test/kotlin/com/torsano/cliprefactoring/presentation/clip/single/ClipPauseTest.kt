package com.torsano.cliprefactoring.presentation.clip.single

import android.graphics.Rect
import com.torsano.cliprefactoring.presentation.clip.ClipsPlayerTest
import com.torsano.touch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** A tap on a clip pauses it and shows the play button over it; a second tap plays it and the button goes. */
class ClipPauseTest : ClipsPlayerTest() {
    @Test
    fun playButtonShowsAfterAPause() {
        val root = openPlayer().window.decorView
        val middle = Rect(root.width / 2 - 1, root.height / 2 - 1, root.width / 2 + 1, root.height / 2 + 1)
        assertEquals(null, find(root) { it == "Play" })
        assertTrue(touch(root, middle))
        show(root) { it == "Play" }
        assertTrue(touch(root, middle))
        await { find(root) { it == "Play" }?.let { null } ?: true }
    }
}
