/*
 * Gson target for the banner envelope, whose payload sits under data.
 */
package com.cysanix.fs.bar.core.network.model

class BarResponse(val data: BarModel)
