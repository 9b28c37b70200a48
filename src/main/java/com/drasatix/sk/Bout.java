package com.drasatix.sk;

import android.util.Log;

/**
 * Represents a bout.
 */
public class Bout {
	private static final  String TAG = "Bout";

	/**
	 * Period indices for a fifteen-point bout: full periods 0, 2 and 4, rests 1 and 3, overtime 5.
	 * getPeriodType switches on these names for every bout length.
	 */
	public static final int PERIOD_FIFTEEN_FIRST_FULL = 0;
	public static final int PERIOD_FIFTEEN_FIRST_REST = 1;
	public static final int PERIOD_FIFTEEN_SECOND_FULL = 2;
	public static final int PERIOD_FIFTEEN_SECOND_REST = 3;
	public static final int PERIOD_FIFTEEN_THIRD_FULL = 4;
	public static final int PERIOD_FIFTEEN_OT = 5;
	
	/**
	 * These share values 0 and 1 with the fifteen-point indices. For a five-point bout, period 1
	 * yields a one-minute paused overtime period and period 2 ends the bout.
	 */
	public static final int PERIOD_FIVE_FIRST_FULL = 0;
	public static final int PERIOD_FIVE_OT = 1;

	public static final int FIFTEEN = 15;
	public static final int FIVE = 5;

	private Player playerOne;
	private Player playerTwo;
	private int boutLength;
	private int period = 0;
	/**
	 * Both flags are set only inside getPeriodType and are never cleared, so they stick once a
	 * period query reaches overtime or the end.
	 */
	private boolean ot = false;
	private boolean over = false;
	
	/**
	 * Creates a new bout.
	 */
	public Bout(Player one, Player two, int boutLength) {
		this.playerOne = one;
		this.playerTwo = two;
		this.boutLength = boutLength;
	}

	public Player getPlayerOne() {
		return this.playerOne;
	}

	public Player getPlayerTwo() {
		return this.playerTwo;
	}

	/**
	 * Any id other than player one's returns player two, even an id that matches neither.
	 */
	public Player getPlayerById(int id) {
		if(getPlayerOne().getPlayerId() == id)
			return getPlayerOne();
		else
			return getPlayerTwo();
	}

	/**
	 * Gives priority to the given player and takes it from the other one.
	 * @return The player now having priority.
	 */
	public Player setPriority(Player player) {
		// Compares ids rather than references, so a different Player object with player one's id
		// counts as player one.
		if(player.getPlayerId() == getPlayerOne().getPlayerId())
		{
			getPlayerOne().setPriority(true);
			getPlayerTwo().setPriority(false);
			return getPlayerOne();
		}
		else
		{
			getPlayerOne().setPriority(false);
			getPlayerTwo().setPriority(true);
			return getPlayerTwo();
		}
	}

	public int getBoutLength() {
		return this.boutLength;
	}

	public boolean isOT() {
		return this.ot;
	}

	public boolean isOver() {
		return this.over;
	}

	public boolean isBreakPeriod() {
		// Only a fifteen-point bout has rests, at indices 1 and 3; index 1 of a five-point bout is
		// overtime.
		return this.boutLength == FIFTEEN
				&& (this.period == PERIOD_FIFTEEN_FIRST_REST || this.period == PERIOD_FIFTEEN_SECOND_REST);
	}

	public int getPeriod() {
		return this.period;
	}


	/**
	 * Increments the bout period.
	 */
	public void incrementPeriod() {
		// No upper bound; once the index passes the last period, getPeriodLength and isStartNow
		// throw BoutOverException.
		this.period = this.period + 1;
	}

	/**
	 * Length in seconds of the current period. The lookup may also set ot or over.
	 */
	public int getPeriodLength() throws BoutOverException {
		Period p = getPeriodType(this.period);
		
		if(p.isOver())
			throw new BoutOverException();
		else
			return p.getLength();
	}
	
	/**
	 * True when the timer should run at once rather than wait. Rest periods of a fifteen-point
	 * bout start immediately.
	 */
	public boolean isStartNow() throws BoutOverException {
		Period p = getPeriodType(this.period);
		
		if(p.isOver())
			throw new BoutOverException();
		else
			return !p.isPauseOnStart();
	}
	

