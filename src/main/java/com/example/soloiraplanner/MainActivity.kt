/*
 * Hosts the whole Compose UI in one activity, with Hilt injection and edge-to-edge drawing.
 */
package com.example.soloiraplanner

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContent so the content draws behind the system bars from the first frame.
        enableEdgeToEdge()
        setContent {
            SoloIraPlannerApp()
        }
    }
}
