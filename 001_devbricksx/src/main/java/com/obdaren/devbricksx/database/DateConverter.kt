/*
 * Converts nullable Date to and from epoch-millisecond Long for Room; null stays null both ways.
 */
package com.obdaren.devbricksx.database

import androidx.room.TypeConverter
import java.util.Date

class DateConverter {

    @TypeConverter
    fun fromTimestamp(value: Long?): Date? {
        return value?.let { Date(it) }
    }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }
}
