/*
 * Named integer key codes kept as compile-time constants, so they can serve as when branch labels.
 */
package com.lormerio.androidtv.utils

/**
 * MENU_KEY and SETUP2_KEY share 82, so a when over both reaches only whichever branch comes first.
 */
const val MENU_KEY = 82
const val INFO_KEY = 34
const val UP_KEY = 19
const val LEFT_KEY = 21
const val RIGHT_KEY = 22
const val DOWN_KEY = 20
const val OK_KEY = 23
const val BACK_KEY = 4
const val CHUP_KEY = 166
const val CHDOWN_KEY = 167
const val VOLUMEUP_KEY = 24
const val VOLUMEDOWN_KEY = 25
const val PLAYPAUSE_KEY = 36
const val MUTE_KEY = 164
const val REC_KEY = 130
const val FAVOURITE_KEY = 38
const val GREEN_KEY = 184
const val YELLOW_KEY = 185
const val BLUE_KEY = 186
const val RED_KEY = 183
const val SUBTITLES_KEY = 87
const val KEYBOARD_KEY = 88
const val PAUSE_KEY = 127
const val LIVE_KEY = 43
const val ZOOM_KEY = 75
const val POWEROFF_KEY = 54
const val EPG_KEY = 35
const val AUDIO_KEY = 48
const val PLAY_KEY = 126
const val REWIND_KEY = 89
const val FORWARD_KEY = 90
const val NUM_DELETE = 67
const val SETUP_KEY = 46
const val SETUP2_KEY = 82
const val TIME_REWIND_KEY = 47
const val DELETE_KEY = 74
const val STOP_KEY = 86
/**
 * The digits run from 7 for NUM0_KEY through 16 for NUM9_KEY, so a code minus NUM0_KEY gives the
 * digit: 12 - 7 = 5.
 */
const val NUM1_KEY = 8
const val NUM2_KEY = 9
const val NUM3_KEY = 10
const val NUM4_KEY = 11
const val NUM5_KEY = 12
const val NUM6_KEY = 13
const val NUM7_KEY = 14
const val NUM8_KEY = 15
const val NUM9_KEY = 16
const val NUM0_KEY = 7
