/*
 * Keeps every permission check and request behind the privacy consent held by PrivacyManager. Each
 * request method first runs PrivacyManager.checkAgree, which may show the agreement dialog, and
 * does nothing more if the user refuses. Otherwise it either shows a bottom-sheet hint whose
 * confirm button starts an EasyPermissions request tagged with one of the request codes, or shows
 * a toast. The grant result goes to the host's permission callback, which tells the requests apart
 * by those codes. Denial flags are kept in DataSaveManager, and only the location flag is read
 * back here.
 */
package com.company.xiaojiuwo.common.manager

import android.Manifest
import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.company.xiaojiuwo.utils.ToastUtils
import com.ralrotec.base.listener.OnConfirmClickListener
import com.ralrotec.common.view.dialog.CommonBottomSheetDialog
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

/**
 * 权限管理，这里统一处理所有权限申请请求
 * 注意：以下代码调用均在同意隐私之后
 */
object PermisionManager {
    // 位置权限
    val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
    )
    // 存储权限
    const val readExternalStoragePermission = Manifest.permission.READ_EXTERNAL_STORAGE
    const val writeExternalStoragePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE
    // 相机（扫一扫）权限
    const val cameraPermission = Manifest.permission.CAMERA

    // 权限的监听request code
    const val REQUEST_CODE_PERMISSION_LOCATION = 111
    /**
     * The request codes must stay distinct so the permission callback can tell which request a
     * result belongs to.
     */
    const val REQUEST_CODE_PERMISSION_READ_EXTERNAL_STORAGE = 112
    const val REQUEST_CODE_PERMISSION_WRITE_EXTERNAL_STORAGE = 113
    const val REQUEST_CODE_PERMISSION_CAMERA = 116

    /**
     * 是否有位置权限
     */
    fun hasLocationPermissions(context: Context): Boolean {
        // Short-circuits on missing consent, so the system permission state is never queried
        // before the user agrees to the privacy policy.
        return PrivacyManager.isAgree() && EasyPermissions.hasPermissions(
                    context,
                    *locationPermissions
                )
    }

    /**
     * 是否有读取存储权限
     */
    fun hasReadExternalStoragePermission(context: Context): Boolean {
        return PrivacyManager.isAgree() && EasyPermissions.hasPermissions(context, readExternalStoragePermission)
    }

    /**
     * 是否有写入存储权限
     */
    fun hasWriteExternalStoragePermission(context: Context): Boolean {
        return PrivacyManager.isAgree() && EasyPermissions.hasPermissions(
            context,
            writeExternalStoragePermission
        )
    }

    /**
     * 是否有相机权限
     */
    fun hasCameraPermission(context: Context): Boolean {
        return PrivacyManager.isAgree() && EasyPermissions.hasPermissions(
            context,
            cameraPermission
        )
    }

    /**
     * 获取位置权限
     */
    fun requestLocationPermissions(activity: Activity, description: String, isDeniedCanRequest: Boolean) {
        // Uses an empty cancel label and no cancel listener for the hint dialog.
        requestLocationPermissions(activity, description, "", isDeniedCanRequest, null)
    }

    /**
     * 获取位置权限
     */
    fun requestLocationPermissions(
        activity: Activity, description: String, cancel: String,
        isDeniedCanRequest: Boolean, onCancelClickListener: View.OnClickListener?
    ) {
        // The lambda runs at once when consent is already saved, or later with the user's choice
        // from the agreement dialog. A false choice ends the flow silently, with no toast.
        PrivacyManager.checkAgree(activity) {
            if(it) {
                // With isDeniedCanRequest true the request is always allowed. With false it
                // follows the stored "permission_location" flag, which defaults to true and
                // becomes false once saveLocationPermissionDenied has been called, after which the
                // toast branch runs instead.
                if (!hasLocationPermissions(activity) && isCanRequestLocationPermission(isDeniedCanRequest)) {
                    showRequestPermissionsHintDialog(activity, "${description}功能需要您允许位置权限", cancel, {
                        // The system request starts only when the user confirms the hint dialog,
                        // so cancelling it asks for nothing.
                        EasyPermissions.requestPermissions(
                            PermissionRequest.Builder(
                                activity,
                                REQUEST_CODE_PERMISSION_LOCATION,
                                *locationPermissions
                            )
                                .setRationale("请允许位置权限")
                                .setNegativeButtonText("")
                                .build()
                        )
                    }, onCancelClickListener)
                } else {
                    // Reached whenever the condition above is false, not only after an actual
                    // denial.
                    ToastUtils.showToast("位置权限被拒绝，${description}功能无法正常使用")
                }
            }
        }
    }

    /**
     * 获取相机权限
     */
    fun requestCameraPermission(fragment: Fragment, description: String) {
        // requireContext throws if the fragment is not attached at call time.
        PrivacyManager.checkAgree(fragment.requireContext()) {
            if(it) {
                // isCanRequestCameraPermission always returns true, so only consent and the
                // current grant state decide here.
                if(!hasCameraPermission(fragment.requireContext()) && isCanRequestCameraPermission()) {
                    showRequestPermissionsHintDialog(fragment.requireContext(), "${description}功能需要您允许相机权限",
                        {
                            // Requesting through the fragment sends the result to the fragment's
                            // own permission callback rather than the activity's.
                            EasyPermissions.requestPermissions(fragment, "请允许相机权限",
                                REQUEST_CODE_PERMISSION_CAMERA, cameraPermission)
                        })
                } else {
                    ToastUtils.showToast("相机权限被拒绝，${description}功能无法正常使用")
                }
            }
        }
    }

    /**
     * 申请读取存储权限
     */
    fun requestReadExternalStoragePermission(activity: Activity, description: String) {
        PrivacyManager.checkAgree(activity) {
            if(it) {
                // isCanRequestStoragePermission always returns true, so the stored
                // "permission_storage" flag has no effect on this check.
                if (!hasReadExternalStoragePermission(activity) && isCanRequestStoragePermission()) {
                    showRequestPermissionsHintDialog(activity, "${description}功能需要您允许读取存储权限",
                        {
                            EasyPermissions.requestPermissions(activity, "请允许读取存储权限",
                                REQUEST_CODE_PERMISSION_READ_EXTERNAL_STORAGE, readExternalStoragePermission)
                        })
                } else {
                    ToastUtils.showToast("读取存储权限被拒绝，${description}功能无法正常使用")
                }
            }
        }
    }

    /**
     * 申请读写存储权限
     */
    fun requestWriteExternalStoragePermission(activity: Activity, description: String) {
        PrivacyManager.checkAgree(activity) {
            if(it) {
                // Shares the storage gate with the read request but asks for the write permission
                // under its own request code.
                if (!hasWriteExternalStoragePermission(activity) && isCanRequestStoragePermission()) {
                    showRequestPermissionsHintDialog(activity, "${description}功能需要您允许写入存储权限",
                        {
                            EasyPermissions.requestPermissions(activity, "请允许写入存储权限",
                                REQUEST_CODE_PERMISSION_WRITE_EXTERNAL_STORAGE, writeExternalStoragePermission)
                        })
                } else {
                    ToastUtils.showToast("读写存储权限被拒绝，${description}功能无法正常使用")
                }
            }
        }
    }

    /**
     * 是否可请求位置权限
     */
    fun isCanRequestLocationPermission(isDeniedCanRequest: Boolean)
        = if(isDeniedCanRequest) true else DataSaveManager.getBoolean("permission_location", true)

    /**
     * 保存位置权限已被拒绝状态
     */
    fun saveLocationPermissionDenied() = DataSaveManager.put("permission_location", false)

    /**
     * 是否可请求相机权限
     */
    fun isCanRequestCameraPermission() = true

    /**
     * 保存相机权限已被拒绝状态
     */
    fun saveCameraPermissionDenied() = DataSaveManager.put("permission_scan", false)

    /**
     * 是否可请求存储权限
     */
    fun isCanRequestStoragePermission() = true

    /**
     * 保存存储权限已被拒绝状态
     */
    fun saveStoragePermissionDenied() = DataSaveManager.put("permission_storage", false)

    /**
     * 显示权限申请提示框
     */
    fun showRequestPermissionsHintDialog(context: Context, message: String, onConfirmClickListener: View.OnClickListener) {
        // Short form with an empty cancel label and no cancel listener, used by the camera and
        // storage requests.
        showRequestPermissionsHintDialog(context, message, "", onConfirmClickListener, null)
    }

    fun showRequestPermissionsHintDialog(context: Context, message: String, cancel: String,
                                                 onConfirmClickListener: View.OnClickListener, onCancelClickListener: View.OnClickListener?) {
        // The dialog always carries the title "提示" and the confirm text "确定". Only the message,
        // the cancel label and the listeners vary.
        CommonBottomSheetDialog.start(context, "提示", message, "确定",
            cancel, true, false, onConfirmClickListener, onCancelClickListener)
    }
}
