package com.stock.blackstock.model

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

@Database(entities = [DiscussData::class], version = 1, exportSchema = false)
abstract class DiscussDatabase : RoomDatabase() {
    abstract val discussDao: DiscussDao

    companion object {
        @Volatile
        private var instance: DiscussDatabase? = null

        @Synchronized
        internal fun getInstanceAllowMain(context: Context): DiscussDatabase = instance
            ?: Room.databaseBuilder(context, DiscussDatabase::class.java, "DiscussDatabase.db")
                .allowMainThreadQueries().addCallback(object : Callback() {
                    // Ids 0-2 belong to the community's three fixed posts; stored posts are numbered after them.
                    override fun onCreate(db: SupportSQLiteDatabase) =
                        db.execSQL("INSERT INTO sqlite_sequence (name, seq) VALUES (?, ?)", arrayOf("DiscussData", 2))
                }).build().also { instance = it }
    }
}
