/*
 * Implements app_daoM on a RoomDatabase with the same statements on all_messages_model, mapped to
 * app_AllMessagesModels. Writes acquire their statement, run inside a transaction, mark it
 * successful only after the work succeeds, then end it and release the statement. Lookups open a
 * pooled query, read the first row's column 0, and close the cursor before releasing the query.
 * Each LiveData method returns a ComputableLiveData whose compute runs on the query executor and
 * re-runs whenever the invalidation tracker reports a change to the table.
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

import com.aldenex.tv.remote.control.any.forall.mymodels.app_AllMessagesModels;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class app_daoM_Impl implements app_daoM {
  private final RoomDatabase __db;

  /**
   * Binds id, remote_name and remote_class into the INSERT OR REPLACE statement for one entity.
   */
  private final EntityInsertionAdapter __insertionAdapterOfapp_AllMessagesModels;

  /**
   * Its WHERE clause uses only id, so a stale or zero id deletes nothing.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfapp_AllMessagesModels;

  /**
   * This and the following statement are compiled once per DAO and shared; SharedSQLiteStatement
   * hands out the same statement when it is free.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteFullText;

  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public app_daoM_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfapp_AllMessagesModels = new EntityInsertionAdapter<app_AllMessagesModels>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL through nullif, so the database decides the key of a fresh row.
        // A conflicting existing row is overwritten rather than causing an error.
        return "INSERT OR REPLACE INTO `all_messages_model`(`id`,`remote_name`,`remote_class`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, app_AllMessagesModels value) {
        // Columns bind in declaration order 1 to 3; each null string goes in as NULL, since
        // bindString does not take null.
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
    this.__deletionAdapterOfapp_AllMessagesModels = new EntityDeletionOrUpdateAdapter<app_AllMessagesModels>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `all_messages_model` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, app_AllMessagesModels value) {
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
  public void insertAppsNot(app_AllMessagesModels app_allMessagesModels) {
    // The transaction makes the single insert atomic; an exception skips setTransactionSuccessful,
    // and endTransaction then rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfapp_AllMessagesModels.insert(app_allMessagesModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(app_AllMessagesModels movie) {
    __db.beginTransaction();
    try {
      // The adapter binds the id of movie and executes the delete.
      __deletionAdapterOfapp_AllMessagesModels.handle(movie);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteFullText(String partialText) {
    // The finally block ends the transaction first, then releases the statement, so the statement
    // is freed on success and on failure alike.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFullText.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null partialText compares as NULL, which LIKE never matches, giving a result of 0.
      // Passing "%box" deletes names ending in box, while "box" deletes only names equal to box,
      // with ASCII case ignored by SQLite's default LIKE.
      if (partialText == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, partialText);
      }
      // The returned count is the number of rows deleted.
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
      // Every row is removed at once; the affected-row count is not returned.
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
    // The 1 gives the query one argument slot; the query must be released, which happens after the
    // cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding null makes remote_name = NULL false for every row, so the lookup returns null.
    if (value == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, value);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      String _result;
      // Reads only the first row; without ORDER BY, SQLite chooses among rows that share a name.
      // null can mean no match or a NULL remote_class.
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
  public String findNotifName(String value) {
    final String _sql = "select remote_name from all_messages_model where remote_name = ?";
    // Since the selected and filtered column are the same, a hit returns exactly value.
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
  public LiveData<List<app_AllMessagesModels>> loadAllUsers() {
    final String _sql = "select * from all_messages_model";
    // No arguments are bound. The query is released in finalize, not here, because compute reuses
    // it on each refresh.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<app_AllMessagesModels>>(__db.getQueryExecutor()) {
      // Held in a field because the tracker keeps only a weak reference; losing this strong
      // reference would stop the refreshes.
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<app_AllMessagesModels> compute() {
        // The null check adds the observer only on the first compute, not on every refresh.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("all_messages_model") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Invalidation schedules another compute on the executor, and the fresh list is
              // posted to active observers.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // getColumnIndexOrThrow fails fast if a column is missing from the result set.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfRemoteName = _cursor.getColumnIndexOrThrow("remote_name");
          final int _cursorIndexOfRemoteClass = _cursor.getColumnIndexOrThrow("remote_class");
          // An empty table produces an empty list rather than null.
          final List<app_AllMessagesModels> _result = new ArrayList<app_AllMessagesModels>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final app_AllMessagesModels _item;
            final String _tmpRemote_name;
            _tmpRemote_name = _cursor.getString(_cursorIndexOfRemoteName);
            final String _tmpRemote_class;
            _tmpRemote_class = _cursor.getString(_cursorIndexOfRemoteClass);
            // The entity is built from name and class, then its id is filled in from the id
            // column.
            _item = new app_AllMessagesModels(_tmpRemote_name,_tmpRemote_class);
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
        // Hands the pooled query back when the object is finalized.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<app_AllMessagesModels>> loadOneUser(String appname) {
    final String _sql = "select * from all_messages_model  WHERE remote_name = ? ";
    // appname is fixed when the LiveData is created; observing another name needs another call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (appname == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, appname);
    }
    return new ComputableLiveData<List<app_AllMessagesModels>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<app_AllMessagesModels> compute() {
        // The observer watches the whole table, so a change to rows with other names also triggers
        // a recompute.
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
          // The list holds every row whose remote_name equals appname exactly; a null appname
          // yields an empty list.
          final List<app_AllMessagesModels> _result = new ArrayList<app_AllMessagesModels>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final app_AllMessagesModels _item;
            final String _tmpRemote_name;
            _tmpRemote_name = _cursor.getString(_cursorIndexOfRemoteName);
            final String _tmpRemote_class;
            _tmpRemote_class = _cursor.getString(_cursorIndexOfRemoteClass);
            _item = new app_AllMessagesModels(_tmpRemote_name,_tmpRemote_class);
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
        // Releases the query bound to appname when the object is finalized.
        _statement.release();
      }
    }.getLiveData();
  }
}
