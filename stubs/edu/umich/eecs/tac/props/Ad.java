// Stand-in for the game platform's class of this name: only what the agent calls.
package edu.umich.eecs.tac.props;

/** The ad shown for a query; the agent gives no product. */
public class Ad {

	private final Object product;

	public Ad(Object product) {
		this.product = product;
	}
}
