/*
 * Builds the SQLite open helper that creates, checks and opens the all_messages_model table at
 * schema version 1. It also watches that table for changes, clears it, and creates the DAO on
 * first use. On creation, the table, its index and Room's master table with the identity hash are
 * written. On open, the database handle is stored and change tracking is started before the
 * registered callbacks run. On migration, the live table layout is compared with the expected
 * columns and index, and any difference throws.
 */
package com.aldenex.tv.remote.control.any.forall.remote_mydb;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.aldenex.tv.remote.control.any.forall.remote_mydb.dao.M_DKU;
import com.aldenex.tv.remote.control.any.forall.remote_mydb.dao.M_DKU_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DbMain_DKU_Impl extends DbMain_DKU {
  private volatile M_DKU _mDKU;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version passed here and the two hashes at the end let RoomOpenHelper detect schema
    // changes, by comparing them with the hash stored in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is an autoincrement primary key; remote_name and remote_class are nullable text.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `all_messages_model` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `remote_name` TEXT, `remote_class` TEXT)");
        // Non-unique composite index over all three columns; its name must match the one checked
        // in validateMigration.
        _db.execSQL("CREATE  INDEX `index_all_messages_model_id_remote_name_remote_class` ON `all_messages_model` (`id`, `remote_name`, `remote_class`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"08ba1a69ed4cf163290b26a30941fac6\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the data table is dropped; this runs when a destructive migration rebuilds the
        // schema.
        _db.execSQL("DROP TABLE IF EXISTS `all_messages_model`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored and the invalidation tracker is set up before the user callbacks,
        // so those callbacks see a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected layout: id as a non-null INTEGER at primary-key position 1, two nullable TEXT
        // columns, no foreign keys and one index. It is compared with TableInfo.read of the live
        // table, and any mismatch throws with both layouts.
        final HashMap<String, TableInfo.Column> _columnsAllMessagesModel = new HashMap<String, TableInfo.Column>(3);
        _columnsAllMessagesModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAllMessagesModel.put("remote_name", new TableInfo.Column("remote_name", "TEXT", false, 0));
        _columnsAllMessagesModel.put("remote_class", new TableInfo.Column("remote_class", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAllMessagesModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAllMessagesModel = new HashSet<TableInfo.Index>(1);
        _indicesAllMessagesModel.add(new TableInfo.Index("index_all_messages_model_id_remote_name_remote_class", false, Arrays.asList("id", "remote_name", "remote_class")));
        final TableInfo _infoAllMessagesModel = new TableInfo("all_messages_model", _columnsAllMessagesModel, _foreignKeysAllMessagesModel, _indicesAllMessagesModel);
        final TableInfo _existingAllMessagesModel = TableInfo.read(_db, "all_messages_model");
        if (!_infoAllMessagesModel.equals(_existingAllMessagesModel)) {
          throw new IllegalStateException("Migration didn't properly handle all_messages_model(com.aldenex.tv.remote.control.any.forall.mymodels.MessagesModels_DKU).\n"
                  + " Expected:\n" + _infoAllMessagesModel + "\n"
                  + " Found:\n" + _existingAllMessagesModel);
        }
      }
    }, "08ba1a69ed4cf163290b26a30941fac6", "6a9951bb4bbe18fa651f9af3974db3ad");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper comes from the factory in the configuration, so the underlying SQLite
    // implementation is chosen by the database builder.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only this table is tracked; writes to it notify observers registered through the tracker.
    return new InvalidationTracker(this, "all_messages_model");
  }

  @Override
  public void clearAllTables() {
    // Clearing blocks on disk work, so calling it on the main thread throws.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `all_messages_model`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint runs, then VACUUM reclaims space; VACUUM
      // is skipped while an outer transaction is open because SQLite rejects it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked locking on the volatile field creates one DAO per database instance, even when
  // threads race on the first call.
  @Override
  public M_DKU daoMain() {
    if (_mDKU != null) {
      return _mDKU;
    } else {
      synchronized(this) {
        if(_mDKU == null) {
          _mDKU = new M_DKU_Impl(this);
        }
        return _mDKU;
      }
    }
  }
}
