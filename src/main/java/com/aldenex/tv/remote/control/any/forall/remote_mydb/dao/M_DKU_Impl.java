/*
 * Implements M_DKU on a RoomDatabase by pairing each DAO method with one SQL statement on
 * all_messages_model. Each write runs in a transaction that is marked successful only after the
 * statement finishes, so an exception ends it without committing. Lookups bind one argument and
 * read column 0 of the first cursor row. The two LiveData methods wrap a ComputableLiveData that
 * queries on the database's query executor. It registers a table observer on its first compute, so
 * changes to the table cause a fresh query.
 */
package com.aldenex.tv.remote.control.any.forall.remote_mydb.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.aldenex.tv.remote.control.any.forall.mymodels.MessagesModels_DKU;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class M_DKU_Impl implements M_DKU {
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement and the code that binds one entity's three columns to
   * it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMessagesModels_DKU;

  /**
   * Deletes by id alone; the other fields of the passed entity are ignored.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMessagesModels_DKU;

  /**
   * This and the next field are single compiled statements shared across calls; each call acquires
   * one and releases it in a finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteFullText;

  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public M_DKU_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessagesModels_DKU = new EntityInsertionAdapter<MessagesModels_DKU>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an entity not yet given a key is inserted without
        // one. Under OR REPLACE, a conflicting row is replaced instead of raising an error.
        return "INSERT OR REPLACE INTO `all_messages_model`(`id`,`remote_name`,`remote_class`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessagesModels_DKU value) {
        // Positions follow the column list: 1 is id, 2 is remote_name, 3 is remote_class. Null
        // strings are bound explicitly as NULL because bindString rejects null.
        stmt.bindLong(1, value.id);
        if (value.remote_name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.remote_name);
        }
        if (value.remote_class == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.remote_class);
        }
      }
    };
    this.__deletionAdapterOfMessagesModels_DKU = new EntityDeletionOrUpdateAdapter<MessagesModels_DKU>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `all_messages_model` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessagesModels_DKU value) {
        // Only the id is bound, so an entity whose id matches no row deletes nothing.
        stmt.bindLong(1, value.id);
      }
    };
    this.__preparedStmtOfDeleteFullText = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "delete from all_messages_model where remote_name like ?";
        return _query;
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM all_messages_model";
        return _query;
      }
    };
  }

  @Override
  public void insertAppsNot(MessagesModels_DKU messagesModels) {
    // setTransactionSuccessful is reached only if the insert returns normally; otherwise
    // endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessagesModels_DKU.insert(messagesModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(MessagesModels_DKU movie) {
    __db.beginTransaction();
    try {
      // handle binds the entity's id and runs the delete.
      __deletionAdapterOfMessagesModels_DKU.handle(movie);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteFullText(String partialText) {
    // Acquired before the transaction and released after it ends, so the shared statement goes
    // back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFullText.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null pattern is bound as NULL, and remote_name LIKE NULL is never true, so 0 is
      // returned. With "tv%" every name starting with tv is removed; with "tv" only names equal to
      // tv are removed, ignoring ASCII case as SQLite LIKE does by default.
      if (partialText == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, partialText);
      }
      // executeUpdateDelete returns how many rows the statement removed.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFullText.release(_stmt);
    }
  }

  @Override
  public void nukeTable() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfNukeTable.acquire();
    __db.beginTransaction();
    try {
      // The row count is discarded; one statement empties the whole table.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfNukeTable.release(_stmt);
    }
  }

  @Override
  public String findByName(String value) {
    final String _sql = "select remote_class from all_messages_model where remote_name = ?";
    // A pooled query with one argument slot; the finally block below returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // When null is bound, remote_name = NULL matches nothing, so the method returns null.
    if (value == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, value);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      String _result;
      // Only the first row is read. With duplicate names and no ORDER BY, SQLite decides which row
      // comes first. A null result means either no match or a stored NULL remote_class.
      if(_cursor.moveToFirst()) {
        final String _tmp;
        _tmp = _cursor.getString(0);
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String findNotifName(String value) {
    final String _sql = "select remote_name from all_messages_model where remote_name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (value == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, value);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      String _result;
      if(_cursor.moveToFirst()) {
        final String _tmp;
        _tmp = _cursor.getString(0);
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<MessagesModels_DKU>> loadAllUsers() {
    final String _sql = "select * from all_messages_model";
    // Released only in finalize below, because every recompute reuses this query for as long as
    // the LiveData object lives.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<MessagesModels_DKU>>(__db.getQueryExecutor()) {
      // Kept in a field so that the weakly registered observer stays reachable as long as this
      // object does.
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<MessagesModels_DKU> compute() {
        // Registers once, at the first compute on the executor thread, so recomputes do not add
        // another observer each time.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("all_messages_model") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Any change to all_messages_model marks the data stale, so ComputableLiveData runs
              // compute again and posts the new list.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name on each run, so the mapping does not depend on
          // column order.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfRemoteName = _cursor.getColumnIndexOrThrow("remote_name");
          final int _cursorIndexOfRemoteClass = _cursor.getColumnIndexOrThrow("remote_class");
          // Sized to the row count; an empty table yields an empty list, never null.
          final List<MessagesModels_DKU> _result = new ArrayList<MessagesModels_DKU>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MessagesModels_DKU _item;
            final String _tmpRemote_name;
            _tmpRemote_name = _cursor.getString(_cursorIndexOfRemoteName);
            final String _tmpRemote_class;
            _tmpRemote_class = _cursor.getString(_cursorIndexOfRemoteClass);
            // The constructor takes the name and class; id is assigned on the object afterwards.
            _item = new MessagesModels_DKU(_tmpRemote_name,_tmpRemote_class);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.id = _tmpId;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query once the object is finalized.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<MessagesModels_DKU>> loadOneUser(String appname) {
    final String _sql = "select * from all_messages_model  WHERE remote_name = ? ";
    // The name is bound once here, so this LiveData always tracks that one name.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (appname == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, appname);
    }
    return new ComputableLiveData<List<MessagesModels_DKU>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<MessagesModels_DKU> compute() {
        // Same lazy registration as in loadAllUsers. A change to any row in the table, not only
        // rows with this name, re-runs the query.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("all_messages_model") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfRemoteName = _cursor.getColumnIndexOrThrow("remote_name");
          final int _cursorIndexOfRemoteClass = _cursor.getColumnIndexOrThrow("remote_class");
          // Exact equality on remote_name, so zero, one or many rows may match; a null name gives
          // an empty list.
          final List<MessagesModels_DKU> _result = new ArrayList<MessagesModels_DKU>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MessagesModels_DKU _item;
            final String _tmpRemote_name;
            _tmpRemote_name = _cursor.getString(_cursorIndexOfRemoteName);
            final String _tmpRemote_class;
            _tmpRemote_class = _cursor.getString(_cursorIndexOfRemoteClass);
            _item = new MessagesModels_DKU(_tmpRemote_name,_tmpRemote_class);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.id = _tmpId;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the pooled query holding appname.
        _statement.release();
      }
    }.getLiveData();
  }
}
