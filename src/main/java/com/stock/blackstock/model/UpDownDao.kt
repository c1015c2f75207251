/*
 * Room generates this DAO for the UpDownData table. Every method blocks until it finishes, so call
 * it off the main thread unless the database allows main-thread queries.
 */
package com.stock.blackstock.model

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface UpDownDao {
    //获取全部数据
    @Query("SELECT * FROM upDownData")
    fun getAllUpDowns() : List<UpDownData>
    //按id查询
    @Query("SELECT * FROM upDownData WHERE id=:id")
    fun getUpDownByid(id:Int):List<UpDownData>
    //插入数据
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg users: UpDownData)
    //更新
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(vararg users: UpDownData)
    //删除
    @Delete
    fun delete(vararg users: UpDownData)

}
