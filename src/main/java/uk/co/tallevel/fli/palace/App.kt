package uk.co.tallevel.fli.palace

import android.app.Application

class App : Application()
