/*
 * Builds and drives the screen for a three-seat card game and keeps one engine for the whole
 * process. init runs setupTable once, which creates the DdzTable and the three PlayerSeat widgets,
 * then adds every button, badge, tag, counter and animation to the game view's root widget.
 * startGame resets those widgets each round, deals the cards and hands the rest to a task on the
 * view's work thread. Table events, button actions and animation callbacks come back through
 * helper objects that get this engine. Those helpers read its package-visible fields or call its
 * static entry points, and they reach the UI through integer-coded messages sent to uiHandler.
 * Shared state includes players (index 0 is the user), the table, roomConfig, playerRole and the
 * hint cache rankedMoves/hintIndex. init must run before any other method, and setRoomConfig must
 * run before startGame, showBet or escapePenalty.
 */
package com.melleno.andy.futonddz;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;

import com.dravefen.canvasgame.CanvasApplication;
import com.dravefen.canvasgame.service.GameConstantsService;
import com.dravefen.canvasgame.service.SoundService;
import com.dravefen.canvasgame.settings.AppSettings;
import com.dravefen.canvasgame.ui.RootWidget;
import com.dravefen.canvasgame.ui.Widget;
import com.dravefen.canvasgame.util.AnchorHelper;
import com.dravefen.canvasgame.util.GravityHelper;
import com.dravefen.canvasgame.view.ColorBlock;
import com.dravefen.canvasgame.view.MenuBar;
import com.dravefen.canvasgame.view.SpriteList;
import com.dravefen.canvasgame.view.TextLabel;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardCounts;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardType;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzPlayer;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTableState;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DeckSource;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Move;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.PokerRank;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.PresetDeck;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.TableListener;
import com.dravefen.pokergames.ddz.ai.ddzai.strategy.DefaultStrategy;
import com.dravefen.pokergames.ddz.ai.ddzai.strategy.StrategyRegistry;
import com.dravefen.pokergames.ddz.ai.search.FollowFinder;
import com.dravefen.pokergames.ddz.ai.search.HintFinder;
import com.dravefen.pokergames.ddz.ai.search.MoveLister;
import com.dravefen.pokergames.ddz.ai.search.PlayValidator;
import com.game.shared.res.Drawables;
import com.kaix.ddz.R;
import com.melleno.andy.futonddz.ai.assist.AssistStrategy;
import com.melleno.andy.futonddz.anim.RewardResources;
import com.melleno.andy.futonddz.anim.ScrollAnimator;
import com.melleno.andy.futonddz.anim.ShiftAnimator;
import com.melleno.andy.futonddz.db.ExitGuard;
import com.melleno.andy.futonddz.db.StartLogDb;
import com.melleno.andy.futonddz.domain.GameConfig;
import com.melleno.andy.futonddz.domain.PlayerState;
import com.melleno.andy.futonddz.domain.ReplayDeck;
import com.melleno.andy.futonddz.domain.RoundState;
import com.melleno.andy.futonddz.domain.SavedDeck;
import com.melleno.andy.futonddz.domain.ScriptedDeck;
import com.melleno.andy.futonddz.service.DownloadService;
import com.melleno.andy.futonddz.view.ActionButton;
import com.melleno.andy.futonddz.view.BetBadge;
import com.melleno.andy.futonddz.view.BidPanel;
import com.melleno.andy.futonddz.view.CardView;
import com.melleno.andy.futonddz.view.DdzGameView;
import com.melleno.andy.futonddz.view.HandCardView;
import com.melleno.andy.futonddz.view.HandCounter;
import com.melleno.andy.futonddz.view.HandSidePanel;
import com.melleno.andy.futonddz.view.HandTray;
import com.melleno.andy.futonddz.view.ImageCache;
import com.melleno.andy.futonddz.view.LoseAnimation;
import com.melleno.andy.futonddz.view.PackBadge;
import com.melleno.andy.futonddz.view.PlayerSeat;
import com.melleno.andy.futonddz.view.RankCell;
import com.melleno.andy.futonddz.view.RecorderPanel;
import com.melleno.andy.futonddz.view.RewardAnimation;
import com.melleno.andy.futonddz.view.RoundPanel;
import com.melleno.andy.futonddz.view.ScreenMetrics;
import com.melleno.andy.futonddz.view.ScrollableView;
import com.melleno.andy.futonddz.view.SlideCallback;
import com.melleno.andy.futonddz.view.TableBar;
import com.melleno.andy.futonddz.view.TableFrame;
import com.melleno.andy.futonddz.view.TableView;
import com.melleno.andy.futonddz.view.WinAnimation;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A process-wide singleton: getInstance creates it on first use, and destroy drops it, so the next
 * getInstance call builds a fresh engine that must be initialised again.
 */
public final class GameEngine {

	private static final String TAG = "GameEngine";

	/**
	 * The shared engine. destroy resets it to null and getInstance replaces it lazily.
	 */
	private static GameEngine instance;
	HandSidePanel handPanelLeft;
	HandSidePanel handPanelRight;
	TableBar tableBar;
	HandCounter leftHandCounter;
	HandCounter rightHandCounter;
	private TextLabel leftWaitTag;
	private TextLabel rightWaitTag;
	BidPanel leftBidPanel;
	BidPanel rightBidPanel;
	BidPanel countdownPanel;
	private ActionButton bidButtonA;
	private ActionButton bidButtonB;
	private ActionButton bidButtonC;
	private ActionButton bidButtonD;
	SpriteList bidButtonGroup;
	ActionButton playButtonA;
	private ActionButton playButtonB;
	ActionButton playButtonC;
	SpriteList playButtonGroup;
	/**
	 * Candidate moves for the hint button, built lazily by prepareHints. Null means "recompute",
	 * and clearRankedMoves sets it back to null so the next hint sees the current hand and last
	 * move.
	 */
	List<Move> rankedMoves;
	/**
	 * Index 0 is the user's own record from the application and indices 1 and 2 are generated
	 * players. The same order is used for the DdzPlayer seats built in setupTable and startGame,
	 * so seat number i always pairs with players[i].
	 */
	PlayerState[] players;
	private ActionButton menuButtonA;
	private ActionButton menuButtonB;
	private ActionButton menuButtonC;
	Activity activity;
	private WinAnimation winAnimation;
	private LoseAnimation loseAnimation;
	private RewardAnimation rewardAnimation;
	private ActionButton tipButton;
	private CardView noticeIcon;
	private ScrollableView noticeCount;
	/**
	 * All four deck sources are built in init from the same card.dat path. Only cardSource is
	 * handed to the table as its dealer.
	 */
	DeckSource scriptedDeck;
	DeckSource savedDeck;
	DeckSource replayDeck;
	DeckSource cardSource;
	private ActionButton menuButtonD;
	private PackBadge ermjBadge;
	private PackBadge ddzBadge;
	BetBadge multipleBadge;
	BetBadge betBadge;
	HandTray handTray;
	CardView bottomLandlordTag;
	private CardView leftLandlordTag;
	private CardView rightLandlordTag;
	ScrollableView bottomCardCount;
	private ScrollableView rightCardCount;
	private ScrollableView leftCardCount;
	CardView rankTagA;
	CardView rankTagB;
	CardView rankTagC;
	CardView rankTagD;
	DdzGameView gameView;
	/**
	 * Receives integer-coded requests from this engine, such as 4, 6, 14, 19, 23, 24, 29 and 37.
	 * Some carry arg1 or an object payload.
	 */
	Handler uiHandler;
	DdzTable table;
	private PlayerSeat bottomSeat;
	PlayerSeat rightSeat;
	PlayerSeat leftSeat;
	private ActionButton leftMenuButton;
	private ActionButton rightMenuButton;
	CardView leftTipLabel;
	private CardView rightTipLabel;
	MenuBar menuBar;
	private ScrollableView menuCount;
	private CardView menuIcon;
	SlideCallback cardPanel;
	private RoundPanel roundPanel;
	TableFrame tableFrame;
	DdzPlayer selfPlayer;
	ActionButton rightSeatTagA;
	ActionButton leftSeatTagA;
	ActionButton bottomSeatTagA;
	ActionButton rightSeatTagB;
	ActionButton leftSeatTagB;
	ActionButton bottomSeatTagB;

	/* Guards the one-time setup of the table. */
	private AtomicBoolean engineStarted = new AtomicBoolean(false);
	/**
	 * Position in rankedMoves of the next hint to show. showNextHint wraps it to 0 when it runs
	 * past the end.
	 */
	int hintIndex = 0;
	/**
	 * Room of the current round. It is null until setRoomConfig is called, and startGame, showBet,
	 * escapePenalty and checkCanStart read its fields without a null check.
	 */
	RoundState roomConfig = null;
	private boolean firstGame = true;
	/**
	 * Tri-state result flag: isWinner is true only for TRUE, and null skips the room-change checks
	 * in checkCanStart and the room-history animations in startGame.
	 */
	Boolean playerRole = null;
	TableView tipGroup = null;
	private CardView tipA = null;
	private CardView tipB = null;
	private CardView tipC = null;
	private ActionButton recorderButton = null;
	private CardView extraIcon = null;
	/**
	 * These three arrays have one slot fewer than PokerRank has values. Slot i stands for
	 * PokerRank.values()[length - 1 - i], so slot 0 is the last rank and the rank at ordinal 0
	 * gets no slot. With N ranks, slot N-2 shows ordinal 1.
	 */
	private RankCell[] rankCells = new RankCell[PokerRank.values().length - 1];
	private ScrollableView[] rankCounts = new ScrollableView[PokerRank.values().length - 1];
	private ColorBlock[] rankMasks = new ColorBlock[PokerRank.values().length - 1];
	RecorderPanel recorderPanel = null;
	boolean firstTurn = true;
	/**
	 * One icon per WinAnimation reward slot. setupAnimations fills them by cycling through
	 * RewardResources.images.
	 */
	private CardView[] rewardIcons = new CardView[WinAnimation.rewardSlots.length];
	/**
	 * One face-up and one face-down counter per seat, in seat order 0..2. showCardSlots shows the
	 * face-up one only when that seat's count is above zero.
	 */
	private HandCardView[] cardSlotsFace = new HandCardView[3];
	private HandCardView[] cardSlotsBack = new HandCardView[3];
	/**
	 * Set only by destroy. It stops download-progress updates from touching the badges of an
	 * engine that has been torn down.
	 */
	private boolean gameOver = false;
	RefreshTask refreshTask = new RefreshTask(this);
	ClockTask clockTask = new ClockTask(this);
	private TableListener engineListener = new EngineTableListener(this);

