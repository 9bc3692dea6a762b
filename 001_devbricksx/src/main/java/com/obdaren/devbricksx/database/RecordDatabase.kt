/*
 * Room database holding four record tables at schema version 1, with `DateConverter` for its date
 * columns and one DAO per table. The companion lazily builds a single process-wide instance, and
 * every caller then shares it.
 */
package com.obdaren.devbricksx.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration

@Database(
    entities = [
        _Record::class,
        _SelectableRecord::class,
        _StringIdRecord::class,
        _SelectableStringIdRecord::class
    ],
    version = 1
)
@TypeConverters(
    DateConverter::class
)
abstract class RecordDatabase: RoomDatabase() {
    abstract fun recordDao(): RecordDao
    abstract fun selectableRecordDao(): SelectableRecordDao
    abstract fun stringIdRecordDao(): StringIdRecordDao
    abstract fun selectableStringIdRecordDao(): SelectableStringIdRecordDao

    companion object {
        /**
         * Once set, later calls return this instance, so migrations passed after the first build
         * are ignored.
         */
        private var sInstance: RecordDatabase? = null

        /**
         * Synchronized so that two concurrent first calls cannot build two databases.
         */
        @Synchronized
        fun getDatabase(context: Context, migrations: Array<Migration>?): RecordDatabase {
            var instance = sInstance
            if (instance == null) {
                // Uses the application context so that the long-lived singleton does not keep a
                // caller's Activity alive.
                instance = Room.databaseBuilder(context.applicationContext,
                    RecordDatabase::class.java,
                    "RecordDatabase")
                    .apply {
                        // With null migrations, none are registered.
                        migrations?.let {
                            addMigrations(*it)
                        }
                    }.build()

                sInstance = instance
            }

            return instance
        }

        fun getDatabase(context: Context): RecordDatabase {
            return getDatabase(context, null)
        }
    }
}
