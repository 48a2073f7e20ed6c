/*
 * Serializable backup of a tile count and the tile list stored as one string.
 */
package net.renritro.joneplusjools.model2

import java.io.Serializable

data class QuickTilesBackup(val count: Int, val list: String) : Serializable
