/*
 * Handles each incoming game message by updating the GameStatus singleton, its own DataCenter and
 * the local database. The initial campaign message opens the database, creates the history,
 * strategy and publisher tables, fills publisher data when the table is empty and starts the game
 * in DataCenter. Later handlers record opportunities, won auctions, campaign statistics and
 * auction results, and storeMessagesSent stores our offer and ends the day. simulationFinished
 * saves data and strategy results, closes the database and clears game status, and the static
 * getters expose table names to the rest of the package.
 */
package dataAnalysis;

import dataModel.CampaignData;
import dataModel.ProfitabiltyGrading;

import edu.umich.eecs.tac.props.BankStatus;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Paths;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.poi.ss.usermodel.Cell;

import tau.tac.adx.demand.CampaignStats;
import tau.tac.adx.props.AdxBidBundle;
import tau.tac.adx.props.PublisherCatalog;
import tau.tac.adx.props.PublisherCatalogEntry;
import tau.tac.adx.report.adn.AdNetworkReport;
import tau.tac.adx.report.demand.AdNetBidMessage;
import tau.tac.adx.report.demand.AdNetworkDailyNotification;
import tau.tac.adx.report.demand.CampaignOpportunityMessage;
import tau.tac.adx.report.demand.CampaignReport;
import tau.tac.adx.report.demand.CampaignReportKey;
import tau.tac.adx.report.demand.InitialCampaignMessage;
import tau.tac.adx.report.demand.campaign.auction.CampaignAuctionReport;
import tau.tac.adx.report.demand.campaign.auction.CampaignAuctionReportEntry;
import tau.tac.adx.report.demand.campaign.auction.CampaignAuctionReportKey;
import tau.tac.adx.report.publisher.AdxPublisherReport;
import tau.tac.adx.report.publisher.AdxPublisherReportEntry;

public class DataServices {
	private GameStatus gameStatus = GameStatus.instance();
	/**
	 * One DataCenter per instance, handed to DPR in the constructor so both work on the same data.
	 */
	private DataCenter dataCenter = new DataCenter();
	private DPR dpr = DPR.instance();
	private static final String publisherTable = "PUBLISHER_DATA";
	/**
	 * SQL column definitions; loadPublisherData copies sheet cell i into column i, so the sheet's
	 * columns must follow this order, text name first and numbers after.
	 */
	private static final String[] publisherColumns = {"NAME TEXT NOT NULL", "YOUNG REAL NOT NULL", "OLD REAL NOT NULL", "LOW_INCOME REAL NOT NULL", "HIGH_INCOME REAL NOT NULL", "MALE REAL NOT NULL", "FEMALE REAL NOT NULL", "MOBILE REAL NOT NULL", "DESKTOP REAL NOT NULL", "POPULARITYREAL REAL NOT NULL"};
 	
	private static final String campaignHistoryTable = "CAMPAIGN_OPPORTUNITY_HISTORY";
	private static final String strategyTable = "STRATEGY_RATINGS";
	private static final String[] strategyTableColumns = {"NAME TEXT UNIQUE NOT NULL", "SUCCESS REAL NOT NULL", "TRIES REAL NOT NULL", "RATIO REAL NOT NULL"};
 	/**
 	 * The value arrays passed to DBtools.add for the history table follow this column order.
 	 */
 	private final String[] campaignHistoryColumns = {"SEGMENT TEXT NOT NULL", "REACH INT NOT NULL", "COST REAL NOT NULL", "LENGTH	INT	NOT NULL", "IMPS_LEFT INT", "CAMPAIGN_ID INT"};
	/**
	 * Counts opportunities received this game; the day summary reports it minus one.
	 */
	private int campaignOpportunityCount  = 0;
	
	public DataServices() {
		dpr.setDataCenter(dataCenter);
	}
	
	public DataCenter getDataCenter() {
		return dataCenter;
	}

