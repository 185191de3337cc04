// Stand-in for the game platform's class of this name: only what the agent calls.
package se.sics.tasim.props;

import se.sics.isl.transport.Transportable;

public class SimulationStatus implements Transportable {
}
