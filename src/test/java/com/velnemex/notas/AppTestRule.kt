package com.velnemex.notas

import com.google.android.gms.common.ConnectionResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.storage.FirebaseStorage
import android.content.ContentProvider
import android.content.pm.PackageManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import androidx.work.impl.WorkManagerImpl
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowApplication

/**
 * Each Robolectric test gets a new MainApp, which starts Koin again: this stops Koin after the
 * test, empties the in-memory Firebase stand-ins before it, and points the reachability check at
 * a closed port of this machine (a test that wants to be online listens on a port and sets it).
 * Robolectric doesn't create the manifest's content providers as Android does: this creates them.
 * The process lifecycle, WorkManager and the startup initializers are one per JVM here, not one
 * per app process: they are put back to a new process's state after each test.
 */
class AppTestRule : TestWatcher() {
    override fun starting(description: Description) {
        FirebaseAuth.clearInstanceForTest()
        FirebaseFirestore.clearInstanceForTest()
        FirebaseStorage.clearInstanceForTest()
        FirebaseRemoteConfig.clearInstanceForTest()
        // Reset here as well, in case a test changed it and failed before putting SUCCESS back.
        PlayServicesShadow.availability = ConnectionResult.SUCCESS
        // Every test starts offline, so a test calls online(port) only after this rule has run.
        offline()
        val app = RuntimeEnvironment.getApplication()
        // as Android names the app's default process (WorkManager runs work in that process only)
        app.applicationInfo.processName = app.packageName
        ShadowApplication.setProcessName(app.packageName)
        // GET_PROVIDERS fills providers, which is null when the manifest declares none. Passing
        // each entry to create gives the provider its manifest authority.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
    }

    override fun finished(description: Description) {
        // Stopped after each test, because the next test's MainApp starts Koin again and a second
        // start would clash.
        stopKoin()
        val process = ProcessLifecycleOwner.get()
        // These are the values of a process that never had a started or resumed activity. They are
        // private field names, so a library that renames them fails here with
        // NoSuchFieldException.
        mapOf("mStartedCounter" to 0, "mResumedCounter" to 0, "mPauseSent" to true, "mStopSent" to true).forEach { (name, value) ->
            ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(process, value)
        }
        // A fresh registry: the ended test's app-open managers must not hear the next app's resumes.
        ProcessLifecycleOwner::class.java.getDeclaredField("mRegistry").apply { isAccessible = true }.set(process, LifecycleRegistry(process))
        (process.lifecycle as LifecycleRegistry).currentState = Lifecycle.State.CREATED
        // WorkManager and the startup initializers are one per process too: the next app makes its own.
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        // The delegate is cleared too, so one set by a test doesn't outlive it.
        WorkManagerImpl.setDelegate(null)
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    companion object {
        fun online(port: Int) {
            // System properties reach app code that runs in Robolectric's own class loader.
            System.setProperty("notas.reachability.host", "127.0.0.1")
            System.setProperty("notas.reachability.port", port.toString())
        }

        /**
         * Port 1 on the local machine; any later online call with a listening port undoes it.
         */
        fun offline() = online(1)
    }
}
