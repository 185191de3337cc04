// Stand-in for the game platform's class of this name: only what the agent calls.
package tau.tac.adx.demand;

/** A campaign's impressions and cost, summed from its first day. */
public class CampaignStats {

	private final double targetedImps;
	private final double otherImps;
	private final double cost;

	public CampaignStats(double targetedImps, double otherImps, double cost) {
		this.targetedImps = targetedImps;
		this.otherImps = otherImps;
		this.cost = cost;
	}

	public double getTargetedImps() {
		return targetedImps;
	}

	public double getOtherImps() {
		return otherImps;
	}

	public double getCost() {
		return cost;
	}
}
