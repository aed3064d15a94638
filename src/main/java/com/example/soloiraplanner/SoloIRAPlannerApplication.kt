package com.example.soloiraplanner

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class SoloIRAPlannerApplication : Application()
