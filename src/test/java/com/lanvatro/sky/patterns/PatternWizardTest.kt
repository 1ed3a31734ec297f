/*
 * Drives the pattern wizard end to end under Robolectric and checks which planning activity and
 * PatternConfig each answer opens. The test logs in, follows login to home by reading the intent
 * each step starts, then taps compose cards through their semantics click actions. started() is
 * the only place that watches launches, and each call consumes intents from the shadow's queue, so
 * calls must follow the order in which the app starts activities. nodes() rebuilds the semantics
 * tree on every call, so shows and tap always see the screen as it is after the last idle.
 * openWizard sets wizard, and every other helper reads it.
 */
package com.lanvatro.sky.patterns

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.lanvatro.sky.R
import com.lanvatro.sky.SkyTest
import com.lanvatro.sky.TestBackend
import com.lanvatro.sky.ui.login.LoginActivity
import com.lanvatro.sky.ui.missions_patterns.MissionsPatternsActivity
import com.lanvatro.sky.ui.missions_patterns.PatternConfig
import com.lanvatro.sky.ui.planmission.base.PlanMissionActivity
import com.lanvatro.sky.ui.planmission.mapping.MappingMissionActivity
import com.lanvatro.sky.ui.planmission.scouting.ScoutingMissionActivity
import com.lanvatro.sky.ui.planmission.squares.SquaresMissionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** From home, the pattern wizard's cards lead to the planning screen of the chosen pattern. */
class PatternWizardTest : SkyTest() {
    /**
     * Its shadow records every activity start, and started() drains them from it.
     */
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var wizard: MissionsPatternsActivity

    private fun started(): Intent {
        var intent: Intent? = null
        // Reads started intents one by one and keeps the last one read. An intent without a
        // component is stored but does not end the wait, so polling goes on to the next one.
        idleUntil(message = "an activity start") { shadowOf(app).nextStartedActivity?.also { intent = it }?.component != null }
        // The wait only ends after storing an intent whose component is set, so the !! cannot fail
        // here.
        return intent!!
    }

    /** Logs in on the launcher's login page, then taps "create new mission" on home. */
    private fun openWizard() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        idle()
        login.findViewById<EditText>(R.id.userNameEditText).setText(TestBackend.USER)
        login.findViewById<EditText>(R.id.password).setText(TestBackend.PASSWORD)
        login.findViewById<CheckBox>(R.id.rememberMe).performClick()
        login.findViewById<View>(R.id.loginButton).performClick()
        // Home's class is not named in the test: it is loaded by name from the intent that login
        // started, so the test follows whichever activity login opens.
        val home = Robolectric.buildActivity(Class.forName(started().component!!.className).asSubclass(Activity::class.java)).setup().get()
        idle()
        home.findViewById<View>(R.id.createNewMissionButton).performClick()
        val intent = started()
        assertEquals(MissionsPatternsActivity::class.java.name, intent.component!!.className)
        // visible() attaches the window, so the compose content is laid out and nodes() can read
        // its semantics tree.
        wizard = Robolectric.buildActivity(MissionsPatternsActivity::class.java, intent).setup().visible().get()
        // Lets the wizard's first step compose before any text is looked up.
        idle(100)
    }

    /** The compose tree's nodes, cards merged with their texts. */
    private fun nodes(): List<SemanticsNode> {
        // Searches the view tree depth first for the first view that is a ViewRootForTest, which
        // holds the semanticsOwner. It returns null if there is none, and the !! below then fails
        // the test.
        fun root(v: View): ViewRootForTest? = v as? ViewRootForTest
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
        val all = mutableListOf<SemanticsNode>()
        // Collects nodes in pre-order, each parent before its children, so first() in tap prefers
        // outer cards over inner nodes.
        fun walk(n: SemanticsNode) { all += n; n.children.forEach(::walk) }
        walk(root(wizard.findViewById(R.id.composeUI))!!.semanticsOwner.rootSemanticsNode)
        return all
    }

    /**
     * A node with no Text property gives an empty list, so it never matches a search.
     */
    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun shows(text: String) = nodes().any { text in it.texts() }

    /** Taps the card (or switch) showing [text], as a user's tap does: its click action. */
    private fun tap(text: String) {
        // Only nodes that both carry an OnClick action and show the text qualify. first() throws
        // when none does, and among several the earliest in pre-order wins.
        nodes().first { SemanticsActions.OnClick in it.config && text in it.texts() }
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle(300)
    }

    private fun back() {
        wizard.findViewById<View>(R.id.back_nav_arrow).performClick()
        idle(100)
    }

    private fun assertOpens(activity: Class<out PlanMissionActivity>, config: PatternConfig) {
        // Consumes the next started intent and compares the whole PatternConfig by equality, so
        // every field of the expected config must match, including ones left at their defaults.
        val intent = started()
        assertEquals(activity.name, intent.component!!.className)
        assertEquals(config, intent.getParcelableExtra<PatternConfig>(PlanMissionActivity.EXTRA_PATTERN_CONFIG))
    }

    @Test
    fun answersOpenTheirPatternAndBackStepsBack() {
        openWizard()
        assertTrue(shows("Hi Dana, what is your mission?"))

        // Diseases and pests > pests corridor > back > back returns step by step to the targets.
        tap("Diseases and pests")
        tap("Pests corridor validation")
        assertTrue(shows("What would you prefer?"))
        back()
        assertTrue(shows("Pests corridor validation"))
        back()
        assertTrue(shows("Stand count"))

        // Stand count > statistically (the recommended answer) opens squares with its heights.
        tap("Stand count")
        assertTrue(shows("How would you like to cover the mission area?"))
        // The "Recommended" badge is merged into the same card node as the answer's text, which is
        // why both texts are read from one node.
        assertTrue(nodes().any { "Statistically" in it.texts() && "Recommended" in it.texts() })
        tap("Statistically")
        assertOpens(SquaresMissionActivity::class.java, PatternConfig(droneHeight = 25, squareSizeDunam = 1.0, maxHeight = 30, minHeight = 15))

        // Back on the targets, orthomosaic opens mapping at 100 m.
        back()
        tap("Orthomosaic")
        assertOpens(MappingMissionActivity::class.java, PatternConfig(droneHeight = 100, maxHeight = 130, minHeight = 30))

        // Advanced mode lists the patterns themselves: scouting opens with the default config.
        nodes().first { SemanticsProperties.ToggleableState in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        idle(300)
        tap("Scouting")
        assertOpens(ScoutingMissionActivity::class.java, PatternConfig())

        // Back from the first step closes the wizard.
        back()
        // Back on the wizard's first step finishes the activity instead of going to an earlier
        // step.
        assertTrue(wizard.isFinishing)
    }
}
