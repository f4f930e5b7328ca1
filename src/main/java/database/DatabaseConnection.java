/*
 * Declares the operations of a closeable database connection: transactions, queries through a
 * callback, compiled statements, raw and bound execution, row updates and checks on the open,
 * transaction and write-ahead states.
 */
package database;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Closeable;

import query.ObjectCallback;
import sqlite.CompiledStatement;

public interface DatabaseConnection extends Closeable {
  void beginTransaction();
  Cursor query(ObjectCallback callback);
  CompiledStatement compileStatement(String sql);
  void setTransactionSuccessful();
  void execBind(Object[] bindArgs);
  void endTransactionSafely();
  void endTransaction();
  void beginNonExclusiveTransaction();
  void execSQL(String sql);
  boolean isOpen();
  boolean isInTransaction();
  boolean isWriteAhead();
  int updateRows(ContentValues values, Object[] whereClause);
}
