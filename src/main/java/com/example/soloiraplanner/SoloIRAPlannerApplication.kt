package com.example.soloiraplanner

import android.app.Application
import androidx.work.Configuration
import dagger.hilt.android.HiltAndroidApp

/**
 * Providing WorkManager's configuration here starts it on demand, without androidx.startup's provider.
 */
@HiltAndroidApp(Application::class)
class SoloIRAPlannerApplication : Hilt_SoloIRAPlannerApplication(), Configuration.Provider {
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()
}
