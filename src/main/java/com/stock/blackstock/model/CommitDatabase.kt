package com.stock.blackstock.model

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [CommitData::class], version = 1, exportSchema = false)
abstract class CommitDatabase : RoomDatabase() {
    abstract val commitDao: CommitDao

    companion object {
        @Volatile
        private var instance: CommitDatabase? = null

        @Synchronized
        internal fun getInstanceAllowMain(context: Context): CommitDatabase = instance
            ?: Room.databaseBuilder(context, CommitDatabase::class.java, "CommitDatabase.db")
                .allowMainThreadQueries().build().also { instance = it }
    }
}
