/*
 * Lowercase device-brand name constants. @JvmField makes each one a plain static field for Java
 * callers, with no getter.
 */
package com.symeren.nation.saasapp.common

/**
 * 设备品牌常量
 */
object BrandEnum {
    @JvmField
    val BRAND_XIAOMI = "xiaomi"

    @JvmField
    val BRAND_HUAWEI = "huawei"

    @JvmField
    val BRAND_MEIZU = "meizu"

    @JvmField
    val BRAND_OPPO = "oppo"

    @JvmField
    val BRAND_VIVO = "vivo"

    @JvmField
    val BRAND_RED_MI = "redmi"

    @JvmField
    val BRAND_HONOR = "honor"

    @JvmField
    val BRAND_FCM = "fcm"
}
