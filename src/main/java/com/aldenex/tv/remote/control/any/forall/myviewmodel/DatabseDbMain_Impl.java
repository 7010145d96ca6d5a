/*
 * Concrete Room database for DatabseDbMain. It defines the version-1 all_messages_model schema,
 * opens the SQLite file through the configured open-helper factory and hands out one shared DAO.
 * Room calls createOpenHelper when the database is first used. The RoomOpenHelper delegate then
 * creates the tables on a new file, checks the live table against the expected shape and, on open,
 * stores the connection and starts invalidation tracking. The tracker watches all_messages_model
 * so that observable queries can refresh after writes.
 */
package com.aldenex.tv.remote.control.any.forall.myviewmodel;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.aldenex.tv.remote.control.any.forall.remote_mydb.dao.app_daoM;
import com.aldenex.tv.remote.control.any.forall.remote_mydb.dao.app_daoM_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public final class DatabseDbMain_Impl extends DatabseDbMain {
  private volatile app_daoM _appDaoM;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) fixes the schema version at 1. The two hash strings passed after the delegate
    // let RoomOpenHelper detect a file whose schema no longer matches this code.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `all_messages_model` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `remote_name` TEXT, `remote_class` TEXT)");
        // A non-unique composite index over all three columns. validateMigration expects this
        // exact index name and column order.
        _db.execSQL("CREATE  INDEX `index_all_messages_model_id_remote_name_remote_class` ON `all_messages_model` (`id`, `remote_name`, `remote_class`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash that RoomOpenHelper compares on later opens, so it must equal
        // the first hash string passed to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"08ba1a69ed4cf163290b26a30941fac6\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Room uses this when it recreates the schema, as under the destructive fallback set in
        // DatabseDbMain.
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
        // The connection is saved in the base class before the invalidation tracker is set up and
        // the callbacks run, so both can already use mDatabase.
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
        // The expected description gives id as INTEGER, not null and primary-key position 1. The
        // two TEXT columns are nullable and outside the key.
        final HashMap<String, TableInfo.Column> _columnsAllMessagesModel = new HashMap<String, TableInfo.Column>(3);
        _columnsAllMessagesModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAllMessagesModel.put("remote_name", new TableInfo.Column("remote_name", "TEXT", false, 0));
        _columnsAllMessagesModel.put("remote_class", new TableInfo.Column("remote_class", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAllMessagesModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAllMessagesModel = new HashSet<TableInfo.Index>(1);
        _indicesAllMessagesModel.add(new TableInfo.Index("index_all_messages_model_id_remote_name_remote_class", false, Arrays.asList("id", "remote_name", "remote_class")));
        final TableInfo _infoAllMessagesModel = new TableInfo("all_messages_model", _columnsAllMessagesModel, _foreignKeysAllMessagesModel, _indicesAllMessagesModel);
        final TableInfo _existingAllMessagesModel = TableInfo.read(_db, "all_messages_model");
        // Any difference in columns, indices or foreign keys between this description and the file
        // on disk stops the open, and the message holds both descriptions.
        if (! _infoAllMessagesModel.equals(_existingAllMessagesModel)) {
          throw new IllegalStateException("Migration didn't properly handle all_messages_model(com.aldenex.tv.remote.control.any.forall.mymodels.app_AllMessagesModels).\n"
                  + " Expected:\n" + _infoAllMessagesModel + "\n"
                  + " Found:\n" + _existingAllMessagesModel);
        }
      }
    }, "08ba1a69ed4cf163290b26a30941fac6", "6a9951bb4bbe18fa651f9af3974db3ad");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration decides how the SQLite file is opened, and Room uses the
    // helper returned here for its connections.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "all_messages_model");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the delete, checkpoint and VACUUM below all
    // work on the database file.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `all_messages_model`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs after endTransaction even if the delete failed. It does a full WAL checkpoint,
      // then runs VACUUM only when no outer transaction is still open, because SQLite rejects
      // VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public app_daoM daoMain() {
    // Lazy creation with a double check: the volatile field gives a fast path once it is set, and
    // the lock makes concurrent first callers share one app_daoM_Impl.
    if (_appDaoM != null) {
      return _appDaoM;
    } else {
      synchronized(this) {
        if(_appDaoM == null) {
          _appDaoM = new app_daoM_Impl(this);
        }
        return _appDaoM;
      }
    }
  }
}
