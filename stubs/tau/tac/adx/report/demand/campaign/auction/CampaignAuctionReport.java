// Stand-in for the game platform's class of this name: only what the agent calls.
package tau.tac.adx.report.demand.campaign.auction;

import java.util.Map;

import se.sics.isl.transport.Transportable;

/** The bids of every agent in one campaign's auction, and its winner. */
public class CampaignAuctionReport implements Transportable {

	private final int campaignID;
	private final String winner;
	private final Map<CampaignAuctionReportKey, CampaignAuctionReportEntry> entries;

	public CampaignAuctionReport(int campaignID, String winner,
			Map<CampaignAuctionReportKey, CampaignAuctionReportEntry> entries) {
		this.campaignID = campaignID;
		this.winner = winner;
		this.entries = entries;
	}

	public int getCampaignID() {
		return campaignID;
	}

	public String getWinner() {
		return winner;
	}

	public CampaignAuctionReportEntry getCampaignReportEntry(CampaignAuctionReportKey key) {
		return entries.get(key);
	}

	public String toMyString() {
		return "Campaign " + campaignID + " auction won by " + winner + ", bids: " + entries;
	}
}
