package com.rs.weather.box.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.rs.weather.box.bean.TqhzWeather.MojiForecastBean
import com.rs.weather.box.util.DisplayUtil
import com.rs.weather.box.util.TqhzDateUtils

/**
 * 多日温度折线：白天温度（橙）与夜间温度（蓝）两条线，每天一个点，底部每隔几天标一次日期并在该点写出温度。
 */
open class LineChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    protected var days: List<MojiForecastBean> = ArrayList()
    protected val pad = DisplayUtil.dip2px(context, 20f).toFloat()
    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = DisplayUtil.dip2px(context, 2f).toFloat() }
    protected val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#666666")
        textSize = DisplayUtil.dip2px(context, 10f).toFloat()
        textAlign = Paint.Align.CENTER
    }

    // 标注的间隔天数，45天约每7天一个标注
    protected val labelStep get() = (days.size + 6) / 7

    fun setData(list: List<MojiForecastBean>) {
        days = ArrayList(list)
        invalidate()
    }

    protected fun x(i: Int) = pad + (width - 2 * pad) * i / Math.max(1, days.size - 1)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (days.isEmpty()) return
        for (i in days.indices step labelStep) {
            val date = TqhzDateUtils.dateToStr(TqhzDateUtils.strToDate(days[i].predictDate, "yyyy-MM-dd"), "MM/dd")
            canvas.drawText(date, x(i), height - pad / 3, textPaint)
        }
        drawData(canvas, pad, height - 2 * pad)
    }

    protected open fun drawData(canvas: Canvas, top: Float, bottom: Float) {
        val day = days.map { it.tempDay!!.toInt() }
        val night = days.map { it.tempNight!!.toInt() }
        val max = Math.max(day.maxOf { it }, night.maxOf { it })
        val min = Math.min(day.minOf { it }, night.minOf { it })
        val y = { t: Int -> bottom - (bottom - top) * (t - min) / Math.max(1, max - min) }
        drawLine(canvas, day.map(y), Color.parseColor("#FF8A3C"))
        drawLine(canvas, night.map(y), Color.parseColor("#3C8CFF"))
        for (i in days.indices step labelStep) {
            canvas.drawText("${day[i]}°", x(i), y(day[i]) - pad / 3, textPaint)
            canvas.drawText("${night[i]}°", x(i), y(night[i]) + pad * 2 / 3, textPaint)
        }
    }

    protected fun drawLine(canvas: Canvas, ys: List<Float>, color: Int) {
        paint.color = color
        paint.style = Paint.Style.STROKE
        val path = Path()
        ys.forEachIndexed { i, y -> if (i == 0) path.moveTo(x(i), y) else path.lineTo(x(i), y) }
        canvas.drawPath(path, paint)
        paint.style = Paint.Style.FILL
        ys.forEachIndexed { i, y -> canvas.drawCircle(x(i), y, paint.strokeWidth * 1.5f, paint) }
    }
}
