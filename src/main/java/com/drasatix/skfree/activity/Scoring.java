package com.drasatix.skfree.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasatix.sk.Bout;
import com.drasatix.sk.BoutOverException;
import com.drasatix.sk.BoutWinnerResult;
import com.drasatix.sk.Constants;
import com.drasatix.sk.Player;
import com.drasatix.sk.views.TimerView;
import com.drasatix.skfree.R;

/**
 * Runs the bout clock, scores, cards, priority and injuries for two players. It finishes with a
 * RESULT_OK intent holding the final scores once a winner is determined.
 */
public class Scoring extends TimerActivity {

	//Tag for debugging purposes
	private static final String TAG = "ScoreKeeper";
	
	//Seconds left in the current period (defaults to 3 minutes)
	protected int secondsPassed = Constants.MINUTES_THREE;
	//Flag on whether or not model is running
	protected boolean running = false;
	//Flag on whether or not to show the free dialog on this round
	protected boolean showFreeDialog = false;
	//Bout model
	protected Bout bout = null;
    //Array containing all the images for the score images
   	public final int[] SCORES = new int[16];             
	//Red card bulbs for each player
	public final int[] PLAYER1_BULBS = new int[4];
	public final int[] PLAYER2_BULBS = new int[4];
	
    /** 
     * Called when the activity is first created. 
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //Fill score images
        SCORES[0] = R.drawable.score_0;
        SCORES[1] = R.drawable.score_1;
        SCORES[2] = R.drawable.score_2;
        SCORES[3] = R.drawable.score_3;
        SCORES[4] = R.drawable.score_4;
        SCORES[5] = R.drawable.score_5;
        SCORES[6] = R.drawable.score_6;
        SCORES[7] = R.drawable.score_7;
        SCORES[8] = R.drawable.score_8;
        SCORES[9] = R.drawable.score_9;
        SCORES[10] = R.drawable.score_10;
        SCORES[11] = R.drawable.score_11;
        SCORES[12] = R.drawable.score_12;
        SCORES[13] = R.drawable.score_13;
        SCORES[14] = R.drawable.score_14;
        SCORES[15] = R.drawable.score_15;
        
        //Fill red card bulbs
        PLAYER1_BULBS[0] = R.id.player1Bulb2;
        PLAYER1_BULBS[1] = R.id.player1Bulb3;
        PLAYER1_BULBS[2] = R.id.player1Bulb4;
        PLAYER1_BULBS[3] = R.id.player1Bulb5;
        PLAYER2_BULBS[0] = R.id.player2Bulb2;
        PLAYER2_BULBS[1] = R.id.player2Bulb3;
        PLAYER2_BULBS[2] = R.id.player2Bulb4;
        PLAYER2_BULBS[3] = R.id.player2Bulb5;
        
        //Set layout for screen
        setContentView(R.layout.timekeeper);
                
        //Set timer
        timer = (TimerView) findViewById(R.id.timer);
        timer.setFourDigits(false);
        // Starts at three minutes, matching the initial value of secondsPassed.
        timer.reset(Constants.MINUTES_THREE);
        timer.setOnTouchListener(timerListener);
  
        //Create players
        Player playerOne = new Player(R.id.player1bkg);
        Player playerTwo = new Player(R.id.player2bkg);
        
        try{
        	
	        //Extract the bout info
	        Bundle extras = getIntent().getExtras();
	        showFreeDialog = extras.getBoolean("INFO_SHOW_FREE_DIALOG",false);
	        // toString() turns a missing name into a NullPointerException, so the catch below
	        // skips the rest of the block and bout stays null.
	        playerOne.setName(extras.getString("INFO_PLAYER_1_NAME").toString());
	        playerTwo.setName(extras.getString("INFO_PLAYER_2_NAME").toString());
	        int boutLength = extras.getInt("INFO_BOUT_LENGTH");
	        ImageView boutTypeImage = (ImageView)findViewById(R.id.bout_type);
	        //Create new bout model
	        if(boutLength == R.id.touch_fifteen){
	        	bout = new Bout(playerOne,playerTwo,Bout.FIFTEEN);
	        	boutTypeImage.setImageResource(R.drawable.bout_15_touch);
	        }else{
	        	bout = new Bout(playerOne,playerTwo,Bout.FIVE);
	        	boutTypeImage.setImageResource(R.drawable.bout_5_touch);
	        }

	        StringBuffer nameBuffer = new StringBuffer();
	        nameBuffer.append(bout.getPlayerOne().getName());
	        nameBuffer.append(' ');
	        nameBuffer.append(getString(R.string.vs));
	        nameBuffer.append(' ');
	        nameBuffer.append(bout.getPlayerTwo().getName());
	        TextView vs = (TextView)findViewById(R.id.vs_text);
	        vs.setText(nameBuffer);
        }catch(NullPointerException e){
        	Log.e(TAG,"Null Pointer thrown fetching info from bundle: " + e,e);
        }
        
        //Set listeners for button press
        ImageButton playerOneUp = (ImageButton)findViewById(R.id.player1up);
        playerOneUp.setOnTouchListener(playerScoreListener);
        ImageButton playerTwoUp = (ImageButton)findViewById(R.id.player2up);
        playerTwoUp.setOnTouchListener(playerScoreListener);
        ImageButton playerOneScore = (ImageButton)findViewById(R.id.player1bkg);
        playerOneScore.setOnTouchListener(playerScoreListener);
        ImageButton playerOneDown = (ImageButton)findViewById(R.id.player1down);
        playerOneDown.setOnTouchListener(playerScoreListener);
        ImageButton playerTwoDown = (ImageButton)findViewById(R.id.player2down);
        playerTwoDown.setOnTouchListener(playerScoreListener);
        ImageButton playerTwoScore = (ImageButton)findViewById(R.id.player2bkg);
        playerTwoScore.setOnTouchListener(playerScoreListener);
        ImageButton nextButton = (ImageButton)findViewById(R.id.next);
        nextButton.setOnTouchListener(nextListener);
        ImageButton resetButton = (ImageButton)findViewById(R.id.reset);
        resetButton.setOnTouchListener(resetListener);
        ImageButton endBout = (ImageButton)findViewById(R.id.endbout);
        endBout.setOnTouchListener(cardListener);
        ImageButton playerOneYellow = (ImageButton)findViewById(R.id.player1yellow);
        playerOneYellow.setOnTouchListener(cardListener);
        ImageButton playerTwoYellow = (ImageButton)findViewById(R.id.player2yellow);
        playerTwoYellow.setOnTouchListener(cardListener);
        ImageButton playerOneRed = (ImageButton)findViewById(R.id.player1red);
        playerOneRed.setOnTouchListener(cardListener);
        ImageButton playerTwoRed = (ImageButton)findViewById(R.id.player2red);
        playerTwoRed.setOnTouchListener(cardListener);
        ImageButton playerOneBlack = (ImageButton)findViewById(R.id.player1black);
        playerOneBlack.setOnTouchListener(cardListener);
        ImageButton playerTwoBlack = (ImageButton)findViewById(R.id.player2black);
        playerTwoBlack.setOnTouchListener(cardListener);
        
        running = false;
        
        // The flag is cleared so the dialog is requested only once.
        if (showFreeDialog == true){
        	showDialog(Constants.MENU_FREE);
        	showFreeDialog = false;
        }
        
        Log.d(TAG,"Started ScoreKeeper");
        
    }

	@Override
	protected void onDestroy() {
	
		super.onDestroy();
	}

	/**
	 * Updates the period indicators for the period just entered. At the end of regulation it
	 * starts overtime on a tie, or otherwise determines the winner.
	 */
	protected void changePeriodImages(int period) {
		ImageView periodOne = (ImageView)findViewById(R.id.period_1);
		ImageView periodTwo = (ImageView)findViewById(R.id.period_2);
		ImageView periodThree = (ImageView)findViewById(R.id.period_3);
		ImageView periodOT = (ImageView)findViewById(R.id.period_ot);
		
		Log.d(TAG,"Entered period: " + period);
		
		// Period numbers: in a 15-touch bout period 2 lights the 2nd indicator, period 4 the 3rd,
		// and period 5 ends regulation; in a 5-touch bout period 1 ends regulation. Other periods
		// leave the images as they are.
		if((period == Bout.PERIOD_FIFTEEN_OT && bout.getBoutLength() == Bout.FIFTEEN) || (period == Bout.PERIOD_FIVE_OT && bout.getBoutLength() == Bout.FIVE)){
			//If reached end of regulation and there's a tie then OT
			if(bout.isScoreATie()){
				//Enter Overtime
				Log.d(TAG,"Entered OT because the score is a tie...");
				if(bout.getBoutLength() == Bout.FIFTEEN){
					periodThree.setImageResource(R.drawable.period_3rd_off);
				}else{
					periodOne.setImageResource(R.drawable.period_1st_off);
				}
				periodOT.setImageResource(R.drawable.period_ot_on);
				
				//Stop timer
				running = false;
					
				//Determine who has priority and show priority
				Player player = bout.determinePriority();
				Intent priority = new Intent("com.drasatix.skfree.activity.Priority");
				Bundle extras = new Bundle();
				// The player with priority is passed under the player-one name key whichever side
				// they are on.
				extras.putString("INFO_PLAYER_1_NAME",player.getName());
				priority.putExtras(extras);
				// The result comes back to onActivityResult under ACTIVITY_PRIORITY, which lights the
				// priority bulb.
				startActivityForResult(priority,Constants.ACTIVITY_PRIORITY);
			}else{
				Log.d(TAG,"Entered OT but no, tie, determining winner...");
				//Reached end of regulation and there's a clear winner
				determineWinner();
			}
		}else if(period == Bout.PERIOD_FIFTEEN_SECOND_FULL && bout.getBoutLength() == Bout.FIFTEEN){
			//Start second period, turn off first and turn on second
			periodOne.setImageResource(R.drawable.period_1st_off);
			periodTwo.setImageResource(R.drawable.period_2nd_on);
		}else if(period == Bout.PERIOD_FIFTEEN_THIRD_FULL && bout.getBoutLength() == Bout.FIFTEEN){
			//Start third period, turn off second and turn on third
			periodTwo.setImageResource(R.drawable.period_2nd_off);
			periodThree.setImageResource(R.drawable.period_3rd_on);
		}	
	}
	    
