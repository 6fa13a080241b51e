/*
 * Shows two cards for choosing an up or down ramp direction and hands the choice to the presenter
 * through start. The contract's go callback receives the direction and a RampAssistData. It
 * animates the other card away and enlarges the chosen one, then opens RampAssistActivity2 with
 * the chosen card as the shared element and finishes this screen a second later. A help overlay is
 * built on first use, placed over the whole window and shown or hidden with a circular reveal from
 * the help icon. The back key closes that overlay before it leaves the screen.
 */
package com.veldenia.easy.rampassist

import android.animation.Animator
import android.content.Intent
import android.transition.ChangeBounds
import android.transition.Fade
import android.transition.Slide
import android.transition.Transition
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.view.Gravity
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.app.ActivityOptionsCompat
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.pt2pxInt
import com.veldenia.easy.R
import com.veldenia.gsservicesdkgenerate.RampAssistData

@Presenter(RampAssistPresenterImpl1::class)
class RampAssistActivity1 : BaseActivity<RampAssistContract1.RampAssistPresenter1>(), RampAssistContract1.RampAssistView1 {

    override fun getLayoutID() = R.layout.easy_activity_ramp_assit1

    override fun initView() {
        // The base class's title bar is hidden because this layout supplies its own back icon,
        // ivBack.
        backTitle.visibility = View.GONE
        findViewById<ImageView>(R.id.ivBack).click { finish() }
        // The up card passes true to the presenter and the down card passes false.
        findViewById<CardView>(R.id.cardUp).click { presenter.start(true) }
        findViewById<CardView>(R.id.cardDown).click { presenter.start(false) }
        findViewById<ImageView>(R.id.ivHelp).click { toggleHelp() }
    }

    /**
     * Holds the latest reveal so toggleHelp can ignore taps while one is still running.
     */
    private var helpAnim: Animator? = null

    /**
     * Stays null until helperLayout is first read, which is why it is used with ?. below.
     */
    internal var helperViews: Group? = null
    /**
     * Reading this the first time inflates the overlay, wires its close button, hides it and adds
     * it on top of the decor view. Because the overlay starts GONE, the first back press only
     * creates it and then leaves the screen as usual.
     */
    private val helperLayout: View by lazy {
        layoutInflater.inflate(R.layout.easy_layout_ramp_assit_help, null, false)
                .apply {
                    helperViews = findViewById(R.id.views)
                    findViewById<View>(R.id.ivClose).click { toggleHelp() }
                    visibility = View.GONE
                    (window.decorView as ViewGroup).addView(this)
                }
    }

