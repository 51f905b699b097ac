package com.rs.weather.box.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import com.rs.weather.box.bean.TqhzWeather.MojiForecastBean

/**
 * 多日降雨图：白天天气含“雨”的日子画一根蓝色柱子并在柱顶标出天气，其余日子只在底线上画灰点；日期标注同温度图。
 */
class LineChartRainView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LineChartView(context, attrs) {

    private fun isRain(bean: MojiForecastBean) = bean.conditionDay!!.contains("雨")

    override fun drawData(canvas: Canvas, top: Float, bottom: Float) {
        paint.style = Paint.Style.FILL
        days.forEachIndexed { i, bean ->
            if (isRain(bean)) {
                paint.color = Color.parseColor("#3C8CFF")
                canvas.drawRect(x(i) - paint.strokeWidth, top + pad / 2, x(i) + paint.strokeWidth, bottom, paint)
                canvas.drawCircle(x(i), top + pad / 2, paint.strokeWidth * 1.5f, paint)
            } else {
                paint.color = Color.parseColor("#CCCCCC")
                canvas.drawCircle(x(i), bottom, paint.strokeWidth * 1.5f, paint)
            }
        }
        for (i in days.indices step labelStep) {
            if (isRain(days[i])) canvas.drawText(days[i].conditionDay!!, x(i), top, textPaint)
        }
    }
}
