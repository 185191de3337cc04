// Stand-in for the game platform's class of this name: only what the agent calls.
package tau.tac.adx.report.demand;

import java.util.Map;
import java.util.Set;

import se.sics.isl.transport.Transportable;

/** Each campaign's statistics, summed from its first day. */
public class CampaignReport implements Transportable {

	private final Map<CampaignReportKey, CampaignReportEntry> entries;

	public CampaignReport(Map<CampaignReportKey, CampaignReportEntry> entries) {
		this.entries = entries;
	}

	public Set<CampaignReportKey> keys() {
		return entries.keySet();
	}

	public CampaignReportEntry getCampaignReportEntry(CampaignReportKey key) {
		return entries.get(key);
	}
}
