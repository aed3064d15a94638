/*
 * Sits over IraDao. Reads pass the DAO's flows through unchanged, and the add methods build full
 * entities before inserting them.
 */
package com.example.soloiraplanner.domain.repository

import com.example.soloiraplanner.data.database.IraContributionEntity
import com.example.soloiraplanner.data.database.IraDao
import com.example.soloiraplanner.data.database.MonthlyIncomeEntity
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/**
 * New rows get a random id and the current time, which orders contributions newest first.
 */
class IraRepository @Inject constructor(private val dao: IraDao) {
    fun getContributions(): Flow<List<IraContributionEntity>> = dao.getContributions()

    fun getMonthlyIncomes(): Flow<List<MonthlyIncomeEntity>> = dao.getMonthlyIncomes()

    /**
     * A fresh UUID per call keeps two identical entries as separate rows; IraDaoTest shows that
     * reusing an id would replace the earlier row.
     */
    suspend fun addContribution(amount: Double, year: Int, type: String, isRoth: Boolean) =
        dao.insertContribution(
            IraContributionEntity(UUID.randomUUID().toString(), amount, year, type, isRoth, System.currentTimeMillis())
        )

    /**
     * The timestamp set here does not decide income order: IraDaoTest gives every income timestamp
     * 0 and still gets the newest year and month first.
     */
    suspend fun addMonthlyIncome(amount: Double, month: Int, year: Int) =
        dao.insertMonthlyIncome(
            MonthlyIncomeEntity(UUID.randomUUID().toString(), amount, month, year, System.currentTimeMillis())
        )

    /**
     * An id that isn't present deletes nothing and raises no error, as IraDaoTest checks.
     */
    suspend fun deleteContribution(id: String) = dao.deleteContribution(id)

    /**
     * Empties only the contributions table; incomes stay, per IraDaoTest.
     */
    suspend fun clearAllContributions() = dao.clearAllContributions()

    suspend fun deleteMonthlyIncome(id: String) = dao.deleteMonthlyIncome(id)

    suspend fun clearAllMonthlyIncomes() = dao.clearAllMonthlyIncomes()
}
