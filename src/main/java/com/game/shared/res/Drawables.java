/*
 * Gathers the table's drawable resource ids into one class under camelCase names, so game code
 * reaches every image through these fields rather than through R. Each field is a fixed int copied
 * from R.drawable and never changes at run time. The fields are kept in the order of their file
 * names, so a new image goes where its name sorts, and images that share a prefix, such as the
 * bid, menu, play and recorder groups, sit together.
 */
package com.game.shared.res;

import com.kaix.ddz.R;

/**
 * The table's images under the names the game code uses: each field is the R.drawable id of the
 * file with the same name in lower_snake case.
 */
public final class Drawables {
	/**
	 * Every right-hand side names an R.drawable field that is generated from a file in the
	 * drawable resources. Renaming or removing that file stops this line compiling, so the field
	 * and the file must change together.
	 */
	public static final int actionButtonImage = R.drawable.action_button_image;
	public static final int actionTagImage = R.drawable.action_tag_image;
	public static final int actionTagText = R.drawable.action_tag_text;
	/**
	 * Bid button texts A to D use the same letters as the BidButtonAAction, BidButtonBAction and
	 * BidButtonCAction listeners, which bid 0, 1 and 2 points.
	 */
	public static final int bidButtonAText = R.drawable.bid_button_a_text;
	public static final int bidButtonBText = R.drawable.bid_button_b_text;
	public static final int bidButtonCText = R.drawable.bid_button_c_text;
	public static final int bidButtonDText = R.drawable.bid_button_d_text;
	public static final int buttonNormal = R.drawable.button_normal;
	public static final int buttonPressed = R.drawable.button_pressed;
	/**
	 * Names ending in Digits, here and at menuCountDigits, noticeDigits, recorderDigits,
	 * slotBackDigits and slotFaceDigits, are plain ids like the rest; this class holds no slicing
	 * or layout for them.
	 */
	public static final int cardCountDigits = R.drawable.card_count_digits;
	public static final int handTrayImage = R.drawable.hand_tray_image;
	public static final int landlordTagImage = R.drawable.landlord_tag_image;
	public static final int leftActionTagImage = R.drawable.left_action_tag_image;
	public static final int leftBetImage = R.drawable.left_bet_image;
	public static final int leftStatusTagImage = R.drawable.left_status_tag_image;
	public static final int leftTipImage = R.drawable.left_tip_image;
	public static final int menuBarButtonImage = R.drawable.menu_bar_button_image;
	public static final int menuBarLeftText = R.drawable.menu_bar_left_text;
	public static final int menuButtonAImage = R.drawable.menu_button_a_image;
	public static final int menuButtonBImage = R.drawable.menu_button_b_image;
	public static final int menuButtonCImage = R.drawable.menu_button_c_image;
	public static final int menuButtonDImage = R.drawable.menu_button_d_image;
	public static final int menuCountDigits = R.drawable.menu_count_digits;
	public static final int menuIconImage = R.drawable.menu_icon_image;
	public static final int noticeDigits = R.drawable.notice_digits;
	public static final int noticeImage = R.drawable.notice_image;
	public static final int packBadgeBar = R.drawable.pack_badge_bar;
	public static final int packBadgeImage = R.drawable.pack_badge_image;
	/**
	 * Play buttons A to C each have an Icon and a Text image, kept as two separate ids.
	 */
	public static final int playButtonAIcon = R.drawable.play_button_a_icon;
	public static final int playButtonAText = R.drawable.play_button_a_text;
	public static final int playButtonBIcon = R.drawable.play_button_b_icon;
	public static final int playButtonBText = R.drawable.play_button_b_text;
	public static final int playButtonCIcon = R.drawable.play_button_c_icon;
	public static final int playButtonCText = R.drawable.play_button_c_text;
	public static final int rankTagImage = R.drawable.rank_tag_image;
	public static final int recorderButtonImage = R.drawable.recorder_button_image;
	public static final int recorderDigits = R.drawable.recorder_digits;
	public static final int recorderFooterImage = R.drawable.recorder_footer_image;
	public static final int recorderHeaderImage = R.drawable.recorder_header_image;
	public static final int recorderPanelImage = R.drawable.recorder_panel_image;
	public static final int rightBetImage = R.drawable.right_bet_image;
	public static final int rightTipImage = R.drawable.right_tip_image;
	public static final int slotBackDigits = R.drawable.slot_back_digits;
	public static final int slotFaceDigits = R.drawable.slot_face_digits;
	public static final int statusTagImage = R.drawable.status_tag_image;
	public static final int tableBackground = R.drawable.table_background;
	public static final int tipAImage = R.drawable.tip_a_image;
	public static final int tipBImage = R.drawable.tip_b_image;
	public static final int tipButtonImage = R.drawable.tip_button_image;
	public static final int tipButtonText = R.drawable.tip_button_text;
	public static final int tipCImage = R.drawable.tip_c_image;
}
