/*
 * Builds candidate moves from a hand grouped by rank. groupByRank turns a card list into an
 * insertion-ordered map of rank groups, and the finders walk that map in order, keeping only ranks
 * whose value is at least from. collectCombos cuts same-rank groups into fixed-size chunks,
 * findStraight looks for a run of consecutive rank values with enough cards at each, and
 * collectAllStraights repeats findStraight on a copy, removing each found run before the next
 * search.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.planner;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardType;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Move;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.PokerRank;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.RankGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map.Entry;

/**
 * 牌型寻找器 通过手牌， 寻找出构成当前牌桌的牌
 */
public final class ComboFinder {
	/**
	 * Cards per rank group for the plain types; for the three straight types the value is instead
	 * the default minimum run length in ranks, used by findStraight when the caller passes a
	 * minimum of zero or less.
	 */
	private static final HashMap<CardType, Integer> cardSizes = new HashMap<CardType, Integer>();
	static {
		cardSizes.put(CardType.TRIPLE, 3);
		cardSizes.put(CardType.DUAL, 2);
		cardSizes.put(CardType.BOMB, 4);
		cardSizes.put(CardType.SINGLE, 1);
		cardSizes.put(CardType.SING_STRAIGHT, 5);
		cardSizes.put(CardType.DUAL_STRAIGHT, 3);
		cardSizes.put(CardType.TRIP_STRAIGHT, 2);
	}
	
	/**
	 * 获取第一组combo
	 */
	public static Move findFirstCombo(LinkedHashMap<PokerRank, RankGroup> ranks, CardType type, PokerRank from){
		List<Move> combos = collectCombos(ranks, type, from, 1);
		return combos.isEmpty()?null:combos.get(0);
	}
	
	public static Move findFirstTriple(LinkedHashMap<PokerRank, RankGroup> ranks, PokerRank from){
		return findFirstCombo(ranks,CardType.TRIPLE,from);
	}
	/**
	 * 查找可构成的 顺子
	 * @param from	从那个牌开始
	 */
	public static Move findFirstSingleStraight(LinkedHashMap<PokerRank, RankGroup> ranks, PokerRank from, int aMinLength, int aMaxLength){
		return findStraight(ranks, CardType.SINGLE, from, aMinLength, aMaxLength);
	}
	
