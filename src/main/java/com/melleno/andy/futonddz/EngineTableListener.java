/*
 * Receives the table's TableListener events and updates the engine's widgets: seat tags, bid
 * buttons, play buttons, side panels, hand counters, the recorder and the seat clocks. It shares
 * the engine's fields with the touch handlers on the UI thread. The only state it keeps is the
 * bidding flag, which lets a deal that comes during bidding be told apart from a game's first
 * deal. Every event that changes the table ends with engine.redraw.
 */
package com.melleno.andy.futonddz;

import com.dravefen.canvasgame.ui.Widget;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzPlayer;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Move;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.TableListener;
import com.game.shared.res.Drawables;
import com.melleno.andy.futonddz.anim.RoundUpdater;
import com.melleno.andy.futonddz.domain.GameConfig;
import com.melleno.andy.futonddz.domain.RoundResult;
import com.melleno.andy.futonddz.view.ActionButton;
import com.melleno.andy.futonddz.view.BidPanel;
import com.melleno.andy.futonddz.view.HandSidePanel;

import java.util.List;

/**
 * Turns the table's events into the screen. Events come on the work thread (the table's turn
 * chain), except the first deal of a game, which startGame makes on the UI thread.
 */
final class EngineTableListener implements TableListener {
	/** The bid text each status tag shows for a bid of 0 (no bid) to 3 points. */
	private static final int[] BID_TEXTS = { Drawables.bidButtonAText, Drawables.bidButtonBText,
			Drawables.bidButtonCText, Drawables.bidButtonDText };
	private final GameEngine engine;
	/** True once bidding has begun, so that a deal seen then is the table's redeal after all passed. */
	private boolean bidding;

