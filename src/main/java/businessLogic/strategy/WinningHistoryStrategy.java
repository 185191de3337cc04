package businessLogic.strategy;

import dataAnalysis.DPR;
import dataAnalysis.GameStatus;

public class WinningHistoryStrategy extends WeightedStrategy<Long> {

	public WinningHistoryStrategy(GameStatus gameStatus, DPR dpr) {
		super(gameStatus, dpr);
		name="WinnigHistory";
		ratio = 1;
	}
	
	@Override
	public Long getBid() {
		// Saved so the profit margin can be computed after a win.
		lastCampaignReach= gameStatus.getPendingCampaign().getReachImps(); // record for updating profit margin; 
		
		// try getting history:
		// last day, same game type, yesterday game type 
		bid = (long) dpr.getCampaignOpportunityWinnerCostHistory(true, true, true, 0);
		
		// Falls back to broader history filters while the result is 0.
		if (bid == 0)
			// last day, same game type 
			bid = (long) dpr.getCampaignOpportunityWinnerCostHistory(true, true, false, 0);
		if (bid == 0)
			// last day
			bid = (long) dpr.getCampaignOpportunityWinnerCostHistory(false, true, false, 0);
		if (bid == 0)
			// same game type 
			bid = (long) dpr.getCampaignOpportunityWinnerCostHistory(true, false, false, 0);

		return (long)(bid * ratio);
	}

	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public void adapt(boolean won) {
		// alter ratio according to last day and success/failure indications
		if (won) {
			ratio += .05; // allow greater bids
			updateProfitMargin();
		}
		else
			ratio = Math.max(1, ratio - .05); // reduce bids, but always allowing at least smallest bid
	}

	private void updateProfitMargin() {
		// Uses the bid before ratio scaling, divided by the last reach recorded in getBid.
		profitMargin = bid * 1.0/lastCampaignReach;
	}

	@Override
	public double getWeight() {
		// Adds the profit margin to the success-to-tries weight, so a win also raises the weight
		// by the margin.
		return super.getWeight()+ profitMargin;
	}
}
