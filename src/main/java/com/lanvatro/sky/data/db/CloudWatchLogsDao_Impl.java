/*
 * Stores and reads CWLog rows in the cloudwatch_logs table of a Room database, with id, timestamp
 * and log text columns. The constructor builds one insert adapter and one delete adapter that are
 * reused by the write methods. Inserts and deletes run through CoroutinesRoom.execute inside an
 * explicit transaction. Reads acquire a pooled query, map cursor rows to CWLog objects, and
 * release both cursor and statement in a finally block.
 */
package com.lanvatro.sky.data.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanvatro.sky.services.CWLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CloudWatchLogsDao_Impl implements CloudWatchLogsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CWLog> __insertionAdapterOfCWLog;

  private final EntityDeletionOrUpdateAdapter<CWLog> __deletionAdapterOfCWLog;

  public CloudWatchLogsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCWLog = new EntityInsertionAdapter<CWLog>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a fresh rowid. For example, a
        // CWLog built with id 0 is stored under the next free id. OR IGNORE skips a row that
        // breaks a constraint, such as a duplicate id, instead of failing.
        return "INSERT OR IGNORE INTO `cloudwatch_logs` (`id`,`timestamp`,`log`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CWLog value) {
        // Bind indexes are 1-based and follow the column order of the INSERT above: 1 is id, 2 is
        // timestamp, 3 is log.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTimestamp());
        // The log column may be null, and bindString does not take null, so NULL is bound
        // explicitly.
        if (value.getLog() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLog());
        }
      }
    };
    this.__deletionAdapterOfCWLog = new EntityDeletionOrUpdateAdapter<CWLog>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on id alone, so the other fields of the passed CWLog play no part in
        // the delete.
        return "DELETE FROM `cloudwatch_logs` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CWLog value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public Object insert(final CWLog log, Continuation<? super Long> $completion) {
    // The true flag marks the work as transactional, so Room runs it on its transaction executor.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Yields the new row id, or -1 when OR IGNORE skipped the row.
          final Long _result = __insertionAdapterOfCWLog.insertAndReturnId(log);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertAll(final CWLog[] logs, Continuation<? super List<Long>> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // All rows share one transaction, so an exception means none are committed. A row
          // skipped by OR IGNORE shows up as -1 at its position in the list.
          final List<Long> _result = __insertionAdapterOfCWLog.insertAndReturnIdsList(logs);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final CWLog[] logs, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Each log is deleted by its id, and ids that are absent from the table are passed over
          // without error.
          __deletionAdapterOfCWLog.handleMultiple(logs);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Ending without setTransactionSuccessful rolls the work back, so an exception above
          // leaves the table unchanged.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getAll(Continuation<? super List<CWLog>> $completion) {
    final String _sql = "SELECT * FROM cloudwatch_logs";
    // The statement comes from a shared pool and must be released after use, which the finally
    // block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // This read runs outside a transaction. The cancellation signal lets a cancelled coroutine
    // abort the running query.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CWLog>>() {
      @Override
      public List<CWLog> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name, so the order of SELECT * does not matter. A
          // missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfLog = CursorUtil.getColumnIndexOrThrow(_cursor, "log");
          final List<CWLog> _result = new ArrayList<CWLog>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CWLog _item;
            final int _tmpId;
            // The id is read as an int, although the insert binds it as a long.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final String _tmpLog;
            if (_cursor.isNull(_cursorIndexOfLog)) {
              _tmpLog = null;
            } else {
              _tmpLog = _cursor.getString(_cursorIndexOfLog);
            }
            _item = new CWLog(_tmpId,_tmpTimestamp,_tmpLog);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getLogById(final long id, Continuation<? super CWLog> $completion) {
    final String _sql = "SELECT * FROM cloudwatch_logs WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<CWLog>() {
      @Override
      public CWLog call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfLog = CursorUtil.getColumnIndexOrThrow(_cursor, "log");
          final CWLog _result;
          // Only the first row is read. When no row matches the id, the result is null.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final String _tmpLog;
            if (_cursor.isNull(_cursorIndexOfLog)) {
              _tmpLog = null;
            } else {
              _tmpLog = _cursor.getString(_cursorIndexOfLog);
            }
            _result = new CWLog(_tmpId,_tmpTimestamp,_tmpLog);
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

  // An empty list is returned because every column maps directly to a primitive or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
