/*
 * Reads and writes selectable records through Room, keeping the row type _SelectableRecord behind
 * public methods that take and return SelectableRecord. The abstract underscore methods hold the
 * SQL and Room annotations. Each public wrapper converts with toObject on the way out and
 * _SelectableRecord.fromObject on the way in, and drops null or empty input before touching the
 * database. Reads come in plain, LiveData, Flow and paged forms over the same two queries. Writes
 * use the IGNORE conflict strategy, which lets the insert-or-update methods spot an existing row
 * and fall back to an update.
 */
package com.obdaren.devbricksx.database

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Dao
abstract class SelectableRecordDao {

    /**
     * Yields null when no row has the given id.
     */
    @Query("SELECT * FROM `selectablerecord` where id = :id")
    abstract fun _getOne(id: Int): _SelectableRecord?

    @Query("SELECT * FROM `selectablerecord` where id = :id")
    abstract fun _getOneLive(id: Int): LiveData<_SelectableRecord?>

    /**
     * Room re-emits this Flow whenever the table changes, so observers get fresh results without
     * querying again.
     */
    @Query("SELECT * FROM `selectablerecord` where id = :id")
    abstract fun _getOneFlow(id: Int): Flow<_SelectableRecord?>

    @Query("SELECT * FROM `selectablerecord`")
    abstract fun _getAll(): List<_SelectableRecord>

    @Query("SELECT * FROM `selectablerecord`")
    abstract fun _getAllLive(): LiveData<List<_SelectableRecord>>

    /**
     * Only the two paged readers use this factory, mapping each item to SelectableRecord.
     */
    @Query("SELECT * FROM `selectablerecord`")
    abstract fun _getAllDataSource(): DataSource.Factory<Int, _SelectableRecord>

    @Query("SELECT * FROM `selectablerecord`")
    abstract fun _getAllFlow(): Flow<List<_SelectableRecord>>

    /**
     * IGNORE is what lets _insertOrUpdate tell a new row from an existing one; with REPLACE the id
     * would never be -1 and the update branch would not run.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun _insert(selectableRecord: _SelectableRecord): Long

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun _insert(selectableRecords: List<_SelectableRecord>): List<Long>

    @Update
    abstract fun _update(selectableRecord: _SelectableRecord)

    @Update
    abstract fun _update(selectableRecords: List<_SelectableRecord>)

    @Transaction
    open fun _insertOrUpdate(selectableRecord: _SelectableRecord) {
        // an ignored insert returns -1, so the existing row is updated instead
        val rowId = _insert(selectableRecord)
        if (rowId == -1L) {
            _update(selectableRecord)
        }
    }

    @Transaction
    open fun _insertOrUpdate(selectableRecords: List<_SelectableRecord>) {
        // Room returns ids in input order, so rowIdList[i] belongs to selectableRecords[i]; ids
        // [5, -1, 7] send only the second record to the update step.
        val rowIdList = _insert(selectableRecords)
        val toUpdateList = mutableListOf<_SelectableRecord>()
        rowIdList.forEachIndexed { index, rowId ->
            if (rowId == -1L) {
                toUpdateList.add(selectableRecords[index])
            }
        }

        // Updates run one record at a time, still inside the transaction that holds the batch
        // insert.
        toUpdateList.forEach { record ->
            _update(record)
        }
    }

    @Delete
    abstract fun _delete(selectableRecord: _SelectableRecord)

    @Delete
    abstract fun _delete(selectableRecords: List<_SelectableRecord>)

    /**
     * A missing row passes through as null instead of being converted.
     */
    fun getOne(id: Int): SelectableRecord? {
        return _getOne(id)?.toObject()
    }

    fun getOneLive(id: Int): LiveData<SelectableRecord?> {
        return _getOneLive(id).map {
            it?.toObject()
        }
    }

    fun getOneFlow(id: Int): Flow<SelectableRecord?> {
        return _getOneFlow(id).map {
            it?.toObject()
        }
    }

    fun getAll(): List<SelectableRecord> {
        return _getAll().map { it.toObject() }
    }

    fun getAllLive(): LiveData<List<SelectableRecord>> {
        return _getAllLive().map {
            it.map { record ->
                record.toObject()
            }
        }
    }

    fun getAllFlow(): Flow<List<SelectableRecord>> {
        return _getAllFlow().map {
            it.map { record ->
                record.toObject()
            }
        }
    }

    /**
     * Pages hold 10 items, and the LiveData delivers a new PagedList after the table changes.
     */
    fun getAllLivePaged(): LiveData<PagedList<SelectableRecord>> {
        val dataSourceFactory = _getAllDataSource().map {
            it.toObject()
        }
        return LivePagedListBuilder(dataSourceFactory, 10).build()
    }

    /**
     * Creates one PagingSource from the factory; once it is invalidated, callers must call this
     * method again for a new one.
     */
    fun getAllPagingSource(): PagingSource<Int, SelectableRecord> {
        return _getAllDataSource().map {
            it.toObject()
        }.asPagingSourceFactory().invoke()
    }


    /**
     * A null record skips the database and yields 0, unlike a conflicting insert, which yields -1.
     */
    fun insert(selectableRecord: SelectableRecord?): Long {
        return if (selectableRecord == null) {
            0
        } else _insert(_SelectableRecord.fromObject(selectableRecord))
    }

    fun update(selectableRecord: SelectableRecord?) {
        if (selectableRecord == null) {
            return
        }
        _update(_SelectableRecord.fromObject(selectableRecord))
    }

    fun insertOrUpdate(selectableRecord: SelectableRecord?) {
        if (selectableRecord == null) {
            return
        }
        _insertOrUpdate(_SelectableRecord.fromObject(selectableRecord))
    }

    fun delete(selectableRecord: SelectableRecord?) {
        if (selectableRecord == null) {
            return
        }
        _delete(_SelectableRecord.fromObject(selectableRecord))
    }


    /**
     * Null or empty input yields an empty list without a database call; otherwise the ids follow
     * the input order.
     */
    fun insert(selectableRecords: List<SelectableRecord>?): List<Long> {
        return if (selectableRecords.isNullOrEmpty()) {
            emptyList()
        } else _insert(selectableRecords.map {
            _SelectableRecord.fromObject(it)
        })
    }

    fun update(selectableRecords: List<SelectableRecord>?) {
        if (selectableRecords.isNullOrEmpty()) {
            return
        }
        _update(selectableRecords.map {
            _SelectableRecord.fromObject(it)
        })
    }

    /**
     * The whole batch goes through one transactional call, so a partly existing list inserts the
     * new records and updates the rest.
     */
    fun insertOrUpdate(selectableRecords: List<SelectableRecord>?) {
        if (selectableRecords.isNullOrEmpty()) {
            return
        }
        _insertOrUpdate(selectableRecords.map {
            _SelectableRecord.fromObject(it)
        })
    }
}
