/*
 * Four public int fields, all 0 until set; bombCount 3 with maxBombs 2 counts the base score
 * twice.
 */
package com.melleno.andy.futonddz.domain;

/**
 * What RoundUpdater settles a finished round with. The settlement unit is min(bombCount, maxBombs)
 * times the round's base score and multiple, so a caller that wants the plain base score times
 * multiple sets both counts to 1.
 */
public class RoundResult {

    public int firstPlayer;

    public int rate;

    public int bombCount;

    public int maxBombs;

}
