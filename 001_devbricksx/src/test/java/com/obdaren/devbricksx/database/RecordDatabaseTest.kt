package com.obdaren.devbricksx.database

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.paging.PagingSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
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
    repeat(1000) {
        shadowOf(Looper.getMainLooper()).idle()
        if (lastOrNull() == expected) return
        Thread.sleep(5)
    }
    fail("expected $expected, saw $this")
}

/** The values a Flow gives: the stored rows, then those after change() runs. */
fun <T> Flow<T>.firstTwo(change: () -> Unit): List<T> = runBlocking(Dispatchers.IO) {
    withTimeout(10_000) { take(2).onEach { change() }.toList() }
}

fun <T : Any> PagingSource<Int, T>.firstPage(): List<T> = io {
    val page = runBlocking { load(PagingSource.LoadParams.Refresh(null, 10, false)) }
    (page as PagingSource.LoadResult.Page).data
}

@RunWith(RobolectricTestRunner::class)
class RecordDatabaseTest {

    private val database = RecordDatabase.getDatabase(RuntimeEnvironment.getApplication())

    @Before
    fun clear() = io { database.clearAllTables() }

    @Test
    fun recordsAreStoredReadUpdatedAndDeleted() {
        val dao = database.recordDao()
        io {
            assertEquals(1L, dao.insert(Record(1)))
            assertEquals(listOf(2L, 3L), dao.insert(listOf(Record(2), Record(3))))
            dao.update(Record(2))
            dao.insertOrUpdate(Record(4))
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
        io { dao.insert(Record(1)) }
        val one = dao.getOneLive(2).values()
        val all = dao.getAllLive().values()
        val paged = dao.getAllLivePaged().values()
        all.awaitLast(listOf(Record(1)))
        io { dao.insert(Record(2)) }
        one.awaitLast(Record(2))
        all.awaitLast(listOf(Record(1), Record(2)))
        paged.awaitLast(listOf(Record(1), Record(2)))
        assertEquals(listOf(listOf(Record(1), Record(2)), listOf(Record(2))),
            dao.getAllFlow().firstTwo { io { dao.delete(Record(1)) } })
        assertEquals(listOf(Record(2), null), dao.getOneFlow(2).firstTwo { io { dao.delete(Record(2)) } })
        // a source is invalidated by any change seen after it is made, so see the insert first
        io { dao.insert(listOf(Record(3), Record(4))); database.invalidationTracker.refreshVersionsSync() }
        assertEquals(listOf(Record(3), Record(4)), dao.getAllPagingSource().firstPage())
    }
}
