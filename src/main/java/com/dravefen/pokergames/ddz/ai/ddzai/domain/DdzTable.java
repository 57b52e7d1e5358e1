/*
 * Runs one three-seat game: dealing, bidding for the landlord, then turns of leading and following
 * until a hand empties. Control passes through nested calls: startGame leads to askBid or askPlay,
 * an NPC seat decides at once and calls onBid, onPlay or onFollow, and each of those asks the next
 * seat, so a run of NPC turns stays on one call stack. A human seat makes the ask methods return,
 * and play resumes when that method is called from outside for that seat. The ScoreTracker
 * collects bid, bomb and spring effects.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.domain;

import com.dravefen.pokergames.ddz.ai.ddzai.log.DebugLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public final class DdzTable
{
    /**
      * Asks the current seat to bid; an NPC bids from the score of its hand
      * including the bottom cards.
      */
     private void askBid() {
         // currentIndex is -1 only before the first bid of a deal, so the first bidder is a random
         // seat; later calls continue from the seat onBid advanced to.
         if (this.currentIndex == -1)
             this.currentIndex = (int) (Math.random() * 3);
 
         final DdzPlayer player = seats[currentIndex];
        
         if (this.listener != null)
             this.listener.onBidTurn(player);
 
         // A human seat bids later through onBid; only NPC seats bid here.
         if (player.isHuman())
             return;
 
         sleepMillis(1000);
 
         // The hand is scored as if this seat were landlord holding the bottom cards, then
         // restored before the bid is recorded, so these paired calls must stay together.
         player.setLandlord(true);
         player.addCards(bottomCards);
         // Integer division by baseScore: a score of 0.7 gives 70 / 32 = 2, and 1.5 gives 150 / 32
         // = 4, capped to 3. A bid not above the current highest becomes 0, a pass; with
         // highestBid at 2, a computed 2 is passed.
         int bid = (int) (player.getHandScore() * 100) / baseScore;
         
         if (bid > maxMultiplier)
             bid = maxMultiplier;
         else if (bid <= highestBid)
             bid = 0;
 
         player.setLandlord(false); 
         player.removeCards(bottomCards);
         this.onBid(player, bid);
     }
     
     private void askFollow(DdzPlayer prevPlayer, Move move, DdzPlayer nextPlayer) {
         // After the game ends no further turn is asked, which stops the chain of nested calls.
         if (this.over)
             return;
         
         if (this.listener != null)
             this.listener.onTurn(nextPlayer, move);
 
         if (nextPlayer.isHuman())
             return;
 
         pause();
 
         // findFollowCard may return null, which onFollow records as a pass.
         Move selectedMove = nextPlayer.findFollowCard(prevPlayer, move);
         this.onFollow(nextPlayer, selectedMove);
     }
     
     private void askPlay(DdzPlayer player) {
         if (this.over)
             return;
 
         if (this.listener != null)
             this.listener.onTurn(player, null);
 
         if (player.isHuman())
             return;
 
         pause();
 
         // getPlayMove throws rather than return null when no rule gives a move.
         Move move = player.getPlayMove();
         this.onPlay(player, move);
     }
     
	/**
	 * Ordered by seat index by setSeats; currentIndex is a position in this array, not a seat
	 * index.
	 */
	private DdzPlayer[] seats = new DdzPlayer[3];
    private TableListener listener;
    /**
     * -1 means no seat has been chosen yet.
     */
    private int currentIndex = -1;
    /**
     * The three cards left after dealing 51; they are added to the landlord's hand and also kept
     * here.
     */
    private ArrayList<Poker> bottomCards = new ArrayList<Poker>();
    private int bidCount = 0;
    /**
     * Maps a seat index to its bid, 0 for a pass.
     */
    private LinkedHashMap<Integer, Integer> bids = new LinkedHashMap<Integer, Integer>();
    private int highestBid = 0;
    /**
     * A seat index, turned into an array position by seatIndexOf when the landlord is chosen.
     */
    private int highestBidder = 0;
    private DdzPlayer landlordSeat;
    private boolean over = false;
    private DdzPlayer winner;
    private DdzPlayer lastPlayer;
    /**
     * The move the next seat must beat; null when the next seat leads freely.
     */
    private Move lastMove;
    /**
     * Divides the hand score times 100 when an NPC bids; see askBid.
     */
    private int baseScore = 32;
    private int maxMultiplier = 3;
    private DdzTableState state = DdzTableState.WAIT;
    /**
     * Cleared by setSeats when any seat is human; then a redeal after three passes does not start
     * bidding by itself.
     */
    private boolean autoDeal = true;
    /**
     * Bounds in milliseconds for the NPC pause; see pause.
     */
    private int minDelay = 0;
    private int maxDelay = 0;
    private ScoreTracker multiplier;
    private RoundRecord round;
    /**
     * Every lead and follow in order, passes included; onPlay uses its emptiness to recognise the
     * first lead of a game.
     */
    private List<PlayRecord> plays = new ArrayList<PlayRecord>();
    private DeckSource dealer;
    
    /**
     * Returns the other farmer of the given farmer.
     */
    public final DdzPlayer getOtherFarmer(DdzPlayer player) {
        // A landlord has no partner. Before a landlord is chosen, the first other seat is
        // returned.
        if (player.isLandlord())
            throw new IllegalArgumentException();
 
        for (int i = 0; i < this.seats.length; i++) {
            DdzPlayer p = this.seats[i];
            if (p != player && !p.isLandlord())
                return p;
        }
        throw new IllegalArgumentException();
    }
    
    /**
     * For the landlord both other seats; for a farmer only landlordSeat, so the result is
     * meaningful once a landlord is set.
     */
    public List<DdzPlayer> getOpponents(DdzPlayer me) {
        List<DdzPlayer> list = new ArrayList<DdzPlayer>();
        
        if (me.isLandlord()) {
	        for (int i = 0; i < this.seats.length; i++) {
	        	DdzPlayer p = this.seats[i];
	        	if (p.getSeatIndex() != me.getSeatIndex())
	        		list.add(p);
	        }
        } else {
        	list.add(this.landlordSeat);
        }
        
        
        return list;
    }
    
    /**
     * With seats holding indexes 5, 7 and 9 in that order, seat index 7 maps to position 1; an
     * unknown index throws.
     */
    private int seatIndexOf(int seatIndex) {
        for (int i = 0; i < this.seats.length; i++) {
            DdzPlayer p = this.seats[i];
            if (p.getSeatIndex() == seatIndex)
                return i;
        }
        throw new IllegalArgumentException();
    }
    
    /**
     * Returns the table to WAIT for a fresh deal. Players lose their hands, so dealCards must
     * follow before any play; seats, listener, dealer and delay settings are kept.
     */
    public void reset() {
        this.state = DdzTableState.WAIT;
        this.bids.clear();
        this.over = false;
        this.highestBid = 0;
        this.highestBidder = 0;
        this.landlordSeat = null;
        this.lastPlayer = null;
        this.winner = null;
        this.lastMove = null;
        this.currentIndex = -1;
        this.bottomCards.clear();
        this.bidCount = 0;
        this.multiplier.reset();
        this.plays.clear();
        for (int i = 0; i < 3; i++) {
            DdzPlayer player = this.seats[i];
            player.reset();
        }
    }
    
    public final void setMinDelay(int minDelay) {
        this.minDelay = minDelay;
    }

    public void setDealer(DeckSource dealer) {
        this.dealer = dealer;
    }

    /**
     * Expects the dealer's list in dealing order with at least 54 cards: positions 0 to 16 go to
     * the first seat, 17 to 33 to the second, 34 to 50 to the third, and 51 to 53 form the bottom.
     */
    public final void dealCards() {
        DebugLog.debug(new Date() + "\u5f00\u59cb\u53d1\u724c");
        this.state = DdzTableState.DISPATCH;
        List<Poker> pokers = dealer.deal();
        DebugLog.debug("\u724c\u6570\u636e\uff1a" + pokers);
        StringBuffer sb = new StringBuffer();
        for (Poker poker : pokers) {
            sb.append(poker.ordinal());
            sb.append(",");
        }
        DebugLog.debug("\u724c\u6570\u636e:" + sb.toString());
        
        for (int i = 0; i < 3; i++) {
            List<Poker> pokerhand = pokers.subList(i * 17, (i + 1) * 17);
            // Each hand is copied out of the subList view because setHand sorts and keeps its
            // list, and sorting the view would reorder the dealt list.
            seats[i].setHand(new ArrayList<Poker>(pokerhand));
        }
        // Appends, so bottomCards must have been cleared by reset before a second deal.
        this.bottomCards.addAll(pokers.subList(51, 54));
        
        if (this.listener != null)
            this.listener.onDealt();
    }
    
    /**
     * The RoundRecord shares this table's ScoreTracker; the default dealer shuffles, and setDealer
     * can replace it before dealCards.
     */
    public DdzTable(DdzPlayer[] seats) {
        this.multiplier = new ScoreTracker();
        this.round = new RoundRecord(this.multiplier);
        this.dealer = new ShuffledDeck();
        this.setSeats(seats);
    }
    
    /**
     * Returns the seat after the given player; seat 1 if the player isn't seated.
     */
    public final DdzPlayer nextSeat(DdzPlayer player) {
        // Counts positions until the player is found; for the player at position 2 the result is
        // (2 + 1) % 3 = 0.
        int index = 0;
        for (int i = 0; i < this.seats.length && this.seats[i] != player; i++) {
            index++;
        }
        return this.seats[(index + 1) % this.seats.length];
    }
 
    public final void onFollow(DdzPlayer player, Move move) {
        this.plays.add(new PlayRecord(player, move));
        
        // A farmer playing cards clears spring, and the landlord playing cards clears anti-spring;
        // a pass changes neither.
        if (player != this.landlordSeat && move != null) {
        	this.multiplier.setSpring(false);
        }
        
        if (player == this.landlordSeat && move != null) {
        	this.multiplier.setAntiSpring(false);
        }
 
        // Only the seat at currentIndex may act; any other throws.
        final DdzPlayer expectedPlayer = this.seats[this.currentIndex];
        if (player != expectedPlayer) {
            DebugLog.error("it's " + expectedPlayer.getName() + "'s turn, but not " + player.getName());
            throw new IllegalArgumentException();
        }

        this.scoreBomb(move);
        String title = (move == null ? " \u4e0d\u8ddf" : " \u8ddf " + move);
        DebugLog.debug(expectedPlayer.toString() + title + " \u5f53\u524d\u624b\u724c:" + expectedPlayer.getMoves());
        
        // The turn advances before notifying, so listeners and the next ask see the next seat as
        // current.
        this.currentIndex++;
        this.currentIndex %= this.seats.length;
        // The mover is told first so its hand shrinks before the other seats clear their plans and
        // before the empty-hand check below.
        player.onPlayed(player, move);
        for (int i = 0; i < this.seats.length; i++) {
            DdzPlayer other = this.seats[i];
            if (player != other)
                other.onPlayed(player, move);
        }
 
        if (this.listener != null)
            this.listener.onFollow(player, move);
 
        if (player.getHand().isEmpty()) {
            DebugLog.info("\u724c\u5c40\u7ed3\u675f~");
            this.winner = player;
            this.state = DdzTableState.BILL;
            if (this.listener != null)
                this.listener.onGameOver(player);
            this.over = true;
            return;
        }
 
        DdzPlayer nextPlayer = this.seats[this.currentIndex];
        // The turn is back at the seat that made the last real move and everyone else passed, so
        // the trick is over: lastMove is cleared and that seat leads. Example: A leads, B passes,
        // C passes; after C the next seat is A, so A plays freely.
        if (nextPlayer == this.lastPlayer && move == null) {
            sleepMillis(1000);
            this.lastMove = null;
            this.askPlay(nextPlayer);
        } else {
            if (move != null) {
                // Bombs and rockets may answer any type, and anything else must match the type of
                // the move it answers. Only the type is checked here.
                if (move.getType() != CardType.BOMB && move.getType() != CardType.ROCKET
                        && move.getType() != this.lastMove.getType()) {
                    throw new IllegalArgumentException();
                }
                this.lastPlayer = player;
                this.lastMove = move;
            }
            // After a pass, the move to beat stays the one lastPlayer made.
            askFollow(this.lastPlayer, this.lastMove, nextPlayer);
        }
    }
 
    public final void onPlay(DdzPlayer player, Move move) {
        // Checked before this play is recorded, so the landlord's first lead of the game keeps
        // anti-spring and only a later landlord lead clears it.
        if (!this.plays.isEmpty()) {
        	if (player == this.landlordSeat) {
        		this.multiplier.setAntiSpring(false);
        	}
        }
        
        this.scoreBomb(move);
        
        this.plays.add(new PlayRecord(player, move));
        // Any farmer lead clears spring.
        if (player != this.landlordSeat) {
        	this.multiplier.setSpring(false);
        }
        
        final DdzPlayer expectedPlayer = this.seats[this.currentIndex];
        if (player != expectedPlayer) {
            DebugLog.error("it's " + expectedPlayer.getName() + "'s turn, but not " + player.getName());
            throw new IllegalArgumentException();
        }
        // A lead cannot be a pass.
        if (move == null)
            throw new IllegalArgumentException();
 
        if (DebugLog.isDebugEnabled()) {
            DebugLog.debug(expectedPlayer.toString() + " \u51fa " + move + " \u5f53\u524d\u624b\u724c:" 
                + expectedPlayer.getMoves());
        }
 
        // The lead becomes the move to beat before the other seats are notified.
        this.lastPlayer = player;
        this.lastMove = move;
        player.onPlayed(player, move);
        for (int i = 0; i < this.seats.length; i++) {
            DdzPlayer other = this.seats[i];
            if (other != player)
                other.onPlayed(player, move);
        }
 
        if (this.listener != null)
            this.listener.onPlay(player, move);
 
        if (player.getHand().isEmpty()) {
            DebugLog.info("\u724c\u5c40\u7ed3\u675f");
            this.winner = player;
            this.state = DdzTableState.BILL;
            over = true;
            if (this.listener != null)
                this.listener.onGameOver(player);
            return;
        }
 
        this.currentIndex++;
        this.currentIndex %= this.seats.length;

        askFollow(player, move, this.seats[this.currentIndex]);
    }
    
    /** Raises the multiplier for a bomb or rocket. */
    private void scoreBomb(Move move) {
    	// A pass counts for nothing; a bomb or a rocket each raise the tracker once and report the
    	// new multiple.
    	if (move == null)
    		return;
    	    	
        if (move.getType() == CardType.BOMB) {
            this.multiplier.addBomb();
                        
            if (this.listener != null)
                this.listener.onMultipleChanged(this.multiplier.getMultiple());
        }
 
        if (move.getType() == CardType.ROCKET) {
            this.multiplier.addRocket();
            
            if (this.listener != null)
                this.listener.onMultipleChanged(this.multiplier.getMultiple());
        }
    }
 
    /**
     * delay time
     * @param milliSeconds -
     */
    private static void sleepMillis(int milliSeconds) {
        try {
            Thread.sleep(milliSeconds);
        } catch (InterruptedException e) {
            // An interrupt only cuts the wait short, and the game goes on.
            e.printStackTrace();
        }
    }

    public final Move getLastMove() {
        return lastMove;
    }
    
    public final void setMaxDelay(int maxDelay) {
        this.maxDelay = maxDelay;
    }
    
    /** pause time */
    private void pause() {
        // There is no delay while minDelay is 0. With the game screen's 1000 and 3000, it waits
        // 1000 to just under 3000 ms.
        if (this.minDelay > 0)
            sleepMillis(this.minDelay + (int) ((this.maxDelay - this.minDelay) * Math.random()));
    }

    public final void setListener(TableListener aListener) {
        listener = aListener;
    }
    
    public final void setSeats(DdzPlayer[] newSeats) {
        // Requires exactly three seats. A sorted copy puts them in seat-index order, and setTable
        // runs before initRules, which needs the table. A seat already marked landlord becomes
        // landlordSeat and the starting turn, so startGame skips bidding.
        if (newSeats.length != 3)
            throw new IllegalArgumentException();
 
        ArrayList<DdzPlayer> list = new ArrayList<DdzPlayer>(Arrays.asList(newSeats));
        Collections.sort(list, new Comparator<DdzPlayer>() {
            public final int compare(DdzPlayer player1, DdzPlayer player2) {
                return player1.getSeatIndex() - player2.getSeatIndex();
            }
        });
        this.currentIndex = -1;
        for (int i = 0; i < seats.length; i++) {
            seats[i] = list.get(i);
            seats[i].setTable(this);
            seats[i].initRules();
            if (seats[i].isLandlord())
                currentIndex = i;
            if (seats[i].isHuman())
                this.autoDeal = false;
        }
        if (currentIndex != -1)
            this.landlordSeat = seats[currentIndex];
    }
 
    /** Bid or not bid */
    public final void onBid(DdzPlayer player, int multiplier) {
        // Reached from askBid for NPC seats and from outside for a human seat; multiplier here is
        // the bid value, 0 for a pass.
        if (listener != null)
            listener.onBid(player, multiplier);
 
        bids.put(player.getSeatIndex(), multiplier);

        DebugLog.debug("player:" + player.getName() + (multiplier > 0 ? "\u53eb" + multiplier + "\u5206" : "\u4e0d\u53eb"));
        bidCount++;
        
        // Strictly greater, so with equal bids the earlier bidder keeps the lead.
        if (multiplier > highestBid) {
            highestBid = multiplier;
            highestBidder = player.getSeatIndex();
        }
 
        // Bidding ends at once on a bid of maxMultiplier, or after three bids if anyone bid.
        // Example: bids 1, 0, 2 make the third bidder landlord with base score 2; bids 0, 0, 0
        // fall to the redeal below.
        if (multiplier == this.maxMultiplier || (this.bidCount == 3 && this.highestBid > 0)) {
        	// highestBidder is a seat index, so it is mapped back to an array position, which also
        	// makes the landlord the next to act.
        	this.currentIndex = seatIndexOf(this.highestBidder);
            final DdzPlayer landlord = this.seats[this.currentIndex];
            landlord.setLandlord(true);
            landlord.addCards(bottomCards);
            
            //initial multiplier
            this.multiplier.setBaseScore(this.highestBid);
            // Spring and anti-spring start true and are cleared by onPlay and onFollow as seats
            // play cards.
            this.multiplier.setSpring(true);
            this.multiplier.setAntiSpring(true);
            
            if (this.listener != null)
                this.listener.onLandlordChosen(landlord);
 
            this.landlordSeat = landlord;
            
            this.state = DdzTableState.PLAY;
            
            this.askPlay(landlord);
 
        } else if (this.bidCount == 3) {
            // After three passes the cards are dealt again. With no human seat bidding restarts at
            // once from a random seat, since reset set currentIndex to -1.
            DebugLog.info("no one call load, re dispatch card");
            this.reset();
            this.dealCards();
            if (this.autoDeal)
                this.startGame();
        } else {
            // The turn passes to the next seat in array order.
            this.currentIndex++;
            this.currentIndex %= this.seats.length;
            this.askBid();
        }
    }

    public final void startGame() {
        // A landlord fixed by setSeats skips bidding and leads at once.
        if (this.landlordSeat != null) {
            this.state = DdzTableState.PLAY;
            this.askPlay(this.landlordSeat);
        } else {
            this.state = DdzTableState.CALL_LOAD;
            this.askBid();
        }
    }

    public final DdzPlayer getLandlord() {
        return landlordSeat;
    }
    
    public final DdzTableState getState() {
        return state;
    }
    
    public final ArrayList<Poker> getBottomCards() {
        return bottomCards;
    }
    
    public final ScoreTracker getMultiplier() {
        return multiplier;
    }
    
    public final DdzPlayer[] getSeats() {
        return seats;
    }
    
    public final int getHighestBid() {
        return highestBid;
    }

    /** The round's settlement record; its multiple is this table's. */
    public final RoundRecord getRound() {
        return round;
    }

    /**
     * Hand sizes of the human seat (else the first seat), the seat after it and the one after
     * that; 0 for a hand not dealt.
     */
    public final CardCounts getStats() {
        // If several seats are human, the last one found is used.
        DdzPlayer self = seats[0];
        for (int i = 0; i < seats.length; i++) {
            if (seats[i].isHuman())
                self = seats[i];
        }
        DdzPlayer next = nextSeat(self);
        return new CardCounts(handSize(self), handSize(next), handSize(nextSeat(next)));
    }

    private static int handSize(DdzPlayer player) {
        return player.getHand() == null ? 0 : player.getHand().size();
    }

}
