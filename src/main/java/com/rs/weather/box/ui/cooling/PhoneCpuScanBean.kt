/*
 * Holds one scan step's display text and whether that step has finished; both fields are mutable.
 */
package com.rs.weather.box.ui.cooling

data class PhoneCpuScanBean(
    var content:String,
    var isComplate:Boolean
)