	public void handleBankStatus(BankStatus content) {
		// dayStart is also called by the daily notification and campaign report handlers.
		gameStatus.dayStart();
		gameStatus.setBankStatus(content.getAccountBalance());
		Log.dailyInfo(this,content.toString());
	}
	
	public void handleInitialCampaignMessage(InitialCampaignMessage campaignMessage) {
		Log.dailyInfo(this, "Connecting to DataBase");
		// The database is opened here, so this message must precede any handler that writes to it;
		// simulationFinished closes it.
		DBtools.connectToDB();
		DBtools.createTable(campaignHistoryTable, campaignHistoryColumns);
    	DBtools.createTable(strategyTable, strategyTableColumns);
    	DBtools.createTable(publisherTable, publisherColumns);
    	loadPublisherData();
    	
		Log.logger(this).info(campaignMessage.toString());
		
		// Properties are loaded and day counters seeded before the first campaign is recorded.
		dataCenter.initGame();
		CampaignData campaignData = new CampaignData(campaignMessage);
		gameStatus.setFirstCampaign(campaignData);
		gameStatus.addCampaignToMyCampaigns(campaignData);
		// The first campaign's id is registered with 0 as first argument, as the win branch of the
		// daily notification does.
		gameStatus.addEntryToPreviousDayTargetImpsList(0,campaignData.getId());
		
		// Budget is reach divided by 1000: 10000 impressions gives 10.0.
		campaignData.setBudget(campaignMessage.getReachImps()/1000.0);	// budget for first campaign
		Log.dailyInfo(this, "Allocated campaign - " + campaignData);
		
		gameStatus.submit();
	}
	
	/**
	 * Fills the publisher table from the publishers' sheet shipped with the agent, only while the
	 * table is empty, so that later games do not add the rows again.
	 */
	private void loadPublisherData() {
		// COUNT(*) with condition 1 counts all rows; any existing row skips loading, so the table
		// is filled once.
		if (DBtools.getData(publisherTable, "COUNT(*)", "1", "") != 0)
			return;
		try {
			String sheet = Paths.get(getClass().getResource("/publishers.xls").toURI()).toString();
			for (List<Cell> row : new ProfitabiltyGrading().getDataFromExcel(sheet)) {
				// One value per table column: the first cell as text, the rest numeric, so each
				// row needs at least ten cells.
				Object[] values = new Object[getPublishercolumns().length];
				values[0] = row.get(0).getStringCellValue();
				for (int i = 1; i < values.length; i++)
					values[i] = row.get(i).getNumericCellValue();
				DBtools.addWithParameters(publisherTable, values);
			}
		} catch (IOException | URISyntaxException e) {
			// On a read failure the error is logged and the table may stay empty, so the next game
			// tries again.
			Log.logException(this, e);
		}
	}

	public void handleCampaignOpportunityMessage(CampaignOpportunityMessage com) {
		// The day is taken from the opportunity message.
		gameStatus.setDay(com.getDay());
		campaignOpportunityCount ++;
		// Replaces any earlier pending campaign; storeMessagesSent later stores our offer against
		// it.
		gameStatus.setPendingCampaign(new CampaignData(com));
		Log.dailyInfo(this, "Campaign opportunity - " + gameStatus.getPendingCampaign());
		gameStatus.submit();
		
	}
	
