/*
 * Repository for selectable records keyed by String, where reads, lookups and writes all pass
 * straight through to the DAO supplied at construction, with no caching, validation or threading
 * of its own beyond the three streams. The live list, the flow and the paged live list are taken
 * from the DAO once during construction, and the same objects come back on every call. Only the
 * lookup id type differs from the Int-keyed repositories, and the paging source is still keyed by
 * Int.
 */
package com.obdaren.devbricksx.database.repository

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import androidx.paging.PagingSource

import com.obdaren.devbricksx.database.SelectableStringIdRecord
import com.obdaren.devbricksx.database.SelectableStringIdRecordDao

import kotlinx.coroutines.flow.Flow

open class SelectableStringIdRecordRepository(
    protected val selectableStringIdRecordDao: SelectableStringIdRecordDao
) {

    /**
     * This is built when the repository is constructed, and because the class is open, these base
     * initializers run before any subclass initializers.
     */
    private val allSelectableStringIdRecordsLive: LiveData<List<SelectableStringIdRecord>> = selectableStringIdRecordDao.getAllLive()

    private val allSelectableStringIdRecordsFlow: Flow<List<SelectableStringIdRecord>> = selectableStringIdRecordDao.getAllFlow()

    private val allSelectableStringIdRecordsLivePaged: LiveData<PagedList<SelectableStringIdRecord>> = selectableStringIdRecordDao.getAllLivePaged()

    /**
     * Each read makes a fresh DAO call, so two reads may return different lists if the data
     * changed in between.
     */
    val allSelectableStringIdRecords: List<SelectableStringIdRecord>
        get() = selectableStringIdRecordDao.getAll()

    fun getAllSelectableStringIdRecordsLive(): LiveData<List<SelectableStringIdRecord>> {
        return allSelectableStringIdRecordsLive
    }

    fun getAllSelectableStringIdRecordsFlow(): Flow<List<SelectableStringIdRecord>> {
        return allSelectableStringIdRecordsFlow
    }

    fun getAllSelectableStringIdRecordsLivePaged(): LiveData<PagedList<SelectableStringIdRecord>> {
        return allSelectableStringIdRecordsLivePaged
    }

    fun getAllSelectableStringIdRecordsPagingSource(): PagingSource<Int, SelectableStringIdRecord> {
        return selectableStringIdRecordDao.getAllPagingSource()
    }

    /**
     * Lookup takes the String id; the result is null when no record has it.
     */
    fun getSelectableStringIdRecord(id: String): SelectableStringIdRecord? {
        return selectableStringIdRecordDao.getOne(id)
    }

    /**
     * Unlike the all-records streams, this LiveData is asked of the DAO on each call rather than
     * cached in a field.
     */
    fun getSelectableStringIdRecordLive(id: String): LiveData<SelectableStringIdRecord?> {
        return selectableStringIdRecordDao.getOneLive(id)
    }

    fun insert(selectableStringIdRecord: SelectableStringIdRecord?): Long {
        return selectableStringIdRecordDao.insert(selectableStringIdRecord)
    }

    fun update(selectableStringIdRecord: SelectableStringIdRecord?) {
        selectableStringIdRecordDao.update(selectableStringIdRecord)
    }

    fun insertOrUpdate(selectableStringIdRecord: SelectableStringIdRecord?) {
        selectableStringIdRecordDao.insertOrUpdate(selectableStringIdRecord)
    }

    fun delete(selectableStringIdRecord: SelectableStringIdRecord?) {
        selectableStringIdRecordDao.delete(selectableStringIdRecord)
    }

    /**
     * Each list write hands the nullable list to the DAO as is, with no empty or null check here.
     */
    fun insert(selectableStringIdRecords: List<SelectableStringIdRecord>?): List<Long> {
        return selectableStringIdRecordDao.insert(selectableStringIdRecords)
    }

    fun update(selectableStringIdRecords: List<SelectableStringIdRecord>?) {
        selectableStringIdRecordDao.update(selectableStringIdRecords)
    }

    fun insertOrUpdate(selectableStringIdRecords: List<SelectableStringIdRecord>?) {
        selectableStringIdRecordDao.insertOrUpdate(selectableStringIdRecords)
    }
}
