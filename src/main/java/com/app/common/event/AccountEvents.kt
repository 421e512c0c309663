package com.app.common.event

/**
 * Shows the cancel-account row in the answer part's settings.
 */
class AccountEvent

/**
 * The user logged out: posted by the settings screen, awaited by the screens that reload the user.
 */
class LoginOutEvent

/**
 * The user logged in: the screens that show the user reload it.
 */
class LoginSuccessEvent
