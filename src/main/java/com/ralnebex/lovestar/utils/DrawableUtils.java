/*
 * Builds drawables and color state lists in code. These include circles, layered rings, rounded
 * rects, gradient backgrounds, state-list drawables, tint lists for checkable controls, frame
 * animations, ripple backgrounds, and images loaded from a skin folder under the app's files
 * directory. The two disk loaders share MemCacheManager keyed by full path, and on a miss they
 * decode at xhigh density scaled to the screen density. State lists are matched in insertion
 * order, so the first entry whose states all match wins, which is why each empty-state default is
 * added last.
 */
package com.ralnebex.lovestar.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.http.MemCacheManager;

import java.io.File;

/**
 * drawable 的生成工具
 */
public class DrawableUtils {

  /**
   * A negated value such as -ENABLE_ATTR in a state row matches when that state is absent.
   */
  private static final int CHECKED_ATTR = android.R.attr.state_checked;
  private static final int ENABLE_ATTR = android.R.attr.state_enabled;
  private static final int PRESSED_ATTR = android.R.attr.state_pressed;

  /**
   * 获取圆形的layer drawable
   *
   * @return LayerDrawable
   */
  public static LayerDrawable getLayerDrawable(int innerColor, int outerColor,
                                               int innerSize, int outerSize) {

    // Array order sets drawing order: index 0, the inner circle, is drawn first and index 1, the
    // outer circle, over it.
    ShapeDrawable circle = getCircle(outerColor, outerSize);
    ShapeDrawable circle1 = getCircle(innerColor, innerSize);
    // Each side gets the size difference as padding; for example, outer 40 and inner 30 give 10.
    circle1.setPadding(outerSize - innerSize, outerSize - innerSize, outerSize - innerSize,
            outerSize - innerSize);
    Drawable[] layer = new Drawable[2];
    layer[1] = circle;
    layer[0] = circle1;

    return new LayerDrawable(layer);
  }

  public static ShapeDrawable getCircle(int color, int size) {

    ShapeDrawable circle = new ShapeDrawable(new OvalShape());
    circle.setIntrinsicHeight(size);
    circle.setIntrinsicWidth(size);
    // Bounds are fixed at size by size from the origin, matching the intrinsic size set above.
    circle.setBounds(new Rect(0, 0, size, size));
    circle.getPaint().setColor(color);

    return circle;
  }

  public static ColorDrawable newTransparentDrawableInstance() {
    // An alpha of 0 makes the color fully transparent.
    return new ColorDrawable(Color.parseColor("#00000000"));
  }

  /**
   * pressed/focused/selected -> pressed_drawable
   * default -> normal_drawable
   */
  public static StateListDrawable getOnOffStateListDrawable(Drawable pressed_drawable, Drawable normal_drawable) {
    StateListDrawable drawable = new StateListDrawable();
    // Pressed, focused or selected each pick pressed_drawable, and the empty row added last is the
    // default.
    drawable.addState(new int[]{android.R.attr.state_pressed}, pressed_drawable);
    drawable.addState(new int[]{android.R.attr.state_focused}, pressed_drawable);
    drawable.addState(new int[]{android.R.attr.state_selected}, pressed_drawable);
    drawable.addState(new int[]{}, normal_drawable);
    return drawable;
  }

  /**
   * checked/pressed/focused/selected -> selected_drawable
   * default -> normal_drawable
   */
  public static StateListDrawable getOnOffCheckStateListDrawable(Drawable selected_drawable, Drawable normal_drawable) {
    StateListDrawable drawable = new StateListDrawable();
    // Checked is matched before the other three states, but all four map to the same
    // selected_drawable.
    drawable.addState(new int[]{android.R.attr.state_checked}, selected_drawable);
    drawable.addState(new int[]{android.R.attr.state_pressed}, selected_drawable);
    drawable.addState(new int[]{android.R.attr.state_focused}, selected_drawable);
    drawable.addState(new int[]{android.R.attr.state_selected}, selected_drawable);
    drawable.addState(new int[]{}, normal_drawable);
    return drawable;
  }

