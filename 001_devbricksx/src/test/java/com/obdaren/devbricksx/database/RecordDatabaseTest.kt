/*
 * Exercises the four record DAOs of RecordDatabase under Robolectric through blocking calls,
 * LiveData, paged LiveData, Flow and PagingSource reads. The top-level helpers, also used by
 * RepositoriesTest, move DAO calls off the main thread (io), record LiveData values (values), idle
 * the main looper until a wanted value arrives (awaitLast), capture a Flow before and after one
 * write (firstTwo) and retry paging loads (firstPage). clear runs before each test, so every test
 * starts from empty tables and its expected lists hold only its own rows.
 */
package com.obdaren.devbricksx.database

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.paging.PagingSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.flow.withIndex
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Room refuses queries on the main thread, which runs the tests: DAO calls go through io. */
fun <R> io(block: () -> R): R = runBlocking(Dispatchers.IO) { block() }

/** Every value the LiveData gives, observed on the main thread. */
fun <T> LiveData<T>.values(): List<T> = mutableListOf<T>().also { list -> observeForever { list.add(it) } }

/** Idles the main looper until the last value seen equals the expected one. */
fun List<*>.awaitLast(expected: Any?) {
    // Up to 1000 rounds of idle plus a 5 ms sleep, about 5 s of waiting before failing; only the
    // last value is compared, so earlier values on the way are allowed.
    repeat(1000) {
        // Idling runs pending main-thread work, which is where observeForever callbacks add new
        // values to the list.
        shadowOf(Looper.getMainLooper()).idle()
        if (lastOrNull() == expected) return
        Thread.sleep(5)
    }
    fail("expected $expected, saw $this")
}

/** The values a Flow gives: the stored rows, then those after change() runs once. */
fun <T> Flow<T>.firstTwo(change: () -> Unit): List<T> = runBlocking(Dispatchers.IO) {
    // withIndex lets change run once, after the first value arrives and before the second is
    // awaited, so the second reflects it; take(2) ends collection and the 10 s timeout turns a
    // missing emission into an error instead of a hang.
    withTimeout(10_000) { withIndex().take(2).onEach { if (it.index == 0) change() }.map { it.value }.toList() }
}

/**
 * The first page of a source that stayed valid while it loaded: Room tells of earlier writes
 * asynchronously and may invalidate a new source, which must then be made again.
 */
fun <T : Any> firstPage(source: () -> PagingSource<Int, T>): List<T> = io {
    // Up to 100 tries, each with a fresh source, since an invalidated PagingSource cannot be
    // reused.
    repeat(100) {
        val pagingSource = source()
        // A null key asks for the first page of 10 items without placeholders; load suspends,
        // hence runBlocking.
        val page = runBlocking { pagingSource.load(PagingSource.LoadParams.Refresh(null, 10, false)) }
        // A page counts only if its source is still valid after loading; return@io leaves the
        // retry loop with its rows.
        if (page is PagingSource.LoadResult.Page && !pagingSource.invalid) return@io page.data
        Thread.sleep(5)
    }
    throw AssertionError("every source was invalidated")
}

@RunWith(RobolectricTestRunner::class)
class RecordDatabaseTest {

    /**
     * clear empties this database's tables before every test, so rows never carry over between
     * tests.
     */
    private val database = RecordDatabase.getDatabase(RuntimeEnvironment.getApplication())

    @Before
    fun clear() = io { database.clearAllTables() }

    @Test
    fun recordsAreStoredReadUpdatedAndDeleted() {
        val dao = database.recordDao()
        io {
            // For an Int primary key the returned row id equals the id: 1L here, then 2L and 3L
            // for the list.
            assertEquals(1L, dao.insert(Record(1)))
            assertEquals(listOf(2L, 3L), dao.insert(listOf(Record(2), Record(3))))
            dao.update(Record(2))
            dao.insertOrUpdate(Record(4))
            // Record(4) already exists, so this upsert keeps one row 4 and adds 5 rather than
            // failing.
            dao.insertOrUpdate(listOf(Record(4), Record(5)))
            dao.delete(Record(1))
            assertEquals(Record(2), dao.getOne(2))
            assertNull(dao.getOne(1))
            assertEquals(listOf(Record(2), Record(3), Record(4), Record(5)), dao.getAll())
        }
    }

