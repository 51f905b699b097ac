/*
 * Builds one row of a multi-day forecast by inflating a row layout into this LinearLayout and
 * keeping references to its child views. Callers fill the row through setters: text setters write
 * labels, icon setters load images through Glide, and the four temperature setters forward to a
 * Temperature15DayView. The air-quality setters colour a marker and text from the level string.
 * Each setter first checks that its child was found in the inflated layout and otherwise does
 * nothing.
 */
package com.rs.weather.box.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.weather.box.R;
import com.rs.weather.box.util.TqhzSomeUtilKt;

import com.bumptech.glide.Glide;

public class Weather15DayItemView extends LinearLayout {
    public TextView tvWeek;//星期
    public TextView tvDate;//日期
    public TextView tvDayWeather;//日天气
    public TextView tvNightWeather;//夜天气
    /**
     * Receives all four temperature setters; its position is exposed through getTempX and
     * getTempY.
     */
    public Temperature15DayView ttvTemp;//温度
    public TextView tvWindOri;//风向
    public TextView tvWindLevel;//风力等级
    public ImageView ivDayWeather;//日天气图标
    public ImageView ivNightWeather;//夜天气图标
    public View viewAir;//空气质量view
    public TextView tvAir;//空气质量文字
    public LinearLayout ll;

    public Weather15DayItemView(Context context) {
        this(context,null);
    }

    public Weather15DayItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public Weather15DayItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr is not passed on; this delegates to the two-argument constructor.
        this(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // 把布局文件中的布局加载进来
        View view = LayoutInflater.from(context).inflate(R.layout.tq_item_weather_15_day_item,null);
        // 初始化布局中的子View
        tvWeek= view.findViewById(R.id.tvWeek);
        tvDate= view.findViewById(R.id.tvDate);
        tvDayWeather = view.findViewById(R.id.tvDayWeather);
        tvNightWeather = view.findViewById(R.id.tvNightWeather);
        ttvTemp = view.findViewById(R.id.ttvTemp);
        tvWindOri = view.findViewById(R.id.tvWindOri);
        tvWindLevel= view.findViewById(R.id.tvWindLevel);
        ivDayWeather = view.findViewById(R.id.ivDayWeather);
        ivNightWeather = view.findViewById(R.id.ivNightWeather);
        viewAir =  view.findViewById(R.id.viewAir);
        tvAir= view.findViewById(R.id.tvAir);
        ll= view.findViewById(R.id.itemLayout);
        view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        addView(view);
    }
    /**
     * 获取温度View的X,Y
     * @return
     */
    public int getTempX(){
        // View.getX gives the position relative to the child's own parent, truncated here to int;
        // the result is 0 when the layout has no such view.
        if(ttvTemp!=null)
            return (int) ttvTemp.getX();
        return 0;
    }
    public int getTempY(){
        if(ttvTemp!=null)
            return (int) ttvTemp.getY();
        return 0;
    }
    /**
     * 设置星期文字
     * @param week
     */
    public void setWeek(String week) {
        // Every setter is guarded the same way, so a layout without the id just ignores the call.
        if(tvWeek!=null) {
            tvWeek.setText(week);
        }
    }

    /**
     * 设置日期
     * @param date
     */
    public void setDate(String date) {
        if(tvDate!=null)
            tvDate.setText(date);
    }

    /**
     * 设置日天气
     * @param dayWeather
     */
    public void setDayWeather(String dayWeather) {
        if(tvDayWeather!=null)
            tvDayWeather.setText(dayWeather);
    }

    /**
     * 夜天气
     * @param nightWeather
     */
    public void setNightWeather(String nightWeather) {
        if(tvNightWeather!=null)
            tvNightWeather.setText(nightWeather);
    }

    public void setMaxTemp(int maxTemp){
        // The max and min values are forwarded to the temperature view as they are; their meaning
        // is defined there.
        if(ttvTemp!=null)
            ttvTemp.setMaxTemp(maxTemp);
    }
    public void setMinTemp(int minTemp){
        if(ttvTemp!=null)
            ttvTemp.setMinTemp(minTemp);
    }
    public void setDayTemp(int dayTemp){
        if(ttvTemp!=null)
            ttvTemp.setTemperatureDay(dayTemp);
    }
    public void setNightTemp(int nightTemp){
        if(ttvTemp!=null)
            ttvTemp.setTemperatureNight(nightTemp);
    }
    /**
     * 风向
     * @param windDirection
     */
    public void setWindOri(String windDirection) {
        if(tvWindOri!=null)
            tvWindOri.setText(windDirection);
    }

    /**
     * 风力等级
     * @param windLevel
     */
    public void setWindLevel(String windLevel) {
        if(tvWindLevel!=null)
            tvWindLevel.setText(windLevel);
    }

    /**
     * 设置日天气图标
     * @param resId
     */
    public void setDayImg(int resId) {
        if(ivDayWeather!=null){
            // The image is loaded through Glide, bound to this view, rather than being
            // set directly.
            Glide.with(this).load(resId).into(ivDayWeather);
        }
    }

    /**
     * 设置夜天气图标
     * @param resId
     */
    public void setNightImg(int resId) {
        // Loaded the same way as the day icon, from a resource id.
        if(ivNightWeather!=null){
            Glide.with(this).load(resId).into(ivNightWeather);
        }
    }

    /**
     * 空气质量View颜色
     * @param level
     */
    public void setViewAir(String level) {
        if(viewAir!=null) {
            // A null level hides the marker bar instead of colouring it.
            if(level==null){
                viewAir.setVisibility(View.GONE);
            }else {
                // The colour comes from getAqiIndexColor, which is the same source setTvAir uses,
                // so the bar and the text agree for a given level.
                viewAir.setBackgroundColor(TqhzSomeUtilKt.getAqiIndexColor(level));
            }
        }
    }

    /**
     * 空气质量文字
     * @param level
     */
    public void setTvAir(String level) {
        if(tvAir!=null) {
            if(level==null){
                tvAir.setVisibility(View.GONE);
            }else {
                // The level string itself is shown as the text and also picks its colour.
                tvAir.setText(level);
                tvAir.setTextColor(TqhzSomeUtilKt.getAqiIndexColor(level));
            }
        }
    }

    /**
     * 设置背景
     */
    public void setViewBac(){
        if(ll!=null){
            // Applies one fixed drawable as the row's background; nothing here removes it.
            ll.setBackgroundResource(R.drawable.shape_tq_qs);
        }
    }
}
