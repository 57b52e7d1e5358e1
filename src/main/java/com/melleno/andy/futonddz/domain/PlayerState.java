/*
 * Keeps a player's coins, wins and losses in memory. load builds one from the "players"
 * preferences and save writes one back, both under keys made from the name. The setters change
 * memory only, so save must follow for a change to last.
 */
package com.melleno.andy.futonddz.domain;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A seat's person: name, coins and record. The stored ones live in the "players" preferences,
 * keyed by name.
 */
public class PlayerState {

    private final String name;

    private int coins;

    private int wins;

    private int losses;

    public PlayerState(String name, int coins) {
        this.name = name;
        this.coins = coins;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("players", Context.MODE_PRIVATE);
    }

    /**
     * Reads the player saved under this name; one never saved starts with the given coins.
     */
    public static PlayerState load(Context context, String name, int coins) {
        SharedPreferences prefs = prefs(context);
        // Each key is the name plus a suffix: a player named east reads east.coins, east.wins and
        // east.losses. Wins and losses that were never saved start at 0.
        PlayerState state = new PlayerState(name, prefs.getInt(name + ".coins", coins));
        state.wins = prefs.getInt(name + ".wins", 0);
        state.losses = prefs.getInt(name + ".losses", 0);
        return state;
    }

    public static void save(Context context, PlayerState state) {
        // All three keys go out in one synchronous commit; players with the same name share the
        // same entries.
        prefs(context).edit().putInt(state.name + ".coins", state.coins)
                .putInt(state.name + ".wins", state.wins)
                .putInt(state.name + ".losses", state.losses).commit();
    }

    public String getName() {
        return name;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public int getWins() {
        return wins;
    }

    public void setWins(int wins) {
        this.wins = wins;
    }

    public int getLosses() {
        return losses;
    }

    public void setLosses(int losses) {
        this.losses = losses;
    }

    @Override
    public String toString() {
        return name + " coins=" + coins + " wins=" + wins + " losses=" + losses;
    }

}
