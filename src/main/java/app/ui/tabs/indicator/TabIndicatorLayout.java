/*
 * Tab strip container that paints a selection indicator, top and bottom border strips and vertical
 * dividers around its child tabs. The constructor reads styled attributes into final fields and
 * builds a default TabColors. drawIndicator then uses selectedPosition, positionOffset and the
 * OffsetInterpolator to slide and recolor the indicator between two tabs. drawAfterChildren
 * decides whether that drawing runs under the children in onDraw or over them in dispatchDraw.
 */
package app.ui.tabs.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.x1262880469.bpo.R;
import com.x1262880469.bpo.common.widget.smarttablayout.SmartTabLayoutNew;

import common.util.AppUtils;

/**
 * 继承自 {@link LinearLayout}
 */
public class TabIndicatorLayout extends LinearLayout {
	/**
	 * 标签之间的竖直分隔线
	 */
	public final int dividerWidth;
	public final Paint dividerPaint;
	public final float dividerPositionFraction;

	/**
	 * 顶部和底部线条画笔
	 */
	public final Paint borderPaint;

	/**
	 * 顶部线条高度
	 */
	public final int topBorderHeight;
	/**
	 * 底部线条高度
	 */
	public final int bottomBorderHeight;

	/***
	 * 是否在子布局后绘制
	 */
	public final boolean drawAfterChildren;
	public final int topBorderColor;
	public final int bottomBorderColor;

	/**
	 * Built from the attribute colors and used whenever colorizer is null.
	 */
	public final TabColors defaultColorizer;
	/**
	 * Optional override; drawIndicator casts it to TabColors, so any value set here must be a
	 * TabColors.
	 */
	public SmartTabLayoutNew.TabColorizer colorizer;

	public int previousPosition;
	public int selectedPosition;
	/**
	 * Fraction of the way from selectedPosition to the next tab; any value above 0 blends the
	 * indicator toward the next tab.
	 */
	public float positionOffset;

	public final boolean wrapTabs;
	public final boolean useMargins;

	public final boolean borderAboveIndicator;
	public final int indicatorHeight;
	/**
	 * -1 spans the whole tab, 0 draws no indicator, and any other value gives a fixed width
	 * centered on the tab.
	 */
	public final int indicatorWidth;
	public final Paint indicatorPaint;
	public final RectF indicatorRect = new RectF();
	public final float cornerRadius;
	public final int indicatorGravity;

	public OffsetInterpolator interpolator;

	/**
	 * 构造
	 *
	 * @param context 上下文
	 * @param attrs   属性
	 */
	public TabIndicatorLayout(Context context, AttributeSet attrs) {
		super(context);

		// A LinearLayout skips onDraw unless this flag is cleared, and onDraw is where the
		// indicator is drawn by default.
		setWillNotDraw(false);

		float density = getResources().getDisplayMetrics().density;

		TypedValue outValue = new TypedValue();
		context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
		int themeForegroundColor = outValue.data;
		// Defaults take the theme foreground color with alpha 0x26 (38 of 255) for borders and
		// 0x20 (32 of 255) for dividers.
		int defaultBottomBorderColor = withAlpha(themeForegroundColor, (byte) 0x26);
		int defaultDividerColor = withAlpha(themeForegroundColor, (byte) 0x20);

		int defaultBorderColor = withAlpha(themeForegroundColor, (byte) 0x26);
		int defaultBorderHeight = (int) (0 * density);

		int defaultIndicatorColor = 0xFF33b5e5;
		// Pixel defaults scale by density: at density 2 the indicator is 16 px, the bottom border
		// 4 px and the divider 2 px wide, while the top border defaults to 0 px and is not drawn.
		int defaultIndicatorHeight = (int) (8 * density);
		float defaultIndicatorCornerRadius = 0 * density;

		int defaultDividerHeight = (int) (2 * density);
		final int defaultInterpolator = 0;
		int indicatorHorizontalPadding = (int) (1 * density);

		// Attributes are read by position within stl_SmartTabLayout, each falling back to the
		// default above; the array is recycled only after the last read.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.stl_SmartTabLayout);

		// 获取布局控件属性
		this.wrapTabs = a.getBoolean(14, false);
		this.useMargins = a.getBoolean(23, false);
		// 获取布局控件属性
		this.borderAboveIndicator = a.getBoolean(19,
				false);
		final int indicatorInterpolation = a.getInt(20,
				defaultInterpolator);
		this.indicatorGravity = a.getInt(18, 0);
		int defaultIndicatorColorsId = -1;

		final int defaultIndicatorColor1 = a.getColor(15,
				defaultIndicatorColor);
		final int indicatorColorId = a.getResourceId(16,
				defaultIndicatorColorsId);

		this.indicatorHeight = a.getDimensionPixelSize(21,
				defaultIndicatorHeight);
		this.indicatorWidth = a.getLayoutDimension(22, -1);
		this.cornerRadius = a.getDimension(17,
				defaultIndicatorCornerRadius);

		// 获取布局控件属性
		final int topBorderColor = a.getColor(24,
				defaultBorderColor);
		this.topBorderHeight = a.getDimensionPixelSize(25,
				defaultBorderHeight);
		this.bottomBorderColor = a.getColor(29, defaultBottomBorderColor);
		this.bottomBorderHeight = a.getDimensionPixelSize(30,
				defaultDividerHeight);

		final int dividerColor = a.getColor(10, defaultDividerColor);
		final int dividerColorsId = a.getResourceId(11,
				defaultIndicatorColorsId);

		this.dividerWidth = a.getDimensionPixelSize(12,
				indicatorHorizontalPadding);

		this.drawAfterChildren = a.getBoolean(13,
				false);

		a.recycle();

		// With no array resource (-1), a one-color array is built from the plain color attribute;
		// otherwise the array resource is loaded, and its entries are cycled by tab index when
		// drawing.
		int[] indicatorColors = indicatorColorId == defaultIndicatorColorsId
				? new int[] {defaultIndicatorColor1} : getResources().getIntArray(indicatorColorId);

		int[] dividerColors = dividerColorsId == defaultIndicatorColorsId
				? new int[] {dividerColor} : getResources().getIntArray(dividerColorsId);

		this.defaultColorizer = new TabColors();
		this.defaultColorizer.indicatorColors = indicatorColors;
		this.defaultColorizer.dividerColors = dividerColors;

		this.topBorderColor = topBorderColor;
		this.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		this.indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		this.dividerPositionFraction = 0.5F;
		this.dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.dividerPaint.setStrokeWidth(dividerWidth);

		this.interpolator = OffsetInterpolator.of(indicatorInterpolation);
	}

