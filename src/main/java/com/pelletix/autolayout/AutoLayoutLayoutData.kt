/*
 * Holds the settings the application reads: the design size in dp, whether width or height is the
 * base, and whether the status bar height is left out.
 */
package com.pelletix.autolayout

class AutoLayoutLayoutData {
    //设计图dp参考值
    var mDesignDip: Int = 0
    //适配方向
    var mBaseOrientation: BaseOrientation = BaseOrientation.horizontal
    //忽略StatusBar高度
    var mIgnoreGHeightStatusBar: Boolean = false

    constructor()

    fun setBaseOrientation(baseOrientation: BaseOrientation) {
        mBaseOrientation = baseOrientation
    }

    fun setDesignDip(designDip: Int) {
        mDesignDip = designDip
    }

    fun setIgnoreHeightStatusBar(){
        mIgnoreGHeightStatusBar = true
    }

    enum class BaseOrientation {
        horizontal,//以宽度为基准进行适配
        vertical//以高度为基准进行适配
    }
}
