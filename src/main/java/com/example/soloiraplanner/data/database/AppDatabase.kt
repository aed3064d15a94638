/*
 * Room database at schema version 2 holding both tables, reached through the single iraDao
 * accessor.
 */
package com.example.soloiraplanner.data.database

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [IraContributionEntity::class, MonthlyIncomeEntity::class], version = 2, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun iraDao(): IraDao
}