	/**
	 * Calculates the period type based on current status.
	 */
	private Period getPeriodType(int period) {
		// Builds a new Period on every call. Lengths are seconds from Constants, e.g.
		// MINUTES_THREE = 180.
		Period periodType = null;
		switch(period) {
			case PERIOD_FIFTEEN_FIRST_FULL:
				periodType = new Period(Constants.MINUTES_THREE, true);
				break;
			case PERIOD_FIFTEEN_FIRST_REST:
				// For any bout length other than fifteen, the period after the first full one is
				// overtime.
				if(this.boutLength == FIFTEEN)
					periodType = new Period(Constants.MINUTES_ONE, false);
				else {
					this.ot = true;
					periodType = new Period(Constants.MINUTES_ONE, true);
				}
				break;
			case PERIOD_FIFTEEN_SECOND_FULL:
				if(this.boutLength == FIFTEEN)
					periodType = new Period(Constants.MINUTES_THREE, true);
				else {
					this.over = true;
					periodType = new Period(this.over);
				}
				break;
			case PERIOD_FIFTEEN_SECOND_REST:
				if(this.boutLength == FIFTEEN)
					periodType = new Period(Constants.MINUTES_ONE, false);
				else {
					this.over = true;
					periodType = new Period(this.over);
				}
				break;
			case PERIOD_FIFTEEN_THIRD_FULL:
				periodType = new Period(Constants.MINUTES_THREE, true);
				break;
			case PERIOD_FIFTEEN_OT:
				this.ot = true;
				periodType = new Period(Constants.MINUTES_ONE, true);
				break;
		}

		// Any index past overtime ends the bout. A negative index matches no case and yields null.
		if(period > PERIOD_FIFTEEN_OT) {
			this.over = true;
			periodType = new Period(this.over);
		}
		

		return periodType;
	}

	/**
	 * Determines who won the bout, if anybody.
	 * @return An BoutWinnerResult object containing the winner and loser,
	 * 		or null if no one has won yet.
	 */
	public BoutWinnerResult determineWinner() {
		
		// Order of precedence: black card, then injury, then score, then priority. Each isInjured
		// check also marks that player as having had injury time.
		Log.d(Bout.TAG, "Determining winner...");
		
		// If player == black card, other player wins
		if(playerOne.isBlackCard())
			return new BoutWinnerResult(this.playerTwo, this.playerOne);
		else if(playerTwo.isBlackCard())
			return new BoutWinnerResult(this.playerOne, this.playerTwo);
		
		// if player is injured, other player wins
		else if(playerOne.isInjured())
			return new BoutWinnerResult(this.playerTwo, this.playerOne);
		else if(playerTwo.isInjured())
			return new BoutWinnerResult(this.playerOne, this.playerTwo);
		
		// else, player with highest score wins
		else if(playerOne.getScore() > playerTwo.getScore())
			return new BoutWinnerResult(this.playerOne, this.playerTwo);
		else if(playerOne.getScore() < playerTwo.getScore())
			return new BoutWinnerResult(this.playerTwo, this.playerOne);
		
		else if(playerOne.getScore() == playerTwo.getScore())
		{				
			// on a tie, the player with priority wins
			if(playerOne.isPriority())
				return new BoutWinnerResult(this.playerOne, this.playerTwo);
			else if(playerTwo.isPriority())
				return new BoutWinnerResult(this.playerTwo, this.playerOne);
		}
			
		// No winner could be determined
		return null;
	}
	
	/**
	 * Randomly decide which player gets priority.
	 * @return A Player object representing the player with priority.
	 */
	public Player determinePriority() {
		// With max 2 the result is 0 or 1.
		int random = Util.getRandomNumber(2);
		
		if(random == 0)
			return setPriority(getPlayerOne());
		else
			return setPriority(getPlayerTwo());
	}
	
	/**
	 * Returns the Player currently having priority.
	 */
	public Player getPlayerWithPriority() {
		// Assumes exactly one player holds priority. If neither does, player two is returned.
		return getPlayerOne().isPriority() ? 
				getPlayerOne() : getPlayerTwo();
	}
	
	
	/**
	 * Indicates whether the current score is a tie or not.
	 */
	public boolean isScoreATie() {
		if(this.playerOne.getScore() == this.playerTwo.getScore())
			return true;
		else return false;
	}
	
	/**
	 * Represents a single bout period.
	 */
	private class Period {
		/**
		 * A timed period carries its length in seconds and whether the timer waits for a start.
		 * The one-argument form marks the end of the bout, with length 0.
		 */
		int length;
		boolean pauseOnStart;
		boolean over = false;
		
		public Period(int length, boolean pause) {
			this.length = length;
			this.pauseOnStart = pause;
		}
		
		public Period(boolean over) {
			this.over = over;
		}

		/**
		 * @return the length
		 */
		public int getLength() {
			return length;
		}

		/**
		 * @return the pauseOnStart
		 */
		public boolean isPauseOnStart() {
			return pauseOnStart;
		}

		/**
		 * @return the over
		 */
		public boolean isOver() {
			return over;
		}
		
	}
}
