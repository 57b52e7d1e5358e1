/*
 * Represents one seat's hand and chooses its moves through two ordered rule lists, one for leading
 * and one for answering another seat's move. The table seats the player, calls setTable and then
 * initRules, deals with setHand, adds the bottom cards to the landlord, and reports every move
 * through onPlayed. The hand is kept sorted by rank, and three views are built lazily from it: the
 * planned moves from the HandPlanner, their score, and a rank grouping. Every change to the hand
 * clears all three, and another seat's move clears the plan and score.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.domain;

import com.dravefen.pokergames.ddz.ai.ddzai.follow.FollowAllMaxHandCard;
import com.dravefen.pokergames.ddz.ai.ddzai.follow.FollowBombNRocketHandCard;
import com.dravefen.pokergames.ddz.ai.ddzai.follow.FollowBombNRocketThenAllMaxHandCard;
import com.dravefen.pokergames.ddz.ai.ddzai.follow.FollowCommonHandCard;
import com.dravefen.pokergames.ddz.ai.ddzai.follow.FollowEnemyOneSingleOrOneDualHandCard;
import com.dravefen.pokergames.ddz.ai.ddzai.follow.FollowFarmerHandCard;
import com.dravefen.pokergames.ddz.ai.ddzai.follow.FollowLandlordHandCard;
import com.dravefen.pokergames.ddz.ai.ddzai.follow.FollowRocketHandCard;
import com.dravefen.pokergames.ddz.ai.ddzai.follow.FollowSameTypeHandCard;
import com.dravefen.pokergames.ddz.ai.ddzai.follow.FollowWhenBomb;
import com.dravefen.pokergames.ddz.ai.ddzai.follow.HandCardStrategy;
import com.dravefen.pokergames.ddz.ai.ddzai.follow.HandStrategy;
import com.dravefen.pokergames.ddz.ai.ddzai.follow.PlayAllCoverHandCard;
import com.dravefen.pokergames.ddz.ai.ddzai.follow.PlayAllMaxHandCard;
import com.dravefen.pokergames.ddz.ai.ddzai.follow.PlayCommonHandCard;
import com.dravefen.pokergames.ddz.ai.ddzai.follow.PlayEnemyOneCardTypeHandCard;
import com.dravefen.pokergames.ddz.ai.ddzai.follow.PlayEnemyOneSingleOrOneDualHandCard;
import com.dravefen.pokergames.ddz.ai.ddzai.follow.PlayFarmerFirstHandCard;
import com.dravefen.pokergames.ddz.ai.ddzai.follow.PlayForFarmerOneCardTypeHandCard;
import com.dravefen.pokergames.ddz.ai.ddzai.follow.PlayMinHandCard;
import com.dravefen.pokergames.ddz.ai.ddzai.follow.HandPlanner;
import com.dravefen.pokergames.ddz.ai.ddzai.log.DebugLog;
import com.dravefen.pokergames.ddz.ai.ddzai.planner.ComboEvaluator;
import com.dravefen.pokergames.ddz.ai.ddzai.planner.ComboFinder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public final class DdzPlayer
{
    private String name = null;
    /**
     * Sort key DdzTable uses to put seats in order; bids are also recorded under it.
     */
    private int seatIndex = -1;
    private boolean human;
    private boolean landlord;
    private boolean finished;
    /**
     * Sorted by Poker.RANK_COMPARATOR after setHand and addCards; null after reset until the next
     * deal.
     */
    private List<Poker> hand;
    private String description;
    private DdzTable table;
    /**
     * Filled by initRules and searched front to back, so list order is priority order.
     */
    private List<HandCardStrategy> followRules;
    private List<HandStrategy> playRules;
    /**
     * Plan from tracker with withExtra false; null means getMoves must build it again.
     */
    private List<Move> cachedMoves;
    private LinkedHashMap<PokerRank, RankGroup> handByRank;
    /**
     * Boxed so that null can mark a score not yet computed.
     */
    private Double handScore;
    private HandPlanner tracker;
 
    private void addFollowRule(HandCardStrategy rule) {
        this.followRules.add(rule);
    }
    private void addPlayRule(HandStrategy rule) {
        this.playRules.add(rule);
    }
    public DdzPlayer(String name, int seatIndex, boolean human) {
        super();
        this.tracker = new HandPlanner();
        this.name = name;
        this.human = human;
        this.seatIndex = seatIndex;
        this.playRules = new ArrayList<HandStrategy>();
        this.followRules = new ArrayList<HandCardStrategy>();
    }
 
    /**
     * Tries follow rules in order, and the first rule that applies and yields a move wins. A rule
     * that applies but yields null lets later rules try only if its canContinue is true; otherwise
     * the search stops. A null result is a pass, which onFollow accepts.
     */
    public final Move findFollowCard(DdzPlayer lastPlayer, Move lastMove) {
        for (int i = 0; i < this.followRules.size(); i++) {
            HandCardStrategy handCardRule = followRules.get(i);
            if (!handCardRule.canFollow(lastPlayer, lastMove)) {
                continue;
            }
            
            DebugLog.debug("followCard match:" + handCardRule.getName());
            Move move = handCardRule.getSelectedCard();
            if (move != null) {
                return move;
            } else if (!handCardRule.canContinue()) {
                break;
            }
        }
        return null; // pass
    }
 
    public final void initRules() {
        // Rules are built with the table, so setTable must come first; DdzTable.setSeats keeps
        // that order. Each call appends to the lists rather than replacing them.
        if (table == null) {
            throw new IllegalArgumentException();
        }
        // play rules, tried in this order
        this.addPlayRule(new PlayEnemyOneSingleOrOneDualHandCard(this, this.table));
        this.addPlayRule(new PlayAllMaxHandCard(this, this.table));
        this.addPlayRule(new PlayMinHandCard(this, this.table));
        this.addPlayRule(new PlayAllCoverHandCard(this, this.table));
        this.addPlayRule(new PlayEnemyOneCardTypeHandCard(this, this.table));
        this.addPlayRule(new PlayForFarmerOneCardTypeHandCard(this, this.table));
        this.addPlayRule(new PlayFarmerFirstHandCard(this, this.table));
        this.addPlayRule(new PlayCommonHandCard(this, this.table));
        // follow rules, tried in this order
        this.addFollowRule(new FollowRocketHandCard(this, this.table));
        this.addFollowRule(new FollowEnemyOneSingleOrOneDualHandCard(this, this.table));
        this.addFollowRule(new FollowSameTypeHandCard(this, this.table));
        this.addFollowRule(new FollowBombNRocketHandCard(this, this.table));
        this.addFollowRule(new FollowBombNRocketThenAllMaxHandCard(this, this.table));
        this.addFollowRule(new FollowLandlordHandCard(this, this.table));
        this.addFollowRule(new FollowWhenBomb(this, this.table));
        this.addFollowRule(new FollowAllMaxHandCard(this, this.table));
        this.addFollowRule(new FollowFarmerHandCard(this, this.table));
        this.addFollowRule(new FollowCommonHandCard(this, this.table));
    }
 
    /**
     * Sorts the given list in place and keeps it as the live hand; DdzTable passes a fresh
     * ArrayList per seat.
     */
    public final void setHand(List<Poker> pokers) {
        this.hand = pokers;
        Collections.sort(this.hand, Poker.RANK_COMPARATOR);
        this.cachedMoves = null;
        this.handByRank = null;
        this.handScore = null;
    }
    
    public double getHandScore() {
        // Scored from getMoves, so the first call may run the planner too; the result stays until
        // the hand changes or another seat plays.
        if (this.handScore == null)
            this.handScore = ComboEvaluator.scoreMoves(this.getMoves());
        return this.handScore;
    }
    
    /**
     * An empty hand gives an empty list. Otherwise it plans with withExtra as the bomb preference,
     * apart from the cached plan that getMoves and getHandScore use.
     */
    public List<Move> getFollowMoves(boolean withExtra) {
        if (this.hand.isEmpty())
            return Collections.emptyList();
        // Each call runs the planner again; nothing here is stored.
        return this.tracker.planHand(this, this.table, withExtra);
    }
 
    public final void onPlayed(DdzPlayer player, Move move) {
        // For its own move the player drops the played cards. For another seat's real move only
        // the plan and score are cleared, since the planner is also given the table; handByRank is
        // kept because it depends only on this hand. Another seat's pass changes nothing.
        if (player == this) {
            this.removePlayed(move);
        } else if (move != null) {
            this.handScore = null;
            this.cachedMoves = null;
        }
    }
 
    /**
     * Installs a plan that getMoves returns until the hand changes.
     */
    public final void setCachedMoves(List<Move> moves) {
        this.cachedMoves = moves;
    }
 
    public final String getName() {
        return this.name;
    }

    public final void addCards(List<Poker> pokers) {
        // Used for the bottom cards: they are appended, then the whole hand is re-sorted so rank
        // order holds.
        this.hand.addAll(pokers);
        Collections.sort(this.hand, Poker.RANK_COMPARATOR);
        this.cachedMoves = null;
        this.handByRank = null;
        this.handScore = null;
    }
    
    public final int getSeatIndex() {
        return seatIndex;
    }
 
    public final void removeCards(List<Poker> pokers) {
        // removeAll drops every element equal to one in the list, and removal keeps the remaining
        // cards in order, so no re-sort is needed.
        this.hand.removeAll(pokers);
        this.cachedMoves = null;
        this.handByRank = null;
        this.handScore = null;
    }
 
    public final boolean isLandlord() {
        return landlord;
    }
 
    /**
     * Returns the live list; changing it directly does not clear the cached views.
     */
    public final List<Poker> getHand() {
        return this.hand;
    }
    
    public final List<Move> getMoves() {
        // An empty hand returns before planning, so a finished player never calls the tracker.
        if (this.hand.isEmpty())
            return Collections.emptyList();
        if (cachedMoves == null)
            this.cachedMoves = this.tracker.planHand(this, this.table, false);
 
        return this.cachedMoves;
    }
 
    public final boolean isHuman() {
        return human;
    }
 
    public final Move getPlayMove() {
        // Returns the first move from a rule whose canWin holds. Unlike following there is no
        // early stop, and a lead can never be a pass, so finding no move is treated as an error.
        for (int i = 0; i < this.playRules.size(); i++) {
            HandStrategy handCardRule = playRules.get(i);
            if (!handCardRule.canWin()) {
                continue;
            }
            
            DebugLog.debug("playCard match:" + handCardRule.getName());
            Move move = handCardRule.chooseCard();
            if (move != null) {
                return move;
            }
        }
        DebugLog.error("some thing must be wrong while no card played");
        throw new IllegalArgumentException();
    }
    
    
    public final LinkedHashMap<PokerRank, RankGroup> getGroupedHand() {
        // Grouped on first use and reused until the hand changes.
        if (this.handByRank == null) {
            this.handByRank = ComboFinder.groupByRank(this.hand, true);
        }
        return this.handByRank;
    }
    
    public final boolean isFinished() {
        return finished;
    }
 
    public final DdzTable getTable() {
        return table;
    }
 
    public final void reset() {
        // Clears role, hand, caches and label for a new deal; name, seat, table and rules stay.
        this.landlord = false;
        this.hand = null;
        this.cachedMoves = null;
        this.handByRank = null;
        this.handScore = null;
        this.description = null;        
    }
    
    public final void setTable(DdzTable table) {
        this.table = table;
    }
 
    public final void setLandlord(boolean landlord) {
        // The toString label includes the role, so it is dropped and built again.
        this.landlord = landlord;
        this.description = null;
    }
    
    public final void removePlayed(Move move) {
        // A null move is a pass and leaves the hand untouched; otherwise every card of the move is
        // removed and all cached views are cleared.
        if (move != null) {
            this.cachedMoves = null;
            this.hand.removeAll(Arrays.asList(move.getCards()));
            this.handByRank = null;
            this.handScore = null;
        }
    }
 
    @Override
    public final String toString() {
        // The label is built once and cached until setLandlord or reset clears it.
        if (this.description != null)
            return this.description;
        else {
            // The first part depends on human, the second on landlord, and the name ends the
            // label.
            StringBuilder label = new StringBuilder();
            label.append(this.human ? "\u73A9\u5BB6 " : "NPC ");
            label.append(this.landlord ? "\u5730\u4E3B " : "\u519C\u6C11 ");
            label.append(this.name);
            this.description = label.toString();
            return this.description;
        }
    }
}
