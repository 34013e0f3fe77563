/*
 * Stores hotel search records in the hotel_search_history table and reads them back, mapping each
 * HotelSearchHistoryEntity to one row whose destination, date and pax parts are flattened into
 * prefixed columns. Writes go through an insert adapter, an update adapter and six shared SQL
 * statements, and each runs in its own transaction on the database's coroutine executor. Reads
 * either suspend once or return a Flow that re-runs its query after each committed change to the
 * table. Rows with isCurrent = 1 are read as the current search and rows with isCurrent = 0 as
 * history. setCurrentById leaves other flags as they are, so unsetAllCurrentFlags must run before
 * it to leave a single current row. The two converter fields turn lists and the destination type
 * into the strings the table stores, and back again on every read.
 */
package com.talterio.android.hktvmall.bg.hotel.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.talterio.android.hktvmall.bg.hotel.converter.HotelTypeConverters;
import com.talterio.android.hktvmall.bg.hotel.model.HotelSearchHistoryEntity;
import com.talterio.android.hktvmall.bg.hotel.model.IntListConverter;
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.ChildrenDetail;
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDateData;
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDestinationData;
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDestinationType;
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelPaxData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Holds one instance of each write helper, built once in the constructor and reused on every call.
 * The read methods instead build a fresh RoomSQLiteQuery each time they are called.
 */
public final class HotelSearchHistoryDao_Impl implements HotelSearchHistoryDao {
  /**
   * Every statement, transaction and Flow below runs against this database. The adapters and
   * shared statements are bound to it at construction, so it cannot change afterwards.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole entity as one row with INSERT OR REPLACE; the constructor shows how the id and
   * each column are bound.
   */
  private final EntityInsertionAdapter<HotelSearchHistoryEntity> __insertionAdapterOfHotelSearchHistoryEntity;

  /**
   * Rewrites every column of the row whose id equals the entity's id. A record whose id has no row
   * changes nothing and raises no error.
   */
  private final EntityDeletionOrUpdateAdapter<HotelSearchHistoryEntity> __updateAdapterOfHotelSearchHistoryEntity;

  /**
   * Each SharedSQLiteStatement field holds one fixed SQL text. acquire lends out a compiled
   * statement and release returns it, so the statement is reused across calls instead of being
   * compiled each time.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteOldestSearchHistory;

  /**
   * Removes every row, the current one included.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAllSearchHistory;

  /**
   * Removes only history rows and keeps any row flagged current.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllHistoryRecords;

  /**
   * Clears the current flag on every row.
   */
  private final SharedSQLiteStatement __preparedStmtOfUnsetAllCurrentFlags;

  /**
   * Sets the current flag on the one row whose id is bound at index 1.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetCurrentById;

  /**
   * Removes history rows whose name and three codes match the four bound arguments.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteHistoryByDestination;

  /**
   * Turns the childrenAges list into the string stored in its column and back again. The binds and
   * every reader share this instance, so a list must survive a round trip through fromIntList and
   * toIntList.
   */
  private final IntListConverter __intListConverter = new IntListConverter();

  /**
   * Converts the destination type and the children detail list for the destination_type and
   * pax_childrenDetail columns. It is created here directly, which is why getRequiredConverters
   * can return an empty list.
   */
  private final HotelTypeConverters __hotelTypeConverters = new HotelTypeConverters();

