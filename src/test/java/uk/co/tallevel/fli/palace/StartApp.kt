/*
 * Starts the app the way the Android launcher would, and reports what ends up on screen. It
 * resolves the launcher intent and builds that activity. It then keeps following any activity that
 * a finishing activity started, and idles the main looper. Finally it walks the visible view tree
 * to print texts, toolbar titles and the bottom bar, and draws the decor view into a PNG file.
 */
package uk.co.tallevel.fli.palace

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.LocalServer
import java.io.File

/**
 * The start command (README, "Start the app"): starts the local server, launches the app as Android does (the
 * launcher intent, resolved through the package manager), prints what the screen shows and writes a screenshot.
 * Runs only when asked: mvn test -Dtest=StartApp -Dstart.app=true [-Dstart.screenshot=path].
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {

    @Test
    fun start() {
        // assumeTrue marks the test as skipped, not failed, when the property is absent.
        assumeTrue("start command: -Dstart.app=true", System.getProperty("start.app") == "true")
        val server = LocalServer.start(LocalServer.DEFAULT_PORT)
        println("Local server on ${server.baseUrl}/")

        val app = RuntimeEnvironment.getApplication()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single() fails unless exactly one activity answers the launcher intent.
        val activityInfo = app.packageManager.queryIntentActivities(launcher, 0).single().activityInfo
        println("Launcher intent resolves to ${activityInfo.name}")
        // setClassName makes the launcher intent explicit for the resolved activity.
        var activity = Robolectric.buildActivity(Class.forName(activityInfo.name) as Class<android.app.Activity>,
            launcher.setClassName(app, activityInfo.name)).setup().get()
        // A first start routes to the onboarding: follow the activity the finished one started, as Android would.
        while (activity.isFinishing) {
            val next = shadowOf(activity).nextStartedActivity ?: break
            println("${activity.javaClass.simpleName} started ${next.component!!.className}")
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<android.app.Activity>, next)
                .setup().get()
        }
        // Ten rounds of a 200 ms sleep followed by idling, about two seconds in all, let
        // background work post results to the main looper before the screen is read.
        repeat(10) { Thread.sleep(200); shadowOf(Looper.getMainLooper()).idle() }

        val root = activity.window.decorView
        println("Screen: ${activity.javaClass.simpleName}")
        describe(root, 1)

        // Widths and heights are raised to at least 1 because Bitmap.createBitmap rejects a zero
        // size.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(System.getProperty("start.screenshot") ?: "target/start-screen.png").absoluteFile
        // Creates the parent directories so that a screenshot path in a new directory can be
        // written.
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot (${bitmap.width}x${bitmap.height}): $file")
    }

    private fun describe(view: View, depth: Int) {
        // Views that are not VISIBLE are skipped together with their whole subtree.
        if (view.visibility != View.VISIBLE) return
        val indent = "  ".repeat(depth)
        when (view) {
            is BottomNavigationView -> {
                val menu = view.menu
                val items = (0 until menu.size()).map { menu.getItem(it) }
                // Prints the menu on one line with the checked item in brackets, for example
                // "[Home] | Matches". The early return keeps the bar's child views from being
                // printed again.
                println(indent + "bottom bar: " + items.joinToString(" | ") { (if (it.isChecked) "[${it.title}]" else "${it.title}") })
                return
            }
            is TextView -> if (view.text.isNotBlank()) println(indent + "text: " + view.text)
        }
        // This check is separate from the when, so a toolbar's title prints even though it has no
        // text branch of its own.
        if (view is androidx.appcompat.widget.Toolbar && !view.title.isNullOrBlank()) println(indent + "toolbar: " + view.title)
        // Children are printed one level deeper, so the indent grows by two spaces per level.
        if (view is ViewGroup) (0 until view.childCount).forEach { describe(view.getChildAt(it), depth + 1) }
    }
}
