/*
 * Draws a round indicator dot onto a host View's canvas, for use as an activity marker. The host
 * keeps one instance and calls draw from its own onDraw. setActivity turns the dot on or off and
 * posts a redraw, so nothing shows until it is set true. Each draw works out the center from the
 * host's current size, the chosen ActivityPointPosEnum and the radius, then shifts it by the four
 * margins. It paints an outer circle and, if an inner color is set, a smaller inner circle on top.
 */
package com.ralnebex.lovestar.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class ShanliaoActivityPoint {
	/**
	 * Named anchor points for the dot, each carrying a fixed integer code from 0 to 6 that
	 * valueOf(int) maps back.
	 */
	public enum ActivityPointPosEnum {
		// 中心
		POINTPOS_CENTER(0),
		// 左上
		POINTPOS_LEFTTOP(1),
		// 右上
		POINTPOS_RIGHTTOP(2),
		// 左下
		POINTPOS_LEFTBOTTOM(3),
		// 右下
		POINTPOS_RIGHTBOTTOM(4),
		// 上中
		POINTPOS_CENTERTOP(5),
		// 左中
		POINTPOS_LEFTCENTER(6);

		private int value = 0;

		private ActivityPointPosEnum(int value) {
			this.value = value;
		}

		public int value() {
			return this.value;
		}

		/**
		 * Maps a code back to its constant; any value outside 0 to 6 yields null rather than an
		 * exception.
		 */
		public static ActivityPointPosEnum valueOf(int value) {
			switch (value) {
			case 0:
				return POINTPOS_CENTER;
			case 1:
				return POINTPOS_LEFTTOP;
			case 2:
				return POINTPOS_RIGHTTOP;
			case 3:
				return POINTPOS_LEFTBOTTOM;
			case 4:
				return POINTPOS_RIGHTBOTTOM;
			case 5:
				return POINTPOS_CENTERTOP;
			case 6:
				return POINTPOS_LEFTCENTER;
			default:
				return null;
			}
		}
	}

	/**
	 * Setters and getters that a host view implements by forwarding each call to its own
	 * ShanliaoActivityPoint.
	 */
	public interface IShanliaoActivityPoint {
		void setActivity(boolean isUpdate);

		void setActivityPointColor(int nActivityPointColor);

		void setActivityPointPosition(ActivityPointPosEnum actiPosEnum);

		void setActivityPointRadius(int nRadius);

		void setActivityPointMargin(int leftPixel, int topPixel, int rightPixel, int bottomPixel);

		void setActivityPointInnerColor(int nActivityPointInnerColor);

		void setActivityPointInnerPadding(int padding);

		boolean isActivity();

		int getActivityPointColor();

		ActivityPointPosEnum getActivityPointPosition();

		int getActivityPointRadius();
	}

	/**
	 * The view must be non-null because setView dereferences it; both paints are anti-aliased and
	 * keep Paint's default color until the color setters run.
	 */
	public ShanliaoActivityPoint(View needActiView) {
		this.setView(needActiView);
		this.m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.m_paintInner = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	/**
	 * The paints are created before the color setter runs, since setActivityPointColor writes
	 * straight into m_paint.
	 */
	public ShanliaoActivityPoint(View needActiView, int nRadius, int nActivityPointColor, ActivityPointPosEnum actiPosEnum) {
		this.setView(needActiView);
		this.m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.m_paintInner = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.setActivityPointRadius(nRadius);
		this.setActivityPointColor(nActivityPointColor);
		this.setActivityPointPosition(actiPosEnum);
	}

	/**
	 * Clearing the will-not-draw flag makes the framework call onDraw even on ViewGroup hosts,
	 * which skip it by default; without it draw would never be reached.
	 */
	public void setView(View needActiView) {
		this.m_vNeedActivityPoint = needActiView;
		this.m_vNeedActivityPoint.setWillNotDraw(false);
	}

	/**
	 * postInvalidate lets the toggle be called from any thread; the redraw happens later on the UI
	 * thread.
	 */
	public void setActivity(boolean isUpdate) {
		this.m_bActivity = isUpdate;
		if (null != this.m_vNeedActivityPoint) {
			this.m_vNeedActivityPoint.postInvalidate();
		}
	}

	/**
	 * 设置活动点颜色
	 * 
	 * @param nActivityPointColor
	 */
	public void setActivityPointColor(int nActivityPointColor) {
		this.m_nActivityPointColor = nActivityPointColor;
		this.m_paint.setColor(this.m_nActivityPointColor);
	}

	/**
	 * 设置活动点内圈颜色
	 * 
	 * @param nActivityPointInnerColor
	 */
	public void setActivityPointInnerColor(int nActivityPointInnerColor) {
		this.m_nActivityPointInnerColor = nActivityPointInnerColor;
		this.m_paintInner.setColor(this.m_nActivityPointInnerColor);
	}

	/**
	 * 设置活动点位置
	 * 
	 * @param actiPosEnum
	 */
	public void setActivityPointPosition(ActivityPointPosEnum actiPosEnum) {
		this.m_enumActivityPointPos = actiPosEnum;
	}

	/**
	 * 设置活动点半径
	 * 
	 * @param nRadius
	 */
	public void setActivityPointRadius(int nRadius) {
		this.m_nActivityPoint_radius = nRadius;
	}

	/**
	 * 设置位置补偿
	 * 
	 * @param leftPixel
	 *            左边增加 右边减少
	 * @param topPixel
	 *            顶部增加 底部减少
	 * @param rightPixel
	 * @param bottomPixel
	 */
	public void setActivityPointMargin(int leftPixel, int topPixel, int rightPixel, int bottomPixel) {
		this.m_nLeftMargin = leftPixel;
		this.m_nTopMargin = topPixel;
		this.m_nRightMargin = rightPixel;
		this.m_nBottomMargin = bottomPixel;
	}

	/**
	 * 设置活动点内圈留白宽度
	 * 
	 * @param padding
	 */
	public void setActivityPointInnerPadding(int padding) {
		this.m_nActivityPointInnerPadding = padding;
		// The inner radius is fixed at this call from the current outer radius, so set the radius
		// first; changing the radius afterwards does not update it. Example: radius 8 and padding
		// 2 give an inner radius of 6.
		this.m_nActivityPointInnerRadius = this.m_nActivityPoint_radius - this.m_nActivityPointInnerPadding;
	}

	public boolean isActivity() {
		return this.m_bActivity;
	}

	public int getActivityPointColor() {
		return this.m_nActivityPointColor;
	}

	public ActivityPointPosEnum getActivityPointPosition() {
		return this.m_enumActivityPointPos;
	}

	public int getActivityPointRadius() {
		return this.m_nActivityPoint_radius;
	}

	public void draw(Canvas canvas) {
		if (!this.m_bActivity) {
			return;
		}
		if (null == this.m_vNeedActivityPoint) {
			return;
		}

		float cx = 0;
		float cy = 0;
		int nWidth = this.m_vNeedActivityPoint.getWidth();
		int nHeight = this.m_vNeedActivityPoint.getHeight();
		// Each edge case places the center one radius in from the named edges, so the whole circle
		// stays inside the view before margins. Example: RIGHTTOP on a 200-pixel-wide view with
		// radius 6 gives cx 194 and cy 6.
		switch (this.m_enumActivityPointPos) {
		case POINTPOS_CENTER:
			cx = nWidth / 2.0f;
			cy = nHeight / 2.0f;
			break;
		case POINTPOS_LEFTTOP:
			cx = this.m_nActivityPoint_radius;
			cy = this.m_nActivityPoint_radius;
			break;
		case POINTPOS_RIGHTTOP:
			cx = nWidth - this.m_nActivityPoint_radius;
			cy = this.m_nActivityPoint_radius;
			break;
		case POINTPOS_LEFTBOTTOM:
			cx = this.m_nActivityPoint_radius;
			cy = nHeight - this.m_nActivityPoint_radius;
			break;
		case POINTPOS_RIGHTBOTTOM:
			cx = nWidth - this.m_nActivityPoint_radius;
			cy = nHeight - this.m_nActivityPoint_radius;
			break;
		case POINTPOS_CENTERTOP:
			cx = nWidth / 2.0f;
			cy = this.m_nActivityPoint_radius;
			break;
		case POINTPOS_LEFTCENTER:
			cx = this.m_nActivityPoint_radius;
			cy = nHeight / 2;
			break;
		}
		// Left and top margins push the center right and down, while right and bottom margins pull
		// it back; with left 0 and right 2 the example center moves to cx 192.
		cx += this.m_nLeftMargin - this.m_nRightMargin;
		cy += this.m_nTopMargin - this.m_nBottomMargin;

		// 画外圈
		canvas.drawCircle(cx, cy, this.m_nActivityPoint_radius, this.m_paint);

		// 画内圈  活动提示的边框
		if (0 != this.m_nActivityPointInnerColor) {
			// An inner color of 0 counts as unset, so only the outer circle is drawn. Otherwise
			// the inner circle is painted over the outer one, leaving a ring as wide as the
			// padding.
			canvas.drawCircle(cx, cy, this.m_nActivityPointInnerRadius, this.m_paintInner);
		}
	}

	/**
	 * The host's width and height position the dot, and it receives the redraw requests.
	 */
	protected View m_vNeedActivityPoint = null; // 需要活动提示的View对象
	protected int m_nActivityPointColor = 0; // 活动提示点颜色
	protected int m_nActivityPoint_radius = 0; // 活动半径
	protected int m_nLeftMargin = 0; // 偏移值左边加 右边减
	protected int m_nTopMargin = 0; // 偏移值顶部加 底部减
	protected int m_nRightMargin = 0;
	protected int m_nBottomMargin = 0;
	protected boolean m_bActivity = false; // 活动提示
	protected Paint m_paint = null;
	protected ActivityPointPosEnum m_enumActivityPointPos = ActivityPointPosEnum.POINTPOS_CENTER;

	protected Paint m_paintInner = null;
	protected int m_nActivityPointInnerColor = 0; // 活动提示点内圈颜色
	protected int m_nActivityPointInnerPadding = 0; // 活动提示点内圈宽度
	protected int m_nActivityPointInnerRadius = 0; // 活动提示点内圈半径
}
