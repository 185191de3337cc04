// Stand-in for the game platform's class of this name: only what the agent calls.
package tau.tac.adx.report.demand;

import java.util.Set;

import se.sics.isl.transport.Transportable;
import tau.tac.adx.report.adn.MarketSegment;

/** The campaign auctioned on a day. */
public class CampaignOpportunityMessage implements Transportable {

	private final int day;
	private final int id;
	private final long reachImps;
	private final long dayStart;
	private final long dayEnd;
	private final Set<MarketSegment> targetSegment;
	private final double videoCoef;
	private final double mobileCoef;

	public CampaignOpportunityMessage(int day, int id, long reachImps, long dayStart, long dayEnd,
			Set<MarketSegment> targetSegment, double videoCoef, double mobileCoef) {
		this.day = day;
		this.id = id;
		this.reachImps = reachImps;
		this.dayStart = dayStart;
		this.dayEnd = dayEnd;
		this.targetSegment = targetSegment;
		this.videoCoef = videoCoef;
		this.mobileCoef = mobileCoef;
	}

	public int getDay() {
		return day;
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

	@Override
	public String toString() {
		return "CampaignOpportunityMessage[day=" + day + ", id=" + id + ", reach=" + reachImps + ", days " + dayStart + "-"
				+ dayEnd + ", segment=" + targetSegment + "]";
	}
}
