/*
 * Room data-access object for the `record` table. Abstract underscore methods work on `_Record`
 * rows, and the public wrappers turn results into `Record` with `toObject()` and turn arguments
 * into rows with `_Record.fromObject`. Reads come as plain values, LiveData, Flow or paged sources
 * over the same SELECT. Inserts ignore conflicts, and the insert-or-update paths use the resulting
 * -1 ids to fall back to updates inside one transaction. Null or empty inputs return early without
 * touching the database.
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
abstract class RecordDao {

    @Query("SELECT * FROM `record` where id = :id")
    abstract fun _getOne(id: Int): _Record?

    @Query("SELECT * FROM `record` where id = :id")
    abstract fun _getOneLive(id: Int): LiveData<_Record?>

    @Query("SELECT * FROM `record` where id = :id")
    abstract fun _getOneFlow(id: Int): Flow<_Record?>

    @Query("SELECT * FROM `record`")
    abstract fun _getAll(): List<_Record>

    @Query("SELECT * FROM `record`")
    abstract fun _getAllLive(): LiveData<List<_Record>>

    @Query("SELECT * FROM `record`")
    abstract fun _getAllDataSource(): DataSource.Factory<Int, _Record>

    @Query("SELECT * FROM `record`")
    abstract fun _getAllFlow(): Flow<List<_Record>>

    /**
     * With IGNORE, Room returns -1 as the row id when a conflicting row already exists instead of
     * failing; `_insertOrUpdate` depends on that value.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun _insert(record: _Record): Long

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun _insert(records: List<_Record>): List<Long>

    @Update
    abstract fun _update(record: _Record)

    @Update
    abstract fun _update(records: List<_Record>)

    /**
     * Runs the insert and any fallback update in one transaction, so no other write lands between
     * them.
     */
    @Transaction
    open fun _insertOrUpdate(record: _Record) {
        val rowId = _insert(record)
        if (rowId == -1L) {
            _update(record)
        }
    }

    @Transaction
    open fun _insertOrUpdate(records: List<_Record>) {
        // Ids come back in the same order as the input, so index i of rowIds matches records[i]
        // when picking rows to update.
        val rowIds = _insert(records)

        // Conflicting records are collected first and updated one by one; e.g. rowIds [5, -1, 7]
        // updates only records[1].
        val toUpdate = mutableListOf<_Record>()
        rowIds.forEachIndexed { index, rowId ->
            if (rowId == -1L) {
                toUpdate.add(records[index])
            }
        }

        toUpdate.forEach {
            _update(it)
        }
    }

    @Delete
    abstract fun _delete(record: _Record)

    @Delete
    abstract fun _delete(records: List<_Record>)

    /**
     * Returns null when no row has this id.
     */
    fun getOne(id: Int): Record? {
        return _getOne(id)?.toObject()
    }

    fun getOneLive(id: Int): LiveData<Record?> {
        // The conversion runs again on each emission, whenever the observed row changes.
        return _getOneLive(id).map {
            it?.toObject()
        }
    }

    fun getOneFlow(id: Int): Flow<Record?> {
        return _getOneFlow(id).map {
            it?.toObject()
        }
    }

    fun getAll(): List<Record> {
        return _getAll().map {
            it.toObject()
        }
    }

    fun getAllLive(): LiveData<List<Record>> {
        return _getAllLive().map { records ->
            records.map {
                it.toObject()
            }
        }
    }

    fun getAllFlow(): Flow<List<Record>> {
        return _getAllFlow().map { records ->
            records.map {
                it.toObject()
            }
        }
    }

    /**
     * Builds pages of 10 converted records from the same DataSource factory that backs
     * `getAllPagingSource`.
     */
    fun getAllLivePaged(): LiveData<PagedList<Record>> {
        return LivePagedListBuilder(
            _getAllDataSource().map { it.toObject() },
            10
        ).build()
    }

    /**
     * Adapts the DataSource factory to a Paging 3 source; `invoke()` creates a fresh source on
     * each call.
     */
    fun getAllPagingSource(): PagingSource<Int, Record> {
        return _getAllDataSource().map { it.toObject() }
            .asPagingSourceFactory().invoke()
    }

    fun insert(record: Record?): Long {
        // A null record inserts nothing and returns 0L, which differs from the -1L Room returns on
        // conflict.
        record ?: return 0L

        return _insert(_Record.fromObject(record))
    }

    fun update(record: Record?) {
        record ?: return

        _update(_Record.fromObject(record))
    }

    fun insertOrUpdate(record: Record?) {
        record ?: return

        _insertOrUpdate(_Record.fromObject(record))
    }

    fun delete(record: Record?) {
        record ?: return

        _delete(_Record.fromObject(record))
    }

    fun insert(records: List<Record>?): List<Long> {
        // A null or empty list skips the database call and yields an empty id list.
        if (records.isNullOrEmpty()) {
            return emptyList()
        }

        return _insert(records.map {
            _Record.fromObject(it)
        })
    }

    fun update(records: List<Record>?) {
        if (records.isNullOrEmpty()) {
            return
        }

        _update(records.map {
            _Record.fromObject(it)
        })
    }

    fun insertOrUpdate(records: List<Record>?) {
        if (records.isNullOrEmpty()) {
            return
        }

        _insertOrUpdate(records.map {
            _Record.fromObject(it)
        })
    }

}
