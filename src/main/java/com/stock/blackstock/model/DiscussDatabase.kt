package com.stock.blackstock.model

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [DiscussData::class], version = 1, exportSchema = false)
abstract class DiscussDatabase : RoomDatabase() {
    abstract val discussDao: DiscussDao

    companion object {
        @Volatile
        private var instance: DiscussDatabase? = null

        @Synchronized
        internal fun getInstanceAllowMain(context: Context): DiscussDatabase = instance
            ?: Room.databaseBuilder(context, DiscussDatabase::class.java, "DiscussDatabase.db")
                .allowMainThreadQueries().build().also { instance = it }
    }
}
