/*
 * Tests the pay offers against MiguSdk, whose static answerPaid switch decides whether a payment
 * succeeds. The offers covered are the out-of-coins begs, the 50000-coin offer, the good-start
 * offer, the shop's packs, the branches of checkCanStart and the pay callback's routing. Each test
 * drives the real dialogs through Screen.answerOffer, which checks the dialog's icon before
 * pressing a button. It then checks the result through the coin count, the toasts and GameConfig.
 */
package com.melleno.andy.futonddz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravefen.canvasgame.ui.Widget;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTableState;
import com.kaix.ddz.R;
import com.melleno.andy.futonddz.domain.GameConfig;
import com.melleno.andy.futonddz.domain.RoundState;
import com.melleno.andy.futonddz.view.ScrollableView;
import com.melleno.andy.singleddz.nopay.PayUtil;
import com.migu.sdk.api.MiguSdk;
import com.migu.sdk.api.PayCallBack;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w533dp-h320dp-hdpi")
public class PayOffersTest {
	private Screen screen;

	@After
	public void close() throws Exception {
		// The answer is static, so it is set back to unpaid before the next test.
		MiguSdk.answerPaid(false);
		screen.close();
	}

	@Test
	public void outOfCoinsOffersTheBegTwiceAndAClosedOfferBuysNothing() throws Exception {
		screen = new Screen();
		GameEngine engine = screen.engine;
		// One coin below the minimum makes the start button show the coin offer instead of
		// dealing.
		engine.players[0].setCoins(GameConfig.minCoins - 1);
		Widget start = screen.field("leftMenuButton");
		screen.touch(start);
		screen.answerOffer("pay_dialog", R.drawable.pay_icon_coin_50000, R.id.pay_dialog_close);
		// Closing the dialog cancels the payment and shows the cancel toast.
		assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
		// The beg, answered unpaid, is followed by the second beg, unpaid too.
		screen.touch(start);
		screen.answerOffer("pay_dialog", R.drawable.pay_icon_coin_50000, R.id.pay_dialog_confirm);
		screen.answerOffer("pay_dialog", R.drawable.pay_icon_coin_50000, R.id.pay_dialog_confirm);
		// Three toasts in all: the cancel from the first offer and the failures of both begs.
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals("购买道具失败！", ShadowToast.getTextOfLatestToast());
		assertEquals(GameConfig.minCoins - 1, engine.players[0].getCoins());
		// Without a payment there is no deal: the table stays in WAIT and the menu stays on
		// screen.
		assertEquals(DdzTableState.WAIT, engine.table.getState());
		assertEquals(255, engine.menuBar.getAlpha());
	}

	@Test
	public void tenYuanOfferCreditsOnlyAPaidAnswer() throws Exception {
		screen = new Screen();
		int coins = screen.engine.players[0].getCoins();
		for (boolean paid : new boolean[] { false, true }) {
			MiguSdk.answerPaid(paid);
			// The offer is raised by posting message 29 with arg1 1 directly to the UI handler,
			// with no game in progress.
			screen.engine.uiHandler.obtainMessage(29, 1, 0).sendToTarget();
			screen.run(100);
			screen.answerOffer("pay_dialog", R.drawable.pay_icon_coin_50000, R.id.pay_dialog_confirm);
			// For example, the unpaid round leaves the coins unchanged, and the paid round adds
			// exactly 50000.
			assertEquals(paid ? coins + 50000 : coins, screen.engine.players[0].getCoins());
		}
	}