    /**
     * Increments the score for the player designated if increment is true and decrements if false
     * @param player: player to adjust
     * @param increment: true to increment and false to decrement the score
     */
    protected void playerChangeScore(Player player, boolean increment){
    	
    	//Adjust score
    	if(increment){
    		player.incrementScore();
    	}else{
    		player.decrementScore();
    	}

    	//Show new score
    	ImageButton scoreView = (ImageButton)findViewById(player.getPlayerId());
    	// SCORES has entries 0 to 15 only, so the player's score must stay in that range for this
    	// lookup.
    	scoreView.setImageResource(SCORES[player.getScore()]);

    	//Check for score
    	pauseTimer(bout.isBreakPeriod());
    	Log.d(TAG,player.getName() + " has score: " + player.getScore() + ", bout length: " + bout.getBoutLength());
    	// In overtime any score change ends the bout, including a decrement, because isOT() alone
    	// is enough to call determineWinner.
    	if((player.getScore() >= Bout.FIVE && bout.getBoutLength() == Bout.FIVE) || 
    			(player.getScore() >= Bout.FIFTEEN && bout.getBoutLength() == Bout.FIFTEEN) || bout.isOT()){
    		Log.d(TAG,player.getName() + " has score: " + player.getScore() + " showing results.");
    		determineWinner();
    	}
    }
        
