/*
 * Shows a forced-update screen whose store button opens a link built from the store_link_template
 * string and PackageInfo.packageId, using an ACTION_VIEW intent. When the
 * updater_fullscreen_activity flag is true, the layout is first set to draw behind the system
 * bars.
 */
package com.cysanix.updater.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import updater.PackageInfo

import databinding.ActivityForcedUpdateBinding

import uk.co.tallevel.fli.palace.R

class ForcedUpdateActivity : AppCompatActivity() {

    private lateinit var binding: ActivityForcedUpdateBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The flags are set before setContentView, so the inflated layout is laid out full screen
        // from the start.
        if (resources.getBoolean(R.bool.updater_fullscreen_activity)) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }

        binding = ActivityForcedUpdateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.storeButton.setOnClickListener {
            // The template is formatted with the package id as its one argument, and the result is
            // parsed as the URI to view.
            val link = getString(R.string.store_link_template, PackageInfo.packageId)
            val storeUrl = Uri.parse(link)
            startActivity(Intent(Intent.ACTION_VIEW, storeUrl))
        }
    }
}
