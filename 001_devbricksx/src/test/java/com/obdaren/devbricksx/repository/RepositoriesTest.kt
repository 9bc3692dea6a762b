/*
 * Runs the record repositories against a real RecordDatabase under Robolectric, reusing the
 * helpers from RecordDatabaseTest. The first test drives the classes from the database.repository
 * package, imported under Database aliases except StringIdRecordRepository; the second drives
 * same-named classes from this package, whose reads have other names such as getAllRecords,
 * allRecordsFlow and allSelectableRecordsLive. Each test wraps fresh DAOs, writes inside io,
 * checks blocking reads there, then awaits LiveData and paging reads on the main looper. Clearing
 * all tables before each test keeps the two apart.
 */
package com.obdaren.devbricksx.repository

import com.obdaren.devbricksx.database.Record
import com.obdaren.devbricksx.database.RecordDatabase
import com.obdaren.devbricksx.database.SelectableRecord
import com.obdaren.devbricksx.database.SelectableStringIdRecord
import com.obdaren.devbricksx.database.StringIdRecord
import com.obdaren.devbricksx.database.awaitLast
import com.obdaren.devbricksx.database.firstPage
import com.obdaren.devbricksx.database.io
import com.obdaren.devbricksx.database.repository.StringIdRecordRepository
import com.obdaren.devbricksx.database.values
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.obdaren.devbricksx.database.repository.RecordRepository as DatabaseRecordRepository
import com.obdaren.devbricksx.database.repository.SelectableRecordRepository as DatabaseSelectableRecordRepository
import com.obdaren.devbricksx.database.repository.SelectableStringIdRecordRepository as DatabaseSelectableStringIdRecordRepository

@RunWith(RobolectricTestRunner::class)
class RepositoriesTest {

    private val database = RecordDatabase.getDatabase(RuntimeEnvironment.getApplication())

    @Before
    fun clear() = io { database.clearAllTables() }

    @Test
    fun databaseRepositoriesStoreAndReturnRecords() {
        val records = DatabaseRecordRepository(database.recordDao())
        val selectable = DatabaseSelectableRecordRepository(database.selectableRecordDao())
        val stringIds = StringIdRecordRepository(database.stringIdRecordDao())
        val selectableStringIds = DatabaseSelectableStringIdRecordRepository(database.selectableStringIdRecordDao())
        // Observed before the writes, so the wait below sees the list left after record 1 is
        // deleted.
        val allRecords = records.getAllRecordsLive().values()
        io {
            // With Int keys the row ids equal the ids, so 1L and 2L are expected back.
            assertEquals(listOf(1L, 2L), records.insert(listOf(Record(1), Record(2))))
            records.delete(Record(1))
            selectable.insert(SelectableRecord(1))
            selectable.update(SelectableRecord(1, true))
            // Upsert adds a and b; the paging check at the end expects both, in key order.
            stringIds.insertOrUpdate(listOf(StringIdRecord("a"), StringIdRecord("b")))
            selectableStringIds.insert(SelectableStringIdRecord("a"))
            // The upsert replaces a with its selected copy, the single row the list check below
            // expects.
            selectableStringIds.insertOrUpdate(SelectableStringIdRecord("a", true))
            assertEquals(listOf(Record(2)), records.allRecords)
            assertEquals(SelectableRecord(1, true), selectable.getSelectableRecord(1))
            assertEquals(listOf(SelectableStringIdRecord("a", true)), selectableStringIds.allSelectableStringIdRecords)
        }
        // LiveData reads are awaited outside io because their values arrive only when the main
        // looper is idled.
        allRecords.awaitLast(listOf(Record(2)))
        stringIds.getStringIdRecordLive("b").values().awaitLast(StringIdRecord("b"))
        selectable.getAllSelectableRecordsLivePaged().values().awaitLast(listOf(SelectableRecord(1, true)))
        assertEquals(listOf(StringIdRecord("a"), StringIdRecord("b")), firstPage { stringIds.getAllStringIdRecordsPagingSource() })
    }

    @Test
    fun repositoriesStoreAndReturnRecords() {
        val records = RecordRepository(database.recordDao())
        val selectable = SelectableRecordRepository(database.selectableRecordDao())
        val selectableStringIds = SelectableStringIdRecordRepository(database.selectableStringIdRecordDao())
        val allSelectable = selectable.allSelectableRecordsLive.values()
        io {
            assertEquals(1L, records.insert(Record(1)))
            // Upserting 1 again alongside 2 leaves one row each, as getAllRecords below expects.
            records.insertOrUpdate(listOf(Record(1), Record(2)))
            selectable.insert(listOf(SelectableRecord(1), SelectableRecord(2)))
            selectable.update(listOf(SelectableRecord(2, true)))
            selectableStringIds.insert(SelectableStringIdRecord("a"))
            selectableStringIds.update(SelectableStringIdRecord("a", true))
            assertEquals(listOf(Record(1), Record(2)), records.getAllRecords())
            assertEquals(SelectableStringIdRecord("a", true), selectableStringIds.getSelectableStringIdRecord("a"))
            // first takes the flow's current list and stops collecting; runBlocking is needed
            // because first suspends.
            assertEquals(listOf(Record(1), Record(2)), runBlocking { records.allRecordsFlow.first() })
        }
        // Only record 2 was selected by the list update.
        allSelectable.awaitLast(listOf(SelectableRecord(1), SelectableRecord(2, true)))
        records.getRecordLive(2).values().awaitLast(Record(2))
        selectableStringIds.allSelectableStringIdRecordsLivePaged.values().awaitLast(listOf(SelectableStringIdRecord("a", true)))
        assertEquals(listOf(SelectableRecord(1), SelectableRecord(2, true)),
            firstPage { selectable.getAllSelectableRecordsPagingSource() })
    }
}
