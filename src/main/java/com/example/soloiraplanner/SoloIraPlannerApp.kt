/*
 * Draws the planner's single Compose screen from AppViewModel's state and sends each edit back to
 * the view model. Eight flows are collected as Compose state, so every new value redraws the
 * totals, quarter lines, bracket chips, reminder switch, row lists and projection. The entry
 * fields hold raw text in rememberSaveable state. The add buttons parse that text and call the
 * view model only when every number parses, then clear just the amount field. Each delete icon
 * carries its row's text in its content description, and PlannerJobsTest reads that text back to
 * check row order.
 */
package com.example.soloiraplanner

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.soloiraplanner.presentation.viewmodel.AppViewModel
import java.time.LocalDate
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Each string is both the chip label and the type value passed to addContribution and shown in
 * rows, so renaming one changes what gets stored and the text the UI tests look for.
 */
private val CONTRIBUTION_TYPES = listOf("SOLO_401K_EMPLOYEE", "SOLO_401K_EMPLOYER", "SEP_IRA")

// US federal income tax rates
private val TAX_RATES = listOf(0.10, 0.12, 0.22, 0.24, 0.32, 0.35, 0.37)

/**
 * Always uses US grouping and a dot decimal whatever the device locale, e.g. 36000.0 becomes
 * "$36,000.00"; the UI tests match this exact text.
 */
private fun money(value: Double): String = String.format(Locale.US, "$%,.2f", value)

/**
 * Rounds to a whole percent: 0.22 * 100 is 22.000000000000004 in floating point, which roundToInt
 * turns into 22, giving "22%".
 */
private fun percent(rate: Double): String = "${(rate * 100).roundToInt()}%"

