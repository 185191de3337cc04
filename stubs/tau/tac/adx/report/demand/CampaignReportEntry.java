// Stand-in for the game platform's class of this name: only what the agent calls.
package tau.tac.adx.report.demand;

import tau.tac.adx.demand.CampaignStats;

public class CampaignReportEntry {

	private final CampaignStats campaignStats;

	public CampaignReportEntry(CampaignStats campaignStats) {
		this.campaignStats = campaignStats;
	}

	public CampaignStats getCampaignStats() {
		return campaignStats;
	}
}
