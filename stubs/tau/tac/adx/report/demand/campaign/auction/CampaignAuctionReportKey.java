// Stand-in for the game platform's class of this name: only what the agent calls.
package tau.tac.adx.report.demand.campaign.auction;

/** An agent of a campaign auction: equal to another by the agent's name. */
public class CampaignAuctionReportKey {

	private final String agent;

	public CampaignAuctionReportKey(String agent) {
		this.agent = agent;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CampaignAuctionReportKey && agent.equals(((CampaignAuctionReportKey) o).agent);
	}

	@Override
	public int hashCode() {
		return agent.hashCode();
	}

	@Override
	public String toString() {
		return agent;
	}
}