    @Test
    fun recordsAreWatchedAndPaged() {
        val dao = database.recordDao()
        // Row 1 exists before any observer attaches, so the first list already holds it.
        io { dao.insert(Record(1)) }
        // Observed before row 2 exists; awaitLast waits past earlier values until Record(2)
        // arrives.
        val one = dao.getOneLive(2).values()
        val all = dao.getAllLive().values()
        val paged = dao.getAllLivePaged().values()
        // Waiting for the starting state first makes the later checks show the insert of row 2.
        all.awaitLast(listOf(Record(1)))
        io { dao.insert(Record(2)) }
        one.awaitLast(Record(2))
        all.awaitLast(listOf(Record(1), Record(2)))
        paged.awaitLast(listOf(Record(1), Record(2)))
        assertEquals(listOf(listOf(Record(1), Record(2)), listOf(Record(2))),
            dao.getAllFlow().firstTwo { io { dao.delete(Record(1)) } })
        assertEquals(listOf(Record(2), null), dao.getOneFlow(2).firstTwo { io { dao.delete(Record(2)) } })
        io { dao.insert(listOf(Record(3), Record(4))) }
        // Rows 1 and 2 were deleted by the flow checks, so the page holds just 3 and 4.
        assertEquals(listOf(Record(3), Record(4)), firstPage { dao.getAllPagingSource() })
    }

    @Test
    fun selectableRecordsAreKeptWatchedAndPaged() {
        val dao = database.selectableRecordDao()
        // Observed before the writes, so the later awaitLast sees the state they leave.
        val all = dao.getAllLive().values()
        io {
            assertEquals(1L, dao.insert(SelectableRecord(1)))
            assertEquals(listOf(2L, 3L), dao.insert(listOf(SelectableRecord(2), SelectableRecord(3))))
            // Walk: 1, 2, 3 go in unselected; update and two upserts select all three and add 4,
            // which is then deleted.
            dao.update(SelectableRecord(1, true))
            dao.insertOrUpdate(SelectableRecord(2, true))
            dao.insertOrUpdate(listOf(SelectableRecord(3, true), SelectableRecord(4)))
            dao.delete(SelectableRecord(4))
            assertEquals(SelectableRecord(1, true), dao.getOne(1))
        }
        val stored = listOf(SelectableRecord(1, true), SelectableRecord(2, true), SelectableRecord(3, true))
        all.awaitLast(stored)
        dao.getOneLive(2).values().awaitLast(SelectableRecord(2, true))
        dao.getAllLivePaged().values().awaitLast(stored)
        assertEquals(stored, firstPage { dao.getAllPagingSource() })
        // The list update stores row 3 unselected again, so the flow goes from selected to
        // unselected.
        assertEquals(listOf(SelectableRecord(3, true), SelectableRecord(3)),
            dao.getOneFlow(3).firstTwo { io { dao.update(listOf(SelectableRecord(3))) } })
        // The first value still shows row 3 unselected from the step above; deleting it leaves
        // rows 1 and 2.
        assertEquals(listOf(stored.take(2) + SelectableRecord(3), stored.take(2)),
            dao.getAllFlow().firstTwo { io { dao.delete(SelectableRecord(3)) } })
        assertEquals(stored.take(2), io { dao.getAll() })
    }

    @Test
    fun stringIdRecordsAreKeptWatchedAndPaged() {
        val dao = database.stringIdRecordDao()
        val all = dao.getAllLive().values()
        io {
            dao.insert(StringIdRecord("a"))
            // With a string key the returned row ids are not the keys, so only their count is
            // checked.
            assertEquals(2, dao.insert(listOf(StringIdRecord("b"), StringIdRecord("c"))).size)
            dao.update(StringIdRecord("a"))
            dao.insertOrUpdate(StringIdRecord("d"))
            // Re-upserting d keeps one d row and adds e; once c is deleted the table holds a, b, d
            // and e.
            dao.insertOrUpdate(listOf(StringIdRecord("d"), StringIdRecord("e")))
            dao.delete(StringIdRecord("c"))
            assertEquals(StringIdRecord("b"), dao.getOne("b"))
        }
        val stored = listOf("a", "b", "d", "e").map { StringIdRecord(it) }
        all.awaitLast(stored)
        dao.getOneLive("e").values().awaitLast(StringIdRecord("e"))
        dao.getAllLivePaged().values().awaitLast(stored)
        assertEquals(stored, firstPage { dao.getAllPagingSource() })
        assertEquals(listOf(StringIdRecord("a"), null), dao.getOneFlow("a").firstTwo { io { dao.delete(StringIdRecord("a")) } })
        assertEquals(listOf(stored.drop(1), stored.drop(2)), dao.getAllFlow().firstTwo { io { dao.delete(StringIdRecord("b")) } })
        assertEquals(stored.drop(2), io { dao.getAll() })
    }

