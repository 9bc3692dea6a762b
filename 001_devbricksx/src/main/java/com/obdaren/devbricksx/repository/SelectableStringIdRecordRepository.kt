/*
 * Gives the same DAO-backed access as the other repositories, but for SelectableStringIdRecord,
 * whose single-record lookups take a String id instead of an Int. The observable streams are held
 * as fields created at construction. Every other member calls SelectableStringIdRecordDao on each
 * invocation and returns its value directly. Subclasses can reach the DAO through the protected
 * property to add further queries.
 */
package com.obdaren.devbricksx.repository

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import androidx.paging.PagingSource

import com.obdaren.devbricksx.database.SelectableStringIdRecord
import com.obdaren.devbricksx.database.SelectableStringIdRecordDao

import kotlinx.coroutines.flow.Flow

/**
 * Delegates everything to the DAO without null checks. The list methods pass null lists straight
 * through.
 */
open class SelectableStringIdRecordRepository(protected val selectableStringIdRecordDao: SelectableStringIdRecordDao) {
    /**
     * Created once with the repository, so all observers attach to the same LiveData object.
     */
    val allSelectableStringIdRecordsLive: LiveData<List<SelectableStringIdRecord>> = selectableStringIdRecordDao.getAllLive()

    val allSelectableStringIdRecordsFlow: Flow<List<SelectableStringIdRecord>> = selectableStringIdRecordDao.getAllFlow()

    fun getAllSelectableStringIdRecords(): List<SelectableStringIdRecord> {
        return selectableStringIdRecordDao.getAll()
    }

    /**
     * The paging key stays Int even though record ids are Strings, because the key type is
     * separate from the id.
     */
    fun getAllSelectableStringIdRecordsPagingSource(): PagingSource<Int, SelectableStringIdRecord> {
        return selectableStringIdRecordDao.getAllPagingSource()
    }

    val allSelectableStringIdRecordsLivePaged: LiveData<PagedList<SelectableStringIdRecord>> = selectableStringIdRecordDao.getAllLivePaged()

    /**
     * Passes the String id on unchanged, and the nullable result means a caller must allow for no
     * match.
     */
    fun getSelectableStringIdRecord(id: String): SelectableStringIdRecord? {
        return selectableStringIdRecordDao.getOne(id)
    }

    fun getSelectableStringIdRecordLive(id: String): LiveData<SelectableStringIdRecord?> {
        return selectableStringIdRecordDao.getOneLive(id)
    }

    fun getSelectableStringIdRecordFlow(id: String): Flow<SelectableStringIdRecord?> {
        return selectableStringIdRecordDao.getOneFlow(id)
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

    fun insert(selectableStringIdRecords: List<SelectableStringIdRecord>?): List<Long> {
        return selectableStringIdRecordDao.insert(selectableStringIdRecords)
    }

    fun update(selectableStringIdRecords: List<SelectableStringIdRecord>?) {
        selectableStringIdRecordDao.update(selectableStringIdRecords)
    }

    /**
     * Follows the same path as the single-record insertOrUpdate but hands the whole list to the
     * DAO in one call.
     */
    fun insertOrUpdate(selectableStringIdRecords: List<SelectableStringIdRecord>?) {
        selectableStringIdRecordDao.insertOrUpdate(selectableStringIdRecords)
    }
}
