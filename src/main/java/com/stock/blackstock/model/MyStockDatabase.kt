/*
 * Room database over the MyStockData table, handed out as one shared instance. Both getters fill
 * the same instance field, so whichever runs first decides whether main-thread queries are
 * allowed. Later calls to the other getter return that same object.
 */
package com.stock.blackstock.model

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database( entities = [MyStockData::class], version =1 ,exportSchema = false)
abstract class MyStockDatabase : RoomDatabase() {
    abstract val myStockDao: MyStockDao
    companion object {
        //数据库名
        private const val DB_NAME = "MyStockDatabase.db"
        @Volatile
        private var instance: MyStockDatabase? = null
        //单例模式 返回数据库MyStockDatabase的实例
        @Synchronized
        internal fun getInstance(context: Context): MyStockDatabase {
            if (instance == null) {
                instance = create(context)
            }
            return instance!!
        }
        //不分线程
        @Synchronized
        internal fun getInstanceAllowMain(context: Context): MyStockDatabase {
            if (instance == null) {
                instance = createAllowMain(context)
            }
            return instance!!
        }
        //创建
        private fun create(context: Context): MyStockDatabase {
            return Room.databaseBuilder(
                    context, MyStockDatabase::class.java, DB_NAME
            ).build()
        }
        //创建不分线程
        private fun createAllowMain(context: Context): MyStockDatabase {
            // Without allowMainThreadQueries, Room throws when a query runs on the main thread.
            return Room.databaseBuilder(
                    context, MyStockDatabase::class.java, DB_NAME
            ).allowMainThreadQueries().build()
        }
    }
}
