/*
 * Room access for tag_relation_table, which links tags to files: saving a link, lookups by tag or
 * by file, and deletes by tag, by tag and file, or of every row.
 */
package com.bravalin.insaitc3.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.bravalin.insaitc3.db.entity.TagRelationEntity

@Dao
interface TagRelationDao {

    /**
     * tag_id and file_id are the key, so only the same tag on the same file is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveTagRelation(entity: TagRelationEntity): Long

    /**
     * A tag can be linked to many files, but this returns a single entity, so only one of those
     * rows comes back, or null when there are none.
     */
    @Query("SELECT * FROM `tag_relation_table` " + "WHERE tag_id = :tagId")
    fun getTagRelation(tagId: String): TagRelationEntity?

    // 根据文件id查找标签关系列表
    @Query("SELECT * FROM `tag_relation_table` " + "WHERE file_id = :fileId")
    fun getTagRelations(fileId: String): MutableList<TagRelationEntity>

    /**
     * Removes the tag from every file; the two-argument form removes it from one file only.
     */
    @Query("DELETE FROM `tag_relation_table` " + "WHERE tag_id = :tagId")
    fun deleteTagRelation(tagId: String): Int

    @Query("DELETE FROM `tag_relation_table` " + "WHERE tag_id = :tagId AND file_id = :fileId")
    fun deleteTagRelation(tagId: String, fileId: String): Int

    @Query("DELETE FROM `tag_relation_table`")
    fun deleteAll(): Int
}
