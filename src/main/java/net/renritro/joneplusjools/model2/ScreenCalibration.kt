/*
 * Gson maps the JSON keys modes, selected and panelName onto these fields. Only selected is var,
 * so it can change after parsing.
 */
package net.renritro.joneplusjools.model2

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

data class ScreenCalibration(
    @SerializedName("modes")
    val modes: ArrayList<String>,
    @SerializedName("selected")
    var selected: String,
    @SerializedName("panelName")
    val panelName: String
) : Serializable
