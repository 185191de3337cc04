/*
 * Keeps grades per campaign as a map from CampaignData to an inner map from a String[] tuple to a
 * grade, with lookups from tuple to grade and from grade back to tuple. It also holds a separate
 * standalone tuple map and a reader that loads the first sheet of an .xls workbook into rows of
 * cells. Because the inner maps are keyed by arrays, which Java compares by identity, a lookup
 * finds an entry only when given the same array instance that was stored.
 */
package dataModel;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

public class ProfitabiltyGrading {
	private Map<CampaignData, Map<String[], Double>> gradingMap = new HashMap<CampaignData, Map<String[], Double>>();
	/**
	 * Null until setGradingPubAdDevice is called, so addToPubAdDeviceMap needs that setter to run
	 * first.
	 */
	private Map<String[], Double> gradingPubAdDevice;

	/**
	 * @return the gradingMap
	 */
	public Map<CampaignData, Map<String[], Double>> getGradingMap() {
		return gradingMap;
	}

	/**
	 * @param gradingMap
	 *            the gradingMap to set
	 */
	public void setGradingMap(
			Map<CampaignData, Map<String[], Double>> gradingMap) {
		this.gradingMap = gradingMap;
	}

	public Map<String[], Double> getGradingPubAdDevice() {
		return gradingPubAdDevice;
	}

	public void setGradingPubAdDevice(Map<String[], Double> gradingPubAdDevice) {
		this.gradingPubAdDevice = gradingPubAdDevice;
	}

	public void addToGradingMap(CampaignData campaignData,
			Map<String[], Double> pubAdDevice) {
		this.gradingMap.put(campaignData, pubAdDevice);
	}

	public void addToPubAdDeviceMap(String[] keys, double grade) {
		this.gradingPubAdDevice.put(keys, grade);
	}

	// Get the grades for the specific campaign
	public Map<String[], Double> getGradesForSpecificCampaign(
			CampaignData campaignData) {
		return getGradingMap().get(campaignData);
	}

	// Get the grade by providing the campaign data and the key tuple
	public double getGradeByCampaignAndTuple(CampaignData campaignData,
			String[] pubAdDevice) {
		// Unboxing the Double throws NullPointerException when the campaign or the tuple is
		// absent.
		return getGradingMap().get(campaignData).get(pubAdDevice);
	}

	// Get the keys by providing the campaignData and the grade
	public String[] getKeyFromValue(double value, CampaignData campaignData) {
		// Linear scan with exact Double equality; returns the first matching tuple in the inner
		// map's iteration order, or null when none matches.
		Map<String[], Double> pubAdDeviceGrading = getGradingMap().get(
				campaignData);
		Collection<String[]> keys = pubAdDeviceGrading.keySet();
		for (String[] pubAdDevice : keys) {
			if (pubAdDeviceGrading.get(pubAdDevice).equals(value)) {
				return pubAdDevice;
			}
		}
		return null;
	}

	public List<List<Cell>> getDataFromExcel(String fileName)
			throws IOException {

		FileInputStream fis = null;
		List<List<Cell>> sheetData = new ArrayList<List<Cell>>();

		try {

			
				fis = new FileInputStream(fileName);
		

			// HSSFWorkbook reads only the binary .xls format, and only sheet 0 is read.
			HSSFWorkbook workbook = new HSSFWorkbook(fis);
			HSSFSheet sheet = workbook.getSheetAt(0);
			Iterator<Row> rows = sheet.rowIterator();

			while (rows.hasNext()) {

				Row row = rows.next();

				// cellIterator yields only the cells present in the row, so a blank gap leaves no
				// placeholder and later cells shift left in the list.
				Iterator<Cell> cells = row.cellIterator();

				List<Cell> data = new ArrayList<Cell>();
				while (cells.hasNext()) {

					Cell cell = cells.next();
					data.add(cell);
				}
				sheetData.add(data);
			}

		} finally {
			// Closes the stream even when reading fails; fis stays null if the file could not be
			// opened.
			if (fis!=null)
				fis.close();
		}
		return sheetData;
	}

}
