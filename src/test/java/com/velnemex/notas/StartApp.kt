package com.velnemex.notas

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.ServerSocket
import java.time.Duration

/**
 * Starts the app as Android does, under Robolectric: MainApp, then the manifest's launcher
 * activity, then each activity the app itself starts. It prints each activity that comes to the
 * front and writes a screenshot of it to target/screens/. Argument "offline" starts with no
 * network (the reachability check then meets a closed local port).
 * Run: mvn -q test-compile exec:java -Dexec.mainClass=com.velnemex.notas.StartApp [-Dexec.args=offline]
 */
object StartApp {
    @JvmStatic
    fun main(args: Array<String>) {
        // a system property reaches the run, which Robolectric loads in a class loader of its own
        System.setProperty("notas.start.offline", args.contains("offline").toString())
        // Set before the run starts, so the runner reads it when it is created.
        System.setProperty("robolectric.usePreinstrumentedJars", "false")
        // Failures are collected in the returned result rather than thrown.
        val result = JUnitCore.runClasses(AppRun::class.java)
        result.failures.forEach { println(it.trace) }
        // Exit code 0 only when the run passed; exit also ends any threads the app left running.
        System.exit(if (result.wasSuccessful()) 0 else 1)
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRun {
    @get:Rule
    val app = AppTestRule()

    @Test
    fun run() {
        // Port 0 lets the system pick a free port. The socket stays open for the whole run, so in
        // online mode the reachability check finds a listener; it is closed at the end.
        val server = ServerSocket(0)
        if (!java.lang.Boolean.getBoolean("notas.start.offline")) AppTestRule.online(server.localPort)
        val context = RuntimeEnvironment.getApplication()
        var intent: Intent? = context.packageManager.getLaunchIntentForPackage(context.packageName)
        var shown = 0
        var current: Activity? = null
        while (intent != null) {
            // setup drives create, start, post-create, resume and visible, so the activity is in
            // front and drawn.
            val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
            current = controller.get()
            println("front: ${current.javaClass.name}")
            // Cleared so the outer loop ends unless this activity starts another.
            intent = null
            // lets the app run on: real time for background work, simulated time for the main looper
            for (step in 0 until 120) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
                // Starts made from the application and from the activity are both checked; the
                // application's is taken first.
                intent = shadowOf(context).nextStartedActivity ?: shadowOf(current).nextStartedActivity
                if (intent != null) break
            }
            // A screenshot is taken whether or not another activity was started.
            screenshot(current, ++shown)
        }
        println("stays at: ${current?.javaClass?.name}")
        server.close()
    }

    private fun screenshot(activity: Activity, index: Int) {
        val view = activity.window.decorView
        // A view not yet laid out has zero size, and createBitmap rejects a zero width or height.
        if (view.width == 0 || view.height == 0) return
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // Index 3 gives a name starting 03-, so the files sort in the order the screens were
        // shown.
        val file = File("target/screens/%02d-%s.png".format(index, activity.javaClass.simpleName))
        file.parentFile.mkdirs()
        // PNG is lossless, so the quality 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.path}")
    }
}
