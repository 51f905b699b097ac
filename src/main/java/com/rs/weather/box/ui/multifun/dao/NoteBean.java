/*
 * Room entity for one row of the note table; top marks pinned notes and is the column
 * NoteDao.queryTopAll filters on.
 */
package com.rs.weather.box.ui.multifun.dao;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "note")
public class NoteBean {

    /**
     * Left at 0 on insert so that Room assigns the id.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;

    public String title;

    public String content;

    // 创建时间 yyyy-MM-dd HH:mm:ss
    public String createTime;

    // 是否置顶
    public boolean top;
}
