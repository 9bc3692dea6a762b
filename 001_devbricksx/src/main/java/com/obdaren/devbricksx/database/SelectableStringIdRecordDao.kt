/*
 * Gives typed access to the `selectablestringidrecord` table. Room implements the abstract
 * underscore-prefixed methods, which read and write `_SelectableStringIdRecord` rows. The public
 * wrappers convert between rows and `SelectableStringIdRecord` objects with `toObject()` and
 * `fromObject()`. Reads come back as one-off lists, LiveData, Flow or paged sources. Writes
 * quietly skip null or empty input. Insert-or-update first inserts, ignoring conflicts, then
 * updates whatever the insert skipped.
 */
package com.obdaren.devbricksx.database

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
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
abstract class SelectableStringIdRecordDao {

    /**
     * Single-row queries return null when no row has the given id.
     */
    @Query("SELECT * FROM `selectablestringidrecord` where id = :id")
    abstract fun _getOne(id: String): _SelectableStringIdRecord?

    @Query("SELECT * FROM `selectablestringidrecord` where id = :id")
    abstract fun _getOneLive(id: String): LiveData<_SelectableStringIdRecord?>

    @Query("SELECT * FROM `selectablestringidrecord` where id = :id")
    abstract fun _getOneFlow(id: String): Flow<_SelectableStringIdRecord?>

    @Query("SELECT * FROM `selectablestringidrecord`")
    abstract fun _getAll(): List<_SelectableStringIdRecord>

    @Query("SELECT * FROM `selectablestringidrecord`")
    abstract fun _getAllLive(): LiveData<List<_SelectableStringIdRecord>>

    @Query("SELECT * FROM `selectablestringidrecord`")
    abstract fun _getAllDataSource(): DataSource.Factory<Int, _SelectableStringIdRecord>

    @Query("SELECT * FROM `selectablestringidrecord`")
    abstract fun _getAllFlow(): Flow<List<_SelectableStringIdRecord>>

    /**
     * With IGNORE, a conflicting insert does not throw; it returns -1 for that row, and both
     * `_insertOrUpdate` overloads rely on this.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun _insert(selectableStringIdRecord: _SelectableStringIdRecord): Long

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun _insert(selectableStringIdRecords: List<_SelectableStringIdRecord>): List<Long>

    @Update
    abstract fun _update(selectableStringIdRecord: _SelectableStringIdRecord)

    @Update
    abstract fun _update(selectableStringIdRecords: List<_SelectableStringIdRecord>)

    @Delete
    abstract fun _delete(selectableStringIdRecord: _SelectableStringIdRecord)

    @Delete
    abstract fun _delete(selectableStringIdRecords: List<_SelectableStringIdRecord>)

    /*
     * clients calls features
     */
    fun getOne(id: String): SelectableStringIdRecord? {
        // Null from the query stays null instead of being converted.
        return _getOne(id)?.toObject()
    }

    fun getOneLive(id: String): LiveData<SelectableStringIdRecord?> {
        val livedata = _getOneLive(id)

        // The mapped LiveData converts each new query result, so observers always receive domain
        // objects.
        return Transformations.map(livedata) {
            it?.toObject()
        }
    }
    fun getOneFlow(id: String): Flow<SelectableStringIdRecord?> {
        return _getOneFlow(id).map {
            it?.toObject()
        }
    }

    fun getAll(): List<SelectableStringIdRecord> {
        return _getAll().map {
            it.toObject()
        }
    }

    fun getAllLive(): LiveData<List<SelectableStringIdRecord>> {
        val livedata = _getAllLive()

        // Each emitted row list is converted as a whole, keeping the row order the query returned.
        return Transformations.map(livedata) {
            it.map { record ->
                record.toObject()
            }
        }
    }

    fun getAllFlow(): Flow<List<SelectableStringIdRecord>> {
        return _getAllFlow().map {
            it.map { record ->
                record.toObject()
            }
        }
    }

