/*
 * Declares Room operations for app_AllMessagesModels rows in all_messages_model: insert or
 * replace, delete by id, delete by a LIKE pattern on remote_name, clear all rows, look up one
 * string by exact remote_name, and observe lists that refresh on table changes.
 */
package com.aldenex.tv.remote.control.any.forall.remote_mydb.dao;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.aldenex.tv.remote.control.any.forall.mymodels.app_AllMessagesModels;

import java.util.List;

@Dao
public interface app_daoM
{
    @Insert(onConflict = REPLACE)
    public void insertAppsNot(app_AllMessagesModels app_allMessagesModels);

    @Delete
    void delete(app_AllMessagesModels movie);

    /**
     * No wildcards are added to the argument; the returned int counts the removed rows.
     */
    @Query("delete from all_messages_model where remote_name like  :partialText")
    public int deleteFullText(String partialText);

    @Query("DELETE FROM all_messages_model")
    public void nukeTable();

    @Query("select * from all_messages_model")
    LiveData<List<app_AllMessagesModels>> loadAllUsers();

    /**
     * Yields remote_class of the first row named value, or null when no row has that name.
     */
    @Query("select remote_class from all_messages_model where remote_name = :value")
    public String findByName(String value);

    /**
     * Returns the stored name itself, or null when absent, so a non-null result confirms presence.
     */
    @Query("select remote_name from all_messages_model where remote_name = :value")
    public String findNotifName(String value);




    @Query("select * from all_messages_model  WHERE remote_name = :appname ")
    LiveData<List<app_AllMessagesModels>> loadOneUser(String appname);

}
