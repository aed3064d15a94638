package com.example.soloiraplanner.data.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class AppDatabase_Impl : AppDatabase() {
  private val _iraDao: Lazy<IraDao> = lazy {
    IraDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(2,
        "3a8aaf6eba9e38a6c24014aa15c500bd", "3215d8fdfc0625d1ad6c46a4dec71995") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ira_contributions` (`id` TEXT NOT NULL, `amount` REAL NOT NULL, `taxYear` INTEGER NOT NULL, `type` TEXT NOT NULL, `isRoth` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `monthly_incomes` (`id` TEXT NOT NULL, `amount` REAL NOT NULL, `month` INTEGER NOT NULL, `year` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3a8aaf6eba9e38a6c24014aa15c500bd')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `ira_contributions`")
        connection.execSQL("DROP TABLE IF EXISTS `monthly_incomes`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsIraContributions: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsIraContributions.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIraContributions.put("amount", TableInfo.Column("amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIraContributions.put("taxYear", TableInfo.Column("taxYear", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIraContributions.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIraContributions.put("isRoth", TableInfo.Column("isRoth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIraContributions.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysIraContributions: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesIraContributions: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoIraContributions: TableInfo = TableInfo("ira_contributions", _columnsIraContributions, _foreignKeysIraContributions, _indicesIraContributions)
        val _existingIraContributions: TableInfo = read(connection, "ira_contributions")
        if (!_infoIraContributions.equals(_existingIraContributions)) {
          return ValidationResult(false,
              """
              |ira_contributions(com.example.soloiraplanner.data.database.IraContributionEntity).
              | Expected:
              |""".trimMargin() + _infoIraContributions + """
              |
              | Found:
              |""".trimMargin() + _existingIraContributions)
        }
        val _columnsMonthlyIncomes: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsMonthlyIncomes.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMonthlyIncomes.put("amount", TableInfo.Column("amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMonthlyIncomes.put("month", TableInfo.Column("month", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMonthlyIncomes.put("year", TableInfo.Column("year", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMonthlyIncomes.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMonthlyIncomes: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMonthlyIncomes: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoMonthlyIncomes: TableInfo = TableInfo("monthly_incomes", _columnsMonthlyIncomes, _foreignKeysMonthlyIncomes, _indicesMonthlyIncomes)
        val _existingMonthlyIncomes: TableInfo = read(connection, "monthly_incomes")
        if (!_infoMonthlyIncomes.equals(_existingMonthlyIncomes)) {
          return ValidationResult(false,
              """
              |monthly_incomes(com.example.soloiraplanner.data.database.MonthlyIncomeEntity).
              | Expected:
              |""".trimMargin() + _infoMonthlyIncomes + """
              |
              | Found:
              |""".trimMargin() + _existingMonthlyIncomes)
        }
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "ira_contributions",
        "monthly_incomes")
  }

  public override fun clearAllTables() {
    super.performClear(false, "ira_contributions", "monthly_incomes")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(IraDao::class, IraDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun iraDao(): IraDao = _iraDao.value
}
