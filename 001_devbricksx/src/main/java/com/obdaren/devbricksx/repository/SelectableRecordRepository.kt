/*
 * Wraps SelectableRecordDao in the same shape as RecordRepository. Each method hands its argument
 * to the DAO directly, nullable records and lists included, with no checks and no caching of
 * results. The three observable streams are taken from the DAO during construction and held as
 * fields. Lookups by Int id and the insert, update, insertOrUpdate and delete calls go to the DAO
 * each time they are called.
 */
package com.obdaren.devbricksx.repository

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import androidx.paging.PagingSource

import com.obdaren.devbricksx.database.SelectableRecord
import com.obdaren.devbricksx.database.SelectableRecordDao

import kotlinx.coroutines.flow.Flow

open class SelectableRecordRepository(protected val selectableRecordDao: SelectableRecordDao) {
    val allSelectableRecordsLive: LiveData<List<SelectableRecord>> = selectableRecordDao.getAllLive()

    val allSelectableRecordsFlow: Flow<List<SelectableRecord>> = selectableRecordDao.getAllFlow()

    fun getAllSelectableRecords(): List<SelectableRecord> {
        return selectableRecordDao.getAll()
    }

    fun getAllSelectableRecordsPagingSource(): PagingSource<Int, SelectableRecord> {
        return selectableRecordDao.getAllPagingSource()
    }

    /**
     * Like the LiveData and Flow fields above, this is built once per repository instance rather
     * than on each access.
     */
    val allSelectableRecordsLivePaged: LiveData<PagedList<SelectableRecord>> = selectableRecordDao.getAllLivePaged()

    /**
     * The result is nullable, so callers must handle the case where no record comes back for this
     * id.
     */
    fun getSelectableRecord(id: Int): SelectableRecord? {
        return selectableRecordDao.getOne(id)
    }

    fun getSelectableRecordLive(id: Int): LiveData<SelectableRecord?> {
        return selectableRecordDao.getOneLive(id)
    }

    fun getSelectableRecordFlow(id: Int): Flow<SelectableRecord?> {
        return selectableRecordDao.getOneFlow(id)
    }

    fun insert(selectableRecord: SelectableRecord?): Long {
        return selectableRecordDao.insert(selectableRecord)
    }

    fun update(selectableRecord: SelectableRecord?) {
        selectableRecordDao.update(selectableRecord)
    }

    fun insertOrUpdate(selectableRecord: SelectableRecord?) {
        selectableRecordDao.insertOrUpdate(selectableRecord)
    }

    fun delete(selectableRecord: SelectableRecord?) {
        selectableRecordDao.delete(selectableRecord)
    }

    /**
     * Returns the DAO's List<Long> as is, and its size and meaning are set by the DAO.
     */
    fun insert(selectableRecords: List<SelectableRecord>?): List<Long> {
        return selectableRecordDao.insert(selectableRecords)
    }

    fun update(selectableRecords: List<SelectableRecord>?) {
        selectableRecordDao.update(selectableRecords)
    }

    fun insertOrUpdate(selectableRecords: List<SelectableRecord>?) {
        selectableRecordDao.insertOrUpdate(selectableRecords)
    }
}