    /**
     * Pauses the clock, adds a red card and lights up to four bulbs, gives the opponent one touch,
     * then shows the red card screen.
     */
    protected void showRedCard(Player player,Player other){
    	//Stop the timer!
    	pauseTimer();
    	
    	int color = R.drawable.card_red;
    	int colorText = R.string.card_red; 
    	int[] bulbs;
    	
    	if(player.getPlayerId() == R.id.player1bkg){
    		bulbs = PLAYER1_BULBS;
    	}else{
    		bulbs = PLAYER2_BULBS;
    	}
    	//Increment red card count
		player.incrementRedCard();
		
    	//Show the count on the appropriate bulb
		for(int i = 0; i < player.getRedCards() && i < bulbs.length; i++){
			ImageView bulb = (ImageView) findViewById(bulbs[i]);
			bulb.setImageResource(R.drawable.bulb_red_on);
		}
		
		//Increment opponent's score
		playerChangeScore(other, true);

		//Show the card
		showCard(color,colorText);
    }
    
    protected void showYellowCard(Player player,Player other){
    	//Stop the timer!
    	pauseTimer();
    	
    	//Check to see if yellow, if it is then show a red card
    	if(player.getRedCards() > 0 || player.incrementYellowCard()){
    		Log.d(TAG,player.getName() + " already has yellow, showing red.");
    		showRedCard(player,other);
    	}else{
    		ImageView yellowBulb;
    		//Show yellow card
        	if(player.getPlayerId() == R.id.player1bkg){
        		yellowBulb = (ImageView) findViewById(R.id.player1Bulb1);
        	}else{
        		yellowBulb = (ImageView) findViewById(R.id.player2Bulb1);
        	}
        	
        	yellowBulb.setImageResource(R.drawable.bulb_yellow_on);
        	
        	int color = R.drawable.card_yellow;
        	int colorText = R.string.card_yellow;
        	showCard(color,colorText);
        	
    	}
    }
    
