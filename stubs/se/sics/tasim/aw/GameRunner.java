// Does the game platform's part: creates the agent from its class name and plays a game script to
// it. One message a line, fields separated by spaces; '#' starts a comment (see README).
package se.sics.tasim.aw;

import edu.umich.eecs.tac.props.AdvertiserInfo;
import edu.umich.eecs.tac.props.BankStatus;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import se.sics.isl.transport.Transportable;
import se.sics.tasim.props.SimulationStatus;
import se.sics.tasim.props.StartInfo;
import tau.tac.adx.ads.properties.AdType;
import tau.tac.adx.demand.CampaignStats;
import tau.tac.adx.props.PublisherCatalog;
import tau.tac.adx.props.PublisherCatalogEntry;
import tau.tac.adx.report.adn.AdNetworkReport;
import tau.tac.adx.report.adn.MarketSegment;
import tau.tac.adx.report.demand.AdNetworkDailyNotification;
import tau.tac.adx.report.demand.CampaignOpportunityMessage;
import tau.tac.adx.report.demand.CampaignReport;
import tau.tac.adx.report.demand.CampaignReportEntry;
import tau.tac.adx.report.demand.CampaignReportKey;
import tau.tac.adx.report.demand.InitialCampaignMessage;
import tau.tac.adx.report.demand.campaign.auction.CampaignAuctionReport;
import tau.tac.adx.report.demand.campaign.auction.CampaignAuctionReportEntry;
import tau.tac.adx.report.demand.campaign.auction.CampaignAuctionReportKey;
import tau.tac.adx.report.publisher.AdxPublisherReport;
import tau.tac.adx.report.publisher.AdxPublisherReportEntry;

public class GameRunner {

	/**
	 * @param args the agent's class name and the game script file
	 */
	public static void main(String[] args) throws Exception {
		Agent agent = (Agent) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		play(agent, Files.readAllLines(Paths.get(args[1])));
	}

	/**
	 * Calls simulationSetup, hands the agent each message of the script in order, then calls
	 * simulationFinished. A line that cannot be read stops the run with the line's number.
	 */
	public static void play(Agent agent, List<String> script) {
		agent.simulationSetup();
		for (int i = 0; i < script.size(); i++) {
			String line = script.get(i).replaceAll("#.*", "").trim();
			if (line.isEmpty())
				continue;
			Transportable content;
			try {
				content = parse(line);
			} catch (RuntimeException e) {
				throw new IllegalArgumentException("line " + (i + 1) + " cannot be read: " + script.get(i), e);
			}
			agent.messageReceived(new Message(content));
		}
		agent.simulationFinished();
	}

	public static Transportable parse(String line) {
		String[] f = line.trim().split("\\s+");
		switch (f[0]) {
		case "start":
			// Any fields after "start" are ignored, so this stub's StartInfo is empty, unlike the
			// platform's, which carries the simulation's ID, start time and number of days.
			return new StartInfo();
		case "advertiser":
			return new AdvertiserInfo(f[1]);
		case "catalog":
			List<PublisherCatalogEntry> publishers = new ArrayList<PublisherCatalogEntry>();
			for (int i = 1; i < f.length; i++)
				publishers.add(new PublisherCatalogEntry(f[i]));
			return new PublisherCatalog(publishers);
		case "initial":
			return new InitialCampaignMessage(Integer.parseInt(f[1]), Long.parseLong(f[2]), Long.parseLong(f[3]),
					Long.parseLong(f[4]), segments(f[5]), Double.parseDouble(f[6]), Double.parseDouble(f[7]), f[8], f[9]);
		case "opportunity":
			return new CampaignOpportunityMessage(Integer.parseInt(f[1]), Integer.parseInt(f[2]), Long.parseLong(f[3]),
					Long.parseLong(f[4]), Long.parseLong(f[5]), segments(f[6]), Double.parseDouble(f[7]),
					Double.parseDouble(f[8]));
		case "notification":
			return new AdNetworkDailyNotification(Integer.parseInt(f[1]), f[2], Long.parseLong(f[3]),
					Double.parseDouble(f[4]), Double.parseDouble(f[5]), Double.parseDouble(f[6]));
		case "report":
			Map<CampaignReportKey, CampaignReportEntry> campaigns = new LinkedHashMap<CampaignReportKey, CampaignReportEntry>();
			for (int i = 1; i < f.length; i++) {
				String[] v = f[i].split(":");
				campaigns.put(new CampaignReportKey(Integer.parseInt(v[0])), new CampaignReportEntry(
						new CampaignStats(Double.parseDouble(v[1]), Double.parseDouble(v[2]), Double.parseDouble(v[3]))));
			}
			return new CampaignReport(campaigns);
		case "publishers":
			Map<PublisherCatalogEntry, AdxPublisherReportEntry> entries = new LinkedHashMap<PublisherCatalogEntry, AdxPublisherReportEntry>();
			for (int i = 1; i < f.length; i++) {
				String[] v = f[i].split(":");
				Map<AdType, Double> orientation = Map.of(AdType.text, Double.parseDouble(v[2]), AdType.video,
						Double.parseDouble(v[3]));
				entries.put(new PublisherCatalogEntry(v[0]),
						new AdxPublisherReportEntry(v[0], Integer.parseInt(v[1]), orientation));
			}
			return new AdxPublisherReport(entries);
		case "bank":
			return new BankStatus(Double.parseDouble(f[1]));
		case "auction":
			Map<CampaignAuctionReportKey, CampaignAuctionReportEntry> bids = new LinkedHashMap<CampaignAuctionReportKey, CampaignAuctionReportEntry>();
			for (int i = 3; i < f.length; i++) {
				String[] v = f[i].split(":");
				bids.put(new CampaignAuctionReportKey(v[0]),
						new CampaignAuctionReportEntry(Double.parseDouble(v[1]), Double.parseDouble(v[2])));
			}
			return new CampaignAuctionReport(Integer.parseInt(f[1]), f[2], bids);
		case "adnet":
			// Any fields after "adnet" are ignored, so this stub's AdNetworkReport has no entries,
			// unlike the platform's, which holds the agent's impression bids and wins.
			return new AdNetworkReport();
		case "status":
			// This stub's SimulationStatus is empty, unlike the platform's, which gives the
			// current day of the game.
			return new SimulationStatus();
		default:
			throw new IllegalArgumentException("unknown message " + f[0]);
		}
	}

	private static Set<MarketSegment> segments(String names) {
		Set<MarketSegment> segments = EnumSet.noneOf(MarketSegment.class);
		for (String name : names.split(","))
			segments.add(MarketSegment.valueOf(name));
		return segments;
	}
}