    fun getAllLivePaged(): LiveData<PagedList<SelectableStringIdRecord>> {
        val dataSource = _getAllDataSource()

        // Rows are loaded into the PagedList 10 at a time, and each row is converted as its page
        // loads.
        return LivePagedListBuilder(dataSource.map {
            it.toObject()
        }, 10).build()
    }

    fun getAllPagingSource(): PagingSource<Int, SelectableStringIdRecord> {
        val dataSource = _getAllDataSource()

        // Each call builds a new PagingSource from the factory. A PagingSource is invalidated once
        // the data changes, so a pager needs a fresh one every time.
        return dataSource.map {
            it.toObject()
        }.asPagingSourceFactory().invoke()
    }

    fun insert(selectableStringIdRecord: SelectableStringIdRecord?): Long {
        if (selectableStringIdRecord == null) {
            // Null input writes nothing and returns 0.
            return 0
        }

        return _insert(_SelectableStringIdRecord.fromObject(selectableStringIdRecord))
    }

    fun update(selectableStringIdRecord: SelectableStringIdRecord?) {
        if (selectableStringIdRecord == null) {
            return
        }

        _update(_SelectableStringIdRecord.fromObject(selectableStringIdRecord))
    }

    fun insertOrUpdate(selectableStringIdRecord: SelectableStringIdRecord?) {
        if (selectableStringIdRecord == null) {
            return
        }

        _insertOrUpdate(_SelectableStringIdRecord.fromObject(selectableStringIdRecord))
    }

    fun delete(selectableStringIdRecord: SelectableStringIdRecord?) {
        if (selectableStringIdRecord == null) {
            return
        }

        _delete(_SelectableStringIdRecord.fromObject(selectableStringIdRecord))
    }

    fun insert(selectableStringIdRecords: List<SelectableStringIdRecord>?): List<Long> {
        // Null or empty input skips the database and returns an empty list of ids.
        if (selectableStringIdRecords.isNullOrEmpty()) {
            return listOf()
        }

        return _insert(selectableStringIdRecords.map {
            _SelectableStringIdRecord.fromObject(it)
        })
    }

    fun update(selectableStringIdRecords: List<SelectableStringIdRecord>?) {
        // Null or empty input is ignored, so Room is never called with an empty list.
        if (selectableStringIdRecords.isNullOrEmpty()) {
            return
        }

        return _update(selectableStringIdRecords.map {
            _SelectableStringIdRecord.fromObject(it)
        })
    }

    fun insertOrUpdate(selectableStringIdRecords: List<SelectableStringIdRecord>?) {
        if (selectableStringIdRecords.isNullOrEmpty()) {
            return
        }

        return _insertOrUpdate(selectableStringIdRecords.map {
            _SelectableStringIdRecord.fromObject(it)
        })
    }

    /**
     * The transaction keeps the insert attempt and any follow-up update atomic.
     */
    @Transaction
    open fun _insertOrUpdate(selectableStringIdRecord: _SelectableStringIdRecord) {
        // A -1 id means a row with the same key already exists; the update then overwrites it with
        // this record's values.
        val id = _insert(selectableStringIdRecord)
        if (id == -1L) {
            _update(selectableStringIdRecord)
        }
    }

    @Transaction
    open fun _insertOrUpdate(selectableStringIdRecords: List<_SelectableStringIdRecord>) {
        // Insert results line up by index with the input list.
        val insertResults = _insert(selectableStringIdRecords)
        val toUpdate = mutableListOf<_SelectableStringIdRecord>()

        // For inputs [a, b, c] with results [5, -1, 7], only b is collected for updating.
        insertResults.forEachIndexed { i, id ->
            if (id == -1L) {
                toUpdate.add(selectableStringIdRecords[i])
            }
        }

        // Conflicting records are updated one at a time, inside the same transaction as the batch
        // insert.
        toUpdate.forEach {
            _update(it)
        }
    }
}
