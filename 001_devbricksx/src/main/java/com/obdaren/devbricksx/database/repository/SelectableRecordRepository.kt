/*
 * Gives selectable records the same repository surface as the plain record one, and each method
 * forwards straight to the DAO held in the protected field, which subclasses can also reach. The
 * three observable streams are created from the DAO during construction and reused for the
 * object's lifetime. One-off reads, single lookups by Int id and all writes call the DAO each
 * time.
 */
package com.obdaren.devbricksx.database.repository

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import androidx.paging.PagingSource

import com.obdaren.devbricksx.database.SelectableRecord
import com.obdaren.devbricksx.database.SelectableRecordDao

import kotlinx.coroutines.flow.Flow

open class SelectableRecordRepository(
    protected val selectableRecordDao: SelectableRecordDao
) {

    /**
     * These fields are initialized in declaration order as part of construction, so the DAO must
     * be ready to answer these calls when the repository is created.
     */
    private val allSelectableRecordsLive: LiveData<List<SelectableRecord>> = selectableRecordDao.getAllLive()

    private val allSelectableRecordsFlow: Flow<List<SelectableRecord>> = selectableRecordDao.getAllFlow()

    private val allSelectableRecordsLivePaged: LiveData<PagedList<SelectableRecord>> = selectableRecordDao.getAllLivePaged()

    val allSelectableRecords: List<SelectableRecord>
        get() = selectableRecordDao.getAll()

    fun getAllSelectableRecordsLive(): LiveData<List<SelectableRecord>> {
        return allSelectableRecordsLive
    }

    fun getAllSelectableRecordsFlow(): Flow<List<SelectableRecord>> {
        return allSelectableRecordsFlow
    }

    fun getAllSelectableRecordsLivePaged(): LiveData<PagedList<SelectableRecord>> {
        return allSelectableRecordsLivePaged
    }

    fun getAllSelectableRecordsPagingSource(): PagingSource<Int, SelectableRecord> {
        return selectableRecordDao.getAllPagingSource()
    }

    fun getSelectableRecord(id: Int): SelectableRecord? {
        return selectableRecordDao.getOne(id)
    }

    fun getSelectableRecordLive(id: Int): LiveData<SelectableRecord?> {
        return selectableRecordDao.getOneLive(id)
    }

    /**
     * A null argument is passed on as is, and how it is handled is up to the DAO. The Long result,
     * like the List<Long> of the list overload below, comes back from the DAO unchanged.
     */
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
