/*
 * Draws a fixed-size chart of air-quality values: each value's name is centred under its column,
 * its number sits along the top, a grey base line runs along the chart's floor, and a blue curve
 * built from cubic Bézier segments joins the value heights. setData must run first: it stores the
 * list, derives the column width and the pixels-per-unit scale from it, and requests a redraw.
 * onDraw uses those derived fields and draws nothing until data is set. The size is fixed in init
 * at screen width by 145 dp, and onMeasure forces it whatever the parent asks.
 */
package com.rs.weather.box.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.rs.weather.box.bean.TqhzQualityParameterBean;
import com.rs.weather.box.util.DisplayUtil;

import java.util.ArrayList;

/**
 * 空气质量参数
 */
public class TodayAriView extends View {
    public static final String TAG = "Today24HourView";
    /**
     * Set only through setData, which also derives item_width and pxPerUnit from it; onDraw skips
     * drawing while this is null or empty.
     */
    public ArrayList<TqhzQualityParameterBean> mData;
    public Paint linePaint;
    public Paint lineBasePaint;
    public TextPaint textBottomPaint, textTopPaint;
    public int mWidth;
    public int mHeight;
    // 每个图标宽多少
    public int item_width;
    // 四周留多少距离
    public int margin_left, margin_right,margin_top,margin_bottom, bottomTextHeight, topTextHeight;
    /**
     * Pixels of height per unit of value, chosen in setData so the largest value fills the band
     * between the top and bottom text.
     */
    public float pxPerUnit;
    public TodayAriView(Context context) {
        this(context, null);
    }

