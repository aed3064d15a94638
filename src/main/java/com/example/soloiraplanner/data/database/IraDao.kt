/*
 * Room data access for both tables: reads return Flows that emit again whenever their table
 * changes, while every write is a suspend call.
 */
package com.example.soloiraplanner.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface IraDao {
    @Query("SELECT * FROM ira_contributions")
    fun getContributions(): Flow<List<IraContributionEntity>>

    /**
     * REPLACE means inserting an entity whose id already exists overwrites that row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertContribution(contrib: IraContributionEntity)

    @Query("DELETE FROM ira_contributions WHERE id = :id")
    suspend fun deleteContribution(id: String)

    /**
     * Deletes every contribution, so getContributions then emits an empty list.
     */
    @Query("DELETE FROM ira_contributions")
    suspend fun clearAllContributions()

    @Query("SELECT * FROM monthly_incomes")
    fun getMonthlyIncomes(): Flow<List<MonthlyIncomeEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMonthlyIncome(income: MonthlyIncomeEntity)

    @Query("DELETE FROM monthly_incomes WHERE id = :id")
    suspend fun deleteMonthlyIncome(id: String)

    @Query("DELETE FROM monthly_incomes")
    suspend fun clearAllMonthlyIncomes()
}
