package com.symeren.nation.saasapp

class LocalData private constructor() {
    var apassApplication: ApassApplication? = null
        private set

    fun setApassApplication(application: ApassApplication) {
        apassApplication = application
    }

    companion object {
        /**
         * The synchronized lazy gives threads racing on first access the same instance.
         */
        @get:JvmName("instance")
        val instance: LocalData by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            LocalData()
        }

        // The getter of instance is named instance() on the JVM, which leaves this name free.
        @JvmStatic fun getInstance() = instance
    }
}
