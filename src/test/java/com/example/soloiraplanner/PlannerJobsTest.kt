/*
 * Starts each test from the app's seeded data: three contributions totalling $4,960.00 and four
 * 2026 incomes totalling $36,000.00. Helpers poll the Compose tree for text or content
 * descriptions with a five-second limit, read row labels back from the delete icons, and relaunch
 * MainActivity so a test can check what persisted. The reminder test also pumps the main looper so
 * WorkManager can run ReminderWorker and record its notification.
 */
package com.example.soloiraplanner

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.WorkInfo
import androidx.work.WorkManager
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/** One test a job of the app, each driving MainActivity with the real application, Hilt and Room. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlannerJobsTest {
    /**
     * Launches MainActivity before each test; the first call to restart closes this scenario.
     */
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Passes once any node has exactly this text; after 5 seconds waitUntil throws and the test
     * fails.
     */
    private fun shows(text: String) =
        compose.waitUntil(5_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Passes once no node carries this content description, i.e. the deleted row has left the
     * tree.
     */
    private fun gone(description: String) =
        compose.waitUntil(5_000) { compose.onAllNodesWithContentDescription(description).fetchSemanticsNodes().isEmpty() }

    /** The host runs the main looper only when asked, and WorkManager starts and ends workers there. */
    private fun workDone(condition: () -> Boolean) =
        compose.waitUntil(5_000) { ShadowLooper.idleMainLooper(); condition() }

    /**
     * The screen is one scrolling column, so the target is scrolled into view before the click.
     */
    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    /**
     * Matches the text field by its label text and scrolls it into view for typing.
     */
    private fun field(label: String): SemanticsNodeInteraction = compose.onNodeWithText(label).performScrollTo()

    /** Row labels in screen order; contributions come before incomes. */
    private fun rows() = compose.onAllNodesWithContentDescription("Delete ", substring = true).fetchSemanticsNodes()
        .map { it.config[SemanticsProperties.ContentDescription].single().removePrefix("Delete ") }

    /**
     * Null until the first restart; afterwards it holds the latest relaunched activity so the next
     * restart closes that one.
     */
    private var current: ActivityScenario<MainActivity>? = null

    private fun restart() {
        (current ?: compose.activityRule.scenario).close()
        // A new activity has to reload its state, so anything still shown afterwards came from
        // what was stored.
        current = ActivityScenario.launch(MainActivity::class.java)
        // Waits for the seeded income total, so restart only fits tests that leave incomes
        // unchanged.
        shows("Total income: $36,000.00")
        Thread.sleep(500)
        compose.waitForIdle()
    }

    /**
     * 1,700 + 1,700 + 1,560 = 4,960; the tests compare these as a set or look one up by index, so
     * this order needn't match the screen.
     */
    private val seededContributions = listOf(
        "$1,700.00 · 2026 · SOLO_401K_EMPLOYEE · Traditional",
        "$1,700.00 · 2026 · SOLO_401K_EMPLOYER · Traditional",
        "$1,560.00 · 2026 · SEP_IRA · Traditional"
    )
    /**
     * In screen order, newest period first; 10,500 + 7,800 + 9,200 + 8,500 = 36,000, and January
     * to March make Q1's 25,500.
     */
    private val seededIncomes = listOf("$10,500.00 · 4/2026", "$7,800.00 · 3/2026", "$9,200.00 · 2/2026", "$8,500.00 · 1/2026")

    @Test
    fun startSeedsEachTableOnceAndShowsThePlanner() {
        shows("Total contributed: $4,960.00")
        shows("Total income: $36,000.00")
        assertTrue(app.getDatabasePath("soloira_planner.db").exists())
        val view = compose.activity.window.decorView
        // Native graphics mode lets this draw real pixels into the bitmap, which is then saved
        // under target/.
        val picture = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(picture))
        File("target/start.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }

        restart()
        compose.onNodeWithText("Total contributed: $4,960.00").assertExists()
        // Seven rows after relaunch, 3 contributions plus 4 incomes, show that the seed did not
        // insert a second time.
        assertEquals(7, rows().size)
    }

    @Test
    fun contributionsShowEachRowAndTheTotal() {
        shows("Total contributed: $4,960.00")
        compose.waitUntil(5_000) { rows().size == 7 }
        // The first three rows are the contributions; comparing them as a set leaves their order
        // among themselves unchecked.
        assertEquals(seededContributions.toSet(), rows().take(3).toSet())
    }

    @Test
    fun addingAContributionListsItFirstAndEmptyAmountAddsNothing() {
        shows("Total contributed: $4,960.00")
        // The amount field is still empty, so this click must leave the total unchanged.
        click("Add contribution")
        compose.waitForIdle()
        compose.onNodeWithText("Total contributed: $4,960.00").assertExists()

        field("Contribution amount").performTextInput("500")
        field("Tax year").performTextReplacement("2025")
        click("SEP_IRA")
        // Clicking the label toggles the whole switch row.
        click("Roth contribution")
        click("Add contribution")
        // 4,960 + 500 = 5,460.
        shows("Total contributed: $5,460.00")
        // The newest entry is listed first.
        assertEquals("$500.00 · 2025 · SEP_IRA · Roth", rows().first())
    }

    @Test
    fun deletingAContributionRemovesThatRowAlone() {
        shows("Total contributed: $4,960.00")
        // Removes the $1,560.00 SEP_IRA row: 4,960 − 1,560 = 3,400, leaving 6 rows.
        compose.onNodeWithContentDescription("Delete ${seededContributions[2]}").performScrollTo().performClick()
        gone("Delete ${seededContributions[2]}")
        shows("Total contributed: $3,400.00")
        assertEquals(6, rows().size)
    }

    @Test
    fun clearingContributionsEmptiesThemAlone() {
        shows("Total contributed: $4,960.00")
        click("Clear contributions")
        shows("Total contributed: $0.00")
        // Only the four income rows remain, in unchanged order.
        compose.waitUntil(5_000) { rows() == seededIncomes }
    }

    @Test
    fun incomesAreListedNewestPeriodFirst() {
        shows("Total income: $36,000.00")
        compose.waitUntil(5_000) { rows().size == 7 }
        // drop(3) skips the contribution rows, which come first on screen.
        assertEquals(seededIncomes, rows().drop(3))
    }

    @Test
    fun addingAnIncomeUpdatesListTotalsAndQuartersAndBadAmountAddsNothing() {
        shows("Total income: $36,000.00")
        field("Income amount").performTextInput("abc")
        click("Add income")
        compose.waitForIdle()
        compose.onNodeWithText("Total income: $36,000.00").assertExists()

        // Replacement overwrites the "abc" and the prefilled month and year.
        field("Income amount").performTextReplacement("2000")
        field("Month").performTextReplacement("7")
        field("Year").performTextReplacement("2026")
        click("Add income")
        shows("Total income: $38,000.00")
        shows("Q3: $2,000.00")
        // As the newest period, 7/2026 becomes the first income row, at index 3 after the three
        // contributions, and July falls in Q3.
        assertEquals("$2,000.00 · 7/2026", rows()[3])
    }

    @Test
    fun deletingAnIncomeRemovesThatRowAlone() {
        shows("Total income: $36,000.00")
        compose.onNodeWithContentDescription("Delete ${seededIncomes[2]}").performScrollTo().performClick()
        // 36,000 − 9,200 = 26,800.
        shows("Total income: $26,800.00")
        assertEquals(seededIncomes - seededIncomes[2], rows().drop(3))
    }

    @Test
    fun clearingIncomesLeavesContributions() {
        shows("Total income: $36,000.00")
        click("Clear incomes")
        shows("Total income: $0.00")
        // With every income gone, each quarter drops back to $0.00.
        shows("Q1: $0.00")
        compose.onNodeWithText("Total contributed: $4,960.00").assertExists()
        // Only the three contribution rows are left.
        assertEquals(3, rows().size)
    }

    @Test
    fun quartersSumIncomeByQuarter() {
        // Q1 = 8,500 + 9,200 + 7,800 = 25,500 for January to March; Q2 holds April's 10,500;
        // nothing falls in Q3 or Q4.
        shows("Q1: $25,500.00")
        listOf("Q2: $10,500.00", "Q3: $0.00", "Q4: $0.00").forEach { compose.onNodeWithText(it).assertExists() }
    }

    @Test
    fun projectionCompoundsTheTotalOverTwentyYears() {
        // 4,960 × 1.08 = 5,356.80 for year 1, and 4,960 × 1.08^20 ≈ 23,118.35 for year 20; no 21st
        // line exists.
        shows("Year 1: $5,356.80")
        compose.onNodeWithText("Year 20: $23,118.35").assertExists()
        compose.onNodeWithText("Year 21", substring = true).assertDoesNotExist()
    }

    @Test
    fun chosenTaxBracketShowsAndSurvivesARestart() {
        // 22% is the starting bracket.
        shows("Tax bracket: 22%")
        click("24%")
        shows("Tax bracket: 24%")
        restart()
        compose.onNodeWithText("Tax bracket: 24%").assertExists()
    }

    @Test
    fun reminderSchedulesMonthlyWorkThatNotifiesAndIsCancelledWhenOff() {
        // With the permission already held, the switch skips the request dialog.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val workManager = WorkManager.getInstance(app)
        // The unique work name under which the app enqueues the reminder.
        fun work() = workManager.getWorkInfosForUniqueWork("SoloIRAPlannerReminder").get()
        shows("Monthly reminder")
        click("Monthly reminder")
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The first run comes without a month's wait, so one notification appears once the looper
        // has been idled.
        workDone { notifications.allNotifications.size == 1 }
        assertTrue(notifications.allNotifications.single().extras.getString("android.text")!!.startsWith("Log this month"))
        // After a run, periodic work returns to ENQUEUED for its next period.
        workDone { work().singleOrNull()?.state == WorkInfo.State.ENQUEUED }
        assertEquals(TimeUnit.DAYS.toMillis(30), work().single().periodicityInfo!!.repeatIntervalMillis)

        restart()
        // The switch state came back from storage after the relaunch.
        compose.onNodeWithText("Monthly reminder").assertIsOn()
        click("Monthly reminder")
        // Switching off cancels the unique work.
        workDone { work().single().state == WorkInfo.State.CANCELLED }
        restart()
        compose.onNodeWithText("Monthly reminder").assertIsOff()
    }
}
