/*
 * Checks PrivacyManager's consent flow through its dialog, and checks that PermisionManager
 * reports a permission only after consent is saved. Both tests expect no saved consent when they
 * start.
 */
package com.company.xiaojiuwo.common.manager

import android.Manifest
import android.app.Activity
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import com.company.xiaojiuwo.R
import com.ralrotec.base.view.activity.BaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** 测试用页面 */
class TestActivity : BaseActivity() {
    /**
     * Gives BaseActivity a layout so that the activity can be built; init does nothing.
     * RouterManagerTest, in the same package, builds it too.
     */
    override fun setContentView() = R.layout.dialog_image_save
    override fun init() {}
}

@RunWith(RobolectricTestRunner::class)
class PrivacyManagerTest {

    private fun activity(): Activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()

    /**
     * Fails unless the latest dialog is still showing, then clicks the view with the given id in
     * it.
     */
    private fun clickInDialog(id: Int) {
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<TextView>(id).performClick()
    }

    @Test
    fun declineIsAskedAgainAndAgreeIsSaved() {
        val activity = activity()
        val answers = mutableListOf<Boolean>()
        PrivacyManager.checkAgree(activity, true) { answers.add(it) }
        // Declining reports false once and saves nothing.
        clickInDialog(R.id.tv_cancel)
        assertEquals(listOf(false), answers)
        assertFalse(PrivacyManager.isAgree())

        // With nothing saved, the dialog is shown again; confirming reports true and saves the
        // consent.
        PrivacyManager.checkAgree(activity) { answers.add(it) }
        clickInDialog(R.id.tv_confirm)
        assertEquals(listOf(false, true), answers)
        assertTrue(PrivacyManager.isAgree())

        val dialogs = ShadowDialog.getShownDialogs().size
        // Once consent is saved, the answer comes back at once without a new dialog, so the count
        // of shown dialogs stays the same.
        PrivacyManager.checkAgree(activity) { answers.add(it) }
        assertEquals(listOf(false, true, true), answers)
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun permissionsCountOnlyAfterConsent() {
        val app = RuntimeEnvironment.getApplication()
        // Location is granted at the system level yet reported missing until consent is saved;
        // camera, never granted, stays false even after consent.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        assertFalse(PermisionManager.hasLocationPermissions(app))
        assertFalse(PermisionManager.hasCameraPermission(app))
        PrivacyManager.saveAgree(true)
        assertTrue(PermisionManager.hasLocationPermissions(app))
        assertFalse(PermisionManager.hasCameraPermission(app))
    }
}
