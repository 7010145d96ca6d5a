/*
 * Room database for the all_messages_model store, reached through one lazily built static instance
 * that exposes a single DAO accessor.
 */
package com.aldenex.tv.remote.control.any.forall.myviewmodel;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.aldenex.tv.remote.control.any.forall.remote_mydb.dao.app_daoM;

public abstract class DatabseDbMain extends RoomDatabase {

    public abstract app_daoM daoMain();

    private static volatile DatabseDbMain INSTANCE;

    public static DatabseDbMain getInMemoryDatabase(Context context) {
        if (INSTANCE == null){
            // This builds a file-backed database named all_messages_model, and a schema change
            // without a migration drops and recreates its tables.
            INSTANCE = Room.databaseBuilder(context, DatabseDbMain.class, "all_messages_model")
                    .fallbackToDestructiveMigration()
                    .allowMainThreadQueries()
                    .build();
        }
        return INSTANCE;
    }
}
