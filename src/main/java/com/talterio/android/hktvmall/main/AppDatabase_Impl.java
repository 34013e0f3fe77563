/*
 * Builds and opens the SQLite database behind AppDatabase and hands out its two DAOs.
 * createOpenHelper wires a RoomOpenHelper delegate whose callbacks create, drop, open and check
 * the hotel_price_markup and hotel_search_history tables, and Room calls them as the file is
 * created, opened or migrated. The invalidation tracker watches the same two tables, so observers
 * of either are told of writes. Each DAO is built on its first request and then reused, and it
 * receives this database so its queries run through the same open helper and transactions.
 */
package com.talterio.android.hktvmall.main;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.talterio.android.hktvmall.bg.hotel.dao.HotelPriceMarkupDao;
import com.talterio.android.hktvmall.bg.hotel.dao.HotelPriceMarkupDao_Impl;
import com.talterio.android.hktvmall.bg.hotel.dao.HotelSearchHistoryDao;
import com.talterio.android.hktvmall.bg.hotel.dao.HotelSearchHistoryDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room's code for AppDatabase, in the form the Room compiler gives it: the two tables that the DAO
 * implementations read and write, with the columns of their INSERT statements.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Built on first call of hotelPriceMarkupDao(). It is volatile so the unlocked first read in
  // that method sees an instance that another thread published under the lock.
  private volatile HotelPriceMarkupDao _hotelPriceMarkupDao;

  private volatile HotelSearchHistoryDao _hotelSearchHistoryDao;

  // hotelCode is the primary key, so there is one markup row per hotel. The four columns here are
  // the count that onValidateSchema checks.
  private static final String CREATE_HOTEL_PRICE_MARKUP = "CREATE TABLE IF NOT EXISTS `hotel_price_markup` (`hotelCode` TEXT NOT NULL, `sellingPrice` TEXT NOT NULL, `markupAmount` TEXT, `createDate` INTEGER NOT NULL, PRIMARY KEY(`hotelCode`))";

  // These 19 columns are the count onValidateSchema checks. id is AUTOINCREMENT, so SQLite does
  // not reuse the ids of deleted rows. Only the destination_ columns and nothing else beyond them
  // may hold NULL.
  private static final String CREATE_HOTEL_SEARCH_HISTORY = "CREATE TABLE IF NOT EXISTS `hotel_search_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `childrenAges` TEXT NOT NULL, `isCurrent` INTEGER NOT NULL, `isDestinationHidden` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `destination_type` TEXT, `destination_name` TEXT, `destination_prefectureCode` TEXT, `destination_prefectureName` TEXT, `destination_cityCode` TEXT, `destination_cityName` TEXT, `destination_districtCode` TEXT, `destination_districtName` TEXT, `date_startDate` INTEGER NOT NULL, `date_endDate` INTEGER NOT NULL, `pax_roomQuantity` INTEGER NOT NULL, `pax_adultQuantity` INTEGER NOT NULL, `pax_childQuantity` INTEGER NOT NULL, `pax_childrenDetail` TEXT NOT NULL)";

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 1 given to the Delegate is the schema version and matches version = 1 on AppDatabase.
    // The two strings after the delegate are the identity hashes that RoomOpenHelper compares with
    // the one stored in the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Both statements use IF NOT EXISTS, so running them against a file that already has the
        // tables changes nothing.
        db.execSQL(CREATE_HOTEL_PRICE_MARKUP);
        db.execSQL(CREATE_HOTEL_SEARCH_HISTORY);
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Room calls this when it falls back to a destructive migration. Registered callbacks are
        // told only after both tables are gone.
        db.execSQL("DROP TABLE IF EXISTS `hotel_price_markup`");
        db.execSQL("DROP TABLE IF EXISTS `hotel_search_history`");
        // Copied to a local and null-checked because the builder may have registered no callbacks.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The handle is stored before the tracker is set up, so the tracker and the DAOs work on
        // this open database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Room calls this before a migration runs. It drops the FTS sync triggers that Room may
        // have created.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Validation compares only column counts: 4 here and 19 for the history table. A mismatch
        // returns false with the found TableInfo in the message, and Room reports this as a failed
        // validation.
        final TableInfo _existingMarkup = TableInfo.read(db, "hotel_price_markup");
        if (_existingMarkup.columns.size() != 4) {
          return new RoomOpenHelper.ValidationResult(false, "hotel_price_markup(com.talterio.android.hktvmall.bg.hotel.model.HotelPriceMarkupEntity).\n"
                  + " Found:\n" + _existingMarkup);
        }
        final TableInfo _existingHistory = TableInfo.read(db, "hotel_search_history");
        if (_existingHistory.columns.size() != 19) {
          return new RoomOpenHelper.ValidationResult(false, "hotel_search_history(com.talterio.android.hktvmall.bg.hotel.model.HotelSearchHistoryEntity).\n"
                  + " Found:\n" + _existingHistory);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8f3c5b0e6a1d4c2f9e7b3a5d1c0f2e4a", "2b7d9e1f4a6c8b0d3e5f7a9c1b3d5e7f");
    // The file name comes from the Room builder. DatabaseProvider passes hktvmall_database, so the
    // data lives in that file rather than in memory.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables and no views. Each tracked name
    // stands only for its own table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "hotel_price_markup", "hotel_search_history");
  }

  @Override
  public void clearAllTables() {
    // Room rejects this call on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes run in one transaction. If either throws, neither table is emptied.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `hotel_price_markup`");
      _db.execSQL("DELETE FROM `hotel_search_history`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction is ended even when a delete throws. The WAL checkpoint then moves logged
      // pages into the main file before VACUUM.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. When clearAllTables is called within an outer
      // transaction, that transaction is still open here, so VACUUM is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO implementation lists the type converters it needs. Room checks that list against
    // the converters given to the builder.
    _typeConvertersMap.put(HotelPriceMarkupDao.class, HotelPriceMarkupDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(HotelSearchHistoryDao.class, HotelSearchHistoryDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations are declared, so both this set and the list below are empty.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public HotelPriceMarkupDao hotelPriceMarkupDao() {
    // Double-checked locking. The fast path reads without the lock, and the second check inside
    // the lock stops two racing threads from each building a DAO.
    if (_hotelPriceMarkupDao != null) {
      return _hotelPriceMarkupDao;
    } else {
      synchronized(this) {
        if(_hotelPriceMarkupDao == null) {
          _hotelPriceMarkupDao = new HotelPriceMarkupDao_Impl(this);
        }
        return _hotelPriceMarkupDao;
      }
    }
  }

  @Override
  public HotelSearchHistoryDao hotelSearchHistoryDao() {
    // Same lazy, double-checked pattern as hotelPriceMarkupDao(), guarded by the same lock on this
    // database.
    if (_hotelSearchHistoryDao != null) {
      return _hotelSearchHistoryDao;
    } else {
      synchronized(this) {
        if(_hotelSearchHistoryDao == null) {
          _hotelSearchHistoryDao = new HotelSearchHistoryDao_Impl(this);
        }
        return _hotelSearchHistoryDao;
      }
    }
  }
}
