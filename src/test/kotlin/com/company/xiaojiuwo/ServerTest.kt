package com.company.xiaojiuwo

import android.os.Looper
import androidx.lifecycle.LiveData
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import server.ShopServer

/**
 * Tests against the shop server stand-in: started on a free local port before each test.
 */
abstract class ServerTest {
    lateinit var server: ShopServer

    @Before
    fun startServer() {
        server = ShopServer().start()
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /** Idles the main looper until the LiveData holds a value (the Retrofit callback is posted there). */
    fun <T> await(liveData: LiveData<T>): T {
        liveData.observeForever { }
        val end = System.currentTimeMillis() + 10_000
        while (liveData.value == null) {
            check(System.currentTimeMillis() < end) { "no answer" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return liveData.value!!
    }
}
