/*
 * Keeps one game's record of campaign auctions keyed by campaign id, the publisher report entries,
 * a per-day count of campaigns active across all agents, and the prices from daily notifications
 * that reached the target service level. storeOffer records our offer and adds one to the counter
 * for each day of the campaign. The two updateAuctionResult methods fill in results, creating a
 * placeholder auction when no offer was stored. updateSegmentDemand rebuilds per-segment reach
 * totals from the stored auctions. initGame loads properties and seeds the counter; saveData
 * writes the auctions to a CSV file, folds the collected prices into the default UCS bid, counts
 * the simulation and saves the properties.
 */
package dataAnalysis;

import dataModel.Auction;
import dataModel.CampaignData;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tau.tac.adx.report.adn.MarketSegment;
import tau.tac.adx.report.demand.AdNetBidMessage;
import tau.tac.adx.report.demand.AdNetworkDailyNotification;
import tau.tac.adx.report.publisher.AdxPublisherReportEntry;

class DataCenter
{
	/**
	 * Shared game state singleton, read here only for the current day when demand is recomputed.
	 */
	private GameStatus gameStatus = GameStatus.instance();
	/**
	 * Keyed by campaign id; the first auction stored for an id is kept and later offers for that
	 * id are ignored.
	 */
	private Map<Integer, Auction> currGameAuctions;
	/**
	 * Replaced by a newly built map on every recalculation, so a map returned by getSegmentDemand
	 * is not updated afterwards.
	 */
	private Map<MarketSegment, Long> segmentDemand;
	private Map<String, AdxPublisherReportEntry>publisherEntries;
	private AppProperties appProperties;
	/**
	 * Prices collected during the game and read only at saveData to derive the next default UCS
	 * bid.
	 */
	private List<Double> perfectUcsBids;
	/**
	 * Indexed directly by game day, so valid days are 0 to 60 and a campaign's end day must not
	 * exceed 60.
	 */
	private int[] allAgentsCampaignsCounter;
	
	
	public DataCenter()
	{
		currGameAuctions = new HashMap<Integer, Auction>();
		segmentDemand = segmentDemandMap();
		publisherEntries = new HashMap<String, AdxPublisherReportEntry>();
		appProperties = new AppProperties();
		perfectUcsBids = new ArrayList<Double>();
		allAgentsCampaignsCounter = new int[61];
	}
	
	/**
	 * must be called on startup
	 */
	public void initGame()
	{
		// Properties are loaded before any day counts are seeded, and calling initGame again
		// resets all counts added by storeOffer.
		appProperties.loadProperties();
		// Days 1 to 5 start at 8 and days 6 to 60 at 0; index 0 is left as is.
		for(int day = 1; day <=5 ; day++)
			allAgentsCampaignsCounter[day] = 8;
		for (int i=6; i<=60; i++)
			allAgentsCampaignsCounter[i] = 0;
	}
	
	/**
	 * A duplicate campaign id only logs a warning and returns, so neither the day counter nor the
	 * demand changes; campaignData must be non-null because its days are read.
	 */
	public void storeOffer(int daySent, AdNetBidMessage msg, CampaignData campaignData)
	{
		Auction auc = new Auction(daySent, msg);
		if(currGameAuctions.containsKey(msg.getCampaignId()))
		{
			Log.logger(this).warning("Campaign " + msg.getCampaignId() + " offer already exists from day " +
					currGameAuctions.get(msg.getCampaignId()).getDaySent() + ", data sent on day "
					+ daySent + " ignored.");
			return;
		}
		currGameAuctions.put(msg.getCampaignId(), auc);
		auc.setCampaignData(campaignData);
		// count the campaign as active on each day of its run
		for (int i =  (int) campaignData.getDayStart(); i <=  (int) campaignData.getDayEnd(); i++)
		{
			// Bounds are inclusive: a campaign from day 3 to day 7 adds one to days 3, 4, 5, 6 and
			// 7.
			allAgentsCampaignsCounter[i] += 1;
		}
		// Demand is recomputed after each newly stored offer so it includes this campaign.
		updateSegmentDemand();
	}
	
