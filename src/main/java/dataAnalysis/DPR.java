/*
 * Gives the bidding logic one shared access point for decisions drawn from data. It grades
 * publisher, ad type and device combinations per campaign, estimates campaign bids from past
 * costs, stores strategy statistics, and tunes the multipliers kept in the app properties. Live
 * game state comes from GameStatus, and stored data comes from DataCenter and DBtools.
 * setDataCenter must therefore be called on the instance before any method that touches properties
 * or publisher data. Grades built by setBidProbabilitiesGradingMap are held in bidProbabilities
 * and later ranked by getTopPublishersForCampaign.
 */
package dataAnalysis;

import businessLogic.CampaignOpportunity;
import businessLogic.strategy.WeightedStrategy;

import dataModel.CampaignData;
import dataModel.ProfitabiltyGrading;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tau.tac.adx.ads.properties.AdType;
import tau.tac.adx.report.adn.MarketSegment;
import tau.tac.adx.report.publisher.AdxPublisherReportEntry;

public class DPR {
    private static DPR instance = null;
    private DataCenter dataCenter;
    /**
     * Fetched once, when the instance is built.
     */
    private GameStatus gameStatus = GameStatus.instance();
    private WeightedStrategy<Long> strategy;
    private ProfitabiltyGrading bidProbabilities = new ProfitabiltyGrading();

    private DPR() {
    }

    public static DPR instance() {
        if (instance == null)
            instance = new DPR();
        return instance;
    }

    DataCenter getDataCenter() {
        return dataCenter;
    }

    void setDataCenter(DataCenter dataCenter) {
        this.dataCenter = dataCenter;
    }

    public void setBidProbabilitiesGradingMap() {
        bidProbabilities.setGradingMap(this.calcProfitabilityPerPubAndAdType());
    }

    /**
     * For each of my campaigns and each known publisher, multiplies the publisher's grades for
     * every target segment. For each ad type and device, it then multiplies in their shares and
     * blends the result with popularity in a 0.7 to 0.3 ratio. Example: segment grades 50 and 80
     * give 0.4. An ad type share of 0.5 and a desktop share of 0.6 give 0.12. With popularity 0.5,
     * the stored grade is 0.084 + 0.15 = 0.234.
     */
    private Map<CampaignData, Map<String[], Double>> calcProfitabilityPerPubAndAdType() {
        Map<CampaignData, Map<String[], Double>> gradingMap = new HashMap<>();
        for (CampaignData campaign : gameStatus.getMyCampaigns().values()) {
            Map<String[], Double> pubAdDeviceMap = new HashMap<>();
            for (AdxPublisherReportEntry publisher : this.dataCenter.getPublisherEntries().values()) {
                // One array is reused for every combination, so each put stores a clone. Because
                // arrays act as HashMap keys by identity, each entry gets its own key object.
                String[] pubAdDevice = new String[3];
                String publisherName = publisher.getPublisherName();
                pubAdDevice[0] = publisherName;
                double probability = 1;

                for (MarketSegment segment : campaign.getTargetSegment()) {
                    probability *= dataCenter.getPublisherGradePerAttribute(publisherName, segment.name().toUpperCase()) / 100.0;
                }
                double popularity = dataCenter.getPublisherGradePerAttribute(publisherName, "POPULARITYREAL") / 100.0;
                double probText = publisher.getAdTypeOrientation().get(AdType.text) / 100;
                double probVideo = publisher.getAdTypeOrientation().get(AdType.video) / 100;
                double[] adTypes = {probText, probVideo};
                double probDesktop = dataCenter.getPublisherGradePerAttribute(publisherName, "DESKTOP") / 100.0;
                double probMobile = dataCenter.getPublisherGradePerAttribute(publisherName, "MOBILE") / 100.0;
                double[] devices = {probDesktop, probMobile};
                // Saved so that each ad type and device pass restarts from the segment product
                // instead of compounding earlier factors.
                double segmentProbability = probability;
                for (int i = 0; i < adTypes.length; i++) {
                    pubAdDevice[1] = i == 0 ? "Text" : "Video";
                    probability *= adTypes[i];
                    for (int j = 0; j < devices.length; j++) {
                        pubAdDevice[2] = j == 0 ? "Desktop" : "Mobile";
                        probability *= devices[j];
                        probability = probability * 0.7 + popularity * 0.3;
                        pubAdDeviceMap.put(pubAdDevice.clone(), probability);
                        Log.dailyFine(this, "Added to pubAdDevice: pub: " + pubAdDevice[0] + ", ad: " + pubAdDevice[1] + ", device: " + pubAdDevice[2] + ", prob: " + probability);
                        // Resets to the segment product times the ad type share, so the next
                        // device starts without this device's factor or the popularity blend.
                        probability = segmentProbability * adTypes[i];
                    }
                    probability = segmentProbability;
                }
            }
            gradingMap.put(campaign, pubAdDeviceMap);
            Log.dailyInfo(this,"Added to campaign " + campaign.getId());
        }
        return gradingMap;
    }


