/*
 * A view pager whose swipe paging can be switched off through a flag that both touch hooks check
 * on every event.
 */
package com.ralnebex.lovestar.modules.main.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class ScrollViewPager : ViewPager {

  var supportScroll = true

  constructor(context: Context) : super(context)
  constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

  override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
    return if (supportScroll) {
      super.onInterceptTouchEvent(ev)
    } else {
      // By not intercepting, the pager leaves touches to its child views.
      false
    }
  }

  override fun onTouchEvent(ev: MotionEvent?): Boolean {
    return if (supportScroll) {
      super.onTouchEvent(ev)
    } else {
      // Returning true consumes the event, so the pager never moves pages in response to it.
      true
    }
  }

}
