package com.velnemex.notas.ui.note.image

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.impl.Processor
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.google.android.flexbox.FlexboxLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.storage.FirebaseStorage
import com.velnemex.notas.AppTestRule
import com.velnemex.notas.R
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
import org.junit.After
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class NotePicturesTest {
    @get:Rule
    val app = AppTestRule()

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var workManager: WorkManagerImpl

    // WorkManager on one thread and an in-memory database, with no scheduler: a test starts the
    // enqueued work itself, as WorkManager does once its network constraint is met.
    @Before
    fun setUp() {
        val config = Configuration.Builder().setExecutor { it.run() }.setTaskExecutor { it.run() }.build()
        val executor = WorkManagerTaskExecutor(config.taskExecutor)
        val db = WorkDatabase.create(context, config.taskExecutor, true)
        workManager = WorkManagerImpl(context, config, executor, db, emptyList(), Processor(context, config, executor, db, emptyList()))
        WorkManagerImpl.setDelegate(workManager)
        // FileProvider keeps its roots (under this test's files dir) in a static cache, one per JVM here
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // what StartActivity does at start: the Remote Config defaults hold the picture limits
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
    }

    @After
    fun tearDown() {
        WorkManagerImpl.setDelegate(null)
        workManager.workDatabase.close()
    }


    private fun picture(name: String): File = File(context.cacheDir, name).apply {
        outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun editor(notesWithPictureCount: Int = 0): CreateNoteActivity {
        uid()
        val intent = Intent(context, CreateNoteActivity::class.java)
            .putExtra("state", 1).putExtra("notesWithPictureCount", notesWithPictureCount)
        return Robolectric.buildActivity(CreateNoteActivity::class.java, intent).setup().get()
    }

    // The add-image button's menu: 0 camera, 1 gallery.
    private fun addImage(editor: CreateNoteActivity, item: Int) {
        editor.findViewById<View>(R.id.toolbarAddImage).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        fun list(view: View): ListView? = view as? ListView
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { list(group.getChildAt(it)) } }
        list(shadowOf(context).latestPopupWindow.contentView)!!.performItemClick(null, item, item.toLong())
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun thumbnails(editor: CreateNoteActivity) = editor.findViewById<FlexboxLayout>(R.id.imageContainer)

    private fun runUpload(): WorkInfo {
        val work = workManager.getWorkInfosForUniqueWork("one_time_work_image").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        workManager.startWork(work.id.toString())
        waitFor { workManager.getWorkInfoById(work.id).get().state.isFinished }
        return workManager.getWorkInfoById(work.id).get()
    }

    @Test
    fun galleryPictureShowsInEditorIsSavedAndUploadedToStorage() {
        val editor = editor()
        addImage(editor, 1)
        val chooser = shadowOf(editor).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        val picked = picture("picked.png")
        shadowOf(editor).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, thumbnails(editor).childCount)

        shadowOf(editor).clickMenuItem(R.id.saveNote)
        waitFor { editor.isFinishing }
        val local = storedNotes().single().pictures!!.single()
        assertTrue(local, File(local).readBytes().contentEquals(picked.readBytes()))

        assertEquals(WorkInfo.State.SUCCEEDED, runUpload().state)
        val stored = FirebaseStorage.getInstance().storedPaths.single()
        val url = FirebaseStorage.getInstance().reference.child(stored).downloadUrl.result.toString()
        assertEquals(listOf(url), storedNotes().single().pictures)
        assertFalse(File(local).exists())
    }

    @Test
    fun cameraPictureOpensInTheSlider() {
        val camera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        shadowOf(context.packageManager).addResolveInfoForIntent(camera,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera.app"; name = "Capture" } })
        val editor = editor()
        addImage(editor, 0)
        val capture = shadowOf(editor).nextStartedActivityForResult
        val output = capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // the camera app writes the picture into the file behind the editor's content uri
        picture("shot.png").copyTo(File(File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Notas"), output.lastPathSegment!!), true)
        shadowOf(editor).receiveResult(capture.intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()

        thumbnails(editor).getChildAt(0).performClick()
        val open = shadowOf(editor).nextStartedActivity
        assertEquals(ImageSliderActivity::class.java.name, open.component!!.className)
        val slider = Robolectric.buildActivity(ImageSliderActivity::class.java, open).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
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
        val ref = FirebaseStorage.getInstance().reference.child("${uid()}/images/trip")
        ref.putFile(Uri.fromFile(picture("trip.png")))
        val url = ref.downloadUrl.result.toString()
        notesCollection().document().set(Note(title = "Trip", pictures = mutableListOf(url)).toDocument())

        fun image() = home.findViewById<ImageView>(R.id.image_note)
        waitFor { image()?.visibility == View.VISIBLE }
        home.findViewById<View>(R.id.card_view).performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 3, 3)
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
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
        val missing = File(context.cacheDir, "gone.jpg").path
        val ref = notesCollection().document()
        ref.set(Note(title = "Lost", pictures = mutableListOf(missing)).toDocument())
        ImageToCloudStorageWorker.enqueueUpload(context, Note(id = ref.id, pictures = mutableListOf(missing)))

        assertEquals(WorkInfo.State.FAILED, runUpload().state)
        assertEquals(listOf(missing), storedNotes().single().pictures)
        assertTrue(FirebaseStorage.getInstance().storedPaths.isEmpty())
    }
}