    /**
     * The clock is stopped by showCard; the winner is decided when the black card screen returns.
     */
    protected void showBlackCard(Player player,Player other){
    	Log.d(TAG,player.getName() + " was assigned a black card, showing...");
    	player.incrementBlackCard();
    	int color = R.drawable.card_black;
    	int colorText = R.string.card_black;
    	showCard(color,colorText);
    }
    
    /**
     * Clearing running also stops timerRunner from posting ticks while the card screen is open.
     */
    private void showCard(int color, int colorText) {
    	//Stop the timer!
    	running = false;
    	stopTimer();
    	
		Intent card = new Intent("com.drasatix.skfree.activity.Card");
		card.putExtra("INFO_CARD_COLOR",color);
		card.putExtra("INFO_CARD_COLOR_STRING",colorText);
		// Passed as a long, so the card screen must read it as a long extra.
		card.putExtra("INFO_CARD_SHOW_LENGTH",Constants.CARD_FLASH_LENGTH);
		startActivityForResult(card,Constants.ACTIVITY_CARD);
	}
    
    /**
     * A null result means no winner could be decided, and the bout continues.
     */
    private void determineWinner(){
    	//Check for score
    	BoutWinnerResult result = bout.determineWinner();
    	if(result != null){
    		showFinalScore(result.getWinner(), result.getLoser());
    	}else{
    		Log.d(TAG,"Bout result come back null, no winner.");
    	}	
    }
    
