/*
 * Forwards every record read and write to the DAO given at construction. The live list, the flow
 * and the paged live list are fetched once while the object is built, so every caller of their
 * getters shares the same instances. The plain list and the paging source are fetched again on
 * each access.
 */
package com.obdaren.devbricksx.database.repository

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import androidx.paging.PagingSource

import com.obdaren.devbricksx.database.Record
import com.obdaren.devbricksx.database.RecordDao

import kotlinx.coroutines.flow.Flow

open class RecordRepository(
    protected val recordDao: RecordDao
) {

    private val allRecordsLive: LiveData<List<Record>> = recordDao.getAllLive()

    private val allRecordsFlow: Flow<List<Record>> = recordDao.getAllFlow()

    private val allRecordsLivePaged: LiveData<PagedList<Record>> = recordDao.getAllLivePaged()

    /**
     * Runs the DAO query on the calling thread each time it is read, and nothing is cached.
     */
    val allRecords: List<Record>
        get() = recordDao.getAll()

    fun getAllRecordsLive(): LiveData<List<Record>> {
        return allRecordsLive
    }

    fun getAllRecordsFlow(): Flow<List<Record>> {
        return allRecordsFlow
    }

    fun getAllRecordsLivePaged(): LiveData<PagedList<Record>> {
        return allRecordsLivePaged
    }

    /**
     * This is not cached like the other streams, because a paging source serves one load sequence
     * and must be replaced once it is invalidated.
     */
    fun getAllRecordsPagingSource(): PagingSource<Int, Record> {
        return recordDao.getAllPagingSource()
    }

    fun getRecord(id: Int): Record? {
        return recordDao.getOne(id)
    }

    fun getRecordLive(id: Int): LiveData<Record?> {
        return recordDao.getOneLive(id)
    }

    fun insert(record: Record?): Long {
        return recordDao.insert(record)
    }

    fun update(record: Record?) {
        recordDao.update(record)
    }

    fun insertOrUpdate(record: Record?) {
        recordDao.insertOrUpdate(record)
    }

    fun delete(record: Record?) {
        recordDao.delete(record)
    }

    fun insert(records: List<Record>?): List<Long> {
        return recordDao.insert(records)
    }

    fun update(records: List<Record>?) {
        recordDao.update(records)
    }

    fun insertOrUpdate(records: List<Record>?) {
        recordDao.insertOrUpdate(records)
    }
}
