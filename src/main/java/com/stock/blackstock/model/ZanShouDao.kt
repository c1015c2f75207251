/*
 * Room data access for the zanshoudata table, mirroring UserDao: list all rows, filter by phone,
 * and bulk write.
 */
package com.stock.blackstock.model

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface ZanShouDao {
    @Query("SELECT * FROM zanshoudata")
    fun getAllUsers():List<ZanShouData>

    /**
     * Returns every row whose phone column equals the argument, as a list.
     */
    @Query("SELECT * FROM zanshoudata WHERE phone=:phone")
    fun getUserByPhone(phone:String):List<ZanShouData>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg users:ZanShouData)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(vararg users: ZanShouData)

    @Delete
    fun delete(vararg users: ZanShouData)
}
