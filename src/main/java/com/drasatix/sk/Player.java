package com.drasatix.sk;

public class Player {
	private String name;
	private int score = 0;
	private boolean yellowCard = false;
	private boolean blackCard = false;
	private boolean priority = false;
	private boolean injured = false;
	private boolean hadInjuryTime = false;
	private int redCards = 0;
	private int playerId;

	public Player(int player) {
		this.playerId = player;
	}

	
	public final int getPlayerId() {
		return playerId;
	}


	public final String getName() {
		return name;
	}


	public final void setName(String temp) {
		name = temp;
	}


	public final int getScore() {
		return score;
	}


	public final void incrementScore() {
		score++;
	}

	
	/**
	 * Decrements the score, never below zero.
	 */ 
	public final void decrementScore() {
		if (score > 0)
			score--;
	}


	public final boolean isYellowCard() {
		return yellowCard;
	}

	/**
	 * 
	 * @return True if the player already had a yellow card, false otherwise
	 */
	public final boolean incrementYellowCard() {
		// Returns the previous state: false on the first yellow card, true on any later one. A
		// repeat is not counted separately.
		if(yellowCard)
			return true;
		else{
			yellowCard = true;
			return false;
		}
	}


	public final int getRedCards() {
		return redCards;
	}


	public final void incrementRedCard() {
		redCards++;
	}


	public final boolean isBlackCard() {
		return blackCard;
	}


	/**
	 * Always returns true. Nothing here clears a black card.
	 */
	public final boolean incrementBlackCard() {
		blackCard = true;
		return blackCard;
	}


	public final boolean isPriority() {
		return priority;
	}


	public final void setPriority(boolean setPriority) {
		this.priority = setPriority;
	}


	/**
	 * Also marks the player as having had injury time.
	 * 
	 * @return True if injured, false otherwise
	 */
	public final boolean isInjured() {
		// Querying injury marks injury time as taken, even for a player who is not injured.
		// Bout.determineWinner calls this during its checks.
		this.setHadInjuryTime();
		return injured;
	}


	public final void setInjury() {
		this.injured = true;
	}


	/**
	 * 
	 * @return True if the player has taken injury time, false otherwise
	 */
	public final boolean isHadInjuryTime() {
		return this.hadInjuryTime;
	}


	public final void setHadInjuryTime() {
		this.hadInjuryTime = true;
	}
}
