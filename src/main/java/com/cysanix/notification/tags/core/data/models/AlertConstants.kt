/*
 * Holds the tag names for per-sport match alerts, with one list per sport for going over that
 * sport's alerts. Each list holds exactly its sport's constants, in declaration order: cricket 4,
 * rugby 10, football 7. All 21 names differ, and they are compared as exact, case-sensitive
 * strings.
 */
package com.cysanix.notification.tags.core.data.models

const val CRICKET_ALERT_WICKET = "wicketAlert"
const val CRICKET_ALERT_RESULTS = "resultAlert"
const val CRICKET_ALERT_SESSIONS = "sessionsAlert"
const val CRICKET_ALERT_TOSS = "tossAlert"
val cricketAlertList:List<String> = listOf(
    CRICKET_ALERT_WICKET,
    CRICKET_ALERT_RESULTS,
    CRICKET_ALERT_SESSIONS,
    CRICKET_ALERT_TOSS
)

/**
 * The RU marker keeps rugby names apart from football ones for the same event, for example
 * bookingRUAlert and bookingAlert, or kickOffRUAlert and kickoffAlert.
 */
const val RUGBY_ALERT_PENALTY = "penaltyRUAlert"
const val RUGBY_ALERT_SUBSTITUTION = "substitutionRUAlert"
const val RUGBY_ALERT_BOOKING = "bookingRUAlert"
const val RUGBY_ALERT_TRY = "tryRUAlert"
const val RUGBY_ALERT_CONVERSION = "conversionRUAlert"
const val RUGBY_ALERT_DROP_GOAL = "dropGoalRUAlert"
const val RUGBY_ALERT_STATE = "stateRUAlert"
const val RUGBY_ALERT_LINEUP = "lineUpRUAlert"
const val RUGBY_ALERT_PENALTY_TRY = "penaltyTryRUAlert"
const val RUGBY_ALERT_KICKOFF = "kickOffRUAlert"
val rugbyAlertList: List<String> = listOf(
    RUGBY_ALERT_PENALTY,
    RUGBY_ALERT_SUBSTITUTION,
    RUGBY_ALERT_BOOKING,
    RUGBY_ALERT_TRY,
    RUGBY_ALERT_CONVERSION,
    RUGBY_ALERT_DROP_GOAL,
    RUGBY_ALERT_STATE,
    RUGBY_ALERT_LINEUP,
    RUGBY_ALERT_PENALTY_TRY,
    RUGBY_ALERT_KICKOFF
)

const val FOOTBALL_ALERT_GOAL = "goalAlert"
const val FOOTBALL_ALERT_LINEUP = "lineupAlert"
const val FOOTBALL_ALERT_KICKOFF = "kickoffAlert"
const val FOOTBALL_ALERT_STATE = "stateAlert"
const val FOOTBALL_ALERT_BOOKING = "bookingAlert"
const val FOOTBALL_ALERT_MISSED_PENALTY = "missedPenaltyAlert"
const val FOOTBALL_ALERT_CHECKIN_REMINDER = "checkinReminderAlert"
val footBallAlertList: List<String> = listOf(
    FOOTBALL_ALERT_GOAL,
    FOOTBALL_ALERT_LINEUP,
    FOOTBALL_ALERT_KICKOFF,
    FOOTBALL_ALERT_STATE,
    FOOTBALL_ALERT_BOOKING,
    FOOTBALL_ALERT_MISSED_PENALTY,
    FOOTBALL_ALERT_CHECKIN_REMINDER
)
