/*
 * Bids the reach times quality score, truncated to a whole number, minus 10: reach 1000 at quality
 * 0.9 gives 890.
 */
package businessLogic.strategy;

import dataAnalysis.DPR;
import dataAnalysis.GameStatus;

public class RandomLuckStrategy extends WeightedStrategy<Long> {

	public RandomLuckStrategy(GameStatus gameStatus, DPR dpr) {
		super(gameStatus, dpr);
		name = "RandomLuck";
	}

	@Override
	public Long getBid() {
		return (long) (gameStatus.getPendingCampaign().getReachImps() * gameStatus.getQualityScore()) - 10;
	}
	
	@Override
	public String getName() {
		return name;
	}
}
