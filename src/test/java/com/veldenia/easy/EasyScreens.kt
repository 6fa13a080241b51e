package com.veldenia.easy

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldenia.easy.home.HomeActivity
import com.veldenia.gsnav.login.LoginScreen
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import start.Host

/** Easy's screens as a user reaches them: logged in as admin, on the home screen. */
object EasyScreens {
    fun home(): Activity {
        LoginScreen().logIn("246810")
        return Host.runUntilOnTop(HomeActivity::class.java, 20_000)!!
    }

    /** The texts a view shows, depth first. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The dialog on top that shows this view, once it shows. */
    fun dialog(id: Int): Dialog {
        val shown = { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null } }
        Host.runUntil(5_000) { shown() != null }
        return shown()!!
    }

    /** The row of a list that shows this text. */
    fun row(list: RecyclerView, text: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { text in texts(it) }

    /** Taps the entry of the drop-down list shown last. */
    fun pick(text: String) {
        Host.run(200)
        val pop = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        row(pop.contentView.findViewById(com.veldenia.commonutillib.R.id.userList), text).performClick()
        Host.run(200)
    }

    fun toast(): String? = ShadowToast.getLatestToast()?.view?.let { texts(it).joinToString(" ") }
}
