package com.symeren.nation.saasapp

class LocalData private constructor() {
    var apassApplication: ApassApplication? = null

    companion object {
        /**
         * The synchronized lazy gives threads racing on first access the same instance.
         */
        val instance: LocalData by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            LocalData()
        }
    }
}
