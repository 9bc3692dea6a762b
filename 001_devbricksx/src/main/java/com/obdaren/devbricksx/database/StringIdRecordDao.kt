/*
 * Room DAO for the stringidrecord table that keeps the stored entity type _StringIdRecord behind
 * public methods taking and returning StringIdRecord. The underscore-prefixed abstract methods are
 * Room-generated queries and writes on the entity. The public wrappers convert with fromObject
 * going in and toObject coming out, including inside LiveData, Flow and paging sources. A null or
 * empty argument returns before any database call. Insert-or-update is an ignore-on-conflict
 * insert followed by updates of the rows that insert skipped, run in one transaction.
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
abstract class StringIdRecordDao {

    @Query("SELECT * FROM `stringidrecord` where id = :id")
    abstract fun _getOne(id: String): _StringIdRecord?

    @Query("SELECT * FROM `stringidrecord` where id = :id")
    abstract fun _getOneLive(id: String): LiveData<_StringIdRecord?>

    @Query("SELECT * FROM `stringidrecord` where id = :id")
    abstract fun _getOneFlow(id: String): Flow<_StringIdRecord?>

    @Query("SELECT * FROM `stringidrecord`")
    abstract fun _getAll(): List<_StringIdRecord>

    @Query("SELECT * FROM `stringidrecord`")
    abstract fun _getAllLive(): LiveData<List<_StringIdRecord>>

    @Query("SELECT * FROM `stringidrecord`")
    abstract fun _getAllDataSource(): DataSource.Factory<Int, _StringIdRecord>

    @Query("SELECT * FROM `stringidrecord`")
    abstract fun _getAllFlow(): Flow<List<_StringIdRecord>>

    /**
     * With IGNORE, a row whose key conflicts is skipped and -1 is returned instead of an exception
     * being thrown; both _insertOrUpdate methods depend on that -1.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun _insert(stringIdRecord: _StringIdRecord): Long

    /**
     * Returns one row id per input, in input order, with -1 for each skipped row, so result
     * indices match stringIdRecords indices.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun _insert(stringIdRecords: List<_StringIdRecord>): List<Long>

    @Update
    abstract fun _update(stringIdRecord: _StringIdRecord)

    @Update
    abstract fun _update(stringIdRecords: List<_StringIdRecord>)

    /**
     * Running inside a Room transaction means the insert and any follow-up update commit together
     * or not at all.
     */
    @Transaction
    open fun _insertOrUpdate(stringIdRecord: _StringIdRecord) {
        // An ignored insert returns -1, meaning the row already exists
        val id = _insert(stringIdRecord)
        if (id == -1L) {
            _update(stringIdRecord)
        }
    }

    @Transaction
    open fun _insertOrUpdate(stringIdRecords: List<_StringIdRecord>) {
        val insertResults = _insert(stringIdRecords)
        val toUpdate = ArrayList<_StringIdRecord>()
        // Example: inputs [a, b, c] with results [5, -1, 7] queue only b for update, since only b
        // already existed.
        insertResults.forEachIndexed { index, result ->
            if (result == -1L) {
                toUpdate.add(stringIdRecords[index])
            }
        }

        toUpdate.forEach {
            _update(it)
        }
    }

    @Delete
    abstract fun _delete(stringIdRecord: _StringIdRecord)

    @Delete
    abstract fun _delete(stringIdRecords: List<_StringIdRecord>)

    fun getOne(id: String): StringIdRecord? {
        // Room yields null when no row has this id, and the safe call passes that null through
        // unconverted.
        return _getOne(id)?.toObject()
    }

    fun getOneLive(id: String): LiveData<StringIdRecord?> {
        // The conversion runs on every emission, so a row that is missing or later deleted is
        // emitted as null.
        return _getOneLive(id).map {
            it?.toObject()
        }
    }

    fun getOneFlow(id: String): Flow<StringIdRecord?> {
        return _getOneFlow(id).map {
            it?.toObject()
        }
    }

    fun getAll(): List<StringIdRecord> {
        return _getAll().map {
            it.toObject()
        }
    }

    fun getAllLive(): LiveData<List<StringIdRecord>> {
        return _getAllLive().map { list ->
            list.map { record ->
                record.toObject()
            }
        }
    }

    fun getAllFlow(): Flow<List<StringIdRecord>> {
        return _getAllFlow().map { list ->
            list.map { record ->
                record.toObject()
            }
        }
    }

    fun getAllLivePaged(): LiveData<PagedList<StringIdRecord>> {
        // Conversion is attached to the DataSource factory, so each loaded page is converted
        // lazily; 10 is the page size.
        return LivePagedListBuilder(_getAllDataSource().map {
            it.toObject()
        }, 10).build()
    }

    fun getAllPagingSource(): PagingSource<Int, StringIdRecord> {
        // asPagingSourceFactory returns a factory function and the trailing () invokes it once, so
        // each call to this method builds a fresh PagingSource.
        return _getAllDataSource().map {
            it.toObject()
        }.asPagingSourceFactory()()
    }

    fun insert(stringIdRecord: StringIdRecord?): Long {
        // A null record yields 0 and writes nothing, which differs from the -1 returned for a
        // conflicting insert.
        stringIdRecord ?: return 0

        return _insert(_StringIdRecord.fromObject(stringIdRecord))
    }


    fun update(stringIdRecord: StringIdRecord?) {
        stringIdRecord ?: return

        _update(_StringIdRecord.fromObject(stringIdRecord))
    }

    fun insertOrUpdate(stringIdRecord: StringIdRecord?) {
        stringIdRecord ?: return

        _insertOrUpdate(_StringIdRecord.fromObject(stringIdRecord))
    }

    fun delete(stringIdRecord: StringIdRecord?) {
        stringIdRecord ?: return

        _delete(_StringIdRecord.fromObject(stringIdRecord))
    }

    fun insert(stringIdRecords: List<StringIdRecord>?): List<Long> {
        // A null or empty list returns an empty list with no database call.
        if (stringIdRecords == null
            || stringIdRecords.isEmpty()) {
            return listOf()
        }

        return _insert(stringIdRecords.map {
            _StringIdRecord.fromObject(it)
        })
    }

    fun update(stringIdRecords: List<StringIdRecord>?) {
        if (stringIdRecords == null
            || stringIdRecords.isEmpty()) {
            return
        }

        _update(stringIdRecords.map {
            _StringIdRecord.fromObject(it)
        })
    }

    fun insertOrUpdate(stringIdRecords: List<StringIdRecord>?) {
        if (stringIdRecords == null
            || stringIdRecords.isEmpty()) {
            return
        }

        // All records are converted first, so the whole batch goes through a single transactional
        // insert-or-update.
        _insertOrUpdate(stringIdRecords.map {
            _StringIdRecord.fromObject(it)
        })
    }

}
