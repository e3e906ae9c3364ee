/*
 * A VideoView that sizes itself from a stored width-to-height ratio applied to the height its
 * parent allows, so the video keeps its proportions. The ratio starts at 3360:1440, and
 * SetVideoSize replaces it.
 */
package com.je.game;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomVideoView extends VideoView{

	private int m_Width = 3360;
	private int m_heigth = 1440;

	public CustomVideoView(Context context) {
		super(context);
	}

	public CustomVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public void SetVideoSize(int iwidth, int iheigth)
	{
		// A zero in either value keeps the previous ratio, which keeps the divisor in onMeasure
		// nonzero.
		if(iwidth == 0 || iheigth == 0)
			return;
		m_Width = iwidth;
		m_heigth = iheigth;
	}
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int width = getDefaultSize(0, widthMeasureSpec);
		final int height = getDefaultSize(0, heightMeasureSpec);
		if(m_heigth <= 0)
		{
			m_Width = 3360;
			m_heigth = 1440;
		}
		// 按视频宽高比，根据高度计算宽度
		final int realWidth = m_Width * height / m_heigth;
		setMeasuredDimension(realWidth, height);

	}
}
