package dataAnalysis;

import dataModel.CampaignData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

import tau.tac.adx.demand.CampaignStats;
import tau.tac.adx.props.PublisherCatalog;
import tau.tac.adx.props.PublisherCatalogEntry;

/**
 * Singleton.
 * Save utility information about each campaign over the running of the game.
 */
public class GameStatus extends Observable {

	private static GameStatus instance = null;

	private CampaignData pendingCampaign, firstCampaign;

	// hold all my campaigns, by id
	private Map<Integer, CampaignData> myCampaigns = new HashMap<Integer, CampaignData>();

	// utility information
	double ucsBid, ucsTargetLevel;

	private int day;

	private String[] publisherNames;

	private boolean dayEnd = false;

	private double qualityScore = 1.0;

	private int lastCampaignWonDay = 0;

	private double lastUcs = 0, lastUcsPrice = Double.POSITIVE_INFINITY, dailyTargetSuccess = 0,
			dailyTargetSuccessCount = 0, avgTargetSuccess = 0, avgTargetSuccessCount = 0, dailyCost = 0,
			dailyCostCount = 0, avgCost = 0, avgCostCount = 0, bankStatus = 0, dailyDiff, ucsElasticity;

	// game stats counters
	private Map<Integer, Double> previousDayTargetSuccess = new HashMap<Integer, Double>(),
			previousDayTargetImpsReceived = new HashMap<Integer, Double>();

	private long dailyTargetedImps, dailyImps;

	/**
	 * CTOR
	 */
	private GameStatus() {
		day = 0;
	}

	/**
	 * @return The single instance of this class
	 */
	public static GameStatus instance() {
		// Lazy creation without synchronization, so the single instance is only guaranteed with a
		// single thread.
		if (instance == null) {
			instance = new GameStatus();
		}
		return instance;
	}

	/**
	 * Resets the campaigns, the pending campaign and the day counters for a new game
	 */
	public void clean() {
		// qualityScore, UCS, bank and average statistics survive a clean and carry into the next
		// game.
		myCampaigns = new HashMap<Integer, CampaignData>();
		pendingCampaign = null;
		day = 0;
		lastCampaignWonDay = 0;
	}

	public void submit() {
		this.setChanged();
		this.notifyObservers();
	}

	/**
	 * Save a campaign in the list of all the current campaigns
	 * 
	 * @param campaign
	 *            added campaign
	 */
	public void addCampaignToMyCampaigns(CampaignData campaign) {
		this.myCampaigns.put(campaign.getId(), campaign);
	}

	/**
	 * Change the pending campaign's budget
	 * 
	 * @param cost
	 */
	public void setCampaignBudget(double cost) {
		// Requires a pending campaign to be set.
		this.pendingCampaign.setBudget(cost);
	}

	/**
	 * Creates a publisher names array from the given publisher catalog, if not created yet
	 * 
	 * @param publisherCatalog
	 *            - PublisherCatalog
	 */
	public void initPublisherNames(PublisherCatalog publisherCatalog) {
		// The names are built only once. Later catalogs are ignored until setPublisherNames
		// replaces the array.
		if (this.getPublisherNames() == null && publisherCatalog != null) {

			ArrayList<String> names = new ArrayList<String>();

			for (PublisherCatalogEntry pce : publisherCatalog)
				names.add(pce.getPublisherName());

			publisherNames = new String[names.size()];

			names.toArray(publisherNames);
		}
	}

	/**
	 * Retrieve Pending Campaign
	 * 
	 * @return CampaignData
	 */
	public CampaignData getPendingCampaign() {
		return pendingCampaign;
	}

	/**
	 * @param pendingCampaign
	 *            - the pending campaign
	 */
	public void setPendingCampaign(CampaignData pendingCampaign) {
		this.pendingCampaign = pendingCampaign;
	}

	/**
	 * Retrieve all my campaigns as a map
	 * 
	 * @return Map<Integer, CampaignData>, my campaigns
	 */
	public Map<Integer, CampaignData> getMyCampaigns() {
		return this.myCampaigns;
	}

	/**
	 * Retrieve a campaign
	 * 
	 * @param campaignId
	 *            - int, the id of campaign
	 * @return Campaign
	 */
	public CampaignData getCampaign(int campaignId) {
		// The pending campaign is checked first, because it is not yet in myCampaigns.
		if (this.pendingCampaign != null && this.pendingCampaign.getId() == campaignId)
			return this.pendingCampaign;

		return this.myCampaigns.get(campaignId);
	}

	/**
	 * Set all my campaigns
	 * 
	 * @param myCampaigns
	 *            - my campaigns
	 */
	public void setMyCampaigns(Map<Integer, CampaignData> myCampaigns) {
		this.myCampaigns = myCampaigns;
	}

