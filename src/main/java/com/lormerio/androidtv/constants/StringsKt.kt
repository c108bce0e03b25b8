/*
 * Shared mutable UI strings that other code must assign before reading, such as update prompts,
 * exit-alert labels, network messages, disabled-service notices and menu section titles.
 */
package com.lormerio.androidtv.constants

/**
 * Reading any of these before it is assigned throws UninitializedPropertyAccessException.
 */
lateinit var PLEASE_UPDATE:String
lateinit var UPDATE:String
lateinit var INTERNET_RESTORED:String
lateinit var INSTALL:String
lateinit var CANCEL:String
lateinit var FINISH:String
lateinit var EXIT_ALERT_MSG:String
lateinit var EXIT_ALERT_YES:String
lateinit var EXIT_ALERT_NO:String
lateinit var NO_NETWORK:String
lateinit var MESSAGE:String
lateinit var SERVER_PROBLEM:String
lateinit var DISABLED_VIDEO_MSG:String
lateinit var DISABLED_ADJARABET_MSG:String
lateinit var DISABLED_SERVICE_MSG:String
lateinit var DISABLED_GEO_SAITEBI_MSG:String
lateinit var LANGUAGE_TEXT:String
lateinit var APP:String
lateinit var NETWORK:String
lateinit var SPEED_TEST:String
lateinit var NOTIFICATIONS:String
lateinit var TELEVISION:String
lateinit var SETTINGS:String