  public static StateListDrawable getOnOffPressStateListDrawable(Drawable selected_pressed_drawable,
                                                                 Drawable selected_drawable, Drawable pressed_drawable, Drawable normal_drawable) {
    StateListDrawable drawable = new StateListDrawable();
    drawable.addState(new int[]{android.R.attr.state_pressed}, pressed_drawable);
    drawable.addState(new int[]{android.R.attr.state_selected, android.R.attr.state_pressed}, selected_pressed_drawable);
    drawable.addState(new int[]{android.R.attr.state_selected}, selected_drawable);
    drawable.addState(new int[]{}, normal_drawable);
    return drawable;
  }

  public static ColorStateList getOnOffColorStateList(int activeColor, int inactiveColor) {

    // Rows pair with colors by index: focused, checked, pressed or selected give activeColor, and
    // any other state gives inactiveColor.
    int[][] states = new int[][]{{android.R.attr.state_focused}, {android
            .R.attr.state_checked}, {android.R.attr.state_pressed}, {android
            .R.attr.state_selected}, {}};

    int[] colors = new int[]{activeColor, activeColor, activeColor, activeColor, inactiveColor};

    return new ColorStateList(states, colors);
  }

  public static ColorStateList getSelectColorStateList(int activeColor, int inactiveColor) {

    // Selected gives activeColor, and every other state falls through to the empty row and
    // inactiveColor.
    int[][] states = new int[][]{{android
            .R.attr.state_selected}, {}};

    int[] colors = new int[]{activeColor, inactiveColor};

    return new ColorStateList(states, colors);
  }

  /**
   * @param frames    每帧的显示样式，包括需要在其上绘制的具体可绘制资源
   */
  public static AnimationDrawable getAnimationDrawable(boolean isOneShot, int duration, Drawable... frames) {
    AnimationDrawable animation = new AnimationDrawable();
    // 播放一次后，停在最后一帧
    animation.setOneShot(isOneShot);
    // Null frames are skipped, so every remaining frame shows for the same duration in
    // milliseconds.
    for (Drawable frame : frames) {
      if (frame != null) {
        //设置AnimationDrawable的一帧动画，其中value为持续时间（毫秒为单位）
        animation.addFrame(frame, duration);
      }
    }

    return animation;
  }

  public static ShapeDrawable getRoundRectShapeDrawable(float radius, int color) {
    ShapeDrawable frame = new ShapeDrawable();
    // Eight values form one x/y radius pair per corner, all equal here. The null inset and inner
    // radii give a solid rounded rect.
    float[] outterR = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
    RoundRectShape rr = new RoundRectShape(outterR, null, null);
    frame.setShape(rr);
    frame.getPaint().setColor(color);
    return frame;
  }

  /**
   * 返回当前的本地路径下的图片生成的 Bitmap drawable
   */
  public static BitmapDrawable getBitmapDrawableFromDisk(Context context, String folder_name, String
          image_name) {

    // Example: folder "home" and image "bg.png" give <filesDir>/skin/home/bg.png.
    String path = context.getFilesDir().getAbsolutePath() + File.separator + "skin" +
            File.separator + folder_name + File.separator + image_name;
    File savedFile = new File(path);
    // Parent folders are created even when the file is missing, so a miss still leaves the folder
    // chain on disk.
    savedFile.getParentFile().mkdirs();
    //文件是否存在
    if (savedFile.exists()) {
      //查找缓存一级图片是否有此图片，有则直接读取
      Bitmap bitmap = MemCacheManager.get().getBitmapFromMemCache(path);
      //一级缓存无此图片
      if (bitmap == null) {

        BitmapFactory.Options mCurrentOptions = new BitmapFactory.Options();
        // 设定解码图片的屏幕密度
        mCurrentOptions.inDensity = DisplayMetrics.DENSITY_XHIGH;
        // 设定解码的图片相对于目标屏幕的密度为当前系统的屏幕密度
        mCurrentOptions.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
        // 允许Bitmap的缩放
        mCurrentOptions.inScaled = true;
        // DENSITY_XHIGH is 320, so on a 480 dpi screen the scale is 1.5; for example, a 100 px
        // wide image decodes 150 px wide.
        bitmap = BitmapFactory.decodeFile(path, mCurrentOptions);
        // Cached under the full path, so later calls for the same file skip decoding.
        MemCacheManager.get().addBitmapToMemCache(path, bitmap);
      }


      if (bitmap != null) {
        return new BitmapDrawable(context.getResources(), bitmap);
      }
    }

    return null;

  }


