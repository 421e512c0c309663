package lib.common.app.event

/**
 * The quiz screen showed new user numbers.
 */
class RefreshEvent
