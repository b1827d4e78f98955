/*
 * Callback that receives a RectF each time a matrix change is reported.
 */
package com.ralnebex.lovestar.imagepreview.photoview.callback;

import android.graphics.RectF;

public interface OnMatrixChangedListener {
  void onMatrixChanged(RectF rect);
}