  /**
   * Builds the two entity adapters and the six shared statements against the given database. Each
   * anonymous subclass supplies its SQL text and, for the adapters, how an entity fills the
   * placeholders.
   */
  public HotelSearchHistoryDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // Because of the nullif, an entity with id 7 does not get a new id. OR REPLACE removes the
    // conflicting row 7 and inserts the new values in its place, so nothing from the old row is
    // merged in.
    this.__insertionAdapterOfHotelSearchHistoryEntity = new EntityInsertionAdapter<HotelSearchHistoryEntity>(__db) {
      @Override
      protected String createQuery() {
        // nullif turns an id of 0 into NULL so that a new id is generated
        return "INSERT OR REPLACE INTO `hotel_search_history` (`id`,`childrenAges`,`isCurrent`,`isDestinationHidden`,`timestamp`,`destination_type`,`destination_name`,`destination_prefectureCode`,`destination_prefectureName`,`destination_cityCode`,`destination_cityName`,`destination_districtCode`,`destination_districtName`,`date_startDate`,`date_endDate`,`pax_roomQuantity`,`pax_adultQuantity`,`pax_childQuantity`,`pax_childrenDetail`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the 19 placeholders in the same order as the column list: id, children ages, the two
      // flags, timestamp, the destination type and its seven text fields, two dates and four pax
      // columns. A new column has to be added to the SQL and to this method at the matching index,
      // or values land in the wrong columns.
      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final HotelSearchHistoryEntity entity) {
        // An id of 0 is bound as 0; the nullif in the SQL turns it into NULL, not this code.
        statement.bindLong(1, entity.getId());
        // The converted string goes to bindString with no null check, so fromIntList must return a
        // non-null string here.
        final String _tmp = __intListConverter.fromIntList(entity.getChildrenAges());
        statement.bindString(2, _tmp);
        // SQLite has no boolean type, so true is stored as 1 and false as 0. The readers map any
        // nonzero value back to true, and the queries filter on isCurrent = 0 or isCurrent = 1.
        final int _tmp_1 = entity.isCurrent() ? 1 : 0;
        statement.bindLong(3, _tmp_1);
        final int _tmp_2 = entity.isDestinationHidden() ? 1 : 0;
        statement.bindLong(4, _tmp_2);
        statement.bindLong(5, entity.getTimestamp());
        // getDestination, getDateData and getPaxData are dereferenced without checks, so an entity
        // must carry all three embedded objects. Their inner text fields, by contrast, may be
        // null.
        final HotelDestinationData _tmpDestination = entity.getDestination();
        // The type is converted first. If the converter returns null, the column is stored as SQL
        // NULL, and readers hand that NULL back to toHotelDestinationType.
        final String _tmp_3 = __hotelTypeConverters.fromHotelDestinationType(_tmpDestination.getType());
        if (_tmp_3 == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp_3);
        }
        // Each missing destination text field is written as NULL, not as an empty string.
        // deleteHistoryByDestination treats the two alike through COALESCE, but plain equality
        // elsewhere would not.
        if (_tmpDestination.getName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmpDestination.getName());
        }
        if (_tmpDestination.getPrefectureCode() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmpDestination.getPrefectureCode());
        }
        if (_tmpDestination.getPrefectureName() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmpDestination.getPrefectureName());
        }
        if (_tmpDestination.getCityCode() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmpDestination.getCityCode());
        }
        if (_tmpDestination.getCityName() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmpDestination.getCityName());
        }
        if (_tmpDestination.getDistrictCode() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, _tmpDestination.getDistrictCode());
        }
        if (_tmpDestination.getDistrictName() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, _tmpDestination.getDistrictName());
        }
        // Start and end dates are stored as plain longs, copied as they are, with no unit
        // conversion or ordering check between them.
        final HotelDateData _tmpDateData = entity.getDateData();
        statement.bindLong(14, _tmpDateData.getStartDate());
        statement.bindLong(15, _tmpDateData.getEndDate());
        // Room, adult and child counts are stored as integers with no range check here. The
        // children detail list is stored separately as one converted string.
        final HotelPaxData _tmpPaxData = entity.getPaxData();
        statement.bindLong(16, _tmpPaxData.getRoomQuantity());
        statement.bindLong(17, _tmpPaxData.getAdultQuantity());
        statement.bindLong(18, _tmpPaxData.getChildQuantity());
        // As with childrenAges, the converted detail list is bound without a null check, so
        // fromChildrenDetailList must return a string.
        final String _tmp_4 = __hotelTypeConverters.fromChildrenDetailList(_tmpPaxData.getChildrenDetail());
        statement.bindString(19, _tmp_4);
      }
    };
    // Used by updateRecord. It binds the columns the same way as the insert adapter, then binds
    // the id a second time for the WHERE clause.
    this.__updateAdapterOfHotelSearchHistoryEntity = new EntityDeletionOrUpdateAdapter<HotelSearchHistoryEntity>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT undoes this statement and throws on a constraint failure, and in updateRecord
        // that also rolls back the transaction. SET id = ? writes back the same id that WHERE
        // matches, so the primary key does not change through this path.
        return "UPDATE OR ABORT `hotel_search_history` SET `id` = ?,`childrenAges` = ?,`isCurrent` = ?,`isDestinationHidden` = ?,`timestamp` = ?,`destination_type` = ?,`destination_name` = ?,`destination_prefectureCode` = ?,`destination_prefectureName` = ?,`destination_cityCode` = ?,`destination_cityName` = ?,`destination_districtCode` = ?,`destination_districtName` = ?,`date_startDate` = ?,`date_endDate` = ?,`pax_roomQuantity` = ?,`pax_adultQuantity` = ?,`pax_childQuantity` = ?,`pax_childrenDetail` = ? WHERE `id` = ?";
      }

      // Indexes 1 to 19 mirror the insert bind exactly, so a change to one bind must be repeated
      // in the other.
      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final HotelSearchHistoryEntity entity) {
        statement.bindLong(1, entity.getId());
        final String _tmp = __intListConverter.fromIntList(entity.getChildrenAges());
        statement.bindString(2, _tmp);
        final int _tmp_1 = entity.isCurrent() ? 1 : 0;
        statement.bindLong(3, _tmp_1);
        final int _tmp_2 = entity.isDestinationHidden() ? 1 : 0;
        statement.bindLong(4, _tmp_2);
        statement.bindLong(5, entity.getTimestamp());
        final HotelDestinationData _tmpDestination = entity.getDestination();
        final String _tmp_3 = __hotelTypeConverters.fromHotelDestinationType(_tmpDestination.getType());
        if (_tmp_3 == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp_3);
        }
        if (_tmpDestination.getName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmpDestination.getName());
        }
        if (_tmpDestination.getPrefectureCode() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmpDestination.getPrefectureCode());
        }
        if (_tmpDestination.getPrefectureName() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmpDestination.getPrefectureName());
        }
        if (_tmpDestination.getCityCode() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmpDestination.getCityCode());
        }
        if (_tmpDestination.getCityName() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmpDestination.getCityName());
        }
        if (_tmpDestination.getDistrictCode() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, _tmpDestination.getDistrictCode());
        }
        if (_tmpDestination.getDistrictName() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, _tmpDestination.getDistrictName());
        }
        final HotelDateData _tmpDateData = entity.getDateData();
        statement.bindLong(14, _tmpDateData.getStartDate());
        statement.bindLong(15, _tmpDateData.getEndDate());
        final HotelPaxData _tmpPaxData = entity.getPaxData();
        statement.bindLong(16, _tmpPaxData.getRoomQuantity());
        statement.bindLong(17, _tmpPaxData.getAdultQuantity());
        statement.bindLong(18, _tmpPaxData.getChildQuantity());
        final String _tmp_4 = __hotelTypeConverters.fromChildrenDetailList(_tmpPaxData.getChildrenDetail());
        statement.bindString(19, _tmp_4);
        // Placeholder 20 is the WHERE id. With an entity id of 12, only row 12 is rewritten. An id
        // of 0 is matched literally here, because no nullif applies as it does in the insert.
        statement.bindLong(20, entity.getId());
      }
    };
    // Removes the single row with the smallest timestamp.
    this.__preparedStmtOfDeleteOldestSearchHistory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Example: rows with timestamps 100, 200 and 300 lose the 100 row. The subquery has no
        // isCurrent filter, so the current row goes if it is the oldest. On an empty table the
        // subquery yields NULL and nothing is deleted, and when two rows tie for the smallest
        // timestamp only one of them is removed.
        final String _query = "DELETE FROM hotel_search_history WHERE id = (SELECT id FROM hotel_search_history ORDER BY timestamp ASC LIMIT 1)";
        return _query;
      }
    };
    // Deletes every row, so afterwards the history Flow emits an empty list and the current-record
    // Flow emits null.
    this.__preparedStmtOfClearAllSearchHistory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM hotel_search_history";
        return _query;
      }
    };
    // Unlike clearAllSearchHistory, this keeps rows with isCurrent = 1, so the current search
    // survives while all history goes.
    this.__preparedStmtOfDeleteAllHistoryRecords = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM hotel_search_history WHERE isCurrent = 0";
        return _query;
      }
    };
    // Sets isCurrent to 0 on every row. The current record, if any, becomes an ordinary history
    // row that getAllSearchHistory and getLatestSearchRecord can then return.
    this.__preparedStmtOfUnsetAllCurrentFlags = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE hotel_search_history SET isCurrent = 0";
        return _query;
      }
    };
    // Flags one row as current by id and leaves other rows' flags unchanged. Unless
    // unsetAllCurrentFlags ran first, two rows can be current, and the LIMIT 1 readers then return
    // only one of them.
    this.__preparedStmtOfSetCurrentById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE hotel_search_history SET isCurrent = 1 WHERE id = ?";
        return _query;
      }
    };
    // Only rows with isCurrent = 0 are candidates, so the current record is never removed by this
    // statement, even when its destination matches.
    this.__preparedStmtOfDeleteHistoryByDestination = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The name uses plain equality, so a NULL name argument matches no row. Each code is
        // compared through COALESCE(x, ''), so NULL and the empty string count as equal. A stored
        // NULL prefecture code matches an argument of null or "", but not "13".
        final String _query = "\n        DELETE FROM hotel_search_history\n"
                + "        WHERE isCurrent = 0\n"
                + "        AND destination_name = ?\n"
                + "        AND COALESCE(destination_prefectureCode, '') = COALESCE(?, '')\n"
                + "        AND COALESCE(destination_cityCode, '') = COALESCE(?, '')\n"
                + "        AND COALESCE(destination_districtCode, '') = COALESCE(?, '')\n"
                + "    ";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one record. The true flag runs the callable on the database's transaction
   * executor, and the call resumes with Unit after the transaction has ended.
   */
  @Override
  public Object insertSearchHistory(final HotelSearchHistoryEntity history,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The explicit transaction makes the write all or nothing. Its commit is also what lets
        // the table-observing Flows below re-run their queries.
        __db.beginTransaction();
        try {
          __insertionAdapterOfHotelSearchHistoryEntity.insert(history);
          // Only marking success lets endTransaction commit. If insert throws, this line is
          // skipped and endTransaction in the finally rolls the row back before the exception
          // reaches the caller.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Rewrites an existing record by id through the update adapter. A record whose id has no row
   * leaves the table unchanged and still completes normally.
   */
  @Override
  public Object updateRecord(final HotelSearchHistoryEntity record,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows it changed, 0 or 1 here, and that count is dropped.
          __updateAdapterOfHotelSearchHistoryEntity.handle(record);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Trims the single oldest row, current or not, in one transaction.
   */
  @Override
  public Object deleteOldestSearchHistory(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // acquire lends out the shared compiled statement. The outer finally returns it through
        // release even when the delete or the transaction fails, so later calls can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldestSearchHistory.acquire();
        try {
          // The transaction sits inside the statement's try, so the statement is released only
          // after the transaction has ended.
          __db.beginTransaction();
          try {
            // executeUpdateDelete returns the number of deleted rows, 0 on an empty table, and
            // that count is discarded.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteOldestSearchHistory.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Empties the whole table, the current row included, using the same acquire, transaction and
   * release pattern.
   */
  @Override
  public Object clearAllSearchHistory(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllSearchHistory.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearAllSearchHistory.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Deletes every non-current row; the current record and its flag stay in place.
   */
  @Override
  public Object deleteAllHistoryRecords(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllHistoryRecords.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAllHistoryRecords.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Clears the current flag on all rows and commits as its own transaction, separate from any
   * later setCurrentById. Between the two calls no row is current, so a collector of
   * getCurrentSearchRecord may see null in that gap.
   */
  @Override
  public Object unsetAllCurrentFlags(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUnsetAllCurrentFlags.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUnsetAllCurrentFlags.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Marks the row with the given id as current; an id that matches no row changes nothing.
   */
  @Override
  public Object setCurrentById(final long id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetCurrentById.acquire();
        int _argIndex = 1;
        // The id is the only placeholder, at index 1, and it is bound on the borrowed statement
        // before the transaction begins.
        _stmt.bindLong(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfSetCurrentById.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Removes non-current rows that match one destination. Each argument may be null and is then
   * bound as SQL NULL rather than skipped, so the placeholder positions stay fixed.
   */
  @Override
  public Object deleteHistoryByDestination(final String destinationName,
      final String prefectureCode, final String cityCode, final String districtCode,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHistoryByDestination.acquire();
        int _argIndex = 1;
        // Index 1 is destination_name. Binding NULL here makes the = comparison unknown for every
        // row, so a null name deletes nothing.
        if (destinationName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, destinationName);
        }
        // Indexes 2 to 4 feed the three COALESCE comparisons in prefecture, city, district order,
        // the same order as this method's parameters.
        _argIndex = 2;
        if (prefectureCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, prefectureCode);
        }
        _argIndex = 3;
        if (cityCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, cityCode);
        }
        _argIndex = 4;
        if (districtCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, districtCode);
        }
        try {
          __db.beginTransaction();
          try {
            // The four bindings stay on the borrowed statement until release, so they apply to
            // exactly this one execution.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteHistoryByDestination.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Emits the five newest non-current records, newest first, and emits again after each committed
   * change to hotel_search_history.
   */
  @Override
  public Flow<List<HotelSearchHistoryEntity>> getAllSearchHistory() {
    // Example: with non-current rows at timestamps 1 to 7, the list holds 7, 6, 5, 4, 3. The
    // current row never appears, and an empty table gives an empty list, not null.
    final String _sql = "SELECT * FROM hotel_search_history WHERE isCurrent = 0 ORDER BY timestamp DESC LIMIT 5";
    // The 0 is the number of arguments. The query object is built once here and reused by every
    // re-run of the callable below, so it is released in finalize rather than after one query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table name array says which table's changes trigger a new query. The false flag runs
    // each query outside a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"hotel_search_history"}, new Callable<List<HotelSearchHistoryEntity>>() {
      @Override
      public List<HotelSearchHistoryEntity> call() throws Exception {
        // The cursor is closed in the finally block even when mapping a row throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per query, not once per row.
          // getColumnIndexOrThrow fails at once if the result lacks a column the entity needs.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfChildrenAges = CursorUtil.getColumnIndexOrThrow(_cursor, "childrenAges");
          final int _cursorIndexOfIsCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrent");
          final int _cursorIndexOfIsDestinationHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isDestinationHidden");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfDestinationType = CursorUtil.getColumnIndexOrThrow(_cursor, "destination_type");
          final int _cursorIndexOfDestinationName = CursorUtil.getColumnIndexOrThrow(_cursor, "destination_name");
          final int _cursorIndexOfDestinationPrefectureCode = CursorUtil.getColumnIndexOrThrow(_cursor, "destination_prefectureCode");
          final int _cursorIndexOfDestinationPrefectureName = CursorUtil.getColumnIndexOrThrow(_cursor, "destination_prefectureName");
          final int _cursorIndexOfDestinationCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "destination_cityCode");
          final int _cursorIndexOfDestinationCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "destination_cityName");
          final int _cursorIndexOfDestinationDistrictCode = CursorUtil.getColumnIndexOrThrow(_cursor, "destination_districtCode");
          final int _cursorIndexOfDestinationDistrictName = CursorUtil.getColumnIndexOrThrow(_cursor, "destination_districtName");
          final int _cursorIndexOfDateDataStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date_startDate");
          final int _cursorIndexOfDateDataEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date_endDate");
          final int _cursorIndexOfPaxDataRoomQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "pax_roomQuantity");
          final int _cursorIndexOfPaxDataAdultQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "pax_adultQuantity");
          final int _cursorIndexOfPaxDataChildQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "pax_childQuantity");
          final int _cursorIndexOfPaxDataChildrenDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "pax_childrenDetail");
          // The list is presized to the cursor's row count, which the LIMIT keeps at five or
          // fewer.
          final List<HotelSearchHistoryEntity> _result = new ArrayList<HotelSearchHistoryEntity>(_cursor.getCount());
          // Each row is read into the three embedded objects first, then the entity is built from
          // them and the plain columns.
          while (_cursor.moveToNext()) {
            final HotelSearchHistoryEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final List<Integer> _tmpChildrenAges;
            final String _tmp;
            // childrenAges is read with getString and no isNull check, so a NULL column reaches
            // toIntList as null, and that converter decides what list it becomes.
            _tmp = _cursor.getString(_cursorIndexOfChildrenAges);
            _tmpChildrenAges = __intListConverter.toIntList(_tmp);
            final boolean _tmpIsCurrent;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsCurrent);
            // Any nonzero stored flag counts as true, which matches the 1 and 0 the binds write.
            _tmpIsCurrent = _tmp_1 != 0;
            final boolean _tmpIsDestinationHidden;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsDestinationHidden);
            _tmpIsDestinationHidden = _tmp_2 != 0;
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final HotelDestinationType _tmpType;
            final String _tmp_3;
            // A NULL type column is handed to the converter as null, so reading mirrors the null
            // handling on the write side.
            if (_cursor.isNull(_cursorIndexOfDestinationType)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfDestinationType);
            }
            _tmpType = __hotelTypeConverters.toHotelDestinationType(_tmp_3);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfDestinationName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfDestinationName);
            }
            final String _tmpPrefectureCode;
            if (_cursor.isNull(_cursorIndexOfDestinationPrefectureCode)) {
              _tmpPrefectureCode = null;
            } else {
              _tmpPrefectureCode = _cursor.getString(_cursorIndexOfDestinationPrefectureCode);
            }
            final String _tmpPrefectureName;
            if (_cursor.isNull(_cursorIndexOfDestinationPrefectureName)) {
              _tmpPrefectureName = null;
            } else {
              _tmpPrefectureName = _cursor.getString(_cursorIndexOfDestinationPrefectureName);
            }
            final String _tmpCityCode;
            if (_cursor.isNull(_cursorIndexOfDestinationCityCode)) {
              _tmpCityCode = null;
            } else {
              _tmpCityCode = _cursor.getString(_cursorIndexOfDestinationCityCode);
            }
            final String _tmpCityName;
            if (_cursor.isNull(_cursorIndexOfDestinationCityName)) {
              _tmpCityName = null;
            } else {
              _tmpCityName = _cursor.getString(_cursorIndexOfDestinationCityName);
            }
            final String _tmpDistrictCode;
            if (_cursor.isNull(_cursorIndexOfDestinationDistrictCode)) {
              _tmpDistrictCode = null;
            } else {
              _tmpDistrictCode = _cursor.getString(_cursorIndexOfDestinationDistrictCode);
            }
            final String _tmpDistrictName;
            if (_cursor.isNull(_cursorIndexOfDestinationDistrictName)) {
              _tmpDistrictName = null;
            } else {
              _tmpDistrictName = _cursor.getString(_cursorIndexOfDestinationDistrictName);
            }
            // The destination fields are passed to the constructor by position, so their order
            // must match the constructor of HotelDestinationData.
            final HotelDestinationData _tmpDestination = new HotelDestinationData(_tmpType,_tmpName,_tmpPrefectureCode,_tmpPrefectureName,_tmpCityCode,_tmpCityName,_tmpDistrictCode,_tmpDistrictName);
            final long _tmpStartDate;
            _tmpStartDate = _cursor.getLong(_cursorIndexOfDateDataStartDate);
            final long _tmpEndDate;
            _tmpEndDate = _cursor.getLong(_cursorIndexOfDateDataEndDate);
            final HotelDateData _tmpDateData = new HotelDateData(_tmpStartDate,_tmpEndDate);
            final int _tmpRoomQuantity;
            _tmpRoomQuantity = _cursor.getInt(_cursorIndexOfPaxDataRoomQuantity);
            final int _tmpAdultQuantity;
            _tmpAdultQuantity = _cursor.getInt(_cursorIndexOfPaxDataAdultQuantity);
            final int _tmpChildQuantity;
            _tmpChildQuantity = _cursor.getInt(_cursorIndexOfPaxDataChildQuantity);
            final List<ChildrenDetail> _tmpChildrenDetail;
            final String _tmp_4;
            // As with childrenAges, the detail string is read without a null check before it is
            // converted.
            _tmp_4 = _cursor.getString(_cursorIndexOfPaxDataChildrenDetail);
            _tmpChildrenDetail = __hotelTypeConverters.toChildrenDetailList(_tmp_4);
            final HotelPaxData _tmpPaxData = new HotelPaxData(_tmpRoomQuantity,_tmpAdultQuantity,_tmpChildQuantity,_tmpChildrenDetail);
            // The entity takes id, destination, dates, pax, children ages, the two flags and the
            // timestamp, in that order. This differs from the table's column order, so the two
            // lists cannot be matched by position.
            _item = new HotelSearchHistoryEntity(_tmpId,_tmpDestination,_tmpDateData,_tmpPaxData,_tmpChildrenAges,_tmpIsCurrent,_tmpIsDestinationHidden,_tmpTimestamp);
            _result.add(_item);
          }
          // The result holds the rows in the order the ORDER BY produced, newest timestamp first.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query object is shared by every run of call, so it can only be released once the
      // callable itself is collected, which is when finalize runs.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits the row flagged current, or null when there is none, and emits again after every
   * committed change to the table.
   */
  @Override
  public Flow<HotelSearchHistoryEntity> getCurrentSearchRecord() {
    // LIMIT 1 comes with no ORDER BY, so if several rows have isCurrent = 1, SQLite decides which
    // one is returned.
    final String _sql = "SELECT * FROM hotel_search_history WHERE isCurrent = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"hotel_search_history"}, new Callable<HotelSearchHistoryEntity>() {
      @Override
      public HotelSearchHistoryEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfChildrenAges = CursorUtil.getColumnIndexOrThrow(_cursor, "childrenAges");
          final int _cursorIndexOfIsCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrent");
          final int _cursorIndexOfIsDestinationHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isDestinationHidden");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfDestinationType = CursorUtil.getColumnIndexOrThrow(_cursor, "destination_type");
          final int _cursorIndexOfDestinationName = CursorUtil.getColumnIndexOrThrow(_cursor, "destination_name");
          final int _cursorIndexOfDestinationPrefectureCode = CursorUtil.getColumnIndexOrThrow(_cursor, "destination_prefectureCode");
          final int _cursorIndexOfDestinationPrefectureName = CursorUtil.getColumnIndexOrThrow(_cursor, "destination_prefectureName");
          final int _cursorIndexOfDestinationCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "destination_cityCode");
          final int _cursorIndexOfDestinationCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "destination_cityName");
          final int _cursorIndexOfDestinationDistrictCode = CursorUtil.getColumnIndexOrThrow(_cursor, "destination_districtCode");
          final int _cursorIndexOfDestinationDistrictName = CursorUtil.getColumnIndexOrThrow(_cursor, "destination_districtName");
          final int _cursorIndexOfDateDataStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date_startDate");
          final int _cursorIndexOfDateDataEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date_endDate");
          final int _cursorIndexOfPaxDataRoomQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "pax_roomQuantity");
          final int _cursorIndexOfPaxDataAdultQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "pax_adultQuantity");
          final int _cursorIndexOfPaxDataChildQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "pax_childQuantity");
          final int _cursorIndexOfPaxDataChildrenDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "pax_childrenDetail");
          final HotelSearchHistoryEntity _result;
          // moveToFirst is false on an empty result, which leads to the null branch below instead
          // of an exception.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final List<Integer> _tmpChildrenAges;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfChildrenAges);
            _tmpChildrenAges = __intListConverter.toIntList(_tmp);
            final boolean _tmpIsCurrent;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsCurrent);
            _tmpIsCurrent = _tmp_1 != 0;
            final boolean _tmpIsDestinationHidden;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsDestinationHidden);
            _tmpIsDestinationHidden = _tmp_2 != 0;
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final HotelDestinationType _tmpType;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfDestinationType)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfDestinationType);
            }
            _tmpType = __hotelTypeConverters.toHotelDestinationType(_tmp_3);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfDestinationName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfDestinationName);
            }
            final String _tmpPrefectureCode;
            if (_cursor.isNull(_cursorIndexOfDestinationPrefectureCode)) {
              _tmpPrefectureCode = null;
            } else {
              _tmpPrefectureCode = _cursor.getString(_cursorIndexOfDestinationPrefectureCode);
            }
            final String _tmpPrefectureName;
            if (_cursor.isNull(_cursorIndexOfDestinationPrefectureName)) {
              _tmpPrefectureName = null;
            } else {
              _tmpPrefectureName = _cursor.getString(_cursorIndexOfDestinationPrefectureName);
            }
            final String _tmpCityCode;
            if (_cursor.isNull(_cursorIndexOfDestinationCityCode)) {
              _tmpCityCode = null;
            } else {
              _tmpCityCode = _cursor.getString(_cursorIndexOfDestinationCityCode);
            }
            final String _tmpCityName;
            if (_cursor.isNull(_cursorIndexOfDestinationCityName)) {
              _tmpCityName = null;
            } else {
              _tmpCityName = _cursor.getString(_cursorIndexOfDestinationCityName);
            }
            final String _tmpDistrictCode;
            if (_cursor.isNull(_cursorIndexOfDestinationDistrictCode)) {
              _tmpDistrictCode = null;
            } else {
              _tmpDistrictCode = _cursor.getString(_cursorIndexOfDestinationDistrictCode);
            }
            final String _tmpDistrictName;
            if (_cursor.isNull(_cursorIndexOfDestinationDistrictName)) {
              _tmpDistrictName = null;
            } else {
              _tmpDistrictName = _cursor.getString(_cursorIndexOfDestinationDistrictName);
            }
            final HotelDestinationData _tmpDestination = new HotelDestinationData(_tmpType,_tmpName,_tmpPrefectureCode,_tmpPrefectureName,_tmpCityCode,_tmpCityName,_tmpDistrictCode,_tmpDistrictName);
            final long _tmpStartDate;
            _tmpStartDate = _cursor.getLong(_cursorIndexOfDateDataStartDate);
            final long _tmpEndDate;
            _tmpEndDate = _cursor.getLong(_cursorIndexOfDateDataEndDate);
            final HotelDateData _tmpDateData = new HotelDateData(_tmpStartDate,_tmpEndDate);
            final int _tmpRoomQuantity;
            _tmpRoomQuantity = _cursor.getInt(_cursorIndexOfPaxDataRoomQuantity);
            final int _tmpAdultQuantity;
            _tmpAdultQuantity = _cursor.getInt(_cursorIndexOfPaxDataAdultQuantity);
            final int _tmpChildQuantity;
            _tmpChildQuantity = _cursor.getInt(_cursorIndexOfPaxDataChildQuantity);
            final List<ChildrenDetail> _tmpChildrenDetail;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfPaxDataChildrenDetail);
            _tmpChildrenDetail = __hotelTypeConverters.toChildrenDetailList(_tmp_4);
            final HotelPaxData _tmpPaxData = new HotelPaxData(_tmpRoomQuantity,_tmpAdultQuantity,_tmpChildQuantity,_tmpChildrenDetail);
            _result = new HotelSearchHistoryEntity(_tmpId,_tmpDestination,_tmpDateData,_tmpPaxData,_tmpChildrenAges,_tmpIsCurrent,_tmpIsDestinationHidden,_tmpTimestamp);
          } else {
            // Null is an ordinary emission here, so collectors have to handle the case with no
            // current record.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * One-shot read of the current record for suspend callers. The false flag runs it on the query
   * executor, and it resumes with null when no row is current.
   */
  @Override
  public Object getCurrentRecordEntity(final Continuation<? super HotelSearchHistoryEntity> $completion) {
    final String _sql = "SELECT * FROM hotel_search_history WHERE isCurrent = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The signal lets CoroutinesRoom cancel the running query when the calling coroutine is
    // cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<HotelSearchHistoryEntity>() {
      @Override
      public HotelSearchHistoryEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfChildrenAges = CursorUtil.getColumnIndexOrThrow(_cursor, "childrenAges");
          final int _cursorIndexOfIsCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrent");
          final int _cursorIndexOfIsDestinationHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isDestinationHidden");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfDestinationType = CursorUtil.getColumnIndexOrThrow(_cursor, "destination_type");
          final int _cursorIndexOfDestinationName = CursorUtil.getColumnIndexOrThrow(_cursor, "destination_name");
          final int _cursorIndexOfDestinationPrefectureCode = CursorUtil.getColumnIndexOrThrow(_cursor, "destination_prefectureCode");
          final int _cursorIndexOfDestinationPrefectureName = CursorUtil.getColumnIndexOrThrow(_cursor, "destination_prefectureName");
          final int _cursorIndexOfDestinationCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "destination_cityCode");
          final int _cursorIndexOfDestinationCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "destination_cityName");
          final int _cursorIndexOfDestinationDistrictCode = CursorUtil.getColumnIndexOrThrow(_cursor, "destination_districtCode");
          final int _cursorIndexOfDestinationDistrictName = CursorUtil.getColumnIndexOrThrow(_cursor, "destination_districtName");
          final int _cursorIndexOfDateDataStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date_startDate");
          final int _cursorIndexOfDateDataEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date_endDate");
          final int _cursorIndexOfPaxDataRoomQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "pax_roomQuantity");
          final int _cursorIndexOfPaxDataAdultQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "pax_adultQuantity");
          final int _cursorIndexOfPaxDataChildQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "pax_childQuantity");
          final int _cursorIndexOfPaxDataChildrenDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "pax_childrenDetail");
          final HotelSearchHistoryEntity _result;
          // As in the Flow version, several current rows yield whichever one SQLite returns first,
          // and none yields null.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final List<Integer> _tmpChildrenAges;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfChildrenAges);
            _tmpChildrenAges = __intListConverter.toIntList(_tmp);
            final boolean _tmpIsCurrent;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsCurrent);
            _tmpIsCurrent = _tmp_1 != 0;
            final boolean _tmpIsDestinationHidden;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsDestinationHidden);
            _tmpIsDestinationHidden = _tmp_2 != 0;
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final HotelDestinationType _tmpType;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfDestinationType)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfDestinationType);
            }
            _tmpType = __hotelTypeConverters.toHotelDestinationType(_tmp_3);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfDestinationName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfDestinationName);
            }
            final String _tmpPrefectureCode;
            if (_cursor.isNull(_cursorIndexOfDestinationPrefectureCode)) {
              _tmpPrefectureCode = null;
            } else {
              _tmpPrefectureCode = _cursor.getString(_cursorIndexOfDestinationPrefectureCode);
            }
            final String _tmpPrefectureName;
            if (_cursor.isNull(_cursorIndexOfDestinationPrefectureName)) {
              _tmpPrefectureName = null;
            } else {
              _tmpPrefectureName = _cursor.getString(_cursorIndexOfDestinationPrefectureName);
            }
            final String _tmpCityCode;
            if (_cursor.isNull(_cursorIndexOfDestinationCityCode)) {
              _tmpCityCode = null;
            } else {
              _tmpCityCode = _cursor.getString(_cursorIndexOfDestinationCityCode);
            }
            final String _tmpCityName;
            if (_cursor.isNull(_cursorIndexOfDestinationCityName)) {
              _tmpCityName = null;
            } else {
              _tmpCityName = _cursor.getString(_cursorIndexOfDestinationCityName);
            }
            final String _tmpDistrictCode;
            if (_cursor.isNull(_cursorIndexOfDestinationDistrictCode)) {
              _tmpDistrictCode = null;
            } else {
              _tmpDistrictCode = _cursor.getString(_cursorIndexOfDestinationDistrictCode);
            }
            final String _tmpDistrictName;
            if (_cursor.isNull(_cursorIndexOfDestinationDistrictName)) {
              _tmpDistrictName = null;
            } else {
              _tmpDistrictName = _cursor.getString(_cursorIndexOfDestinationDistrictName);
            }
            final HotelDestinationData _tmpDestination = new HotelDestinationData(_tmpType,_tmpName,_tmpPrefectureCode,_tmpPrefectureName,_tmpCityCode,_tmpCityName,_tmpDistrictCode,_tmpDistrictName);
            final long _tmpStartDate;
            _tmpStartDate = _cursor.getLong(_cursorIndexOfDateDataStartDate);
            final long _tmpEndDate;
            _tmpEndDate = _cursor.getLong(_cursorIndexOfDateDataEndDate);
            final HotelDateData _tmpDateData = new HotelDateData(_tmpStartDate,_tmpEndDate);
            final int _tmpRoomQuantity;
            _tmpRoomQuantity = _cursor.getInt(_cursorIndexOfPaxDataRoomQuantity);
            final int _tmpAdultQuantity;
            _tmpAdultQuantity = _cursor.getInt(_cursorIndexOfPaxDataAdultQuantity);
            final int _tmpChildQuantity;
            _tmpChildQuantity = _cursor.getInt(_cursorIndexOfPaxDataChildQuantity);
            final List<ChildrenDetail> _tmpChildrenDetail;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfPaxDataChildrenDetail);
            _tmpChildrenDetail = __hotelTypeConverters.toChildrenDetailList(_tmp_4);
            final HotelPaxData _tmpPaxData = new HotelPaxData(_tmpRoomQuantity,_tmpAdultQuantity,_tmpChildQuantity,_tmpChildrenDetail);
            _result = new HotelSearchHistoryEntity(_tmpId,_tmpDestination,_tmpDateData,_tmpPaxData,_tmpChildrenAges,_tmpIsCurrent,_tmpIsDestinationHidden,_tmpTimestamp);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The query object is used only once here, so it is released right after the cursor
          // closes, unlike the Flow readers that keep theirs until finalize.
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns the newest non-current record, the same row that heads the list from
   * getAllSearchHistory, or null when there is no history.
   */
  @Override
  public Object getLatestSearchRecord(
      final Continuation<? super HotelSearchHistoryEntity> $completion) {
    // The current row is left out even when its timestamp is the newest. Right after
    // unsetAllCurrentFlags, the row that was just current can therefore become the result.
    final String _sql = "SELECT * FROM hotel_search_history WHERE isCurrent = 0 ORDER BY timestamp DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<HotelSearchHistoryEntity>() {
      @Override
      public HotelSearchHistoryEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfChildrenAges = CursorUtil.getColumnIndexOrThrow(_cursor, "childrenAges");
          final int _cursorIndexOfIsCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrent");
          final int _cursorIndexOfIsDestinationHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isDestinationHidden");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfDestinationType = CursorUtil.getColumnIndexOrThrow(_cursor, "destination_type");
          final int _cursorIndexOfDestinationName = CursorUtil.getColumnIndexOrThrow(_cursor, "destination_name");
          final int _cursorIndexOfDestinationPrefectureCode = CursorUtil.getColumnIndexOrThrow(_cursor, "destination_prefectureCode");
          final int _cursorIndexOfDestinationPrefectureName = CursorUtil.getColumnIndexOrThrow(_cursor, "destination_prefectureName");
          final int _cursorIndexOfDestinationCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "destination_cityCode");
          final int _cursorIndexOfDestinationCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "destination_cityName");
          final int _cursorIndexOfDestinationDistrictCode = CursorUtil.getColumnIndexOrThrow(_cursor, "destination_districtCode");
          final int _cursorIndexOfDestinationDistrictName = CursorUtil.getColumnIndexOrThrow(_cursor, "destination_districtName");
          final int _cursorIndexOfDateDataStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date_startDate");
          final int _cursorIndexOfDateDataEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date_endDate");
          final int _cursorIndexOfPaxDataRoomQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "pax_roomQuantity");
          final int _cursorIndexOfPaxDataAdultQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "pax_adultQuantity");
          final int _cursorIndexOfPaxDataChildQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "pax_childQuantity");
          final int _cursorIndexOfPaxDataChildrenDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "pax_childrenDetail");
          final HotelSearchHistoryEntity _result;
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final List<Integer> _tmpChildrenAges;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfChildrenAges);
            _tmpChildrenAges = __intListConverter.toIntList(_tmp);
            final boolean _tmpIsCurrent;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsCurrent);
            _tmpIsCurrent = _tmp_1 != 0;
            final boolean _tmpIsDestinationHidden;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsDestinationHidden);
            _tmpIsDestinationHidden = _tmp_2 != 0;
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final HotelDestinationType _tmpType;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfDestinationType)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfDestinationType);
            }
            _tmpType = __hotelTypeConverters.toHotelDestinationType(_tmp_3);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfDestinationName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfDestinationName);
            }
            final String _tmpPrefectureCode;
            if (_cursor.isNull(_cursorIndexOfDestinationPrefectureCode)) {
              _tmpPrefectureCode = null;
            } else {
              _tmpPrefectureCode = _cursor.getString(_cursorIndexOfDestinationPrefectureCode);
            }
            final String _tmpPrefectureName;
            if (_cursor.isNull(_cursorIndexOfDestinationPrefectureName)) {
              _tmpPrefectureName = null;
            } else {
              _tmpPrefectureName = _cursor.getString(_cursorIndexOfDestinationPrefectureName);
            }
            final String _tmpCityCode;
            if (_cursor.isNull(_cursorIndexOfDestinationCityCode)) {
              _tmpCityCode = null;
            } else {
              _tmpCityCode = _cursor.getString(_cursorIndexOfDestinationCityCode);
            }
            final String _tmpCityName;
            if (_cursor.isNull(_cursorIndexOfDestinationCityName)) {
              _tmpCityName = null;
            } else {
              _tmpCityName = _cursor.getString(_cursorIndexOfDestinationCityName);
            }
            final String _tmpDistrictCode;
            if (_cursor.isNull(_cursorIndexOfDestinationDistrictCode)) {
              _tmpDistrictCode = null;
            } else {
              _tmpDistrictCode = _cursor.getString(_cursorIndexOfDestinationDistrictCode);
            }
            final String _tmpDistrictName;
            if (_cursor.isNull(_cursorIndexOfDestinationDistrictName)) {
              _tmpDistrictName = null;
            } else {
              _tmpDistrictName = _cursor.getString(_cursorIndexOfDestinationDistrictName);
            }
            final HotelDestinationData _tmpDestination = new HotelDestinationData(_tmpType,_tmpName,_tmpPrefectureCode,_tmpPrefectureName,_tmpCityCode,_tmpCityName,_tmpDistrictCode,_tmpDistrictName);
            final long _tmpStartDate;
            _tmpStartDate = _cursor.getLong(_cursorIndexOfDateDataStartDate);
            final long _tmpEndDate;
            _tmpEndDate = _cursor.getLong(_cursorIndexOfDateDataEndDate);
            final HotelDateData _tmpDateData = new HotelDateData(_tmpStartDate,_tmpEndDate);
            final int _tmpRoomQuantity;
            _tmpRoomQuantity = _cursor.getInt(_cursorIndexOfPaxDataRoomQuantity);
            final int _tmpAdultQuantity;
            _tmpAdultQuantity = _cursor.getInt(_cursorIndexOfPaxDataAdultQuantity);
            final int _tmpChildQuantity;
            _tmpChildQuantity = _cursor.getInt(_cursorIndexOfPaxDataChildQuantity);
            final List<ChildrenDetail> _tmpChildrenDetail;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfPaxDataChildrenDetail);
            _tmpChildrenDetail = __hotelTypeConverters.toChildrenDetailList(_tmp_4);
            final HotelPaxData _tmpPaxData = new HotelPaxData(_tmpRoomQuantity,_tmpAdultQuantity,_tmpChildQuantity,_tmpChildrenDetail);
            _result = new HotelSearchHistoryEntity(_tmpId,_tmpDestination,_tmpDateData,_tmpPaxData,_tmpChildrenAges,_tmpIsCurrent,_tmpIsDestinationHidden,_tmpTimestamp);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Counts every row, the current one included, so the result can be one more than the history
   * rows and is not capped at five like the history list.
   */
  @Override
  public Object getSearchHistoryCount(final Continuation<? super Integer> $completion) {
    // COUNT(*) returns a single row even on an empty table, and its value there is 0.
    final String _sql = "SELECT COUNT(*) FROM hotel_search_history";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // The count sits in column 0 of the only row. The else branch only covers a cursor that
          // has no rows at all.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns no converter classes, so the database does not need to be given converter instances;
   * both converters are created as fields above.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
