/*
 * Serves as the base application class: on creation it publishes itself through a companion
 * reference, starts ARouter with logging and debug mode, and initialises Utils.
 */
package com.belvelia.zc.model_comm.base

import android.app.Activity
import android.app.Application

import com.alibaba.android.arouter.launcher.ARouter
import com.belvelia.zc.model_comm.util.AppConfig
import com.belvelia.zc.model_comm.util.Utils

open class BaseApplication : Application() {
    val TAG: String = javaClass.simpleName
    val actList: MutableList<Activity> = ArrayList()

    companion object {
        var application: BaseApplication? = null
        val instance: BaseApplication?
            get() = application
    }

    fun closeAllAct() {
        actList.forEach { it.finish() }
    }

    /**
     * Finishes every activity in actList first, then clears the stored user.
     */
    fun logOut() {
        closeAllAct()
        AppConfig.clearUser()
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before ARouter.init and Utils.init, which both receive this same reference.
        application = this
        ARouter.openLog()
        ARouter.openDebug()
        ARouter.init(application)


        /**
         * sdk sutils工具
         */
        Utils.init(application);

    }
}
