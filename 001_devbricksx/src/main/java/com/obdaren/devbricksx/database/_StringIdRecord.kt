/*
 * Room entity for table stringidrecord, keyed by a string id; toObject and fromObject copy that id
 * to and from StringIdRecord.
 */
package com.obdaren.devbricksx.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "stringidrecord")
data class _StringIdRecord(
    @PrimaryKey val id: String
) {

    fun toObject(): StringIdRecord {
        return StringIdRecord(id)
    }

    companion object {
        fun fromObject(stringIdRecord: StringIdRecord): _StringIdRecord {
            return _StringIdRecord(stringIdRecord.id)
        }
    }
}