    private fun toggleHelp() {
        // A second toggle during a reveal would start another animator, and both would set
        // visibility when they end.
        if (helpAnim?.isRunning == true) {
            return
        }

        // Window coordinates are used because the overlay belongs to the decor view, not to the
        // content layout.
        val loc = intArrayOf(0, 0)
        findViewById<ImageView>(R.id.ivHelp).getLocationInWindow(loc)

        // Read once, so both listener callbacks act on the state from before this toggle and not
        // on the visibility they change.
        val isHelpShowing = helperLayout.visibility == View.VISIBLE
        // Circular reveal centred on the help icon, growing or shrinking across the window width
        helpAnim = ViewAnimationUtils.createCircularReveal(
                helperLayout,
                loc[0] + findViewById<ImageView>(R.id.ivHelp).width / 2,
                loc[1] + findViewById<ImageView>(R.id.ivHelp).height / 2,
                if (isHelpShowing) {
                    (window.decorView as ViewGroup).width.toFloat()
                } else {
                    0f
                },
                if (isHelpShowing) {
                    0f
                } else {
                    (window.decorView as ViewGroup).width.toFloat()
                })
                .apply {
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(p0: Animator?) {
                        }

                        // When closing, the overlay is hidden only after the circle has shrunk.
                        // When opening, the inner group fades in once the circle has fully grown.
                        override fun onAnimationEnd(p0: Animator?) {
                            if (isHelpShowing) {
                                helperLayout.visibility = View.GONE
                            } else {
                                TransitionManager.beginDelayedTransition(window.decorView as ViewGroup)
                                helperViews?.visibility = View.VISIBLE
                            }
                        }

                        override fun onAnimationCancel(p0: Animator?) {
                        }

                        // When opening, the overlay must be visible before the reveal runs or
                        // nothing appears. When closing, the inner group is hidden first so only
                        // the background shrinks.
                        override fun onAnimationStart(p0: Animator?) {
                            if (!isHelpShowing) {
                                helperLayout.visibility = View.VISIBLE
                            } else {
                                helperViews?.visibility = View.GONE
                            }
                        }

                    })
                    start()
                }
    }

    override fun onBackPressed() {
        if (helperLayout.visibility == View.VISIBLE) {
            toggleHelp()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The transition is set up before the visibility and margin changes below, so it records the
     * current layout and animates to the changed one.
     */
    override fun go(isUp: Boolean, data: RampAssistData) {

        TransitionManager.beginDelayedTransition(window.decorView as ViewGroup, TransitionSet()
                .apply {
                    ordering = TransitionSet.ORDERING_TOGETHER
                    // Going up slides the removed views toward the end edge, and going down slides
                    // them toward the start edge.
                    addTransition((if (isUp) {
                        Slide(Gravity.END)
                    } else {
                        Slide(Gravity.START)
                    }))
                    addTransition(Fade(Fade.OUT))
                    addTransition(ChangeBounds())

                    addListener(object : Transition.TransitionListener {
                        // The next screen opens only after this layout change finishes, and the
                        // chosen card is passed as the shared element named "card".
                        override fun onTransitionEnd(p0: Transition?) {

                            val intent = Intent(this@RampAssistActivity1, RampAssistActivity2::class.java)
                            intent.putExtra("data", data)
                            intent.putExtra("isUp", isUp)

                            startActivity(intent,
                                    ActivityOptionsCompat.makeSceneTransitionAnimation(this@RampAssistActivity1,
                                            findViewById<CardView>(if (isUp) {
                                                R.id.cardUp
                                            } else {
                                                R.id.cardDown
                                            }), "card")
                                            .toBundle())
                            // Finishing is delayed by 1000 ms so the scene transition can play
                            // before this activity is destroyed. ivBack is only used here to post
                            // the delayed action.
                            findViewById<ImageView>(R.id.ivBack).postDelayed({
                                finish()
                            }, 1000)
                        }

                        override fun onTransitionResume(p0: Transition?) {
                        }

                        override fun onTransitionPause(p0: Transition?) {
                        }

                        override fun onTransitionCancel(p0: Transition?) {
                        }

                        override fun onTransitionStart(p0: Transition?) {
                        }

                    })
                })

        // Going up hides the down card and the container around ivBgUp, then enlarges the up card.
        if (isUp) {
            findViewById<CardView>(R.id.cardDown).visibility = View.GONE
            (findViewById<ImageView>(R.id.ivBgUp).parent as View).visibility = View.GONE

            findViewById<CardView>(R.id.cardUp).apply {
                // Setting layoutParams again makes the card lay out anew, and ChangeBounds
                // animates the change. The values are 240 pt at each side and 160 pt at the
                // bottom, converted with pt2pxInt.
                layoutParams = (findViewById<CardView>(R.id.cardUp).layoutParams as ConstraintLayout.LayoutParams).apply {
                    marginStart = 240.pt2pxInt()
                    marginEnd = 240.pt2pxInt()
                    bottomMargin = 160.pt2pxInt()
                }
            }

        } else {

            // This mirrors the up branch: the up card and the container around ivBgDown are
            // hidden, and the down card gets the same margins.
            findViewById<CardView>(R.id.cardUp).visibility = View.GONE
            (findViewById<ImageView>(R.id.ivBgDown).parent as View).visibility = View.GONE

            findViewById<CardView>(R.id.cardDown).apply {

                layoutParams = (findViewById<CardView>(R.id.cardDown).layoutParams as ConstraintLayout.LayoutParams).apply {
                    marginStart = 240.pt2pxInt()
                    marginEnd = 240.pt2pxInt()
                    bottomMargin = 160.pt2pxInt()
                }
            }
        }
    }


}
