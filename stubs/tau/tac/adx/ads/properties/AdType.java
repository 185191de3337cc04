// Stand-in for the game platform's class of this name: only what the agent calls.
package tau.tac.adx.ads.properties;

public enum AdType {
	text, video
}