	/**
	 * updates the publisher catalog entries' facts
	 * if pub already exist, only updates popularity and orientation
	 * @param entry
	 */
	public void updatePublisherStats(AdxPublisherReportEntry entry)
	{
		// Null entries are ignored.
		if(entry != null)
		{
			String name = entry.getPublisherName();
			if(!publisherEntries.containsKey(name))
				publisherEntries.put(name, entry);
			// On first sighting the stored object is the entry itself, so the setters write its
			// own values back; later entries change only these two fields of the first stored
			// object.
			AdxPublisherReportEntry publisher = getPublisherEntries().get(name);
			publisher.setPopularity(entry.getPopularity());
			publisher.setAdTypeOrientation(entry.getAdTypeOrientation());
		}
	}
	 
	/**
	 * called when notification about auction was received
	 * @param dayEffective - day auction effective
	 * @param notificationMessage - auction report
	 */
	public void updateAuctionResult(int dayEffective,AdNetworkDailyNotification notificationMessage,CampaignData campaignData,boolean won)
	{
		// A result can arrive for a campaign that storeOffer never recorded; a placeholder auction
		// with the campaign's data keeps the following calls from dereferencing null.
		if(!currGameAuctions.containsKey(notificationMessage.getCampaignId()))
		{
			Log.logger(this).warning("Campaign " +
					notificationMessage.getCampaignId() + " offer not exist, creating empty offer.");
			currGameAuctions.put(notificationMessage.getCampaignId(),
					new Auction(dayEffective, notificationMessage.getCampaignId()));
			currGameAuctions.get(notificationMessage.getCampaignId()).setCampaignData(campaignData);
		}
		Auction auc = currGameAuctions.get(notificationMessage.getCampaignId());
		
		auc.updateResult(notificationMessage,won);
		
		// Appends a history row whose values follow the table's column order: quoted segment text,
		// reach, our campaign bid, length, impressions still to go and campaign id.
		DBtools.add(DataServices.getCampaignHistoryTable(), null, new String[] {"\'"+ campaignData.getTargetSegment().toString() + "\'",Long.toString( campaignData.getReachImps()), Long.toString(auc.getCampaignBid()), Integer.toString(campaignData.totalLength()), Long.toString(campaignData.impsTogo()), Integer.toString(campaignData.getId())});  	

		//adding perfect ucs prices
		if(notificationMessage.getServiceLevel() >= DPR.instance().getPropertyAsDouble("ucsLevelTarget", 0.97))
			perfectUcsBids.add(notificationMessage.getPrice());
	}
	
	
	
	/**
	 * when notified of the price the gameTestServer set
	 * @param dayEffective
	 * @param winner
	 * @param actualBid
	 * @param effectiveBid
	 */
	public void updateAuctionResult(int dayEffective, String winner, double actualBid, double effectiveBid, CampaignData campaignData)
	{
		// Same placeholder handling as the notification overload, keyed by the campaign's own id,
		// so campaignData must be non-null.
		if(!currGameAuctions.containsKey(campaignData.getId()))
		{
			Log.logger(this).warning("Campaign " +
					campaignData.getId() + " offer not exist, creating empty offer.");
			currGameAuctions.put(campaignData.getId(),
					new Auction(dayEffective, campaignData.getId()));
			currGameAuctions.get(campaignData.getId()).setCampaignData(campaignData);
		}
		Auction auc = currGameAuctions.get(campaignData.getId());
		
		// Records the winner together with both the actual and effective bids.
		auc.updateResult(winner, actualBid, effectiveBid);
	}
	
