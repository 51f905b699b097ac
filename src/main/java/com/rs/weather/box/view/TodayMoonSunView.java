/*
 * Draws the sun's path for one day as a dashed semicircle of radius 110 dp, centred across the
 * screen. The sunrise and sunset times and their labels sit below its two ends, and a filled
 * sector and solid arc trace the part of the day already elapsed, with a sun icon at the current
 * position. setMoonSun stores the forecast, parses both times into milliseconds and precomputes
 * sunPoints along the semicircle before requesting a redraw. onDraw compares the current clock
 * with those times to decide how far along sunPoints to draw, and draws nothing while no forecast
 * is set.
 */
package com.rs.weather.box.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.rs.weather.box.R;
import com.rs.weather.box.bean.TqhzWeather.MojiForecastBean;
import com.rs.weather.box.util.DisplayUtil;
import com.rs.weather.box.util.TqhzDateUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TodayMoonSunView extends View {
    public static final int STEPS = 45;
    public static final String TAG = "Today24HourView";
    public Paint linePaint,lineArcPaint;
    public Paint lineBasePaint;
    public Paint bitmapPaint;

    public TextPaint textBottomPaint;
    public int mWidth;
    public int mHeight;
    // 太阳轨迹上的点
    public List<Point> sunPoints = new ArrayList<>();
    /**
     * The left and right ends of the arc on its base line; only used to centre the time and label
     * text under each end.
     */
    public Point sunStart,sunEnd;
    public int bottomTextHeight,bottomTextTimeHeight,margin_bottom,margin_top;
    public MojiForecastBean bean;

    /**
     * Epoch milliseconds parsed in setMoonSun and compared with the current clock on every draw.
     */
    public long sunRiseLong,sunsetLong;

    public TodayMoonSunView(Context context) {
        this(context, null);
    }

    public TodayMoonSunView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TodayMoonSunView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        margin_top=DisplayUtil.dip2px(getContext(),12);
        margin_bottom=DisplayUtil.dip2px(getContext(),12);
        bottomTextHeight=DisplayUtil.dip2px(getContext(),20);
        bottomTextTimeHeight=DisplayUtil.dip2px(getContext(),20);
        // 屏幕宽
        mWidth = DisplayUtil.getScreenWidth(getContext());
        // 视图高度
        mHeight = margin_top+margin_bottom+bottomTextHeight+bottomTextTimeHeight+DisplayUtil.dip2px(getContext(),110);
        // Both ends sit on the arc's base line, which is the height less both text bands and the
        // bottom margin. A total height of 174 dp (12 + 12 + 20 + 20 + 110) puts it 122 dp down,
        // so the 110 dp radius reaches exactly margin_top.
        sunStart=new Point(mWidth/2 - DisplayUtil.dip2px(getContext(),110),mHeight - bottomTextHeight-bottomTextTimeHeight - margin_bottom);
        sunEnd=new Point(mWidth/2 + DisplayUtil.dip2px(getContext(),110),mHeight - bottomTextHeight-bottomTextTimeHeight - margin_bottom);
        initPaint();
    }

    private void initPaint() {
        // 初始化虚线画笔
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#CCCCCC"));
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DisplayUtil.dip2px(getContext(), 1));
        // Dashes of 10 px on and 20 px off, in raw pixels not scaled by density.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{10, 20}, 0);
        linePaint.setPathEffect(dashPathEffect);

        // 初始化弧画笔
        lineArcPaint = new Paint();
        lineArcPaint.setColor(Color.parseColor("#FFA93C"));
        lineArcPaint.setAntiAlias(true);
        lineArcPaint.setStyle(Paint.Style.STROKE);
        lineArcPaint.setStrokeWidth(DisplayUtil.dip2px(getContext(), 1));

        // 初始化图标画笔
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        // 初始化填充画笔
        lineBasePaint = new Paint();
        // A fill paint for the sector between the elapsed arc and the circle's centre.
        lineBasePaint.setColor(Color.parseColor("#FCF8E7"));
        lineBasePaint.setAntiAlias(true);
        lineBasePaint.setStyle(Paint.Style.FILL);
        lineBasePaint.setStrokeWidth(DisplayUtil.dip2px(getContext(), 1));

        //文字的画笔
        textBottomPaint = new TextPaint();
        textBottomPaint.setColor(Color.parseColor("#383838"));
        textBottomPaint.setTextSize(DisplayUtil.dip2px(getContext(), 12));
        textBottomPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bean is set only by setMoonSun, which also fills sunPoints and the parsed times that
        // drawing relies on.
        if(bean==null){
            return;
        }
        onDrawTextOrTime(canvas);
        onDrawArcDotLine(canvas);
    }

    private void onDrawTextOrTime(Canvas canvas) {
        // 绘制底部日出日落文字
        String timeText=bean.getSunrise().substring(bean.getSunrise().length()-8,bean.getSunrise().length()-3);
        // The time line's baseline is one text band above the label line, and both are centred
        // under the arc end.
        canvas.drawText(timeText, sunStart.x - textBottomPaint.measureText(timeText)/2, mHeight - margin_bottom - bottomTextHeight, textBottomPaint);
        canvas.drawText("日出", sunStart.x - textBottomPaint.measureText("日出")/2, mHeight - margin_bottom, textBottomPaint);
        timeText=bean.getSunset().substring(bean.getSunset().length()-8,bean.getSunset().length()-3);
        canvas.drawText(timeText, sunEnd.x - textBottomPaint.measureText(timeText)/2, mHeight - margin_bottom - bottomTextHeight, textBottomPaint);
        canvas.drawText("日落", sunEnd.x - textBottomPaint.measureText("日落")/2, mHeight - margin_bottom, textBottomPaint);
    }

    private void onDrawArcDotLine(Canvas canvas) {
        //先绘制虚线弧
        int arcR=DisplayUtil.dip2px(getContext(), 110);
        int baseY=mHeight - bottomTextHeight-bottomTextTimeHeight - margin_bottom;
        RectF rectF=new RectF(mWidth/2 - arcR, baseY - arcR, mWidth/2 + arcR, baseY+ arcR);
        // A start angle of 180 with a sweep of 180 runs clockwise through 270, the top, so this
        // draws the whole upper half as the dashed track.
        canvas.drawArc(rectF,180,180,false,linePaint);
        //根据sunPoints的点绘制弧线
        //绘制背景扇形
        Path arcPath=new Path();
        Path arcPath_line=new Path();
        int end=0;
        long millis=new Date().getTime();
        // Before sunrise end stays 0, and from sunset on it is the last point. Between them it is
        // proportional: 6 h into a 12 h day with 72 points gives 72 * 0.5 = 36, minus 1, so index
        // 35.
        if(millis>sunRiseLong) {
            if (millis >= sunsetLong) {
                end = sunPoints.size()-1;
            }else{
                new DecimalFormat("0.00");
                float dayFraction=(millis-sunRiseLong)*1.0f/Math.abs(sunsetLong-sunRiseLong);
                end = Math.max(0, (int) (sunPoints.size() * dayFraction)-1);
            }
        }
        // Points 0 through end feed both paths: the filled one and the stroked arc.
        for (int i=0;i<sunPoints.size();i++){
            if(i<=end) {
                if (i == 0) {
                    arcPath.moveTo(sunPoints.get(i).x, sunPoints.get(i).y);
                    arcPath_line.moveTo(sunPoints.get(i).x, sunPoints.get(i).y);
                } else {
                    arcPath.lineTo(sunPoints.get(i).x, sunPoints.get(i).y);
                    arcPath_line.lineTo(sunPoints.get(i).x, sunPoints.get(i).y);
                }
            }
        }
        // Closing through the circle's centre on the base line turns the elapsed arc into a
        // pie-slice fill.
        arcPath.lineTo(mWidth/2,baseY);
        arcPath.lineTo(sunPoints.get(0).x,sunPoints.get(0).y);
        arcPath.close();
        canvas.drawPath(arcPath,lineBasePaint);

        //绘制弧线
        canvas.drawPath(arcPath_line,lineArcPaint);

        //绘制图标
        int left=sunPoints.get(end).x - DisplayUtil.dip2px(getContext(), 17);
        int right=sunPoints.get(end).x + DisplayUtil.dip2px(getContext(), 17);
        int top=sunPoints.get(end).y - DisplayUtil.dip2px(getContext(),   17);
        int bottom=sunPoints.get(end).y + DisplayUtil.dip2px(getContext(),   17);
        // 太阳图标
        Bitmap bitmap= BitmapFactory.decodeResource(getResources(), R.mipmap.tqhz_sun);
        Rect rect1=new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());
        RectF rectF1=new RectF(left,top,right,bottom);
        canvas.drawBitmap(bitmap,rect1,rectF1,bitmapPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The specs are ignored in favour of the size computed in init.
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }


    public void setMoonSun(MojiForecastBean bean){
        this.bean = bean;
        sunPoints.clear();
        // Both strings must match this pattern; getTime gives epoch milliseconds for the
        // comparisons in drawing.
        sunRiseLong= TqhzDateUtils.strToDate(bean.getSunrise(),"yyyy-MM-dd HH:mm:ss").getTime();
        sunsetLong= TqhzDateUtils.strToDate(bean.getSunset(),"yyyy-MM-dd HH:mm:ss").getTime();
        // There is one point per 10 minutes of daylight. For example, 12 hours gives 72 points,
        // with stepAngle = 2.5 degrees between them.
        int  dotCount=(int)(Math.abs(sunsetLong-sunRiseLong)/(10*60*1000));
        // Less than ten minutes between the two times makes dotCount 0, and the loop then adds no
        // points.
        float stepAngle=180f/dotCount;
        int baseY=mHeight - bottomTextHeight-bottomTextTimeHeight - margin_bottom;
        for (int i=0;i<dotCount;i++){
            //角度转弧度
            double rad = ((270f+stepAngle*i)*(Math.PI/180));
            // The loop's last angle is 270 + 180 * (dotCount - 1) / dotCount, one step short of
            // the right end. Both end points are therefore pinned to the exact arc ends, matching
            // sunStart and sunEnd.
            if(i==0){
                Point point=new Point(mWidth/2 - DisplayUtil.dip2px(getContext(),110),baseY);
                sunPoints.add(point);
            }else if(i==dotCount-1) {
                Point point=new Point(mWidth/2+ DisplayUtil.dip2px(getContext(),110), baseY);
                sunPoints.add(point);
            }else {
                // x = centre + sin * r and y = baseY - cos * r place the point on the upper
                // semicircle, because screen y grows downward.
                int x = (int) (mWidth / 2 + Math.sin(rad) * DisplayUtil.dip2px(getContext(), 110));
                int y = (int) (baseY - Math.cos(rad) * DisplayUtil.dip2px(getContext(), 110));
                Point point = new Point(x, y);
                sunPoints.add(point);
            }
        }
        invalidate();
    }
}
