/*
 * Room access for the tag table: upserts, single and bulk lookups by tag_id, and tags linked to a
 * file.
 */
package com.bravalin.insaitc3.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.bravalin.insaitc3.db.entity.TagEntity

@Dao
interface TagDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveTag(tag: TagEntity): Long

    @Query("SELECT * FROM `tag` " +
            "WHERE tag_id = :tagId " +
            "ORDER BY tag_id ASC")
    fun getTag(tagId: String): TagEntity?

    @Query("SELECT * FROM `tag` " +
            "ORDER BY tag_id ASC")
    fun fetchAllTags(): List<TagEntity>

    @Query("SELECT * FROM `tag` " +
            "WHERE tag_id IN (:tagIds)")
    /**
     * An empty tagIds list matches no tags.
     */
    fun fetchTags(tagIds: List<String?>): List<TagEntity>

    @Query("SELECT * FROM `tag` t " +
            "JOIN `tag_relation_table` tr ON t.tag_id = tr.tag_id " +
            "WHERE tr.file_id = :fileId")
    /**
     * The inner join through tag_relation_table returns only tags linked to fileId.
     */
    fun fetchTagsByFileId(fileId: String): List<TagEntity>

    /**
     * This query touches only the tag table; relation rows for the tag are removed separately
     * through TagRelationDao.
     */
    @Query("DELETE FROM `tag` " + "WHERE tag_id = :tagId")
    fun deleteTag(tagId: String)

}