	public void handleAdNetworkDailyNotification(AdNetworkDailyNotification notificationMessage) {
		gameStatus.dayStart();
		Log.dailyInfo(this, "Daily notification for campaign " + notificationMessage.getCampaignId());
		String campaignAllocatedTo = " allocated to " + notificationMessage.getWinner();
		// Treated as a win only when a pending campaign exists, its id matches the notification
		// and the cost is non-zero.
		if (gameStatus.getPendingCampaign() != null && gameStatus.getPendingCampaign().getId() == notificationMessage.getCampaignId() && notificationMessage.getCostMillis() != 0){

			// if won auction for the pending campaign, insert it to list of accepted.
			gameStatus.addEntryToPreviousDayTargetImpsList(0,notificationMessage.getCampaignId());
			// Sets the budget from the notified cost in millis, converted to the units of the first
			// campaign's budget; this must happen before the pending campaign is added to my campaigns.
			gameStatus.setCampaignBudget(notificationMessage.getCostMillis() / 1000.0);
			gameStatus.addCampaignToMyCampaigns(gameStatus.getPendingCampaign());
			campaignAllocatedTo = " WON at cost " + notificationMessage.getCostMillis();
			// Records the win day for the day summary.
			gameStatus.setLastCampaignWonDay(gameStatus.getDay());
			
			//calling update auction
			dataCenter.updateAuctionResult(gameStatus.getDay(), notificationMessage, gameStatus.getPendingCampaign(), true);

			//update data about our bids success
			dpr.updateStrategySuccess(true);
		}
		else
			//update data about our bids failures
			dpr.updateStrategySuccess(false);

		// UCS result and quality score are stored whether or not the campaign was won.
		gameStatus.setLastUcs(notificationMessage.getServiceLevel(), notificationMessage.getPrice());
		gameStatus.setQualityScore(notificationMessage.getQualityScore());
 
    	
		Log.dailyInfo(this, "%s. UCS Level set to %.2f at price %.2f Qualit Score is: %.2f",
				campaignAllocatedTo, notificationMessage.getServiceLevel(), notificationMessage.getPrice(), notificationMessage.getQualityScore());
		gameStatus.submit();
	}
	
	public void handleCampaignReport(CampaignReport campaignReport) {
		gameStatus.dayStart();
		
		/*
		 * for each campaign, the accumulated statistics from day 1 up to
		 * the day of this report
		 */
		for (CampaignReportKey campaignKey : campaignReport.keys()) {
			int cmpId = campaignKey.getCampaignId();
			CampaignStats cstats = campaignReport.getCampaignReportEntry(campaignKey)
					.getCampaignStats();
			// Statistics go to the game totals for every reported campaign, but are attached to a
			// campaign only when game status knows it.
			gameStatus.updateGameStats(cstats, cmpId);
			if (gameStatus.getCampaign(cmpId) != null) {
				gameStatus.getCampaign(cmpId).setStats(cstats);
				Log.dailyInfo(this, "Updating campaign %d stats: %.2f tgtImps %.2f nonTgtImps. Cost of imps is %.2f", 
						cmpId, cstats.getTargetedImps(), cstats.getOtherImps(), cstats.getCost());
			} else {
				Log.dailyInfo(this, "Campaign %d does not exists. recieved stats: %.2f tgtImps %.2f nonTgtImps. Cost of imps is %.2f", 
						cmpId, cstats.getTargetedImps(), cstats.getOtherImps(), cstats.getCost());
			}
		}
	}
	
	public void handleAdxPublisherReport(AdxPublisherReport adxPublisherReport) {
		Log.logger(this).fine("Publishers Report: ");
		for (PublisherCatalogEntry publisherKey : adxPublisherReport.keys()) 
		{
			AdxPublisherReportEntry entry = adxPublisherReport.getEntry(publisherKey);
			Log.logger(this).info(entry.toString());
			dataCenter.updatePublisherStats(entry);
		}
	} 
	
	public void handleAdNetworkReport(AdNetworkReport adnetReport) {
		Log.dailyInfo(this, "AdNetworkReport");
	}
	
	public void handlePublisherCatalog(PublisherCatalog publisherCatalog) {
		gameStatus.initPublisherNames(publisherCatalog);
	}
	