	/**
	 * recalculates the estimation of the segments campaigns demand
	 */
	public void updateSegmentDemand()
	{
		// Every segment starts at zero, so demand.get never returns null for a segment in
		// MarketSegment.values().
		Map<MarketSegment, Long> demand = segmentDemandMap();
		
		for(Auction auc : currGameAuctions.values()) {
			// Every stored auction carries campaign data, placeholders from updateAuctionResult too.
			CampaignData campaignData = auc.getCampaignData();
			// campaigns running on the day before count
			if(campaignData.isActive(gameStatus.getDay() -1)) {
						// The full reach is added to each target segment, so a campaign with reach
						// 10000 over two segments adds 10000 to each.
						for(MarketSegment segment: campaignData.getTargetSegment()) {
							demand.put(segment, demand.get(segment) + campaignData.getReachImps());
						}
			}
		}
		
		// The map is swapped in only after it is complete.
		segmentDemand = demand;	   
	}
	
	private Map<MarketSegment, Long> segmentDemandMap()
	{
		Map<MarketSegment, Long> demandMap = new HashMap<MarketSegment, Long>();
		for(MarketSegment segment : MarketSegment.values())
			demandMap.put(segment, 0L);
		return demandMap;
	}

	public void saveData()
	{
		//save auctions data
		try {
			// Written to the working directory and overwritten each game: a header line, then one
			// line per auction.
			PrintStream out = new PrintStream(new FileOutputStream("auctions.csv"));
			out.println(Auction.fieldsToString());
			for(Auction auc:currGameAuctions.values())
				out.println(auc.toString());
			out.close();
		} catch (IOException e) {
			// A failure to open the file is logged and the properties step still runs.
			Log.logException(this, e);
		}
		
		//calculate ucs and game parameters
		updateProperties();
		appProperties.save();
	}
	
	private void updateProperties()
	{
		// At least 15 collected prices are needed before the default bid is changed.
		if(perfectUcsBids.size() >= 15)
		{
			Collections.sort(perfectUcsBids);
			// After sorting, index size/2 is the upper median: with 16 prices it is index 8, the
			// ninth smallest, plus 0.01.
			double median = perfectUcsBids.get(perfectUcsBids.size()/2) + 0.01;
			
			// The new default is the mean of the previous default (or the median when none is set)
			// and the median: previous 0.20 with median 0.30 gives 0.25.
			appProperties.setProperty("defaultUcsBid", Double.toString( (DPR.instance().getPropertyAsDouble
					("defaultUcsBid", median) + median) / 2  ));
			
			Log.logger(this).info("UCS default bid calculated to be " + DPR.instance().getPropertyAsDouble("defaultUcsBid", 1) +
					" - an average of current game's median of perfect ucs prices (" + median + ", based on "
					+ perfectUcsBids.size() +  " perfect ucs wins) and previous default ucs bid.");
		}
		
		//update numberofSimualtions
		long sims = DPR.instance().getPropertyAsLong("numberOfSimulations", 0);
		// The count is read from DPR with 0 as default, so the first saved game stores 1.
		sims += 1;
		Log.dailyInfo(this, "number of simulations:" + Long.toString(sims));
		appProperties.setProperty("numberOfSimulations", Long.toString(sims));
	}

	public Map<String, AdxPublisherReportEntry> getPublisherEntries() {
		return publisherEntries;
	}

	public void setPublisherEntries(Map<String, AdxPublisherReportEntry> publisherEntries) {
		this.publisherEntries = publisherEntries;
	}

	
	public Map<MarketSegment, Long> getSegmentDemand() {
		return segmentDemand;
	}

	public AppProperties getAppProperties() {
		return appProperties;
	}

	/**
	 * Day must be between 0 and 60, the range of the counter array.
	 */
	public int getAllAgentsActiveCampaignsCount(int day)
	{
		return allAgentsCampaignsCounter[day];
	}

	public double getPublisherGradePerAttribute(String publisherName, String attribute)
	{
		// A null argument prints an error and returns 0 without querying the database.
		if (attribute == null || publisherName == null) {
			System.err.println("Error: Problem Encountered" );
			return 0;
		} else {
			// The attribute is the column read from the publisher table, and the row is selected
			// by matching NAME to the publisher name.
			String conditionColumn = "NAME = ";
			return DBtools.getPubData(DataServices.getPublishertable(), attribute, conditionColumn, publisherName);
		}
	}
}
