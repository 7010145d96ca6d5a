/*
 * Declares the Room data-access operations for MessagesModels_DKU rows in the all_messages_model
 * table. It offers a replacing insert, deletion by id or by a LIKE pattern on remote_name, a full
 * wipe, two single-string lookups by exact remote_name, and two LiveData lists that refresh when
 * the table changes.
 */
package com.aldenex.tv.remote.control.any.forall.remote_mydb.dao;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.aldenex.tv.remote.control.any.forall.mymodels.MessagesModels_DKU;

import java.util.List;

@Dao
public interface M_DKU {

    @Insert(onConflict = REPLACE)
    public void insertAppsNot(MessagesModels_DKU messagesModels);

    @Delete
    void delete(MessagesModels_DKU movie);

    /**
     * The pattern is used exactly as passed, so callers add % or _ themselves for a partial match.
     * The int is the count of deleted rows.
     */
    @Query("delete from all_messages_model where remote_name like  :partialText")
    public int deleteFullText(String partialText);

    @Query("DELETE FROM all_messages_model")
    public void nukeTable();

    @Query("select * from all_messages_model")
    LiveData<List<MessagesModels_DKU>> loadAllUsers();

    /**
     * Returns remote_class of the first matching row, or null when no row matches.
     */
    @Query("select remote_class from all_messages_model where remote_name = :value")
    public String findByName(String value);

    /**
     * Selects the same column it filters on, so it returns the name itself when a row exists and
     * null otherwise.
     */
    @Query("select remote_name from all_messages_model where remote_name = :value")
    public String findNotifName(String value);



    @Query("select * from all_messages_model  WHERE remote_name = :appname ")
    LiveData<List<MessagesModels_DKU>> loadOneUser(String appname);


}
