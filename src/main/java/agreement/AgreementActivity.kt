/*
 * Shows one agreement as rendered Markdown, or a chooser that links to both agreements, based on a
 * type extra that the companion launchers set. initView reads the intent, sets the title, asks the
 * presenter to load the chosen text and wires the chooser entries, which open new instances of
 * this activity. The presenter answers through showContent with Markdown and through
 * updateAgreementStatus with read flags. username is kept in a field because onResume and the
 * chooser clicks need it after the intent has been handled.
 */
package agreement

import android.content.Context
import android.content.Intent
import android.transition.ChangeTransform
import android.transition.TransitionManager
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.ui.view.visibleGone
import com.veldenia.commonutillib.util.click
import com.gs.menulibrary.R
import io.noties.markwon.Markwon
import io.noties.markwon.ext.tables.TablePlugin

/**
 * Keys for the intent extras that the companion launchers write and handleIntent reads.
 */
private const val INTENT_EXTRA_TYPE = "type"
private const val INTENT_EXTRA_USERNAME = "username"
private const val INTENT_EXTRA_AGREE = "agree"

/**
 * Values of the type extra; each one picks which screen handleIntent builds.
 */
private const val INTENT_EXTRA_PRIVACY_AGREEMENT = "PrivacyAgreement"
private const val INTENT_EXTRA_USER_AGREEMENT = "UserAgreement"
private const val INTENT_EXTRA_CHOOSE = "choose"

@Presenter(AgreementPresenter::class)
class AgreementActivity : BaseActivity<AgreementContract.AgreementPresenter>(), AgreementContract.AgreementView {
    override fun getLayoutID() = R.layout.menu_activity_agreement

    private var username = ""

    override fun initView() {
        // Swallow all touches on the content view
        findViewById<TextView>(R.id.tv_content).setOnTouchListener(object : View.OnTouchListener {
            // Returning true marks every event as consumed, so the TextView's own touch handling
            // never runs.
            override fun onTouch(v: View?, event: MotionEvent?) = true
        })
        handleIntent(intent)
        findViewById<FrameLayout>(R.id.privacy_agreement).click {
            showPrivacyAgreement()
        }
        findViewById<FrameLayout>(R.id.user_agreement).click {
            showUserAgreement()
        }
    }

    override fun showContent(content: String?) {
        // Null or empty content leaves the text view unchanged; each call builds a new Markwon
        // instance with table support.
        if(!content.isNullOrEmpty()) Markwon.builder(this)
                .usePlugin(TablePlugin.create(this))
                .build().setMarkdown(findViewById(R.id.tv_content), content)
    }

    /**
     * A true flag scales its badge to zero, which hides it, and false shows it at full size; the
     * delayed ChangeTransform animates the scale change over 200 ms with overshoot.
     */
    override fun updateAgreementStatus(privacyAgreementPermission: Boolean, userAgreementPermission: Boolean) {
        TransitionManager.beginDelayedTransition(getRootView() as ViewGroup, ChangeTransform().apply {
            duration = 200L
            interpolator = OvershootInterpolator()
        })
        findViewById<View>(R.id.badge_privacy_agreement).also {
            it.scaleX = if (privacyAgreementPermission) {
                0.0f
            } else {
                1.0f
            }
            it.scaleY = if (privacyAgreementPermission) {
                0.0f
            } else {
                1.0f
            }
        }
        findViewById<View>(R.id.badge_user_agreement).also {
            it.scaleX = if (userAgreementPermission) {
                0.0f
            } else {
                1.0f
            }
            it.scaleY = if (userAgreementPermission) {
                0.0f
            } else {
                1.0f
            }
        }
    }

    /**
     * A missing intent or empty type changes nothing, not even the title. A non-empty type that
     * matches no branch loads no text but still shows the scroll container. For example, "choose"
     * shows the chooser layout and hides the scroll container.
     */
    private fun handleIntent(intent: Intent?) {
        if (intent == null) return
        val type = intent.getStringExtra(INTENT_EXTRA_TYPE) ?: ""
        username = intent.getStringExtra(INTENT_EXTRA_USERNAME) ?: ""
        val agree = intent.getBooleanExtra(INTENT_EXTRA_AGREE, false)
        if (type.isNotEmpty()) {
            when (type) {
                INTENT_EXTRA_PRIVACY_AGREEMENT -> {
                    title = getString(R.string.menu_privacy_agreement_title)
                    getPresenter().loadPrivacyAgreement(username, agree)
                }
                INTENT_EXTRA_USER_AGREEMENT -> {
                    title = getString(R.string.menu_user_agreement_title)
                    getPresenter().loadUserAgreement(username, agree)
                }
                // Chooser mode loads no text. The contract interface has no isChooseAgreement
                // flag, so the line below casts to the concrete presenter class named in
                // @Presenter.
                INTENT_EXTRA_CHOOSE -> {
                    title = getString(R.string.menu_agreement_title)
                    (getPresenter() as AgreementPresenter).isChooseAgreement = true
                }
            }
            findViewById<LinearLayout>(R.id.container_agreement_choose).also {
                it.visibility = visibleGone(type == INTENT_EXTRA_CHOOSE)
            }
            findViewById<ScrollView>(R.id.container_agreement).also {
                it.visibility = visibleGone(type != INTENT_EXTRA_CHOOSE)
            }
        }
    }

    /**
     * Read status is requested again on every resume, so the badges update after the user returns
     * from an agreement opened from the chooser.
     */
    override fun onResume() {
        super.onResume()
        getPresenter().getAgreementReadStatus(username)
    }

    /**
     * Opens a new instance for the user agreement with agree set to true, reusing the username
     * held by this screen.
     */
    fun showUserAgreement() {
        loadUserAgreement(this, username, true)
    }

    fun showPrivacyAgreement() {
        loadPrivacyAgreement(this, username, true)
    }

    /**
     * Each launcher starts a new AgreementActivity with a type and a username; chooseAgreement
     * sets no agree extra, so handleIntent reads it as false.
     */
    companion object {
        fun loadPrivacyAgreement(context: Context, username: String, agree: Boolean) {
            context.startActivity(Intent(context, AgreementActivity::class.java).apply {
                putExtra(INTENT_EXTRA_TYPE, INTENT_EXTRA_PRIVACY_AGREEMENT)
                putExtra(INTENT_EXTRA_USERNAME, username)
                putExtra(INTENT_EXTRA_AGREE, agree)
            })
        }

        fun loadUserAgreement(context: Context, username: String, agree: Boolean) {
            context.startActivity(Intent(context, AgreementActivity::class.java).apply {
                putExtra(INTENT_EXTRA_TYPE, INTENT_EXTRA_USER_AGREEMENT)
                putExtra(INTENT_EXTRA_USERNAME, username)
                putExtra(INTENT_EXTRA_AGREE, agree)
            })
        }

        fun chooseAgreement(context: Context, username: String) {
            context.startActivity(Intent(context, AgreementActivity::class.java).apply {
                putExtra(INTENT_EXTRA_TYPE, INTENT_EXTRA_CHOOSE)
                putExtra(INTENT_EXTRA_USERNAME, username)
            })
        }
    }
}
