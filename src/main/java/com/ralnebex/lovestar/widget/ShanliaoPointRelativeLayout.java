/*
 * A RelativeLayout that carries an activity dot, drawing it during its own onDraw and forwarding
 * every interface setter and getter to one ShanliaoActivityPoint instance. The constructor presets
 * the dot to sit centered at the top, shifted by small dip offsets, with an app color and a small
 * radius taken from resources.
 */
package com.ralnebex.lovestar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.ViewUtils;

public class ShanliaoPointRelativeLayout extends RelativeLayout implements
		ShanliaoActivityPoint.IShanliaoActivityPoint {

	/**
	 * @param context
	 *            上下文对象
	 * @param attrs
	 *            xml配置属性
	 */
	public ShanliaoPointRelativeLayout(final Context context,
			final AttributeSet attrs) {
		super(context, attrs);
		
		// The dot field is already set here because field initializers run right after super
		// returns. With center-top placement, these margins put the dot 13 dip right of the
		// horizontal center and 1 dip lower than one radius from the top.
		m_ShanliaoActivityPoint.setActivityPointMargin(ViewUtils.dip2px(13), ViewUtils.dip2px(1), 0, 0);
		m_ShanliaoActivityPoint.setActivityPointColor(ContextCompat.getColor(getContext(),
				R.color.clbg_activity_color));
		m_ShanliaoActivityPoint.setActivityPointPosition(ShanliaoActivityPoint.ActivityPointPosEnum.POINTPOS_CENTERTOP);
		m_ShanliaoActivityPoint.setActivityPointRadius(CommonFunc.getDimens(
				getContext(), R.dimen.activitypoint_radius_small));
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		// The dot is painted after the layout's own drawing; children are drawn later in the
		// framework's draw pass and can cover it.
		super.onDraw(canvas);
		if (null != this.m_ShanliaoActivityPoint) {
			this.m_ShanliaoActivityPoint.draw(canvas);
		}
	}

	@Override
	public void setActivity(final boolean isUpdate) {
		this.m_ShanliaoActivityPoint.setActivity(isUpdate);
	}

	@Override
	public void setActivityPointColor(final int nActivityPointColor) {
		this.m_ShanliaoActivityPoint.setActivityPointColor(nActivityPointColor);
	}

	@Override
	public void setActivityPointPosition(final ShanliaoActivityPoint.ActivityPointPosEnum actiPosEnum) {
		this.m_ShanliaoActivityPoint.setActivityPointPosition(actiPosEnum);
	}

	@Override
	public void setActivityPointRadius(final int nRadius) {
		this.m_ShanliaoActivityPoint.setActivityPointRadius(nRadius);
	}

    @Override
    public void setActivityPointMargin(int leftPixel, int topPixel, int rightPixel, int bottomPixel) {
        this.m_ShanliaoActivityPoint.setActivityPointMargin(leftPixel, topPixel, rightPixel, bottomPixel);
    }

	@Override
	public void setActivityPointInnerColor(int nActivityPointInnerColor) {
		this.m_ShanliaoActivityPoint.setActivityPointInnerColor(nActivityPointInnerColor);
	}

	@Override
	public void setActivityPointInnerPadding(int padding) {
		this.m_ShanliaoActivityPoint.setActivityPointInnerPadding(padding);
	}

	@Override
	public boolean isActivity() {
		return this.m_ShanliaoActivityPoint.isActivity();
	}
	@Override
	public int getActivityPointColor() {
		return this.m_ShanliaoActivityPoint.getActivityPointColor();
	}
	@Override
	public ShanliaoActivityPoint.ActivityPointPosEnum getActivityPointPosition() {
		return this.m_ShanliaoActivityPoint.getActivityPointPosition();
	}
	@Override
	public int getActivityPointRadius() {
		return this.m_ShanliaoActivityPoint.getActivityPointRadius();
	}
	
	/**
	 * Passing this clears the layout's will-not-draw flag, which is what lets onDraw run for this
	 * ViewGroup.
	 */
	private ShanliaoActivityPoint m_ShanliaoActivityPoint = new ShanliaoActivityPoint(this); 
}
