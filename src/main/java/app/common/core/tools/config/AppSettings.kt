/*
 * Keeps the server switches as process-wide fields that any screen reads and writes directly,
 * without locking; the values live only in memory.
 */
package app.common.core.tools.config

/**
 * The server's switches (AnswerViewModel.getSwitch fills them); until then the defaults hold.
 */
object AppSettings {
    var interstitialTime = 180
    var forceLogin = false
    var pickMoney = false
    var redForceSeeAd = false
    var answerCountDown = false
    var limitPayDays = 0
    var openScreenAd = true
    var videoAd = true
    var insertScreenAd = true
}
