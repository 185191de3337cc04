// Stand-in for the game platform's class of this name: only what the agent calls.
package tau.tac.adx.report.publisher;

import java.util.Map;

import tau.tac.adx.ads.properties.AdType;

/** A publisher's visits of the day, and the share in percent of each ad type shown. */
public class AdxPublisherReportEntry {

	private final String publisherName;
	private int popularity;
	private Map<AdType, Double> adTypeOrientation;

	public AdxPublisherReportEntry(String publisherName, int popularity, Map<AdType, Double> adTypeOrientation) {
		this.publisherName = publisherName;
		this.popularity = popularity;
		this.adTypeOrientation = adTypeOrientation;
	}

	public String getPublisherName() {
		return publisherName;
	}

	public int getPopularity() {
		return popularity;
	}

	public void setPopularity(int popularity) {
		this.popularity = popularity;
	}

	public Map<AdType, Double> getAdTypeOrientation() {
		return adTypeOrientation;
	}

	public void setAdTypeOrientation(Map<AdType, Double> adTypeOrientation) {
		this.adTypeOrientation = adTypeOrientation;
	}

	@Override
	public String toString() {
		return "AdxPublisherReportEntry[" + publisherName + ", popularity=" + popularity + ", orientation="
				+ adTypeOrientation + "]";
	}
}
