/*
 * Tests pictures on notes from start to finish. A picture is chosen from the gallery or the
 * camera, saved locally with the note, and uploaded by WorkManager, which swaps the local path for
 * a Storage download URL. Other tests cover the slider that shows a picture, deleting a note with
 * its stored picture, the Remote Config limit, and a failed upload. setUp makes the device look
 * online, clears FileProvider's cache and loads the Remote Config defaults before any editor
 * starts. editorController passes the picture count and an optional note as extras, and upload
 * waits for the unique work "one_time_work_image" to end.
 */
package com.velnemex.notas.ui.note.image

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.android.flexbox.FlexboxLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.storage.FirebaseStorage
import com.velnemex.notas.AppTestRule
import com.velnemex.notas.R
import com.velnemex.notas.checklist.ChecklistItem
import com.velnemex.notas.data.mapper.toDocument
import com.velnemex.notas.data.mapper.toNote
import com.velnemex.notas.networking.services.ImageToCloudStorageWorker
import com.velnemex.notas.note.Note
import com.velnemex.notas.note.NoteDocument
import com.velnemex.notas.ui.HomeActivity2
import com.velnemex.notas.ui.note.create.CreateNoteActivity
import com.velnemex.notas.notesCollection
import com.velnemex.notas.storedNotes
import com.velnemex.notas.uid
import com.velnemex.notas.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class NotePicturesTest {
    @get:Rule
    val app = AppTestRule()

    /**
     * The application context is shared by every helper. Pictures, the cache dir and system
     * services all come from it.
     */
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // the device is on a working network, the upload's constraint
        val network = shadowOf(context.getSystemService(ConnectivityManager::class.java))
        // The active network is a connected Wi-Fi network.
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // Its capabilities list Wi-Fi as transport and mark the network as validated.
        network.setNetworkCapabilities(context.getSystemService(ConnectivityManager::class.java).activeNetwork,
            ShadowNetworkCapabilities.newInstance().also {
                shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            })
        // FileProvider keeps its roots (under this test's files dir) in a static cache, one per JVM here
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // what StartActivity does at start: the Remote Config defaults hold the picture limits
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
    }


    /**
     * An 8 by 8 ARGB image is written as PNG into the cache dir, so each picture holds real image
     * bytes. The same name overwrites the file.
     */
    private fun picture(name: String): File = File(context.cacheDir, name).apply {
        outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * State 1 is set even when a note is passed, and the note goes in its own extra.
     */
    private fun editorController(notesWithPictureCount: Int = 0, note: Note? = null): ActivityController<CreateNoteActivity> {
        uid()
        val intent = Intent(context, CreateNoteActivity::class.java)
            .putExtra("state", 1).putExtra("notesWithPictureCount", notesWithPictureCount)
        note?.let { intent.putExtra("note", it) }
        return Robolectric.buildActivity(CreateNoteActivity::class.java, intent).setup()
    }

    private fun editor(notesWithPictureCount: Int = 0, note: Note? = null) = editorController(notesWithPictureCount, note).get()

    // The add-image button's menu: 0 camera, 1 gallery.
    private fun addImage(editor: CreateNoteActivity, item: Int) {
        editor.findViewById<View>(R.id.toolbarAddImage).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // This local function finds the first ListView in the popup's content, depth-first.
        fun list(view: View): ListView? = view as? ListView
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { list(group.getChildAt(it)) } }
        // The click passes no view and uses the position as the id. The !! fails if no popup or
        // list was shown.
        list(shadowOf(context).latestPopupWindow.contentView)!!.performItemClick(null, item, item.toLong())
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun thumbnails(editor: CreateNoteActivity) = editor.findViewById<FlexboxLayout>(R.id.imageContainer)

    /** The app's WorkManager runs the enqueued upload by itself; this waits for its end. */
    private fun upload(): WorkInfo {
        // single requires exactly one work item under the unique name. It is read again after the
        // wait to return the final state.
        val work = { WorkManager.getInstance(context).getWorkInfosForUniqueWork("one_time_work_image").get().single() }
        // isFinished covers the succeeded, failed and cancelled states.
        waitFor { work().state.isFinished }
        return work()
    }

    @Test
    fun galleryPictureShowsInEditorIsSavedWithTheChecklistAndUploadedToStorage() {
        val editor = editor(note = Note(title = "Trip", checkList = mutableListOf(ChecklistItem("tickets"))))
        // a second row typed on screen
        editor.findViewById<View>(R.id.addItem).performClick()
        val list = editor.findViewById<RecyclerView>(R.id.uncheckedRecyclerView)
        waitFor { list.findViewHolderForAdapterPosition(1) != null }
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<EditText>(R.id.itemCheckText).setText("passport")
        addImage(editor, 1)
        val chooser = shadowOf(editor).nextStartedActivityForResult
        // The gallery option starts a chooser that wraps an ACTION_GET_CONTENT intent in
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        val picked = picture("picked.png")
        // The picker's result is a file URI to the picture written just above.
        shadowOf(editor).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, thumbnails(editor).childCount)

        shadowOf(editor).clickMenuItem(R.id.saveNote)
        waitFor { editor.isFinishing }
        // The row typed on screen is saved after the row the note came with.
        assertEquals(listOf(ChecklistItem("tickets"), ChecklistItem("passport")), storedNotes().single().checkList)
        val local = storedNotes().single().pictures!!.single()
        // The saved path names a local copy with the same bytes as the picked file. The path is
        // also the failure message.
        assertTrue(local, File(local).readBytes().contentEquals(picked.readBytes()))

        // After a successful upload, exactly one Storage path exists and its download URL replaces
        // the local path. The local copy is then gone.
        assertEquals(WorkInfo.State.SUCCEEDED, upload().state)
        val stored = FirebaseStorage.getInstance().storedPaths.single()
        val url = FirebaseStorage.getInstance().reference.child(stored).downloadUrl.result.toString()
        assertEquals(listOf(url), storedNotes().single().pictures)
        assertFalse(File(local).exists())
    }

    @Test
    fun cameraPictureOpensInTheSlider() {
        val camera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // A resolver is registered for ACTION_IMAGE_CAPTURE, so the camera option finds an app to
        // start.
        shadowOf(context.packageManager).addResolveInfoForIntent(camera,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera.app"; name = "Capture" } })
        val controller = editorController()
        addImage(controller.get(), 0)
        val capture = shadowOf(controller.get()).nextStartedActivityForResult
        val output = capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // the camera app writes the picture into the file behind the editor's content uri, while
        // the editor is recreated (the screen turns)
        picture("shot.png").copyTo(File(File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Notas"), output.lastPathSegment!!), true)
        val editor = controller.recreate().get()
        // The result carries no data intent, so the recreated editor must rely on the output URI
        // it set before recreation.
        shadowOf(editor).receiveResult(capture.intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()

        // Tapping the thumbnail starts the slider with the picture paths in the pictures extra.
        thumbnails(editor).getChildAt(0).performClick()
        val open = shadowOf(editor).nextStartedActivity
        assertEquals(ImageSliderActivity::class.java.name, open.component!!.className)
        val slider = Robolectric.buildActivity(ImageSliderActivity::class.java, open).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // One picture gives one page. Its url argument is that picture's local path, and the file
        // behind it is not empty.
        val page = slider.supportFragmentManager.fragments.single() as ImageFragment
        val path = open.getStringArrayListExtra("pictures")!!.single()
        assertEquals(path, page.requireArguments().getString("url"))
        assertTrue(File(path).length() > 0)
        assertEquals(1, slider.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager).adapter!!.count)
    }

    @Test
    fun cardShowsThePictureAndDeletingTheNoteDeletesItFromStorage() {
        val home = Robolectric.buildActivity(HomeActivity2::class.java).setup().get()
        waitFor { FirebaseAuth.getInstance().currentUser != null }
        // A picture is put in Storage under the user's images, and a note holding its download URL
        // is stored.
        val ref = FirebaseStorage.getInstance().reference.child("${uid()}/images/trip")
        ref.putFile(Uri.fromFile(picture("trip.png")))
        val url = ref.downloadUrl.result.toString()
        notesCollection().document().set(Note(title = "Trip", pictures = mutableListOf(url)).toDocument())

        fun image() = home.findViewById<ImageView>(R.id.image_note)
        waitFor { image()?.visibility == View.VISIBLE }
        // The long press opens the card's dialog. The test expects row 3 to ask for deletion and
        // the positive button to confirm it.
        home.findViewById<View>(R.id.card_view).performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 3, 3)
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Both the picture in Storage and the note must be gone.
        waitFor { FirebaseStorage.getInstance().storedPaths.isEmpty() && storedNotes().isEmpty() }
    }

    @Test
    fun pictureLimitsFromRemoteConfigStopTheMenu() {
        // default limit: 3 notes with pictures
        editor(notesWithPictureCount = 3).findViewById<View>(R.id.toolbarAddImage).performClick()
        assertEquals(context.getString(R.string.picture_limit_notes), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(context).latestPopupWindow)
    }

    @Test
    fun failedUploadLeavesTheLocalPictureOnTheNote() {
        uid()
        // This path in the cache dir is never written, so the upload has no file to read.
        val missing = File(context.cacheDir, "gone.jpg").path
        val ref = notesCollection().document()
        ref.set(Note(title = "Lost", pictures = mutableListOf(missing)).toDocument())
        // The upload is enqueued directly for the stored note's id, without the editor.
        ImageToCloudStorageWorker.enqueueUpload(context, Note(id = ref.id, pictures = mutableListOf(missing)))

        // The work fails, the note keeps its local path, and nothing reaches Storage.
        assertEquals(WorkInfo.State.FAILED, upload().state)
        assertEquals(listOf(missing), storedNotes().single().pictures)
        assertTrue(FirebaseStorage.getInstance().storedPaths.isEmpty())
    }
}