    public TodayAriView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TodayAriView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 视图宽高
        mWidth = DisplayUtil.getScreenWidth(getContext());
        mHeight = DisplayUtil.dip2px(getContext(), 145);
        // 左边偏移的margin
        margin_left = DisplayUtil.dip2px(getContext(), 12);
        margin_right = DisplayUtil.dip2px(getContext(), 12);
        margin_top = DisplayUtil.dip2px(getContext(), 20);
        margin_bottom = DisplayUtil.dip2px(getContext(), 12);
        //底下文字的高度
        bottomTextHeight = DisplayUtil.dip2px(getContext(), 20);
        topTextHeight = DisplayUtil.dip2px(getContext(), 20);
        initPaint();
    }

    private void initPaint() {
        // 曲线的画笔
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#5099FF"));
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DisplayUtil.dip2px(getContext(), 1));
        // 底线的画笔
        lineBasePaint = new Paint();
        lineBasePaint.setColor(Color.parseColor("#F5F5F5"));
        lineBasePaint.setAntiAlias(true);
        lineBasePaint.setStyle(Paint.Style.STROKE);
        lineBasePaint.setStrokeWidth(DisplayUtil.dip2px(getContext(), 1));
        //文字的画笔
        textBottomPaint = new TextPaint();
        textBottomPaint.setColor(Color.parseColor("#333333"));
        textBottomPaint.setTextSize(DisplayUtil.dip2px(getContext(), 12));
        textBottomPaint.setAntiAlias(true);
        //文字的画笔
        textTopPaint = new TextPaint();
        textTopPaint.setColor(Color.parseColor("#999999"));
        textTopPaint.setTextSize(DisplayUtil.dip2px(getContext(), 12));
        textTopPaint.setAntiAlias(true);
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.isEmpty()) {
            return;
        }
        // The curve is drawn last so it lies over the base line.
        drawBottomText(canvas);
        drawBottomLine(canvas);
        drawTopText(canvas);
        drawCurve(canvas);
    }

    /**
     * 绘制贝塞尔曲线
     *
     * @param canvas
     */
    private void drawCurve(Canvas canvas) {
        PointF point1 = new PointF();
        PointF point2 = new PointF();
        Path path = new Path();
        // One segment per adjacent pair, so n values give n-1 segments and a single value draws no
        // curve.
        for (int i = 0; i < mData.size() - 1; i++) {
            // The first point is pinned to the left edge, and the last one to the right edge of
            // the last column. This makes the curve span the whole base line, while inner points
            // sit at column centres.
            if(i==0) {
                point1.x = margin_left + item_width * i;
            }else{
                point1.x = margin_left + item_width * i+item_width/2;
            }
            // The base line's y is mHeight - bottomTextHeight - margin_bottom. A larger value
            // rises above it by pxPerUnit pixels per unit.
            point1.y = mHeight - bottomTextHeight -margin_bottom- pxPerUnit*mData.get(i).getValue();
            if(i==mData.size()-2) {
                point2.x = margin_left + item_width * (i + 1)+ item_width;
            }else{
                point2.x = margin_left + item_width * (i + 1)+ item_width/2;
            }
            point2.y = mHeight - bottomTextHeight -margin_bottom- pxPerUnit*mData.get(i+1).getValue();
            // 两个控制点的x坐标都取两点的中点
            PointF ctrP1 = new PointF();
            PointF ctrP2 = new PointF();
            // Both control points share the midpoint x and keep their own end's y. Each segment
            // therefore leaves and enters horizontally, so joined segments meet without a kink.
            ctrP1.x = (point1.x + point2.x) / 2;
            ctrP1.y = point1.y;
            ctrP2.x = ctrP1.x;
            ctrP2.y = point2.y;
            // 绘制三阶贝赛尔曲线
            path.moveTo(point1.x, point1.y);
            path.cubicTo(ctrP1.x, ctrP1.y, ctrP2.x, ctrP2.y, point2.x, point2.y);
            canvas.drawPath(path, linePaint);
        }
    }

    // 绘制最底下的文字
    private void drawBottomText(Canvas canvas) {
        for (int i = 0; i < mData.size(); i++) {
            float textBottomWidth = textBottomPaint.measureText(mData.get(i).getName());
            int x = (int) (margin_left + i * item_width + (item_width / 2 - textBottomWidth / 2f));
            // The baseline sits inside the bottom band, margin_bottom up from the view's bottom,
            // offset by half the band minus half the font's full height taken from its metrics.
            int y = (int) (mHeight - margin_bottom - (bottomTextHeight / 2 - (textBottomPaint.getFontMetrics().bottom - textBottomPaint.getFontMetrics().top) / 2f));
            canvas.drawText(mData.get(i).getName(), x, y, textBottomPaint);
        }
    }

    // 绘制最顶上的文字
    private void drawTopText(Canvas canvas) {
        for (int i = 0; i < mData.size(); i++) {
            float textTopLength = textTopPaint.measureText(mData.get(i).getValue()+"");
            int x = (int) (margin_left + i * item_width + (item_width / 2 - textTopLength / 2f));
            // Every value label shares one baseline, margin_top + topTextHeight, and is centred in
            // its column by its measured width.
            int y = margin_top + topTextHeight;
            canvas.drawText(mData.get(i).getValue()+"", x, y, textTopPaint);
        }
    }

    private void drawBottomLine(Canvas canvas) {
        // The line ends at margin_left + item_width * size. This can stop a few pixels short of
        // the right margin, because item_width was rounded down.
        canvas.drawLine(margin_left, mHeight - margin_bottom - bottomTextHeight, margin_left + item_width * mData.size(), mHeight - margin_bottom - bottomTextHeight, lineBasePaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are ignored; the size computed in init is always reported.
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setData(ArrayList<TqhzQualityParameterBean> data) {
        this.mData = data;
        // Requires a non-empty list, because size zero makes this integer division throw. For
        // example, 1080 px width, 36 px margins each side and 6 items give (1080 - 72) / 6 = 168
        // px per column.
        item_width = (mWidth - margin_left-margin_right) / mData.size();
        // Starts at 1, so that all-zero data keeps a finite scale.
        int maxValue=1;
        for (int i=0;i<mData.size();i++){
            if(mData.get(i).getValue()>maxValue){
                maxValue=mData.get(i).getValue();
            }
        }
        //计算缩放比例，将数值换算成像素高度,注意最顶上和最底下预留的高度
        pxPerUnit = (mHeight -margin_bottom-margin_top- bottomTextHeight - topTextHeight-margin_bottom) * 1.0f / maxValue;
        invalidate();
    }

}
