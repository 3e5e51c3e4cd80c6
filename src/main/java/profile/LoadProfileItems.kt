/*
 * Builds the profile screen's menu entries from the sign-in flag and the user's entitlements, then
 * publishes them as the items of the view model's current state. Signed-in users get an account
 * web link, a member-benefits entry if a "membership" entitlement exists, a separator, app
 * settings and sign out. Signed-out users get sign-in/register, a separator and app settings. Only
 * the items field of the state is replaced; the rest of the state is carried over through copy.
 */
package profile

import app.analytics.events.ArticleTrackingData
import app.events.AppSettingsEvent
import app.events.LogoutEvent
import app.events.OpenEvent
import app.events.SettingsEvent
import app.events.WebLinkEventAtPosition
import app.events.WrappedEvent
import menu2.MenuEntry
import app.bridge.model.ButtonStyle
import uk.co.tallevel.fli.palace.R

/**
 * The caller must have set viewModel.state beforehand, or the requireNotNull below throws after
 * the list is already built.
 */
suspend fun loadProfileItems(
    viewModel: ProfileViewModel,
    signedIn: Boolean
) {
    val toLoad = if (signedIn) {
        mutableListOf<MenuEntry>().apply {
            add(
                MenuEntry.NavigationEntry(
                    R.string.profile_my_account,
                    WebLinkEventAtPosition(
                        R.string.profile_palace_url,
                        ArticleTrackingData("My Account"),
                        null, false,
                        true
                    )
                )
            )

            with(viewModel) {
                // The entry is added only when some entitlement's name equals "membership"
                // exactly; an empty entitlement list adds nothing, so the separator follows the
                // account link directly.
                if (entitlementsDataSource.getEntitlements().any {
                        it.entitlementName == "membership"
                    }
                ) {
                    add(
                        MenuEntry.NavigationEntry(
                            R.string.profile_member_benefits,
                            SettingsEvent
                        )
                    )
                }
            }

            // The separator splits account entries from the app-level actions, which use
            // ButtonStyle.PRIMARY in both branches.
            add(MenuEntry.SeparatorEntry)

            add(
                MenuEntry.NavigationEntry(
                    R.string.profile_app_settings,
                    AppSettingsEvent,
                    ButtonStyle.PRIMARY
                )
            )

            add(
                MenuEntry.NavigationEntry(
                    R.string.profile_sign_out,
                    LogoutEvent,
                    ButtonStyle.PRIMARY
                )
            )
        }
    } else {
        // Signed-out users get three fixed entries, with no entitlement lookup.
        mutableListOf(
            MenuEntry.NavigationEntry(
                R.string.profile_sign_in_register,
                WrappedEvent(OpenEvent, R.string.generic_login_description)
            ),
            MenuEntry.SeparatorEntry,
            MenuEntry.NavigationEntry(
                R.string.profile_app_settings,
                AppSettingsEvent,
                ButtonStyle.PRIMARY
            )
        )
    }

    // Throws if the state has no value yet, so the state must be set before this runs. Posted:
    // the profile screen runs this on the io dispatcher, where setting the value throws.
    val currentState = requireNotNull(viewModel.state.value)
    viewModel._state.postValue(currentState.copy(items = toLoad))
}
