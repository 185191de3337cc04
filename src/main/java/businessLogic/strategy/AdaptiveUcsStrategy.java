/*
 * Bids for the UCS level each time getBid is called, keeping a base bid in the instance between
 * calls. When a previous UCS result exists, the base bid drops once the last level reaches the
 * target and rises when below it, unless elasticity or having no active campaigns holds it steady.
 * The base is then scaled by the active campaign count raised to a configured power and clamped to
 * configured bounds. The returned value is that scaled bid, while only the unscaled base carries
 * over to the next call.
 */
package businessLogic.strategy;

import dataAnalysis.DPR;
import dataAnalysis.GameStatus;
import dataAnalysis.Log;

import org.apache.commons.lang3.tuple.Pair;

public class AdaptiveUcsStrategy extends Strategy<Double> {
	
	public AdaptiveUcsStrategy(GameStatus gameStatus, DPR dpr){
		super(gameStatus, dpr);
		bid = dpr.getPropertyAsDouble("defaultUcsBid", 1.0);
	}

	public AdaptiveUcsStrategy(GameStatus gameStatus, DPR dpr, double bid){
		super(gameStatus, dpr);
		this.bid = bid;
	}
	
	/**
	 * Field initializers run after the super constructor returns, so dpr is already set here.
	 */
	private double maxUcsMinusEpsilon = dpr.getPropertyAsDouble("ucsLevelTarget", 0.8);
	private double newBid;

	@Override
	public Double getBid() {
		Pair<Double, Double> lastUcs = gameStatus.getLastUcsAndItsPrice();
		if (lastUcs == null) {
			Log.dailyInfo(this, "suggesting default ucs price of "+bid);
			return bid;
		}
		
		String logComment = "";
		double ucsLevel = lastUcs.getLeft(); 
		double price = lastUcs.getRight();
		double elasticity = gameStatus.getUcsElasticity();

		// On reducing, the new base is the lower of the midpoint to the last price plus 0.01 and
		// the base minus the minimum step: with bid 1.0 and price 0.6 that is min(0.81, 0.99) =
		// 0.81.
		if (ucsLevel >= maxUcsMinusEpsilon) {
			//max ucs 
			if (elasticity > 2 && elasticity < 100) {
				logComment += (String.format("Ucs elasticity is too high to reduce bid (%.2f%%)", elasticity));
				// can't reduce
				newBid = bid;
			}
			else {
				//reduce ucs price
				newBid = Math.min((bid + price)/2 + 0.01, bid - dpr.getPropertyAsDouble("ucsMinStep", 0.01));
			}
		} else {
			// can increase Ucs
			if (elasticity > 0 && elasticity < 0.5) {
				logComment += (String.format("Ucs elasticity is too low to increase bid (%.2f%%)", elasticity));
				// can't increase
				newBid = bid;
			}
			else if (gameStatus.getActiveCampaignsCount() == 0) {
				// if no active campaign, don't increase ucs price
				newBid = bid;
			}
			else {
				// increase ucs price
				newBid = bid * dpr.getPropertyAsDouble("ucsIncreasingFactor", 1.2);
			}
		}
		
		// With base 1.0 and 8 active campaigns at power 0.3333 the bid is about 2.0; with no
		// active campaigns the product is 0, which the lower clamp then lifts to minUcsBid.
		double bidByActiveCampaigns = newBid * Math.pow(gameStatus.getActiveCampaignsCount(), dpr.getPropertyAsDouble("ucsActiveCampaignsPower",0.3333));
		if (bidByActiveCampaigns < dpr.getPropertyAsDouble("minUcsBid", 0.05)) {
			bidByActiveCampaigns = dpr.getPropertyAsDouble("minUcsBid", 0.05);
		}
		if (bidByActiveCampaigns > dpr.getPropertyAsDouble("maxUcsBid", 5)) {
			bidByActiveCampaigns = dpr.getPropertyAsDouble("maxUcsBid", 5);
		}
		
		Log.dailyInfo(this, "current ucs level "+ucsLevel + ", price "+price+"; "+ logComment
				+"\n " + (newBid == bid ? "base bid remaining "+bid:(newBid > bid ? "increasing" : "reducing") +" ucs base bid from "+bid + " to "+newBid)
				+"; bid for "+ gameStatus.getActiveCampaignsCount()+" active campaigns is "+bidByActiveCampaigns
				);		

		// Only the unscaled base is kept, so the scaling by campaign count is not compounded from
		// day to day.
		bid = newBid;
		return bidByActiveCampaigns;
	}
}
