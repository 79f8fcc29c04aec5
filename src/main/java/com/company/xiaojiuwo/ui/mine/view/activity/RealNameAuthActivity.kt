/*
 * Lets the user choose an ID document type, photograph the document and submit it for real-name
 * verification. Tapping the photo view checks camera permission and asks for it through
 * EasyPermissions when it is missing. A grant re-runs the same check, which then opens the camera
 * through EasyImage. The camera result comes back in onActivityResult and is compressed with
 * Luban; its string form is stored in imageData and the image is shown in the view. The confirm
 * button sends idCardType and imageData through MineViewModel, and on success the activity saves
 * the verified status, refreshes the remote state and finishes with RESULT_OK.
 */
package com.company.xiaojiuwo.ui.mine.view.activity

import android.Manifest
import android.content.Intent
import androidx.lifecycle.Observer
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.CommonRequestManager
import com.company.xiaojiuwo.common.manager.PermisionManager
import com.company.xiaojiuwo.common.manager.UserInfoManager
import com.company.xiaojiuwo.ui.mine.entity.request.RealNameAuthNewBean
import com.company.xiaojiuwo.ui.mine.viewmodel.MineViewModel
import com.company.xiaojiuwo.utils.ToastUtils
import com.ralrotec.base.listener.OnConfirmClickListener
import com.ralrotec.base.manager.ImageLoadManager
import com.ralrotec.base.network.response.BaseResponse
import com.ralrotec.base.utils.Base64Utils
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.common.entity.SelectEntity
import com.ralrotec.common.manager.TitleBarManager
import com.ralrotec.common.view.dialog.SelectBottomSheetDialog
import java.io.File
import kotlinx.android.synthetic.main.activity_real_name_auth.*
import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage
import pl.aprilapps.easyphotopicker.MediaFile
import pl.aprilapps.easyphotopicker.MediaSource
import pub.devrel.easypermissions.EasyPermissions
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class RealNameAuthActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {

    /**
     * Built in init and null before then, so the safe calls in startPhotoSelect and
     * onActivityResult do nothing until setup has run.
     */
    private var easyImage: EasyImage? = null

    //证件类型
    private var idCardType = "idCard"

    //证件base64转码图片
    private var imageData = ""

    private val viewModel: MineViewModel by lazy { MineViewModel() }

    override fun init() {
        initEasyImage()
    }

    override fun setListener() {
        super.setListener()

        TitleBarManager.backListener(toolbar) {
            finish()
        }
        ll_id_card_type.setOnClickListener {
            showIdCardTypeDialog()
        }
        iv_id_card.setOnClickListener {
            checkPhotoPermission()
        }
        tv_confirm.setOnClickListener {
            // Blocks submission until at least one photo has been compressed and stored.
            if (imageData.isEmpty()) {
                ToastUtils.showToast("请先拍摄证件照片")
                return@setOnClickListener
            }
            realNameAuth(idCardType, imageData)
        }

    }

    private fun showIdCardTypeDialog() {
        val list = arrayListOf<SelectEntity>(SelectEntity("idCard", "身份证"),
            SelectEntity("drivingLicense", "驾驶证"))
        SelectBottomSheetDialog.start(this,
            "选择证件类型",
            list,
            OnConfirmClickListener { data ->
                idCardType = data.id
                tv_id_card_type.text = data.name
            })

    }

    private fun checkPhotoPermission() {
        // Runs both on a tap and from onPermissionsGranted, so the camera opens after a grant
        // without a second tap.
        if (PermisionManager.hasCameraPermission(this)) {
            //有权限
            startPhotoSelect()
        } else {
            //没有权限
            EasyPermissions.requestPermissions(this, "请允许相机权限", PermisionManager.REQUEST_CODE_PERMISSION_CAMERA, Manifest.permission.CAMERA)
        }
    }

    private fun startPhotoSelect() {
        easyImage?.openCameraForImage(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permission: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permission, grantResults)
        // Passing the system result to EasyPermissions is what leads to onPermissionsGranted or
        // onPermissionsDenied being called on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permission, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // Every granted request code re-runs the camera check, since the camera is the only
        // permission requested here.
        checkPhotoPermission()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        ToastUtils.showToast("相机权限被拒绝，拍照功能无法正常使用")
    }

    override fun setContentView(): Int {
        return R.layout.activity_real_name_auth
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the first returned file is compressed, even though the builder allows multiple
        // picks; a null file is skipped and the previous photo is kept.
        easyImage?.handleActivityResult(requestCode, resultCode, data, this, object : DefaultCallback() {
            override fun onMediaFilesPicked(imageFiles: Array<out MediaFile>, source: MediaSource) {
                //压缩证件照片
                if (imageFiles[0].file != null) {
                    pictureCompress(imageFiles[0].file!!)
                }
            }

            // Picker errors are only logged, and imageData is left unchanged.
            override fun onImagePickerError(error: Throwable, source: MediaSource) {
                error.printStackTrace()
            }

            override fun onCanceled(source: MediaSource) {
            }
        })
    }

    fun pictureCompress(originFile: File) {
        // Files under the ignoreBy threshold of 100 (KB in Luban) are returned without
        // compression. A failed compression is told and keeps the previous photo.
        Luban.with(this).load(originFile).ignoreBy(100).setCompressListener(object : OnCompressListener {
            override fun onStart() {
            }

            override fun onSuccess(file: File?) {
                // Overwrites any earlier photo's data, so the last successful capture is the one
                // submitted.
                imageData = Base64Utils.decodeToString(file)
                ImageLoadManager.loadImage(this@RealNameAuthActivity, file!!, iv_id_card)
            }

            override fun onError(e: Throwable) {
                ToastUtils.showToast("照片处理失败，请重新拍摄")
            }
        }).launch()
    }

    /**
     * Captured photos are not copied to the public gallery.
     */
    private fun initEasyImage() {
        easyImage = EasyImage.Builder(this)
            .setCopyImagesToPublicGalleryFolder(false)
            .setFolderName("Ralrotec App")
            // Allow multiple picking
            .allowMultiple(true)
            .build()

    }


    /**
     * 实名认证
     */
    private fun realNameAuth(idCardType: String, imageData: String) {
        // The indicator is cleared inside the observer, so it stays visible until the LiveData
        // emits a response.
        loading(false)
        viewModel.realAuthAuthNew(RealNameAuthNewBean(imageType = idCardType, imageData = imageData))
            .observe(this, Observer { baseResponse ->
                finishLoading()
                try {
                    // A null or failed response falls to the else branch, which shows the server
                    // message when there is one and keeps the screen open for another try.
                    if (baseResponse != null && baseResponse.success()) {
                        //设置实名认证成功
                        UserInfoManager.saveRealNameStatus("1")
                        CommonRequestManager.getRealAuthState(this)
                        ToastUtils.showToast("实名认证成功")
                        setResult(RESULT_OK)
                        finish()
                    } else baseResponse?.message()?.let { ToastUtils.showToast(it) }
                } catch (e: Exception) {
                    // Exceptions raised while handling the response are only logged, and the
                    // activity stays open.
                    e.printStackTrace()
                }
            })
    }
}
