/*
 * The activity that hosts DdzGameView and hands its UI-thread handler to the GameEngine singleton.
 * The engine then reaches this activity through numbered messages. handler turns those messages
 * into dialogs and pay offers, and payHandler receives an offer's confirm or close. The confirm
 * calls an empty pay hook that the flavour overrides to start the purchase. The flavour then calls
 * the matching Success or Fail method, which credits coins, adds recorders or good starts, and
 * refreshes the engine's menu bar.
 */
package com.melleno.andy.futonddz.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.melleno.andy.futonddz.DdzApplication;
import com.melleno.andy.futonddz.FutonDdzApplication;
import com.melleno.andy.futonddz.GameEngine;
import com.melleno.andy.futonddz.dialog.ChargeDialog;
import com.melleno.andy.futonddz.dialog.CommonConfirmCancelDialog;
import com.melleno.andy.futonddz.dialog.GamePayDialog;
import com.melleno.andy.futonddz.dialog.GamePayDialog.GamePayDialogConfig;
import com.melleno.andy.futonddz.domain.GameConfig;
import com.melleno.andy.futonddz.domain.PlayerState;
import com.melleno.andy.futonddz.domain.RoundState;
import com.melleno.andy.futonddz.view.DdzGameView;

/**
 * The game screen: the table drawn by DdzGameView, driven by GameEngine, and the dialogs and
 * offers that GameEngine's messages stand for. The flavour starts the purchases (the pay hooks)
 * and reports their results to the ...Success / ...Fail methods here.
 */
public class GameActivity extends FragmentActivity {
	private static final String TAG = "GameActivity";
	/** Posted by the quit dialog's confirm button. */
	public static final int MSG_QUIT = 7;
	/** Posted by the card recorder button when no recorder is owned: offer one. */
	public static final int MSG_BUY_CARD_REMAINDER = 30;
	/** Posted by the menu bar's good-start button when none is left: offer one. */
	public static final int MSG_BUY_GOOD_START = 31;
	/** Coins a COIN_5W purchase brings. */
	static final int COIN_5W = 50000;

	/**
	 * Posted by an offer's close button or back key, with the offer's message in arg1; the charge
	 * dialog's coin pack offers post it to the charge dialog.
	 */
	public static final int MSG_CLOSE_PAY_DIALOG = 444;

