// Stand-in for the game platform's class of this name: only what the agent calls.
package tau.tac.adx.report.demand;

import java.util.Set;

import se.sics.isl.transport.Transportable;
import tau.tac.adx.report.adn.MarketSegment;

/** The campaign that the agent starts the game with, and where its bids go. */
public class InitialCampaignMessage implements Transportable {

	private final int id;
	private final long reachImps;
	private final long dayStart;
	private final long dayEnd;
	private final Set<MarketSegment> targetSegment;
	private final double videoCoef;
	private final double mobileCoef;
	private final String demandAgentAddress;
	private final String adxAgentAddress;

	public InitialCampaignMessage(int id, long reachImps, long dayStart, long dayEnd, Set<MarketSegment> targetSegment,
			double videoCoef, double mobileCoef, String demandAgentAddress, String adxAgentAddress) {
		this.id = id;
		this.reachImps = reachImps;
		this.dayStart = dayStart;
		this.dayEnd = dayEnd;
		this.targetSegment = targetSegment;
		this.videoCoef = videoCoef;
		this.mobileCoef = mobileCoef;
		this.demandAgentAddress = demandAgentAddress;
		this.adxAgentAddress = adxAgentAddress;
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

	public String getDemandAgentAddress() {
		return demandAgentAddress;
	}

	public String getAdxAgentAddress() {
		return adxAgentAddress;
	}

	@Override
	public String toString() {
		return "InitialCampaignMessage[id=" + id + ", reach=" + reachImps + ", days " + dayStart + "-" + dayEnd
				+ ", segment=" + targetSegment + ", demand=" + demandAgentAddress + ", adx=" + adxAgentAddress + "]";
	}
}
