package uk.co.tallevel.fli.palace.features.main

/** The main screen's view model under the name the event relays import (stands for app.main.MainViewModel). */
typealias MainViewModel = app.main.MainViewModel