	/**
	 * The Handler is built during activity construction on the main thread, so its messages run on
	 * the UI thread.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			onGameMessage(msg);
		}
	};
	/** An offer's confirm posts the offer's own message here, which starts its purchase. */
	protected Handler payHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Offer messages 23, 24, 29 and 47 come back here unchanged from showPayOffer, so each
			// confirm reaches the hook of the offer that was shown.
			case 23:
				onPayForBeg();
				break;
			case 24:
				payWhileFirstLose();
				break;
			case 29:
				pay10Yuan();
				break;
			case MSG_BUY_CARD_REMAINDER:
				buyCardRemainder();
				break;
			case MSG_BUY_GOOD_START:
				buyGoodStart();
				break;
			case 47:
				onPayForBegAgain();
				break;
			case MSG_CLOSE_PAY_DIALOG:
				onClosePayDialog();
				// As after a failed payment: between games back to the menu bar, in a game play goes on.
				if (msg.arg1 != MSG_BUY_CARD_REMAINDER) {
					GameEngine.getInstance().refreshMenuBar();
				}
				break;
			default:
				break;
			}
		}
	};
	protected DdzGameView gameView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gameView = new DdzGameView(this);
		setContentView(gameView);
		GameEngine engine = GameEngine.getInstance();
		// The engine receives this activity, its view and handler before any message can be posted
		// to them.
		engine.init(this, gameView, handler);
		// The room is set only when the engine has none, so a new activity keeps a room already in
		// use.
		if (engine.getRoomConfig() == null) {
			engine.setRoomConfig(RoundState.rooms[GameConfig.getInstance().roomLevel]);
		}
	}

	@Override
	public void onBackPressed() {
		GameEngine.getInstance().requestExit();
	}

	/**
	 * What each message of GameEngine (and of the flavour) stands for.
	 */
	protected void onGameMessage(Message msg) {
		switch (msg.what) {
		case 4:
			dismissDialogs();
			break;
		case 6:
			// Message 6 carries the quit tip in obj, and the dialog's confirm posts MSG_QUIT back
			// to this same handler.
			showQuitDialog((String) msg.obj, handler.obtainMessage(MSG_QUIT));
			break;
		case MSG_QUIT:
			GameEngine.getInstance().quitGame();
			break;
		case 14:
			GameEngine.getInstance().refreshMenuBar();
			break;
		case 19:
			showPrompt();
			break;
		case 23:
		case 24:
		case 29:
		case 47:
			// The four coin offers share the COIN_50000 dialog, but each keeps its own what so its
			// confirm reaches its own hook.
			showPayOffer(GamePayDialogConfig.COIN_50000, msg.what);
			break;
		case MSG_BUY_CARD_REMAINDER:
			showPayOffer(GamePayDialogConfig.CARD_REMAINDER, msg.what);
			break;
		case MSG_BUY_GOOD_START:
			showPayOffer(GamePayDialogConfig.GOOD_START, msg.what);
			break;
		case 37:
			// arg1 carries the user's coin change for the result dialog.
			showResult(msg.arg1);
			break;
		default:
			break;
		}
	}

	/**
	 * The exit confirmation; tip is the penalty text during a game, null between games (the
	 * dialog's own text shows). Flavours with their own quit dialog override this.
	 */
	protected void showQuitDialog(String tip, Message quitMessage) {
		CommonConfirmCancelDialog dialog = new CommonConfirmCancelDialog();
		dialog.setActivityFailSafe(this);
		dialog.setMessage(tip);
		dialog.setConfirmMessage(quitMessage);
		dialog.show(getSupportFragmentManager(), "quit_dialog");
	}

	/** The user's coin change of the finished game. */
	protected void showResult(int coins) {
		CommonConfirmCancelDialog dialog = new CommonConfirmCancelDialog();
		dialog.setActivityFailSafe(this);
		// A positive change gets a plus sign: 1500 shows as "+1500", while -300 and 0 show as they
		// are.
		dialog.setMessage(coins > 0 ? "+" + coins : String.valueOf(coins));
		dialog.show(getSupportFragmentManager(), "result_dialog");
	}

	/** The offer of a purchase: its confirm starts the purchase of message what, its close buys nothing. */
	protected void showPayOffer(GamePayDialogConfig config, int what) {
		GamePayDialog dialog = new GamePayDialog();
		dialog.setActivityFailSafe(this);
		dialog.setConfig(config);
		// Confirm posts what itself. Close posts MSG_CLOSE_PAY_DIALOG with what in arg1, so the
		// close handler knows which offer ended.
		dialog.setMessages(payHandler.obtainMessage(what), payHandler.obtainMessage(MSG_CLOSE_PAY_DIALOG, what, 0));
		dialog.show(getSupportFragmentManager(), "pay_dialog");
	}

	public void showChargeDialog() {
		try {
			// newInstance needs a public no-argument constructor. Any failure is logged and no
			// dialog shows.
			ChargeDialog dialog = ((FutonDdzApplication) getApplication()).getChargeDialogClass().newInstance();
			dialog.setActivityFailSafe(this);
			dialog.show(getSupportFragmentManager(), "charge_dialog");
		} catch (Exception e) {
			Log.e(TAG, "no charge dialog", e);
		}
	}

	/** The pending notice that holds the game back, in a plain dialog. */
	protected void showPrompt() {
		Object notice = GameConfig.getInstance().pendingNotice;
		CommonConfirmCancelDialog dialog = new CommonConfirmCancelDialog();
		dialog.setActivityFailSafe(this);
		// With no pending notice the dialog receives a null message.
		dialog.setMessage(notice == null ? null : notice.toString());
		dialog.show(getSupportFragmentManager(), "prompt_dialog");
	}

	private void dismissDialogs() {
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			if (fragment instanceof DialogFragment) {
				((DialogFragment) fragment).dismissAllowingStateLoss();
			}
		}
	}

	private PlayerState getPlayerInfo() {
		return ((DdzApplication) getApplication()).getPlayerInfo();
	}

	/** Adds bought coins to the user, saves them and rolls the coin count up. */
	public void creditCoins(int coins) {
		// The coins are saved before the count rolls. For example, 2000 plus COIN_5W gives 52000,
		// rolled up from 2000.
		PlayerState player = getPlayerInfo();
		int before = player.getCoins();
		player.setCoins(before + coins);
		PlayerState.save(this, player);
		GameConfig.getInstance().coinsDirty = true;
		GameEngine.getInstance().animateCoins(before, player.getCoins());
		GameEngine.getInstance().refreshMenuBar();
	}

	/**
	 * The pay hooks do nothing here. A flavour overrides them to start the real purchase, which
	 * ends in one of the Success or Fail methods below.
	 */
	protected void onPayForBeg() {
	}

	protected void pay10Yuan() {
	}

	protected void payWhileFirstLose() {
	}

	protected void onPayForBegAgain() {
	}

	protected void buyCardRemainder() {
	}

	protected void buyGoodStart() {
	}

	protected void onClosePayDialog() {
	}

	protected void payForBegSuccess() {
		creditCoins(COIN_5W);
	}

	protected void pay10YuanSuccess() {
		creditCoins(COIN_5W);
	}

	protected void payWhileFirstLoseSuccess() {
		creditCoins(COIN_5W);
	}

	protected void buyCardRemainderSuccess() {
		// The new recorder count is saved at once, and the engine then refreshes the recorder.
		GameConfig.getInstance().recorders++;
		GameConfig.getInstance().save(this);
		GameEngine.getInstance().refreshRecorder();
	}

	protected void buyGoodStartSuccess() {
		GameConfig.getInstance().goodStarts++;
		GameConfig.getInstance().save(this);
		// The menu count is refreshed before the menu bar so the bar shows the new number of good
		// starts.
		GameEngine.getInstance().refreshMenuCount();
		GameEngine.getInstance().refreshMenuBar();
	}

	/** The failures of offers made between games go back to the table between games. */
	protected void payForBegFail() {
		GameEngine.getInstance().refreshMenuBar();
	}

	protected void pay10YuanFail() {
		GameEngine.getInstance().refreshMenuBar();
	}

	protected void payWhileFirstLoseFailed() {
		GameEngine.getInstance().refreshMenuBar();
	}

	/** The recorder is offered during games too: the table just goes on. */
	protected void buyCardRemainderFail() {
	}

	/**
	 * Good starts are only offered between games, so a failure returns to the menu bar like the
	 * coin offers do.
	 */
	protected void buyGoodStartFail() {
		GameEngine.getInstance().refreshMenuBar();
	}
}
