/*
 * The example's calls into the SDK while the facade (com.torsano.Storyteller), the graph and the list views are not in
 * the build: the same members as example/src/facade/kotlin/com/torsano/example/Sdk.kt, each saying what is missing.
 * build/sdk/pom.xml picks one of the two by the property example.sdk (pending or facade).
 */
package com.torsano.example

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

object Sdk {
    private const val MISSING = "not in the build yet"

    fun initialize(apiKey: String, userId: String, done: (String?) -> Unit) = done("Storyteller.initialize is $MISSING")

    fun lists(activity: AppCompatActivity, log: (String) -> Unit): List<View> =
        listOf(TextView(activity).apply { text = "Stories row, clips row and Compose rows: $MISSING" })

    fun reload(activity: AppCompatActivity) = Unit

    fun open(activity: AppCompatActivity, what: String, arg: String, onError: (String) -> Unit) =
        onError("Storyteller's open calls are $MISSING")
}