	private GameEngine() {

	}

	/**
	 * Positions the side landlord tags against the wait tags while the table is in WAIT, and
	 * against the hand counters otherwise. It then fills the three counters with coins from
	 * players[0..2] and anchors each counter under its tag. Callers must have built the tags,
	 * counters, wait tags and hand counters first, which setupTable does before its own call.
	 */
	final void layoutCardCounts() {
		if (table.getState() == DdzTableState.WAIT) {
			AnchorHelper.alignTo(leftLandlordTag, rightWaitTag, Gravity.LEFT);
			AnchorHelper.alignTo(rightLandlordTag, leftWaitTag, Gravity.RIGHT);
		} else {
			AnchorHelper.alignTo(leftLandlordTag, rightHandCounter, Gravity.LEFT);
			AnchorHelper.alignTo(rightLandlordTag, leftHandCounter, Gravity.RIGHT);
		}
		bottomCardCount.setCount(players[0].getCoins());
		leftCardCount.setCount(players[1].getCoins());
		rightCardCount.setCount(players[2].getCoins());
		leftCardCount.setLayoutFlags(Gravity.TOP | Gravity.RIGHT);
		AnchorHelper.anchorBelow(leftCardCount, rightLandlordTag,
				gameView.getViewRoot());
		AnchorHelper.anchorTo(bottomCardCount, bottomLandlordTag,
				gameView.getViewRoot());
		AnchorHelper.anchorTo(rightCardCount, leftLandlordTag,
				gameView.getViewRoot());
	}

	/**
	 * Regenerates the opponents when there are none yet or when either generated player (indices 1
	 * and 2) has fewer than 5000 coins. For example, players[2] at 4999 triggers a reload. A
	 * reload also re-reads the user's record into index 0. The user's own coins are never part of
	 * the check.
	 */
	private void loadPlayers() {
		boolean reload;
		if (players == null) {
			reload = true;
		} else {
			reload = false;
			for (int i = 1; i < players.length; i++) {
				if (players[i] != null && players[i].getCoins() < 5000) {
					reload = true;
				}
			}
		}
		// A reload replaces both opponents together, even if only one of them fell under the
		// limit.
		if (reload) {
			DdzApplication application = (DdzApplication) activity.getApplication();
			PlayerState[] generated = application.getPlayerGenerator().generate(activity);
			players = new PlayerState[] { application.getPlayerInfo(), generated[0], generated[1] };
			for (int i = 0; i < players.length; i++) {
				Log.d(TAG, players[i].toString());
			}
		}
	}

	/**
	 * Marks the engine as over, unhooks the table listener so later table events no longer reach
	 * it, and clears the singleton. It reads instance.table, so it expects setupTable to have run.
	 */
	private static void destroy() {
		if (instance != null) {
			instance.gameOver = true;
			instance.table.setListener(null);
			instance = null;
		}
	}

	/**
	 * Decides whether a new round may start. The checks run in order and the first that matches
	 * wins. Every false result first posts a message to uiHandler (24, 29, 23 or 19). dialogShown
	 * limits the 29 dialogs to one per round, because startGame clears it. Example: coins below
	 * GameConfig.minCoins with dialogShown false posts 29 and sets the flag. The next call finds
	 * the flag set, falls through to the later check, calls onCoinsExhausted and posts 23.
	 */
	static boolean checkCanStart(GameEngine engine) {
		// Any notice left from the previous check is dropped on every call.
		GameConfig.getInstance().pendingNotice = null;
		int coins = ((DdzApplication) engine.activity.getApplication()).getPlayerInfo().getCoins();
		// A pending coin change is pushed to GameConfig once, and the flag is cleared so the next
		// call does not push it again.
		if (GameConfig.getInstance().coinsDirty) {
			GameConfig.getInstance().coinsDirty = false;
			GameConfig.getInstance().updateCoins(coins);
		}
		// Room promotion and the one-time result notice apply only when the room is not fixed and
		// a previous round left a result in playerRole.
		if (!GameConfig.getInstance().roomFixed && engine.playerRole != null) {
			int roomIndex = RoundState.indexOf(engine.roomConfig);
			// A winner moves up one room level and may start at once. For example, roomIndex 1
			// stores roomLevel 2 and saves it.
			if (engine.isWinner() && !GameConfig.getInstance().roomFixed) {
				GameConfig.getInstance().roomLevel = roomIndex + 1;
				GameConfig.getInstance().save(engine.activity);
				GameConfig.getInstance().updateCoins(coins);
				return true;
			}
			// A loser gets the notice only once, because roleNoticeShown is saved. Setting
			// dialogShown as well keeps the later 29 dialogs from stacking on it.
			if (!engine.isWinner() && !GameConfig.getInstance().roleNoticeShown) {
				GameConfig.getInstance().dialogShown = true;
				GameConfig.getInstance().roleNoticeShown = true;
				GameConfig.getInstance().save(engine.activity);
				engine.uiHandler.obtainMessage(24).sendToTarget();
				return false;
			}
		}
		// Applies to a user who lost in a fixed room, now cannot meet this room's minimum, and is
		// not already in the cheapest room (rooms[0]). Such a user gets one 29 dialog for the
		// round.
		if (engine.playerRole != null && !engine.playerRole && GameConfig.getInstance().roomFixed
				&& engine.roomConfig.minCoins > coins
				&& engine.roomConfig.minCoins > RoundState.rooms[0].minCoins
				&& !GameConfig.getInstance().dialogShown) {
			GameConfig.getInstance().dialogShown = true;
			Message message = engine.uiHandler.obtainMessage(29);
			message.arg1 = 1;
			message.sendToTarget();
			return false;
		}
		if (coins < GameConfig.minCoins && !GameConfig.getInstance().dialogShown) {
			GameConfig.getInstance().dialogShown = true;
			Message message = engine.uiHandler.obtainMessage(29);
			message.arg1 = 1;
			message.sendToTarget();
			return false;
		}
		// Reached with too few coins after the dialog was already shown this round. It marks the
		// coins as exhausted and asks the UI, through message 23, to stop the game.
		if (coins < GameConfig.minCoins) {
			GameConfig.getInstance().onCoinsExhausted();
			engine.uiHandler.obtainMessage(23).sendToTarget();
			return false;
		}
		// A winner in a fixed room whose coins now qualify for a dearer room only has the coins
		// pushed to GameConfig. Starting is not blocked. getInstance() here is the same singleton
		// as engine when engine came from it.
		if (engine.playerRole != null && engine.playerRole && GameConfig.getInstance().roomFixed
				&& GameConfig.getInstance().roomFor(coins).minCoins > getInstance().roomConfig.minCoins) {
			GameConfig.getInstance().updateCoins(coins);
		}
		if (GameConfig.getInstance().needsPrompt()) {
			engine.uiHandler.obtainMessage(19).sendToTarget();
			return false;
		}
		// Shows the periodic 29 dialog after every tenth game played, unless it is disabled. For
		// example, gamesPlayed 20 matches and 0 does not.
		if (!GameConfig.getInstance().dialogShown && GameConfig.getInstance().gamesPlayed % 10 == 0
				&& !GameConfig.getInstance().promptDisabled && GameConfig.getInstance().gamesPlayed > 0) {
			GameConfig.getInstance().dialogShown = true;
			Message message = engine.uiHandler.obtainMessage(29);
			message.arg1 = 1;
			message.sendToTarget();
			return false;
		}
		return true;
	}

	/**
	 * Creates the engine on the first call, or on the first call after destroy. The method is not
	 * synchronised.
	 */
	public static GameEngine getInstance() {
		if (instance == null) {
			instance = new GameEngine();
		}
		return instance;
	}

	/**
	 * Maps a player to its action tag (the B set): the user gets the bottom tag, the seat after
	 * the user gets the left tag, and any other player gets the right tag. It throws when the
	 * table reports no seat after the user.
	 */
	static ActionButton actionTagFor(GameEngine engine, DdzPlayer player) {
		ActionButton tag;
		if (player == engine.selfPlayer) {
			tag = engine.bottomSeatTagB;
		} else {
			DdzPlayer next = engine.table.nextSeat(engine.selfPlayer);
			if (next == null) {
				throw new IllegalArgumentException();
			}
			tag = next == player ? engine.leftSeatTagB : engine.rightSeatTagB;
		}
		return tag;
	}