	@Test
	public void goodStartOfferIsAnsweredUnpaid() throws Exception {
		screen = new Screen();
		screen.touch(screen.<Widget> field("rightMenuButton"));
		screen.answerOffer("pay_dialog", R.drawable.pay_icon_good_start, R.id.pay_dialog_confirm);
		assertEquals("购买道具失败！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, GameConfig.getInstance().goodStarts);
		assertEquals(DdzTableState.WAIT, screen.engine.table.getState());
	}

	@Test
	public void shopButtonSellsPacksAndAPaidOneShowsOnTheTable() throws Exception {
		screen = new Screen();
		final int coins = screen.engine.players[0].getCoins();
		screen.touch(screen.<Widget> field("menuButtonB"));
		DialogFragment charge = (DialogFragment) screen.activity.getSupportFragmentManager().findFragmentByTag("charge_dialog");
		ViewGroup packs = (ViewGroup) charge.getDialog().findViewById(R.id.charge_dialog_list);
		// There are seven packs. The last pack's label is compared as exact text, trailing spaces
		// included.
		assertEquals(7, packs.getChildCount());
		assertEquals("短信：0.1元充300银币  ", ((TextView) packs.getChildAt(6)).getText().toString());
		for (boolean paid : new boolean[] { false, true }) {
			MiguSdk.answerPaid(paid);
			// Pack 0 opens a second confirm dialog, identified by its charge text image, before
			// any payment.
			packs.getChildAt(0).performClick();
			screen.run(100);
			screen.answerOffer("confirm_charge_dialog", R.drawable.pay_dialog_text_charge_10, R.id.pay_dialog_confirm);
			assertEquals(paid ? coins + 50000 : coins, screen.engine.players[0].getCoins());
		}
		final ScrollableView count = screen.field("bottomCardCount");
		// The counter on the table catches up later than the coin field, so the test waits for it
		// instead of reading it at once.
		screen.waitFor(new Screen.Check() {
			public boolean done() {
				return count.getOffset() == coins + 50000;
			}
		});
	}

	/** checkCanStart's branches, each seen by what it returns and the message it posts. */
	@Test
	public void checkCanStartBranches() throws Exception {
		screen = new Screen();
		GameEngine engine = screen.engine;
		GameConfig config = GameConfig.getInstance();
		final List<Integer> posted = new ArrayList<Integer>();
		// The replacement handler only records each message's what value, so the branches are seen
		// only through return values and posted codes.
		engine.uiHandler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				posted.add(msg.what);
			}
		};
		// A winner in a free room moves up a room and starts at once.
		engine.players[0].setCoins(5000);
		engine.playerRole = true;
		engine.roomConfig = RoundState.rooms[0];
		// With 5000 coins and a win in room 0, the call returns true and raises roomLevel to 1.
		assertTrue(GameEngine.checkCanStart(engine));
		assertEquals(1, config.roomLevel);
		// A first loss posts its notice once.
		engine.playerRole = false;
		assertFalse(GameEngine.checkCanStart(engine));
		// A loser who can't afford the fixed room gets the charge offer.
		config.roomFixed = true;
		config.dialogShown = false;
		engine.roomConfig = RoundState.rooms[2];
		assertFalse(GameEngine.checkCanStart(engine));
		// Every tenth game offers it too, once a game.
		engine.playerRole = null;
		config.dialogShown = false;
		config.gamesPlayed = 10;
		// The first call makes the offer and returns false. The second call, with the offer
		// already shown, returns true.
		assertFalse(GameEngine.checkCanStart(engine));
		assertTrue(GameEngine.checkCanStart(engine));
		// Under the minimum: the offer first, then the relief with the cheapest room.
		engine.players[0].setCoins(GameConfig.minCoins - 1);
		config.dialogShown = false;
		// Both calls return false, and the second one also sets roomLevel back to 0.
		assertFalse(GameEngine.checkCanStart(engine));
		assertFalse(GameEngine.checkCanStart(engine));
		assertEquals(0, config.roomLevel);
		screen.run(100);
		// The list holds, in order, every message the seven calls posted; run(100) lets the looper
		// deliver them first.
		assertEquals("[24, 29, 29, 29, 23]", posted.toString());
	}

	/** GameActivityPayCallback: code 1 goes to the success of the pending item, every other to its failure. */
	@Test
	public void payCallbackRoutesEachResultCode() throws Exception {
		screen = new Screen();
		// The callback acts on whatever item payConfig holds, so the test sets that item by
		// reflection.
		Field item = screen.activity.getClass().getDeclaredField("payConfig");
		item.setAccessible(true);
		item.set(screen.activity, PayUtil.PayEnum.GOOD_START);
		// The callback class is not public, so it is built by reflection, with the activity as its
		// only constructor argument.
		Constructor<?> make = Class.forName("com.melleno.andy.singleddz.nopay.GameActivityPayCallback")
				.getDeclaredConstructor(screen.activity.getClass());
		make.setAccessible(true);
		PayCallBack.IPayCallback callback = (PayCallBack.IPayCallback) make.newInstance(screen.activity);
		callback.onResult(1, "", "");
		screen.run(50);
		assertEquals(1, GameConfig.getInstance().goodStarts);
		assertEquals("购买道具成功！", ShadowToast.getTextOfLatestToast());
		// Codes 2, 3 and 9 all take the failure path. No item is added, and each shows a toast,
		// making four with the success toast.
		for (int code : new int[] { 2, 3, 9 }) {
			callback.onResult(code, "", "");
		}
		screen.run(50);
		assertEquals(1, GameConfig.getInstance().goodStarts);
		assertEquals(4, ShadowToast.shownToastCount());
		assertEquals("购买道具取消", ShadowToast.getTextOfLatestToast());
	}
}
