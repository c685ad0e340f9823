/*
 * Records itself in a static field when the application starts and builds its Volley queue only
 * when the first request is added. Callers reach that queue through getInstance().
 */
package com.teltator.sinhalakeyboard.Utils

import android.app.Application
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley

/** The application: holds the one Volley request queue that every screen and the keyboard use. */
class AppController : Application() {
    private var requestQueue: RequestQueue? = null

    override fun onCreate() {
        super.onCreate()
        // Until this line runs, getInstance() fails with a null-pointer exception because of its
        // !!.
        current = this
    }

    fun <T> addToRequestQueue(request: Request<T>) {
        if (requestQueue == null) {
            // The queue is built from the application context, not from any screen, so it can
            // outlive the activity that first adds a request.
            requestQueue = Volley.newRequestQueue(applicationContext)
        }
        requestQueue!!.add(request)
    }

    companion object {
        private var current: AppController? = null

        @JvmStatic
        fun getInstance(): AppController = current!!
        /**
         * The rename stops this property's default getter name, getInstance, from clashing with
         * the function of that name on the JVM.
         */
        @get:JvmName("instanceValue")
        val instance: AppController get() = getInstance()
        fun instance(): AppController = getInstance()
    }
}
