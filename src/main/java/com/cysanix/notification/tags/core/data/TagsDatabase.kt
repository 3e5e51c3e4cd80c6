/*
 * Room database holding only the EntityTag table at schema version 5. No schema file is exported.
 */
package com.cysanix.notification.tags.core.data

import androidx.room.Database
import androidx.room.RoomDatabase
import com.cysanix.notification.tags.core.data.models.EntityTag

@Database(entities = [EntityTag::class], version = 5, exportSchema = false)
abstract class TagsDatabase : RoomDatabase()
{
    abstract fun getTagsDao(): TagsDao
}
