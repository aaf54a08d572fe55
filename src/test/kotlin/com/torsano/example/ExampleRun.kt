/*
 * Runs the example host (example/) under Robolectric against the API stand-in and performs a file of user actions on
 * it (the README's start command):  mvn -B test -Dtest=ExampleRun [-Dactions=FILE]   (FILE: example/actions.txt)
 * Lines (a line starting with "#" is a comment):
 *   open-story ID | open-category ID [STORY] | open-page ID | open-story-external ID | open-collection ID [CLIP] |
 *   open-collection-external ID [EXTERNAL] | open-sheet ID   the host's calls into the SDK
 *   search [QUERY]   opens search, types QUERY and presses the search key   deeplink URL   the host is started with that link
 *   tap TEXT | vote ANSWER   taps the view or Compose node showing TEXT (or with that content description)
 *   type TEXT   types into the text field on screen     back   the back key (not on the example itself)
 *   wait MS   lets MS milliseconds pass
 * After each line it writes a line per screen (the top activity and any dialog) with the texts it shows, and a PNG of
 * it, to target/example/ (run.txt and NN-S-Name.png). A line that fails is reported and the run goes on.
 */
package com.torsano.example

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.torsano.stubs.server.ApiStandIn
import com.torsano.touch
import com.torsano.ui.compose.components.link.ClipLinkModalTest
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.model.FrameworkMethod
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.lang.reflect.Method
import java.time.Duration

