// Stand-in for the game platform's class of this name: only what the agent calls.
package tau.tac.adx.props;

import java.util.Objects;
import java.util.Set;

import tau.tac.adx.ads.properties.AdType;
import tau.tac.adx.devices.Device;
import tau.tac.adx.report.adn.MarketSegment;

/** An impression query: equal to another over all four fields. */
public class AdxQuery {

	private final String publisher;
	private final Set<MarketSegment> marketSegments;
	private final Device device;
	private final AdType adType;

	public AdxQuery(String publisher, Set<MarketSegment> marketSegments, Device device, AdType adType) {
		this.publisher = publisher;
		this.marketSegments = marketSegments;
		this.device = device;
		this.adType = adType;
	}

	public Device getDevice() {
		return device;
	}

	public AdType getAdType() {
		return adType;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof AdxQuery))
			return false;
		AdxQuery q = (AdxQuery) o;
		return Objects.equals(publisher, q.publisher) && Objects.equals(marketSegments, q.marketSegments)
				&& device == q.device && adType == q.adType;
	}

	@Override
	public int hashCode() {
		return Objects.hash(publisher, marketSegments, device, adType);
	}

	@Override
	public String toString() {
		return "AdxQuery[" + publisher + "," + marketSegments + "," + device + "," + adType + "]";
	}
}
