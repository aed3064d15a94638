/*
 * Room entity for the monthly_incomes table, one row per income, keyed by its string id.
 */
package com.example.soloiraplanner.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "monthly_incomes")
data class MonthlyIncomeEntity(
    @PrimaryKey val id: String,
    val amount: Double,
    val month: Int,
    val year: Int,
    val timestamp: Long
)
