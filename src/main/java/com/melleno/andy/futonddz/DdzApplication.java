/*
 * The application object that loads the user's PlayerState once in onCreate and keeps one
 * PlayerGenerator for the app's lifetime. The generator draws two distinct computer names from a
 * fixed list and gives each a random coin balance.
 */
package com.melleno.andy.futonddz;

import android.content.Context;

import com.dravefen.canvasgame.CanvasApplication;
import com.melleno.andy.futonddz.domain.PlayerState;

import java.util.Random;

/**
 * Holds the user's stored player and makes the computer players.
 */
public class DdzApplication extends CanvasApplication {

	private static final String PLAYER_NAME = "玩家";

	private static final String[] NAMES = { "阿强", "小红", "老王", "小李", "大刘", "阿美" };

	private PlayerState playerInfo;

	private final PlayerGenerator playerGenerator = new PlayerGenerator() {
		private final Random random = new Random();

		@Override
		public PlayerState[] generate(Context context) {
			int first = random.nextInt(NAMES.length);
			// The offset is 1 plus a random number below NAMES.length - 1, wrapped, so it never
			// lands back on first and the two names always differ. With 6 names and first at 5, (5
			// + 1 + 0..4) % 6 gives 0 to 4.
			int second = (first + 1 + random.nextInt(NAMES.length - 1)) % NAMES.length;
			// nextInt(20000) gives 0 to 19999, so each computer player starts with 10000 to 29999
			// coins.
			return new PlayerState[] { new PlayerState(NAMES[first], 10000 + random.nextInt(20000)),
					new PlayerState(NAMES[second], 10000 + random.nextInt(20000)) };
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// getPlayerInfo returns null until this line has run.
		playerInfo = PlayerState.load(this, PLAYER_NAME, 2000);
	}

	public PlayerState getPlayerInfo() {
		return playerInfo;
	}

	public PlayerGenerator getPlayerGenerator() {
		return playerGenerator;
	}
}
