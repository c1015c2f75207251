/*
 * Holds one lazily built Room database for ZanShouData rows, shared by both getters through a
 * single volatile field guarded by the companion's lock.
 */
package com.stock.blackstock.model

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [ZanShouData::class], version = 1, exportSchema = false)
abstract class ZanShouDatabase : RoomDatabase() {
    abstract val zanShouDao: ZanShouDao

    companion object {
        @Volatile
        private var instance: ZanShouDatabase? = null

        /**
         * Synchronized so that two threads calling at the same time cannot each build their own
         * database.
         */
        @Synchronized
        internal fun getInstance(context: Context): ZanShouDatabase {
            if (instance == null) {
                instance = create(context)
            }
            return instance!!
        }

        /**
         * Shares the instance field with getInstance, so whichever getter runs first picks the
         * builder. If getInstance ran first, this returns a database that still rejects
         * main-thread queries.
         */
        @Synchronized
        internal fun getInstanceAllowMain(context: Context): ZanShouDatabase {
            if (instance == null) {
                instance = createAllowMain(context)
            }
            return instance!!
        }

        private fun create(context: Context): ZanShouDatabase {
            return Room.databaseBuilder(
                context,
                ZanShouDatabase::class.java,
                DB_NAME
            ).build()
        }

        private fun createAllowMain(context: Context): ZanShouDatabase {
            return Room.databaseBuilder(
                context,
                ZanShouDatabase::class.java,
                DB_NAME
            ).allowMainThreadQueries().build()
        }

        private const val DB_NAME = "ZanShouDatabase.db"
    }
}
