// Stand-in for the game platform's class of this name: only what the agent calls.
package tau.tac.adx.report.demand;

public class CampaignReportKey {

	private final int campaignId;

	public CampaignReportKey(int campaignId) {
		this.campaignId = campaignId;
	}

	public int getCampaignId() {
		return campaignId;
	}
}
