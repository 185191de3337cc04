/*
 * Acts as the ad network agent: messageReceived dispatches each incoming message by its content
 * type. Campaign, report, catalog and bank data go to a DataServices instance, while start info
 * and the demand and AdX agent addresses are kept here. A SimulationStatus message closes the day:
 * the bid bundle and AdNet bid message prepared by BiddingServices are sent to the AdX and demand
 * agents, then recorded in DataServices. The addresses come from the InitialCampaignMessage, so
 * that message has to arrive before the first SimulationStatus for the sends to have targets.
 */
package agent2;

import businessLogic.BiddingServices;

import dataAnalysis.DataServices;
import dataAnalysis.Log;

import edu.umich.eecs.tac.props.AdvertiserInfo;
import edu.umich.eecs.tac.props.BankStatus;

import java.util.logging.Logger;

import se.sics.isl.transport.Transportable;
import se.sics.tasim.aw.Agent;
import se.sics.tasim.aw.Message;
import se.sics.tasim.props.SimulationStatus;
import se.sics.tasim.props.StartInfo;

import tau.tac.adx.props.AdxBidBundle;
import tau.tac.adx.props.PublisherCatalog;
import tau.tac.adx.report.adn.AdNetworkReport;
import tau.tac.adx.report.demand.AdNetBidMessage;
import tau.tac.adx.report.demand.AdNetworkDailyNotification;
import tau.tac.adx.report.demand.CampaignOpportunityMessage;
import tau.tac.adx.report.demand.CampaignReport;
import tau.tac.adx.report.demand.InitialCampaignMessage;
import tau.tac.adx.report.demand.campaign.auction.CampaignAuctionReport;
import tau.tac.adx.report.publisher.AdxPublisherReport;

public class Agent2 extends Agent {

	private final Logger log = Log.logger(this);
	private StartInfo startInfo;

	private String demandAgentAddress;
	private String adxAgentAddress;
	/**
	 * Receives most incoming messages; it also stores what was sent and produces the day summary
	 * logged at the end of each day.
	 */
	private DataServices dataServices = new DataServices();
	/**
	 * Constructing it builds the bid components, which register themselves as observers of the
	 * shared GameStatus instance.
	 */
	private BiddingServices biddingServices = new BiddingServices();

	@Override
	protected void messageReceived(Message message) {
		// Any exception thrown while handling a message is logged here and not propagated, so the
		// agent goes on processing later messages.
		try {
			Transportable content = message.getContent();
			log.fine("Recieved " + content.getClass().getName());

			// The addresses are recorded first, then DataServices handles the same message.
			if (content instanceof InitialCampaignMessage) {
				handleInitialCampaignMessage((InitialCampaignMessage) content);
				dataServices.handleInitialCampaignMessage((InitialCampaignMessage) content);
			} else if (content instanceof CampaignOpportunityMessage) {
				dataServices.handleCampaignOpportunityMessage((CampaignOpportunityMessage) content);
			} else if (content instanceof CampaignReport) {
				dataServices.handleCampaignReport((CampaignReport) content);
			} else if (content instanceof AdNetworkDailyNotification) {
				dataServices.handleAdNetworkDailyNotification((AdNetworkDailyNotification) content);
			} else if (content instanceof AdxPublisherReport) {
				dataServices.handleAdxPublisherReport((AdxPublisherReport) content);
			} else if (content instanceof SimulationStatus) {
				handleSimulationStatus((SimulationStatus) content);
			} else if (content instanceof PublisherCatalog) {
				dataServices.handlePublisherCatalog((PublisherCatalog) content);
			} else if (content instanceof AdNetworkReport) {
				dataServices.handleAdNetworkReport((AdNetworkReport) content);
			} else if (content instanceof StartInfo) {
				handleStartInfo((StartInfo) content);
			} else if (content instanceof BankStatus) {
				dataServices.handleBankStatus((BankStatus) content);
			} else if (content instanceof CampaignAuctionReport){
				dataServices.handleCampaignAuctionReport((CampaignAuctionReport)content);
			}else if (content instanceof AdvertiserInfo) {
				handleAdvertiserInfo((AdvertiserInfo)content);
			}else{
				log.warning("UNKNOWN Message Received: " + content.getClass().getName());
			}

		} catch (Exception e) {
			Log.logException(this, e);
		}
	}

	protected void handleStartInfo(StartInfo startInfo) {
		this.startInfo = startInfo;
	}

	private void handleAdvertiserInfo(AdvertiserInfo content) {
		log.info("Advertiser Id is"+content.getAdvertiserId());	
	}

	/**
	 * Both addresses stay null until this message arrives, and handleSimulationStatus sends to
	 * them.
	 */
	private void handleInitialCampaignMessage(InitialCampaignMessage campaignMessage) {
		this.demandAgentAddress = campaignMessage.getDemandAgentAddress();
		this.adxAgentAddress = campaignMessage.getAdxAgentAddress();
	}

	private void handleSimulationStatus(SimulationStatus simulationStatus) {
		Log.dailyInfo(this, "Simulation Status Received");

		// The bundle can be null if no GameStatus notification has produced one yet, and building
		// the bid message reads the pending campaign from GameStatus.
		AdxBidBundle bidBundle = biddingServices.getBidBundle();
		AdNetBidMessage bidMessage = biddingServices.getAdNetBidMessage();

		// Logs the number of queries, or -1 when the bundle or its key collection is null.
		Log.dailyInfo(this, "Sending AdxBidBundle: %d queries", (bidBundle != null) && (bidBundle.keys() != null) ? bidBundle.keys().size() : -1);
		Log.dailyInfo(this, "Sending AdNetBidMessage: %s", bidMessage);

		sendMessage(adxAgentAddress, bidBundle);
		sendMessage(demandAgentAddress, bidMessage);

		// Recorded after both sends, using the same objects that were sent.
		dataServices.storeMessagesSent(bidBundle, bidMessage);

		log.info(dataServices.getDaySummary());
		Log.dailyInfo(this, " ended. Starting next day");
	}

	@Override
	protected void simulationSetup() {
		log.fine("AdNet " + getName() + " simulationSetup");
	}

	@Override
	protected void simulationFinished() {
		// Lets DataServices run its end-of-simulation handling.
		dataServices.simulationFinished();
	}


}
