/*
 * Room database for the User table, built lazily once per process and shared through two
 * synchronized accessors.
 */
package com.stock.blackstock.model

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [User::class], exportSchema = false, version = 2)
abstract class UserDatabase : RoomDatabase() {
    abstract val userDao: UserDao

    companion object{
        private const val DB_NAME = "UserDatabase.db"

        @Volatile
        private var instance:UserDatabase?=null

        @Synchronized
        internal fun getInstance(context : Context):UserDatabase{
            if(instance == null){
                instance = create(context)
            }
            return instance!!
        }

        @Synchronized
        internal fun getInstanceAllowMain(context : Context):UserDatabase{
            if(instance == null){
                instance = createAllowMain(context)
            }
            return instance!!
        }

        private fun create(context:Context):UserDatabase{
            return Room.databaseBuilder(context,UserDatabase::class.java, DB_NAME).build()
        }

        private fun createAllowMain(context: Context):UserDatabase{
            return Room.databaseBuilder(context,UserDatabase::class.java, DB_NAME).allowMainThreadQueries().build()
        }
    }
}