	/**
	 * Retrieve number of campaigns active on the next day
	 * 
	 * @return int, the number of active campaigns
	 */
	public int getActiveCampaignsCount() {
		int activeCampaigns = 0;
		// Counts campaigns active on the next day, not the current one.
		for (CampaignData campaignData : this.getMyCampaigns().values())
			if (campaignData.isActive(getDay() + 1))
				activeCampaigns++;

		return activeCampaigns;
	}

	/**
	 * @return Current game day
	 */
	public int getDay() {
		return day;
	}

	/**
	 * Set game day
	 * 
	 * @param day
	 *            - int
	 */
	public synchronized void setDay(int day) {
		// Setting the day explicitly cancels a pending dayEnd, so the next dayStart will not add
		// one more.
		dayEnd = false;
		this.day = day;
	}

	public synchronized void dayStart() {
		// Only the first call after dayEnd advances the day and zeroes the daily counters.
		// Repeated calls do nothing, and the overall averages are never reset.
		if (dayEnd) {
			day++;
			// daily target success percentage
			this.dailyTargetSuccess = 0;
			this.dailyTargetSuccessCount = 0;

			// daily budget incurred
			this.dailyCost = 0;
			this.dailyCostCount = 0;

			dayEnd = false;

			dailyTargetedImps = 0;
			dailyImps = 0;

		}
	}

	/**
	 * Marks the current day as ended, so that the next dayStart advances the day
	 */
	public synchronized void dayEnd() {
		dayEnd = true;
	}

	public String[] getPublisherNames() {
		return publisherNames;
	}

	public void setPublisherNames(String[] publisherNames) {
		this.publisherNames = publisherNames;
	}

	public double getQualityScore() {
		return this.qualityScore;
	}

	public void setQualityScore(double qualityScore) {
		this.qualityScore = qualityScore;
	}

	public int getLastCampaignWonDay() {
		return lastCampaignWonDay;
	}

	public void setLastCampaignWonDay(int lastCampaignWonDay) {
		this.lastCampaignWonDay = lastCampaignWonDay;
	}

	/**
	 * Returns the last universal campaign set level and its price given in the reported bid
	 *
	 * @return Pair<Double, Double>, first element in the pair indicate the ucs level and the second indicate the ucs
	 *         price. Will return NULL if no ucs ever purchased for this adnetwork.
	 */
	public Pair<Double, Double> getLastUcsAndItsPrice() {
		// The infinite initial price acts as the "never set" marker. A real infinite price would
		// also return null.
		if (Double.POSITIVE_INFINITY == this.lastUcsPrice)
			return null;
		else
			return new ImmutablePair<Double, Double>(this.lastUcs, this.lastUcsPrice);
	}

	void setLastUcs(double level, double price) {
		// Elasticity compares this report with the previous one. On the first call lastUcsPrice is
		// still infinite, so the ratio is 0. An equal price on two calls divides by zero, giving
		// infinity or NaN.
		this.ucsElasticity = Math.abs((price / level) * ((level - lastUcs) / (price - lastUcsPrice)));
		this.lastUcs = level;
		this.lastUcsPrice = price;
	}

	public double getLastUcsLevel() {
		return this.lastUcs;
	}

	public double getUcsElasticity() {
		return this.ucsElasticity;
	}

	/**
	 * Update the daily and overall target success and cost averages and the daily impression counts
	 * 
	 * @param cstats
	 *            - the campaign statistics
	 * @param cmpId
	 *            - the campaign id
	 */
	public void updateGameStats(CampaignStats cstats, int cmpId) {
		// The report's stats are summed from day 1: the day's impressions are their growth since
		// the stats of the campaign's report before.
		CampaignData campaign = getCampaign(cmpId);
		CampaignStats before = campaign == null ? null : campaign.getStats();
		double targetedImps = cstats.getTargetedImps() - (before == null ? 0 : before.getTargetedImps());
		double otherImps = cstats.getOtherImps() - (before == null ? 0 : before.getOtherImps());
		// previous day successful impressions percentage
		addEntryToPreviousDayTargetImpsList(targetedImps, cmpId);

		// The two counts are summed as doubles, so no purchased imps gives 0/0 = NaN rather than
		// an exception. The guard below relies on that.
		double targetSuccess = cstats.getTargetedImps() / (cstats.getTargetedImps() + cstats.getOtherImps());
		addEntryToPreviousDayTargetSuccessList(targetSuccess, cmpId);

		// The per-campaign maps are updated before this check, so they may hold NaN entries that
		// the averages never see.
		if (Double.isNaN(targetSuccess) || Double.isNaN(cstats.getCost()))
			return;

		// compute daily average
		dailyTargetSuccess = dailyTargetSuccess * (dailyTargetSuccessCount / (dailyTargetSuccessCount + 1))
				+ targetSuccess * (1 / (dailyTargetSuccessCount + 1));
		dailyTargetSuccessCount++;

		// compute overall average
		avgTargetSuccess = avgTargetSuccess * (avgTargetSuccessCount / (avgTargetSuccessCount + 1))
				+ targetSuccess * (1 / (avgTargetSuccessCount + 1));
		avgTargetSuccessCount++;

		// compute daily average
		dailyCost = dailyCost * (dailyCostCount / (dailyCostCount + 1)) + cstats.getCost() * (1 / (dailyCostCount + 1));
		dailyCostCount++;

		// compute overall average
		avgCost = avgCost * (avgCostCount / (avgCostCount + 1)) + cstats.getCost() * (1 / (avgCostCount + 1));
		avgCostCount++;

		dailyTargetedImps += targetedImps;
		dailyImps += (targetedImps + otherImps);

		// Raises the stored maximum to the largest daily total seen so far, defaulting to 30000.
		// Because the check runs per campaign, it follows the running total within a day.
		if (dailyImps > DPR.instance().getPropertyAsLong("maxImpsPerDay", 30000))
			DPR.instance().setProperty("maxImpsPerDay", dailyImps);
	}

