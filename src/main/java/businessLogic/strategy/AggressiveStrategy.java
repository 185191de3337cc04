/*
 * Bids for a pending campaign from its reach divided by ten times the quality score, times a ratio
 * that the win and loss results passed to adapt push up or down.
 */
package businessLogic.strategy;

import dataAnalysis.DPR;
import dataAnalysis.GameStatus;
import dataAnalysis.Log;

public class AggressiveStrategy extends WeightedStrategy<Long> {

	private int winningStreak;
	
	public AggressiveStrategy(GameStatus gameStatus, DPR dpr) {
		super(gameStatus, dpr);
		name="Aggresive";
		winningStreak = 0;
	}

	@Override
	public Long getBid() {
		// Only the bid before the cap below is logged.
		bid = (long) (Math.round(gameStatus.getPendingCampaign().getReachImps() / (10 * gameStatus.getQualityScore())) * ratio);
		Log.dailyFine(this, "Campaign budget bid: "+ bid);
		// Caps the bid at the rounded reach times quality minus one: reach 1000 and quality 1.0
		// give 100 before the cap and a cap of 999.
		bid = Math.min(bid, Math.round(gameStatus.getPendingCampaign().getReachImps()  * gameStatus.getQualityScore()) - 1);
		
		return bid;
	}

	@Override
	public void adapt(boolean won) {
		// Every second consecutive win adds 0.1 to the ratio; a loss takes off 0.05 while the
		// ratio is above 1 and leaves the streak count unchanged.
		if (won) {
			winningStreak++;
			if (winningStreak == 2) {
				winningStreak = 0;
				ratio += 0.1;
			}
		} else {
			if (ratio > 1)
				ratio -= 0.05;			
		}
	}
	
	@Override
	public String getName() {
		return name;
	}
}
