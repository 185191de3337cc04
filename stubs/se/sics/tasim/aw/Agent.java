// Stand-in for the game platform's class of this name: only what the agent calls.
package se.sics.tasim.aw;

import se.sics.isl.transport.Transportable;

/**
 * The base of a hosted agent: the platform calls simulationSetup, hands it each message of the
 * game, then calls simulationFinished.
 */
public abstract class Agent {

	protected abstract void messageReceived(Message message);

	protected abstract void simulationSetup();

	protected abstract void simulationFinished();

	/**
	 * Prints the receiver and the content on standard output.
	 */
	public void sendMessage(String receiver, Transportable content) {
		// Unlike the platform's agent, nothing reaches the receiver.
		System.out.println("To " + receiver + ": " + content);
	}

	public String getName() {
		return getClass().getSimpleName();
	}
}
