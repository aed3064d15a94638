/*
 * Holds the planner's screen state: income and contribution lists from the repository, their
 * derived totals, quarterly income sums and a 20-year growth curve, plus a tax bracket and a
 * reminder flag kept in shared preferences. Repository flows are turned into StateFlows in
 * viewModelScope, and each derived flow is mapped from those, so any database change reaches every
 * total without manual refresh. Write methods launch repository calls and let the flows report the
 * results. The reminder toggle also schedules or cancels a periodic WorkManager job under one
 * unique name.
 */
package com.example.soloiraplanner.presentation.viewmodel

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.example.soloiraplanner.data.database.IraContributionEntity
import com.example.soloiraplanner.data.database.MonthlyIncomeEntity
import com.example.soloiraplanner.data.worker.ReminderWorker
import com.example.soloiraplanner.domain.repository.IraRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * ViewModel for the Solo IRA Planner.
 * Bridges repository and UI, providing state flows, arithmetic,
 * reminder configurations, and default tax/contribution parameters.
 */
@HiltViewModel
class AppViewModel @Inject constructor(
    private val repository: IraRepository,
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * Private preferences file backing the tax bracket and reminder flag; both are read once at
     * construction and written only by their setters.
     */
    private val sharedPrefs: SharedPreferences =
        context.getSharedPreferences("soloira_prefs", Context.MODE_PRIVATE)

    // IRA Contributions StateFlow
    val contributions: StateFlow<List<IraContributionEntity>> = repository.getContributions()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Monthly Incomes StateFlow
    val monthlyIncomes: StateFlow<List<MonthlyIncomeEntity>> = repository.getMonthlyIncomes()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Sum of all contributions
    val totalContributed: StateFlow<Double> = contributions.map { list ->
        list.sumOf { it.amount }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0.0)

    /**
     * Sums every income entry regardless of year or month, recomputed on each list change.
     */
    val totalIncome: StateFlow<Double> = monthlyIncomes.map { list ->
        list.sumOf { it.amount }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0.0)

    // Tax Bracket config (default 22%)
    private val _taxBracket = MutableStateFlow(sharedPrefs.getFloat("tax_bracket", 0.22f).toDouble())
    /**
     * Read-only view; only setTaxBracket changes it, starting from the stored value or 0.22.
     */
    val taxBracket = _taxBracket.asStateFlow()

    // Setup Reminders status
    private val _isReminderEnabled = MutableStateFlow(sharedPrefs.getBoolean("reminder_enabled", false))
    /**
     * Read-only view starting from the stored flag, false if never set; only toggleReminder
     * changes it.
     */
    val isReminderEnabled = _isReminderEnabled.asStateFlow()

    // Projection: Simple compound ROI calculation (assume 8.0% annual return)
    val growthProjections: StateFlow<List<Double>> = totalContributed.map { contributed ->
        val rate = 0.08
        // Year n holds contributed × 1.08^n; with the seeded 4960.0, year 1 is 5356.8 and year 2
        // is about 5785.3.
        val projections = mutableListOf<Double>()
        var current = contributed
        // Map over 20 years
        for (year in 1..20) {
            // Compounds the running value, so each entry builds on the previous year; a total of
            // 0.0 yields twenty zeros.
            current *= (1.0 + rate)
            projections.add(current)
        }
        projections
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Income totals per quarter (quarter index 1 to 4)
    val quarterlyIncomes: StateFlow<Map<Int, Double>> = monthlyIncomes.map { list ->
        val quarterMap = mutableMapOf(1 to 0.0, 2 to 0.0, 3 to 0.0, 4 to 0.0)
        // Months 1–3, 4–6, 7–9 and 10–12 map to quarters 1–4; any other month value is counted in
        // quarter 1, e.g. month 5 adds to key 2.
        list.forEach { item ->
            val quarter = when (item.month) {
                in 1..3 -> 1
                in 4..6 -> 2
                in 7..9 -> 3
                in 10..12 -> 4
                else -> 1
            }
            quarterMap[quarter] = (quarterMap[quarter] ?: 0.0) + item.amount
        }
        quarterMap
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), mapOf(1 to 0.0, 2 to 0.0, 3 to 0.0, 4 to 0.0))

    /**
     * Reads the repository flows directly with first() because the StateFlows above start as
     * emptyList and would always look empty; each table is seeded only if it has no rows.
     */
    init {
        // Seed sample data when the tables are empty
        viewModelScope.launch {
            val initialIncomes = repository.getMonthlyIncomes().first()
            if (initialIncomes.isEmpty()) {
                repository.addMonthlyIncome(8500.0, 1, 2026)
                repository.addMonthlyIncome(9200.0, 2, 2026)
                repository.addMonthlyIncome(7800.0, 3, 2026)
                repository.addMonthlyIncome(10500.0, 4, 2026)
            }

            val initialContributions = repository.getContributions().first()
            if (initialContributions.isEmpty()) {
                repository.addContribution(1700.0, 2026, "SOLO_401K_EMPLOYEE", false)
                repository.addContribution(1700.0, 2026, "SOLO_401K_EMPLOYER", false)
                repository.addContribution(1560.0, 2026, "SEP_IRA", false)
            }
        }
    }

    /**
     * Fire-and-forget: the new row appears through contributions, and the coroutine is cancelled
     * if the ViewModel is cleared first.
     */
    fun addContribution(amount: Double, year: Int, type: String, isRoth: Boolean) {
        viewModelScope.launch {
            repository.addContribution(amount, year, type, isRoth)
        }
    }

    fun deleteContribution(id: String) {
        viewModelScope.launch {
            repository.deleteContribution(id)
        }
    }

    fun clearAllContributions() {
        viewModelScope.launch {
            repository.clearAllContributions()
        }
    }

    fun addMonthlyIncome(amount: Double, month: Int, year: Int) {
        viewModelScope.launch {
            repository.addMonthlyIncome(amount, month, year)
        }
    }

    fun deleteMonthlyIncome(id: String) {
        viewModelScope.launch {
            repository.deleteMonthlyIncome(id)
        }
    }

    fun clearAllMonthlyIncomes() {
        viewModelScope.launch {
            repository.clearAllMonthlyIncomes()
        }
    }

    /**
     * Updates the in-memory flow first so the UI reacts at once; apply() persists asynchronously,
     * and storing as Float means a reloaded rate may differ slightly in precision.
     */
    fun setTaxBracket(rate: Double) {
        _taxBracket.value = rate
        sharedPrefs.edit().putFloat("tax_bracket", rate.toFloat()).apply()
    }

    /**
     * Flow and preference change before scheduling, so the UI reflects the choice even while
     * WorkManager is still queueing.
     */
    fun toggleReminder(enabled: Boolean) {
        _isReminderEnabled.value = enabled
        sharedPrefs.edit().putBoolean("reminder_enabled", enabled).apply()

        val workManager = WorkManager.getInstance(context)
        if (enabled) {
            val reminderRequest = PeriodicWorkRequestBuilder<ReminderWorker>(
                30, TimeUnit.DAYS
            ).build()
            // UPDATE keeps a single job under this name, updating an existing one rather than
            // adding a duplicate when enabled again.
            workManager.enqueueUniquePeriodicWork(
                "SoloIRAPlannerReminder",
                ExistingPeriodicWorkPolicy.UPDATE,
                reminderRequest
            )
        } else {
            // Uses the same unique name as the enqueue so the scheduled reminder is found and
            // cancelled.
            workManager.cancelUniqueWork("SoloIRAPlannerReminder")
        }
    }
}