    private void showFinalScore(Player winner, Player loser){
    	
    	//Stop the timer!
    	stopTimer();

    	Log.d(TAG,"Showing bout results: " + winner.getName() + " score: " + winner.getScore() + " - " + loser.getScore());
    	
    	Bundle extras = new Bundle();
    	//Set both the intent and the extras
    	extras.putInt("INFO_PLAYER_1_SCORE", winner.getScore());
    	extras.putInt("INFO_PLAYER_2_SCORE", loser.getScore());
    	extras.putString("INFO_PLAYER_1_NAME", winner.getName());
    	extras.putString("INFO_PLAYER_2_NAME", loser.getName());
    	// Marks the result as a completed bout, not a back-out.
    	extras.putBoolean("INFO_FINISHED_BOUT", true);
    	Intent reply = new Intent();
    	reply.putExtras(extras);
    	setResult(Activity.RESULT_OK, reply);
    	
    	finish();
    }
    
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		try{
			super.onActivityResult(requestCode, resultCode, data);
			
			if(requestCode == Constants.ACTIVITY_PRIORITY){
				changePriorityImage();
			}else if(requestCode == Constants.ACTIVITY_CARD){
				// data can be null when the card screen finishes without setting a result; the
				// NullPointerException then lands in the catch below.
				int cardColor = data.getIntExtra("INFO_CARD_COLOR",-1);
				//If it was a black card, determine winner
				if(cardColor == R.drawable.card_black){
					Log.d(TAG,"Recieved callback from black card, determining winner.");
					determineWinner();
				}
			}else if(requestCode == Constants.ACTIVITY_INJURY){
				boolean injured = data.getBooleanExtra("INFO_INJURY_END", false);
				Log.d(TAG,"Player injured? " + injured);
				// A result without the injury flag leaves the bout running.
				if(injured == true){
					//Player was injured and the game is over...
					int playerId = data.getIntExtra("INFO_INJURED_PLAYER_ID", -1);
					Player player = bout.getPlayerById(playerId);
					
					Log.d(TAG,"Recieved Injury result for player: " + player.getName());
					
					//Declare injury for player
					player.setInjury();
					
					//Declare winner
					determineWinner();
					Log.d(TAG,"Bout ending due to injury.");
				}
				//Otherwise keep going
			}
		}catch(Exception e){
			Log.e(TAG,"Exception thrown on result: " + e);
			// The priority bulb is still updated when handling the ACTIVITY_PRIORITY result threw.
			if(requestCode == Constants.ACTIVITY_PRIORITY){
				changePriorityImage();
			}
		}
	}
		
	private void changePriorityImage() {
		//Change priority image
		if(bout.getPlayerWithPriority().getPlayerId() == R.id.player1bkg){
			ImageView playerOneP = (ImageView)findViewById(R.id.player1BulbP);
			playerOneP.setImageResource(R.drawable.bulb_p_on);
		}else{
			ImageView playerTwoP = (ImageView)findViewById(R.id.player2BulbP);
			playerTwoP.setImageResource(R.drawable.bulb_p_on);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		String injuryTitle = getResources().getString(R.string.menu_injury);
		String playerOne = injuryTitle + " " + bout.getPlayerOne().getName();
		String playerTwo = injuryTitle + " "  + bout.getPlayerTwo().getName();
		// The injury items are only added when isPaid() is true; the about item is always added.
		if(isPaid()){
			menu.add(Menu.NONE,Constants.MENU_PLAYER1_INJURY,0, playerOne).setIcon(R.drawable.injury_menu_icon)
				.setOnMenuItemClickListener(menuListener);
			menu.add(Menu.NONE,Constants.MENU_PLAYER2_INJURY,1,playerTwo).setIcon(R.drawable.injury_menu_icon)
				.setOnMenuItemClickListener(menuListener);
		}

		// MENU_ABOUT is both this item's id and the dialog id that menuListener passes to showDialog.
		menu.add(1,Constants.MENU_ABOUT,2,R.string.menu_about)
			.setIcon(android.R.drawable.ic_menu_info_details)
			.setOnMenuItemClickListener(menuListener);
		
		return true;

	}

	private void showInjury(Player player) {
		//Stop the timer!
		running = false;
    	stopTimer();
    	
    	// The first injury for a player opens the injury screen and marks them; a second injury
    	// for the same player ends the bout at once.
    	if(player.isHadInjuryTime() == false){
    		//Signify this player has had injury, so if another one comes they lose
    		player.setHadInjuryTime();

    		//Show the injury panel
    		Intent injury = new Intent("com.drasatix.skfree.activity.Injury");
    		injury.putExtra("INFO_INJURED_PLAYER_ID",player.getPlayerId());
    		injury.putExtra("INFO_INJURED_PLAYER_NAME",player.getName());
    		startActivityForResult(injury,Constants.ACTIVITY_INJURY);
    	}else{
    		player.setInjury();
    		//Player has caught two injuries, end the bout!.
    		determineWinner();
    	}
	}
	
	private void pauseTimer(){
		pauseTimer(false);
	}
	
	/**
	 * pause == true makes this a no-op, so callers can pass a condition under which the clock must
	 * keep running.
	 */
	private void pauseTimer(boolean pause){
		if(!pause){
			running = false;
			//Set the timer to paused
			timer.setPaused(!running);
		}
	}
	
	/**
	 * Handles creating the two dialogs (about, free)
	 */
	@Override
	protected Dialog onCreateDialog(int id){
		if(id == Constants.MENU_ABOUT){
			try{
				Dialog about = new Dialog(this);
				about.setTitle(R.string.about_title);
				about.setContentView(R.layout.about_dialog);
				about.setCanceledOnTouchOutside(true);
				return about;
			}catch(Exception e){
				Log.e(TAG,"Error thrown setting up about dialog: " + e);
			}
		}else if(id == Constants.MENU_FREE){
			try{
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.free_dialog,null);
				AlertDialog.Builder  builder = new AlertDialog.Builder(this);
				builder.setCancelable(false)
					.setPositiveButton(R.string.free_okay,
						new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int id){			        			       
								Intent market = new Intent(Intent.ACTION_VIEW);
			      				market.setData(Uri.parse("market://details?id=com.drasatix.sk"));
			      				startActivity(market);
				      		}
				      }).setNegativeButton(R.string.free_cancel,
				        				new DialogInterface.OnClickListener(){
				        				public void onClick(DialogInterface dialog, int id){
				        					dialog.cancel();
				        				}
				      }).setTitle(R.string.free_title)
				      .setView(layout);
				AlertDialog free = builder.create();
				return free;
			}catch(Exception e){
				Log.e(TAG,"Error thrown setting up free dialog: " + e);
			}
		}
		return null;
	}
	
    /**
     * Handles ID_SECOND_PASSED (one-second tick) and ID_TIMER_UPDATE (redraw only). It is created
     * on the activity's thread, so these updates run on the UI thread.
     */
    Handler timerUpdater = new Handler(){
    	@Override
        public void handleMessage(Message msg) {
            switch(msg.what){        
            	case ID_SECOND_PASSED:
            		//Tick: count down one second if running, then update display
            		if(running){
            			secondsPassed--;
            		}
            	// No break after ID_SECOND_PASSED on purpose: a tick decrements and then falls into
            	// ID_TIMER_UPDATE redraw, while that alone only redraws without using up a second.
            	case ID_TIMER_UPDATE:
					timer.updateSecondsPassed(secondsPassed);
					break;
            }
            //Check to see if this period is over
            try{
            	// Runs after every message, whatever its what value, so the period rolls over on
            	// the message that first brings the count to 0, whether it came from a tick or a
            	// redraw.
            	if(secondsPassed == 0){
            		//Signify end of period
            		signalEvent();
                	
                	//Increment period
                	bout.incrementPeriod();
                	// The next period's length comes from the bout, and the clock only keeps going
                	// into it when isStartNow() is true.
                	int newSeconds = bout.getPeriodLength();
                	timer.reset(newSeconds);   
                	secondsPassed = newSeconds;
                	//Change displays on the same thread
                	changePeriodImages(bout.getPeriod());
                	Log.d(TAG,"Period set to start now: " + bout.isStartNow());
                	//Stop the timer if the period is not set to auto start
                	if(!bout.isStartNow()){
                		running = false;
                	}
                }
                
                //Make sure timer is in right state
                timer.setPaused(!running);
                
                timer.invalidate();
            }catch(BoutOverException e){
            	signalEvent();
            	//Signify end of the match
            	determineWinner();
            }
        }
    };
    
    /**
     * Listener that overrides behavior when the timer display is pressed
     */
    private View.OnTouchListener timerListener = new View.OnTouchListener(){
    	public boolean onTouch(View v, MotionEvent event){
    		if(event.getAction() == MotionEvent.ACTION_UP){
    			Log.d(TAG,"Touch event received.");
    			v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
    	                HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);

    			Message msg = new Message();
	    		msg.what = ID_TIMER_UPDATE;

	    		// Each release toggles the clock. The wake lock is held only while it runs, and
	    		// ID_TIMER_UPDATE redraws without taking a second off.
	    		running = !running;
	    			    		
	    		startTimer(new timerRunner());
	    		//Make sure timer is in right state
	            timer.setPaused(!running);
	            // Ensure the apps will stay running for a while, if running
	            if(running && !wl.isHeld()){
	        		wl.acquire();
	            }else if(!running && wl.isHeld()){
	            	wl.release();
	            }
	    		Log.d(TAG,"Running?: " + running);
	    		
	        	timerUpdater.sendMessage(msg);
    		}
    		return true;
    	}
    };
    
    private View.OnTouchListener playerScoreListener = new View.OnTouchListener(){
    	public boolean onTouch(View v, MotionEvent event){
    		if(event.getAction() == MotionEvent.ACTION_UP){
				v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
		                HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);

				switch(v.getId()){
    				case R.id.player1up:
    					playerChangeScore(bout.getPlayerOne(),true);
    					break;
    				case R.id.player1down:
    					playerChangeScore(bout.getPlayerOne(),false);
    					break;
    				case R.id.player1bkg:
    					// Tapping a score background counts as one touch for that player, the same
    					// as the up button.
    					playerChangeScore(bout.getPlayerOne(),true);
    					break;
    				case R.id.player2up:
    					playerChangeScore(bout.getPlayerTwo(),true);
    					break;
    				case R.id.player2down:
    					playerChangeScore(bout.getPlayerTwo(),false);
    					break;
    				case R.id.player2bkg:
    					playerChangeScore(bout.getPlayerTwo(),true);
    					break;
				}
			}
			return true;
    	}
    };

    private View.OnTouchListener resetListener = new View.OnTouchListener(){
    	public boolean onTouch(View v, MotionEvent event){
    		if(event.getAction() == MotionEvent.ACTION_UP){
    			try{
	        		secondsPassed = bout.getPeriodLength();
	        		// After a reset the clock keeps running only during a break period.
	        		// ID_TIMER_UPDATE then redraws and runs the period-end check.
	        		running = bout.isBreakPeriod();
	        		timer.reset(secondsPassed);
	                //Make sure timer is in right state
		            timer.setPaused(!running);
		            Message msg = new Message();
		    		msg.what = ID_TIMER_UPDATE;
	                timerUpdater.sendMessage(msg);
    			}catch(BoutOverException e){
    				//Signify end of the match
                	determineWinner();
    			}
    		}
    		return true;
    	}
    };
    
    private View.OnTouchListener nextListener = new View.OnTouchListener(){
    	public boolean onTouch(View v, MotionEvent event){
    		if(event.getAction() == MotionEvent.ACTION_UP){
    			// In overtime "next" has no further period to go to, so it ends the bout.
    			if(bout.isOT()){
    				//Pressed while in OT, just end game!
    				running = false;
    				determineWinner();
    			}else{
    				//Go up to next period.
    				try{
	    				//Increment period
	                	bout.incrementPeriod();
	                	secondsPassed = bout.getPeriodLength();
	                	timer.reset(secondsPassed);
	                	Log.d(TAG,"Is break period: " + bout.isBreakPeriod());
	                	//Only keep running during a break period
	                	running = bout.isBreakPeriod();
	                	changePeriodImages(bout.getPeriod());
	                	startTimer(new timerRunner());
	                	Message msg = new Message();
	            		msg.what = ID_TIMER_UPDATE;
	                    timerUpdater.sendMessage(msg);
	                    
        			}catch(BoutOverException e){
        				//Signify end of the match
        				determineWinner();
        			}	
    			}
    		}
    		return true;
    	}
    };
    
    /**
     * Listens for events to the card area, such as card presses (display a card activity), 
     * or show ending of the bout
     */
    private View.OnTouchListener cardListener = new View.OnTouchListener(){
    	public boolean onTouch(View v, MotionEvent event){
    		if(event.getAction() == MotionEvent.ACTION_UP){
    			switch(v.getId()){
    				case R.id.player1yellow:
    					showYellowCard(bout.getPlayerOne(),bout.getPlayerTwo());
    					break;
    				case R.id.player1red:
    					showRedCard(bout.getPlayerOne(),bout.getPlayerTwo());
    					break;
    				case R.id.player1black:
    					showBlackCard(bout.getPlayerOne(),bout.getPlayerTwo());
    					break;
    				case R.id.player2yellow:
    					showYellowCard(bout.getPlayerTwo(),bout.getPlayerOne());
    					break;
    				case R.id.player2red:
    					showRedCard(bout.getPlayerTwo(),bout.getPlayerOne());
    					break;
    				case R.id.player2black:
    					showBlackCard(bout.getPlayerTwo(),bout.getPlayerOne());
    					break;
    				case R.id.endbout:
    					//Declare the winner!
    					determineWinner();
    					break;
    			}
    		}
    		return true;
    	}
    };
    
    private MenuItem.OnMenuItemClickListener menuListener = new MenuItem.OnMenuItemClickListener(){
    	public boolean onMenuItemClick(MenuItem item){
    		switch(item.getItemId()){
    		case Constants.MENU_PLAYER1_INJURY:
    			Log.d(TAG,"Receieved menu touch for player 1");
    			showInjury(bout.getPlayerOne());
    			break;
    		case Constants.MENU_PLAYER2_INJURY:
    			Log.d(TAG,"Receieved menu touch for player 2");
    			showInjury(bout.getPlayerTwo());
    			break;
    		case Constants.MENU_ABOUT:
        		Log.d(TAG,"Received menu touch for about");
        		showDialog(Constants.MENU_ABOUT);
    			break;
    		}
    		return true;
    	}
    };
    
    class timerRunner implements Runnable{
		public void run(){	                    
	          // Posts a tick once a second only while running is true. Re-setting the interrupt
	          // flag in the catch makes the while condition end the loop.
	          while(!Thread.currentThread().isInterrupted()){
	        	  //Update timer
	        	  if(running){
	        		  //Tick down the time left one second
	        		  Message msg = new Message();        
	        		  msg.what = ID_SECOND_PASSED;                
	        		  timerUpdater.sendMessage(msg);
	        	  }
	              try{
	                  Thread.sleep(1000);
	              }catch (InterruptedException e){
	                  Thread.currentThread().interrupt();
	              }
	          }
		}
	}
}
