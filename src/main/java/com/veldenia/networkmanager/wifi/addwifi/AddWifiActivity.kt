/*
 * Form screen for adding a Wi-Fi network from a name, a password and an encryption label picked in
 * a dropdown popup. initView wires everything: text changes and popup picks both set the Connect
 * button's enabled state through enableConnect. That check compares the shown label with the first
 * encryption entry. Pressing Connect reads the three fields and passes one ConnectWifi to the
 * presenter.
 */
package com.veldenia.networkmanager.wifi.addwifi

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.ui.view.rxTextChanges
import com.veldenia.commonutillib.ui.view.visible
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.pt2pxInt
import com.veldenia.gsservicesdkgenerate.ConnectWifi
import com.veldenia.networkmanager.EncryptionType
import com.veldenia.networkmanager.R
import com.veldenia.networkmanager.hidePassWorld
import com.veldenia.networkmanager.view.EncryptionListPopView

@Presenter(AddWifiPresenterImpl::class)
class AddWifiActivity : BaseActivity<AddWifiContract.Presenter>(), AddWifiContract.View {

    private var hidePassword = true

    /**
     * Built on first access, which happens in initEncryptionPopView, using the row's width at that
     * moment. The encryption list is declared below but is already set by then, because this block
     * only runs after construction.
     */
    private val encryptionPopView by lazy {
        findViewById<LinearLayout>(
            R.id.ll_encryption_fun
        ).run {
            return@lazy EncryptionListPopView(this@AddWifiActivity, this.width, pt2pxInt(370f))
                .apply {
                    this.setItems(encryption)
                }
        }
    }

    /**
     * The first entry, NONE, is the default label and the only case where no password is required.
     */
    private val encryption = listOf(
        EncryptionType.NONE.encryption,
        EncryptionType.WEP.encryption,
        EncryptionType.WPA1_2.encryption
    )

    override fun getLayoutID() = R.layout.nm_layout_add_wifi

    override fun initView() {
        getString(R.string.nm_add_network).run { setTitle(this) }
        findViewById<TextView>(R.id.tv_encryption).text = encryption.first()
        initEncryptionPopView()
        textChanged()
        // Flips hidePassword and passes the new value, the tapped icon and the password field to
        // hidePassWorld.
        findViewById<AppCompatImageView>(R.id.img_show_password).click() {
            hidePassword = !hidePassword
            hidePassWorld(hidePassword, it, findViewById(R.id.et_password))
        }
        findViewById<AppCompatImageView>(R.id.img_show_type_encryption).click() {
            showPopWindow()
        }
        findViewById<Button>(R.id.btn_connect).click() {
            val wifiName = findViewById<EditText>(R.id.et_wifi_name).text.toString()
            // The password is trimmed but the name is not, so spaces around the name are sent as
            // typed.
            val password = findViewById<EditText>(R.id.et_password).text.trim().toString()
            // Read from the label, so this is either the last popup pick or the first entry.
            val encryption = findViewById<TextView>(R.id.tv_encryption).text.toString()
            presenter.connectWifi(
                ConnectWifi(wifiName, password = password, encryption = encryption)
            )
        }
        findViewById<Button>(R.id.btn_cancel).click() {
            finish()
        }
    }

    /**
     * Both fields recompute Connect on every change, so the button always reflects the current
     * name, password and label together.
     */
    private fun textChanged() {
        findViewById<EditText>(R.id.et_wifi_name).run {
            this.rxTextChanges()
                .map { enableConnect() }
                .commit {
                    this@AddWifiActivity.findViewById<Button>(R.id.btn_connect).isEnabled = it
                }
        }
        findViewById<EditText>(R.id.et_password).run {
            this.rxTextChanges()
                .map { enableConnect() }
                .commit {
                    this@AddWifiActivity.findViewById<Button>(R.id.btn_connect).isEnabled = it

                }
        }
    }

    /**
     * A pick closes the popup, shows the new label and shows the password row only for non-first
     * entries. It also clears the password, so an old value is never kept, and then re-checks
     * Connect.
     */
    private fun initEncryptionPopView() {
        encryptionPopView.setSelected(encryption.first())
        // Resets the arrow that showPopWindow rotated to 180, however the popup closes.
        encryptionPopView.setOnDismissListener {
            findViewById<AppCompatImageView>(R.id.img_show_type_encryption).run {
                rotation = 0f
            }
        }
        encryptionPopView.setOnItemClickListener { item, popupWindow ->
            popupWindow.dismiss()
            findViewById<TextView>(R.id.tv_encryption).run {
                text = item
            }
            findViewById<LinearLayout>(R.id.ll_encryption).run {
                visibility = visible(item != encryption.first())
            }
            findViewById<EditText>(R.id.et_password).run {
                setText("")
            }
            findViewById<Button>(R.id.btn_connect).run {
                isEnabled = enableConnect()
            }
        }
    }

    /**
     * For example, with WEP selected, a password of "  abcdefg " trims to 7 characters and keeps
     * Connect disabled.
     */
    private fun enableConnect(): Boolean {
        return if (findViewById<TextView>(R.id.tv_encryption).text == encryption.first()) {
            findViewById<EditText>(R.id.et_wifi_name).text.trim().isNotEmpty()
        } else {
            findViewById<EditText>(R.id.et_wifi_name).text.trim().isNotEmpty()
                    && findViewById<EditText>(R.id.et_password).text.trim().length >= 8
        }
    }

    /**
     * Tapping again closes an open popup. Opening it turns the arrow over and drops the list 11 pt
     * below the encryption row.
     */
    private fun showPopWindow() {
        if (encryptionPopView.pop.isShowing) {
            encryptionPopView.pop.dismiss()
        } else {
            findViewById<AppCompatImageView>(R.id.img_show_type_encryption).run {
                rotation = 180f
            }
            encryptionPopView.pop.showAsDropDown(
                findViewById(R.id.ll_encryption_fun),
                0,
                pt2pxInt(11f),
                Gravity.BOTTOM
            )
        }
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, AddWifiActivity::class.java))
        }
    }

}
