/*
 * Builds a compound row view with two icons, a title and a description. It reads their values and
 * styling from XML attributes, inflates a fixed layout into itself, and copies the values onto the
 * child views. The constructor keeps this order: attributes are read first, then the layout is
 * inflated and its children looked up. Each setter updates both the stored field and the matching
 * child, so the getters reflect the latest value.
 */
package com.ralnebex.lovestar.widget.itemrow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.ViewUtils;

public class DoubleItemRow extends RelativeLayout
{
	/**
	 * Child views of the inflated layout, assigned in initView during construction.
	 */
	private ImageView ivLeftIcon;
	private ImageView ivRightIcon;
	private TextView tvTitle;
	private TextView tvDescription;

	/**
	 * Drawable resource ids, which are 0 when the XML gives none.
	 */
	private int leftIcon;
	private int rightIcon;

	private String title;
	/**
	 * Sizes are kept in sp, the unit setTextSize(float) expects.
	 */
	private float titleSize;
	private int titleColor;

	private String description;
	private float descriptionSize;
	private int descriptionColor;

	private boolean isShowDescription;

	public DoubleItemRow(Context context) {
		this(context, null);
	}

	public DoubleItemRow(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DoubleItemRow(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		getAttributeFromXml(context, attrs);
		initView(context);
	}

	/**
	 * Must run before initView, because setValues copies these fields onto the children.
	 */
	private void getAttributeFromXml(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DoubleItemRow);

		// Indices into the DoubleItemRow styleable
		leftIcon = typedArray.getResourceId(3, 0);
		rightIcon = typedArray.getResourceId(4, 0);
		title = typedArray.getString(5);
		// Dimensions come back in pixels, so dividing by scaledDensity yields sp: with
		// scaledDensity 2.0 and no attribute, the default is 15 * 2 = 30 px, which becomes 15 sp
		// and still renders as 30 px.
		float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		titleSize = typedArray.getDimension(8, 15 * scaledDensity) / scaledDensity;
		titleColor = typedArray.getColor(7, Color.BLACK);
		description = typedArray.getString(0);
		descriptionSize = typedArray.getDimension(2, 13 * scaledDensity) / scaledDensity;
		// Without the attribute, the color falls back to the app's description color resource
		// rather than a fixed color.
		descriptionColor = typedArray.getColor(1, 
				context.getResources().getColor(R.color.description_color));
		// The description is shown unless the XML turns it off.
		isShowDescription = typedArray.getBoolean(6, true);

		// The TypedArray must not be read after it is recycled.
		typedArray.recycle();
	}
	
	private void initView(Context context) {
		// The layout is attached under this view, so the findViewById calls below can locate its
		// children.
		LayoutInflater.from(context).inflate(getLayoutView(), this);
		ivLeftIcon = (ImageView) findViewById(R.id.ivLeftIcon);
		ivRightIcon = (ImageView) findViewById(R.id.ivRightIcon);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvDescription = (TextView) findViewById(R.id.tvDescription);

		setValues();
	}

	private void setValues() {
		// A resource id of 0, the default when the attribute is missing, leaves the icon without
		// an image.
		ivLeftIcon.setImageResource(leftIcon);
		ivRightIcon.setImageResource(rightIcon);

		tvTitle.setText(title);
		tvTitle.setTextSize(titleSize);
		tvTitle.setTextColor(titleColor);

		tvDescription.setText(description);
		tvDescription.setTextSize(descriptionSize);
		tvDescription.setTextColor(descriptionColor);

		// Description visibility follows the XML flag only, because no setter changes it later.
		ViewUtils.setViewVisibility(isShowDescription, tvDescription);
	}

	public int getLeftIcon() {
		return leftIcon;
	}

	/**
	 * Each setter stores the value and pushes it to its child at once, so the getters and what is
	 * drawn stay in step.
	 */
	public void setLeftIcon(int leftIcon) {
		this.leftIcon = leftIcon;
		this.ivLeftIcon.setImageResource(leftIcon);
	}

	public int getRightIcon() {
		return rightIcon;
	}

	public void setRightIcon(int rightIcon) {
		this.rightIcon = rightIcon;
		this.ivRightIcon.setImageResource(rightIcon);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		this.tvTitle.setText(title);
	}

	public float getTitleSize() {
		return titleSize;
	}

	/**
	 * Takes sp, matching what getAttributeFromXml stores, so passing pixels would scale the text a
	 * second time.
	 */
	public void setTitleSize(float titleSize) {
		this.titleSize = titleSize;
		this.tvTitle.setTextSize(titleSize);
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
		this.tvTitle.setTextColor(titleColor);
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
		this.tvDescription.setText(description);
	}

	public float getDescriptionSize() {
		return descriptionSize;
	}

	public void setDescriptionSize(float descriptionSize) {
		this.descriptionSize = descriptionSize;
		this.tvDescription.setTextSize(descriptionSize);
	}

	public int getDescriptionColor() {
		return descriptionColor;
	}

	public void setDescriptionColor(int descriptionColor) {
		this.descriptionColor = descriptionColor;
		this.tvDescription.setTextColor(descriptionColor);
	}

	/**
	 * The layout must contain ivLeftIcon, ivRightIcon, tvTitle and tvDescription; otherwise
	 * findViewById returns null and setValues throws.
	 */
	private int getLayoutView() {
		return R.layout.double_item_row;
	}

}
