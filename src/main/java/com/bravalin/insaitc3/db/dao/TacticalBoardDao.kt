/*
 * Room access for tactical_board rows, keyed by image_id and grouped by record_id, with per-board
 * and per-recording reads and deletes.
 */
package com.bravalin.insaitc3.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.bravalin.insaitc3.db.entity.TacticalBoardEntity

@Dao
interface TacticalBoardDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveTacticalBoard(entity: TacticalBoardEntity): Long

    @Query("SELECT * FROM `tactical_board` "
            + "WHERE image_id = :imageId "
            + "ORDER BY image_id ASC")
    /**
     * image_id is the primary key, so at most one row matches and the ORDER BY changes nothing.
     */
    fun getTacticalBoard(imageId: String?): TacticalBoardEntity?

    @Query("SELECT * FROM `tactical_board` "
            + "WHERE record_id = :recordId "
            + "ORDER BY image_id ASC")
    fun getTacticalBoards(recordId: String?): MutableList<TacticalBoardEntity>

    @Query("DELETE FROM `tactical_board` "
            + "WHERE image_id = :imageId")
    fun deleteTacticalBoard(imageId: String?): Int

    @Query("DELETE FROM `tactical_board` "
            + "WHERE record_id = :recordId")
    /**
     * Removes every board of one recording and returns how many rows went.
     */
    fun deleteAllTacticalBoard(recordId: String?): Int

    @Query("DELETE FROM `tactical_board`")
    fun deleteAll(): Int
}
