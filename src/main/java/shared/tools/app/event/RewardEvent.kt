package shared.tools.app.event

/**
 * A rewarded video closed; isRewarded tells whether it earned the reward.
 */
class RewardEvent(val isRewarded: Boolean)