	/**
	 * 设置透明度
	 *
	 * @param color 颜色
	 * @param alpha 透明度
	 * @return int 颜色
	 */
	public static int withAlpha(int color, byte alpha) {
		return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
	}

	/**
	 * 按比例混合两种颜色
	 *
	 * @param color1 颜色1
	 * @param color2 颜色2
	 * @param ratio  颜色1所占比例
	 * @return int 颜色
	 */
	private static int blendColors(int color1, int color2, float ratio) {
		// ratio weights color1: color1 (255,0,0), color2 (0,0,255) and ratio 0.25 give r 63.75 and
		// b 191.25, truncated to (63,0,191), and the result is always opaque.
		final float inverseRatio = 1f - ratio;
		float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
		float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
		float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
		return Color.rgb((int) r, (int) g, (int) b);
	}


	/**
	 * @param canvas 画布
	 */
	public final void drawIndicator(Canvas canvas) {
		int height = getHeight();
		int childCount = getChildCount();

		SmartTabLayoutNew.TabColorizer tabColors = colorizer != null ? colorizer : defaultColorizer;

		final boolean isRtl = AppUtils.isLayoutRtl(this);

		int width = getWidth();
		// When true the borders are drawn first, so the indicator paints over them; otherwise they
		// are drawn after it.
		if (borderAboveIndicator) {
			drawTopBorder(canvas, 0, width);
			drawBottomBorder(canvas, 0, width, height);
		}

		// Colored indicator for the current selection
		if (childCount > 0) {
			View selectedTitle = getChildAt(selectedPosition);
			int selectedLeft = AppUtils.getStart(selectedTitle, useMargins);
			int selectedRight = AppUtils.getEnd(selectedTitle, useMargins);
			// For RTL the two edges are exchanged, and the blend below pairs them with the
			// mirrored edges of the next tab.
			if (isRtl) {
				int selectedLeftTmp = selectedLeft;
				selectedLeft = selectedRight;
				selectedRight = selectedLeftTmp;
			}
			final int colorsLength = ((TabColors) tabColors).indicatorColors.length;
			// Colors cycle by position: with 3 colors, tab 4 uses index 1.
			int color = ((TabColors) tabColors).indicatorColors[selectedPosition % colorsLength];
			float indicatorThickness = indicatorHeight;

			// Blending happens only while the offset is positive and a next tab exists, so the
			// last tab never blends.
			if (positionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
				int nextColor = ((TabColors) tabColors).indicatorColors[(selectedPosition + 1) % colorsLength];
				if (color != nextColor) {
					// The offset is the weight of the next color, so the color moves from the
					// current one at 0 toward the next one at 1.
					color = blendColors(nextColor, color, positionOffset);
				}

				float lineLeft = this.interpolator.leftEdge(positionOffset);
				float lineRight = this.interpolator.rightEdge(positionOffset);
				float thickness = this.interpolator.thickness(positionOffset);

				View nextTitle = getChildAt(selectedPosition + 1);
				int nextTitleLeft = AppUtils.getStart(nextTitle, useMargins);
				int nextTitleRight = AppUtils.getEnd(nextTitle, useMargins);
				int nextLineLeft;
				int nextLineRight;
				// Each edge is a linear mix of the two tabs: selected tab 0..100, next tab
				// 100..220 and weights 0.5 and 0.5 give 50..160.
				if (isRtl) {
					nextLineLeft = (int) (lineRight * nextTitleRight + (1.0f - lineRight) * selectedLeft);
					nextLineRight = (int) (lineLeft * nextTitleLeft + (1.0f - lineLeft) * selectedRight);
				} else {
					nextLineLeft = (int) (lineLeft * nextTitleLeft + (1.0f - lineLeft) * selectedLeft);
					nextLineRight = (int) (lineRight * nextTitleRight + (1.0f - lineRight) * selectedRight);
				}

				selectedLeft = nextLineLeft;
				selectedRight = nextLineRight;
				indicatorThickness *= thickness;
			}

			if (indicatorHeight > 0 && indicatorWidth != 0) {
				float y;
				// Gravity 1 centers the line near the top, 2 at the vertical middle, and any other
				// value at the bottom: height 48, indicatorHeight 8 and bottom gravity give y 44
				// and a strip from 40 to 48.
				switch (indicatorGravity) {
					case 1:
						y = indicatorHeight / 2f;
						break;

					case 2:
						y = height / 2f;
						break;

					default:
						y = height - indicatorHeight / 2f;
				}

				float indicatorTop = y - indicatorThickness / 2f;
				float indicatorBottom = y + indicatorThickness / 2f;

				indicatorPaint.setColor(color);

				if (indicatorWidth == -1) {
					indicatorRect.set(selectedLeft,
							indicatorTop,
							selectedRight,
							indicatorBottom);
				} else {
					// Centers a fixed-width indicator within the tab: a 100 px tab with width 40
					// gives a spread of 30, so the rect runs from 30 to 70.
					float spread = (Math.abs(selectedLeft - selectedRight)
							- indicatorWidth) / 2f;

					indicatorRect.set(selectedLeft + spread,
							indicatorTop,
							selectedRight - spread,
							indicatorBottom);
				}


				if (cornerRadius > 0) {
					canvas.drawRoundRect(indicatorRect, cornerRadius, cornerRadius, indicatorPaint);
				} else {
					canvas.drawRect(indicatorRect, indicatorPaint);
				}
			}
		}

		if (!borderAboveIndicator) {
			drawTopBorder(canvas, 0, width);
			drawBottomBorder(canvas, 0, getWidth(), height);
		}

		// Vertical separators between the titles
		if (dividerWidth > 0) {
			// With the fixed 0.5 fraction and a height of 48, each divider is 24 px tall and runs
			// from 12 to 36.
			int dividerHeightPx = (int) (Math.min(Math.max(0f, dividerPositionFraction), 1f) * height);
			SmartTabLayoutNew.TabColorizer dividerColorizer = colorizer != null ? colorizer : defaultColorizer;

			int separatorTop = (height - dividerHeightPx) / 2;
			int separatorBottom = separatorTop + dividerHeightPx;

			final boolean isRtlSep = AppUtils.isLayoutRtl(this);
			// One divider for each gap between tabs, so childCount - 1 lines, each placed past a
			// tab's end margin, or before it in RTL.
			for (int i = 0; i < childCount - 1; i++) {
				View child = getChildAt(i);
				int right = AppUtils.getEnd(child);
				int separatorX;
				if (isRtlSep) {
					separatorX = right - AppUtils.getMarginEnd(child);
				} else {
					separatorX = right + AppUtils.getMarginEnd(child);
				}
				int[] dividerColors = ((TabColors) dividerColorizer).dividerColors;
				dividerPaint.setColor(dividerColors[i % dividerColors.length]);
				canvas.drawLine(separatorX, separatorTop, separatorX, separatorBottom, dividerPaint);
			}
		}
	}

