/*
 * Computes a per-impression bid for one campaign's bid bundle. setParameters must be called before
 * getBid, since the campaign and both ratios it stores are read there. The base price comes from a
 * payment table looked up with the campaign's success ratio, its acquired share and the previous
 * day's ratio, then scaled by budget per reach imp. That price is multiplied by a days-left
 * factor, a competition factor and a fixed configured factor, and the game's first campaign gets
 * an extra boost that depends on how much of its reach is done.
 */
package businessLogic.strategy;

import dataAnalysis.DPR;
import dataAnalysis.GameStatus;
import dataAnalysis.Log;

import dataModel.CampaignData;
import dataModel.Interval;
import dataModel.PaymentTable;

public class ChampionBundleStrategy extends Strategy<Double> implements IBidBundleStrategy{

	private CampaignData campaignData;
	private double previousDayRatio;
	private double impsAcquiredPercentage;
	private PaymentTable paymentTable;



	public ChampionBundleStrategy(GameStatus gameStatus, DPR dpr) {

		super(gameStatus, dpr);
		paymentTable = new PaymentTable(dpr.getPropertyAsString("bidBundlePaymentMatrix", PaymentTable.coefMatrix));
	}

	@Override
	public void setParameters(CampaignData campaign, double previousDayRatio, double impsAcquiredPercentage) {
		this.campaignData = campaign;
		this.previousDayRatio = previousDayRatio;
		this.impsAcquiredPercentage = impsAcquiredPercentage;

	}

	@Override
	public Double getBid() {
		double dayMultiplier = calcMultiplierByDay(gameStatus.getDay(), campaignData);
		double configMultiplier = dpr.getPropertyAsDouble("bidBundleFixedMultiplier", 0.75);
		// The next day's active campaign count across all agents is divided by 5, so 10 campaigns
		// double the bid and 5 leave it unchanged.
		double competitionMultiplier = dpr.getAllAgentsActiveCampaignsCount(gameStatus.getDay()+1)/5.0;

		double impPrice = generateImpPrice();
		double bid =  impPrice * dayMultiplier * competitionMultiplier * configMultiplier;
		if(campaignData.equals(gameStatus.getFirstCampaign())){
			// This is the share of reach already acquired: reach 1000 with 800 still to go gives
			// 0.2, which takes the first and smallest boost.
			double percentage = ((double) (campaignData.getReachImps() -campaignData.impsTogo()))/campaignData.getReachImps();
			if(percentage<0.3)
				bid *= 4.5*dpr.getPropertyAsDouble("FirstCampaignBlitz", 100.0);
			else if(percentage>=0.3 && percentage <0.6)
				bid *= 3.5*dpr.getPropertyAsDouble("FirstCampaignBlitz", 100.0);
			else
				bid*=250.0*dpr.getPropertyAsDouble("FirstCampaignBlitz", 100.0);
		}

		Log.dailyInfo(this, "Bid bundle imp price: %.3f; parameters: day mult. = %.2f, competition mult. = %.2f, prev day ratio = %.2f, day succ ratio = %.2f, imps aquired precentage = %.2f",
				bid, dayMultiplier,competitionMultiplier, previousDayRatio,campaignData.getSuccessRatio(), impsAcquiredPercentage);
		return bid;
	}

	/**
	 * Calculates a bid multiplier from the share of the campaign's days left:
	 * the fewer days left, the higher the multiplier.
	 */
	public double calcMultiplierByDay(int day, CampaignData campaignData) {
		double multiplier = dpr.getPropertyAsDouble("multiplierLow", 0.75) + firstDaysMultiplier();
		// A share of 0.4 or less left takes the high multiplier, above 0.4 up to 0.7 takes the
		// middle one, and anything above takes the low one. For example, 2 days left of 5 gives
		// 0.4 and so the high value.
		double daysLeftPercentage = (double)campaignData.daysLeft(day)/(double)campaignData.totalLength();
		if(daysLeftPercentage<=0.4)
			multiplier = dpr.getPropertyAsDouble("multiplierHi", 1.2) + firstDaysMultiplier();
		else if(daysLeftPercentage<=0.7 && daysLeftPercentage>0.4)
			multiplier = dpr.getPropertyAsDouble("multiplierMid", 0.95) + firstDaysMultiplier();
		return multiplier;
	}

	//extra term that is larger in the first days of the game.
	private double firstDaysMultiplier(){
		// Days up to 5 add the full configured term, days 6 and 7 add half of it, and from day 8
		// on nothing is added.
		if(gameStatus.getDay()<6){
			return dpr.getPropertyAsDouble("firstDaysMultiplier", 0.6);
		}
		else if(gameStatus.getDay()>5 && gameStatus.getDay()<8){
			return dpr.getPropertyAsDouble("firstDaysMultiplier", 0.6)*0.5;
		}
		else{
			return 0.0;
		}
	}

	public double generateImpPrice(){
		double impPrice = 0.0;

		// Any of the three ratios outside 0 to 1 leaves the price at 0, which the check below then
		// replaces with budget per reach imp.
		if(impsAcquiredPercentage < 0.0 || impsAcquiredPercentage > 1.0 ||
				campaignData.getSuccessRatio() < 0.0 || campaignData.getSuccessRatio() > 1.0 ||
				previousDayRatio < 0.0 || previousDayRatio > 1.0 ){
			Log.dailyInfo(this, "Error while calculating impression price, setting impression price to 0.0");
			impPrice = 0.0;
		}
		else{
			double[] values = {campaignData.getSuccessRatio(), impsAcquiredPercentage, previousDayRatio};

			// The first permutation whose three intervals contain all three values decides the
			// price; if none match, the price stays 0 and the same default applies.
			for(Interval[] intervals : paymentTable.getIntervalPermutations()){
				if (intervals[0].contains(values[0]) 
						&& intervals[1].contains(values[1])
						&& intervals[2].contains(values[2])){

					// ORing the three interval flags gives the key for the payment coefficient.
					int flag = intervals[0].getFlag() | intervals[1].getFlag() | intervals[2].getFlag();
					impPrice = paymentTable.getPayments().get(flag)*(campaignData.getBudget()/campaignData.getReachImps());
					
					break;
				}
			}
		}
		if (impPrice<0.0001) { 
			Log.logger(this).severe("Bid bundle imp price is "+impPrice+
				": using default budget/imps - "+ (campaignData.getBudget()/campaignData.getReachImps()));
			return campaignData.getBudget()/campaignData.getReachImps();
		}
		return impPrice;
	}
}
