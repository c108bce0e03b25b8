/*
 * Groups settings values into one immutable data class with no logic of its own: timeouts, in
 * seconds or minutes as each name's suffix says, plus feature switches.
 */
package com.lormerio.androidtv.model

/**
 * No property is nullable or defaulted, so every value must be supplied; server_check_tmt and
 * update_random_time stay Strings and are not parsed here.
 */
data class ConfigData(
    val background_update: Boolean,
    val check_network_timeout_seconds: Int,
    val check_portal_timeout_seconds: Int,
    val config_update_timeout_seconds: Int,
    val enable_adb: Boolean,
    val enable_mobile_remote: Boolean,
    val enable_wifi: Boolean,
    val first_update_delay: Int,
    val location_log_interval_seconds: Int,
    val log_key_press_timeout_seconds: Int,
    val server_check_tmt: String,
    val sleep_after_inactivity_minutes: Int,
    val sleep_after_warning_minutes: Int,
    val status_check_timeout_seconds: Int,
    val stay_alive_timeout_seconds: Int,
    val update_random_time: String,
    val youtube_forward_time_seconds: Int,
    val youtube_leap_back_time_seconds: Int,
    val youtube_leap_forward_time_seconds: Int,
    val youtube_rewind_time_seconds: Int,
    val youtube_version: String
)
