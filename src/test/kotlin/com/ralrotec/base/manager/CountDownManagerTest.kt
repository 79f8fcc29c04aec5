package com.ralrotec.base.manager

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CountDownManagerTest {

    @Test
    fun sendCodeButtonWaitsSixtySeconds() {
        val button = TextView(RuntimeEnvironment.getApplication())
        CountDownManager().startSendCodeCountDown(button)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertFalse(button.isEnabled)
        assertEquals("59s", button.text.toString())
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS)
        assertTrue(button.isEnabled)
        assertEquals("重新获取", button.text.toString())
    }
}
