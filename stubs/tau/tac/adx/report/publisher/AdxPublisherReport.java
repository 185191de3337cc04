// Stand-in for the game platform's class of this name: only what the agent calls.
package tau.tac.adx.report.publisher;

import java.util.Map;
import java.util.Set;

import se.sics.isl.transport.Transportable;
import tau.tac.adx.props.PublisherCatalogEntry;

/** The day's report of each publisher. */
public class AdxPublisherReport implements Transportable {

	private final Map<PublisherCatalogEntry, AdxPublisherReportEntry> entries;

	public AdxPublisherReport(Map<PublisherCatalogEntry, AdxPublisherReportEntry> entries) {
		this.entries = entries;
	}

	public Set<PublisherCatalogEntry> keys() {
		return entries.keySet();
	}

	public AdxPublisherReportEntry getEntry(PublisherCatalogEntry entry) {
		return entries.get(entry);
	}
}
