/*
 * Shows two invite sections, a regular one and a VIP one, each with a QR code built on start and a
 * count fetched through InviteViewModel. The switch buttons choose which section is visible. The
 * save buttons set the shared type field to 1 or 2 and then run the storage permission check.
 * Every path that ends in a save reads that field to pick the bitmap: the direct check, the
 * EasyPermissions grant callback and the return from the system settings screen.
 */
package com.company.xiaojiuwo.ui.invite.view.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import androidx.lifecycle.Observer
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.entity.QRCodeInfoEntity
import com.company.xiaojiuwo.common.manager.PermisionManager
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.common.manager.ShopInfoManager
import com.company.xiaojiuwo.common.manager.UserInfoManager
import com.company.xiaojiuwo.ui.invite.entity.response.MyInventEntity
import com.company.xiaojiuwo.ui.invite.entity.response.MyVipInventEntity
import com.company.xiaojiuwo.ui.invite.viewmodel.InviteViewModel
import com.company.xiaojiuwo.utils.ToastUtils
import com.google.gson.Gson
import com.ralrotec.base.manager.StatusBarManager
import com.ralrotec.base.network.response.BaseResponseEntity
import com.ralrotec.base.utils.Base64Utils
import com.ralrotec.base.utils.ImageUtils
import com.ralrotec.base.utils.ZXingUtils
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.common.manager.TitleBarManager
import kotlinx.android.synthetic.main.activity_my_invent_info.*
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class MyInventInfoActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {
    @Suppress("NAME_SHADOWING")
    override fun initStatusBar() {
        StatusBarManager.setStatusBar(this, R.color.color_2cafd2, false)
    }

    /**
     * Each set-up call builds its QR bitmap synchronously and then starts its own count request;
     * the two requests do not depend on each other.
     */
    override fun init() {
        setInventInfo()
        setVipInventInfo()
    }


    override fun setListener() {
        super.setListener()
        TitleBarManager.backListener(toolbar) {
            finish()
        }
        tv_shop.setOnClickListener {
            RouterManager.routerToSelectShopActivity(this)
        }
        tv_save_invite_qr_code_image.setOnClickListener {
            // The type must be set before checkStoragePermission, because the permission callbacks
            // read it later.
            type = 1
            checkStoragePermission()
        }
        tv_invite_check.setOnClickListener { //跳转到邀请列表
            RouterManager.routerToMyInventListActivity(this)
        }
        // The switch on the regular section passes 1 to show the VIP section, and the VIP switch
        // passes 0 to go back.
        iv_invite_type_switch.setOnClickListener {
            switchInviteType(1)
        }

        iv_vip_invite_type_switch.setOnClickListener {
            switchInviteType(0)
        }
        tv_shop_vip.setOnClickListener {
            RouterManager.routerToSelectShopActivity(this)
        }
        tv_save_vip_invite_qr_code_image.setOnClickListener {
            type = 2
            checkStoragePermission()
        }
        tv_vip_invite_check.setOnClickListener {
            RouterManager.routerToMyVipInventListActivity(this)
        }
    }


    /**
     * 0 shows the regular layout and hides the VIP one, and 1 does the reverse; any other value
     * leaves visibility unchanged.
     */
    private fun switchInviteType(type: Int) {
        when (type) {
            0 -> {
                ll_invite.visibility = View.VISIBLE
                ll_vip_invite.visibility = View.GONE
            }
            1 -> {
                ll_invite.visibility = View.GONE
                ll_vip_invite.visibility = View.VISIBLE
            }
        }
    }


    private lateinit var bitmap: Bitmap
    private lateinit var bitmapVipQrCode: Bitmap
    private fun setInventInfo() {
        tv_shop.text = "当前门店      ${ShopInfoManager.getShopName()}"
        tv_hint.text = "邀请成功后,该用户为${ShopInfoManager.getShopName()}门店会员"
        val userId = Base64Utils.encodeToString(UserInfoManager.getUserId())
        val shopId = Base64Utils.encodeToString(ShopInfoManager.getShopId())
        // The QR payload is the JSON of QRCodeInfoEntity with the tag "1" and the Base64-encoded
        // user and shop ids; the VIP code differs only by the tag "2".
        val data = QRCodeInfoEntity.Data("1", userId, shopId)
        val qrCodeInfoEntity = QRCodeInfoEntity(data)
        // Renders the JSON as a 400 by 400 bitmap and keeps it so that saveImage(1) can write it
        // out.
        bitmap = ZXingUtils.createQRImage(Gson().toJson(qrCodeInfoEntity), 400, 400)
        iv_invite_qr_code_image.setImageBitmap(bitmap)
        getInventList()
    }

    /**
     * 获取邀请中心信息
     */
    private fun getInventList() {
        // Only this request shows a loading state on rl_content. loadingSuccess runs after the
        // check whether it succeeded, failed or threw, so the loading state clears whenever the
        // observer fires.
        loading(rl_content)
        viewModel.myInventList().observe(this, Observer<BaseResponseEntity<MyInventEntity>> {
            try {
                if (it != null && it.success()) {
                    // The count is the size of the returned userList, so three users show "3". An
                    // exception while reading the data is only printed.
                    tv_invite_count.text = "${it.data().userList.size}"
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            loadingSuccess(rl_content)
        }
        )
    }

    private fun setVipInventInfo() { //会员邀请
        tv_shop_vip.text = "当前门店      ${ShopInfoManager.getShopName()}"
        val userId = Base64Utils.encodeToString(UserInfoManager.getUserId())
        val shopId = Base64Utils.encodeToString(ShopInfoManager.getShopId())
        val data = QRCodeInfoEntity.Data("2", userId, shopId)
        val qrCodeInfoEntity = QRCodeInfoEntity(data)
        bitmapVipQrCode = ZXingUtils.createQRImage(Gson().toJson(qrCodeInfoEntity), 400, 400)
        iv_vip_invite_qr_code_image.setImageBitmap(bitmapVipQrCode)
        getVipInventList()
    }

    private fun getVipInventList() { //获取会员邀请列表
        viewModel.getVipInventList().observe(this, Observer<BaseResponseEntity<MyVipInventEntity>> {
            try {
                if (it != null && it.success()) {
                    // The VIP count uses the response's total field instead of counting list
                    // entries.
                    tv_vip_invite_count.text = "${it.data().total}"
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        )
    }


    /**
     * Only 1 and 2 map to a bitmap; the default type 0, or a bitmap that is not yet built, saves
     * nothing.
     */
    private fun saveImage(type: Int) {
        when (type) {
            1 -> {
                if (this::bitmap.isInitialized) {
                    ImageUtils.saveFile(this, bitmap)
                }
            }
            2 -> {
                if (this::bitmapVipQrCode.isInitialized) {
                    ImageUtils.saveFile(this, bitmapVipQrCode)
                }
            }

        }
    }

    /**
     * This field is shared between the click handlers and the permission callbacks, and stays 0
     * until a save button is pressed.
     */
    private var type = 0
    private fun checkStoragePermission() { //检查是否有存储权限
        //判断是否已经赋予权限
        if (PermisionManager.hasWriteExternalStoragePermission(this)) {
            saveImage(type)
        } else {
            // The answer arrives later through onRequestPermissionsResult, which forwards it to
            // EasyPermissions, and that calls onPermissionsGranted or onPermissionsDenied on this
            // activity.
            PermisionManager.requestWriteExternalStoragePermission(this, "保存邀请码")
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) { //权限处理
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Write access is checked again because the grant callback can report only some of the
        // requested permissions.
        if (PermisionManager.hasWriteExternalStoragePermission(this)) {
            saveImage(type)
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // The denial is recorded through PermisionManager before the user is told the save cannot
        // work.
        PermisionManager.saveStoragePermissionDenied()
        ToastUtils.showToast("存储权限被拒绝，此功能无法正常使用")
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The system settings screen (16061) comes back without RESULT_OK.
        if (resultCode == Activity.RESULT_OK || requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            // Only the settings request code has a branch, so other request codes pass the check
            // above only with RESULT_OK and then do nothing.
            when (requestCode) {
                AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE -> { //是否开启了存储权限
                    if (PermisionManager.hasWriteExternalStoragePermission(this)) {
                        saveImage(type)
                    }
                }
            }
        }
    }


    /**
     * This resolves to InviteViewModel itself rather than creating an instance, so both requests
     * go through that one object.
     */
    private val viewModel by lazy {
        InviteViewModel
    }


    override fun setContentView(): Int {
        return R.layout.activity_my_invent_info
    }
}
