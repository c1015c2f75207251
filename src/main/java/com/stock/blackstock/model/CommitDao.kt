package com.stock.blackstock.model

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface CommitDao {
    @Query("SELECT * FROM commitdata WHERE discussId=:discussId")
    fun getCommitByDiscussId(discussId: Int): List<CommitData>

    @Insert
    fun insert(vararg commits: CommitData)
}
