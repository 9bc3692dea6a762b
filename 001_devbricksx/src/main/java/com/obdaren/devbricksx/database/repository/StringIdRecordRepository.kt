/*
 * Repository for records keyed by String id, where every member delegates to the DAO given at
 * construction. Three observable streams are requested from the DAO once, at construction, and
 * shared by every caller. Lists, single records and paging sources are requested anew on each
 * call. Writes return whatever the DAO returns, with nothing checked or changed here.
 */
package com.obdaren.devbricksx.database.repository

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import androidx.paging.PagingSource

import com.obdaren.devbricksx.database.StringIdRecord
import com.obdaren.devbricksx.database.StringIdRecordDao

import kotlinx.coroutines.flow.Flow

open class StringIdRecordRepository(
    protected val stringIdRecordDao: StringIdRecordDao
) {

    private val allStringIdRecordsLive: LiveData<List<StringIdRecord>> = stringIdRecordDao.getAllLive()

    private val allStringIdRecordsFlow: Flow<List<StringIdRecord>> = stringIdRecordDao.getAllFlow()

    /**
     * Every caller of getAllStringIdRecordsLivePaged shares this one object, since it is created
     * here once rather than per call.
     */
    private val allStringIdRecordsLivePaged: LiveData<PagedList<StringIdRecord>> = stringIdRecordDao.getAllLivePaged()

    val allStringIdRecords: List<StringIdRecord>
        get() = stringIdRecordDao.getAll()

    fun getAllStringIdRecordsLive(): LiveData<List<StringIdRecord>> {
        return allStringIdRecordsLive
    }

    fun getAllStringIdRecordsFlow(): Flow<List<StringIdRecord>> {
        return allStringIdRecordsFlow
    }

    fun getAllStringIdRecordsLivePaged(): LiveData<PagedList<StringIdRecord>> {
        return allStringIdRecordsLivePaged
    }

    /**
     * A fresh source is returned each time, so a Pager's source factory can call this to get the
     * new source it needs after invalidation.
     */
    fun getAllStringIdRecordsPagingSource(): PagingSource<Int, StringIdRecord> {
        return stringIdRecordDao.getAllPagingSource()
    }

    fun getStringIdRecord(id: String): StringIdRecord? {
        return stringIdRecordDao.getOne(id)
    }

    fun getStringIdRecordLive(id: String): LiveData<StringIdRecord?> {
        return stringIdRecordDao.getOneLive(id)
    }

    fun insert(stringIdRecord: StringIdRecord?): Long {
        return stringIdRecordDao.insert(stringIdRecord)
    }

    fun update(stringIdRecord: StringIdRecord?) {
        stringIdRecordDao.update(stringIdRecord)
    }

    /**
     * Whether this inserts or replaces is decided entirely by the DAO, and this method adds no
     * existence check of its own.
     */
    fun insertOrUpdate(stringIdRecord: StringIdRecord?) {
        stringIdRecordDao.insertOrUpdate(stringIdRecord)
    }

    fun delete(stringIdRecord: StringIdRecord?) {
        stringIdRecordDao.delete(stringIdRecord)
    }

    fun insert(stringIdRecords: List<StringIdRecord>?): List<Long> {
        return stringIdRecordDao.insert(stringIdRecords)
    }

    fun update(stringIdRecords: List<StringIdRecord>?) {
        stringIdRecordDao.update(stringIdRecords)
    }

    fun insertOrUpdate(stringIdRecords: List<StringIdRecord>?) {
        stringIdRecordDao.insertOrUpdate(stringIdRecords)
    }
}
