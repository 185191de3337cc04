// Stand-in for the game platform's class of this name: only what the agent calls.
package tau.tac.adx.report.adn;

import se.sics.isl.transport.Transportable;

public class AdNetworkReport implements Transportable {
}
