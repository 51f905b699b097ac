/*
 * Adds small Kotlin extensions for click handling, colour lookup, theme attribute resolution and
 * hiding the keyboard.
 */
package app.module.feature.data.util

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * The listener receives a View, but it is attached to this T, so casting back to T holds.
 */
@Suppress("UNCHECKED_CAST")
fun <T : View> T.click(block: (T.() -> Unit)) {
    setOnClickListener {
        (it as T).block()
    }
}

fun Context.color(@ColorRes colorRes: Int): Int =
    ContextCompat.getColor(this,colorRes)

fun View.color(@ColorRes colorRes: Int): Int =
    context.color(colorRes)

/**
 * Overwrites this TypedValue, following attribute references with resolveRefs true, then returns
 * the resourceId it was filled with.
 */
fun TypedValue.themeResourceId(@AttrRes resId: Int, theme: Resources.Theme): Int {
    theme.resolveAttribute(resId, this, true)
    return resourceId
}

fun View.hideSoftInput() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // If the view is not attached, windowToken is null and the call does nothing.
    imm.hideSoftInputFromWindow(windowToken, 0)
}