	public double getDailyTargetSuccess() {
		return dailyTargetSuccess;
	}

	public double getAvgTargetSuccess() {
		return avgTargetSuccess;
	}

	public double getDailyCost() {
		return dailyCost;
	}

	public double getAvgCost() {
		return avgCost;
	}

	public Pair<Double, Double> getImpsSuccess() {
		double active = 0, activeCount = 0, all = 0, allCount = 0;

		for (CampaignData campaign : this.myCampaigns.values()) {
			// The share of reach acquired; a campaign with no reach imps gives 0/0 = NaN, which then
			// spreads into both sums.
			double succ = (double) (campaign.getReachImps() - campaign.impsTogo()) / campaign.getReachImps();
			if (campaign.isActive(this.getDay())) {
				active += succ;
				activeCount++;
			}
			all += succ;
			allCount++;
		}

		// With no campaigns, or none active today, the matching average is 0/0 = NaN. First is the
		// average over all campaigns, second over active ones.
		return new ImmutablePair<>((all / allCount), (active / activeCount));
	}

	/**
	 * Stores the new account balance and its difference from the previous one
	 */
	public void setBankStatus(double accountBalance) {
		// The first call measures the difference from 0, so the whole balance counts as the first
		// difference.
		this.dailyDiff = accountBalance - bankStatus;
		this.bankStatus = accountBalance;
	}

	public double getBankStatus() {
		return bankStatus;
	}

	public double getDailyBankDiff() {
		return dailyDiff;
	}

	/**
	 * @return the previousDayTargetSuccess
	 */
	public Map<Integer, Double> getPreviousDayTargetSuccess() {
		return previousDayTargetSuccess;
	}

	/**
	 * @param previousDayTargetSuccess
	 *            the previousDayTargetSuccess to set
	 */
	public void setPreviousDayTargetSuccess(Map<Integer, Double> previousDayTargetSuccess) {
		this.previousDayTargetSuccess = previousDayTargetSuccess;
	}

	public void addEntryToPreviousDayTargetSuccessList(double entry, int id) {
		previousDayTargetSuccess.put(id, entry);
	}

	/**
	 * @return the previousDayTargetImpsReceived
	 */
	public Map<Integer, Double> getPreviousDayTargetImpsReceived() {
		return previousDayTargetImpsReceived;
	}

	/**
	 * @param previousDayTargetImpsReceived
	 *            the previousDayTargetImpsReceived to set
	 */
	public void setPreviousDayTargetImpsReceived(Map<Integer, Double> previousDayTargetImpsReceived) {
		this.previousDayTargetImpsReceived = previousDayTargetImpsReceived;
	}

	public void addEntryToPreviousDayTargetImpsList(double entry, int id) {
		previousDayTargetImpsReceived.put(id, entry);
	}

	/**
	 * @return the dailyImps
	 */
	public long getDailyImpsAchieved() {
		return dailyImps;
	}

	/**
	 * @return the dailyTargetedImps
	 */
	public long getDailyTargetedImpsAchieved() {
		return dailyTargetedImps;
	}

	public CampaignData getFirstCampaign() {
		return this.firstCampaign;
	}

	public void setFirstCampaign(CampaignData firstCampaign) {
		this.firstCampaign = firstCampaign;
	}

	public int getDailyImpsLeft() {
		int rs = 0;
		// Unlike getActiveCampaignsCount, this uses the current day.
		for (CampaignData campaign : myCampaigns.values())
			if (campaign.isActive(this.day))
				rs += campaign.impsTogo();
		return rs;
	}

	public int getNumOfTopPublishersPerUCSLevel(double level) {
		// Throws if the publisher names were never set. With 6 publishers, levels 0.6 to 0.8 give
		// 2 and levels 0.4 to 0.6 give 4.
		int total = this.publisherNames.length;
		int num = 0;

		if (level >= 0.8)
			num = 1;
		else if (level >= 0.6 && level < 0.8)
			num = (int) (Math.floor(total / 2.0) - 1);
		else if (level >= 0.4 && level < 0.6)
			num = (int) (Math.floor(total / 2.0) + 1);
		else
			num = total;

		return num;
	}

}
