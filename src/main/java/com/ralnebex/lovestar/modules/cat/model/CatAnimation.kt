/*
 * Maps a cat state code to the name of an animation JSON file and the folder that goes with it.
 * The companion constants are the state codes, and getAnimResource picks the pair for one code.
 */
package com.ralnebex.lovestar.modules.cat.model

class CatAnimation(var animResource: String, var animFolder: String) {

    companion object {
        const val UNBOUND = -1     // 解绑猫
        const val LOST = -2    //  丢失猫
        const val NORMAL = 0       // 默认状态的猫
        const val STROKE = 1        // 被摸头的猫
        const val EATING = 2        // 吃东西的猫
        const val LETHARGY = 3      // 躲到柜子里的猫
        const val HUNGER = 4         // 饥饿的猫
        const val LOVELY = 5         // 可爱的猫
        const val POOR = 6            // 可怜的猫

        /**
         * Codes without a case fall back to the normal animation, e.g. UNBOUND (-1), LOST (-2) or
         * 9. Each call builds a new object.
         */
        fun getAnimResource(type: Int): CatAnimation {
            return when (type) {
                NORMAL -> CatAnimation("normal.json", "normal")
                STROKE -> CatAnimation("stroke.json", "stroke")
                EATING -> CatAnimation("eating.json", "eating")
                LETHARGY -> CatAnimation("lethargy.json", "lethargy")
                HUNGER -> CatAnimation("hunger.json", "hunger")
                LOVELY -> CatAnimation("lovely.json", "lovely")
                POOR -> CatAnimation("poor.json", "poor")
                else -> CatAnimation("normal.json", "normal")
            }
        }
    }
}