    /**
     * Both numeric getters go through the string property. A missing key stores the default's
     * text, and a stored non-numeric value makes the parse throw NumberFormatException.
     */
    public double getPropertyAsDouble(String name, double defaultVal) {
        return Double.parseDouble(getPropertyAsString(name, Double.toString(defaultVal)));
    }

    public long getPropertyAsLong(String name, long defaultVal) {


        return Long.parseLong(getPropertyAsString(name, Long.toString(defaultVal)));
    }

    public String getPropertyAsString(String name, String defaultVal) {
        return dataCenter.getAppProperties().getProperty(name, defaultVal);
    }

    /**
     * Stores value.toString(), so numbers are kept in their Java text form, for example 0.72.
     */
    public void setProperty(String name, Object value) {
        dataCenter.getAppProperties().setProperty(name, value.toString());

    }

    /**
     * Averages past winning costs of campaigns like the pending one, joining the chosen conditions
     * with AND. Reach matching allows ±10% when segment also filters and ±5% otherwise, so reach
     * 1000 with segment matches reach between 900 and 1100, exclusive. Without reach matching, the
     * average cost per reached impression is scaled by the pending reach, for example 50/1000 ×
     * 2000 = 100. A limit of 0 or below adds no LIMIT.
     */
    public double getCampaignOpportunityWinnerCostHistory(boolean bySegment, boolean byReach, boolean byLength, int limit) {
        StringBuilder where = new StringBuilder("");
        String limitStr = "";
        String and = "";

        if (bySegment) {
            where.append("segment==" + "'" + gameStatus.getPendingCampaign().getTargetSegment().toString() + "'");
        }
        if (byReach) {
            and = where.length() == 0 ? "" : " AND ";
            double errorRate = .1;
            if (!bySegment)
                errorRate = .05;


            long reachRange = (long) (gameStatus.getPendingCampaign().getReachImps() * errorRate);
            long upperBound = gameStatus.getPendingCampaign().getReachImps() + reachRange;
            long lowerBound = gameStatus.getPendingCampaign().getReachImps() - reachRange;
            where.append(and + "reach<" + upperBound + " AND reach>" + lowerBound);


        }
        if (byLength) {
            and = where.length() == 0 ? "" : " AND ";
            where.append(and + "length==" + gameStatus.getPendingCampaign().totalLength());
        }
        if (limit > 0) {
            limitStr = "LIMIT " + limit;
        }
        String query = "AVG(COST)";
        if (!byReach) {
            query += "/AVG(REACH)";
            double bid = DBtools.getData(DataServices.getCampaignHistoryTable(), query, where.toString(), limitStr);
            return bid * gameStatus.getPendingCampaign().getReachImps();
        }
        return DBtools.getData(DataServices.getCampaignHistoryTable(), query, where.toString(), limitStr);

    }


    /**
     * strategy must be set first. Success counts only wins, while adapt receives every outcome.
     */
    public void updateStrategySuccess(boolean won) {
        if (won)
            strategy.setSuccess(strategy.getSuccess() + 1);

        strategy.adapt(won);
    }

    public WeightedStrategy<Long> getStrategy() {
        return strategy;
    }

    public void setStrategy(WeightedStrategy<Long> strategy) {
        this.strategy = strategy;
    }