	/**
	 * @param canvas 画布
	 * @param left   左边距
	 * @param right  右边距
	 */
	public final void drawTopBorder(Canvas canvas, int left, int right) {
		// A non-positive height turns the strip off; borderPaint is shared with the bottom border,
		// so its color is set on every call.
		if (topBorderHeight <= 0) {
			return;
		}
		borderPaint.setColor(topBorderColor);
		canvas.drawRect(left, 0f, right, topBorderHeight, borderPaint);
	}

	/**
	 * @param canvas 画布
	 * @param left   左边距
	 * @param right  右边距
	 * @param height 高度
	 */
	public final void drawBottomBorder(Canvas canvas, int left, int right, int height) {
		if (bottomBorderHeight <= 0) {
			return;
		}
		borderPaint.setColor(bottomBorderColor);
		canvas.drawRect(left, height - bottomBorderHeight, right, height, borderPaint);
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		// Drawing after super.dispatchDraw puts the indicator over the children.
		super.dispatchDraw(canvas);
		if (drawAfterChildren) {
			drawIndicator(canvas);
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		// onDraw runs before the children are drawn, so here the indicator sits under them.
		if (!drawAfterChildren) {
			drawIndicator(canvas);
		}
	}

	/**
	 * Holds the colors used for the indicator line and the dividers.
	 */
	public static class TabColors implements SmartTabLayoutNew.TabColorizer {
		/**
		 * Both arrays are indexed modulo their length when drawing, so neither may be empty.
		 */
		public int[] indicatorColors;
		public int[] dividerColors;
	}
}
