// Stand-in for the game platform's class of this name: only what the agent calls.
package edu.umich.eecs.tac.props;

import se.sics.isl.transport.Transportable;

public class AdvertiserInfo implements Transportable {

	private final String advertiserId;

	public AdvertiserInfo(String advertiserId) {
		this.advertiserId = advertiserId;
	}

	public String getAdvertiserId() {
		return advertiserId;
	}
}
