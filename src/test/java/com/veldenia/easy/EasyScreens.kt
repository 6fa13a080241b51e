package com.veldenia.easy

import android.app.Activity
import android.app.Dialog
import android.os.SystemClock
import android.view.MotionEvent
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

    /** The text view in this view that shows this text, or null. */
    fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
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

    /** Drags a view by (dx, dy) from its centre, as a finger does. */
    fun drag(view: View, dx: Float, dy: Float) {
        val x = view.width / 2f
        val y = view.height / 2f
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        for (i in 1..5) view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20L * i, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0))
        Host.run(100)
    }

    fun toast(): String? = ShadowToast.getLatestToast()?.view?.let { texts(it).joinToString(" ") }
}