	/**
	 * Keeps the same rank order but holds each group's copy(), so callers such as
	 * collectAllStraights remove groups from the result rather than from the caller's map.
	 */
	public static LinkedHashMap<PokerRank, RankGroup> copyRanks(LinkedHashMap<PokerRank, RankGroup> originRanks){
		LinkedHashMap<PokerRank, RankGroup> rankGroups = new LinkedHashMap<PokerRank, RankGroup>();
		Iterator<Entry<PokerRank, RankGroup>> i = originRanks.entrySet().iterator();
		while(i.hasNext()) {
			Entry<PokerRank, RankGroup> e = i.next();
			rankGroups.put(e.getKey(), e.getValue().copy());
		}
		return rankGroups;
	}
	/**
	 * 获得ranks分组列表
	 * @param sorted	是否已经排序
	 */
	public static LinkedHashMap<PokerRank, RankGroup> groupByRank(List<Poker> pokers, boolean sorted){
		checkNotEmpty(pokers);
		// When sorted is false the caller's list is sorted in place. Map insertion order then
		// follows Poker.RANK_COMPARATOR, which the later walks rely on.
		sortPokers(pokers, sorted);
		// One group per rank, filled in list order; a rank's first card fixes its position in the
		// map.
		LinkedHashMap<PokerRank, RankGroup> rankGroups = new LinkedHashMap<PokerRank, RankGroup>();
		
		for (int i = 0; i < pokers.size(); i++){
			Poker poker = pokers.get(i);
			RankGroup group = rankGroups.get(poker.getRank());
			if (group == null){
				group = new RankGroup();
				group.setRank(poker.getRank());
				rankGroups.put(poker.getRank(), group);
			}
			group.addPoker(poker);
		}
		return rankGroups;
	}
	/**
	 * 寻找指定的牌型，收集到list中返回，limit为收集数量
	 */
	public static List<Move> collectCombos(LinkedHashMap<PokerRank, RankGroup> ranks, CardType type, PokerRank from, int limit){
		// Types absent from the table, such as ROCKET, are rejected.
		Integer psize =  cardSizes.get(type);
		if (psize == null){
			throw new IllegalArgumentException("card type is not match get tongZhang list:" + type);
		}
		List<Move> combos = new ArrayList<Move>();
		int count = 0;
		Iterator<Entry<PokerRank, RankGroup>> i = ranks.entrySet().iterator();
		while (i.hasNext() && count < limit){
			RankGroup group = i.next().getValue();
			if (psize <= group.getPokers().size()
					&& group.getRank().getValue() >= from.getValue()) {
				// A group is cut into whole chunks of psize in list order, leftovers dropped: four
				// cards of one rank give two DUAL moves, or one TRIPLE with one card unused. limit
				// counts moves, not groups.
				for (int j = 0; j + psize <= group.getPokers().size(); j += psize){
					Move move = new Move();
					Poker[] pokers = new Poker[psize];
					for (int m = 0, n = j; n < j + psize; n++,m++){
						pokers[m] = group.getPokers().get(n);
					}
					move.setCards(pokers);
					move.setType(type);
					combos.add(move);
					
					if (++count >= limit)
						break;
				}
			}
			
		}
		return combos;
	}
	/**
	 * 查找所有可构成的 顺子move
	 * @param from 从那个牌开始
	 */
	public static List<Move> collectAllStraights(LinkedHashMap<PokerRank, RankGroup> ranks, CardType type, PokerRank from, int aMinLength, int aMaxLength){
		LinkedHashMap<PokerRank, RankGroup> copied = copyRanks(ranks);
		Move straight = findStraight(copied, type, from, aMinLength, aMaxLength);
		List<Move> straights = new ArrayList<Move>();
		// Each found run is removed from the copy before searching again, so the next call sees
		// only the cards left over.
		while (straight != null) {
			straights.add(straight);
			removeCombo(copied, straight);
			straight = findStraight(copied, type, from, aMinLength, aMaxLength);
		}
		return straights;
	}
	/**
	 * Drops groups that become empty so later walks do not meet empty ranks; cards whose rank has
	 * no group are skipped.
	 */
	public static void removeCombo(LinkedHashMap<PokerRank, RankGroup> ranks, Move move){
		for (int j = 0; j < move.getCards().length; j++){
			Poker poker = move.getCards()[j];
			RankGroup group = ranks.get(poker.getRank());
			if (group != null){
				group.removePoker(poker);
				if (group.getPokers().isEmpty()) {
					ranks.remove(poker.getRank());
				}
			}
		}
	}
	private static void checkNotEmpty(List<Poker> pokers){
		if (pokers == null || pokers.isEmpty()){
			throw new IllegalArgumentException("pokers is null or isEmpty");
		}
	}
	/**
	 * 取出列表中前count张牌
	 */
	public static Poker[] takeFirst(List<Poker> pokers, int count){
		// findStraight calls this only after checking that the group holds at least psize cards.
		if (pokers.size() < count){
			throw new IllegalArgumentException();
		}
		Poker[] take = new Poker[count];
		for (int i = 0; i < count; i++){
			take[i] = pokers.get(i);
		}
		return take;
	}
	// 在分组中寻找牌点连续的一段，长度不小于最小长度，到达最大长度即返回
	public static Move findStraight(LinkedHashMap<PokerRank, RankGroup> ranks, CardType type, PokerRank from, int aMinLength, int aMaxLength){
		// A base type and its straight type map to the same pair, cards per rank and result type,
		// so SINGLE and SING_STRAIGHT search alike.
		CardType psizeCardType = null;
		CardType straightType = null;
		if (type == CardType.SINGLE){
			psizeCardType = CardType.SINGLE;
			straightType = CardType.SING_STRAIGHT;
		}else if (type == CardType.DUAL){
			psizeCardType = CardType.DUAL;
			straightType = CardType.DUAL_STRAIGHT;
		}else if (type == CardType.TRIPLE){
			psizeCardType = CardType.TRIPLE;
			straightType = CardType.TRIP_STRAIGHT;
		}else if (type == CardType.SING_STRAIGHT){
			psizeCardType = CardType.SINGLE;
			straightType = CardType.SING_STRAIGHT;
		}else if (type == CardType.DUAL_STRAIGHT){
			psizeCardType = CardType.DUAL;
			straightType = CardType.DUAL_STRAIGHT;
		}else if (type == CardType.TRIP_STRAIGHT){
			psizeCardType = CardType.TRIPLE;
			straightType = CardType.TRIP_STRAIGHT;
		}else{
			throw new IllegalArgumentException();
		}
		Integer psize = cardSizes.get(psizeCardType);
		if (psize == null){
			throw new IllegalArgumentException();
		}
		// A non-positive minimum falls back to the table's default, e.g. 3 ranks for a pair
		// straight.
		int minLength = aMinLength;
		if (aMinLength <= 0){
			minLength = cardSizes.get(straightType);
		}
		if (minLength > aMaxLength){
			throw new IllegalArgumentException();
		}
		// startRank 0 means no run is open; the run covers rank values startRank..endRank and temp
		// holds the first psize cards of each.
		int endRank = 0, startRank = 0;
		List<Poker> temp = new ArrayList<Poker>();
		Iterator<Entry<PokerRank, RankGroup>> i = ranks.entrySet().iterator();
		while (i.hasNext()) {
			RankGroup group = i.next().getValue();
			// Adjacency is judged by value alone, so a skipped rank inside a sequence ends the run
			// at the next qualifying rank.
			if (!group.getRank().canFormStraight() || group.getRank().getValue() < from.getValue() || group.getPokers().size() < psize){
				continue;
			}
			if (startRank == 0){
				endRank = group.getRank().getValue();
				temp.clear();
				temp.addAll(Arrays.asList(takeFirst(group.getPokers(), psize)));
				startRank = endRank;
			}else {
				// A run already at the maximum is returned when another qualifying rank appears,
				// so its length never exceeds aMaxLength; values 3..8 with max 5 return 3..7 on
				// reaching 8.
				if (endRank - startRank + 1 >= aMaxLength){
					Move move = new Move();
					move.setType(straightType);
					move.setCards(temp.toArray(new Poker[0]));
					return move;
				}else if (group.getRank().getValue() - endRank == 1){
					endRank = group.getRank().getValue();
					temp.addAll(Arrays.asList(takeFirst(group.getPokers(), psize)));
				}
				else {
					// On a gap, a long enough run is returned, else a new run starts here; values
					// 3,4,6,7,8,9,10 with min 5 drop 3..4, and the final check yields 6..10.
					if (endRank - startRank + 1 >= minLength){
						Move move = new Move();
						move.setType(straightType);
						move.setCards(temp.toArray(new Poker[0]));
						return move;
					}else{
						endRank = group.getRank().getValue();
						temp.clear();
						temp.addAll(Arrays.asList(takeFirst(group.getPokers(), psize)));
						startRank = endRank;
					}
				}
			}
		}

		// Catches a run that reaches the highest qualifying rank, since no later gap returns it.
		if (endRank - startRank + 1 >= minLength){
			Move move = new Move();
			move.setType(straightType);
			move.setCards(temp.toArray(new Poker[0]));
			return move;
		}
		return null;
	}
	/**
	 * 寻找炸弹
	 */
	public static Move findFirstBomb(LinkedHashMap<PokerRank, RankGroup> ranks, PokerRank from){
		return findFirstCombo(ranks,CardType.BOMB,from);
	}
	/**
	 * 查找对子顺，如 33 44 55
	 */
	public static Move findFirstDualStraight(LinkedHashMap<PokerRank, RankGroup> ranks, PokerRank from, int aMinLength, int aMaxLength){
		return findStraight(ranks, CardType.DUAL, from, aMinLength, aMaxLength);
	}
	
