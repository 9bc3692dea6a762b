/*
 * Room entity for table selectablerecord, keyed by integer id with a selected column; toObject and
 * fromObject copy both fields to and from SelectableRecord.
 */
package com.obdaren.devbricksx.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "selectablerecord")
data class _SelectableRecord(
    @PrimaryKey val id: Int,
    val selected: Boolean
) {

    fun toObject(): SelectableRecord {
        return SelectableRecord(id, selected)
    }

    companion object {
        fun fromObject(selectableRecord: SelectableRecord): _SelectableRecord {
            return _SelectableRecord(selectableRecord.id, selectableRecord.selected)
        }
    }
}
