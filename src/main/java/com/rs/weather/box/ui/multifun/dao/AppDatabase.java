/*
 * Room database holding the note table, reached through NoteDao. getInstance builds it on first
 * use from the application context; because the method is synchronized, concurrent first calls
 * still create a single instance.
 */
package com.rs.weather.box.ui.multifun.dao;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.rs.weather.box.app.TqhzApplication;

/**
 * Room keeps the notes in note.db; one database for the whole app.
 */
@Database(entities = {NoteBean.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase instance;

    public static synchronized AppDatabase getInstance() {
        if (instance == null) {
            instance = Room.databaseBuilder(TqhzApplication.appContext, AppDatabase.class, "note.db").build();
        }
        return instance;
    }

    public abstract NoteDao NoteDao();
}