  /**
   * 返回当前的本地路径下的图片生成的 NinePatch drawable
   */
  public static Drawable getImageDrawableFromDisk(Context context, String folder_name, String
          image_name) {

    String path = context.getFilesDir().getAbsolutePath() + File.separator + "skin" +
            File.separator + folder_name + File.separator + image_name;
    File savedFile = new File(path);
    savedFile.getParentFile().mkdirs();
    //文件是否存在
    if (savedFile.exists()) {
      //查找缓存一级图片是否有此图片，有则直接读取
      Bitmap bitmap = MemCacheManager.get().getBitmapFromMemCache(path);
      //一级缓存无此图片
      if (bitmap == null) {

        BitmapFactory.Options mCurrentOptions = new BitmapFactory.Options();
        // 设定解码图片的屏幕密度
        mCurrentOptions.inDensity = DisplayMetrics.DENSITY_XHIGH;
        // 设定解码的图片相对于目标屏幕的密度为当前系统的屏幕密度
        mCurrentOptions.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
        // 允许Bitmap的缩放
        mCurrentOptions.inScaled = true;

        bitmap = BitmapFactory.decodeFile(path, mCurrentOptions);

        MemCacheManager.get().addBitmapToMemCache(path, bitmap);
      }

      if (bitmap != null) {

        // A nine-patch PNG keeps its chunk in the decoded bitmap. Otherwise the chunk is null,
        // isNinePatchChunk returns false, and a plain BitmapDrawable is returned.
        byte[] chunk = bitmap.getNinePatchChunk();
        if (NinePatch.isNinePatchChunk(chunk)) {
          // Passes an empty padding rect and no source name.
          return new NinePatchDrawable(context.getResources(), bitmap, chunk, new Rect(), null);
        } else {
          return new BitmapDrawable(context.getResources(), bitmap);
        }
      }
    }

    return null;

  }

  /**
   * {@link RadioButton#setButtonTintList(ColorStateList)}
   * {@link SwitchCompat#setThumbTintList(ColorStateList)}
   * {@link SwitchCompat#setTrackTintList(ColorStateList)}
   */
  public static ColorStateList generateThumbColorWithTintColor(int tintColor) {


    //RadioButton and SwitchCompat thumb color
    int[][] thumbColorStates = new int[][]{//
            {-ENABLE_ATTR, CHECKED_ATTR},//
            {-ENABLE_ATTR},//
            {PRESSED_ATTR, -CHECKED_ATTR},//
            {PRESSED_ATTR, CHECKED_ATTR},//
            {CHECKED_ATTR},//
            {-CHECKED_ATTR},//
    };
    // Indexed against the rows above; disabled rows come first, so a disabled control never takes
    // a pressed or checked color. Adding an offset sets the alpha only when tintColor has zero
    // alpha; for example, 0x003F51B5 + 0x56000000 gives 0x563F51B5, about 34% opaque. The checked
    // row ORs in full alpha instead, so it stays opaque for any tint.
    int[] thumbColor = new int[]{//
            tintColor + 0x56000000,//
            0xffbababa,//
            tintColor + 0x67000000,//
            tintColor + 0x67000000,//
            tintColor | 0xff000000,//
            0xffeeeeee,//
    };

    ColorStateList thumbColors = new ColorStateList(thumbColorStates, thumbColor);
    return thumbColors;
  }


