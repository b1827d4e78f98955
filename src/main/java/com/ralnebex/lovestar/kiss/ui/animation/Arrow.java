/*
 * Empty class with no fields or methods.
 */
package com.ralnebex.lovestar.kiss.ui.animation;

public class Arrow {
}