@RunWith(ExampleRun.Runner::class)
// Robolectric's WebView loads nothing: ClipLinkModalTest's reports each page load to its client, as the link modal waits for.
@Config(application = ExampleApplication::class, qualifiers = "w411dp-h891dp", shadows = [ClipLinkModalTest.LoadingWebView::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExampleRun {
    /**
     * Robolectric that, like Android, creates the manifest's content providers before Application.onCreate (the SDK's
     * StorytellerContentProvider builds its graph there; androidx.startup's starts ProcessLifecycleOwner). It does so
     * once the SDK's provider is in the build.
     */
    class Runner(test: Class<*>) : RobolectricTestRunner(test) {
        override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
            val sdkProvider = "com.torsano.device.contentprovider.StorytellerContentProvider"
            if (runCatching { Class.forName(sdkProvider, false, javaClass.classLoader) }.isSuccess) {
                val environment = (sandbox as AndroidSandbox).testEnvironment
                environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.java).invoke(environment, true)
            }
            super.beforeTest(sandbox, method, bootstrappedMethod)
        }
    }

    companion object {
        private val root = generateSequence(File("").absoluteFile) { it.parentFile }.first { File(it, "excluded-sources.txt").isFile }
        private val server = ApiStandIn(ExampleApplication.API_KEY)

        @BeforeClass @JvmStatic fun startStandIn() {
            System.setProperty("storyteller.apiUrl", server.start().toString())
        }

        @AfterClass @JvmStatic fun stopStandIn() {
            System.clearProperty("storyteller.apiUrl")
            server.shutdown()
        }
    }

    /** One thing on screen: its text, and its view or Compose node (with the view that hosts it). */
    private class Node(val label: String, val view: View, val semantics: SemanticsNode? = null)

    private val out = File(root, "target/example").apply { deleteRecursively(); mkdirs() }
    private val report = StringBuilder()
    private val stack = mutableListOf<ActivityController<out Activity>>()
    private val top get() = stack.last().get()

    @Test
    fun run() {
        val file = File(System.getProperty("actions")?.ifBlank { null } ?: "example/actions.txt").let { if (it.isAbsolute) it else File(root, it.path) }
        stack += Robolectric.buildActivity(ExampleActivity::class.java).setup()
        settle()
        show(0, "start")
        file.readLines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }.forEachIndexed { i, line ->
            val failure = runCatching { perform(line); settle() }.exceptionOrNull()
            show(i + 1, line + (failure?.let { "   !! failed: $it" } ?: ""))
        }
        File(out, "run.txt").writeText(report.toString())
        println(report)
    }

    private fun perform(line: String) {
        val cmd = line.substringBefore(' ')
        val arg = line.substringAfter(' ', "").trim()
        val home = stack.first().get() as ExampleActivity
        when {
            cmd == "tap" || cmd == "vote" -> tap(arg)
            cmd == "type" -> type(arg)
            cmd == "back" -> ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }?.onBackPressed()
                ?: if (stack.size > 1 || (top as? ComponentActivity)?.onBackPressedDispatcher?.hasEnabledCallbacks() == true)
                    top.onBackPressed() else error("back would close the example")
            cmd == "wait" -> repeat((arg.toLong() / 50).toInt()) { idle(); follow() }
            cmd == "deeplink" -> stack.first().newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(arg)))
            cmd == "search" -> { home.open("search", ""); settle(); if (arg.isNotEmpty()) { type(arg); repeat(3) { settle(); frame() } } }
            cmd.startsWith("open-") -> home.open(cmd.removePrefix("open-"), arg)
            else -> error("unknown action $cmd")
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** Lets the app run (main looper, network, started activities) until nothing has happened for a while. */
    private fun settle() {
        var quiet = 0
        var requests = -1
        for (step in 0 until 200) {
            idle()
            Thread.sleep(25)
            follow()
            val n = server.requestLog.size
            if (n == requests && shadowOf(Looper.getMainLooper()).isIdle) quiet++ else quiet = 0
            requests = n
            if (quiet == 12) return
        }
    }

    /** Starts the activities the app started and drops the finished ones, as the system would. */
    private fun follow() {
        while (true) {
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: break
            val name = intent.component?.className ?: continue
            val previous = stack.last().pause()
            stack += Robolectric.buildActivity(Class.forName(name).asSubclass(Activity::class.java), intent).setup()
            previous.stop()
        }
        while (stack.size > 1 && top.isFinishing) {
            stack.removeAt(stack.size - 1).pause().stop().destroy()
            stack.last().restart().resume()
        }
    }

    private fun screens(): List<Pair<String, View>> = listOf(top.javaClass.simpleName to top.window.decorView) +
        ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.javaClass.simpleName to it.window!!.decorView }

    private fun show(step: Int, line: String) {
        report.appendLine("[$step] $line")
        screens().forEachIndexed { i, (name, view) ->
            val png = File(out, "%02d-%d-%s.png".format(step, i, name))
            val shot = runCatching { shoot(view, png); png.name }.getOrElse { "no screenshot: $it" }
            report.appendLine("  $name: ${nodes(view).map { it.label }.filter { it.isNotBlank() }.distinct().joinToString(" | ")}  [$shot]")
        }
    }

    /** Draws the top screen once, as a frame would: Compose measures and lays out new content (a lazy list's items) on draw. */
    private fun frame() = top.window.decorView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }

    private fun shoot(view: View, png: File) {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** What a screen shows, in order: texts and content descriptions of views and Compose nodes, and text fields. */
    private fun nodes(view: View, found: MutableList<Node> = mutableListOf()): List<Node> {
        if (!view.isShown) return found
        val label = (view as? TextView)?.let { it.text.ifEmpty { it.hint } }?.toString() ?: view.contentDescription?.toString()
        if (!label.isNullOrBlank() || view is EditText) found += Node(label.orEmpty().replace('\n', '/'), view)
        if (view is ViewRootForTest) semantics(view.semanticsOwner.unmergedRootSemanticsNode, view, found)
        if (view is ViewGroup) for (i in 0 until view.childCount) nodes(view.getChildAt(i), found)
        return found
    }

    private fun semantics(node: SemanticsNode, host: View, found: MutableList<Node>) {
        val c = node.config
        val label = c.getOrNull(SemanticsProperties.EditableText)?.text ?: c.getOrNull(SemanticsProperties.Text)?.joinToString(" ")
            ?: c.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")
        if (!label.isNullOrBlank() || SemanticsActions.SetText in c) found += Node(label.orEmpty().replace('\n', '/'), host, node)
        node.children.forEach { semantics(it, host, found) }
    }

    private fun onScreen() = screens().asReversed().flatMap { nodes(it.second) }

    private fun tap(text: String) {
        val all = onScreen()
        val node = all.firstOrNull { it.label.equals(text, true) } ?: all.firstOrNull { it.label.contains(text, true) }
            ?: error("nothing on screen shows \"$text\"")
        val s = node.semantics
        if (s == null) {
            val target = generateSequence(node.view) { it.parent as? View }.firstOrNull { it.isClickable } ?: node.view
            if (!touch(target)) target.performClick()
        } else {
            val target = generateSequence(s) { it.parent }.firstOrNull { SemanticsActions.OnClick in it.config } ?: s
            if (!touch(node.view.rootView, target))
                target.config.getOrNull(SemanticsActions.OnClick)?.action?.invoke()
        }
    }

    /** Types [text] into the first text field on screen and sends its search/done action. */
    private fun type(text: String) {
        val field = onScreen().firstOrNull { it.view is EditText || it.semantics?.config?.contains(SemanticsActions.SetText) == true }
            ?: error("no text field on screen")
        val s = field.semantics
        if (s == null) {
            val edit = field.view as EditText
            edit.requestFocus()
            edit.setText(text)
            edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        } else {
            s.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
            // A field may offer its IME action only once it holds text: read the action after a frame.
            idle()
            val typed = onScreen().firstOrNull { it.semantics?.config?.contains(SemanticsActions.SetText) == true }?.semantics ?: s
            typed.config.getOrNull(SemanticsActions.OnImeAction)?.action?.invoke()
        }
    }
}
