package viewstyle.text.air

import android.widget.TextView

object AirColorHelper {

    /**
     * airColor is the colour int getAqiIndexColor gives for the label's level; the label's text
     * takes it, as in the 15-day rows.
     */
    fun applyAirColor(textView: TextView, airColor: Int) {
        textView.setTextColor(airColor)
    }
}
