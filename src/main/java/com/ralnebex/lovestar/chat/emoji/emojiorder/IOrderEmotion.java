/*
 * Reorders a value of type T using usage records of type K.
 */
package com.ralnebex.lovestar.chat.emoji.emojiorder;

public interface IOrderEmotion<T, K> {

    T getOrderResult(T list, K obj);

}
