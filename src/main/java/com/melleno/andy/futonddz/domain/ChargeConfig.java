/*
 * Plain holder of three public ints set by the constructor; ChargeDialog shows them and credits
 * coin plus bonus once paid.
 */
package com.melleno.andy.futonddz.domain;

/**
 * One coin pack the charge dialog offers: type is the price code (yuan, -1 for 0.1), coin what it
 * buys and bonus the coins given on top.
 */
public class ChargeConfig {

    public int type;

    public int coin;

    public int bonus;

    public ChargeConfig(int type, int coin, int bonus) {
        this.type = type;
        this.coin = coin;
        this.bonus = bonus;
    }

}
