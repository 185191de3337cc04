// Stand-in for the game platform's class of this name: only what the agent calls.
package tau.tac.adx.props;

public class PublisherCatalogEntry {

	private final String publisherName;

	public PublisherCatalogEntry(String publisherName) {
		this.publisherName = publisherName;
	}

	public String getPublisherName() {
		return publisherName;
	}
}
