/*
 * Shows the pay, confirm and quit dialogs through a real fragment manager and taps their buttons.
 * It checks which images and texts they show and which Message each button sends. Every message
 * goes to one Handler that records its what value, so the order in sent proves which buttons fired
 * and that each fired once.
 */
package com.melleno.andy.singleddz.nopay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kaix.ddz.R;
import com.melleno.andy.futonddz.dialog.CommonConfirmCancelDialog;
import com.melleno.andy.futonddz.dialog.GamePayDialog;
import com.melleno.andy.futonddz.dialog.GamePayDialog.GamePayDialogConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	/**
	 * setup() brings the activity to resumed, so its fragment manager can commit the show
	 * transactions.
	 */
	private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

	private final List<Integer> sent = new ArrayList<Integer>();

	/**
	 * Bound to the main looper, so messages arrive only when a test idles it.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			sent.add(msg.what);
			return true;
		}
	});

	/** Shows the dialog, then taps the view with this id (none for 0); returns the dialog's window. */
	private Dialog showAndTap(DialogFragment dialog, String tag, int id) {
		dialog.show(activity.getSupportFragmentManager(), tag);
		// Idling runs the pending show transaction; only after it has run is getDialog set and
		// showing.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog window = dialog.getDialog();
		assertTrue(window.isShowing());
		if (id != 0) {
			window.findViewById(id).performClick();
			// Idling again lets the work posted by the click, such as dismissal and sent messages,
			// finish before the caller checks.
			shadowOf(Looper.getMainLooper()).idle();
		}
		return window;
	}

	private static int imageOf(Dialog window, int id) {
		// Reads back which drawable resource the view's image was created from.
		return shadowOf(((ImageView) window.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void payDialogShowsItsOfferAndSendsConfirmOrClose() {
		GamePayDialog dialog = new GamePayDialog();
		dialog.setConfig(GamePayDialogConfig.CARD_REMAINDER);
		// Confirm sends the first message and close the second, as the order 7 then 8 in sent
		// shows.
		dialog.setMessages(handler.obtainMessage(7), handler.obtainMessage(8));
		Dialog window = showAndTap(dialog, "pay", 0);
		assertEquals(R.drawable.pay_icon_card_remainder, imageOf(window, R.id.pay_dialog_icon));
		assertEquals(R.drawable.pay_bg_card_remainder, imageOf(window, R.id.pay_dialog_background));
		assertEquals(R.drawable.pay_badge_card_remainder, imageOf(window, R.id.pay_dialog_badge));
		assertEquals(R.drawable.pay_dialog_hint_with_kefu_mmpj, imageOf(window, R.id.pay_dialog_hint));
		window.findViewById(R.id.pay_dialog_confirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(window.isShowing());
		// An offer without a badge hides the badge and the hint.
		dialog.setConfig(GamePayDialogConfig.COIN_1000);
		window = showAndTap(dialog, "pay", R.id.pay_dialog_close);
		// INVISIBLE, not GONE, so the hint still takes its space in the layout.
		assertEquals(View.INVISIBLE, window.findViewById(R.id.pay_dialog_hint).getVisibility());
		assertEquals(List.of(7, 8), sent);
	}

	@Test
	public void confirmDialogsSendTheirMessages() {
		CommonConfirmCancelDialog common = new CommonConfirmCancelDialog();
		common.setMessage("m");
		common.setConfirmMessage(handler.obtainMessage(3));
		Dialog window = showAndTap(common, "common", 0);
		assertEquals("m", ((TextView) window.findViewById(R.id.common_dialog_message)).getText().toString());
		assertEquals(View.GONE, window.findViewById(R.id.common_dialog_close).getVisibility());
		window.findViewById(R.id.common_dialog_confirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(window.isShowing());

		QuitGameDialog quit = new QuitGameDialog();
		quit.setTipString("t");
		quit.setMsgs(handler.obtainMessage(5), handler.obtainMessage(6));
		window = showAndTap(quit, "quit", R.id.image_btn_must_quit);
		assertFalse(window.isShowing());
		// The text views can still be read after dismissal and hold the tip set before the dialog
		// was shown.
		assertEquals("t", ((TextView) window.findViewById(R.id.text_view_quit_game_tip)).getText().toString());
		// Cancel on the reused quit dialog sends its second message, 6.
		showAndTap(quit, "quit", R.id.image_btn_cancel_quit);
		// Confirm sent 3, must-quit 5 and cancel 6, and the dismissals themselves sent nothing.
		assertEquals(List.of(3, 5, 6), sent);
	}
}
