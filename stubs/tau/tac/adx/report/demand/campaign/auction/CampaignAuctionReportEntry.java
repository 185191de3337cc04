// Stand-in for the game platform's class of this name: only what the agent calls.
package tau.tac.adx.report.demand.campaign.auction;

public class CampaignAuctionReportEntry {

	private final double actualBid;
	private final double effectiveBid;

	public CampaignAuctionReportEntry(double actualBid, double effectiveBid) {
		this.actualBid = actualBid;
		this.effectiveBid = effectiveBid;
	}

	public double getActualBid() {
		return actualBid;
	}

	public double getEffctiveBid() {
		return effectiveBid;
	}

	@Override
	public String toString() {
		return "actual " + actualBid + ", effective " + effectiveBid;
	}
}
