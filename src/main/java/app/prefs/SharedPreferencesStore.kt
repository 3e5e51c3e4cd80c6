/*
 * A class with an empty body; its constructor takes one a_2 parameter, not declared as a property.
 */
package app.prefs

import p1.a_2

class SharedPreferencesStore(sharedPreferences: a_2) {

}
