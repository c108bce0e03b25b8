/*
 * Lists six screen kinds; ordinals follow declaration order, with MAIN first.
 */
package app.settings;

public enum ScreenType {
    MAIN, TV, ADJARANET, SPEED_TEST, NOTIFICATION_SCREEN, GEO_SAITEBI_SCREEN
}
