/*
 * Runs the app under Robolectric with native graphics: first the launcher's ToolsActivity, then
 * TaskerToolsActivity started by an EDIT_SETTING intent. For each screen it prints the text from
 * AppHost.describe and writes a PNG. start() prepares the application through AppHost before
 * building either activity. show() sizes its bitmap from the decor view, so the view must already
 * be laid out.
 */
package net.renritro.joneplusjools

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import java.io.File
import net.renritro.joneplusjools.ui.activities.TaskerToolsActivity
import net.renritro.joneplusjools.ui.activities.ToolsActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app in Robolectric as a phone would: the launcher's ToolsActivity, then the Tasker
 * edit screen as Tasker opens it. Prints each screen's views and draws it to target/screens/.
 * Run: mvn -B test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartExample {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        AppHost.installStore(app)
        AppHost.grantWriteSecureSettings(app)

        val tools = Robolectric.buildActivity(ToolsActivity::class.java).setup().get()
        AppHost.idleUntil { true }
        show("ToolsActivity", tools.window.decorView)

        val edit = Intent("com.twofortyfouram.locale.intent.action.EDIT_SETTING").setClass(app, TaskerToolsActivity::class.java)
        val tasker = Robolectric.buildActivity(TaskerToolsActivity::class.java, edit).setup().get()
        AppHost.idleUntil { true }
        show("TaskerToolsActivity", tasker.window.decorView)
    }

    private fun show(name: String, root: View) {
        println("== $name\n" + AppHost.describe(root))
        // Bitmap.createBitmap throws on a width or height of zero, so this relies on setup()
        // having measured and laid out the window.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // mkdirs creates target/screens/ under the working directory when it is missing; each run
        // overwrites the file named after the screen.
        val file = File("target/screens/$name.png").apply { parentFile.mkdirs() }
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("drawn: ${file.absolutePath}")
    }
}
