/*
 * Tells Hilt how to build the Room database and how to hand its DAO to constructors such as
 * IraRepository.
 */
package com.example.soloiraplanner.di

import android.content.Context
import androidx.room.Room
import com.example.soloiraplanner.data.database.AppDatabase
import com.example.soloiraplanner.data.database.IraDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "soloira_planner.db").build()

    /**
     * Unscoped, so each injection asks the shared database for its DAO again.
     */
    @Provides
    fun provideIraDao(database: AppDatabase): IraDao = database.iraDao()
}