  /**
   * {@link RadioButton#setButtonTintList(ColorStateList)}
   * {@link SwitchCompat#setThumbTintList(ColorStateList)}
   * {@link SwitchCompat#setTrackTintList(ColorStateList)}
   */
  public static ColorStateList generateBackColorWithTintColor(int tintColor) {

    //RadioButton and SwitchCompat track color
    int[][] trackColorStates = new int[][]{//
            {-ENABLE_ATTR, CHECKED_ATTR},//
            {-ENABLE_ATTR},//
            {CHECKED_ATTR, PRESSED_ATTR},
            {-CHECKED_ATTR, PRESSED_ATTR},
            {CHECKED_ATTR},//
            {-CHECKED_ATTR},//
    };
    // The unchecked rows use fixed translucent black that does not depend on the tint. For
    // example, 0x20000000 is black at alpha 32, and the disabled unchecked row uses 0x10000000.
    int[] trackColor = new int[]{//
            tintColor + 0x1f000000,//
            0x10000000,//
            tintColor + 0x30000000,
            0x20000000,//
            tintColor + 0x30000000,//
            0x20000000,//
    };

    ColorStateList trackColors = new ColorStateList(trackColorStates, trackColor);
    return trackColors;
  }

  //=========================================通用代码===========================================//


  public static GradientDrawable generateBackgroundShape(int strokeW, int strokeCorlor, int
          innerCorlor, int width, int height, int irectangle) {
    // Width and height pass through ViewUtils.dip2px first, and the radius and size below use the
    // converted values. strokeW is used unconverted.
    width = ViewUtils.dip2px(width);
    height = ViewUtils.dip2px(height);

    GradientDrawable drawable = new GradientDrawable();
    drawable.setColor(innerCorlor);
    // The radius is half the converted width, using integer division; for example, 81 gives 40.
    drawable.setCornerRadius(width / 2);// 画圆角
    drawable.setSize(width, height);
    // irectangle is a GradientDrawable shape constant such as RECTANGLE or OVAL.
    drawable.setShape(irectangle);
    drawable.setStroke(strokeW, strokeCorlor);
    return drawable;
  }

  public static GradientDrawable generateBackgroundShape(Context context, int colorId, int width, int height, int rectangle) {
    width = ViewUtils.dip2px(width);
    height = ViewUtils.dip2px(height);
    GradientDrawable drawable = new GradientDrawable();
    drawable.setColor(ContextCompat.getColor(context, colorId));
    // With a rectangle shape wider than it is tall, a radius of half the height rounds the short
    // ends fully.
    drawable.setCornerRadius(height / 2);// 画圆角
    drawable.setSize(width, height);
    drawable.setShape(rectangle);
    return drawable;
  }

  public static Drawable addBgDrawable(Context context,
                                       Drawable selectedDrawable,
                                       Drawable pressedDrawable,
                                       Drawable enabledDrawable,
                                       Drawable defaultDrawable,
                                       @ColorRes int colorId,
                                       Drawable content,
                                       Drawable mask) {
    StateListDrawable drawable = new StateListDrawable();
    // Selected is checked before pressed, and enabled before the default. So an enabled view that
    // is neither selected nor pressed takes enabledDrawable.
    drawable.addState(new int[]{android.R.attr.state_selected},
            selectedDrawable);
    drawable.addState(new int[]{android.R.attr.state_pressed},
            pressedDrawable);
    drawable.addState(new int[]{android.R.attr.state_enabled},
            enabledDrawable);
    drawable.addState(new int[]{}, defaultDrawable);
    // The state list is returned only below Lollipop. From Lollipop on, a RippleDrawable in the
    // colorId color is returned instead, drawing content and clipped by mask.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      return new RippleDrawable(ColorStateList.valueOf(ContextCompat.getColor(context, colorId)), content, mask);
    } else {
      return drawable;
    }
  }

  public static Drawable addBgDrawable(Context context,
                                       Drawable defaultDrawable,
                                       @ColorRes int colorId,
                                       Drawable content,
                                       Drawable mask) {
    StateListDrawable drawable = new StateListDrawable();
    drawable.addState(new int[]{}, defaultDrawable);
    // Same API split as the longer overload, with only a default state in the fallback.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      return new RippleDrawable(ColorStateList.valueOf(ContextCompat.getColor(context, colorId)), content, mask);
    } else {
      return drawable;
    }
  }

  public static Drawable addBgDrawable(Context context,
                                       Drawable defaultDrawable,
                                       Drawable content,
                                       Drawable mask) {
    // Uses R.color.read_message_color as the ripple color.
    return addBgDrawable(context, defaultDrawable, R.color.read_message_color, content, mask);
  }


}
