/*
 * Hosts an AuthFragment in one container and updates the toolbar title when the fragment switches
 * between sign-in and sign-up. The auth step comes from the "AuthFlow" intent extra, or
 * SIGN_IN_SHORT if there is none, and is handed to a newly created fragment as an argument. Back
 * presses go to the fragment first. When the fragment completes, the activity returns RESULT_OK to
 * its caller and closes.
 */
package com.cysanix.ticketing.ui.auth

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.commit

import auth.AuthFragment
import auth.AuthNavigator

import uk.co.tallevel.fli.palace.R

class TicketingAuthActivity : AppCompatActivity(), AuthNavigator {

    /**
     * Read only when a new fragment needs its argument; a restored fragment keeps its own.
     */
    private val flow by lazy {
        if (intent.hasExtra("AuthFlow")) {
            intent.getSerializableExtra("AuthFlow") as AuthFragment.AuthStep
        } else {
            AuthFragment.AuthStep.SIGN_IN_SHORT
        }
    }

    /**
     * Assigned in onCreate, before any back press can reach onBackPressed.
     */
    private lateinit var authFragment: AuthFragment

    override fun startAuthFlow() {
        findViewById<TextView>(R.id.ic_ticketing_toolbar_title).text =
            getString(R.string.sign_up)
    }

    override fun showSignUpWithEmail(email: String) {}

    override fun showSignIn(email: String?) {
        findViewById<TextView>(R.id.ic_ticketing_toolbar_title).text =
            getString(R.string.sign_in)
    }

    override fun handleBackPress() = false

    override fun showProfileCompletion() {}

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // The fragment gets the first chance; the default back handling runs only when it returns
        // false.
        if (!authFragment.handleBackPress()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ticketing_auth)
        setSupportActionBar(findViewById<Toolbar>(R.id.ic_ticketing_toolbar))
        findViewById<View>(R.id.toolbar_layout).visibility =
            if (resources.getBoolean(R.bool.ic_ticketing_show_auth_activity_toolbar)) View.VISIBLE else View.GONE

        // Also set ic_ticketing_toolbar_title text
        findViewById<TextView>(R.id.ic_ticketing_toolbar_title).text =
            getString(R.string.sign_in)

        // Looked up first because the fragment manager recreates the fragment. onComplete is set
        // on both paths.
        val restored = supportFragmentManager.findFragmentById(R.id.fragment_container) as? AuthFragment
        authFragment = (restored ?: AuthFragment()).apply {
            if (restored == null) arguments = Bundle().apply {
                putSerializable("AUTH_FLOW_EXTRA", flow)
            }
            // signed in, signed up or reset: back to the screen that asked, with the result
            onComplete = { setResult(RESULT_OK); finish() }
        }
        // After recreation the restored fragment is reused instead of adding a second one.
        if (restored == null) supportFragmentManager.commit {
            add(R.id.fragment_container, authFragment)
        }
    }
}