/**
 * The planner's one screen: totals, quarters, tax bracket, reminder, contributions, incomes and the projection.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SoloIraPlannerApp(viewModel: AppViewModel = viewModel()) {
    // collectAsState with no initial value is the StateFlow form, so each flow's current value
    // shows at once and is replaced whenever the view model emits.
    val contributions by viewModel.contributions.collectAsState()
    val incomes by viewModel.monthlyIncomes.collectAsState()
    val totalContributed by viewModel.totalContributed.collectAsState()
    val totalIncome by viewModel.totalIncome.collectAsState()
    val quarters by viewModel.quarterlyIncomes.collectAsState()
    val projections by viewModel.growthProjections.collectAsState()
    val taxBracket by viewModel.taxBracket.collectAsState()
    val reminderEnabled by viewModel.isReminderEnabled.collectAsState()
    val context = LocalContext.current
    // The result callback is empty, so the reminder is switched on whether or not the user grants
    // the permission.
    val askNotifications = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {}
    // Read on every recomposition, but only used to seed the saveable fields below, which keep
    // their first value.
    val today = LocalDate.now()

    // rememberSaveable keeps the typed text across configuration changes; all fields hold strings
    // and are parsed only when a button is pressed.
    var contributionAmount by rememberSaveable { mutableStateOf("") }
    // Starts at the current year, so a test or user must replace it rather than append to it.
    var taxYear by rememberSaveable { mutableStateOf(today.year.toString()) }
    var type by rememberSaveable { mutableStateOf(CONTRIBUTION_TYPES.first()) }
    var isRoth by rememberSaveable { mutableStateOf(false) }
    var incomeAmount by rememberSaveable { mutableStateOf("") }
    var month by rememberSaveable { mutableStateOf(today.monthValue.toString()) }
    var year by rememberSaveable { mutableStateOf(today.year.toString()) }

    MaterialTheme {
        Scaffold { padding ->
            Column(
                Modifier.padding(padding).padding(16.dp).verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Text("Solo IRA Planner", style = MaterialTheme.typography.headlineSmall)
                Text("Total contributed: ${money(totalContributed)}")
                Text("Total income: ${money(totalIncome)}")

                // Quarters are looked up by number 1 to 4 and a missing key falls back to 0.0, so
                // an empty income list still prints four $0.00 lines.
                Heading("Income by quarter")
                (1..4).forEach { Text("Q$it: ${money(quarters[it] ?: 0.0)}") }

                Heading("Tax bracket: ${percent(taxBracket)}")
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Chips are matched by their rounded percent text rather than by comparing
                    // doubles, so floating-point noise in the stored rate still selects the right
                    // chip; a rate outside this list selects none.
                    TAX_RATES.forEach { rate ->
                        FilterChip(
                            selected = percent(rate) == percent(taxBracket),
                            onClick = { viewModel.setTaxBracket(rate) },
                            label = { Text(percent(rate)) }
                        )
                    }
                }

                // The request runs only when turning the reminder on, only on API 33 or later
                // where POST_NOTIFICATIONS is a runtime permission, and only if it isn't already
                // granted.
                SwitchRow("Monthly reminder", reminderEnabled) { on ->
                    if (on && Build.VERSION.SDK_INT >= 33 && context.checkSelfPermission(
                            Manifest.permission.POST_NOTIFICATIONS
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        askNotifications.launch(Manifest.permission.POST_NOTIFICATIONS)
                    }
                    // Called right after launching the request, not from its result, so the view
                    // model schedules or cancels the work immediately either way.
                    viewModel.toggleReminder(on)
                }

                Heading("Contributions")
                contributions.forEach {
                    val roth = if (it.isRoth) "Roth" else "Traditional"
                    // The label doubles as the delete icon's content description, e.g. "$500.00 ·
                    // 2025 · SEP_IRA · Roth", which the UI tests read back as the row text.
                    DeletableRow("${money(it.amount)} · ${it.taxYear} · ${it.type} · $roth") {
                        // Deletes by id, not by list position, so a reorder between drawing and
                        // clicking still removes the row the user saw.
                        viewModel.deleteContribution(it.id)
                    }
                }
                // The keyboard type is only a hint and the field accepts any text, hence the
                // parsing in the button.
                NumberField("Contribution amount", contributionAmount, KeyboardType.Decimal) { contributionAmount = it }
                NumberField("Tax year", taxYear, KeyboardType.Number) { taxYear = it }
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    CONTRIBUTION_TYPES.forEach {
                        FilterChip(selected = type == it, onClick = { type = it }, label = { Text(it) })
                    }
                }
                SwitchRow("Roth contribution", isRoth) { isRoth = it }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Nothing is added unless both fields parse: an empty amount or a year like
                    // "20x5" makes the click do nothing and shows no error.
                    Button(onClick = {
                        val amount = contributionAmount.toDoubleOrNull()
                        val taxYearValue = taxYear.toIntOrNull()
                        if (amount != null && taxYearValue != null) {
                            viewModel.addContribution(amount, taxYearValue, type, isRoth)
                            // Only the amount resets; tax year, type and Roth choice stay for the
                            // next entry.
                            contributionAmount = ""
                        }
                    }) { Text("Add contribution") }
                    OutlinedButton(onClick = { viewModel.clearAllContributions() }) { Text("Clear contributions") }
                }

                Heading("Monthly incomes")
                incomes.forEach {
                    // Printed as month/year without zero padding, e.g. 7/2026.
                    DeletableRow("${money(it.amount)} · ${it.month}/${it.year}") { viewModel.deleteMonthlyIncome(it.id) }
                }
                NumberField("Income amount", incomeAmount, KeyboardType.Decimal) { incomeAmount = it }
                NumberField("Month", month, KeyboardType.Number) { month = it }
                NumberField("Year", year, KeyboardType.Number) { year = it }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Month is only checked to be an integer here; any range rule is left to the
                    // view model.
                    Button(onClick = {
                        val amount = incomeAmount.toDoubleOrNull()
                        val monthValue = month.toIntOrNull()
                        val yearValue = year.toIntOrNull()
                        if (amount != null && monthValue != null && yearValue != null) {
                            viewModel.addMonthlyIncome(amount, monthValue, yearValue)
                            // Month and year stay filled, so consecutive entries only need a new
                            // amount and period edits.
                            incomeAmount = ""
                        }
                    }) { Text("Add income") }
                    OutlinedButton(onClick = { viewModel.clearAllMonthlyIncomes() }) { Text("Clear incomes") }
                }

                // The 8% is only heading text; the figures themselves come from growthProjections.
                Heading("Growth projection at 8%")
                // Index 0 is labelled Year 1; with $4,960.00 contributed, the tests expect Year 1
                // to read $5,356.80.
                projections.forEachIndexed { index, value -> Text("Year ${index + 1}: ${money(value)}") }
            }
        }
    }
}

@Composable
private fun Heading(text: String) {
    Text(text, Modifier.padding(top = 8.dp), style = MaterialTheme.typography.titleMedium)
}

@Composable
private fun SwitchRow(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    // The whole row is one toggleable with Role.Switch, so tapping the label flips it and
    // accessibility reads the label and the state as a single switch.
    Row(
        Modifier.fillMaxWidth().toggleable(checked, role = Role.Switch, onValueChange = onChange),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(label, Modifier.weight(1f))
        // A null onCheckedChange leaves the Switch display-only, so the row's toggleable receives
        // every click and a tap never fires twice.
        Switch(checked = checked, onCheckedChange = null)
    }
}

@Composable
private fun DeletableRow(label: String, onDelete: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f))
        // The description is "Delete " plus the full label, so screen readers and tests can tell
        // which row an icon belongs to.
        IconButton(onClick = onDelete) { Icon(Icons.Default.Delete, contentDescription = "Delete $label") }
    }
}

@Composable
private fun NumberField(label: String, value: String, keyboardType: KeyboardType, onChange: (String) -> Unit) {
    // Stateless: the caller owns the text and receives every change through onChange.
    OutlinedTextField(
        value = value,
        onValueChange = onChange,
        label = { Text(label) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        modifier = Modifier.fillMaxWidth()
    )
}
