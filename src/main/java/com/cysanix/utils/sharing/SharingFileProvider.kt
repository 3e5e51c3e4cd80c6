/*
 * Adds nothing to the androidx FileProvider; it only gives it a separate class.
 */
package com.cysanix.utils.sharing

import androidx.core.content.FileProvider

class SharingFileProvider : FileProvider()
