/*
 * Holds one process-wide settings object reached through getInstance. load fills the saved fields
 * from preferences, and save writes them back in one synchronous commit; until load runs, those
 * fields hold Java defaults. roomFor, updateCoins and switchRoom keep roomLevel and the two-entry
 * room history in step over the shared RoundState.rooms. hasRecorder reads the recorder counters,
 * and onGameStarted uses them up.
 */
package com.melleno.andy.futonddz.domain;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game's settings and progress, one instance for the process. load and save keep the lasting
 * part in the "game_config" preferences; the rest lives for one run.
 */
public class GameConfig {

    private static GameConfig instance;

    /** The least coins to play a game: the cheapest room's minimum. */
    public static int minCoins = RoundState.rooms[0].minCoins;

    // Saved.
    public int roomLevel;
    public boolean roomFixed;
    public boolean roleNoticeShown;
    public int gamesPlayed;
    public boolean promptDisabled;
    public boolean assistMode;
    public boolean tipHidden;
    /** Games left with the card recorder, and good starts left. */
    public int recorders;
    public int goodStarts;

    // For this run.
    public Object pendingNotice;
    public boolean coinsDirty;
    public boolean dialogShown;
    public boolean compactLayout;
    public boolean tipEnabled = true;
    public boolean recorderUnlimited;
    public boolean confirmExit = true;
    public boolean autoDemoted;
    /** The start_log row of this launch: startLogId stays, sessionStart is -1 once logged. */
    public long sessionStart = -1L;
    public long startLogId = -1L;
    public ChargeConfig[] chargeConfigs;
    public boolean useSingleMode;
    public boolean showAds;
    public boolean offlineMode;
    public String payDialogText;
    public String appId = "ddz";
    /** The publisher's server: a game's file is downloadUrl + its name; reports go to reportUrl. */
    public String downloadUrl = "http://127.0.0.1:8090/games/";
    public String reportUrl = "http://127.0.0.1:8090/report";

    /** [0] the room before the last change, [1] the current room. */
    private final RoundState[] roomHistory = new RoundState[2];

    public static GameConfig getInstance() {
        if (instance == null) {
            instance = new GameConfig();
        }
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("game_config", Context.MODE_PRIVATE);
    }

    public void load(Context context) {
        SharedPreferences prefs = prefs(context);
        // Keys missing from the file fall back to 0 or false, the same values a new instance
        // holds.
        roomLevel = prefs.getInt("roomLevel", 0);
        roomFixed = prefs.getBoolean("roomFixed", false);
        roleNoticeShown = prefs.getBoolean("roleNoticeShown", false);
        gamesPlayed = prefs.getInt("gamesPlayed", 0);
        promptDisabled = prefs.getBoolean("promptDisabled", false);
        assistMode = prefs.getBoolean("assistMode", false);
        tipHidden = prefs.getBoolean("tipHidden", false);
        recorders = prefs.getInt("recorders", 0);
        goodStarts = prefs.getInt("goodStarts", 0);
    }

    public void save(Context context) {
        // These keys match those read by load, and the run-only fields are never written; commit
        // blocks until written, and its result is ignored.
        prefs(context).edit().putInt("roomLevel", roomLevel).putBoolean("roomFixed", roomFixed)
                .putBoolean("roleNoticeShown", roleNoticeShown).putInt("gamesPlayed", gamesPlayed)
                .putBoolean("promptDisabled", promptDisabled).putBoolean("assistMode", assistMode)
                .putBoolean("tipHidden", tipHidden).putInt("recorders", recorders)
                .putInt("goodStarts", goodStarts).commit();
    }

    /**
     * The dearest room these coins afford, or the cheapest room when they afford none.
     */
    public RoundState roomFor(int coins) {
        // Relies on rooms being sorted cheapest first, so the last affordable room wins. With the
        // shown rooms, 4000 coins passes 500 and 3000 and returns rooms[1]; 100 coins passes none
        // and keeps rooms[0].
        RoundState room = RoundState.rooms[0];
        for (RoundState r : RoundState.rooms) {
            if (r.minCoins <= coins) {
                room = r;
            }
        }
        return room;
    }

    /**
     * Sits the player in the room of roomLevel, or in the dearest room below it that the coins
     * afford, and records the change in the room history.
     */
    public void updateCoins(int coins) {
        // Coins can only lower the level. With roomLevel 0 and 9000 coins, the affordable level 2
        // is capped back to 0; with roomLevel 2 and 4000 coins, level 1 is kept. The max stops a
        // negative roomLevel from becoming the level.
        int level = RoundState.indexOf(roomFor(coins));
        if (roomLevel < level) {
            level = Math.max(roomLevel, 0);
        }
        roomLevel = level;
        // On the first call both entries become the same room; after that, [0] takes the old
        // current room even when it equals the new one.
        roomHistory[0] = roomHistory[1] == null ? RoundState.rooms[level] : roomHistory[1];
        roomHistory[1] = RoundState.rooms[level];
    }

    public RoundState[] getRoomHistory() {
        // Returns the live array, so writes by the caller change the history.
        return roomHistory;
    }

    /** Goes back to the room before the last change. */
    public void switchRoom() {
        // Swapping the entries means a second call returns to the first room. Before any
        // updateCoins both entries are null, indexOf gives -1 and roomLevel becomes 0.
        RoundState previous = roomHistory[0];
        roomHistory[0] = roomHistory[1];
        roomHistory[1] = previous;
        roomLevel = Math.max(RoundState.indexOf(previous), 0);
    }

    public boolean isLocked() {
        return roomFixed;
    }

    /** With no coins left to play, the player goes back to the cheapest room. */
    public void onCoinsExhausted() {
        roomLevel = 0;
        roomFixed = false;
    }

    public boolean needsPrompt() {
        return pendingNotice != null;
    }

    public boolean hasRecorder() {
        return recorderUnlimited || recorders > 0;
    }

    public int recorderCount() {
        return recorders;
    }

    public int menuBadgeCount() {
        return goodStarts;
    }

    /** A game that shows the recorder uses up one of its games. */
    public void onGameStarted() {
        gamesPlayed++;
        // recorders never drops below zero and is left alone while recorderUnlimited is set.
        if (!recorderUnlimited && recorders > 0) {
            recorders--;
        }
    }

    public Object getStatus() {
        // For example, roomLevel 1 after 25 games gives "1_25".
        return roomLevel + "_" + gamesPlayed;
    }

}
