package dataModel;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import tau.tac.adx.demand.CampaignStats;
import tau.tac.adx.props.AdxQuery;
import tau.tac.adx.report.adn.MarketSegment;
import tau.tac.adx.report.demand.CampaignOpportunityMessage;
import tau.tac.adx.report.demand.InitialCampaignMessage;

/**
 * A campaign of the game: its terms, its budget, its latest statistics and the queries bid for it.
 */
public class CampaignData {

	private final int id;
	private final long reachImps;
	private final long dayStart;
	private final long dayEnd;
	private final Set<MarketSegment> targetSegment;
	private final double videoCoef;
	private final double mobileCoef;

	private double budget;
	private CampaignStats stats;
	private AdxQuery[] campaignQueries;
	private double previousDayImpressionLimit;
	// previous-day ratio by day; the bundle is rebuilt several times a day, so a day keeps its last
	private Map<Integer, Double> successRatios = new HashMap<Integer, Double>();

	public CampaignData(InitialCampaignMessage message) {
		this(message.getId(), message.getReachImps(), message.getDayStart(), message.getDayEnd(),
				message.getTargetSegment(), message.getVideoCoef(), message.getMobileCoef());
	}

	public CampaignData(CampaignOpportunityMessage message) {
		this(message.getId(), message.getReachImps(), message.getDayStart(), message.getDayEnd(),
				message.getTargetSegment(), message.getVideoCoef(), message.getMobileCoef());
	}

	private CampaignData(int id, long reachImps, long dayStart, long dayEnd, Set<MarketSegment> targetSegment,
			double videoCoef, double mobileCoef) {
		this.id = id;
		this.reachImps = reachImps;
		this.dayStart = dayStart;
		this.dayEnd = dayEnd;
		this.targetSegment = targetSegment;
		this.videoCoef = videoCoef;
		this.mobileCoef = mobileCoef;
	}

	public int getId() {
		return id;
	}

	public long getReachImps() {
		return reachImps;
	}

	public long getDayStart() {
		return dayStart;
	}

	public long getDayEnd() {
		return dayEnd;
	}

	public Set<MarketSegment> getTargetSegment() {
		return targetSegment;
	}

	public double getVideoCoef() {
		return videoCoef;
	}

	public double getMobileCoef() {
		return mobileCoef;
	}

	public double getBudget() {
		return budget;
	}

	public void setBudget(double budget) {
		this.budget = budget;
	}

	public CampaignStats getStats() {
		return stats;
	}

	public void setStats(CampaignStats stats) {
		this.stats = stats;
	}

	/**
	 * @return the reach less the targeted impressions of the latest stats, never below 0
	 */
	public int impsTogo() {
		double targeted = stats == null ? 0 : stats.getTargetedImps();
		return (int) Math.max(0, reachImps - targeted);
	}

	public boolean isActive(int day) {
		return dayStart <= day && day <= dayEnd;
	}

	/**
	 * @return the campaign's days from day to its last day, both counted, never below 0
	 */
	public int daysLeft(int day) {
		return (int) Math.max(0, dayEnd - day + 1);
	}

	public int totalLength() {
		return (int) (dayEnd - dayStart + 1);
	}

	public AdxQuery[] getCampaignQueries() {
		return campaignQueries;
	}

	public void setCampaignQueries(AdxQuery[] campaignQueries) {
		this.campaignQueries = campaignQueries;
	}

	public double getPreviousDayImpressionLimit() {
		return previousDayImpressionLimit;
	}

	public void setPreviousDayImpressionLimit(double previousDayImpressionLimit) {
		this.previousDayImpressionLimit = previousDayImpressionLimit;
	}

	public void updateSuccessRatio(int day, double ratio) {
		successRatios.put(day, ratio);
	}

	/**
	 * @return the mean of the previous-day ratios over the campaign's days so far
	 */
	public double getSuccessRatio() {
		return successRatios.values().stream().mapToDouble(Double::doubleValue).average().orElse(0);
	}

	@Override
	public String toString() {
		return String.format("Campaign %d: reach %d, days %d-%d, segment %s, video %.2f, mobile %.2f, budget %.3f", id,
				reachImps, dayStart, dayEnd, targetSegment, videoCoef, mobileCoef, budget);
	}
}
