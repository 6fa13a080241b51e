package com.brabevan.settingmodule.deploy

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brabevan.settingmodule.R
import com.brabevan.settingmodule.deploy.common.PreparationDeployActivity
import com.brabevan.settingmodule.deploy.home.DeployModeHomeActivity
import com.veldenia.easy.home.HomeActivity
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import robot.Robot
import start.Host

@RunWith(RobolectricTestRunner::class)
class DeployModeTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun `a first deploy answers the scene questions, saves them on the robot and opens the checklist`() {
        Robot.start()
        // A robot not deployed yet: no role chosen.
        Robot.state().deploy.add("DeployConfigBean", JsonParser.parseString("{\"role\":\"Default\"}"))
        val home = Host.show(Intent(app, HomeActivity::class.java).putExtra("hasMap", true))
        home.findViewById<View>(com.veldenia.easy.R.id.deploy_container).performClick()
        val questions = Host.runUntilOnTop(PreparationDeployActivity::class.java, 10_000)!!
        for (id in listOf(R.id.rb_has_pile_yes, R.id.rb_up2could_no, R.id.rb_has_elevator_no, R.id.green_hand)) {
            questions.findViewById<View>(id).performClick()
        }
        questions.findViewById<View>(R.id.btn_start_deploy).performClick()

        val checklist = Host.runUntilOnTop(DeployModeHomeActivity::class.java, 10_000)!!
        assertEquals("{\"role\":\"GreenHand\",\"hasPile\":true,\"hasElevator\":false,\"up2Cloud\":false}",
            Robot.state().deploy.get("DeployConfigBean").toString())
        assertTrue(Host.runUntil(10_000) { checklist.findViewById<RecyclerView>(R.id.rv_deploy).adapter!!.itemCount == 4 })
        assertTrue(Host.texts(checklist).containsAll(listOf("Unpacking and deployment", "Create map")))
    }
}