	// 从列表末尾起统计大小王，列表不会被重新排序
	public static Move findRocket(List<Poker> pokers, boolean sorted){
		checkNotEmpty(pokers);
		sortPokers(pokers, true);
		int count = 0;
		// Only the trailing run of jokers is counted, and sortPokers is passed true, so jokers
		// must already sit last. The move uses the Poker joker constants, not the list's objects.
		for (int i = pokers.size() - 1; i >= 0; i--){
			Poker p = pokers.get(i);
			if (p.getRank() == PokerRank.BIG_JOKER || p.getRank() == PokerRank.SMALL_JOKER){
				count++;
				continue;
			}
			break;
		}
		if (count == 2){
			Move move = new Move();
			move.setType(CardType.ROCKET);
			move.setCards(new Poker[]{Poker.BIG_JOKER, Poker.SMALL_JOKER});
			return move;
		}
		return null;
	}
	/**
	 * 查找三顺子，长度固定为2到13，不使用传入的长度参数
	 */
	public static Move findFirstTripleStraight(LinkedHashMap<PokerRank, RankGroup> ranks, PokerRank from, int aMinLength, int aMaxLength){
		return findStraight(ranks, CardType.TRIPLE, from, 2, 13);
	}
	/**
	 * Limit Integer.MAX_VALUE lets collectCombos gather every chunk of every qualifying group; the
	 * pair, single and bomb collectors below do the same.
	 */
	public static List<Move> collectTriples(LinkedHashMap<PokerRank, RankGroup> ranks, PokerRank from){
		return collectCombos(ranks,CardType.TRIPLE, from, Integer.MAX_VALUE);
	}
	/**
	 * Sorts the caller's list in place by Poker.RANK_COMPARATOR only when it is not already
	 * sorted.
	 */
	private static void sortPokers(List<Poker> pokers, boolean sorted){
		if (!sorted){
			Collections.sort(pokers, Poker.RANK_COMPARATOR);
		}
	}
	/**
	 * 收集对子
	 */
	public static List<Move> collectPairs(LinkedHashMap<PokerRank, RankGroup> ranks, PokerRank from){
		return collectCombos(ranks,CardType.DUAL, from, Integer.MAX_VALUE);
	}
	/**
	 * 查找单顺子
	 */
	public static List<Move> collectSingleStraights(LinkedHashMap<PokerRank, RankGroup> ranks, PokerRank from, int aMinLength, int aMaxLength){
		return collectAllStraights(ranks, CardType.SINGLE, from, aMinLength, aMaxLength);
	}
	/**
	 * 获得单张的move
	 */
	public static List<Move> collectSingles(LinkedHashMap<PokerRank, RankGroup> ranks, PokerRank from){
		return collectCombos(ranks,CardType.SINGLE, from, Integer.MAX_VALUE);
	}
	/**
	 * 收集对子顺
	 */
	public static List<Move> collectDualStraights(LinkedHashMap<PokerRank, RankGroup> ranks, PokerRank from, int aMinLength, int aMaxLength){
		return collectAllStraights(ranks, CardType.DUAL, from, aMinLength, aMaxLength);
	}
	/**
	 * 获得bombs
	 */
	public static List<Move> collectBombs(LinkedHashMap<PokerRank, RankGroup> ranks, PokerRank from){
		return collectCombos(ranks,CardType.BOMB, from, Integer.MAX_VALUE);
	}
	/**
	 * 三顺子
	 */
	public static List<Move> collectTripleStraights(LinkedHashMap<PokerRank, RankGroup> ranks, PokerRank from, int aMinLength, int aMaxLength){
		return collectAllStraights(ranks, CardType.TRIPLE, from, aMinLength, aMaxLength);
	}
}
