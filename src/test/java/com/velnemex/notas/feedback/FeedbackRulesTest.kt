/*
 * Checks the save, search and cadence rules that Home consults before showing the rating sheet.
 * Each test writes the counters and flags into default shared preferences, then asks the rule
 * obtained from Koin for its answer.
 */
package com.velnemex.notas.feedback

import androidx.preference.PreferenceManager
import com.velnemex.notas.AppTestRule
import com.velnemex.notas.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rules Home asks before it shows the rating sheet, as Koin gives them to it. */
@RunWith(RobolectricTestRunner::class)
class FeedbackRulesTest {
    @get:Rule
    val app = AppTestRule()

    private val context get() = RuntimeEnvironment.getApplication()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(context)
    private val koin get() = GlobalContext.get()

    /**
     * Stores an Int or a Boolean under the key named by the string resource. commit writes
     * synchronously, so the rule asked next already sees the value.
     */
    private fun set(key: Int, value: Any) = prefs.edit().apply {
        if (value is Int) putInt(context.getString(key), value) else putBoolean(context.getString(key), value as Boolean)
    }.commit()

    /**
     * Stores each count in turn and collects what the save rule answers after each one.
     */
    private fun afterSaves(vararg counts: Int) = counts.map {
        set(R.string.preference_number_of_saved_notes, it)
        koin.get<SavedPromptRule>().shouldPromptAfterSave()
    }

    @Test
    fun savesAskFromThreeThenFromTenAfterFeedbackAndNeverOnceRated() {
        // With no feedback given, the rule asks from the third save on: counts 0 and 2 give false,
        // counts 3 and 4 give true.
        assertEquals(listOf(false, false, true, true), afterSaves(0, 2, 3, 4))
        set(R.string.preference_already_given_a_feedback, true)
        // Once feedback was given, a count of 9 is too few and a count of 10 asks again.
        assertEquals(listOf(false, true), afterSaves(9, 10))
        set(R.string.preference_already_rated_positive, true)
        // Once the user has rated positively, even a count of 10 no longer asks.
        assertEquals(listOf(false), afterSaves(10))
    }

    @Test
    fun searchesAskOnEvenCountsUntilFeedbackWasGiven() {
        val rule = koin.get<SearchPromptRule>()
        // Counts 2 and 4 ask, while 0, 1 and 3 do not.
        assertEquals(listOf(false, false, true, false, true), listOf(0, 1, 2, 3, 4).map {
            set(R.string.preference_number_of_searched_notes, it)
            rule.shouldPromptAfterSearch()
        })
        set(R.string.preference_already_given_a_feedback, true)
        assertEquals(false, rule.shouldPromptAfterSearch())
    }

    @Test
    fun secondCadenceAfterFeedbackCountsAsRated() {
        val cadence = koin.get<FeedbackCadence>()
        val rated = { prefs.getBoolean(context.getString(R.string.preference_already_rated_positive), false) }
        // Without any feedback given, a cadence does not mark the user as rated.
        cadence.recordCadence()
        assertEquals(false, rated())
        set(R.string.preference_already_given_a_feedback, true)
        cadence.recordCadence()
        assertEquals(false, rated())
        cadence.recordCadence()
        // With feedback given, the first cadence after it still leaves rated false and the second
        // one sets it.
        assertEquals(true, rated())
    }
}
