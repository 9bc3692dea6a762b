/*
 * Room entity for table selectablestringidrecord, keyed by string id with a selected column;
 * toObject and fromObject copy both fields to and from SelectableStringIdRecord, so a field added
 * to one side must be added to both.
 */
package com.obdaren.devbricksx.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "selectablestringidrecord")
data class _SelectableStringIdRecord(
    @PrimaryKey val id: String,
    val selected: Boolean
) {

    fun toObject(): SelectableStringIdRecord {
        return SelectableStringIdRecord(id, selected)
    }

    companion object {
        fun fromObject(selectableStringIdRecord: SelectableStringIdRecord): _SelectableStringIdRecord {
            return _SelectableStringIdRecord(selectableStringIdRecord.id, selectableStringIdRecord.selected)
        }
    }
}
