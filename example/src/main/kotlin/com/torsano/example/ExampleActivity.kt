/*
 * The example host's one screen: a status line, the SDK's stories row, clips row, Compose rows and card, and buttons
 * that open search, a sheet, the home screen and embedded clips. Links it is started with (ACTION_VIEW data) go to the
 * SDK's deep-link handling.
 */
package com.torsano.example

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

class ExampleActivity : AppCompatActivity() {

    private lateinit var initialized: TextView
    private lateinit var status: TextView
    private val lines = ArrayDeque<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(com.google.android.material.R.style.Theme_MaterialComponents_DayNight_NoActionBar)
        super.onCreate(savedInstanceState)
        initialized = TextView(this).apply { text = "initializing" }
        status = TextView(this)
        val column = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = "Storyteller example"; textSize = 20f })
            addView(initialized)
            addView(status)
            addView(LinearLayout(context).apply {
                addView(button("Search") { open("search", "") })
                addView(button("Match info") { open("sheet", "sheet-1") })
                addView(button("Home") { Sdk.home(this@ExampleActivity) })
                addView(button("Clips") { Sdk.embeddedClips(this@ExampleActivity) })
            })
            Sdk.lists(this@ExampleActivity, ::log).forEach(::addView)
        }
        setContentView(ScrollView(this).apply { addView(column) })
        (application as ExampleApplication).whenInitialized {
            initialized.text = it
            if (it == "initialized") Sdk.reload(this)
        }
        if (savedInstanceState == null) handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent?) {
        intent?.dataString?.let { open("deeplink", it) }
    }

    /** Opens SDK content: [what] is story, category, page, story-external, collection, collection-external, sheet, search or deeplink. */
    fun open(what: String, arg: String) = Sdk.open(this, what, arg) { log("$what $arg: $it") }

    /** Shows the last few things the SDK told the host. */
    fun log(line: String) {
        lines.addLast(line)
        while (lines.size > 4) lines.removeFirst()
        status.text = lines.joinToString("\n")
    }

    private fun button(label: String, onClick: () -> Unit): View =
        Button(this).apply { text = label; setOnClickListener { onClick() } }
}