    /**
     * Writes one row per strategy registered in CampaignOpportunity, with the values in the
     * table's column order. The name is quoted as an SQL string literal, and INSERT OR REPLACE
     * overwrites an earlier row that the insert conflicts with.
     */
    public void saveStrategyData() {
        for (WeightedStrategy<Long> ws : CampaignOpportunity.getStrategies().values())
            DBtools.addOrReplace(DataServices.getStrategytable(), null, new String[]{"'"+ws.getName()+"'", Double.toString(ws.getSuccess()), Double.toString(ws.getTries()), Double.toString(ws.getRatio())});
    }


    /**
     * Reads back the row saved by saveStrategyData for this strategy's name, using the map keys
     * that DBtools.getData fills.
     */
    public void loadWeightedStrategyValues(WeightedStrategy<Long> ws) {
        Map<String, Double> values = DBtools.getData(DataServices.getStrategytable(), "*", "NAME==" + "'" + ws.getName() + "'");
        ws.setSuccess(values.get("Success"));
        ws.setTries(values.get("Tries"));
        ws.setRatio(values.get("Ratio"));

    }

    public int getAllAgentsActiveCampaignsCount(int day) {
        return dataCenter.getAllAgentsActiveCampaignsCount(day);
    }

    /**
     * Each round takes the highest remaining grade, maps it back to its publisher by value, and
     * then drops that grade; a publisher already taken is passed over, until the number asked for
     * or the grades run out.
     */
    public List<String> getTopPublishersForCampaign(CampaignData campaignData, int numOfPublishers) {
        List<String> topPublishers = new ArrayList<>();
        Collection<Double> grades = bidProbabilities.getGradesForSpecificCampaign(campaignData).values();
        List<Double> gradesList = new ArrayList<>(grades);
        Collections.sort(gradesList);
        Collections.reverse(gradesList);

        while (topPublishers.size() < numOfPublishers && !gradesList.isEmpty()) {
            double grade = gradesList.get(0);
            String publisher = bidProbabilities.getKeyFromValue(grade, campaignData)[0];
            if (!topPublishers.contains(publisher))
                topPublishers.add(publisher);
            // grade is boxed here, so remove(Object) drops one equal value rather than an index.
            // Repeated grades are therefore used up one per round.
            gradesList.remove(grade);
        }

        return topPublishers;
    }


    /**
     * Copies each of my campaigns' remaining impressions into IMPS_LEFT of the history row whose
     * CAMPAIGN_ID matches.
     */
    public void updateCampaignHistoryData() {
        for (CampaignData campaign : this.gameStatus.getMyCampaigns().values())
            DBtools.update(DataServices.getCampaignHistoryTable(), "CAMPAIGN_ID=" + campaign.getId(), new String[]{"IMPS_LEFT=" + campaign.impsTogo()});

    }

