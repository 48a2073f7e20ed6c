package net.renritro.joneplusjools.model2

import com.e.a.a.c_2

import java.io.Serializable
import java.util.ArrayList

data class ScreenCalibration(
    @c_2(a = "modes")
    val modes: ArrayList<String>,
    @c_2(a = "selected")
    var selected: String,
    @c_2(a = "panelName")
    val panelName: String
) : Serializable
