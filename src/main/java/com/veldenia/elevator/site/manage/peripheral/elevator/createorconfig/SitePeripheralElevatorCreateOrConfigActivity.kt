/*
 * Runs the screen that creates or edits one elevator group, a SitePassages entry in buildingInfo.
 * initView reads the type, site and ids from the intent. It then fills the address fields from the
 * group's tags, with defaults. submit validates the fields, rebuilds the group's tags and labels,
 * and hands the site to the presenter. verify asks the presenter to probe the addresses. A Site
 * received on RxBus replaces the site, group and sub id, and onSuccess opens the sub-elevator
 * screen with those values.
 */
package com.veldenia.elevator.site.manage.peripheral.elevator.createorconfig

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.ui.dialog.LoraConfigDialog
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.errorToast
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.elevator.R
import com.veldenia.elevator.site.building.BuildingBaseActivity
import com.veldenia.elevator.site.manage.peripheral.elevator.sub.SitePeripheralElevatorSubActivity
import com.veldenia.gsservicesdkgenerate.Site
import com.veldenia.gsservicesdkgenerate.SitePassages
import com.veldenia.gsservicesdkgenerate.SitePassagesTag

/**
 * Intent extra key for the ElevatorType. initView reads the same literal string, so the two must
 * stay equal.
 */
const val INTENT_SITE_PASSAGE_TYPE = "INTENT_SITE_PASSAGE_TYPE"

