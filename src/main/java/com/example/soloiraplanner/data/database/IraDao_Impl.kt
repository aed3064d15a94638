/*
 * Stores and reads IRA contributions and monthly incomes in a SQLite database through Room, using
 * the one RoomDatabase passed in for every operation. Insert calls hand each entity to a prebuilt
 * insert adapter, which binds its fields by position into an INSERT OR REPLACE statement. Each
 * read returns a Flow built with createFlow that re-runs its query when the watched table changes,
 * so writes made through this class lead the matching Flow to emit a fresh list. The delete
 * methods prepare a statement, bind any id, step it once and close it inside performSuspending.
 */
package com.example.soloiraplanner.data.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class IraDao_Impl(
  __db: RoomDatabase,
) : IraDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfIraContributionEntity: EntityInsertAdapter<IraContributionEntity>

  private val __insertAdapterOfMonthlyIncomeEntity: EntityInsertAdapter<MonthlyIncomeEntity>
  init {
    this.__db = __db
    // INSERT OR REPLACE overwrites a row whose id already exists instead of failing, so inserting
    // an entity with a known id acts as an update.
    this.__insertAdapterOfIraContributionEntity = object : EntityInsertAdapter<IraContributionEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `ira_contributions` (`id`,`amount`,`taxYear`,`type`,`isRoth`,`timestamp`) VALUES (?,?,?,?,?,?)"

      // Bind indexes start at 1 and must follow the column order in the query text; changing one
      // side without the other writes values into the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: IraContributionEntity) {
        statement.bindText(1, entity.id)
        statement.bindDouble(2, entity.amount)
        statement.bindLong(3, entity.taxYear.toLong())
        statement.bindText(4, entity.type)
        // SQLite has no boolean column type, so isRoth is stored as 1 or 0, and getContributions
        // turns any nonzero value back into true.
        val _tmp: Int = if (entity.isRoth) 1 else 0
        statement.bindLong(5, _tmp.toLong())
        statement.bindLong(6, entity.timestamp)
      }
    }
    this.__insertAdapterOfMonthlyIncomeEntity = object : EntityInsertAdapter<MonthlyIncomeEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `monthly_incomes` (`id`,`amount`,`month`,`year`,`timestamp`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: MonthlyIncomeEntity) {
        statement.bindText(1, entity.id)
        statement.bindDouble(2, entity.amount)
        // Month and year are widened to Long for binding and narrowed back with toInt when read in
        // getMonthlyIncomes.
        statement.bindLong(3, entity.month.toLong())
        statement.bindLong(4, entity.year.toLong())
        statement.bindLong(5, entity.timestamp)
      }
    }
  }

  /**
   * The two flags make this a write run inside a transaction, and the call suspends instead of
   * blocking the caller's thread.
   */
  public override suspend fun insertContribution(contrib: IraContributionEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfIraContributionEntity.insert(_connection, contrib)
  }

  public override suspend fun insertMonthlyIncome(income: MonthlyIncomeEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfMonthlyIncomeEntity.insert(_connection, income)
  }

  public override fun getContributions(): Flow<List<IraContributionEntity>> {
    val _sql: String = "SELECT * FROM ira_contributions ORDER BY timestamp DESC"
    // The table array names what Room watches: a committed change to ira_contributions re-runs
    // this block and emits the whole list again, newest timestamp first.
    return createFlow(__db, false, arrayOf("ira_contributions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name once per run, not hard-coded, so a missing column
        // throws here instead of reading the wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfTaxYear: Int = getColumnIndexOrThrow(_stmt, "taxYear")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfIsRoth: Int = getColumnIndexOrThrow(_stmt, "isRoth")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _result: MutableList<IraContributionEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: IraContributionEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpTaxYear: Int
          _tmpTaxYear = _stmt.getLong(_columnIndexOfTaxYear).toInt()
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpIsRoth: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsRoth).toInt()
          // Any stored value other than 0 counts as Roth, so 1 and 2 both read back as true.
          _tmpIsRoth = _tmp != 0
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          _item = IraContributionEntity(_tmpId,_tmpAmount,_tmpTaxYear,_tmpType,_tmpIsRoth,_tmpTimestamp)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getMonthlyIncomes(): Flow<List<MonthlyIncomeEntity>> {
    // Rows sort by year and then by month, both descending: (2024, 3), (2024, 11) and (2023, 12)
    // come out as 2024/11, 2024/3, 2023/12.
    val _sql: String = "SELECT * FROM monthly_incomes ORDER BY year DESC, month DESC"
    return createFlow(__db, false, arrayOf("monthly_incomes")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfMonth: Int = getColumnIndexOrThrow(_stmt, "month")
        val _columnIndexOfYear: Int = getColumnIndexOrThrow(_stmt, "year")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _result: MutableList<MonthlyIncomeEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: MonthlyIncomeEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpMonth: Int
          _tmpMonth = _stmt.getLong(_columnIndexOfMonth).toInt()
          val _tmpYear: Int
          _tmpYear = _stmt.getLong(_columnIndexOfYear).toInt()
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          _item = MonthlyIncomeEntity(_tmpId,_tmpAmount,_tmpMonth,_tmpYear,_tmpTimestamp)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * An id that matches no row deletes nothing and raises no error.
   */
  public override suspend fun deleteContribution(id: String) {
    val _sql: String = "DELETE FROM ira_contributions WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        // Only one placeholder exists, so the id always goes to index 1.
        _stmt.bindText(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The missing WHERE clause removes every contribution row, after which collectors of
   * getContributions receive an empty list.
   */
  public override suspend fun clearAllContributions() {
    val _sql: String = "DELETE FROM ira_contributions"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteMonthlyIncome(id: String) {
    val _sql: String = "DELETE FROM monthly_incomes WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindText(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every income row, and the monthly_incomes watcher in getMonthlyIncomes then emits an
   * empty list.
   */
  public override suspend fun clearAllMonthlyIncomes() {
    val _sql: String = "DELETE FROM monthly_incomes"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * The list is empty because every bound field is a String, Double, Int, Long or Boolean that
     * the binds above handle without a type converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
