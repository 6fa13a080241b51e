/*
 * Runs the login screen. initView wires the views and, once write-storage permission is settled,
 * starts the presenter, whose callbacks fill the user list, the agreement state and the lock
 * dialogs. The startFromQT flag, read from the launching intent, switches the screen's mode: when
 * set, a back title appears, the user cannot be changed, the agreement row is hidden, and the
 * button verifies instead of logging in. Password text comes from password_view rather than the
 * system keyboard. Each onStart checks the overlay permission and opens the system settings page
 * when it is missing.
 */
package com.veldenia.gsnav.login

import agreement.AgreementActivity
import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Process
import android.provider.Settings
import android.view.Gravity
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.base.tagInterface.BeforeInit
import com.veldenia.commonutillib.http.UserBean
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.service.TipsTirgger
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.ui.dialog.CustomDialog
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.ui.view.SelectedPopupWindow
import com.veldenia.commonutillib.ui.view.rxTextChanges
import com.veldenia.commonutillib.ui.view.visible
import com.veldenia.commonutillib.ui.view.visibleGone
import com.veldenia.commonutillib.ui.view.dropDownMenu.ForbidDropDown
import com.veldenia.commonutillib.util.AppManager
import com.veldenia.commonutillib.util.d
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.commonutillib.util.pt2pxInt
import com.veldenia.commonutillib.util.runOnBack
import com.veldenia.commonutillib.util.ShellUtils
import com.veldenia.easy.global.GlobalManager
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsdatalib.business.AutoModeController
import com.veldenia.gsdatalib.util.InstallUtil
import com.veldenia.gsnav.R
import kotlinx.android.synthetic.main.activity_login.*
import org.qtproject.qt5.android.bindings.GmindUtils
import java.lang.reflect.InvocationTargetException

@Presenter(LoginPresenter::class)
class LoginActivity : BaseActivity<LoginContract.LoginPresenter>(), LoginContract.LoginView, ForbidDropDown, BeforeInit {
    /**
     * Set when lockDialog's view is created and read by updateLockDialog; until then it is null,
     * and the safe call there drops any update.
     */
    private var tvDialogLockContent: TextView? = null
    private val lockDialog: CustomDialog by lazy {
        CustomDialog.create(this, R.layout.dialog_login_lock).apply {
            onViewCreatedListener { _, view ->
                tvDialogLockContent = view.findViewById<SVGTextView>(R.id.tv_dialog_lock_content)
            }
        }
    }
    /**
     * Built on first use; its single confirm button only closes it.
     */
    private val loginOnlyOnceWaringDialog: CommonTextTipsDialog by lazy {
        CommonTextTipsDialog(this)
                .content(getString(R.string.gn_login_only_one_time_retry_left))
                .btnConfirmContent(getString(R.string.easy_ok))
                .singleButton(true)
                .onConfirmButtonClicked {
                    dismiss()
                }
    }

