/*
 * Maps like and unlike operations to the integer codes 1 and 2 and back.
 */
package com.ralnebex.inno.lovestar.client.api.common.model.article

/**
 * 点赞操作类型
 */
public enum class LikeOperationType(val operationType: Int) {
    
    /**点赞*/
    LIKE(1),
    
    /**取消点赞*/
    UNLIKE(2);

    companion object {
        
        /**
         * @param operationType 操作类型的int值，未匹配时返回 LIKE
         */
        fun from(operationType: Int): LikeOperationType {
            // This is a linear scan of values(). For example, from(2) returns UNLIKE, while
            // from(0) or from(3) falls through to LIKE, so an unknown code cannot be told apart
            // from a like.
            for (value in values()) {
                if (value.operationType == operationType) {
                    return value
                }
            }
            return LIKE
        }
    }
}
