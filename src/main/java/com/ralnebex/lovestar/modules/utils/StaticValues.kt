/*
 * Holds one shared, mutable, nullable string that starts as null.
 */
package com.ralnebex.lovestar.modules.utils

/*
   * 静态变量
   * */
object StaticValues {

    var H5_INVITE_HASH: String? = null
}