    override fun initView() {
        RxBus.post("finish_scan_wifi","")
        GsSDK.onOtaSilence()
        // Read first because the early return below, the back title, the heading and the login
        // button all depend on it.
        presenter.startFromQT = intent.getBooleanExtra("QtNav",false)
        // Outside QT mode, a true result here ends setup early, so none of the views below are
        // wired.
        if(!presenter.startFromQT && GmindUtils.checkGmindPermission(this)) return
        backTitle.visibility = presenter.startFromQT.visibleGone()
        // Paired with the false that backView posts when leaving.
        RxBus.post("gs_nav_start", true)
        tv_num3.text = if (presenter.startFromQT) getString(R.string.login_gs_deploy_tools) else getString(R.string.gn_login_activity_name)
        AutoModeController.stop()
        setTitle(R.string.gn_login_activity_name)

        // The password is typed through password_view, bound next, so the system keyboard is held
        // back: from API 21 by not showing it on focus, below that by refusing touch focus.
        if (Build.VERSION.SDK_INT >= 21) {
            password.showSoftInputOnFocus = false
        } else {
            password.isFocusableInTouchMode = false
        }
        password_view.bindTextView(password)
        // The keypad's exit key asks for confirmation before closing the whole app.
        password_view.setExitListener {
            CommonTextTipsDialog(this@LoginActivity)
                .content(getString(R.string.nav_sure_quit))
                .onConfirmButtonClicked {
                    dismiss()
                    AppManager.exitAPP()
                }
                .show()
        }
        // Undoes what this screen started: it reports the stop, stops global managers and tips,
        // turns off automatic error dialogs and clears the initialized flag before finishing. In
        // QT mode, onBackPressed routes here.
        backView.click {
            RxBus.post("gs_nav_start", false)
            GlobalManager.stopAllGlobal()
            TipsTirgger.dispose()
            GsSDK.autoShowErrorDialog(false)
            GsCommSDK.initialized = false
            finish()
        }

        // In QT mode the agreement checkbox is not required and the presenter verifies instead of
        // logging in; otherwise an unchecked box stops the attempt with a toast.
        btn_login.setOnClickListener {
            if (presenter.startFromQT) {
                presenter.verify(username.text.toString(), password.text.toString())
            } else {
                if (!cb_login.isChecked) {
                    infoToast(getString(R.string.gn_login_read_agreement))
                    return@setOnClickListener
                }
                presenter.login(username.text.toString(), password.text.toString())
            }
        }

        // Without storage permission, the presenter is not started here but waits for
        // onRequestPermissionsResult; with it, the presenter starts at once and the install check
        // runs off the main thread.
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 0)
            } else {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 0)
            }
        } else {
            presenter.start()
            runOnBack {
                InstallUtil.isShouldInstall()
            }
        }

        privacy_agreement.click {
            privacyAgreement()
        }
        user_agreement.click {
            userAgreement()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // One permission is requested, so only the first result is read and requestCode is not
        // compared; an empty result, or a denial that may still be asked about, asks again;
        // otherwise the screen starts without the install check.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            runOnBack {
                InstallUtil.isShouldInstall()
            }
            presenter.start()
        } else if (grantResults.isEmpty() || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 0)
        } else {
            presenter.start()
        }
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_login
    }

    override fun updateView(userList: List<UserBean>) {
        // Prefers the entry named "user", else the first one; an empty list makes first() throw
        // NoSuchElementException.
        val selectedUser = userList.find { it.username == "user" } ?: userList.first()
        username.text = selectedUser.username
        // The agreement record is checked again each time the shown user changes, here and on item
        // click.
        presenter.isUserAgreedRecord(username.text.toString())

        // The popup takes ll_user_name's width at the moment updateView runs.
        val pop = UserSelectPopWindow(this, ll_user_name.width, pt2pxInt(349f)).setItems(userList)
            .setSelected(selectedUser)
            .setOnDismissListener { showUserList.rotation = 0f }
            .setOnItemClickListener { item, window ->
                username.text = item.username
                window.dismiss()
                presenter.isUserAgreedRecord(item.username)
            }
        // Toggles the popup; the arrow turns 180 degrees while it is open and is reset by the
        // dismiss listener.
        ll_user_name.click {
            selectedView(true,false)
            if (pop.pop.isShowing) {
                pop.pop.dismiss()
            } else {
                showUserList.rotation = 180f
                pop.pop.showAsDropDown(ll_user_name, 0, pt2pxInt(11f), Gravity.BOTTOM)
            }
        }
        // In QT mode the user row cannot be tapped and its arrow is hidden, so the user chosen
        // above stays fixed.
        ll_user_name.isClickable = !presenter.startFromQT
        ll_user_name.isEnabled = !presenter.startFromQT
        showUserList.visibility = (!presenter.startFromQT).visible()

        password.click { selectedView(false,true) }
        // The login button is enabled only while the password is non-empty; each change also marks
        // the password field as the selected one.
        commit(password.rxTextChanges()) {
            btn_login.isEnabled = it.isNotEmpty()
            selectedView(false,true)
        }
    }

    /**
     * Works on a background thread. With root, it grants the overlay and storage permissions
     * through pm shell commands and logs the result before the install check. Without root, it
     * runs the install check if a rationale applies; otherwise it requests the permission at
     * runtime.
     */
    private fun grantPermission() {
        runOnBack {
            if ((ContextCompat.checkSelfPermission(this@LoginActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                if (ShellUtils.checkRootPermission()) {
                    val cmd = ShellUtils.execCommand(arrayOf(
                        "pm grant com.veldenia.gsnav android.permission.SYSTEM_ALERT_WINDOW",
                        "pm grant com.veldenia.gsnav android.permission.SYSTEM_OVERLAY_WINDOW",
                        "pm grant com.veldenia.gsnav android.permission.WRITE_EXTERNAL_STORAGE"),
                        true)
                    cmd.d()
                    InstallUtil.isShouldInstall()
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this@LoginActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    InstallUtil.isShouldInstall()
                } else {
                    ActivityCompat.requestPermissions(this@LoginActivity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 0)
                }
            } else {
                InstallUtil.isShouldInstall()
            }
        }
    }

    override fun showLockDialog() {
        lockDialog.show()
    }

    override fun dismissLockDialog() {
        lockDialog.dismiss()
    }

    override fun updateLockDialog(minutesLeft: Long) {
        // minutesLeft is formatted into the lock message.
        tvDialogLockContent?.text = getString(R.string.nav_tips_dialog_login_locking, minutesLeft)
    }

    override fun showLoginOnlyOnceDialog() {
        loginOnlyOnceWaringDialog.show()
    }

    override fun clearEditText() {
        password_view.clear()
    }

    override fun updateAgreementStatus(check: Boolean, privacySwitcher: Boolean) {
        cb_login.isChecked = check
        // The row shows only outside QT mode when the box is unchecked or privacySwitcher is
        // false; for example, check=true with privacySwitcher=true hides it, and check=false shows
        // it.
        ll_container_privacy_and_user_agreement.visibility = (!presenter.startFromQT && (!check || !privacySwitcher)).visible()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning from the settings page without granting opens it
        // again.
        if (!canDrawOverlays()) {
            AppManager.showSystemBar()
            val uri = Uri.parse("package:${application.packageName}")
            val action: String = Settings.ACTION_MANAGE_OVERLAY_PERMISSION
            val intent = Intent(action, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (intent.resolveActivity(application.packageManager) != null) {
                // Uses request code 1; when no activity can handle the intent, the miss is only
                // logged.
                startActivityForResult(intent, 1)
            } else {
                d("No activity to handle intent")
            }
        }
    }

    private fun canDrawOverlays(): Boolean {
        // From API 23, the public Settings check gives the answer directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) return Settings.canDrawOverlays(
            applicationContext
        )
        // On API 19 to 22, the app-op mode is read instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val mgr: AppOpsManager = application.getSystemService(APP_OPS_SERVICE) as AppOpsManager
            try {
                // checkOp is not public API, so it is reached by reflection
                val method = AppOpsManager::class.java.getDeclaredMethod(
                    "checkOp",
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java
                )
                val result = method.invoke(
                    mgr,
                    24, // OP_SYSTEM_ALERT_WINDOW
                    Process.myUid(),
                    application.packageName
                ) as Int
                // Any mode other than MODE_ALLOWED, such as ignored or errored, counts as denied.
                return result == AppOpsManager.MODE_ALLOWED
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }
        }
        // Reached below API 19 or when any reflection step throws, so both cases count as allowed.
        return true
    }

    private fun selectedView(userSelected: Boolean, pwSelected: Boolean) {
        // Callers pass opposite values, so at most one of the two fields appears selected.
        ll_user_name.isSelected = userSelected
        password.isSelected = pwSelected
    }

    /*用户协议*/
    fun userAgreement() {
        // Passes the name shown now in username, which updateView or a popup selection may have
        // changed.
        AgreementActivity.loadUserAgreement(this, username.text.toString(),false)
    }

    /*隐私协议*/
    fun privacyAgreement() {
        AgreementActivity.loadPrivacyAgreement(this, username.text.toString(),false)
    }

    class UserSelectPopWindow(context: Context, width: Int, height: Int) : SelectedPopupWindow<UserBean>(
        context,width,height,R.layout.layout_popwindow_rv,R.layout.item_popwindow_rv,R.style.PopWindowLoginTextViewStyle
    ) {
        override fun getName(item: UserBean): String {
            return item.username
        }
        override fun itemSame(
            selected: UserBean?,
            item: UserBean
        ): Boolean {
            // Uses UserBean's equals, so which entry shows as selected depends on how UserBean
            // defines equality.
            return selected == item
        }
    }

    override fun onBackPressed() {
        // backTitle is shown only in QT mode, so there back runs backView's teardown instead of
        // the default finish.
        if(backTitle.isShown) backView?.performClick()
        else super.onBackPressed()
    }
}