	public void handleCampaignAuctionReport(CampaignAuctionReport content) {
		Log.logger(this).fine("Day " + gameStatus.getDay() + ": " + content.toMyString());
		// The auction entry is looked up under the winner's key, and the campaign must be known to
		// game status because its fields are read below.
		CampaignAuctionReportKey key = new CampaignAuctionReportKey(content.getWinner());
		CampaignAuctionReportEntry entry = content.getCampaignReportEntry(key);
		CampaignData campaign = gameStatus.getCampaign(content.getCampaignID());
		
		dataCenter.updateAuctionResult(gameStatus.getDay(), content.getWinner(), entry.getActualBid(), entry.getEffctiveBid(), campaign);

		// The history row uses the actual bid as cost and the full reach as impressions left.
		DBtools.add(campaignHistoryTable, null, new String[] {"\'"+ campaign.getTargetSegment().toString() + "\'", Long.toString(campaign.getReachImps()), Double.toString(entry.getActualBid()), Integer.toString(campaign.totalLength()), Long.toString(campaign.getReachImps()), Integer.toString(campaign.getId())});

	}


	public String getDaySummary() {
		// A missing UCS result is shown as zero level and zero price.
		Pair<Double,Double> ucsLast = gameStatus.getLastUcsAndItsPrice();
		Pair<Double, Double> campaignReach = gameStatus.getImpsSuccess();
		// Campaign count excludes one entry, the initial campaign added without an auction; reach
		// and targeting fractions are multiplied by 100 to print percentages.
		return String.format("** Day %d Status: ***%n" + 
				" got %d active campaign for tomorrow (so far %d campaigns received of %d opportunities), last campaign won on day %d %n" + 
				" quality score is %.3f, ucs level is %.2f (for price %.2f)%n" +
				" daily impressions achieved - %d (%d targeted), left for active campaigns %d impressions%n" +
				" targeted imps of total: daily avg. - %.2f%%, game avg. - %.2f%%, cost: daily - %.2f, game avg. - %.2f%n" + 
				" avg. campaign reach: %.2f%% for active campaigns, %.2f%% for all campaigns%n" +
				" bank status: %.2f, daily change: %.2f", 
				gameStatus.getDay(), gameStatus.getActiveCampaignsCount(), gameStatus.getMyCampaigns().size() -1, campaignOpportunityCount -1 ,gameStatus.getLastCampaignWonDay(), gameStatus.getQualityScore(),
				(ucsLast!=null ? ucsLast.getLeft() : 0), (ucsLast!= null ? ucsLast.getRight() : 0), gameStatus.getDailyImpsAchieved(), gameStatus.getDailyTargetedImpsAchieved(), gameStatus.getDailyImpsLeft(),
				gameStatus.getDailyTargetSuccess()*100, gameStatus.getAvgTargetSuccess()*100, gameStatus.getDailyCost(), gameStatus.getAvgCost(),
				campaignReach.getRight()*100, campaignReach.getLeft()*100,
				gameStatus.getBankStatus(), gameStatus.getDailyBankDiff());
	}

	public void storeMessagesSent(AdxBidBundle bidBundle, AdNetBidMessage bidMessage) {
		// storeOffer reads the pending campaign's start and end days, so a pending campaign must
		// be set before this is called.
		dataCenter.storeOffer(gameStatus.getDay(), 
				bidMessage, gameStatus.getPendingCampaign());
		// The day is ended only after the offer is stored.
		gameStatus.dayEnd();
	} 
	
	public void simulationFinished()
	{
		
		// The multiplier is adjusted only when the property equals exactly 1.
		if (dpr.getPropertyAsLong("AdjustMultiplier", 0) == 1)
			dpr.adjustMultiplier();
		
		// Data and strategy results are saved before the database is closed, and game status is
		// cleared last.
		dataCenter.saveData();
		dpr.saveStrategyData();
		dpr.updateCampaignHistoryData();
		DBtools.closeDB();
		
		gameStatus.clean();
	}
	
	/**
	 * Package-visible getters let DataCenter and other classes in the package use the same table
	 * names.
	 */
	static String getCampaignHistoryTable() {
		return campaignHistoryTable;
	}
	
	static String getStrategytable() {
		return strategyTable;
	}

	static String getPublishertable() {
		return publisherTable;
	}

	static String[] getPublishercolumns() {
		return publisherColumns;
	}

}
