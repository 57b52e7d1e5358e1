/*
 * Reads saved deals from a text file into lists of Poker values. parse opens the file, passes each
 * line to parseDeal and keeps only the lines that yield a deal. An IOException ends the reading
 * and returns whatever was gathered up to that point.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.planner;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads preset deals from a text file: one deal a line, 54 Poker ordinals separated by commas
 * (a trailing comma is allowed), the form DdzTable.dealCards logs. Lines that are not such a
 * deal are skipped.
 */
public final class DeckParser {
	private DeckParser() {
	}

	/** The deals in file order; empty when the file is missing or unreadable. */
	public static List<List<Poker>> parse(String path) {
		List<List<Poker>> deals = new ArrayList<List<Poker>>();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(path));
			String line;
			while ((line = reader.readLine()) != null) {
				List<Poker> deal = parseDeal(line);
				if (deal != null)
					deals.add(deal);
			}
		} catch (IOException e) {
			// no file, no preset deals
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					// nothing left to read
				}
			}
		}
		return deals;
	}

	private static List<Poker> parseDeal(String line) {
		Poker[] all = Poker.values();
		List<Poker> deal = new ArrayList<Poker>();
		for (String item : line.split(",")) {
			String s = item.trim();
			if (s.length() == 0)
				continue;
			try {
				deal.add(all[Integer.parseInt(s)]);
			} catch (RuntimeException e) {
				return null;
			}
		}
		// A line with fewer items than Poker has values is dropped; a longer one is kept whole, so
		// 55 ordinals give a 55-card list.
		return deal.size() >= all.length ? deal : null;
	}
}
