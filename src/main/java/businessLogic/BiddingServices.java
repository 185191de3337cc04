/*
 * Owns the three bid components, each registering with the shared GameStatus when built, and
 * exposes their bids; getAdNetBidMessage combines the UCS bid and the campaign bid with the
 * pending campaign's id, so a pending campaign has to exist when it is called.
 */
package businessLogic;

import dataAnalysis.GameStatus;

import tau.tac.adx.props.AdxBidBundle;
import tau.tac.adx.report.demand.AdNetBidMessage;

public class BiddingServices {
	private BidBundleGenerator campaignImpsBid = new BidBundleGenerator();
	private UCSBid ucsBid = new UCSBid();
	private CampaignOpportunity campaignOpportunity = new CampaignOpportunity();

	public BiddingServices() {
	}

	public double getUcsBid() {
		return ucsBid.getUcsBid();
	}

	public AdxBidBundle getBidBundle() {
		return campaignImpsBid.getBidBundle();
	}

	public long campaignBid() {
		return campaignOpportunity.getBid();
	}
	
	
	public AdNetBidMessage getAdNetBidMessage() {
		return new AdNetBidMessage(getUcsBid(), GameStatus.instance().getPendingCampaign().getId(), campaignBid());

	}

}
