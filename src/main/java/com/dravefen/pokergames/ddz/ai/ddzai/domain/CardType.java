/*
 * Names every move shape the engine knows, each carrying a display label that getLabel returns.
 * ComboEvaluator ranks BOMB and ROCKET above the others: the rocket beats every move, and a bomb
 * beats any move that is not a bomb.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.domain;

/**
 * The shape of a move.
 */
public enum CardType {
	SINGLE("\u5355\u5f20"),
	DUAL("\u5bf9\u5b50"),
	TRIPLE("\u4e09\u5f20"),
	/** A triple with one single or one pair. */
	TRIP_ONE("\u4e09\u5e26\u4e00"),
	SING_STRAIGHT("\u987a\u5b50"),
	DUAL_STRAIGHT("\u8fde\u5bf9"),
	TRIP_STRAIGHT("\u98de\u673a"),
	/** A plane of n triples with n singles or n pairs. */
	TRIP_STRAIGHT_WING("\u98de\u673a\u5e26\u7fc5\u8180"),
	BOMB("\u70b8\u5f39"),
	/** Four of a rank with two singles or two pairs. */
	BOMB_DUAL("\u56db\u5e26\u4e8c"),
	ROCKET("\u738b\u70b8");

	private final String label;

	private CardType(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