	/**
	 * One-time construction of the whole screen, called only from init's first pass. Order matters
	 * because later steps read earlier objects. loadPlayers must run before the DdzPlayers are
	 * built. Menu buttons C and D size the badges. layoutBottomBar needs all menu buttons and
	 * badges. updateSeatTags needs the hand counters and wait tags. layoutCardCounts needs the
	 * landlord tags and counters. setupAnimations reads bottomSeat bounds.
	 */
	private void setupTable(Activity activity, DdzGameView gameView) {
		// The move strategy is registered through StrategyRegistry.install before the table
		// exists. The choice between the two strategies follows assistMode.
		if (GameConfig.getInstance().assistMode) {
			StrategyRegistry.install(new AssistStrategy());
		} else {
			StrategyRegistry.install(new DefaultStrategy());
		}
		this.activity = activity;
		this.gameView = gameView;
		loadPlayers();
		// Seat numbers 0, 1 and 2 match the players indices. Only the user's seat gets the true
		// flag.
		selfPlayer = new DdzPlayer(players[0].getName(), 0, true);
		DdzPlayer leftPlayer = new DdzPlayer(players[1].getName(), 1, false);
		DdzPlayer rightPlayer = new DdzPlayer(players[2].getName(), 2, false);
		DdzPlayer[] seats = { selfPlayer, leftPlayer, rightPlayer };
		this.table = new DdzTable(seats);
		this.table.setListener(engineListener);
		// The table picks its pauses between 1000 and 3000. The dealer is the preset deck built in
		// init.
		this.table.setMinDelay(1000);
		this.table.setMaxDelay(3000);
		this.table.setDealer(cardSource);

		bottomSeat = new PlayerSeat(this.gameView.getViewRoot(), selfPlayer,
				selfPlayer, players[0], this.activity);
		leftSeat = new PlayerSeat(this.gameView.getViewRoot(), leftPlayer,
				selfPlayer, players[1], this.activity);
		rightSeat = new PlayerSeat(this.gameView.getViewRoot(), rightPlayer,
				selfPlayer, players[2], this.activity);

		this.gameView.getViewRoot().addChild(bottomSeat);
		this.gameView.getViewRoot().addChild(leftSeat);
		this.gameView.getViewRoot().addChild(rightSeat);

		cardPanel = new SlideCallback(this.gameView.getViewRoot(),
				activity, selfPlayer);
		cardPanel.setListener(new CardPanelListener(this));

		this.tableFrame = new TableFrame(activity, this.gameView.getViewRoot());
		menuButtonB = new ActionButton(activity, Drawables.menuButtonBImage, 0,
				new MenuButtonBAction(this));
		menuButtonA = new ActionButton(activity, Drawables.menuButtonAImage, 0,
				new MenuButtonAAction(this));
		menuButtonB.setListener(new MenuButtonBListener(this));
		menuButtonA.setListener(new MenuButtonAListener(this));
		menuButtonC = new ActionButton(activity, Drawables.menuButtonCImage, 0,
				new MenuButtonCAction(this));
		menuButtonD = new ActionButton(activity, Drawables.menuButtonDImage, 0,
				new MenuButtonDAction(this));
		menuButtonC.setListener(new MenuButtonCListener(this));
		menuButtonD.setListener(new MenuButtonDListener(this));
		handTray = new HandTray(activity, Drawables.handTrayImage, 0,
				new HandTrayAction(this));

		// Each badge takes the width of the menu button it will be centred on in layoutBottomBar:
		// the DDZ badge over D and the ERMJ badge over C. The buttons therefore have to exist
		// first.
		ddzBadge = new PackBadge(this.activity, Drawables.packBadgeImage, Drawables.packBadgeBar,
				menuButtonD.getBounds().width());
		ermjBadge = new PackBadge(this.activity, Drawables.packBadgeImage, Drawables.packBadgeBar,
				menuButtonC.getBounds().width());

		// Both badges stay invisible until showDownloadProgress reports a download.
		ddzBadge.setAlpha(0);
		ermjBadge.setAlpha(0);
		roundPanel = new RoundPanel(this.activity, table);
		tableFrame.addChild(roundPanel);
		tableFrame.addChild(menuButtonB);
		tableFrame.addChild(menuButtonA);
		// In the compact layout buttons C and D are still added to the frame, but fully
		// transparent.
		if (GameConfig.getInstance().compactLayout) {
			menuButtonD.setAlpha(0);
			menuButtonC.setAlpha(0);
		}
		tableFrame.addChild(menuButtonD);
		tableFrame.addChild(menuButtonC);
		tableFrame.addChild(handTray);
		tableFrame.addChild(ddzBadge);
		tableFrame.addChild(ermjBadge);
		layoutBottomBar();
		this.gameView
				.getViewRoot()
				.setBackground(
						new BitmapDrawable(activity.getResources(), ImageCache
								.getInstance().getBitmap(
										activity.getResources(),
										Drawables.tableBackground)));

		// The refresh task is refreshed and its interval set before it is scheduled on the view.
		this.refreshTask.refresh();
		this.refreshTask.interval = 20;
		this.gameView.addScheduleTask(refreshTask);
		this.gameView.addScheduleTask(clockTask);
		this.gameView.getViewRoot().addChild(cardPanel);
		this.gameView.getViewRoot().addChild(tableFrame);

		multipleBadge = new BetBadge(this.activity, Drawables.leftBetImage);
		betBadge = new BetBadge(this.activity, Drawables.rightBetImage);
		multipleBadge.setParent(this.gameView.getViewRoot());
		betBadge.setParent(this.gameView.getViewRoot());
		multipleBadge.setLayoutFlags(Gravity.LEFT | Gravity.TOP);
		betBadge.setLayoutFlags(Gravity.RIGHT | Gravity.TOP);

		// The bet badges are aligned to the frame's left and right edges first, then shifted
		// inward by the shared BetBadge margins.
		AnchorHelper.alignTo(multipleBadge, tableFrame, Gravity.LEFT);
		AnchorHelper.alignTo(betBadge, tableFrame, Gravity.RIGHT);
		multipleBadge.moveBounds(BetBadge.leftMargin, BetBadge.topMargin, 0, 0);
		betBadge.moveBounds(0, BetBadge.topMargin, BetBadge.rightMargin, 0);

		this.gameView.getViewRoot().addChild(multipleBadge);
		this.gameView.getViewRoot().addChild(betBadge);

		leftHandCounter = new HandCounter(this.activity);
		rightHandCounter = new HandCounter(this.activity);

		this.gameView.getViewRoot().addChild(leftHandCounter);
		this.gameView.getViewRoot().addChild(rightHandCounter);

		leftBidPanel = new BidPanel(this.activity, leftSeat,
				this.gameView.getViewRoot(), false);
		rightBidPanel = new BidPanel(this.activity, rightSeat,
				this.gameView.getViewRoot(), true);
		this.gameView.getViewRoot().addChild(leftBidPanel);
		this.gameView.getViewRoot().addChild(rightBidPanel);

		leftWaitTag = new TextLabel();
		rightWaitTag = new TextLabel();

		this.gameView.getViewRoot().addChild(leftWaitTag);
		this.gameView.getViewRoot().addChild(rightWaitTag);

		// This needs players, the table state, the seats, both hand counters and both wait tags,
		// all of which are built above.
		updateSeatTags();

		handPanelLeft = new HandSidePanel(this.activity,
				this.gameView.getViewRoot(), 2);
		handPanelRight = new HandSidePanel(this.activity,
				this.gameView.getViewRoot(), 1);
		tableBar = new TableBar(this.activity);
		// The table bar and both hand panels start hidden. startGame hides them again each round.
		tableBar.setAlpha(0);
		handPanelLeft.setAlpha(0);
		handPanelRight.setAlpha(0);
		this.gameView.getViewRoot().addChild(handPanelLeft);
		this.gameView.getViewRoot().addChild(handPanelRight);
		this.gameView.getViewRoot().addChild(tableBar);

		playButtonA = new ActionButton(this.activity, Drawables.actionButtonImage,
				Drawables.playButtonAText, new PlayButtonAAction(this));
		playButtonB = new ActionButton(this.activity, Drawables.actionButtonImage,
				Drawables.playButtonBText, new PlayButtonBAction(this));
		playButtonC = new ActionButton(this.activity, Drawables.actionButtonImage,
				Drawables.playButtonCText, new PlayButtonCAction(this));
		playButtonA.setBackgroundRes(Drawables.buttonNormal);
		playButtonB.setBackgroundRes(Drawables.buttonNormal);
		playButtonC.setBackgroundRes(Drawables.buttonNormal);
		playButtonA.setPressedRes(Drawables.buttonPressed);
		playButtonB.setPressedRes(Drawables.buttonPressed);
		playButtonC.setPressedRes(Drawables.buttonPressed);
		playButtonA.setDisabledIconRes(Drawables.playButtonAIcon);
		playButtonB.setDisabledIconRes(Drawables.playButtonBIcon);
		playButtonC.setDisabledIconRes(Drawables.playButtonCIcon);
		List<Widget> playButtons = new ArrayList<Widget>();
		playButtons.add(playButtonA);
		playButtons.add(playButtonB);
		playButtons.add(playButtonC);
		playButtonGroup = new SpriteList(playButtons, ScreenMetrics.getInstance().listSpacing, 2);
		// The play buttons start hidden. submitMove hides the group again after each play.
		playButtonGroup.setAlpha(0);
		this.gameView.getViewRoot().addChild(playButtonGroup);
		playButtonGroup.setLayoutFlags(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		playButtonGroup.moveBounds(0, 0, 0,
				ScreenMetrics.getInstance().listBottom);

		/* Action items on Bid panel. */

		bidButtonA = new ActionButton(this.activity, Drawables.actionButtonImage,
				Drawables.bidButtonAText, new BidButtonAAction(this));
		bidButtonB = new ActionButton(this.activity, Drawables.actionButtonImage,
				Drawables.bidButtonBText, new BidButtonBAction(this));
		bidButtonC = new ActionButton(this.activity, Drawables.actionButtonImage,
				Drawables.bidButtonCText, new BidButtonCAction(this));
		bidButtonD = new ActionButton(this.activity, Drawables.actionButtonImage,
				Drawables.bidButtonDText, new BidButtonDAction(this));
		bidButtonA.setBackgroundRes(Drawables.buttonNormal);
		bidButtonB.setBackgroundRes(Drawables.buttonNormal);
		bidButtonC.setBackgroundRes(Drawables.buttonNormal);
		bidButtonD.setBackgroundRes(Drawables.buttonNormal);
		bidButtonA.setPressedRes(Drawables.buttonPressed);
		bidButtonB.setPressedRes(Drawables.buttonPressed);
		bidButtonC.setPressedRes(Drawables.buttonPressed);
		bidButtonD.setPressedRes(Drawables.buttonPressed);
		List<Widget> bidButtons = new ArrayList<Widget>();
		bidButtons.add(bidButtonA);
		bidButtons.add(bidButtonB);
		bidButtons.add(bidButtonC);
		bidButtons.add(bidButtonD);

		bidButtonGroup = new SpriteList(bidButtons, ScreenMetrics.getInstance().listSpacing, 2);
		bidButtonGroup.setAlpha(0);
		this.gameView.getViewRoot().addChild(bidButtonGroup);
		bidButtonGroup.setLayoutFlags(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		// Unlike the play group, the bid group is also shifted by listLeft.
		bidButtonGroup.moveBounds(ScreenMetrics.getInstance().listLeft, 0, 0,
				ScreenMetrics.getInstance().listBottom);

		// The A tags show bid text and the B tags show action text. A null action means tapping
		// them does nothing through ActionButton's action.
		rightSeatTagA = new ActionButton(this.activity, Drawables.statusTagImage, Drawables.bidButtonBText, null);
		leftSeatTagA = new ActionButton(this.activity, Drawables.leftStatusTagImage, Drawables.bidButtonBText, null);
		bottomSeatTagA = new ActionButton(this.activity, Drawables.statusTagImage, Drawables.bidButtonBText, null);
		rightSeatTagB = new ActionButton(this.activity, Drawables.actionTagImage, Drawables.actionTagText, null);
		leftSeatTagB = new ActionButton(this.activity, Drawables.leftActionTagImage, Drawables.actionTagText, null);
		bottomSeatTagB = new ActionButton(this.activity, Drawables.actionTagImage, Drawables.actionTagText, null);

		// The left tags anchor at the seat's anchor rectangle and Y position, while the right and
		// bottom tags anchor to a rectangle or the seat itself.
		AnchorHelper.anchorAt(leftSeatTagA, leftSeat.getAnchorRect(),
				leftSeat.getAnchorY(), this.gameView.getViewRoot());
		AnchorHelper.anchorTo(rightSeatTagA, rightSeat.getAnchorRect(),
				this.gameView.getViewRoot());
		AnchorHelper.anchorTo(bottomSeatTagA, bottomSeat,
				this.gameView.getViewRoot());
		AnchorHelper.anchorAt(leftSeatTagB, leftSeat.getAnchorRect(),
				leftSeat.getAnchorY(), this.gameView.getViewRoot());
		AnchorHelper.anchorTo(rightSeatTagB, rightSeat.getAnchorRect(),
				this.gameView.getViewRoot());
		AnchorHelper.anchorTo(bottomSeatTagB, bottomSeat,
				this.gameView.getViewRoot());

		// The B tags are offset by trayOffset and the A tags by handOffset. The left seat's offset
		// goes on the right edge and the others on the left.
		leftSeatTagB.moveBounds(0, 0, ScreenMetrics.getInstance().sideOffset,
				ScreenMetrics.getInstance().trayOffset);
		rightSeatTagB.moveBounds(ScreenMetrics.getInstance().sideOffset, 0, 0,
				ScreenMetrics.getInstance().trayOffset);
		bottomSeatTagB.moveBounds(ScreenMetrics.getInstance().sideOffset, 0, 0,
				ScreenMetrics.getInstance().trayOffset);
		leftSeatTagA.moveBounds(0, 0, ScreenMetrics.getInstance().sideOffset,
				ScreenMetrics.getInstance().handOffset);
		rightSeatTagA.moveBounds(ScreenMetrics.getInstance().sideOffset, 0, 0,
				ScreenMetrics.getInstance().handOffset);
		bottomSeatTagA.moveBounds(ScreenMetrics.getInstance().sideOffset, 0, 0,
				ScreenMetrics.getInstance().handOffset);

		// All six tags are hidden before they join the root, so nothing shows until a bid or
		// action places them.
		hideSeatTags();

		this.gameView.getViewRoot().addChild(rightSeatTagA);
		this.gameView.getViewRoot().addChild(leftSeatTagA);
		this.gameView.getViewRoot().addChild(bottomSeatTagA);
		this.gameView.getViewRoot().addChild(rightSeatTagB);
		this.gameView.getViewRoot().addChild(leftSeatTagB);
		this.gameView.getViewRoot().addChild(bottomSeatTagB);

		bottomLandlordTag = new CardView(this.activity, Drawables.landlordTagImage);
		leftLandlordTag = new CardView(this.activity, Drawables.landlordTagImage);
		rightLandlordTag = new CardView(this.activity, Drawables.landlordTagImage);

		this.gameView.getViewRoot().addChild(bottomLandlordTag);
		this.gameView.getViewRoot().addChild(leftLandlordTag);
		this.gameView.getViewRoot().addChild(rightLandlordTag);

		bottomCardCount = new ScrollableView(this.activity,
				Drawables.cardCountDigits, 10, 0);
		rightCardCount = new ScrollableView(this.activity,
				Drawables.cardCountDigits, 10, 0);
		leftCardCount = new ScrollableView(this.activity,
				Drawables.cardCountDigits, 10, 0);

		AnchorHelper.alignTo(bottomLandlordTag, bottomSeat, Gravity.LEFT);

		this.gameView.getViewRoot().addChild(this.bottomCardCount);
		this.gameView.getViewRoot().addChild(rightCardCount);
		this.gameView.getViewRoot().addChild(leftCardCount);
		// Safe to call only here, after the landlord tags, coin counters, wait tags and hand
		// counters have all been created.
		layoutCardCounts();

		// The tip views exist only when tipEnabled is on. Otherwise tipGroup and tipA..tipC stay
		// null and any later use must check for that.
		if (GameConfig.getInstance().tipEnabled) {
			tipA = new CardView(this.activity, Drawables.tipAImage);
			tipB = new CardView(this.activity, Drawables.tipBImage);
			tipC = new CardView(this.activity, Drawables.tipCImage);
			List<Widget> views = new ArrayList<Widget>();
			views.add(tipA);
			views.add(tipC);
			views.add(tipB);
			tipGroup = new TableView(views, 0, 2);
			tipGroup.setLayoutFlags(Gravity.LEFT);
			// cardPanel is also added as a child of the tip group, besides its earlier addition to
			// the view root.
			tipGroup.addChild(cardPanel);
			tipGroup.setAlpha(0);
			this.gameView.getViewRoot().addChild(tipGroup);
		}
		rankTagA = new CardView(this.activity, Drawables.rankTagImage);
		rankTagB = new CardView(this.activity, Drawables.rankTagImage);
		rankTagD = new CardView(this.activity, Drawables.rankTagImage);
		rankTagC = new CardView(this.activity, Drawables.rankTagImage);

		// Places each rank tag at the bottom centre of its menu button. This relies on
		// layoutBottomBar having positioned the buttons earlier in this method.
		layoutRankTags();

		this.gameView.getViewRoot().addChild(rankTagA);
		this.gameView.getViewRoot().addChild(rankTagD);
		this.gameView.getViewRoot().addChild(rankTagB);
		this.gameView.getViewRoot().addChild(rankTagC);
		rankTagA.setAlpha(0);
		rankTagB.setAlpha(0);
		rankTagD.setAlpha(0);
		rankTagC.setAlpha(0);

		setupRecorder();

		leftMenuButton = new ActionButton(this.activity, Drawables.menuBarButtonImage,
				Drawables.menuBarLeftText, new LeftMenuButtonAction(this));
		rightMenuButton = new ActionButton(this.activity, Drawables.menuBarButtonImage,
				-1, new RightMenuButtonAction(this));
		menuBar = new MenuBar();

		// The bar is as wide as both buttons plus the gap and as tall as the taller button. For
		// example, widths 120 and 100 with gap 10 give 230, and heights 60 and 64 give 64.
		int buttonWidth = leftMenuButton.getBounds().width()
			+ ScreenMetrics.getInstance().menuButtonGap
			+ rightMenuButton.getBounds().width();

		int buttonHeight = leftMenuButton.getBounds().height() > rightMenuButton
				.getBounds().height() ? leftMenuButton.getBounds().height()
				: rightMenuButton.getBounds().height();

		menuBar.layoutBounds(new Rect(0, 0, buttonWidth, buttonHeight));
		this.gameView.getViewRoot().addChild(menuBar);

		menuBar.setLayoutFlags(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		menuBar.moveBounds(0, 0, 0, ScreenMetrics.getInstance().menuBarBottom);
		menuBar.addChild(leftMenuButton);
		menuBar.addChild(rightMenuButton);
		leftMenuButton.setLayoutFlags(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		rightMenuButton.setLayoutFlags(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

		leftTipLabel = new CardView(this.activity, Drawables.leftTipImage);
		rightTipLabel = new CardView(this.activity, Drawables.rightTipImage);
		// Both tip labels take a copy of the right button's rectangle, so resizing a label does
		// not move the button.
		leftTipLabel.layoutBounds(new Rect(rightMenuButton.getBounds()));
		rightTipLabel.layoutBounds(new Rect(rightMenuButton.getBounds()));

		menuBar.addChild(leftTipLabel);
		menuBar.addChild(rightTipLabel);

		menuCount = new ScrollableView(this.activity,
				Drawables.menuCountDigits,
				10, 0);
		menuIcon = new CardView(this.activity, Drawables.menuIconImage);

		menuBar.addChild(menuIcon);
		menuBar.addChild(menuCount);

		menuIcon.setLayoutFlags(Gravity.BOTTOM | Gravity.RIGHT);
		// Needs menuCount and menuIcon, which are created just above.
		refreshMenuCount();
		setupAnimations();
		// Three face and back counter pairs are built here and stay hidden until showCardSlots
		// picks one of each pair.
		for (int j = 0; j < cardSlotsFace.length; j++) {
			cardSlotsFace[j] = new HandCardView(this.activity,
					Drawables.slotFaceDigits,
					10, 0);
			cardSlotsBack[j] = new HandCardView(this.activity,
					Drawables.slotBackDigits,
					10, 0);

			this.gameView.getViewRoot().addChild(cardSlotsFace[j]);
			this.gameView.getViewRoot().addChild(cardSlotsBack[j]);
			cardSlotsFace[j].setAlpha(0);
			cardSlotsBack[j].setAlpha(0);
		}
		tipButton = new ActionButton(this.activity, Drawables.tipButtonImage,
				Drawables.tipButtonText, new TipButtonAction(this));

		this.gameView.getViewRoot().addChild(tipButton);
		AnchorHelper.anchorTo(tipButton, bottomSeat,
				this.gameView.getViewRoot());
		// After anchoring to the bottom seat, the tip button is lifted by the seat's height.
		tipButton.moveBounds(0, 0, 0, bottomSeat.getBounds().height());
		if (GameConfig.getInstance().tipHidden) {
			tipButton.setAlpha(0);
		}
	}

	/**
	 * Hides the play buttons, optionally marks the given cards as selected, redraws, and hands the
	 * move to SubmitMoveTask on the work thread. showNextHint passes a null move and null cards
	 * when no move is possible.
	 */
	private void submitMove(Move move, List<Poker> cards) {
		playButtonGroup.setAlpha(0);
		if (cards != null) {
			cardPanel.setCards(cards);
		}
		gameView.getViewRoot().invalidateBounds();
		gameView.runOnWorkThread(new SubmitMoveTask(this, move));
	}

	/**
	 * Static entry points that take the engine explicitly, so the companion action, listener and
	 * task objects can reset the hint cursor, play a move, drop the hint cache or clear the
	 * first-turn flag.
	 */
	static void resetHintIndex(GameEngine engine) {
		engine.hintIndex = 0;
	}

	static void postMove(GameEngine engine, Move move, List<Poker> cards) {
		engine.submitMove(move, cards);
	}

	static void clearRankedMoves(GameEngine engine) {
		engine.rankedMoves = null;
	}

	static void clearFirstTurn(GameEngine engine) {
		engine.firstTurn = false;
	}

	/**
	 * Same seat mapping as actionTagFor, but it returns the status tags (the A set).
	 */
	static ActionButton statusTagFor(GameEngine engine, DdzPlayer player) {
		ActionButton tag;
		if (player == engine.selfPlayer) {
			tag = engine.bottomSeatTagA;
		} else {
			DdzPlayer next = engine.table.nextSeat(engine.selfPlayer);
			if (next == null) {
				throw new IllegalArgumentException();
			}
			tag = next == player ? engine.leftSeatTagA : engine.rightSeatTagA;
		}
		return tag;
	}

	/**
	 * Plays the tick sound and shows the given seconds on the countdown panel, then redraws that
	 * panel.
	 */
	static void showCountdown(GameEngine engine, int seconds) {
		SoundService.getInstance().play(engine.activity, "stimetick.ogg", true);
		engine.countdownPanel.setCountdown(seconds);
		engine.countdownPanel.invalidateBounds();
	}

	/**
	 * Enables the play button only when at least one card is selected and parseMove returns a move
	 * for the selection, checked against the table's last move when there is one.
	 */
	static void updatePlayButton(GameEngine engine) {
		List<Poker> selected = engine.cardPanel.getSelectedCards();
		if (selected.isEmpty()) {
			engine.playButtonC.setDisabled(true);
		} else if (engine.parseMove(selected) == null) {
			engine.playButtonC.setDisabled(true);
		} else {
			engine.playButtonC.setDisabled(false);
		}
		engine.playButtonC.invalidateBounds();
	}

	/**
	 * Hides the status and action tags of all seats.
	 */
	final void hideSeatTags() {
		rightSeatTagA.setAlpha(0);
		leftSeatTagA.setAlpha(0);
		bottomSeatTagA.setAlpha(0);
		rightSeatTagB.setAlpha(0);
		leftSeatTagB.setAlpha(0);
		bottomSeatTagB.setAlpha(0);
	}

	/**
	 * Adds the win, reward and lose animations, each anchored at the bottom centre and hidden. It
	 * then fills rewardIcons by cycling the reward images. With 3 images and 5 icons the images
	 * used are 0, 1, 2, 0, 1.
	 */
	private void setupAnimations() {
		winAnimation = new WinAnimation(activity);
		gameView.getViewRoot().addChild(winAnimation);
		winAnimation.setLayoutFlags(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		winAnimation.moveBounds(0, 0, 0, WinAnimation.bottomMargin);
		winAnimation.fitBounds();
		winAnimation.setAlpha(0);
		rewardAnimation = new RewardAnimation(activity, gameView.getViewRoot(), bottomSeat.getBounds());
		gameView.getViewRoot().addChild(rewardAnimation);
		rewardAnimation.setLayoutFlags(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		rewardAnimation.moveBounds(0, 0, 0, RewardAnimation.bottomMargin);
		rewardAnimation.fitBounds();
		rewardAnimation.setAlpha(0);
		loseAnimation = new LoseAnimation(activity);
		gameView.getViewRoot().addChild(loseAnimation);
		loseAnimation.setLayoutFlags(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		loseAnimation.moveBounds(0, 0, 0, LoseAnimation.bottomMargin);
		loseAnimation.fitBounds();
		loseAnimation.setAlpha(0);
		int imageIndex = 0;
		for (int i = 0; i < rewardIcons.length; i++) {
			/* Cycle through the reward images. */
			if (imageIndex >= RewardResources.images.length) {
				imageIndex = 0;
			}
			rewardIcons[i] = new CardView(activity, RewardResources.images[imageIndex]);
			imageIndex++;
			gameView.getViewRoot().addChild(rewardIcons[i]);
			rewardIcons[i].setAlpha(0);
		}
	}

	/**
	 * Builds the card recorder button and panel.
	 */
	private void setupRecorder() {
		// Each slot i shows rank values()[length - 1 - i] in a cell, a digit counter below it, and
		// a grey mask (alpha 153) that is kept transparent until updateRecorder finds no cards of
		// that rank left.
		recorderButton = new ActionButton(activity, Drawables.recorderButtonImage, -1,
				new RecorderButtonAction(this));
		recorderPanel = new RecorderPanel(activity, Drawables.recorderPanelImage);
		for (int i = 0; i < rankCounts.length; i++) {
			rankCounts[i] = new ScrollableView(activity, Drawables.recorderDigits, 10, 1);
			rankCounts[i].setCount(0);
			int rankIndex = PokerRank.values().length - 1 - i;
			rankCells[i] = new RankCell(activity, PokerRank.values()[rankIndex]);
			rankMasks[i] = new ColorBlock();
			rankMasks[i].setColor(Color.argb(153, 150, 150, 150));
		}
		SpriteList cellList = new SpriteList(Arrays.asList(rankCells), 0, 2);
		gameView.getViewRoot().addChild(recorderButton);
		recorderButton.setLayoutFlags(Gravity.BOTTOM | Gravity.LEFT);
		recorderButton.moveBounds(ScreenMetrics.getInstance().recorderButtonLeft, 0, 0,
				ScreenMetrics.getInstance().recorderButtonBottom);
		CardView footer = new CardView(activity, Drawables.recorderFooterImage);
		CardView header = new CardView(activity, Drawables.recorderHeaderImage);
		// The panel is the cell list plus left and right padding plus the footer width, and the
		// list height plus top and bottom padding, the footer height and an extra amount.
		recorderPanel.layoutBounds(new Rect(0, 0, cellList.getBounds().width()
				+ ScreenMetrics.getInstance().recorderPaddingLeft
				+ ScreenMetrics.getInstance().recorderPaddingRight + footer.getBounds().width(),
				cellList.getBounds().height() + ScreenMetrics.getInstance().recorderPaddingTop
						+ ScreenMetrics.getInstance().recorderPaddingBottom + footer.getBounds().height()
						+ ScreenMetrics.getInstance().recorderExtraHeight));
		AnchorHelper.anchorTo(recorderPanel, recorderButton, gameView.getViewRoot());
		cellList.setLayoutFlags(Gravity.LEFT | Gravity.TOP);
		recorderPanel.addChild(header);
		recorderPanel.addChild(footer);
		header.setLayoutFlags(Gravity.LEFT | Gravity.TOP);
		header.moveBounds(ScreenMetrics.getInstance().recorderPaddingLeft,
				ScreenMetrics.getInstance().recorderPaddingTop, 0, 0);
		footer.setLayoutFlags(Gravity.BOTTOM | Gravity.LEFT);
		footer.moveBounds(ScreenMetrics.getInstance().recorderPaddingLeft, 0, 0,
				ScreenMetrics.getInstance().recorderPaddingBottom);
		recorderPanel.addChild(cellList);
		cellList.setLayoutFlags(Gravity.RIGHT | Gravity.TOP);
		cellList.moveBounds(0, ScreenMetrics.getInstance().recorderPaddingTop,
				ScreenMetrics.getInstance().recorderPaddingRight, 0);
		// Each counter is centred on its cell before the mask reads the counter's bounds. The mask
		// spans from rankMaskTop above the cell down to rankMaskBottom below the counter.
		for (int i = 0; i < rankCounts.length; i++) {
			recorderPanel.addChild(rankCounts[i]);
			AnchorHelper.alignTo(rankCounts[i], rankCells[i], Gravity.CENTER);
			rankCounts[i].moveBounds(0, ScreenMetrics.getInstance().rankCountTop, 0, 0);
			rankMasks[i].layoutBounds(new Rect(rankCells[i].getBounds().left,
					rankCells[i].getBounds().top - ScreenMetrics.getInstance().rankMaskTop,
					rankCells[i].getBounds().right,
					rankCounts[i].getBounds().bottom + ScreenMetrics.getInstance().rankMaskBottom));
			rankMasks[i].setAlpha(0);
			recorderPanel.addChild(rankMasks[i]);
		}
		gameView.getViewRoot().addChild(recorderPanel);
		// The button shows and the panel stays hidden until refreshRecorder finds that a recorder
		// is available.
		recorderButton.setAlpha(255);
		recorderPanel.setAlpha(0);
		noticeIcon = new CardView(activity, Drawables.noticeImage);
		noticeCount = new ScrollableView(activity, Drawables.noticeDigits, 10, 0);
		recorderButton.addChild(noticeIcon);
		noticeIcon.addChild(noticeCount);
		noticeIcon.setLayoutFlags(Gravity.RIGHT | Gravity.TOP);
		noticeIcon.setAlpha(0);
		refreshNotice();
	}

	/**
	 * The badge on the recorder button shows the remaining recorder count only when the recorder
	 * is available and limited. An unlimited recorder, or none, hides the badge.
	 */
	private void refreshNotice() {
		if (!GameConfig.getInstance().recorderUnlimited && GameConfig.getInstance().hasRecorder()) {
			noticeCount.setCount(GameConfig.getInstance().recorderCount());
			noticeCount.setLayoutFlags(Gravity.CENTER);
			noticeIcon.setAlpha(255);
			noticeIcon.invalidateBounds();
		} else {
			noticeIcon.setAlpha(0);
		}
	}

	/**
	 * The null check makes this a no-op during setupTable's early layoutBottomBar call, which runs
	 * before the rank tags are created. The later call then places them.
	 */
	private void layoutRankTags() {
		if (rankTagA != null) {
			GravityHelper.apply(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, rankTagA.getBounds().width(),
					rankTagA.getBounds().height(), menuButtonA.getBounds(), rankTagA.getBounds());
			GravityHelper.apply(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, rankTagB.getBounds().width(),
					rankTagB.getBounds().height(), menuButtonB.getBounds(), rankTagB.getBounds());
			GravityHelper.apply(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, rankTagD.getBounds().width(),
					rankTagD.getBounds().height(), menuButtonD.getBounds(), rankTagD.getBounds());
			GravityHelper.apply(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, rankTagC.getBounds().width(),
					rankTagC.getBounds().height(), menuButtonC.getBounds(), rankTagC.getBounds());
		}
	}

	/**
	 * Shows the opponents' names (players[1] and players[2]). During WAIT the tags sit beside
	 * their seats, otherwise they sit below or next to the hand counters.
	 */
	final void updateSeatTags() {
		leftWaitTag.setText(players[1].getName());
		rightWaitTag.setText(players[2].getName());
		if (table.getState() == DdzTableState.WAIT) {
			AnchorHelper.alignTo(leftWaitTag, leftSeat, Gravity.RIGHT);
			AnchorHelper.alignTo(rightWaitTag, rightSeat, Gravity.LEFT);
		} else {
			leftWaitTag.setLayoutFlags(Gravity.RIGHT | Gravity.TOP);
			AnchorHelper.anchorBelow(leftWaitTag, leftHandCounter, gameView.getViewRoot());
			AnchorHelper.anchorTo(rightWaitTag, rightHandCounter, gameView.getViewRoot());
		}
	}

	/**
	 * Coins lost when leaving a running game, capped by the player's coins.
	 */
	private int escapePenalty() {
		// For example, baseScore 100 gives 800. A user holding 500 coins loses only 500, so the
		// coins never go below zero.
		int penalty = roomConfig.baseScore * 8;
		return penalty > players[0].getCoins() ? players[0].getCoins() : penalty;
	}

	/**
	 * Parses a lead when the table has no last move, otherwise parses a response to that move. A
	 * null result means the cards are not acceptable.
	 */
	public final Move parseMove(List<Poker> cards) {
		Move last = table.getLastMove();
		return last == null ? PlayValidator.parse(cards) : PlayValidator.parseAgainst(cards, last);
	}

	/**
	 * For example, betUnit 50 and times 3 shows 150.
	 */
	protected final void showBet(int times) {
		betBadge.setValue(roomConfig.betUnit * times);
		betBadge.invalidateBounds();
	}

	/**
	 * Scrolls the user's counter from `from` by the difference. For example, 1000 to 1200 scrolls
	 * by +200, and a loss gives a negative step.
	 */
	public final void animateCoins(int from, int to) {
		ScrollAnimator.scroll(bottomCardCount, from, to - from, new CoinsAnimationCallback(this));
	}

	/**
	 * On the first call it sets up the whole table. Later calls only rebind: a new activity
	 * replaces the old one. A new gameView takes over the existing root widget and gets both
	 * scheduled tasks again, so the table and widgets survive the activity change. Either way it
	 * redraws. In WAIT or BILL it also posts message 14.
	 */
	public final void init(Activity activity, DdzGameView gameView, Handler handler) {
		if (this.uiHandler != handler) {
			this.uiHandler = handler;
		}
		// The deck sources are built once and kept across re-initialisation, all reading the same
		// card.dat file in the data path.
		if (cardSource == null) {
			String path = GameConstantsService.getInstance().getDataPath() + File.separator + "card.dat";
			cardSource = new PresetDeck(path);
			savedDeck = new SavedDeck(path);
			replayDeck = new ReplayDeck(path);
			scriptedDeck = new ScriptedDeck(path);
		}
		// compareAndSet succeeds only on the first call, so setupTable runs exactly once per
		// engine.
		if (!engineStarted.compareAndSet(false, true)) {
			Log.d(TAG, " re init game engine");
			if (this.activity != activity) {
				Log.i(TAG, " game engine context changed, rebind");
				this.activity = activity;
			}
			if (this.gameView != gameView) {
				Log.i(TAG, "gameView changed, rebind");
				RootWidget viewRoot = this.gameView.getViewRoot();
				this.gameView = gameView;
				viewRoot.setGameView(this.gameView);
				this.gameView.setViewRoot(viewRoot);
				this.gameView.addScheduleTask(refreshTask);
				this.gameView.addScheduleTask(clockTask);
			}
		} else {
			Log.d(TAG, " init game engine");
			setupTable(activity, gameView);
		}
		this.gameView.getViewRoot().invalidateBounds();
		if (table.getState() == DdzTableState.WAIT || table.getState() == DdzTableState.BILL) {
			this.uiHandler.sendEmptyMessage(14);
		}
	}

	/**
	 * Fills the hint cache only when it is empty. With no last move it lists every lead from the
	 * user's hand, otherwise only moves that follow last. A cache that is not cleared after the
	 * hand or last move changes will offer stale moves.
	 */
	protected final void prepareHints(Move last) {
		if (rankedMoves == null) {
			if (last == null) {
				rankedMoves = MoveLister.listMoves(selfPlayer.getHand());
			} else {
				rankedMoves = FollowFinder.findFollows(selfPlayer.getHand(), last);
			}
		}
	}

	/**
	 * Ignored after destroy, and before setupTable has created the badges. Only the badge matching
	 * the package is hidden.
	 */
	public final void hideDownloadProgress(GamePackageInfo info) {
		if (!gameOver && ddzBadge != null && ermjBadge != null) {
			if (info == GamePackageInfo.DDZ) {
				ddzBadge.setAlpha(0);
				ddzBadge.invalidateBounds();
			} else if (info == GamePackageInfo.ERMJ) {
				ermjBadge.setAlpha(0);
				ermjBadge.invalidateBounds();
			}
		}
	}

	/**
	 * Shows the matching badge and sets its progress, under the same guards as
	 * hideDownloadProgress.
	 */
	public final void showDownloadProgress(GamePackageInfo info, int progress) {
		if (!gameOver && ddzBadge != null && ermjBadge != null) {
			if (info == GamePackageInfo.DDZ) {
				ddzBadge.setAlpha(255);
				ddzBadge.setProgress(progress);
			} else if (info == GamePackageInfo.ERMJ) {
				ermjBadge.setAlpha(255);
				ermjBadge.setProgress(progress);
			}
		}
	}

	public final void setRoomConfig(RoundState config) {
		roomConfig = config;
	}

	/**
	 * Asks the hint finder for a lead, or a follow when there is a last move, built from the given
	 * cards and the user's hand. A match replaces the current selection, and no match leaves the
	 * selection unchanged.
	 */
	public final void selectMove(Poker[] pokers) {
		Move last = table.getLastMove();
		Move hint;
		if (last == null) {
			hint = HintFinder.findLead(pokers, selfPlayer.getHand());
		} else {
			hint = HintFinder.findFollow(pokers, selfPlayer.getHand(), last);
		}
		if (hint != null) {
			cardPanel.clearSelection();
			cardPanel.setCards(hint.getCards());
		}
	}

	/**
	 * Uses the table's per-seat counts. Each seat gets the face-up view when its count is above
	 * zero and the face-down view otherwise. The view is set to that count and placed at the
	 * bottom corner of the user's, left or right seat. Every slot is then moved by its own height
	 * and animated by the same shift, computed from the bottom seat's height and slot 0's height.
	 */
	protected final void showCardSlots() {
		CardCounts counts = table.getStats();
		HandCardView[] slots = {
				counts.getSelfCount() > 0 ? cardSlotsFace[0] : cardSlotsBack[0],
				counts.getNextCount() > 0 ? cardSlotsFace[1] : cardSlotsBack[1],
				counts.getLastCount() > 0 ? cardSlotsFace[2] : cardSlotsBack[2] };
		slots[0].setCount(counts.getSelfCount());
		slots[1].setCount(counts.getNextCount());
		slots[2].setCount(counts.getLastCount());
		GravityHelper.apply(Gravity.BOTTOM | Gravity.LEFT, slots[0].getBounds().width(),
				slots[0].getBounds().height(), bottomSeat.getBounds(), slots[0].getBounds());
		GravityHelper.apply(Gravity.BOTTOM | Gravity.RIGHT, slots[1].getBounds().width(),
				slots[1].getBounds().height(), leftSeat.getBounds(), slots[1].getBounds());
		GravityHelper.apply(Gravity.BOTTOM | Gravity.LEFT, slots[2].getBounds().width(),
				slots[2].getBounds().height(), rightSeat.getBounds(), slots[2].getBounds());
		for (int i = 0; i < slots.length; i++) {
			slots[i].moveBounds(0, slots[i].getBounds().height(), 0, 0);
		}
		ShiftAnimator.shift(slots, -bottomSeat.getBounds().height() - slots[0].getBounds().height(),
				new CardSlotsCallback(this));
	}

	/**
	 * Passes the value to the UI in arg1 of message 37.
	 */
	protected final void postResult(int value) {
		uiHandler.obtainMessage(37, value, 0).sendToTarget();
	}

	/**
	 * Counts the cards still held by the other players, per rank.
	 */
	protected final void updateRecorder() {
		// Tallies, per rank, the cards in every hand except the user's. For example, opponents
		// holding 3 and 1 of a rank give 4.
		Map<PokerRank, Integer> remaining = new HashMap<PokerRank, Integer>();
		for (DdzPlayer player : table.getSeats()) {
			if (player != selfPlayer) {
				for (Poker poker : player.getHand()) {
					Integer count = remaining.get(poker.getRank());
					if (count == null) {
						count = 0;
					}
					remaining.put(poker.getRank(), count + 1);
				}
			}
		}
		for (int i = 0; i < rankCounts.length; i++) {
			// Must use the same index-to-rank mapping as setupRecorder, or counts land under the
			// wrong rank cell.
			Integer count = remaining.get(PokerRank.values()[PokerRank.values().length - i - 1]);
			if (count == null) {
				count = 0;
			}
			// A rank with no cards left outside the user's hand is greyed out by showing its mask
			// at full opacity.
			if (count.intValue() == 0) {
				rankMasks[i].setAlpha(255);
			} else {
				rankMasks[i].setAlpha(0);
			}
			rankCounts[i].updateCount(count.intValue());
		}
	}

	/**
	 * Precondition: the user holds exactly one card, otherwise it throws. It passes when there is
	 * a last move that is not a single, or whose main rank is at least the card's rank value.
	 * Otherwise it plays the card as a single. Example: after a single with main rank 10, a card
	 * of value 12 is played. After a pair it passes. The chosen task runs on the work thread.
	 */
	protected final void playLastCard() {
		if (selfPlayer.getHand().size() != 1) {
			throw new IllegalArgumentException();
		}
		Poker poker = selfPlayer.getHand().get(0);
		Move last = table.getLastMove();
		if (last != null && (last.getType() != CardType.SINGLE || last.getMainRank() >= poker.getRankValue())) {
			gameView.runOnWorkThread(new PassTask(this));
		} else {
			Move move = new Move();
			move.setType(CardType.SINGLE);
			move.setCards(new Poker[] { poker });
			gameView.runOnWorkThread(new PlayLastCardTask(this, move));
		}
	}

	/**
	 * Same test as the final coin check in checkCanStart. Too few coins marks them exhausted,
	 * posts 23 and returns false.
	 */
	protected final boolean checkCoins() {
		boolean enough;
		if (((DdzApplication) activity.getApplication()).getPlayerInfo().getCoins() < GameConfig.minCoins) {
			GameConfig.getInstance().onCoinsExhausted();
			uiHandler.obtainMessage(23).sendToTarget();
			enough = false;
		} else {
			enough = true;
		}
		return enough;
	}

	/**
	 * Sets the menu badge count, then centres the number on its icon.
	 */
	public final void refreshMenuCount() {
		menuCount.setCount(GameConfig.getInstance().menuBadgeCount());
		GravityHelper.apply(Gravity.CENTER, menuCount.getBounds().width(), menuCount.getBounds().height(),
				menuIcon.getBounds(), menuCount.getBounds());
	}

	/**
	 * The panel follows recorder availability, and the notice badge is refreshed with it.
	 */
	public final void refreshRecorder() {
		if (!GameConfig.getInstance().hasRecorder()) {
			recorderPanel.setAlpha(0);
		} else {
			recorderPanel.setAlpha(255);
		}
		refreshNotice();
		recorderPanel.invalidateBounds();
	}

	/**
	 * Between rounds with exit confirmation off, it posts 4 and exits at once. Otherwise it posts
	 * 6. The payload is null between rounds, and during play it is a message built from the escape
	 * title and the penalty escapePenalty would charge.
	 */
	public final void requestExit() {
		String message = null;
		if (!GameConfig.getInstance().confirmExit && table != null
				&& (table.getState() == DdzTableState.BILL || table.getState() == DdzTableState.WAIT)) {
			uiHandler.sendEmptyMessage(4);
			exitApp();
		} else {
			if (table != null && table.getState() != DdzTableState.BILL
					&& table.getState() != DdzTableState.WAIT) {
				String title = activity.getString(R.string.escapeTitle);
				message = title + activity.getString(R.string.escapePenaltyPrefix) + escapePenalty()
						+ activity.getString(R.string.escapePenaltySuffix);
			}
			uiHandler.obtainMessage(6, message).sendToTarget();
		}
	}

	/**
	 * Records the shutdown time for this session, resets sessionStart to -1 and saves the exiting
	 * flag. The process is killed only when no download task is active and the guard is not busy.
	 * Otherwise the download service is detached and just the activity finishes, so the process
	 * can keep working.
	 */
	public final void exitApp() {
		StartLogDb.updateShutdownTime(activity, GameConfig.getInstance().sessionStart, System.currentTimeMillis());
		GameConfig.getInstance().sessionStart = -1L;
		ExitGuard.getInstance().setExiting(true);
		ExitGuard.getInstance().save(activity);
		if (!DownloadService.getInstance().hasActiveTasks() && !ExitGuard.getInstance().isBusy()) {
			Log.d(TAG, "call system exit.");
			System.exit(0);
		} else {
			DownloadService.getInstance().detach();
			activity.finish();
		}
	}

	/**
	 * Compact layout keeps only buttons A and B, which flank the top, and hides C, D and both
	 * badges. The normal layout shows all four buttons and centres the badges over C and D. It
	 * then restores progress for any package still downloading, because the badges may have been
	 * hidden. The rank tags are laid out last because they follow the buttons.
	 */
	public final void layoutBottomBar() {
		handTray.setLayoutFlags(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		handTray.moveBounds(0, 0, 0, TableFrame.trayBottom);
		roundPanel.setLayoutFlags(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		roundPanel.moveBounds(TableFrame.roundPanelLeft, TableFrame.roundPanelTop, 0, 0);
		if (GameConfig.getInstance().compactLayout) {
			menuButtonA.setLayoutFlags(Gravity.RIGHT | Gravity.TOP);
			menuButtonA.moveBounds(0, TableFrame.menuTop, TableFrame.compactMenuARight, 0);
			menuButtonB.setLayoutFlags(Gravity.LEFT | Gravity.TOP);
			menuButtonB.moveBounds(TableFrame.compactMenuBLeft, TableFrame.menuTop, 0, 0);
			menuButtonC.setAlpha(0);
			menuButtonD.setAlpha(0);
			ermjBadge.setAlpha(0);
			ddzBadge.setAlpha(0);
		} else {
			menuButtonB.setLayoutFlags(Gravity.RIGHT | Gravity.TOP);
			menuButtonB.moveBounds(0, TableFrame.menuTop, TableFrame.menuBRight, 0);
			menuButtonA.setLayoutFlags(Gravity.RIGHT | Gravity.TOP);
			menuButtonA.moveBounds(0, TableFrame.menuTop, TableFrame.menuARight, 0);
			menuButtonD.setAlpha(255);
			menuButtonC.setAlpha(255);
			menuButtonD.setLayoutFlags(Gravity.LEFT | Gravity.TOP);
			menuButtonD.moveBounds(TableFrame.menuDLeft, TableFrame.menuTop, 0, 0);
			menuButtonC.setLayoutFlags(Gravity.LEFT | Gravity.TOP);
			menuButtonC.moveBounds(TableFrame.menuCLeft, TableFrame.menuTop, 0, 0);
			AnchorHelper.alignTo(ermjBadge, menuButtonC, Gravity.CENTER);
			AnchorHelper.alignTo(ddzBadge, menuButtonD, Gravity.CENTER);
			ermjBadge.moveBounds(0, 0, 0, ermjBadge.getBounds().height());
			ddzBadge.moveBounds(0, 0, 0, ddzBadge.getBounds().height());
			// The loop index is passed to getProgress, so it must match the order of
			// DownloadService.packages.
			for (int i = 0; i < DownloadService.packages.length; i++) {
				GamePackageInfo info = DownloadService.packages[i];
				if (DownloadService.getInstance().isDownloading(info)) {
					showDownloadProgress(info, DownloadService.getInstance().getProgress(i));
				}
			}
		}
		layoutRankTags();
	}

	/**
	 * Shows hints one after another from the cached list. For example, with 3 moves and hintIndex
	 * 3 it wraps to 0, shows the first move and leaves the index at 1. An empty list disables
	 * play, clears the selection and submits a null move.
	 */
	protected final void showNextHint() {
		prepareHints(table.getLastMove());
		if (rankedMoves.isEmpty()) {
			playButtonC.setDisabled(true);
			playButtonC.invalidateBounds();
			cardPanel.clearSelection();
			submitMove(null, null);
		} else {
			if (hintIndex >= rankedMoves.size()) {
				hintIndex = 0;
			}
			Move move = rankedMoves.get(hintIndex);
			cardPanel.clearSelection();
			cardPanel.setCards(move.getCards());
			playButtonC.setDisabled(false);
			playButtonC.invalidateBounds();
			hintIndex++;
		}
	}

	/**
	 * Starts a round. The first call uses the seats built in setupTable. Later calls reload
	 * players and rebind new DdzPlayers to the existing seats and card panel. It then handles room
	 * changes, resets counters, recorder, slots, badges and panels, and resets the table before
	 * dealing. StartGameTask continues on the work thread.
	 */
	public final void startGame() {
		Log.d(TAG, "start game ");
		firstTurn = true;
		if (!GameConfig.getInstance().hasRecorder()) {
			recorderPanel.setAlpha(0);
		}
		((CanvasApplication) activity.getApplication()).playMusic("normal.mp3");
		if (!firstGame) {
			loadPlayers();
			selfPlayer = new DdzPlayer(players[0].getName(), 0, true);
			DdzPlayer leftPlayer = new DdzPlayer(players[1].getName(), 1, false);
			DdzPlayer rightPlayer = new DdzPlayer(players[2].getName(), 2, false);
			DdzPlayer[] seats = { selfPlayer, leftPlayer, rightPlayer };
			table.setSeats(seats);
			bottomSeat.bind(selfPlayer, selfPlayer, players[0]);
			leftSeat.bind(leftPlayer, selfPlayer, players[1]);
			rightSeat.bind(rightPlayer, selfPlayer, players[2]);
			cardPanel.setPlayer(selfPlayer);
		} else {
			firstGame = false;
		}
		// Runs only when there is a previous result and two different non-null room-history
		// entries.
		if (playerRole != null && GameConfig.getInstance().getRoomHistory() != null
				&& GameConfig.getInstance().getRoomHistory()[0] != null
				&& GameConfig.getInstance().getRoomHistory()[1] != null
				&& GameConfig.getInstance().getRoomHistory()[0] != GameConfig.getInstance().getRoomHistory()[1]) {
			// A win where entry 0's minimum is below entry 1's plays the win animation with both
			// base scores. A loss where entry 0's minimum is above entry 1's plays the lose
			// animation and, unless the config is locked, switches room and marks it as an
			// automatic demotion.
			if (isWinner() && GameConfig.getInstance().getRoomHistory()[0].minCoins < GameConfig.getInstance()
					.getRoomHistory()[1].minCoins) {
				Math.random();
				winAnimation.show(true, GameConfig.getInstance().getRoomHistory()[0].baseScore,
						GameConfig.getInstance().getRoomHistory()[1].baseScore);
				winAnimation.play();
			} else if (!isWinner() && GameConfig.getInstance().getRoomHistory()[0].minCoins > GameConfig
					.getInstance().getRoomHistory()[1].minCoins) {
				Math.random();
				loseAnimation.show(false, GameConfig.getInstance().getRoomHistory()[0].baseScore,
						GameConfig.getInstance().getRoomHistory()[1].baseScore);
				loseAnimation.play();
				if (!GameConfig.getInstance().isLocked()) {
					GameConfig.getInstance().autoDemoted = true;
					GameConfig.getInstance().switchRoom();
					GameConfig.getInstance().save(activity);
				}
			}
			// A flagged automatic demotion is switched back once entry 0's minimum is below entry
			// 1's, and the flag is cleared.
			if (GameConfig.getInstance().autoDemoted
					&& GameConfig.getInstance().getRoomHistory()[0].minCoins < GameConfig.getInstance()
							.getRoomHistory()[1].minCoins) {
				GameConfig.getInstance().switchRoom();
				GameConfig.getInstance().autoDemoted = false;
			}
		}
		GameConfig.getInstance().onGameStarted();
		// Clearing this lets checkCanStart show one dialog again in the new round.
		GameConfig.getInstance().dialogShown = false;
		refreshNotice();
		// The recorder starts greyed out and at zero until updateRecorder sees the dealt hands.
		for (int i = 0; i < rankCounts.length; i++) {
			rankMasks[i].setAlpha(255);
			rankCounts[i].updateCount(0);
		}
		for (int i = 0; i < cardSlotsFace.length; i++) {
			cardSlotsFace[i].setAlpha(0);
			cardSlotsBack[i].setAlpha(0);
		}
		roundPanel.reset();
		/* Refill computer players who can no longer afford the room. */
		for (int i = 1; i < players.length; i++) {
			if (players[i].getCoins() < roomConfig.minCoins) {
				players[i].setCoins(10000);
			}
		}
		layoutCardCounts();
		SoundService.getInstance().play(activity, "sstart.ogg", true);
		// Vibrates only when vibration is on and the app is not silent.
		if (AppSettings.getInstance().isVibrateOn() && !AppSettings.getInstance().isSilent()) {
			((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200L);
		}
		cardPanel.clearSelection();
		menuBar.setAlpha(0);
		// The table is reset before cards are dealt, and the card panel is reset only after
		// dealing.
		table.reset();
		multipleBadge.setValue(0);
		betBadge.setValue(0);
		tableBar.setAlpha(0);
		handPanelLeft.setAlpha(0);
		handPanelRight.setAlpha(0);
		leftHandCounter.setCount(0);
		rightHandCounter.setCount(0);
		table.dealCards();
		cardPanel.reset();
		gameView.getViewRoot().invalidateBounds();
		gameView.runOnWorkThread(new StartGameTask(this));
	}

	/**
	 * Between rounds, or with no table, it leaves without penalty. During play it deducts
	 * escapePenalty from the user and saves the record first. Both paths post 4, tear down the
	 * singleton and exit. exitApp still runs on this object, whose fields destroy does not clear.
	 */
	public final void quitGame() {
		if (table == null || table.getState() == DdzTableState.BILL || table.getState() == DdzTableState.WAIT) {
			uiHandler.sendEmptyMessage(4);
			destroy();
			exitApp();
		} else {
			int penalty = escapePenalty();
			players[0].setCoins(players[0].getCoins() - penalty);
			PlayerState.save(activity, players[0]);
			uiHandler.sendEmptyMessage(4);
			destroy();
			exitApp();
		}
	}

	public final RoundState getRoomConfig() {
		return roomConfig;
	}

	/**
	 * Does nothing until the table has been set up. Otherwise it shows the menu bar with a fresh
	 * count and restarts the clock task from its reset state.
	 */
	public final void refreshMenuBar() {
		if (engineStarted.get()) {
			refreshMenuCount();
			menuBar.setAlpha(255);
			menuBar.invalidateBounds();
			clockTask.reset();
			clockTask.start();
		}
	}

	/**
	 * The null check avoids unboxing a null Boolean. No result counts as not winning.
	 */
	public final boolean isWinner() {
		return playerRole != null && playerRole;
	}

	/**
	 * Plays the reward animation over the prebuilt reward icons and reports back through
	 * RewardCallback.
	 */
	public final void showReward() {
		rewardAnimation.play(rewardIcons, new RewardCallback(this));
	}

	public final void redraw() {
		gameView.getViewRoot().invalidateBounds();
	}

	public final Activity getActivity() {
		return activity;
	}

}
