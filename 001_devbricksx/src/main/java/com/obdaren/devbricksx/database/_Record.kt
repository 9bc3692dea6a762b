/*
 * Room entity for table record, keyed by id; toObject and fromObject copy the id to and from
 * Record.
 */
package com.obdaren.devbricksx.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "record")
data class _Record(
    @PrimaryKey val id: Int
) {

    fun toObject(): Record {
        return Record(id)
    }

    companion object {
        fun fromObject(record: Record): _Record {
            return _Record(record.id)
        }
    }
}
