// Stand-in for the game platform's class of this name: only what the agent calls.
package tau.tac.adx.report.demand;

import se.sics.isl.transport.Transportable;

/** The day's bids to the demand side: the UCS bid and the bid for the pending campaign. */
public class AdNetBidMessage implements Transportable {

	private final double ucsBid;
	private final int campaignId;
	private final long campaignBudget;

	public AdNetBidMessage(double ucsBid, int campaignId, long campaignBudget) {
		this.ucsBid = ucsBid;
		this.campaignId = campaignId;
		this.campaignBudget = campaignBudget;
	}

	public double getUcsBid() {
		return ucsBid;
	}

	public int getCampaignId() {
		return campaignId;
	}

	public long getCampaignBudget() {
		return campaignBudget;
	}

	@Override
	public String toString() {
		return "AdNetBidMessage[ucsBid=" + ucsBid + ", campaignId=" + campaignId + ", campaignBudget=" + campaignBudget + "]";
	}
}
