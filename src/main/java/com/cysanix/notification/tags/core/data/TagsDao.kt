/*
 * Room access to locally stored tags. Inserts replace rows whose key conflicts. getTags emits the
 * whole table as a Flow that emits again whenever the table changes. deleteAllAndInsertTags swaps
 * the table contents as one unit.
 */
package com.cysanix.notification.tags.core.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.cysanix.notification.tags.core.data.models.EntityTag
import kotlinx.coroutines.flow.Flow

@Dao
interface TagsDao
{
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(tags: List<EntityTag>)

    @Query("SELECT * FROM tags")
    fun getTags(): Flow<List<EntityTag>>

    @Delete
    suspend fun deleteAll(tags: List<EntityTag>)

    // Removes every stored tag in a single query
    @Query("DELETE FROM tags")
    suspend fun deleteAllTags()

    @Transaction
    suspend fun deleteAllAndInsertTags(tags: List<EntityTag>)
    {
        // Both steps run in one transaction, so tags missing from the new list are dropped and the
        // table never mixes old and new rows. An empty list leaves the table empty.
        deleteAllTags()
        insert(tags)
    }
}
