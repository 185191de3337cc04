/*
 * Builds the daily AdX bid bundle whenever the shared GameStatus notifies its observers. For every
 * campaign active on the next day, it prices one impression through the champion strategy and
 * generates queries over all publishers, plus untargeted queries for DPR's top publishers. It then
 * sets per-campaign impression and budget limits. Each campaign's impression limit is written back
 * as its previous-day limit, so the next day's success ratio can compare it with the impressions
 * actually received. getBidBundle returns the last finished bundle, or null before the first
 * notification.
 */
package businessLogic;

import businessLogic.strategy.ChampionBundleStrategy;
import businessLogic.strategy.IBidBundleStrategy;
import businessLogic.strategy.Strategy;

import dataAnalysis.DPR;
import dataAnalysis.GameStatus;
import dataAnalysis.Log;

import dataModel.CampaignData;

import edu.umich.eecs.tac.props.Ad;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import tau.tac.adx.ads.properties.AdType;
import tau.tac.adx.devices.Device;
import tau.tac.adx.props.AdxBidBundle;
import tau.tac.adx.props.AdxQuery;
import tau.tac.adx.report.adn.MarketSegment;

public class BidBundleGenerator implements Observer {
	private AdxBidBundle bidBundle;
	private GameStatus gameStatus = GameStatus.instance();
	private DPR dpr = DPR.instance();
	private Strategy<Double> strategy = new ChampionBundleStrategy(gameStatus, dpr);

	/**
	 * Registration makes update trigger regeneration; until the first notification the bundle
	 * stays null.
	 */
	BidBundleGenerator() {
		this.bidBundle = null;
		gameStatus.addObserver(this);
	}

	AdxBidBundle getBidBundle() {
		return bidBundle;
	}

	private void generateBidBundle() {
		AdxBidBundle currBidBundle = new AdxBidBundle();
		// The grading map is refreshed only from day 2 on.
		if (gameStatus.getDay() > 1) {
			dpr.setBidProbabilitiesGradingMap();
		}

		// Bids submitted now apply to the following day, so activity, days left and limits are all
		// evaluated at day + 1.
		int dayBiddingFor = gameStatus.getDay() + 1;

		for (CampaignData campaignData : gameStatus.getMyCampaigns().values()) {
			if (campaignData.isActive(dayBiddingFor)) {
				Log.dailyFine(this, "campaign data dayStart:" + campaignData.getDayStart() + " dayEnd: " + campaignData.getDayEnd() + " day bidding for:" + dayBiddingFor);
			}
			if (campaignData.isActive(dayBiddingFor)) {
				Log.dailyFine(this, "got active campaign:" + campaignData.getId());
				addBidBundleQueries(currBidBundle, campaignData);
			} else {
				Log.dailyFine(this, "#####campaign not active:" + campaignData.getId());

			}
		}
		// The field is replaced only after every campaign is processed; campaigns not active
		// tomorrow get no queries or limits.
		bidBundle = currBidBundle;
	}

	private void addBidBundleQueries(AdxBidBundle currBidBundle, CampaignData campaignData) {
		Log.dailyFine(this, "adding bid bundle queries campaign:" + campaignData.getId());
		// Ratio of yesterday's received target impressions to yesterday's limit; it updates the
		// campaign's success ratio and is passed to the strategy.
		double previousDayRatio = calcPreviousDayRatio(gameStatus.getDay(), campaignData, campaignData.getPreviousDayImpressionLimit(),
				gameStatus.getPreviousDayTargetImpsReceived().get(campaignData.getId()));
		campaignData.updateSuccessRatio(gameStatus.getDay(), previousDayRatio);
		// Fraction of reach already acquired, e.g. reach 2000 with 500 to go gives 0.75.
		double impsAcquiredPercentage = ((double) (campaignData.getReachImps() - campaignData.impsTogo())) / campaignData.getReachImps();
		Log.dailyInfo(this,
				"for campaign " + campaignData.getId() + " a level of " + impsAcquiredPercentage + "% of impression reach was acquired");
		// The strategy has to be an IBidBundleStrategy; its parameters are set before getBid so
		// the price reflects this campaign.
		assert strategy instanceof IBidBundleStrategy;
		((IBidBundleStrategy) strategy).setParameters(campaignData, previousDayRatio, impsAcquiredPercentage);
		double impPrice = strategy.getBid();

		int numOfTopPublishers = gameStatus.getNumOfTopPublishersPerUCSLevel(gameStatus.getLastUcsLevel());
		List<String> topPublishers = new ArrayList<String>();
		// Top publishers are added only from day 2 on; before that the list stays empty.
		if (gameStatus.getDay() > 1)
			topPublishers = dpr.getTopPublishersForCampaign(campaignData, numOfTopPublishers);
		genCampaignQueries(campaignData, gameStatus.getPublisherNames(), topPublishers);

		// Pc text uses the base price, pc video multiplies it by the video coefficient, any non-pc
		// text by the mobile coefficient, and non-pc video by the sum of both; e.g. base 2, video
		// 1.5, mobile 1.2 gives 2, 3, 2.4 and 5.4.
		for (AdxQuery query : campaignData.getCampaignQueries()) {
			if (query.getDevice() == Device.pc) {
				if (query.getAdType() == AdType.text) {
					currBidBundle.addQuery(query, impPrice, new Ad(null), campaignData.getId(), campaignWeight(campaignData));
				} else {
					currBidBundle.addQuery(query, impPrice * campaignData.getVideoCoef(), new Ad(null), campaignData.getId(),
							campaignWeight(campaignData));
				}
			} else {
				if (query.getAdType() == AdType.text) {
					currBidBundle.addQuery(query, impPrice * campaignData.getMobileCoef(), new Ad(null), campaignData.getId(),
							campaignWeight(campaignData));
				} else {
					currBidBundle.addQuery(query, impPrice * (campaignData.getVideoCoef() + campaignData.getMobileCoef()), new Ad(null),
							campaignData.getId(), campaignWeight(campaignData));
				}
			}
		}

		double impressionLimit = getImpressionLimit(campaignData);
		// Saved so tomorrow's calcPreviousDayRatio divides the impressions received by this limit.
		campaignData.setPreviousDayImpressionLimit(impressionLimit);
		double budgetLimit = getBudgetLimit(impPrice, impressionLimit);
		// The impression limit is truncated to int here; the budget limit keeps its fraction.
		currBidBundle.setCampaignDailyLimit(campaignData.getId(), (int) impressionLimit, budgetLimit);

		Log.dailyInfo(this,
				"set bidbunle queries for campaign:" + campaignData.getId() + "\ntotal impressions:" + campaignData.getReachImps()
						+ " impressions to go:" + campaignData.impsTogo() + " impression limit:" + impressionLimit + "\ntotal budget:"
						+ campaignData.getBudget() + " budgetLimit:" + budgetLimit);
	}

