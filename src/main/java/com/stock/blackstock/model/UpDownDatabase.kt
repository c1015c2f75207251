/*
 * Room database over the UpDownData table, kept as one instance per process. The first getter
 * called fixes the main-thread setting for the shared object. A later call to the other getter
 * returns that object unchanged.
 */
package com.stock.blackstock.model

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database( entities = [UpDownData::class], version =1 ,exportSchema = false)
abstract class UpDownDatabase : RoomDatabase() {
    abstract val upDownDao: UpDownDao
    companion object {
        //数据库名
        private const val DB_NAME = "UpDownDatabase.db"
        @Volatile
        private var instance: UpDownDatabase? = null
        //单例模式 返回数据库UpDownDatabase的实例
        @Synchronized
        internal fun getInstance(context: Context): UpDownDatabase {
            if (instance == null) {
                instance = create(context)
            }
            return instance!!
        }
        //不分线程
        @Synchronized
        internal fun getInstanceAllowMain(context: Context): UpDownDatabase {
            if (instance == null) {
                instance = createAllowMain(context)
            }
            return instance!!
        }
        //创建
        private fun create(context: Context): UpDownDatabase {
            return Room.databaseBuilder(
                    context, UpDownDatabase::class.java, DB_NAME
            ).build()
        }
        //创建不分线程
        private fun createAllowMain(context: Context): UpDownDatabase {
            // allowMainThreadQueries turns off Room's check that throws when a query runs on the
            // main thread.
            return Room.databaseBuilder(
                    context, UpDownDatabase::class.java, DB_NAME
            ).allowMainThreadQueries().build()
        }
    }
}
