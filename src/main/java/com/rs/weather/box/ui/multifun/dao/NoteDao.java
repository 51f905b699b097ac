/*
 * Room access to the note table: update and delete match rows by the primary key id, and
 * queryTopAll splits notes by their top flag.
 */
package com.rs.weather.box.ui.multifun.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface NoteDao {

    @Insert
    void insertNote(NoteBean bean);

    @Delete
    void deleteNote(NoteBean bean);

    @Update
    void updateNote(NoteBean bean);

    /**
     * Returns null when no row has that id.
     */
    @Query("SELECT * FROM note WHERE id = :id")
    NoteBean queryNote(int id);

    @Query("SELECT * FROM note WHERE top = :top")
    List<NoteBean> queryTopAll(boolean top);
}
