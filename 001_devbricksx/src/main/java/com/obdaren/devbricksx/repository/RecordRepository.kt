/*
 * Wraps RecordDao in an open class that adds no logic of its own. Every method passes its argument
 * to the matching DAO call and returns the DAO's result unchanged. The LiveData, Flow and paged
 * streams are fetched from the DAO once, while the instance is constructed, and are then reused.
 * The one-shot getters and the writers reach the DAO again on each call.
 */
package com.obdaren.devbricksx.repository

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import androidx.paging.PagingSource

import com.obdaren.devbricksx.database.Record
import com.obdaren.devbricksx.database.RecordDao

import kotlinx.coroutines.flow.Flow

open class RecordRepository(protected val recordDao: RecordDao) {
    /**
     * Fetched once in the constructor, so every reader of this property shares one LiveData
     * object.
     */
    val allRecordsLive: LiveData<List<Record>> = recordDao.getAllLive()

    val allRecordsFlow: Flow<List<Record>> = recordDao.getAllFlow()

    fun getAllRecords(): List<Record> {
        return recordDao.getAll()
    }

    fun getAllRecordsPagingSource(): PagingSource<Int, Record> {
        return recordDao.getAllPagingSource()
    }

    val allRecordsLivePaged: LiveData<PagedList<Record>> = recordDao.getAllLivePaged()

    fun getRecord(id: Int): Record? {
        return recordDao.getOne(id)
    }

    fun getRecordLive(id: Int): LiveData<Record?> {
        return recordDao.getOneLive(id)
    }

    fun getRecordFlow(id: Int): Flow<Record?> {
        return recordDao.getOneFlow(id)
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
