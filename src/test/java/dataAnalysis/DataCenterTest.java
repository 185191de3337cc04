/*
 * Builds campaigns directly and feeds them to a DataCenter on day 5 through one auction result and
 * two stored offers, then checks the reach summed for each market segment.
 */
package dataAnalysis;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dataModel.CampaignData;

import java.util.Set;

import org.junit.jupiter.api.Test;

import tau.tac.adx.report.adn.MarketSegment;
import tau.tac.adx.report.demand.AdNetBidMessage;
import tau.tac.adx.report.demand.CampaignOpportunityMessage;

class DataCenterTest {

	static CampaignData campaign(int id, long reach, long dayStart, long dayEnd, MarketSegment... segments) {
		return new CampaignData(new CampaignOpportunityMessage(0, id, reach, dayStart, dayEnd, Set.of(segments), 1, 1));
	}

	@Test
	void theSegmentDemandSumsTheReachOfTheCampaignsRunningTheDayBefore() {
		DataCenter center = new DataCenter();
		// The status day matches the day 5 passed to each call below.
		GameStatus.instance().setDay(5);
		// an auction report for a campaign never offered leaves a placeholder auction
		center.updateAuctionResult(5, "rival", 1000, 1000, campaign(2, 3000, 3, 6, MarketSegment.MALE));
		center.storeOffer(5, new AdNetBidMessage(1, 3, 5000), campaign(3, 2000, 4, 9, MarketSegment.MALE, MarketSegment.YOUNG));
		center.storeOffer(5, new AdNetBidMessage(1, 4, 5000), campaign(4, 9000, 5, 9, MarketSegment.OLD));

		// MALE sums campaign 2's 3000 and campaign 3's 2000, both running on day 4, the day before
		// day 5.
		assertEquals(5000L, center.getSegmentDemand().get(MarketSegment.MALE));
		assertEquals(2000L, center.getSegmentDemand().get(MarketSegment.YOUNG));
		// Campaign 4 starts on day 5 itself, so its 9000 counts for no segment.
		assertEquals(0L, center.getSegmentDemand().get(MarketSegment.OLD));
	}
}
