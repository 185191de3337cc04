// Stand-in for the game platform's class of this name: only what the agent calls.
package tau.tac.adx.props;

import edu.umich.eecs.tac.props.Ad;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import se.sics.isl.transport.Transportable;

/** The day's impression bids, one a query, and each campaign's daily limits. */
public class AdxBidBundle implements Transportable {

	private final Map<AdxQuery, String> bids = new LinkedHashMap<AdxQuery, String>();
	private final Map<Integer, String> limits = new LinkedHashMap<Integer, String>();

	public void addQuery(AdxQuery query, double bid, Ad ad, int campaignId, int weight) {
		// Drops ad; the platform's bundle keeps it with each bid.
		bids.put(query, "bid=" + bid + " campaign=" + campaignId + " weight=" + weight);
	}

	public void setCampaignDailyLimit(int campaignId, int impressionLimit, double budgetLimit) {
		limits.put(campaignId, "impressionLimit=" + impressionLimit + " budgetLimit=" + budgetLimit);
	}

	public Set<AdxQuery> keys() {
		return bids.keySet();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("AdxBidBundle");
		bids.forEach((query, bid) -> sb.append("\n  ").append(query).append(' ').append(bid));
		limits.forEach((id, limit) -> sb.append("\n  campaign ").append(id).append(' ').append(limit));
		return sb.toString();
	}
}
