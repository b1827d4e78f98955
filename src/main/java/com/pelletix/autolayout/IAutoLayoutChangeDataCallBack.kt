/*
 * Lets an activity supply its own layout data; returning null skips adjustment.
 */
package com.pelletix.autolayout

interface IAutoLayoutChangeDataCallBack{
    fun resetLayoutData() : AutoLayoutLayoutData?
}
