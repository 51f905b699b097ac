/*
 * Runs note database operations on background IO coroutines and reports back through optional
 * callbacks. A single shared instance lazily gets the app database on first use. Every method
 * calls the note DAO, then invokes its callback on an IO thread, whether the call succeeded or
 * threw. Write operations give no success signal, while queries pass null on failure.
 */
package com.rs.weather.box.ui.multifun.note

import com.rs.weather.box.ui.multifun.dao.AppDatabase
import com.rs.weather.box.ui.multifun.dao.NoteBean
import com.rs.weather.box.util.TqhzDateUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NoteUtils {
    companion object {
        private var instance: NoteUtils? = null

        /**
         * Synchronized so that concurrent first calls cannot each create a separate instance.
         */
        @Synchronized
        fun getInstance(): NoteUtils {
            if (instance == null) {
                instance = NoteUtils()
            }
            return instance!!
        }
    }

    private val database: AppDatabase? by lazy {
        AppDatabase.getInstance()
    }

    fun insertNote(bean: NoteBean, then: (() -> Unit)? = null) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // If the database is null, the !! throws inside the try, and the callback still
                // runs exactly as it does on success.
                database?.NoteDao()!!.insertNote(bean)
                then?.invoke()
            } catch (e: Exception) {
                then?.invoke()
            }
        }
    }

    fun deleteNote(bean: NoteBean, then: (() -> Unit)? = null) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                database?.NoteDao()!!.deleteNote(bean)
                then?.invoke()
            } catch (e: Exception) {
                then?.invoke()
            }
        }
    }


    fun updateNote(bean: NoteBean, then: (() -> Unit)? = null) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                database?.NoteDao()!!.updateNote(bean)
                then?.invoke()
            } catch (e: Exception) {
                then?.invoke()
            }
        }
    }

    /**
     * Returns pinned notes first, then unpinned ones, each group ordered newest first by
     * createTime.
     */
    fun getTopList(then: ((List<NoteBean>?) -> Unit)? = null) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val top = database?.NoteDao()!!.queryTopAll(true)
                val notTop = database?.NoteDao()!!.queryTopAll(false)
                // Comparing o2 against o1 reverses the natural order, so a later createTime sorts
                // ahead of an earlier one.
                top?.sortWith(Comparator { o1, o2 ->
                    TqhzDateUtils.strToDate(
                        o2.createTime,
                        "yyyy-MM-dd HH:mm:ss"
                    ).compareTo(TqhzDateUtils.strToDate(o1.createTime, "yyyy-MM-dd HH:mm:ss"))
                })
                notTop?.sortWith(Comparator { o1, o2 ->
                    TqhzDateUtils.strToDate(
                        o2.createTime,
                        "yyyy-MM-dd HH:mm:ss"
                    ).compareTo(TqhzDateUtils.strToDate(o1.createTime, "yyyy-MM-dd HH:mm:ss"))
                })
                // A null or empty group is skipped, so success always yields a non-null list,
                // possibly empty.
                val list = ArrayList<NoteBean>()
                if (top != null && top.size > 0) {
                    list.addAll(top)
                }
                if (notTop != null && notTop.size > 0) {
                    list.addAll(notTop)
                }
                then?.invoke(list)
            } catch (e: Exception) {
                // Any exception in either query or sort gives null, never a partial list.
                then?.invoke(null)
            }
        }
    }

    fun queryNote(id: Int, then: ((NoteBean?) -> Unit)? = null) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val note = database?.NoteDao()!!.queryNote(id)
                then?.invoke(note)
            } catch (e: Exception) {
                then?.invoke(null)
            }
        }
    }

}