@Presenter(SitePeripheralElevatorCreateOrConfigPresenterImpl::class)
class SitePeripheralElevatorCreateOrConfigActivity :
    BuildingBaseActivity<SitePeripheralElevatorCreateOrConfigContract.SitePeripheralElevatorCreateOrConfigPresenter>(),
    SitePeripheralElevatorCreateOrConfigContract.SitePeripheralElevatorCreateOrConfigView {

    override fun getLayoutID(): Int = R.layout.el_site_peripheral_elevator_create_or_config_activity

    /**
     * Set in initView from the intent. It decides which address field is shown, validated and
     * saved.
     */
    private lateinit var elevatorType: ElevatorType
    /**
     * Uuid of the sub passage forwarded by onSuccess. It comes from PASSAGE_SUB_ID, or from the
     * first sub passage after a site update, and is otherwise empty.
     */
    private var elevatorId = ""
    /**
     * Becomes the new group's uuid when none is passed in, so later lookups by id always have a
     * value.
     */
    private var elevatorGroupId = ""
    /**
     * The group being edited. It is an object held in buildingInfo.passages, so changes made to it
     * are seen through that list.
     */
    private lateinit var elevatorGroup: SitePassages

    private lateinit var site: Site
    override fun initView() {
        setTitle(getString(R.string.el_site_title_elevator_manage))

        click(findViewById(R.id.iv_systembar_back)) {
            onBackPressed()
        }


        // Callers must pass an ElevatorType under this key; the cast fails otherwise.
        elevatorType =
            intent.getSerializableExtra("INTENT_SITE_PASSAGE_TYPE") as ElevatorType
        // A missing SITE extra crashes here. syncBuildingInfo must run before buildingInfo is read
        // below.
        site = intent.getParcelableExtra("SITE")!!
        syncBuildingInfo(site)
        elevatorGroupId = intent.getStringExtra("PASSAGE_ID") ?: ""
        elevatorId = intent.getStringExtra("PASSAGE_SUB_ID") ?: ""
        // No group id means a new elevator group is being created
        elevatorGroup = if (elevatorGroupId.isEmpty()) {
            // The new group is appended to buildingInfo.passages at once and its uuid is adopted
            // as elevatorGroupId, so the RxBus handler's lookup by id can find it.
            SitePassages().apply {
                buildingInfo.passages.add(this)
                elevatorGroupId = uuid
            }
        } else buildingInfo.passages.first { it.uuid == elevatorGroupId }
        // Only two tag names are read, and others are ignored. For CLOUD, LoRa.local.addr holds
        // the cloud address, so it fills the editable field instead of the local LoRa label.
        elevatorGroup.tags.forEach {
            when (it.name) {
                "LoRa.addr" -> {
                    findViewById<SVGTextView>(R.id.tv_lora_address).text = it.value
                }
                "LoRa.local.addr" -> {
                    if (elevatorType == ElevatorType.CLOUD)
                        findViewById<EditText>(R.id.et_cloud_address).setText(it.value)
                    else findViewById<TextView>(R.id.tv_local_lora_address).text = it.value
                }
            }

        }
        // Defaults are set only when no tag filled the field: 800C for the elevator address, and,
        // for non-cloud types, 80FF for the local address.
        if (findViewById<SVGTextView>(R.id.tv_lora_address).text.toString()
                .isEmpty()
        ) findViewById<SVGTextView>(R.id.tv_lora_address).text =
            "800C"

        if (elevatorType == ElevatorType.CLOUD) {
            findViewById<Group>(R.id.ll_cloud_id).visibility = View.VISIBLE
        } else {
            if (findViewById<TextView>(R.id.tv_local_lora_address).text.toString()
                    .isEmpty()
            ) findViewById<TextView>(R.id.tv_local_lora_address).text = "80FF"
            findViewById<Group>(R.id.ll_local_lora).visibility = View.VISIBLE
        }
        findViewById<EditText>(R.id.et_cloud_address)
            .addTextChangedListener(object : TextWatcher {
                // The cloud address must be a 12-digit number between 1 and 999999999999
                override fun afterTextChanged(s: Editable) {
                    val input = s.toString()
                    // Any input whose length is not 12 shows the tip. For example, 000000000000
                    // has length 12 but parses to 0, so the tip stays visible, while 000000000001
                    // hides it. submit and verify treat the tip's visibility as the validity flag.
                    if (input.length == 12 && input.toLong() <= 999999999999L && input.toLong() >= 1)
                        findViewById<SVGTextView>(R.id.tv_cloud_address_tips).visibility =
                            View.INVISIBLE
                    else
                        findViewById<SVGTextView>(R.id.tv_cloud_address_tips).visibility =
                            View.VISIBLE
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

            })

        findViewById<EditText>(R.id.et_elevator_name).setText(elevatorGroup.displayLabel)
        // RxBus listeners are keyed by this hash, and a Site posted under the same key is
        // delivered below.
        val combinedTag = "local_site_update".hashCode()
        RxBus.toListener(combinedTag, Site::class.java)
            .commit {
                site = it
                syncBuildingInfo(it)
                // The site and building are replaced, so the group is looked up again by id in the
                // fresh buildingInfo, and first() throws if it is gone. elevatorId takes the first
                // sub passage's uuid, or an empty string if there is none.
                elevatorGroup = buildingInfo.passages.first { it.uuid == elevatorGroupId }
                elevatorId = elevatorGroup.subPassages.firstOrNull()?.uuid ?: ""
            }
    }

    /**
     * The toolbar arrow also routes here. The screen closes only after the user confirms, and
     * unsaved edits are dropped.
     */
    override fun onBackPressed() {
        CommonTextTipsDialog(this)
            .content(R.string.el_tips_data_will_not_save_when_back)
            .onConfirmButtonClicked {
                it.dismiss()
                finish()
            }.show()

    }

    /**
     * Opens the LoRa dialog seeded with the current elevator address. The callback writes the
     * chosen value back to the label that submit and verify read.
     */
    fun editLora(view: View) {
        LoraConfigDialog(
            this
        ).show(
            findViewById<SVGTextView>(
                R.id.tv_lora_address
            ).text.toString()
        ) {
            findViewById<SVGTextView>(
                R.id.tv_lora_address
            ).text = it
        }
    }

    /**
     * Same as editLora, for the local address shown only for non-cloud types.
     */
    fun editLocalLora(view: View) {
        LoraConfigDialog(
            this
        ).show(
            findViewById<TextView>(
                R.id.tv_local_lora_address
            ).text.toString()
        ) {
            findViewById<TextView>(
                R.id.tv_local_lora_address
            ).text = it
        }
    }

    /**
     * Checks run in order: the name first, then, for CLOUD, a non-empty address and a hidden tip.
     * Any failure shows a toast and returns before the group is touched.
     */
    fun submit(view: View) {

        if (findViewById<EditText>(R.id.et_elevator_name).text.isNullOrEmpty()) {
            infoToast(getString(R.string.el_tips_fullfill_content))
            return
        }

        if (elevatorType == ElevatorType.CLOUD) {
            if (findViewById<EditText>(R.id.et_cloud_address).text.toString()
                    .isEmpty()
            ) {
                infoToast(getString(R.string.el_tips_fullfill_content))
                return
            }
            if (findViewById<SVGTextView>(R.id.tv_cloud_address_tips).visibility == View.VISIBLE
            ) {
                infoToast(getString(R.string.el_tips_fullfill_content))
                return
            }
        }

        // Tags are rebuilt from scratch, so any tag other than these three is dropped on save.
        elevatorGroup.tags.clear()
        elevatorGroup.tags.add(SitePassagesTag("proto_type", "LoRa"))
        elevatorGroup.tags.add(
            SitePassagesTag(
                "LoRa.addr",
                findViewById<SVGTextView>(R.id.tv_lora_address).text.toString()
            )
        )
        // LoRa.local.addr stores the cloud address for CLOUD and the local LoRa address otherwise,
        // matching how initView reads it back.
        if (elevatorType == ElevatorType.CLOUD)
            elevatorGroup.tags.add(
                SitePassagesTag(
                    "LoRa.local.addr", findViewById<EditText>(R.id.et_cloud_address)
                        .text.toString()
                )
            )
        else elevatorGroup.tags.add(
            SitePassagesTag(
                "LoRa.local.addr", findViewById<TextView>(R.id.tv_local_lora_address)
                    .text.toString()
            )
        )

        // The name is copied to the group and to its first sub passage, if there is one.
        elevatorGroup.displayLabel = findViewById<EditText>(R.id.et_elevator_name).text.toString()
        (elevatorGroup.subPassages.firstOrNull())?.displayLabel =
            findViewById<EditText>(R.id.et_elevator_name).text.toString()
        presenter.updateOrAddSiteElevatorGroup(site)
    }

    /**
     * Runs the same cloud checks as submit, but with error toasts. It then passes the type's local
     * or cloud address first and the elevator LoRa address second.
     */
    fun verify(view: View) {
        if (elevatorType == ElevatorType.CLOUD) {
            if (findViewById<EditText>(R.id.et_cloud_address).text.toString()
                    .isEmpty()
            ) {
                errorToast(getString(R.string.el_tips_fullfill_content1))
                return
            }
            if (findViewById<SVGTextView>(R.id.tv_cloud_address_tips).visibility == View.VISIBLE
            ) {
                errorToast(getString(R.string.el_tips_fullfill_content1))
                return
            }
        }
        presenter.detectElevatorLora(
            if (elevatorType == ElevatorType.CLOUD) findViewById<EditText>(R.id.et_cloud_address).text.toString()
            else findViewById<TextView>(R.id.tv_local_lora_address).text.toString(),
            findViewById<SVGTextView>(
                R.id.tv_lora_address
            ).text.toString()
        )
    }

    /**
     * Forwards the site, building uuid, group uuid and elevatorId to the sub-elevator screen.
     */
    override fun onSuccess() {
        startActivity(
            Intent(
                this,
                SitePeripheralElevatorSubActivity::class.java
            ).apply {
                putExtra("SITE", site)
                putExtra("buildingId", buildingInfo.uuid)
                putExtra("PASSAGE_ID", elevatorGroup.uuid)
                putExtra("PASSAGE_SUB_ID", elevatorId)
            }
        )

    }
}
