/*
 * Checks the game's rules below the screens: the property screen's cap of 10 per property and its
 * shared pool, when events may happen, condition strings joined by & and |, an event chain that
 * ends a life, and how often talents fire. LifeManager is a singleton, so each test begins a life
 * with restart or clears its own state, after setUp has given LifeViewModel the application.
 */
package com.calsalix.lib_restart

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.robolectric.RuntimeEnvironment
import com.calsalix.lib_restart.fragment.SetPropertyFragmentRestart
import com.calsalix.lib_restart.utils.FragmentLauncher
import com.google.gson.internal.LinkedTreeMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LifeRulesTest {
    private val life = LifeManager.getInstance()
    private val store = life.dataStore

    @Before
    fun setUp() {
        // Done before each test, so the data the rules read is loaded.
        LifeViewModel().initialize(RuntimeEnvironment.getApplication())
    }

    /**
     * Begins a new life with CHR 2, INT 5, STR 1, MNY 0 and the given talent ids; the last test
     * shows that properties start over with it.
     */
    private fun start(vararg talents: String) =
        life.restart(hashMapOf("CHR" to 2, "INT" to 5, "STR" to 1, "MNY" to 0, "TLT" to talents.toList()))

    @Test
    fun propertyPoints_cappedAtTenEach_andByThePool() {
        life.talentManager.selectedTalents.clear() // no talents: 20 points
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        FragmentLauncher.start(host, SetPropertyFragmentRestart::class.java.name)
        shadowOf(Looper.getMainLooper()).idle()
        // The only fragment added to the host.
        val fragment = host.supportFragmentManager.fragments[0] as SetPropertyFragmentRestart
        val rows = fragment.requireView().findViewById<ViewGroup>(R.id.ll_property_set)
        fun row(i: Int, id: Int) = rows.getChildAt(i).findViewById<View>(id)
        fun value(i: Int) = (row(i, R.id.tv_property_value) as TextView).text.toString()

        // Eleven taps stop at 10 and leave the plus button disabled.
        repeat(11) { row(0, R.id.iv_property_add).performClick() }
        assertEquals("10", value(0))
        assertFalse(row(0, R.id.iv_property_add).isEnabled)
        // Minus at 0 stays at 0.
        row(1, R.id.iv_property_minus).performClick()
        assertEquals("0", value(1))
        // 10 + 10 uses the whole 20-point pool.
        repeat(10) { row(1, R.id.iv_property_add).performClick() }
        assertEquals("0", fragment.tvAvailableValue.text.toString())
        // With the pool empty, plus is refused with a toast and the value stays where it was.
        row(3, R.id.iv_property_add).performClick()
        assertEquals("没有可分配的点数!", ShadowToast.getTextOfLatestToast())
        assertEquals("0", value(3))
        // Taking a point back returns it to the pool.
        row(1, R.id.iv_property_minus).performClick()
        assertEquals("1", fragment.tvAvailableValue.text.toString())

        // Each of twenty random spreads must spend exactly maxPoints and keep every value within
        // 0..10.
        repeat(20) {
            fragment.randomizeProperties()
            assertEquals(fragment.maxPoints, fragment.propertyValues.values.sum())
            assertTrue(fragment.propertyValues.values.all { it in 0..10 })
        }
    }

    @Test
    fun eventEligibility_includeExclude_andChainInOrder() {
        start()
        val rules = life.eventRules
        assertFalse(rules.isEligible(10021, store)) // INT>=6
        // change adds to the value: INT goes from 5 to 6.
        store.change("INT", 1)
        assertTrue(rules.isEligible(10021, store))
        assertTrue(rules.isEligible(10011, store))
        // Recording 10011 under EVT marks it as having happened in this life.
        store.change("EVT", 10011)
        assertFalse(rules.isEligible(10011, store)) // once a life
        // An id with no rule is not eligible.
        assertFalse(rules.isEligible(99999, store))
        // With CHR 2 and MNY 0 the & pair holds, so the whole string is true; in the next line,
        // CHR>3 fails its &.
        assertTrue(store.check("CHR<3&MNY=0|AGE>50"))
        assertFalse(store.check("CHR>3&MNY=0"))

        // with STR at 0, 10012's branch leads on to 10091, which ends the life
        store.change("STR", -1)
        // Built in the shape Gson parses JSON into, LinkedTreeMap objects and double numbers: age
        // 0 lists event 10012 paired with 1.0.
        store.initAge(LinkedTreeMap<String, Any?>().apply {
            put("0", LinkedTreeMap<String, Any>().apply { put("event", arrayListOf(arrayListOf(10012.0, 1.0))) })
        })
        // Plays age 0: 10012 happens, and its branch adds the 10091 record in the same year.
        val year = life.getTrajectory()
        assertEquals(listOf("你生了一场大病。", "你没能挺过去。"), year.records.map { (it as EventRecord).content })
        assertTrue(year.isEnd)
    }

    @Test
    fun talentTriggers_conditionAndMaxTriggers_perLife() {
        val talents = life.talentManager
        start()
        assertNull(talents.doTalent(1006, store)) // AGE>=40
        store.change("AGE", 41)
        // Raising AGE by 41 meets the condition, and the talent fires.
        assertNotNull(talents.doTalent(1006, store))

        start("1001", "1012")
        // CHR goes from 2 to 4.
        assertEquals(4, store.properties["CHR"]) // 天生丽质 at the start
        // STR goes from 1 to 3.
        assertEquals(3, store.properties["STR"]) // 越挫越勇: STR<3
        // STR is back at 1, below 3 again.
        store.change("STR", -2)
        // One year passes, giving both talents a chance to fire again.
        life.getTrajectory()
        assertEquals(4, store.properties["CHR"]) // not again
        assertTrue(store.properties["STR"]!! >= 3) // a second time
        // A new life resets CHR to 2 and lets 1001 fire once more.
        start("1001")
        assertEquals(4, store.properties["CHR"]) // again in the next life
    }
}
