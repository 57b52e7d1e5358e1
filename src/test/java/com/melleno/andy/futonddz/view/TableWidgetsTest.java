/*
 * Draws each table widget alone into an off-screen bitmap and compares one pixel with a pixel read
 * straight from the widget's own image resource. A wrong image, frame or position therefore fails
 * the test. The file also taps and slides across a three-card hand, and steps a scroll animation
 * on the shadowed clock until it settles.
 */
package com.melleno.andy.futonddz.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.dravefen.canvasgame.service.GameConstantsService;
import com.dravefen.canvasgame.ui.RootWidget;
import com.dravefen.canvasgame.ui.Widget;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzPlayer;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.PokerRank;
import com.game.shared.res.Drawables;
import com.kaix.ddz.R;
import com.melleno.andy.futonddz.anim.ScrollAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Native graphics makes Canvas and Bitmap draw real pixels. The fixed 533 by 320 dp hdpi screen
 * (density 1.5) is 800 by 480 pixels, the size of the bitmap that draw uses.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w533dp-h320dp-hdpi")
public class TableWidgetsTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).get();
	private final List<Poker> cards = new ArrayList<Poker>(Arrays.asList(Poker.values()).subList(0, 3));

	{
		// Runs for every test instance, so the constants service is set up with this activity
		// before any widget is built.
		GameConstantsService.getInstance().init(activity);
	}

	/** Colour of frame (of count side by side) at its middle, or of a point of an image. */
	private int colour(int imageId, int frame, int count) {
		Bitmap sheet = BitmapFactory.decodeResource(activity.getResources(), imageId);
		// The sheet holds count equal frames side by side. For example, a 150-pixel sheet of 10
		// digits gives w = 15, and frame 7 is sampled at x = 7 * 15 + 7 = 112; a single image
		// (count 1) is sampled 8 pixels in from its left.
		int w = sheet.getWidth() / count;
		return sheet.getPixel(frame * w + (count == 1 ? 8 : w / 2), sheet.getHeight() / 2);
	}

	private int card(Poker poker) {
		// The card sheet has 15 frames, and a rank's frame is its ordinal minus 1.
		return colour(R.drawable.cards, poker.getRank().ordinal() - 1, 15);
	}

	private Bitmap draw(Widget w) {
		Bitmap bitmap = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		w.drawIfDirty(new Canvas(bitmap), null);
		return bitmap;
	}

	/** Draws w alone: (dx from its left, its middle row) shows expected, left of it stays clear. */
	private void assertDrawn(Widget w, int dx, int expected) {
		Bitmap bitmap = draw(w);
		Rect b = w.getBounds();
		// Hex strings show both colours readably on failure, labelled with the widget's class.
		assertEquals(w.getClass().getSimpleName(), Integer.toHexString(expected),
				Integer.toHexString(bitmap.getPixel(b.left + dx, b.centerY())));
		if (b.left > 0) {
			// Zero is an untouched transparent pixel, so nothing may be drawn just left of the
			// bounds; the check is skipped for a widget at x = 0.
			assertEquals(0, bitmap.getPixel(b.left - 1, b.centerY()));
		}
	}

	@Test
	public void eachWidgetDrawsItsImageInItsBounds() {
		RootWidget root = new RootWidget(null);
		DdzPlayer self = new DdzPlayer("a", 0, true);
		DdzPlayer left = new DdzPlayer("b", 1, false);
		DdzPlayer right = new DdzPlayer("c", 2, false);
		PlayerSeat bottomSeat = new PlayerSeat(root, self, self, null, activity);
		PlayerSeat leftSeat = new PlayerSeat(root, left, self, null, activity);
		PlayerSeat rightSeat = new PlayerSeat(root, right, self, null, activity);
		assertDrawn(bottomSeat, 8, colour(R.drawable.seat_bottom, 0, 1));
		assertDrawn(leftSeat, 8, colour(R.drawable.seat_left, 0, 1));
		assertDrawn(rightSeat, 8, colour(R.drawable.seat_right, 0, 1));
		// 400 is the middle of the 800-pixel width: the left opponent sits left of it, the right
		// opponent right of it, and the own seat lies below the left one.
		assertTrue(leftSeat.getBounds().right < 400 && rightSeat.getBounds().left > 400);
		assertTrue(bottomSeat.getBounds().top > leftSeat.getBounds().bottom);

		BidPanel clock = new BidPanel(activity, rightSeat, root, true);
		clock.setCountdown(7);
		assertDrawn(clock, 8, colour(R.drawable.bid_clock, 0, 1));
		assertTrue(clock.getBounds().right <= rightSeat.getAnchorRect().left);

		ActionButton button = new ActionButton(activity, Drawables.actionButtonImage, Drawables.playButtonCText, null);
		button.setBackgroundRes(Drawables.buttonNormal);
		button.moveBounds(100, 100, 0, 0);
		assertDrawn(button, 8, colour(Drawables.buttonNormal, 0, 1));
		assertDrawn(new CardView(activity, Drawables.landlordTagImage), 14, colour(Drawables.landlordTagImage, 0, 1));

		ScrollableView count = new ScrollableView(activity, Drawables.cardCountDigits, 10, 0);
		count.setCount(7);
		assertDrawn(count, 8, colour(Drawables.cardCountDigits, 7, 10));
		HandCardView slot = new HandCardView(activity, Drawables.slotFaceDigits, 10, 0);
		slot.setCount(3);
		assertDrawn(slot, 18, colour(Drawables.slotFaceDigits, 3, 10));

		BetBadge bet = new BetBadge(activity, Drawables.leftBetImage);
		bet.setValue(5);
		assertDrawn(bet, 8, colour(Drawables.leftBetImage, 0, 1));
		// The badge's middle shows the value's digit, frame 5 of badge_digits, while x = 8 still
		// shows the badge image.
		assertDrawn(bet, bet.getBounds().width() / 2, colour(R.drawable.badge_digits, 5, 10));
		HandCounter counter = new HandCounter(activity);
		counter.setCount(9);
		assertDrawn(counter, counter.getBounds().width() / 2, colour(R.drawable.badge_digits, 9, 10));

		PackBadge pack = new PackBadge(activity, Drawables.packBadgeImage, Drawables.packBadgeBar, 64);
		pack.setProgress(50);
		// At progress 50 the bar shows at x = 8 but not at x = 56, where the badge image shows
		// instead.
		assertDrawn(pack, 8, colour(Drawables.packBadgeBar, 0, 1));
		assertDrawn(pack, 56, colour(Drawables.packBadgeImage, 0, 1));

		assertDrawn(new RoundPanel(activity, new DdzTable(new DdzPlayer[] { self, left, right })), 8,
				colour(R.drawable.round_panel, 0, 1));
		// The third rank is sampled from frame 1 of rank_labels, the same ordinal-minus-1 mapping
		// as the card sheet.
		assertDrawn(new RankCell(activity, PokerRank.values()[2]), 12, colour(R.drawable.rank_labels, 1, 15));
		assertDrawn(new TableFrame(activity, root), 8, colour(R.drawable.table_frame, 0, 1));
		RecorderPanel recorder = new RecorderPanel(activity, Drawables.recorderPanelImage);
		recorder.layoutBounds(new Rect(10, 10, 300, 200));
		assertDrawn(recorder, 145, colour(Drawables.recorderPanelImage, 0, 1));

		List<Widget> tips = new ArrayList<Widget>();
		tips.add(new CardView(activity, Drawables.tipCImage));
		tips.add(new CardView(activity, Drawables.tipCImage));
		tips.add(new CardView(activity, Drawables.tipCImage));
		TableView tipGroup = new TableView(tips, 0, 2);
		tipGroup.setLayoutFlags(Gravity.LEFT);
		// 36 + 72 * 2 = 180 expects tips 72 pixels apart from the left edge, landing on the third
		// tip's centre.
		assertDrawn(tipGroup, 36 + 72 * 2, colour(Drawables.tipCImage, 0, 1));

		WinAnimation banner = new LoseAnimation(activity);
		// One banner object switches image on show's first argument: false draws the lose banner,
		// true the win banner.
		banner.show(false, 1, 2);
		assertDrawn(banner, 8, colour(R.drawable.lose_banner, 0, 1));
		banner.show(true, 2, 3);
		assertDrawn(banner, 8, colour(R.drawable.win_banner, 0, 1));
		assertDrawn(new RewardAnimation(activity, root, bottomSeat.getBounds()), 8, colour(R.drawable.reward_banner, 0, 1));

		HandSidePanel played = new HandSidePanel(activity, root, 1);
		played.setCards(new Poker[] { cards.get(0) });
		assertDrawn(played, 4, card(cards.get(0)));
		TableBar bottomCards = new TableBar(activity);
		bottomCards.setCards(cards);
		// The last of the three bottom cards ends at the bar's right edge, so 4 pixels in from
		// that edge shows cards.get(2).
		assertDrawn(bottomCards, bottomCards.getBounds().width() - 4, card(cards.get(2)));
	}

	@Test
	public void handSelectsByTapAndReportsSlides() {
		DdzPlayer self = new DdzPlayer("a", 0, true);
		self.setHand(cards);
		SlideCallback hand = new SlideCallback(new RootWidget(null), activity, self);
		final List<Object> heard = new ArrayList<Object>();
		hand.setListener(new SlideCallback.Listener() {
			public void onSelectionChanged() {
				heard.add("tap");
			}

			public void onSlide(Poker[] slid) {
				heard.add(Arrays.asList(slid));
			}
		});
		Rect b = hand.getBounds();
		// Three cards 30 apart in the middle: the middle one shows from x - 15 to x + 15.
		int x = b.centerX() - 15;
		// Near the bottom the middle card shows; near the top nothing shows until that card is
		// selected and drawn raised.
		int low = b.bottom - 4;
		int high = b.top + 4;
		assertEquals(card(self.getHand().get(1)), draw(hand).getPixel(x, low));
		assertEquals(0, draw(hand).getPixel(x, high));

		// A tap selects only the card under it and raises it, so it then shows near the top.
		touch(hand, x, low);
		assertEquals(Arrays.asList(self.getHand().get(1)), hand.getSelectedCards());
		assertEquals(card(self.getHand().get(1)), draw(hand).getPixel(x, high));
		touch(hand, x, low);
		assertTrue(hand.getSelectedCards().isEmpty());

		// The press 30 pixels left of x and the release 60 pixels right of it cross all three
		// cards. They are heard once as a slide of the whole hand in order, not as a tap, so heard
		// ends with two taps and then the hand.
		assertTrue(hand.dispatchTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x - 30, low, 0)));
		hand.dispatchTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + 60, low, 0));
		assertEquals(Arrays.asList("tap", "tap", self.getHand()), heard);
	}

	private void touch(Widget w, int x, int y) {
		assertTrue(w.dispatchTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0)));
		w.dispatchTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void scrollReachesASmallChange() {
		ScrollableView coins = new ScrollableView(activity, Drawables.cardCountDigits, 10, 0);
		coins.setCount(100);
		final int[] steps = { 0 };
		// Scrolls by 5 from 100. Twenty ticks of 60 ms, 1.2 s of shadowed clock, each followed by
		// animate(), bring the offset to exactly 105 and end an animation six times.
		ScrollAnimator.scroll(coins, 100, 5, new AnimationListener() {
			public void onAnimationStart(Animation a) {
			}

			public void onAnimationEnd(Animation a) {
				steps[0]++;
			}

			public void onAnimationRepeat(Animation a) {
			}
		});
		for (int i = 0; i < 20; i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(60));
			coins.animate();
		}
		assertEquals(105, coins.getOffset());
		assertEquals(6, steps[0]);
	}
}