	EngineTableListener(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onDealt() {
		// The tags are hidden and then refreshed, and the counts are laid out before the counters
		// are updated, so a new deal starts with no tags left over from the last game.
		engine.hideSeatTags();
		engine.updateSeatTags();
		engine.layoutCardCounts();
		updateCounters();
		engine.updateRecorder();
		// The first deal of a game arrives before any onBidTurn, so bidding is still false then.
		// Only a deal that comes after bidding has begun takes this branch.
		if (bidding) {
			// A redeal: the table waits for the UI to start it again, since a person is seated.
			bidding = false;
			engine.cardPanel.reset();
			// Posting StartGameTask runs table.startGame again on the work thread, and bidding
			// starts over on the new hands.
			engine.gameView.runOnWorkThread(new StartGameTask(engine));
		}
		engine.redraw();
	}

	@Override
	public void onBidTurn(DdzPlayer player) {
		// Setting this here is what marks any later onDealt as a redeal.
		bidding = true;
		boolean self = player == engine.selfPlayer;
		if (self) {
			// Bids up to the highest so far can't be made; "no bid" (A) always can.
			List<Widget> buttons = engine.bidButtonGroup.getChildren();
			// Button i bids i points. With a highest bid of 2, buttons 1 and 2 are disabled and
			// button 3 stays enabled, while index 0 is never touched.
			for (int i = 1; i < buttons.size(); i++) {
				((ActionButton) buttons.get(i)).setDisabled(i <= engine.table.getHighestBid());
			}
		}
		// The group is hidden while a computer seat bids, so only the user's bid turn shows the
		// buttons.
		engine.bidButtonGroup.setAlpha(self ? 255 : 0);
		startClock(player);
	}

	@Override
	public void onBid(DdzPlayer player, int points) {
		ActionButton tag = GameEngine.statusTagFor(engine, player);
		// points indexes BID_TEXTS directly, so it must be 0 to 3.
		tag.setIconResource(BID_TEXTS[points]);
		tag.setAlpha(255);
		if (player == engine.selfPlayer) {
			engine.bidButtonGroup.setAlpha(0);
		}
		// The bet display only changes when this bid is higher than the value the table reports as
		// highest.
		if (points > engine.table.getHighestBid()) {
			engine.showBet(points);
		}
		engine.redraw();
	}

	@Override
	public void onLandlordChosen(DdzPlayer landlord) {
		bidding = false;
		engine.hideSeatTags();
		engine.bidButtonGroup.setAlpha(0);
		// The bottom cards show in the table bar once the landlord is known, and onDealt hides
		// them again at the next deal.
		engine.tableBar.setCards(engine.table.getBottomCards());
		engine.tableBar.setAlpha(255);
		if (landlord == engine.selfPlayer) {
			// The user's hand view is reset when the user becomes landlord.
			engine.cardPanel.reset();
		}
		updateCounters();
		engine.updateRecorder();
		engine.showBet(engine.table.getHighestBid());
		engine.redraw();
	}

	@Override
	public void onTurn(DdzPlayer player, Move lastMove) {
		// The seat's pass tag and shown cards from its previous turn are hidden as its new turn
		// starts.
		GameEngine.actionTagFor(engine, player).setAlpha(0);
		HandSidePanel panel = panelOf(player);
		if (panel != null) {
			panel.setAlpha(0);
		}
		// Hints ranked for the previous turn are dropped and the hint index goes back to the
		// start, so the Hint button works from this turn's situation.
		GameEngine.clearRankedMoves(engine);
		GameEngine.resetHintIndex(engine);
		boolean self = player == engine.selfPlayer;
		// The last card plays itself, so the user gets no buttons then.
		boolean lastCard = self && engine.selfPlayer.getHand().size() == 1;
		if (self) {
			// A null lastMove means the user leads, and a lead can't pass, so Pass is disabled.
			engine.playButtonA.setDisabled(lastMove == null);
			GameEngine.updatePlayButton(engine);
			if (engine.firstTurn) {
				GameEngine.clearFirstTurn(engine);
			}
		}
		// Play buttons show only on the user's turn, and not when the single last card plays
		// itself.
		engine.playButtonGroup.setAlpha(self && !lastCard ? 255 : 0);
		startClock(player);
		engine.redraw();
		// The last card is played only after the clock, buttons and redraw are set for this turn.
		if (lastCard) {
			engine.playLastCard();
		}
	}

	@Override
	public void onPlay(DdzPlayer player, Move move) {
		showMove(player, move);
	}

	@Override
	public void onFollow(DdzPlayer player, Move move) {
		showMove(player, move);
	}

	@Override
	public void onMultipleChanged(int multiple) {
		engine.multipleBadge.setValue(multiple);
		engine.multipleBadge.invalidateBounds();
	}

	/**
	 * Settles the coins through RoundUpdater, saves them, and shows the result: the cards left in
	 * each hand, the result message (37) with the user's change, the rolling coin count, and the
	 * reward on a win.
	 */
	@Override
	public void onGameOver(DdzPlayer winner) {
		DdzPlayer self = engine.selfPlayer;
		// playerRole is true when the user won, or when neither the winner nor the user is the
		// landlord, which means the user was a farmer on the winning side.
		engine.playerRole = winner == self || (!winner.isLandlord() && !self.isLandlord());
		engine.playButtonGroup.setAlpha(0);
		// No seat acts now: as on the user's turn, no clock shows until a computer seat's next turn.
		startClock(self);
		// players[0] holds the user's coins, so before and after bracket the settlement and give
		// the user's change.
		int before = engine.players[0].getCoins();
		// One stake of the room's base score times the table's multiple.
		engine.table.getRound().setBaseScore(engine.roomConfig.baseScore);
		RoundResult result = new RoundResult();
		result.firstPlayer = engine.table.getLandlord().getSeatIndex();
		result.rate = engine.table.getHighestBid();
		result.bombCount = 1;
		result.maxBombs = 1;
		RoundUpdater.update(engine.activity, engine.table, result, engine.players, winner, engine.table.getLandlord());
		// This is set after the coins change, as creditCoins also does after a purchase.
		GameConfig.getInstance().coinsDirty = true;
		int after = engine.players[0].getCoins();
		engine.showCardSlots();
		// postResult receives the difference. For example, 12000 before and 10500 after gives
		// -1500.
		engine.postResult(after - before);
		engine.animateCoins(before, after);
		if (engine.isWinner()) {
			engine.showReward();
		}
		engine.redraw();
	}

	/**
	 * The user's play hides the buttons and resets the hand view. A computer's play shows its
	 * cards in its side panel, or hides the panel on a pass. A pass, which is a null move, also
	 * shows the seat's action tag.
	 */
	private void showMove(DdzPlayer player, Move move) {
		if (player == engine.selfPlayer) {
			engine.playButtonGroup.setAlpha(0);
			engine.cardPanel.reset();
		} else {
			HandSidePanel panel = panelOf(player);
			// panelOf is non-null here because this branch only runs for computer seats.
			panel.setCards(move == null ? null : move.getCards());
			panel.setAlpha(move == null ? 0 : 255);
		}
		if (move == null) {
			GameEngine.actionTagFor(engine, player).setAlpha(255);
		}
		updateCounters();
		engine.updateRecorder();
		engine.redraw();
	}

	/** The side panel showing a computer seat's cards: handPanelRight is seat 1, handPanelLeft seat 2. */
	private HandSidePanel panelOf(DdzPlayer player) {
		if (player == engine.selfPlayer) {
			return null;
		}
		return player.getSeatIndex() == 1 ? engine.handPanelRight : engine.handPanelLeft;
	}

	private void updateCounters() {
		// The seat after the user feeds the left counter and the seat after that feeds the right
		// one, which covers both other seats at a three-seat table.
		DdzPlayer left = engine.table.nextSeat(engine.selfPlayer);
		engine.leftHandCounter.setCount(left.getHand().size());
		engine.rightHandCounter.setCount(engine.table.nextSeat(left).getHand().size());
	}

	/**
	 * Shows the clock at the seat to act and starts it again from the top. The user has none, so
	 * none shows or ticks then. Locked against ClockTask's tick, so a tick never shows a panel just
	 * hidden.
	 */
	private void startClock(DdzPlayer player) {
		BidPanel panel = null;
		if (player != engine.selfPlayer) {
			// This follows the same left/right rule as updateCounters: the seat after the user
			// uses leftBidPanel.
			panel = player == engine.table.nextSeat(engine.selfPlayer) ? engine.leftBidPanel : engine.rightBidPanel;
		}
		// Swapping the panel and resetting the count under one lock means a tick sees either the
		// old panel with its old count or the new panel starting from SECONDS.
		synchronized (engine.clockTask) {
			engine.leftBidPanel.setAlpha(panel == engine.leftBidPanel ? 255 : 0);
			engine.rightBidPanel.setAlpha(panel == engine.rightBidPanel ? 255 : 0);
			engine.countdownPanel = panel;
			engine.clockTask.reset();
			engine.clockTask.start();
		}
	}
}
