/*
 * Records one campaign auction. One constructor captures the bid the agent sent, and the other
 * builds an entry known only by its effective day. The updateResult overloads fill in the outcome,
 * and toString with fieldsToString gives a matching comma-separated row.
 */
package dataModel;

import tau.tac.adx.report.demand.AdNetBidMessage;
import tau.tac.adx.report.demand.AdNetworkDailyNotification;

/**
 * Holds information regarding a single auction the agent bid in.
 */
public class Auction {

	private int daySent;
	private int dayEffective;

	private int campaignId;

	private double ucsBid;

	private long campaignBid;

	private boolean won = false;
	private String winner;

	private double cost;
	private double actualBid;
	private double effectiveBid;

	private CampaignData campaignData;

	public Auction(int daySent, AdNetBidMessage msg) {
		this.daySent = daySent;
		// An auction takes effect two days after its bid is sent, so a bid sent on day 3 takes
		// effect on day 5.
		this.dayEffective = daySent + 2;
		this.campaignId = msg.getCampaignId();
		this.ucsBid = msg.getUcsBid();
		this.campaignBid = msg.getCampaignBudget();
	}

	public Auction(int dayEffective, int campaignId) {
		this.daySent = dayEffective - 2;
		this.dayEffective = dayEffective;
		this.campaignId = campaignId;
		// -1 marks that no UCS bid or campaign bid is known for this auction.
		this.ucsBid = -1;
		this.campaignBid = -1;
	}

	public void updateResult(AdNetworkDailyNotification notificationMessage, boolean won) {
		this.won = won;
		this.winner = notificationMessage.getWinner();
		this.cost = notificationMessage.getCostMillis();
	}

	/**
	 * Unlike the other overload, this leaves won and cost unchanged.
	 */
	public void updateResult(String winner, double actualBid, double effectiveBid) {
		this.winner = winner;
		this.actualBid = actualBid;
		this.effectiveBid = effectiveBid;
	}

	public int getDaySent() {
		return daySent;
	}

	public CampaignData getCampaignData() {
		return campaignData;
	}

	public void setCampaignData(CampaignData campaignData) {
		this.campaignData = campaignData;
	}

	public boolean won() {
		return this.won;
	}

	public long getCampaignBid() {
		return this.campaignBid;
	}

	@Override
	public String toString() {

		// Each value is quoted, in the same order as the header from fieldsToString, so the two
		// must change together.
		return String.format("\"%d\",\"%d\",\"%d\",\"%.2f\",\"%d\",\"%s\",\"%s\",\"%.2f\",\"%.2f\",\"%.2f\"", daySent,
				dayEffective, campaignId, ucsBid, campaignBid, won, winner, cost, actualBid, effectiveBid);

	}

	public static String fieldsToString() {

		return "daySent,dayEffective,campaignId,ucsBid,campaignBid,won,winner,cost,actualBid,effectiveBid";
	}
}