    @Test
    fun selectableStringIdRecordsAreKeptWatchedAndPaged() {
        val dao = database.selectableStringIdRecordDao()
        val all = dao.getAllLive().values()
        io {
            dao.insert(SelectableStringIdRecord("a"))
            dao.insert(listOf(SelectableStringIdRecord("b"), SelectableStringIdRecord("c")))
            dao.update(SelectableStringIdRecord("a", true))
            dao.insertOrUpdate(SelectableStringIdRecord("b", true))
            // Upserts select b and c and add d, deleted next; with a selected by update, a, b and
            // c remain, all selected.
            dao.insertOrUpdate(listOf(SelectableStringIdRecord("c", true), SelectableStringIdRecord("d")))
            dao.delete(SelectableStringIdRecord("d"))
            assertEquals(SelectableStringIdRecord("a", true), dao.getOne("a"))
        }
        val stored = listOf("a", "b", "c").map { SelectableStringIdRecord(it, true) }
        all.awaitLast(stored)
        dao.getOneLive("c").values().awaitLast(SelectableStringIdRecord("c", true))
        dao.getAllLivePaged().values().awaitLast(stored)
        assertEquals(stored, firstPage { dao.getAllPagingSource() })
        // The list form of update clears c's selected flag, so the flow gives c selected, then
        // unselected.
        assertEquals(listOf(SelectableStringIdRecord("c", true), SelectableStringIdRecord("c")),
            dao.getOneFlow("c").firstTwo { io { dao.update(listOf(SelectableStringIdRecord("c"))) } })
        assertEquals(listOf(stored.take(2) + SelectableStringIdRecord("c"), stored.take(2)),
            dao.getAllFlow().firstTwo { io { dao.delete(SelectableStringIdRecord("c")) } })
        assertEquals(stored.take(2), io { dao.getAll() })
    }

    @Test
    fun storedIdsAreLeftUnchangedByInsertAndUpdatedByUpsert() {
        val records = database.selectableRecordDao()
        val stringIdRecords = database.selectableStringIdRecordDao()
        io {
            records.insert(listOf(SelectableRecord(1), SelectableRecord(2)))
            // Inserting an existing id returns -1 and leaves the stored row unselected.
            assertEquals(-1L, records.insert(SelectableRecord(1, true)))
            // Each listed record is decided alone: 2 clashes and gives -1, while 3 is new and
            // gives its row id.
            assertEquals(listOf(-1L, 3L), records.insert(listOf(SelectableRecord(2, true), SelectableRecord(3))))
            assertEquals(listOf(SelectableRecord(1), SelectableRecord(2), SelectableRecord(3)), records.getAll())
            // Unlike insert, upsert overwrites 2 with the selected copy and adds 4 and 5.
            records.insertOrUpdate(listOf(SelectableRecord(4, true), SelectableRecord(2, true), SelectableRecord(5)))
            assertEquals(listOf(SelectableRecord(1), SelectableRecord(2, true), SelectableRecord(3),
                SelectableRecord(4, true), SelectableRecord(5)), records.getAll())

            stringIdRecords.insert(listOf(SelectableStringIdRecord("a"), SelectableStringIdRecord("b")))
            assertEquals(-1L, stringIdRecords.insert(SelectableStringIdRecord("a", true)))
            assertEquals(-1L, stringIdRecords.insert(listOf(SelectableStringIdRecord("b", true)))[0])
            stringIdRecords.insertOrUpdate(listOf(SelectableStringIdRecord("c", true), SelectableStringIdRecord("b", true)))
            assertEquals(listOf(SelectableStringIdRecord("a"), SelectableStringIdRecord("b", true),
                SelectableStringIdRecord("c", true)), stringIdRecords.getAll())
        }
    }

    @Test
    fun nullAndEmptyArgumentsDoNothing() = io {
        // The whole body is DAO calls and asserts, so it runs in one io block.
        val records = database.recordDao()
        records.insert(Record(1))
        // A null single record inserts nothing and returns 0; a null or empty list returns no ids.
        assertEquals(0L, records.insert(null as Record?))
        assertEquals(emptyList<Long>(), records.insert(null as List<Record>?))
        assertEquals(emptyList<Long>(), records.insert(emptyList<Record>()))
        // Null or empty update, upsert and delete change nothing, so the one stored row survives.
        records.update(null as Record?)
        records.insertOrUpdate(emptyList<Record>())
        records.delete(null)
        assertEquals(listOf(Record(1)), records.getAll())

        val selectable = database.selectableStringIdRecordDao()
        selectable.insert(SelectableStringIdRecord("a"))
        assertEquals(0L, selectable.insert(null as SelectableStringIdRecord?))
        assertEquals(emptyList<Long>(), selectable.insert(emptyList<SelectableStringIdRecord>()))
        selectable.update(null as List<SelectableStringIdRecord>?)
        selectable.insertOrUpdate(null as SelectableStringIdRecord?)
        selectable.delete(null)
        assertEquals(listOf(SelectableStringIdRecord("a")), selectable.getAll())
    }
}
