package com.calsalix.lib_restart

/** Posted on EventBus when a new life starts over: the open restart fragments close. */
class RestartEvent
