package com.torsano.cliprefactoring.presentation.clip.navigation

import com.torsano.StandInTest
import com.torsano.cliprefactoring.presentation.clip.ClipPhoneActivity
import com.torsano.Storyteller
import com.torsano.example.ExampleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J5 player control: the host's dismissPlayer closes an open clips player; its onCompletion runs once the player is gone. */
@Config(qualifiers = "w411dp-h891dp")
class ClipDismissTest : StandInTest() {
    @Test
    fun dismissPlayerClosesTheClipsPlayer() {
        val host = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        idle(1500)
        com.torsano.example.Sdk.open(host, "collection", "clips-main clip-1") {}
        idle(1000)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ClipPhoneActivity::class.java.name, intent.component?.className)
        val player = Robolectric.buildActivity(ClipPhoneActivity::class.java, intent).setup()
        idle(2000)
        var completed = false
        Storyteller.dismissPlayer(onCompletion = { completed = true })
        await { player.get().isFinishing.takeIf { it } }
        assertTrue(!completed)
        player.pause().stop().destroy()
        await { completed.takeIf { it } }
    }
}
