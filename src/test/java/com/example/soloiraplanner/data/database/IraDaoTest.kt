/*
 * Checks IraDao's ordering, replace and delete rules against a fresh in-memory database, away from
 * the app's database file. Each test inserts entities built by the two helpers, reads the first
 * emission of the DAO's list flows, and compares ids or amounts.
 */
package com.example.soloiraplanner.data.database

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The storage rules that the lists rest on, through the checked-in Room implementation. */
@RunWith(AndroidJUnit4::class)
class IraDaoTest {
    /**
     * JUnit builds a new instance per test, so every test gets its own empty database, which
     * close() releases afterwards.
     */
    private val database =
        Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java).build()
    private val dao = database.iraDao()

    private fun contribution(id: String, timestamp: Long, amount: Double = 100.0) =
        IraContributionEntity(id, amount, 2026, "SEP_IRA", false, timestamp)

    /**
     * Every income gets timestamp 0, so any order seen must come from month and year.
     */
    private fun income(id: String, month: Int, year: Int) = MonthlyIncomeEntity(id, 1000.0, month, year, 0)

    @After
    fun close() = database.close()

    @Test
    fun contributionsNewestFirstAndIncomesNewestPeriodFirst() = runBlocking {
        listOf(contribution("a", 1), contribution("b", 3), contribution("c", 2)).forEach { dao.insertContribution(it) }
        listOf(income("dec", 12, 2023), income("mar", 3, 2024), income("jan", 1, 2024)).forEach { dao.insertMonthlyIncome(it) }

        // Timestamps 1, 3 and 2 give b (3), c (2), a (1).
        assertEquals(listOf("b", "c", "a"), dao.getContributions().first().map { it.id })
        // Year decides before month: December 2023 has the larger month but comes last, while
        // March and January 2024 follow month order within their year.
        assertEquals(listOf("mar", "jan", "dec"), dao.getMonthlyIncomes().first().map { it.id })
    }

    @Test
    fun sameIdReplacesTheRowAndUnknownIdDeletesNothing() = runBlocking {
        dao.insertContribution(contribution("a", 1, amount = 100.0))
        // The same id again overwrites the first row instead of adding a second one or failing.
        dao.insertContribution(contribution("a", 2, amount = 250.0))
        dao.deleteContribution("missing")

        // One row with the second amount shows the replace, and the delete of an unknown id
        // removed nothing.
        assertEquals(listOf(250.0), dao.getContributions().first().map { it.amount })
    }

    @Test
    fun clearingOneTableLeavesTheOther() = runBlocking {
        dao.insertContribution(contribution("a", 1))
        dao.insertMonthlyIncome(income("jan", 1, 2026))
        dao.clearAllContributions()

        assertEquals(emptyList<IraContributionEntity>(), dao.getContributions().first())
        // The income row survives clearing contributions.
        assertEquals(listOf("jan"), dao.getMonthlyIncomes().first().map { it.id })
    }
}
