// Stand-in for the game platform's class of this name: only what the agent calls.
package tau.tac.adx.props;

import java.util.Iterator;
import java.util.List;

import se.sics.isl.transport.Transportable;

/** The publishers of the game. */
public class PublisherCatalog implements Transportable, Iterable<PublisherCatalogEntry> {

	private final List<PublisherCatalogEntry> entries;

	public PublisherCatalog(List<PublisherCatalogEntry> entries) {
		this.entries = entries;
	}

	@Override
	public Iterator<PublisherCatalogEntry> iterator() {
		return entries.iterator();
	}
}
