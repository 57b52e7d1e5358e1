/*
 * Holds three room records in a static array that the room logic reads in order, so the array must
 * stay sorted by minCoins, cheapest first.
 */
package com.melleno.andy.futonddz.domain;

/**
 * One room: the least coins to sit in it, the base score a game is settled with and the unit the
 * bet badge counts in. The rooms are shared instances, cheapest first.
 */
public class RoundState {

    public static RoundState[] rooms = new RoundState[] {
            new RoundState(500, 10, 10),
            new RoundState(3000, 50, 50),
            new RoundState(8000, 100, 100)
    };

    public int minCoins;

    public int baseScore;

    public int betUnit;

    public RoundState(int minCoins, int baseScore, int betUnit) {
        this.minCoins = minCoins;
        this.baseScore = baseScore;
        this.betUnit = betUnit;
    }

    /**
     * Returns the room's place in rooms, or -1 for a room that is not one of them (or null).
     */
    public static int indexOf(RoundState room) {
        for (int i = 0; i < rooms.length; i++) {
            // Compares identity, so a new RoundState with the same numbers as a listed room still
            // gives -1.
            if (rooms[i] == room) {
                return i;
            }
        }
        return -1;
    }

}
