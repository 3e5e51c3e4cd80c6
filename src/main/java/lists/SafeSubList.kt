package lists

import app.fixture.safeSubList as fixtureSafeSubList

/** The home screen's import of app.fixture.safeSubList. */
fun <T> List<T>.safeSubList(from: Int, to: Int): List<T> = fixtureSafeSubList(from, to)
