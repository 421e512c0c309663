package com.belranex.answer.home

/**
 * Holds no state; deliver has an empty body, so calling it changes nothing.
 */
class UserInfoCoroutine {

    // Does no work.
    fun deliver() {
    }
}
