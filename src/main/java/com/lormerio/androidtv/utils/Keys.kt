/*
 * Key code constants plus one device name string; no two key constants share a value, so a code
 * maps back to exactly one name.
 */
package com.lormerio.androidtv.utils

const val ROCKCHIP_DEVICE_NAME = "Rockchip MXQPRO"
/**
 * Digit codes run consecutively from 48 for KEY_NUM0 to 57 for KEY_NUM9, so a digit's code is 48
 * plus the digit, e.g. 7 gives 55.
 */
const val KEY_NUM0 = 48
const val KEY_NUM1 = 49
const val KEY_NUM2 = 50
const val KEY_NUM3 = 51
const val KEY_NUM4 = 52
const val KEY_NUM5 = 53
const val KEY_NUM6 = 54
const val KEY_NUM7 = 55
const val KEY_NUM8 = 56
const val KEY_NUM9 = 57

const val KEY_TIME_REWIND = 89
const val KEY_POWEROFF = 90
const val KEY_MENU = 68
const val KEY_SETUP2 = 82
const val KEY_PLAYPAUSE = 72

const val KEY_KEYBOARD = 177
const val KEY_BACKWARD = 83
const val KEY_FORWARD = 65
const val KEY_PLAY = 219
const val KEY_PAUSE = 221
const val KEY_STOP = 80
const val KEY_REC = 85

const val KEY_OK = 13
const val KEY_LEFT = 37
const val KEY_RIGHT = 39
const val KEY_UP = 38
const val KEY_DOWN = 40
/**
 * KEY_SETUP is 0 and is separate from KEY_SETUP2, which is 82.
 */
const val KEY_SETUP = 0
const val KEY_MUTE = 164
const val KEY_EPG = 71
const val KEY_GREEN = 81
const val KEY_RED = 73
const val KEY_YELLOW = 87
const val KEY_BLUE = 69
const val KEY_AUDIO = 84
const val KEY_ZOOM = 192
const val KEY_SUBTITLES = 176

const val KEY_LIVE = 79
const val KEY_CHUP = 75
const val KEY_CHDOWN = 76
const val KEY_FAVOURITE = 74
const val KEY_INFO = 70
const val KEY_NUM_REMOVE = 67
const val KEY_VOLUMEUP = 24
const val KEY_VOLUMEDOWN = 25
const val KEY_BACK = 8
const val KEY_DELETE = 186
