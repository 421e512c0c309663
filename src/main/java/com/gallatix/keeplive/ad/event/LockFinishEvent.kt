package com.gallatix.keeplive.ad.event

/**
 * Posted when the lock screen closes.
 */
class LockFinishEvent
