/*
 * One row of ira_contributions, keyed by a string id; Room stores isRoth as an INTEGER column.
 */
package com.example.soloiraplanner.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "ira_contributions")
data class IraContributionEntity(
    @PrimaryKey
    val id: String,
    val amount: Double,
    val taxYear: Int,
    val type: String,
    val isRoth: Boolean,
    val timestamp: Long
)
