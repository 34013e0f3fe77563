/*
 * Implements HotelPriceMarkupDao on a Room database for the hotel_price_markup table, whose rows
 * hold hotelCode, sellingPrice, a nullable markupAmount and createDate. Each method wraps its
 * database work in a Callable passed to CoroutinesRoom.execute together with the caller's
 * Continuation, following the Kotlin suspend convention. The writes, upsert and clear, pass true
 * so they run in a transaction context. The read builds its SQL on each call and can be cancelled.
 * The clear statement built in the constructor is shared across calls, so it is acquired and
 * released around each use.
 */
package com.talterio.android.hktvmall.bg.hotel.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talterio.android.hktvmall.bg.hotel.model.HotelPriceMarkupEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings("unchecked")
public final class HotelPriceMarkupDao_Impl implements HotelPriceMarkupDao {
  private final RoomDatabase __db;

  /**
   * Tries the INSERT adapter first and, on a unique-key conflict, falls back to the UPDATE
   * adapter, giving insert-or-update keyed on hotelCode.
   */
  private final EntityUpsertionAdapter<HotelPriceMarkupEntity> __upsertionAdapterOfHotelPriceMarkupEntity;

  /**
   * Holds the table-wide DELETE so that repeated clear() calls can reuse one compiled statement
   * instead of preparing it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public HotelPriceMarkupDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM hotel_price_markup";
        return _query;
      }
    };
    this.__upsertionAdapterOfHotelPriceMarkupEntity = new EntityUpsertionAdapter<HotelPriceMarkupEntity>(new EntityInsertionAdapter<HotelPriceMarkupEntity>(__db) {
      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final HotelPriceMarkupEntity entity) {
        statement.bindString(1, entity.getHotelCode());
        statement.bindString(2, entity.getSellingPrice());
        // markupAmount is the only column bound conditionally, because bindString rejects null; a
        // missing markup is stored as SQL NULL.
        if (entity.getMarkupAmount() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getMarkupAmount());
        }
        statement.bindLong(4, entity.getCreateDate());
      }

      @Override
      protected String createQuery() {
        return "INSERT INTO `hotel_price_markup` (`hotelCode`,`sellingPrice`,`markupAmount`,`createDate`) VALUES (?,?,?,?)";
      }
    }, new EntityDeletionOrUpdateAdapter<HotelPriceMarkupEntity>(__db) {
      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final HotelPriceMarkupEntity entity) {
        statement.bindString(1, entity.getHotelCode());
        statement.bindString(2, entity.getSellingPrice());
        if (entity.getMarkupAmount() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getMarkupAmount());
        }
        statement.bindLong(4, entity.getCreateDate());
        // Position 5 binds hotelCode again for the WHERE clause, so the update targets the row
        // with the same code it writes back.
        statement.bindString(5, entity.getHotelCode());
      }

      @Override
      protected String createQuery() {
        return "UPDATE `hotel_price_markup` SET `hotelCode` = ?,`sellingPrice` = ?,`markupAmount` = ?,`createDate` = ? WHERE `hotelCode` = ?";
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object upsert(final HotelPriceMarkupEntity entity,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The explicit transaction makes the insert, or its fallback update, commit as one unit;
        // if upsert throws, endTransaction rolls it back.
        __db.beginTransaction();
        try {
          __upsertionAdapterOfHotelPriceMarkupEntity.upsert(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getByHotelCodes(final List<String> hotelCodes,
      final Continuation<? super List<HotelPriceMarkupEntity>> $completion) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM hotel_price_markup WHERE hotelCode IN (");
    // The placeholder count matches the list size: three codes give "IN (?,?,?)", bound at
    // positions 1 to 3 in list order.
    final int _inputSize = hotelCodes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // acquire takes a query object from Room's shared pool sized for _inputSize arguments; the
    // finally below releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    for (String _item : hotelCodes) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<HotelPriceMarkupEntity>>() {
      @Override
      public List<HotelPriceMarkupEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once, before the loop, and getColumnIndexOrThrow
          // fails fast if a column is absent.
          final int _cursorIndexOfHotelCode = CursorUtil.getColumnIndexOrThrow(_cursor, "hotelCode");
          final int _cursorIndexOfSellingPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "sellingPrice");
          final int _cursorIndexOfMarkupAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "markupAmount");
          final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createDate");
          // Presized to the row count; when no row matches, the result is an empty list rather
          // than null.
          final List<HotelPriceMarkupEntity> _result = new ArrayList<HotelPriceMarkupEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final HotelPriceMarkupEntity _item_1;
            final String _tmpHotelCode;
            _tmpHotelCode = _cursor.getString(_cursorIndexOfHotelCode);
            final String _tmpSellingPrice;
            _tmpSellingPrice = _cursor.getString(_cursorIndexOfSellingPrice);
            final String _tmpMarkupAmount;
            if (_cursor.isNull(_cursorIndexOfMarkupAmount)) {
              _tmpMarkupAmount = null;
            } else {
              _tmpMarkupAmount = _cursor.getString(_cursorIndexOfMarkupAmount);
            }
            final long _tmpCreateDate;
            _tmpCreateDate = _cursor.getLong(_cursorIndexOfCreateDate);
            _item_1 = new HotelPriceMarkupEntity(_tmpHotelCode,_tmpSellingPrice,_tmpMarkupAmount,_tmpCreateDate);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          // Both calls run even if mapping a row throws, so the cursor is closed and the query
          // returned to the pool on every path.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object clear(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired outside the transaction so that the outer finally returns it
        // even if beginTransaction or the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
        try {
          __db.beginTransaction();
          try {
            // Without setTransactionSuccessful, endTransaction would roll this delete back.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClear.release(_stmt);
        }
      }
    }, $completion);
  }
}
