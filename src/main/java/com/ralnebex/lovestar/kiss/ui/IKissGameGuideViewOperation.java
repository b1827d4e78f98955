/*
 * Lets the guide overlay show or hide the kiss game guide view.
 */
package com.ralnebex.lovestar.kiss.ui;

/**
 * 亲亲游戏视图控制操作接口，供游戏操作页面中的提示操作页面调用
 */

public interface IKissGameGuideViewOperation {
    void hideKissGameGuideView();

    void showKissGameGuideView();
}
