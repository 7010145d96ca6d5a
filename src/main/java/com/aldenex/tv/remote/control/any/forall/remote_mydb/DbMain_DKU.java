/*
 * Room database for the all_messages_model table, kept as a single process-wide instance by
 * getInMemoryDatabase and giving access to its DAO through daoMain.
 */
package com.aldenex.tv.remote.control.any.forall.remote_mydb;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.aldenex.tv.remote.control.any.forall.remote_mydb.dao.M_DKU;

public abstract class DbMain_DKU extends RoomDatabase {
    public abstract M_DKU daoMain();

    private static volatile DbMain_DKU INSTANCE;

    /**
     * On a version change with no migration, the schema is dropped and rebuilt, losing stored
     * rows; queries are also allowed on the main thread.
     */
    public static DbMain_DKU getInMemoryDatabase(Context context) {
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(context, DbMain_DKU.class, "all_messages_model")
                    .fallbackToDestructiveMigration()
                    .allowMainThreadQueries().build();
        }
        return INSTANCE;
    }
}