	/**
	 * Caps spending at the impression price times the impression limit, e.g. 0.002 * 450 = 0.9.
	 */
	private double getBudgetLimit(double impPrice, double impressionLimit) {
		return impPrice * impressionLimit;
	}

	/**
	 * With two or fewer days left from tomorrow all remaining impressions are allowed, otherwise
	 * half; the halving is integer division before widening, so 901 to go gives 450.
	 */
	private double getImpressionLimit(CampaignData campaignData) {
		//impressions us used for more than one day
		if (campaignData.daysLeft(gameStatus.getDay() + 1) <= 2) {
			return campaignData.impsTogo();
		}
		return campaignData.impsTogo() / 2;
	}

	/**
	 * Spreads remaining impressions over the days left plus one with integer division, e.g. 900 to
	 * go and 2 days left gives 300.
	 */
	public int campaignWeight(CampaignData campaignData) {
		return campaignData.impsTogo() / (campaignData.daysLeft(gameStatus.getDay() + 1) + 1);
	}

	@Override
	public void update(Observable obs, Object arg) {
		Log.dailyInfo(this, "received update generating bid bundle");
		// Only notifications from GameStatus rebuild the bundle.
		if (obs == gameStatus) {
			generateBidBundle();
		}
	}

	/**
	 * On or before the start day there is no previous day, so the fixed 0.3 is used; later, e.g.
	 * 600 received against a limit of 1000 gives 0.6, and a zero limit gives Infinity or NaN under
	 * double division.
	 */
	public double calcPreviousDayRatio(int day, CampaignData campaignData, double previousDayImpressionLimit, double impressionsAcquired) {
		double ratio = 0.3;
		if (day > campaignData.getDayStart()) {

			ratio = impressionsAcquired / previousDayImpressionLimit;

		}
		return ratio;
	}

	/**
	 * Each publisher gets four queries (mobile or pc, text or video) for the campaign's target
	 * segment, and each top publisher gets the same four with an empty segment set. A HashSet
	 * gathers them, and the array is sized to the set so toArray fills the array it is given.
	 */
	public static void genCampaignQueries(CampaignData campaignData, String[] publishersNames, List<String> topPublishers) {
		Set<AdxQuery> campaignQueriesSet = new HashSet<AdxQuery>();

		for (String publisherName : publishersNames) {
			Set<MarketSegment> targetSegment = campaignData.getTargetSegment();
			campaignQueriesSet.add(new AdxQuery(publisherName, targetSegment, Device.mobile, AdType.text));
			campaignQueriesSet.add(new AdxQuery(publisherName, targetSegment, Device.mobile, AdType.video));
			campaignQueriesSet.add(new AdxQuery(publisherName, targetSegment, Device.pc, AdType.text));
			campaignQueriesSet.add(new AdxQuery(publisherName, targetSegment, Device.pc, AdType.video));
		}
		for (String publisherName : topPublishers) {
			campaignQueriesSet.add(new AdxQuery(publisherName, new HashSet<MarketSegment>(), Device.mobile, AdType.video));
			campaignQueriesSet.add(new AdxQuery(publisherName, new HashSet<MarketSegment>(), Device.mobile, AdType.text));
			campaignQueriesSet.add(new AdxQuery(publisherName, new HashSet<MarketSegment>(), Device.pc, AdType.video));
			campaignQueriesSet.add(new AdxQuery(publisherName, new HashSet<MarketSegment>(), Device.pc, AdType.text));
		}
		campaignData.setCampaignQueries(new AdxQuery[campaignQueriesSet.size()]);
		campaignQueriesSet.toArray(campaignData.getCampaignQueries());
	}
}
