package com.drasatix.sk;

/**
 * Winner and loser are fixed at construction. Bout returns null instead of an instance when nobody
 * has won.
 */
public class BoutWinnerResult {
	private Player winner;
	private Player loser;
	
	/**
	 * Creates a new BoutWinnerResult.
	 */
	public BoutWinnerResult(Player winner, Player loser) {
		this.winner = winner;
		this.loser = loser;
	}
	
	/**
	 * Returns the winner.
	 */
	public final Player getWinner() {
		return this.winner;
	}
	
	/**
	 * Returns the loser.
	 */
	public final Player getLoser() {
		return this.loser;
	}
}
