package businessLogic.strategy;

import dataModel.CampaignData;

/**
 * Lets a bundle strategy receive per-campaign inputs before its bid is computed.
 */
public interface IBidBundleStrategy {

	/**
	 * Sets the campaign and the ratios used for calculating the bid bundle.
	 * @param campaign the campaign that we are calculating the bid bundle for.
	 * @param previousDayRatio the success ratio from the last day.
	 * @param impsAcquiredPercentage the share of impressions acquired.
	 */
	public void setParameters(CampaignData campaign, double previousDayRatio, double impsAcquiredPercentage);
}