    /**
     * Measures the share of reach already delivered, once for campaigns starting before day 6 and
     * once for all campaigns. It nudges the bid multipliers when that share is high or low on the
     * counted calls. The changes stay in the in-memory properties until AppProperties.save writes
     * them.
     */
    public void adjustMultiplier() {

        double firstDaysImpsToGo = 0;
        double totalFirstDaysImps = 0;
        double impsToGo = 0;
        double totalImps = 0;
        double firstDaysReach;
        double totalReach;

        for (CampaignData campaign : this.gameStatus.getMyCampaigns().values()) {

            if (campaign.getDayStart() < 6) {
                firstDaysImpsToGo += campaign.impsTogo();
                totalFirstDaysImps += campaign.getReachImps();
            }
            impsToGo += campaign.impsTogo();
            totalImps += campaign.getReachImps();
        }

        // Example: reach 10000 with 500 to go gives (10000 - 500) / 10000 = 0.95, which is not
        // above 0.95, so no counter moves.
        firstDaysReach = (totalFirstDaysImps - firstDaysImpsToGo) / totalFirstDaysImps;
        totalReach = (totalImps - impsToGo) / totalImps;
        if(firstDaysReach >0.95)
        {
            // The counter goes 0, 1, 2, 3 and then resets to 0 on the next high call.
            // firstDaysMultiplier drops by 0.05, with a floor of 0.4, only on the call that brings
            // the counter to 2, for example from 0.75 to 0.70.
            if(getPropertyAsLong("FirstDaysHighReach" , 0) < 3)
            {
                long count = getPropertyAsLong("FirstDaysHighReach" , 0);
                this.dataCenter.getAppProperties().setProperty("FirstDaysHighReach" , Long.toString(count+1));
            }
            else
            {
                this.dataCenter.getAppProperties().setProperty("FirstDaysHighReach" , Long.toString(0));
            }




            if(getPropertyAsLong("FirstDaysHighReach" , 0) == 2) {
                double multiplier = getPropertyAsDouble("firstDaysMultiplier", 0.75);
                this.dataCenter.getAppProperties().setProperty("firstDaysMultiplier", Double.toString(Math.max(multiplier - 0.05, 0.4)));
            }

        }
        else if(firstDaysReach <0.7)
        {
            // This counter resets once it has reached 2, so it cycles 0, 1, 2. Each time it
            // becomes 2, firstDaysMultiplier rises by 0.05, capped at 1.1.
            if(getPropertyAsLong("FirstDaysLowReach" , 0) < 2)
            {
                long count = getPropertyAsLong("FirstDaysLowReach" , 0);
                this.dataCenter.getAppProperties().setProperty("FirstDaysLowReach" , Long.toString(count+1));
            }
            else
            {
                this.dataCenter.getAppProperties().setProperty("FirstDaysLowReach" , Long.toString(0));
            }




            if(getPropertyAsLong("FirstDaysLowReach" , 0) == 2) {
                double multiplier = getPropertyAsDouble("firstDaysMultiplier", 0.75);
                this.dataCenter.getAppProperties().setProperty("firstDaysMultiplier", Double.toString(Math.min(multiplier + 0.05, 1.1)));
        }
        }


        // A total reach from 0.8 to 0.95 inclusive leaves both counters unchanged.
        if(totalReach >0.95)
        {
            // Uses the same 0 to 3 cycle. On reaching 2, all three multipliers drop by 0.03 with a
            // floor of 0.5, for example from 1.2 to 1.17.
            if(getPropertyAsLong("HighReach" , 0) < 3)
            {
                long count = getPropertyAsLong("HighReach" , 0);
                this.setProperty("HighReach" , Long.toString(count+1));
            }
            else
            {
                this.dataCenter.getAppProperties().setProperty("HighReach" , Long.toString(0));
            }



            if(getPropertyAsLong("HighReach" , 0) == 2) {
                double dLow = getPropertyAsDouble("multiplierLow", 0.75);
                double dMid = getPropertyAsDouble("multiplierMid", 1.0);
                double dHigh = getPropertyAsDouble("multiplierHi", 1.2);
                setProperty("multiplierLow", Math.max(dLow - 0.03, 0.5));
                setProperty("multiplierMid", Math.max(dMid - 0.03, 0.5));
                setProperty("multiplierHi", Math.max(dHigh - 0.03, 0.5));
            }
        }
        else if(totalReach <0.8)
        {
            // Also a 0 to 3 cycle. On reaching 2, the multipliers rise by 0.03, capped at 0.95,
            // 1.2 and 1.4 for low, mid and high.
            if(getPropertyAsLong("LowReach" , 0) < 3)
            {
                long count = getPropertyAsLong("LowReach" , 0);
                this.setProperty("LowReach" , Long.toString(count+1));
            }
            else
            {
                this.dataCenter.getAppProperties().setProperty("LowReach" , Long.toString(0));
            }



            if(getPropertyAsLong("LowReach" , 0) == 2) {
                double dLow = getPropertyAsDouble("multiplierLow", 0.75);
                double dMid = getPropertyAsDouble("multiplierMid", 1.0);
                double dHigh = getPropertyAsDouble("multiplierHi", 1.2);
                setProperty("multiplierLow", Math.min(dLow + 0.03, 0.95));
                setProperty("multiplierMid", Math.min(dMid + 0.03, 1.2));
                setProperty("multiplierHi", Math.min(dHigh + 0.03, 1.4));
            }

        }

        Log.dailyInfo(this ,"First days reach is: " + firstDaysReach + " Total reach: " + totalReach + "\n");
    }
}
