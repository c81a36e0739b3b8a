/*
 * Drives and draws one game of Trix for the human at seat 0. The table calls the start... methods,
 * and each sets a phase, a message, seat indices and Countdown timers, which all go into the
 * shared timers vector. onTick advances every timer and, once none is still running, sets a flag
 * that makes the next render call table.stop(). render draws the scene for the current phase and
 * drops animations that have expired. Pointer and key input go to the pause menu, the contract
 * choice menu or the card menu, and choices reach the controller through commit. onShow must run
 * before rendering, because it loads the labels, images, menus and touch areas that render reads.
 */
package unnamed;

import cards.trix.midlet.Main;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Acts as the menu Listener (getItemLabel, onItemSelected), as the Comparator that sorts the Trix
 * suit columns through compare, and as the tick target through getUpdateInterval and onTick.
 */
public final class TrixGameScreen extends BaseScreen implements Listener, Comparator, GameTickListener {
	/**
	 * Milliseconds per tick. The delays below are turned into tick counts by dividing by it: 2500
	 * / 60 gives 41 ticks and 4000 / 60 gives 66 ticks.
	 */
	private static long tickInterval = 60L;
	private static long dealDelay = 2500L;
	private static long bidDelay = 4000L;
	/**
	 * Game-action codes that onKeyPressed compares against the result of getGameAction. RIGHT_CMD
	 * outside the pause menu opens that menu.
	 */
	private static final int LEFT_CMD = -6;
	private static final int RIGHT_CMD = -7;
	private static final int BACK = -8;
	private SoundPlayer shortOverMusic;
	private SoundPlayer fullOverMusic;
	private SoundPlayer screenMusic;
	/**
	 * Music requests from the start... callbacks are carried out on the next tick. The stop runs
	 * before the pending play, and a pending tune waits while soundLevel is not 0.
	 */
	private SoundPlayer pendingMusic = null;
	private boolean musicStopPending = false;
	/**
	 * When repaintNeeded is set, the next render draws the phase scene into backBuffer instead of
	 * the screen. Later frames in the pause menu draw that buffer behind the menu.
	 */
	private Bitmap backBuffer;
	private boolean repaintNeeded = false;
	private Table table;
	private PendingSetting controller;
	/**
	 * The four hands taken from the table in startGame. Index 0 is the human, whose hand is drawn
	 * face up and used for the card menu; seatIndexOf maps a Hand back to its index by identity.
	 */
	private Hand[] seats;
	/**
	 * Second index handed to the rank sprite for each suit, picking column 0 or 1 of the
	 * two-column rank sheets (their width is split by 2 at load time).
	 */
	private int[] rankColumns = new int[] { 1, 0, 1, 0 };
	/**
	 * Seat indices from seatIndexOf: ownerSeat announced the contract, dealerSeat deals,
	 * receiverSeat gets dealt cards, turnSeat acts now and winnerSeat took the last trick. Each is
	 * -1 when the hand is not seated.
	 */
	private int ownerSeat;
	private int dealerSeat;
	private int receiverSeat;
	private int turnSeat;
	private int winnerSeat;
	/**
	 * Number of face-down cards drawn in the moving stack during phase 2, set by startMoveAnim.
	 */
	private int dealtCount;
	/**
	 * Playable cards of the human hand from getPlayOptions. Card menu item ids are indices into
	 * this list, and drawCardRow uses it to decide which cards are dimmed and which is raised.
	 */
	private Vector selectedCards = null;
	private Tile chosenCard;
	private boolean cardPlayed;
	/**
	 * Phases drawn by render: 0 table only, 1 start screen, 2 dealing, 3 contract choice, 4
	 * checking, 6 trick play, 7 round scores, 8 game result. Any other value draws only the menu
	 * button.
	 */
	private int phase;
	private String statusText;
	private String message;
	private String tempMessage;
	private String lastMessage = null;
	private String[] messageLines = null;
	private int messageWidth = 0;
	/**
	 * Set by onTick when no timer is still running. The next render calls table.stop() once and
	 * clears the flag.
	 */
	private boolean redrawRequested = false;
	private boolean paused = false;
	/**
	 * startDialog comes from Countdown.create() with no tick count and is dismissed by a tap or
	 * fire key. dialog is a timed pause that input can cancel. The remaining countdowns move cards
	 * or the choice panel from a start point to an end point.
	 */
	private Countdown startDialog;
	private Countdown bidDialog;
	private Countdown dialog;
	private Countdown moveAnim;
	private Countdown cardAnim;
	private Countdown panelPosition;
	private Countdown panelSize;
	private Countdown[] collectAnims;
	private Countdown pendingTimer;
	/**
	 * Every live Countdown is added here so that onTick advances it. Each is removed again once
	 * expired, by render or onTick, and its field is set to null.
	 */
	private Vector timers = null;
	private String roundTitle = null;
	private PairStats finalWinner = null;
	private String[] screenLines = null;
	private String[] hintLines = null;
	private Bitmap bgImage;
	private Bitmap trickPileImage;
	/**
	 * Tricks collected per seat, cleared by startDealing. Phase 6 draws one pile image per trick,
	 * and the count grows when a collect animation ends.
	 */
	private int[] trickCounts = new int[4];
	private int[] scoreCounts = new int[2];
	private Bitmap backCardImage;
	private Bitmap cardFrame;
	private Bitmap cardFrameDim;
	private Bitmap deckShadow;
	private Bitmap cardShadow;
	private TileGrid suitSprites;
	private TileGrid rankSprites;
	private TileGrid thinkSprite;
	private TileGrid bidSprite;
	private TileGrid menuSprite;
	private Bitmap resultImage;
	private Bitmap dealerSlot = null;
	private Bitmap dealerImage = null;
	private TileGrid bubbleSuitSprites;
	private TileGrid bubbleRankSprites;

	private String[] idmPlayKeys = { "IDM_PLAY_1", "IDM_PLAY_2", "IDM_PLAY_3", "IDM_PLAY_4", "IDM_PLAY_5",
			"IDM_PLAY_6", };
	private String[] idmPlayStrings = new String[idmPlayKeys.length];
	/**
	 * The index of a type key is the contract number: startBidding and the choice menu label
	 * contract c with typeNames[c].
	 */
	private String[] typeKeys = { "TYPE_0", "TYPE_1", "TYPE_2", "TYPE_3", "TYPE_4", "TYPE_5", };
	private String[] typeNames = new String[typeKeys.length];
	/**
	 * The index here is the main menu item id. getItemLabel returns resumeLabels[item.getId()], so
	 * the sound item switches its text by changing its id between 4 and 5.
	 */
	private String[] resumeKeys = { "IDM_RESUME", "IDM_MAINMENU", "IDM_LAST_TRICK", "IDM_GAME_PROGRESS",
			"IDM_SOUNDOFF", "IDM_SOUNDON", };
	private String[] resumeLabels = new String[resumeKeys.length];
	/**
	 * Keys in rank order from 2 to ace, the same order as the 13 rows of the rank sprite sheets
	 * (row = rank - 2).
	 */
	private String[] cardKeys = { "CARD_2", "CARD_3", "CARD_4", "CARD_5", "CARD_6", "CARD_7", "CARD_8", "CARD_9",
			"CARD_10", "CARD_JACK", "CARD_QUEEN", "CARD_KING", "CARD_ACE" };
	private String[] cardLabels = new String[cardKeys.length];
	/**
	 * The rest of the class reads infoLabels by fixed index (for example 8 round done, 9 game
	 * done, 10 paused, 17 dealer, 18 press fire), so reordering these keys changes what every
	 * screen shows.
	 */
	private String[] infoKeys = { "ID_ANYKEY", "ID_YOUWIN", "ID_YOULOST", "ID_YOURTEAM", "ID_OPPONENTS",
			"ID_ROUND_SCORE", "ID_QUEENS_SCORE", "ID_TOTAL_SCORE", "ID_ROUNDDONE", "ID_GAMEDONE",
			"ID_PAUSED", "IDM_YOUWIN", "IDM_YOULOST", "ID_KING_SCORE", "ID_DIAMOND_SCORE", "ID_LUTCHS_SCORE",
			"ID_TRIX_SCORE", "ID_THEDEALER", "ID_PRESSFIRE", "ID_ERROR", "ID_YOUSCORED" };
	private String[] infoLabels = new String[infoKeys.length];
	private String[] errorKeys = { "ERR_ERR", "ERR_NOACCOUNT", "ERR_REGISTRATION", "ERR_CONNECT", "ERR_ROOM_CREATE",
			"ERR_USERNAME_USED", "ERR_JOIN", "ERR_BAD_ROOM", "ERR_NO_USER", "ERR_BAD_PASSWORD" };
	private String[] errorLabels = new String[errorKeys.length];
	private String[] choiceKeys = { "CID_SELECT", "CID_BACK" };
	private String[] choiceLabels = new String[choiceKeys.length];
	private String passLabel;
	/**
	 * choiceMenu offers the contracts and cardMenu offers the playable cards; each exists only
	 * while the human must answer. mainMenu is the pause menu, and subMenu backs its last-trick
	 * and progress views.
	 */
	private Sequence choiceMenu;
	private Sequence cardMenu;
	private Sequence mainMenu;
	private Sequence subMenu;
	/**
	 * Commands of the active sequence, refreshed by updateSoftKeys. With three commands they map
	 * to left, middle and right; with two to left and right; with one to left only.
	 */
	private IntValue softLeft = null;
	private IntValue softMid = null;
	private IntValue softRight = null;
	/**
	 * True while the pause menu is open or the screen is hidden. onTick then stops advancing
	 * timers, and render shows the buffered scene.
	 */
	private boolean inMenu = false;
	/**
	 * Touch rectangles. backButton is fixed, menuItemAreas are set by layoutMainMenu, choiceAreas
	 * by layoutChoiceAreas, and cardAreas are rebuilt each phase 6 frame.
	 */
	private Rect backButton;
	private Rect[] menuItemAreas;
	private Rect[] cardAreas;
	private Bitmap menuImage;
	private Bitmap backImage;
	private Rect[] choiceAreas;
	/**
	 * Set once phase 2 is first drawn. Card taps are accepted only after that.
	 */
	private boolean handVisible = false;

	static {
		// Runs once when the class loads; the created object is not stored.
		new RandomSource();
	}

	/**
	 * Fills every localized label list, loads images, sounds and menus while moving the progress
	 * bar from 0 to 100, then lays out the touch areas. An IOException in the first block skips
	 * everything after the failing load, but the back and menu images and the layout steps still
	 * run.
	 */
	public final void onShow() {
		try {
			// init language
			Display2.getInstance().setProgress(0);
			inMenu = false;
			// One language entry is used for every lookup in this pass.
			int language = Prefs.language;
			for (int i = 0; i < this.idmPlayStrings.length; i++) {
				this.idmPlayStrings[i] = StringTable.lookup(this.idmPlayKeys[i], Config.languages[language]);
				this.idmPlayStrings[i] = this.idmPlayStrings[i].toUpperCase();
			}
			for (int i = 0; i < this.typeNames.length; i++) {
				this.typeNames[i] = StringTable.lookup(this.typeKeys[i], Config.languages[language]);
				this.typeNames[i] = this.typeNames[i].toUpperCase();
			}
			for (int i = 0; i < this.choiceLabels.length; i++) {
				this.choiceLabels[i] = StringTable.lookup(this.choiceKeys[i], Config.languages[language]);
				this.choiceLabels[i] = this.choiceLabels[i].toUpperCase();
			}
			// label errors
			for (int i = 0; i < this.errorLabels.length; i++) {
				this.errorLabels[i] = StringTable.lookup(this.errorKeys[i], Config.languages[language]);
				this.errorLabels[i] = this.errorLabels[i].toUpperCase();
			}

			// label messages
			for (int i = 0; i < this.infoLabels.length; i++) {
				String lab;
				if ((lab = StringTable.lookup(this.infoKeys[i], Config.languages[language])) != null)
					this.infoLabels[i] = lab.toUpperCase();
				else
					this.infoLabels[i] = this.infoKeys[i];
			}
			// resume menu
			for (int i = 0; i < this.resumeLabels.length; i++) {
				String label;
				if ((label = StringTable.lookup(this.resumeKeys[i], Config.languages[language])) != null)
					this.resumeLabels[i] = label.toUpperCase();
				else
					this.resumeLabels[i] = this.resumeKeys[i];
			}
			// localize cards
			for (int i = 0; i < this.cardLabels.length; i++) {
				String label;
				if ((label = StringTable.lookup(this.cardKeys[i], Config.languages[language])) != null)
					this.cardLabels[i] = label.toUpperCase();
				else
					this.cardLabels[i] = this.cardKeys[i];
			}
			this.passLabel = StringTable.lookup("ID_PASS", Config.languages[language]);
			StringTable.clearCache();

			Display2.getInstance().setProgress(10);
			// A full-screen buffer that holds the last scene drawn before the pause menu opened.
			this.backBuffer = Bitmap.create(Config.screenWidth, Config.screenHeight);
			this.repaintNeeded = false;
			Display2.getInstance().setProgress(20);
			Bitmap digits = Bitmap.load("/sdigits.png");
			new TileGrid(digits, digits.image.getWidth(), digits.image.getHeight() / 13);
			Display2.getInstance().setProgress(25);
			// The tick counter drives the blinking menu button and the bobbing bubbles, so it
			// restarts at 0 on each show.
			Config.tick = 0;
			this.bgImage = Bitmap.load("/game_bg.png");
			this.trickPileImage = Bitmap.load("/tp.png");
			Display2.getInstance().setProgress(30);
			this.cardFrameDim = Bitmap.load("/fp_dim.png");
			this.cardFrame = Bitmap.load("/fp.png");
			this.backCardImage = Bitmap.load("/bp.png");
			this.deckShadow = Bitmap.load("/shdwdeck.png");
			this.cardShadow = Bitmap.load("/shdwp.png");
			this.dealerSlot = Bitmap.load("/mhslot.png");
			Display2.getInstance().setProgress(35);
			Bitmap suits = Bitmap.load("/sp.png");
			// One column of four suit cells, selected by suit 0 to 3 in drawCard.
			this.suitSprites = new TileGrid(suits, suits.image.getWidth(), suits.image.getHeight() / 4);
			// Rank sheets hold 13 rank rows and two columns; drawCard picks the column through
			// rankColumns.
			Bitmap ranks = Bitmap.load("/vp.png");
			this.rankSprites = new TileGrid(ranks, ranks.image.getWidth() / 2, ranks.image.getHeight() / 13);
			Bitmap bubbleRanks = Bitmap.load("/v2.png");
			this.bubbleRankSprites = new TileGrid(bubbleRanks, bubbleRanks.image.getWidth() / 2, bubbleRanks.image.getHeight() / 13);
			Bitmap bubbleSuits = Bitmap.load("/s2.png");
			this.bubbleSuitSprites = new TileGrid(bubbleSuits, bubbleSuits.image.getWidth(), bubbleSuits.image.getHeight() / 4);

			Display2.getInstance().setProgress(40);
			Bitmap smallSuits = Bitmap.load("/s0.png");
			new TileGrid(smallSuits, smallSuits.image.getWidth(), smallSuits.image.getHeight() / 4);
			Bitmap.load("/arm.png");
			Display2.getInstance().setProgress(50);
			Bitmap think = Bitmap.load("/bln_thnk.png");
			// Four tail cells side by side; drawBubble picks cell 0 to 3 by the corner the bubble
			// is anchored to.
			this.thinkSprite = new TileGrid(think, think.image.getWidth() / 4, think.image.getHeight());
			// Bid sheet: six cells side by side, indexed by the contract in
			// createContractBubble.
			Bitmap bids = Bitmap.load("/bids.png");
			this.bidSprite = new TileGrid(bids, bids.image.getWidth() / 6, bids.image.getHeight());

			Display2.getInstance().setProgress(70);
			Bitmap menuButton = Bitmap.load("/btn_menu.png");
			// Three button frames side by side. render advances through them to make the button
			// blink.
			this.menuSprite = new TileGrid(menuButton, menuButton.image.getWidth() / 3, menuButton.image.getHeight());

			Display2.getInstance().setProgress(75);
			Display2.getInstance().setProgress(85);
			// Any countdowns from an earlier show are dropped with the old vector.
			if (this.timers != null)
				this.timers = null;
			this.timers = new Vector(0, 1);
			// A failed load is ignored, and the players after it stay null. onDestroy and onTick
			// check for null before using them.
			try {
				this.shortOverMusic = SoundPlayer.fromResource("/over_short.mid");
				this.fullOverMusic = SoundPlayer.fromResource("/over_full.mid");
				this.screenMusic = SoundPlayer.fromResource("/screen.mid");
			} catch (Exception e) {
			}

			Display2.getInstance().setProgress(90);

			this.mainMenu = new Sequence();
			this.subMenu = new Sequence();

			// Item ids 0 resume and 1 main menu come first, then 4 or 5 for sound depending on
			// whether sound is audible now. That puts the sound toggle at position 2, which
			// onPointerPressed relies on. Ids 2 and 3 open the sub views.
			this.mainMenu.append(new MenuItem(this, 0, null));
			this.mainMenu.append(new MenuItem(this, 1, null));
			if (SoundPlayer.isAudible())
				this.mainMenu.append(new MenuItem(this, 4, null));
			else
				this.mainMenu.append(new MenuItem(this, 5, null));

			this.mainMenu.append(this, 2, this.subMenu);
			this.mainMenu.append(this, 3, this.subMenu);

			Display2.getInstance().setProgress(100);
			// Wrapped only once, from the play text of the current game kind; phase 1 shows these
			// lines until a tap or fire key clears them.
			if (this.screenLines == null) {
				Vector msg = StringUtil.wrapText(null,
						this.idmPlayStrings[ScreenManager.getInstance().settings.kind], Config.menuWidth,
						Config.fontMedium);
				this.screenLines = new String[msg.size()];
				msg.copyInto(this.screenLines);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			this.backImage = Bitmap.load("back.png");
			this.menuImage = Bitmap.load("menu.png");
		} catch (Exception e) {
		}

		// Lies 10 px up and left of where render draws the back and menu images (x measured from a
		// fixed width of 640) and is 60 by 60, leaving a margin around the image.
		this.backButton = new Rect(640 - this.backImage.image.getWidth() * 3 / 2 - 10,
				this.backImage.image.getHeight() / 2 - 10, 60, 60);
		this.menuItemAreas = new Rect[this.mainMenu.items.size()];

		layoutMainMenu();

	}

	/**
	 * Computes the touch rectangles for the pause menu items with the same arithmetic render uses
	 * to draw them, so tap areas cover the drawn rows. Each rectangle starts 10 px up and left of
	 * its row and is 190 by 28. With three items, h = 43 * 4 = 172; on a 480 px screen the first
	 * row is at (480 - 172) / 2 + 21 = 175.
	 */
	private void layoutMainMenu() {
		Sequence active;
		if ((active = this.mainMenu.active()) == null) {
			return;
		}
		// Centers the 180 px menu column: on a 640 px screen it starts at x = 230.
		int i = (Config.screenWidth - 180) / 2;

		if (active == this.mainMenu) {
			final int h = 43 * (this.mainMenu.items.size() + 1);
			int posY = (Config.screenHeight - h) / 2;
			posY += 21;
			for (int j = 0; j < active.items.size(); j++) {
				final MenuItem mi = (MenuItem) active.items.elementAt(j);
				this.menuItemAreas[j] = new Rect(i - 10, posY - 10, 190, 28);
				posY += MenuScreen.getItemHeight(mi) + 25;
			}
		}

	}

	/**
	 * Turns the volume back on if sound was enabled, then leaves the pause state and fakes a tap
	 * just inside the back button.
	 */
	public final void onResume() {
		if (Prefs.soundLevel == 0)
			SoundPlayer.setVolume(true);
		this.inMenu = false;
		// With inMenu now false, this tap cancels any running dialog or dismisses the start
		// dialog, and then takes the back-button path that reopens the pause menu and redirects
		// the next frame into backBuffer.
		this.onPointerPressed(this.backButton.x + 1, this.backButton.y + 1);
	}

	public final long getUpdateInterval() {
		return tickInterval;
	}

	/**
	 * Called every tickInterval ms. It handles queued music first, then, unless paused, advances
	 * every timer and drops an expired dialog.
	 */
	public final void onTick() {
		// Masking keeps the counter in 0 to 65535: 65535 + 1 becomes 0.
		Config.tick = Config.tick + 1 & 0xFFFF;
		if (this.musicStopPending) {
			SoundPlayer.stopCurrent();
			this.musicStopPending = false;
		}
		// soundLevel 0 means sound is on. Otherwise the tune stays queued and plays on a later
		// tick after sound is switched back on.
		if (this.pendingMusic != null && Prefs.soundLevel == 0) {
			this.pendingMusic.play();
			this.pendingMusic = null;
		}
		// While paused, no timer advances, so animations and dialogs freeze where they are.
		if (this.inMenu)
			return;

		boolean idle = true;

		if (this.timers != null && this.timers.size() > 0) {
			int i;
			for (i = 0; i < this.timers.size(); i++) {
				Countdown tmr;
				tmr = (Countdown) this.timers.elementAt(i);
				tmr.tick();
				// A single timer that is still running keeps idle false, so a redraw is
				// requested only once every timer has stopped or expired.
				if (!tmr.isStopped() && !tmr.isExpired()) {
					idle = false;
				}
			}
		} else {
			// With no timers at all, idle stays false, so nothing asks render to call
			// table.stop().
			idle = false;
		}
		// Dropping the expired dialog lets input handlers and the dealer portrait check in render
		// see that no dialog is running.
		if (this.dialog != null && this.dialog.isExpired()) {
			this.timers.removeElement(this.dialog);
			this.dialog = null;
		}
		// every timer has stopped or expired: ask for a redraw
		if (idle)
			redrawRequested = true;
	}

	/**
	 * Draws the pause menu over the buffered scene, or else the scene for the current phase
	 * followed by the menu button. Expired animation timers are removed here rather than in
	 * onTick, so an animation ends only once a frame has been drawn after it expired. After
	 * drawing, a pending idle flag makes this call table.stop().
	 */
	public final void render(Graphics2 g) {
		if (table == null)
			return;
		// Paused and the buffer is already filled: only the buffer and menu are drawn, and the
		// method returns before the phase scene.
		if (inMenu && !repaintNeeded) {
			g.drawImage(backBuffer, Config.screenWidth >> 1, Config.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
			Sequence active;
			if ((active = this.mainMenu.active()) != null) {
				int i = (Config.screenWidth - 180) / 2;
				if (active == this.mainMenu) {
					// Same h, start and row step as layoutMainMenu, so the drawn rows match
					// menuItemAreas.
					final int h = 43 * (this.mainMenu.items.size() + 1);
					int posY = (Config.screenHeight - h) / 2;
					Renderer.drawBanner(g, this.infoLabels[10], i, posY - 25, 180, 24, 638207, 5013719, 255);
					Renderer.drawPanelEx(g, i, posY - 25, 180, h + 25, 638207, 255);
					posY += 21;
					for (int j = 0; j < active.items.size(); j++) {
						final MenuItem mi = (MenuItem) active.items.elementAt(j);
						drawItem(g, mi, i, posY, true);
						posY += MenuScreen.getItemHeight(mi) + 25;
					}
				} else if (active == this.subMenu) {
					g.drawImage(this.backImage, 640 - this.backImage.image.getWidth() * 3 / 2,
							this.backImage.image.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
					final MenuItem m = (MenuItem) this.mainMenu.items.elementAt(this.mainMenu.getIndex());
					int w = Config.menuWidth - (Renderer.titleLeftDeco.image.getWidth() << 1);
					int startX = (Config.screenWidth - w) / 2;
					switch (m.getId()) {
					case 2: {
						int h = this.backCardImage.image.getHeight() + 50;
						int posY = (Config.screenHeight - h) / 2;
						Renderer.drawBanner(g, m.getLabel(), startX, posY - 25, w, 24, 638207, 5013719, 255);
						Renderer.drawPanelEx(g, startX, posY - 25, w, h + 25, 638207, 255);
						int offset = 25;
						// Centers four cards with 25 px gaps. With 50 px cards on a 640 px screen,
						// startX = 320 - 150 = 170, and the cards sit at 170, 245, 320 and 395.
						startX = Config.screenWidth / 2 - ((this.backCardImage.image.getWidth() + offset) << 1);
						int startY = posY;
						// With no round under way, or three or fewer cards played in it, four
						// face-down cards are drawn.
						if (this.table.getRoundCards() == null || this.table.getRoundCards().size() <= 3) {
							for (int j = 0; j < 4; j++) {
								this.drawCard(g, null, false, false, startX, startY);
								startX += this.backCardImage.image.getWidth() + offset;
							}
						} else {
							final int played = this.table.getRoundCards().size();
							// Shows the last complete group of four: with 10 cards played, last =
							// 2 and first = 4, so cards 4 to 7 are drawn.
							int last = played % 4;
							int first = played - last - 4;
							for (int j = first; j < (played - last); j++) {
								// A pass is recorded as no card and is drawn face down.
								final Tile card = (Tile) this.table.getRoundCards().elementAt(j);
								this.drawCard(g, card, card != null, true, startX, startY);
								startX += this.backCardImage.image.getWidth() + offset;
							}
						}
						break;
					}
					case 3: {
						// Room for three rows of large text plus a 50 px margin; the labels column
						// sits at x 4 and the two team columns at x 120 and 180.
						int h = 3 * Config.fontLarge.getHeight() + 50;
						w = Config.screenWidth;
						startX = 0;
						int startY = (Config.screenHeight - h) / 2;
						Renderer.drawBanner(g, m.getLabel(), startX, startY - 25, w, 24, 638207, 5013719, 255);
						Renderer.drawPanelEx(g, startX, startY - 25, w, h + 25, 638207, 255);
						PairStats ownTeam = table.ownTeam;
						PairStats otherTeam = table.getOpponent(ownTeam);
						this.drawScorePanel(g, null, 4, 110, startY);
						this.drawScorePanel(g, ownTeam, 120, 60, startY);
						this.drawScorePanel(g, otherTeam, 180, 60, startY);
						break;
					}
					default:
						break;
					}

				}
			}
			return;
		}

		// draw into the back buffer so the pause menu can show it
		if (repaintNeeded) {
			g = this.backBuffer.getGraphics();
			// Cleared at once so only this single frame is redirected into the buffer.
			repaintNeeded = false;
		}

		switch (this.phase) {
		case 0:
			this.drawTable(g);
			drawSeatName(g, 2, this.seats[2].getOption());
			drawSeatName(g, 1, this.seats[1].getOption());
			drawSeatName(g, 3, this.seats[3].getOption());
			drawSeatName(g, 0, this.seats[0].getOption());
			break;
		case 1:
			// The start screen shows the wrapped play text under the header until a tap or fire
			// key sets screenLines to null; after that, phase 1 shows the bare table.
			if (this.screenLines != null) {
				int h = 43 * (this.screenLines.length + 1);

				int posY = (Config.screenHeight - h) / 2;

				Renderer.drawHeader(g, this.statusText, this.infoLabels[18]);
				posY += 43;
				g.setFont(Config.fontMedium);

				int i;
				for (i = 0; i < this.screenLines.length; i++) {
					g.drawText(this.screenLines[i], Config.screenWidth / 2, posY, Graphics.HCENTER | Graphics.TOP);
					posY += 18;
				}
			} else {
				this.drawTable(g);
				drawSeatName(g, 2, this.seats[2].getOption());
				drawSeatName(g, 1, this.seats[1].getOption());
				drawSeatName(g, 3, this.seats[3].getOption());
				drawSeatName(g, 0, this.seats[0].getOption());
			}
			break;
		case 2:
			this.handVisible = true;
			// During the first dialog of a deal, the dealer's portrait and name replace the table.
			// Once that dialog is gone or expired, the portrait is dropped and later frames show
			// the dealing.
			if (this.dealerImage != null) {
				Renderer.drawHeader(g, this.infoLabels[17], this.infoLabels[18]);

				// Centers the portrait inside its slot: offset = (slot size - portrait size) / 2,
				// so an 80 px slot around a 60 px portrait gives 10.
				int mhOffX = (this.dealerSlot.image.getWidth() - this.dealerImage.image.getWidth()) / 2;
				int mhOffY = (this.dealerSlot.image.getHeight() - this.dealerImage.image.getHeight()) / 2;
				int mhX = (Config.screenWidth - this.dealerSlot.image.getWidth()) / 2;
				int mhY = (Config.screenHeight / 2 - this.dealerSlot.image.getHeight() / 2);

				g.drawImage(this.dealerSlot, mhX, mhY, Graphics.TOP | Graphics.LEFT);
				g.drawImage(this.dealerImage, mhX + mhOffX, mhY + mhOffY, Graphics.TOP | Graphics.LEFT);
				mhY += this.dealerSlot.image.getHeight() + 50;
				g.setFont(Config.fontMedium);
				g.drawText(this.seats[dealerSeat].getOption().name, Config.screenWidth / 2, mhY, Graphics.HCENTER | Graphics.TOP);

				if (this.dialog == null || this.dialog.isExpired()) {
					this.dealerImage = null;
				}

			} else {
				this.drawTable(g);
				int i;
				for (i = 1; i < 4; i++) {
					// Seats 1 to 3 are drawn face down; the human's hand is drawn as a card row at
					// the end.
					this.drawSeatCards(g, i, Config.playerPositions[i].getX(), Config.playerPositions[i].getY());
				}
				g.drawImage(this.deckShadow, Config.deckPositions[this.dealerSeat].getX() + Config.deckShadowOffset.x,
						Config.deckPositions[this.dealerSeat].getY() + Config.deckShadowOffset.y, Graphics.TOP | Graphics.LEFT);

				// Four backs stacked 3 px left and 2 px up from each other stand for the dealer's
				// deck.
				for (i = 0; i < 4; i++) {
					this.drawCard(g, null, false, true,
							Config.deckPositions[this.dealerSeat].getX() - i * 3,
							Config.deckPositions[this.dealerSeat].getY() - (i << 1));
				}
				// The moving stack has dealtCount backs with the same 3 by 2 px stagger and
				// follows moveAnim until it expires.
				if (this.moveAnim != null) {
					for (i = 0; i < this.dealtCount; i++) {
						this.drawCard(g, null, false, true, this.moveAnim.getX() + i * -3,
								this.moveAnim.getY() + i * -2);
					}
					if (this.moveAnim.isExpired()) {
						this.timers.removeElement(this.moveAnim);
						this.moveAnim = null;
					}
				}
				this.drawTableCards(g);
				// Only a computer seat's name is shown for the current turn.
				if (this.turnSeat != 0) {
					drawSeatName(g, this.turnSeat, this.seats[this.turnSeat].getOption());
				}
				this.drawCardRow(g, this.seats[0].getHand(), null,
						Config.playerPositions[0].getX(), Config.playerPositions[0].getY(), true);
			}
			break;
		case 3: {
			this.drawTable(g);
			int i;
			for (i = 1; i < 4; i++)
				this.drawSeatCards(g, i, Config.playerPositions[i].getX(), Config.playerPositions[i].getY());
			// While panelPosition and panelSize animate, only a growing framed panel is drawn. As
			// soon as either expires, both are removed, and later frames draw the item list in the
			// else branch.
			if (this.choiceMenu != null)
				if (this.panelPosition != null && this.panelSize != null) {
					int startX = this.panelPosition.getX();
					int top = this.panelPosition.getY();
					int w = this.panelSize.getCurrentX();
					int height = this.panelSize.getCurrentY();
					// Each border strip is tiled with one extra tile and clipped to the panel
					// edge. A 100 px height with 32 px tiles draws 100 / 32 + 1 = 4 tiles, and the
					// clip cuts the last one short.
					int vertSteps = height / Renderer.bodyLeft.image.getHeight() + 1;
					int vertRightSteps = height / Renderer.bodyRight.image.getHeight() + 1;
					int horSteps = w / Renderer.bodyBottom.image.getWidth() + 1;
					int horUpSteps = w / Renderer.bodyTop.image.getWidth() + 1;
					g.fillRectAlpha(startX, top, w, height, 255, 638207);

					g.setClip(startX, top - Renderer.bodyTop.image.getHeight(), w, Renderer.bodyTop.image.getHeight());
					for (i = 0; i < horUpSteps; i++) {
						g.drawImage(Renderer.bodyTop, startX + i * Renderer.bodyBottom.image.getWidth(),
								top - Renderer.bodyTop.image.getHeight(), 0);
					}
					g.setClip(startX, top + height, w, Renderer.bodyBottom.image.getHeight());
					for (i = 0; i < horSteps; i++) {
						g.drawImage(Renderer.bodyBottom, startX + i * Renderer.bodyBottom.image.getWidth(),
								top + height, 0);
					}
					// Side borders are skipped when the panel touches the screen edge.
					if (startX > 0) {
						g.setClip(startX - Renderer.bodyLeft.image.getWidth(), top, Renderer.bodyLeft.image.getWidth(),
								height);
						for (i = 0; i < vertSteps; i++) {
							g.drawImage(Renderer.bodyLeft, startX - Renderer.bodyLeft.image.getWidth(),
									top + i * Renderer.bodyLeft.image.getHeight(), 0);
						}
					}
					if (startX + w < Config.screenWidth) {
						g.setClip(startX + w, top, Renderer.bodyRight.image.getWidth(), height);
						for (i = 0; i < vertRightSteps; i++) {
							g.drawImage(Renderer.bodyRight, startX + w, top + i * Renderer.bodyRight.image.getHeight(),
									0);
						}
					}
					// The clip is reset to the full screen before the corners are drawn, because
					// they lie outside every strip clip.
					g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
					g.drawImage(Renderer.bodyBottomLeft, startX - Renderer.bodyBottomLeft.image.getWidth(),
							top + height, 0);
					g.drawImage(Renderer.bodyBottomRight, startX + w, top + height, 0);
					g.drawImage(Renderer.bodyTopLeft, startX - Renderer.bodyTopLeft.image.getWidth(),
							top - Renderer.bodyTopLeft.image.getHeight(), 0);
					g.drawImage(Renderer.bodyTopRight, startX + w, top - Renderer.bodyTopRight.image.getHeight(),
							0);
					if (this.panelPosition.isExpired() || this.panelSize.isExpired()) {
						this.timers.removeElement(this.panelPosition);
						this.timers.removeElement(this.panelSize);
						this.panelPosition = null;
						this.panelSize = null;
					}
				} else {
					// Rows are half the screen wide and 25 px tall, stepped by 25 + font height
					// and centered vertically. These are the same start and step as
					// layoutChoiceAreas, so taps land on the drawn rows.
					int w = Config.screenWidth / 2;
					int startX = (Config.screenWidth - w) / 2;
					int posY = (Config.screenHeight - (25 + Config.fontMedium.getHeight())
							* this.choiceMenu.items.size()) / 2;
					g.setFont(Config.fontMedium);
					for (i = 0; i < this.choiceMenu.items.size(); i++) {
						final MenuItem nextMenuItem = (MenuItem) this.choiceMenu.items.elementAt(i);
						g.setColor(2659827);
						g.fillRect(startX, posY, w, 25);
						g.setColor(Colors.WHITE);
						g.drawText(nextMenuItem.getLabel(), Config.screenWidth / 2, posY, Graphics.HCENTER | Graphics.TOP);
						posY += 25 + Config.fontMedium.getHeight();
					}
				}
			if (this.dealerSeat != 0)
				drawSeatName(g, this.dealerSeat, this.seats[this.dealerSeat].getOption());
			this.drawCardRow(g, this.seats[0].getHand(), null,
					Config.footerPosition.getX(), Config.footerPosition.getY(), true);
			// Shows the announced contract name by the seat that chose it.
			if (this.message != null)
				drawMessage(g, this.ownerSeat, this.message,
						Config.messagePositions[this.ownerSeat].getX(), Config.messagePositions[this.ownerSeat].getY(), 0);
			break;
		}
		case 4:
			// While a dealer portrait is still loaded, this phase draws nothing except the menu
			// button; startChoosingType clears the portrait.
			if (this.dealerImage == null) {
				this.drawTable(g);
				int i;
				for (i = 1; i < 4; i++) {
					this.drawSeatCards(g, i, Config.playerPositions[i].getX(), Config.playerPositions[i].getY());
				}
				this.drawTableCards(g);
				if (this.dealerSeat != 0)
					drawSeatName(g, this.dealerSeat, this.seats[this.dealerSeat].getOption());

				this.drawCardRow(g, this.seats[0].getHand(), null,
						Config.footerPosition.getX(), Config.footerPosition.getY(), true);
			}
			break;
		case 6: {
			this.drawTable(g);

			int i;
			// Piles for each seat are drawn from trickPilePositions, each one offset by
			// trickPileSteps, so 3 tricks show 3 staggered piles.
			for (i = 0; i < this.trickCounts.length; i++) {
				int j;
				for (j = 0; j < this.trickCounts[i]; j++) {
					g.drawImage(this.trickPileImage, Config.trickPilePositions[i].getX() + Config.trickPileSteps[i].x * j,
							Config.trickPilePositions[i].getY() + Config.trickPileSteps[i].y * j, Graphics.TOP | Graphics.LEFT);
				}
			}
			for (i = 1; i < 4; i++) {
				this.drawSeatCards(g, i, Config.playerPositions[i].getX(), Config.playerPositions[i].getY());
			}
			// Three states of a trick. While a card flies, the other table cards are drawn along
			// with the moving card. While the trick is collected, four backs fly toward the
			// winner. Otherwise the table cards are drawn in place.
			if (this.cardPlayed && this.cardAnim != null) {
				this.drawTableCards(g);
				this.drawCard(g, this.chosenCard, true, true, this.cardAnim.getX(), this.cardAnim.getY());
				if (this.cardAnim.isExpired()) {
					this.timers.removeElement(this.cardAnim);
					this.cardAnim = null;
					this.cardPlayed = false;
				}
			} else if (this.collectAnims != null) {
				boolean done = true;
				int j;
				for (j = 0; j < this.collectAnims.length; j++) {
					if (this.collectAnims[j] != null) {
						this.drawCard(g, null, false, true, this.collectAnims[j].getX(), this.collectAnims[j].getY());
						if (this.collectAnims[j].isExpired()) {
							this.timers.removeElement(this.collectAnims[j]);
							this.collectAnims[j] = null;
						} else {
							done = false;
						}
					}
				}
				// Once no collect animation is left, the array is cleared, so the winner's trick
				// count grows exactly once for each sweep.
				if (done) {
					this.collectAnims = null;
					this.trickCounts[this.winnerSeat]++;
				}
			} else {
				this.drawTableCards(g);
			}
			if (this.turnSeat != 0)
				drawSeatName(g, this.turnSeat, this.seats[this.turnSeat].getOption());
			// Playable cards are highlighted only on the human's turn; at other times the hand is
			// drawn undimmed.
			if (this.turnSeat == 0) {
				this.drawCardRow(g, this.seats[0].getHand(), this.selectedCards,
						Config.playerPositions[0].getX(),
						Config.playerPositions[0].getY(),
						true);
			} else {
				this.drawCardRow(g, this.seats[0].getHand(), null,
						Config.playerPositions[0].getX(),
						Config.playerPositions[0].getY(),
						true);
			}

			// When the table reports a win, each seat that still holds cards, and whose team's
			// collected list does not hold 4 entries, shows its remaining cards in a bubble.
			// Otherwise the contract owner shows the contract bubble.
			if (this.table.hasWon()) {
				int seat;
				for (seat = 0; seat < 4; seat++) {
					final Vector cards;
					if ((cards = this.seats[seat].getSortedHand()).size() <= 0) {
						continue;
					}
					if (this.seats[seat].team.collectItems().size() == 4) {
						continue;
					}
					this.drawBubble(g, seat, this.createCardsBubble(cards),
							Config.bubblePositions[seat].getX(),
							Config.bubblePositions[seat].getY(),
							4);
				}
			} else {
				if (this.ownerSeat != -1) {
					this.drawBubble(g, this.ownerSeat,
							this.createContractBubble(Table.instance.getContract()),
							Config.bubblePositions[this.ownerSeat].getX(),
							Config.bubblePositions[this.ownerSeat].getY(),
							4);
				}
			}
			if (this.message != null) {
				this.drawMessage(g, this.turnSeat, this.message,
						Config.messagePositions[this.turnSeat].getX(), Config.messagePositions[this.turnSeat].getY(), 3);
			}
			// touch areas of the own cards
			Vector cards = this.seats[0].getHand();
			int startX = Config.playerPositions[0].x;
			int startY = Config.playerPositions[0].y;
			// Rebuilt each frame from the current hand in hand order, one card-sized rectangle per
			// card stepped by cardSteps[0].x. onPointerPressed reads it with the same index as the
			// hand. With 60 px cards, a step of 30 and 5 cards, the row is 60 - 30 + 150 = 180 px
			// wide and starts 90 px left of the seat point.
			this.cardAreas = new Rect[cards.size()];
			if (cards != null) {
				int w = this.cardFrame.image.getWidth() - Config.cardSteps[0].x
						+ cards.size() * Config.cardSteps[0].x;
				int beginX = startX - w / 2;
				for (int index = 0; index < cards.size(); index++) {
					this.cardAreas[index] = new Rect(beginX + Config.cardSteps[0].x * index + Config.screenWidth / 2,
							startY + Config.screenHeight / 2,
							this.cardFrame.image.getWidth(), this.cardFrame.image.getHeight());
				}
			}
			break;
		}
		case 7: {
			int h;

			// The stats block starts at panelPosition's current y while it animates, or at y 72
			// without it.
			g.setColor(Colors.BLACK);
			if (this.panelPosition != null) {
				h = this.panelPosition.getY();
				if (this.panelPosition.isExpired()) {
					this.timers.removeElement(this.panelPosition);
					this.panelPosition = null;
				}
			} else {
				h = 72;
			}
			if (this.panelSize != null && this.panelSize.isExpired()) {
				this.timers.removeElement(this.panelSize);
				this.panelSize = null;
			}

			Renderer.drawHeader(g, this.infoLabels[8], this.infoLabels[18]);

			PairStats ownTeam = table.ownTeam;
			PairStats otherTeam = table.getOpponent(ownTeam);

			// A labels column at x 4 and two 60 px team columns at x 120 and 180; drawStats
			// mirrors them for languages other than 0.
			this.drawStats(g, null, 4, 110, h);
			this.drawStats(g, ownTeam, 120, 60, h);
			this.drawStats(g, otherTeam, 180, 60, h);
			break;
		}
		case 8:
			Renderer.drawHeader(g, this.infoLabels[9], this.infoLabels[18]);
			// Both outcomes use the same layout; startGameFinished has already picked the cup or
			// lose image and the matching text.
			if (this.finalWinner == this.table.ownTeam) {
				final int mhx = (Config.screenWidth - this.resultImage.image.getWidth()) / 2;
				final int mhy = Config.screenHeight / 2 - this.resultImage.image.getHeight() / 2;
				g.drawImage(this.resultImage, mhx, mhy, Graphics.TOP | Graphics.LEFT);
				int ly = mhy + this.resultImage.image.getHeight() + 50;
				g.setFont(Config.fontMedium);
				int j;
				for (j = 0; j < this.screenLines.length; j++) {
					g.drawText(this.screenLines[j], Config.screenWidth / 2, ly, Graphics.HCENTER | Graphics.TOP);
					ly += 18;
				}
			} else {
				final int mhx = (Config.screenWidth - this.resultImage.image.getWidth()) / 2;
				final int mhy = Config.screenHeight / 2 - this.resultImage.image.getHeight() / 2;
				g.drawImage(this.resultImage, mhx, mhy, Graphics.TOP | Graphics.LEFT);
				int ly = mhy + this.resultImage.image.getHeight() + 50;
				g.setFont(Config.fontMedium);
				int j;
				for (j = 0; j < this.screenLines.length; j++) {
					g.drawText(this.screenLines[j], Config.screenWidth / 2, ly, Graphics.HCENTER | Graphics.TOP);
					ly += 18;
				}
			}
			break;
		default:
			break;
		}

		// Drawn at the same place as the back image in the pause sub views, and the backButton
		// touch area covers it.
		g.drawImage(menuImage, 640 - this.backImage.image.getWidth() * 3 / 2,
				this.backImage.image.getHeight() / 2, Graphics.TOP | Graphics.LEFT);

		// Once the button has left frame 0 it advances every frame; from frame 0 a new cycle
		// starts only on ticks that are multiples of 64, such as 128, because 128 & 63 = 0.
		if (this.menuSprite.getCursor() != 0 || (Config.tick & 0x3F) == 0)
			this.menuSprite.advance();

		// Runs once for each idle signal from onTick, after the frame is drawn.
		if (redrawRequested) {
			table.stop();
			redrawRequested = false;
		}
	}

	/**
	 * Handles a tap: chooses the sequence that should receive it, cancels or dismisses any dialog,
	 * checks the back button, and then tests the tap against main menu rows, hand cards or choice
	 * rows.
	 */
	public final void onPointerPressed(final int pointerX, final int pointerY) {
		this.updateSoftKeys();
		// if in menu return this as listener
		Sequence context = null;
		// The pause menu has priority. The choice and card menus receive taps only while the
		// controller is waiting for an answer.
		if (inMenu) {
			System.err.println("k3");
			if (this.mainMenu != null && this.mainMenu.active() == this.mainMenu) {
				context = this.mainMenu;
			} else {
				context = this.mainMenu.active();
			}
		} else if (this.choiceMenu != null && this.controller != null && controller.isPending())
			context = this.choiceMenu;
		else if (this.cardMenu != null && this.controller != null && controller.isPending())
			context = this.cardMenu;

		// a running dialog is cancelled
		if (this.dialog != null) {
			// Every tap first cancels a running dialog; with none, it dismisses the start dialog,
			// clears the start text (except in phase 8, where screenLines hold the result), and
			// calls table.stop().
			this.dialog.cancel();
		} else if (this.startDialog != null) {
			if (this.screenLines != null && this.phase != 8)
				this.screenLines = null;
			this.timers.removeElement(this.startDialog);
			this.startDialog = null;
			this.table.stop();
		}

		// check Back button every time
		if (this.backButton.contains(pointerX, pointerY)) {
			System.err.println("backing...");
			// Outside the menu, the back button opens the pause menu and redirects the next frame
			// into backBuffer. Inside a sub view, it resets that sequence; on the main menu
			// itself, the tap falls through to the row checks.
			if (this.inMenu == false) {
				this.inMenu = true;
				repaintNeeded = true;
				this.updateSoftKeys();
				return;
			} else if (context != this.mainMenu) {
				System.err.println("done  backing...");
				context.reset();
				return;
			}
		}
		if (context == this.mainMenu) {
			for (int j = 0; j < context.items.size(); j++) {
				if (this.menuItemAreas[j].contains(pointerX, pointerY)) {
					// Position 2 is the sound toggle. It is switched here directly, by setting the
					// volume, soundLevel and item id, without sending a command, and the loop
					// stops.
					if (j == 2) {
						MenuItem x = (MenuItem) context.items.elementAt(j);
						switch (x.getId()) {
						case 4:
							SoundPlayer.setVolume(false);
							Prefs.soundLevel = 1;
							x.setId(5);
							break;
						case 5:
							SoundPlayer.setVolume(true);
							Prefs.soundLevel = 0;
							x.setId(4);
							break;
						default:
							break;
						}
						break;
					} else {
						// Other rows become the current index, and the middle soft command is
						// sent, or the left one when there is no middle command.
						context.setIndex(j);
						if (softMid != null)
							context.handleCommand(softMid);
						else if (softLeft != null)
							context.handleCommand(softLeft);
					}
				}
			}
		}
		// check if a card was clicked
		if (context != null && context == this.cardMenu && this.handVisible) {
			// With no playable card, any tap answers the controller with -100.
			if (this.cardMenu.items.size() == 0) {
				this.controller.commit(-100);
				return;
			} else {
				Vector cards = seats[0].getHand();
				System.err.println("_menuCards");
				// A tap on a card that is not in the play options changes nothing and is not
				// played, but it still ends the method.
				for (int i = 0; i < cards.size(); i++) {
					if (cardAreas[i].contains(pointerX, pointerY)) {
						System.err.println("start accepted i: " + i + "size" + cards.size());
						Tile t = (Tile) cards.elementAt(i);
						selectedCards = seats[0].getPlayOptions();
						// Maps the tapped hand card to its position in the selectable list; a card
						// that is not selectable keeps the previous index and is not played.
						for (int j = 0; j < selectedCards.size(); j++) {
							if (t == selectedCards.elementAt(j)) {
								context.setIndex(j);
								System.err.println("equals");
							}
						}
						System.err.println("card is:" + t.toString());
						if (context != null && selectedCards.contains(t)) {
							System.err.println("k Fire 2");
							if (softMid != null) {
								System.err.println("cmdfire");
								context.handleCommand(softMid);
							} else if (softLeft != null) {
								System.err.println("cmdLSK");
								context.handleCommand(softLeft);
							}
						}
						return;
					}
				}
			}
		}
		// Choice rows are tested only outside phase 7. In phase 7 a tap on the choice context goes
		// back to phase 0 and calls table.stop().
		if (context == this.choiceMenu) {
			System.err.println(" choice menu clicked ");
			if (context != null && this.choiceAreas != null && phase != 7) {
				System.err.println(" if rec ");
				for (int j = 0; j < context.items.size(); j++) {
					if (choiceAreas[j].contains(pointerX, pointerY)) {
						System.err.println("i: " + j);
						context.setIndex(j);
						if (softMid != null) {
							context.handleCommand(softMid);
						} else if (softLeft != null) {
							context.handleCommand(softLeft);
						}
					}
				}
			} else {
				if (phase == 7) {
					System.err.println("k Fire 3.2.6");
					setPhase(0);
					table.stop();
				}
			}
			return;
		}
	}

	/**
	 * Handles keys. The pause menu and choice menu move with up and down, the card menu moves with
	 * left and right, soft keys send the mapped commands, and fire selects or dismisses.
	 */
	public final void onKeyPressed(final int key) {
		// if we in menu, return this as listener
		Sequence context = null;
		boolean isMenu = false;
		boolean cardMenuActive = false;
		int k = Display2.getInstance().getGameAction(key);
		// isMenu marks the vertically navigated menus; cardMenuActive marks the card row, where
		// left and right change the selected card.
		if (this.inMenu) {
			if (this.mainMenu != null && this.mainMenu.active() == this.mainMenu) {
				context = this.mainMenu;
				isMenu = true;
			} else {
				context = this.mainMenu.active();
			}
		} else if (this.choiceMenu != null && this.controller != null && controller.isPending()) {
			context = this.choiceMenu;
			isMenu = true;
		} else if (this.cardMenu != null && this.controller != null && controller.isPending()) {
			context = this.cardMenu;
			cardMenuActive = true;
		}
		// The right soft key outside the menu opens the pause menu and ends the key handling.
		if (k == RIGHT_CMD && !this.inMenu) {
			this.inMenu = true;
			repaintNeeded = true;
			this.updateSoftKeys();
			return;
		}

		// Without a context, every key except fire is ignored. Other codes turn into numeric
		// commands on the sequence: Integer.MIN_VALUE to 2, BACK to 9, left to 8 and right to 7
		// outside the card menu.
		boolean hasMenu = context != null;
		switch (k) {
		case Integer.MIN_VALUE:
			if (hasMenu) {
				context.handleCommand(new IntValue(2));
			}
			break;
		case BACK:
			if (hasMenu) {
				context.handleCommand(new IntValue(9));
			}
			break;
		case RIGHT_CMD:
			if (hasMenu) {
				if (this.softRight != null) {
					context.handleCommand(softRight);
				}
			}
			break;
		case LEFT_CMD:
			if (hasMenu) {
				if (this.softLeft != null) {
					context.handleCommand(softLeft);
				}
			}
			break;
		// Fire: with no playable card, the controller gets -100 and the card menu is cleared. With
		// index -1, nothing is chosen yet, so the key is ignored.
		case -5:
			if (hasMenu) {
				// an empty card menu is answered with -100
				if (context == this.cardMenu && cardMenu.items.size() == 0) {
					controller.commit(-100);
					cardMenu = null;
					return;
				}

				if (context.getIndex() == -1) {
					return;
				} else {
					if (softMid != null) {
						context.handleCommand(softMid);
					} else if (softLeft != null) {
						context.handleCommand(softLeft);
					}
				}
			} else {
				// Fire without a menu cancels a running dialog first. Otherwise it dismisses the
				// start dialog: in phase 8 it returns to the application menu, in phase 7 it stops
				// the music and returns to phase 0, and in each case it calls table.stop().
				if (dialog != null) {
					dialog.cancel();
					break;
				} else if (this.startDialog != null) {
					if (this.screenLines != null && this.phase != 8)
						this.screenLines = null;
					this.timers.removeElement(this.startDialog);
					this.startDialog = null;
					ScreenManager.getInstance();
					if (this.phase == 8) {
						Main.instance.showMenu();
					}
					if (this.phase == 7) {
						SoundPlayer.stopCurrent();
						setPhase(0);
					}
					table.stop();

				}
			}
			break;
		// Up and down move only in vertical menus, so the card menu ignores them.
		case Canvas.UP:
			if (hasMenu) {
				if (isMenu)
					context.previous();
			}
			break;
		case Canvas.LEFT:
			if (hasMenu) {
				if (cardMenuActive)
					context.previous();
				else
					context.handleCommand(new IntValue(8));
			}
			break;
		case Canvas.RIGHT:
			if (hasMenu) {
				if (cardMenuActive)
					context.next();
				else
					context.handleCommand(new IntValue(7));
			}
			break;
		case Canvas.DOWN:
			if (hasMenu) {
				if (isMenu)
					context.next();
			}
			break;
		default:
			break;
		}
		// The index or the active menu may have changed, so the soft-key commands are read again.
		this.updateSoftKeys();
	}

	/**
	 * Hiding pauses the game like the pause menu, so timers stop advancing, and it mutes sound.
	 */
	public final void onHide() {
		this.inMenu = true;
		SoundPlayer.setVolume(false);
	}

	/**
	 * Releases the music players that loaded.
	 */
	public final void onDestroy() {
		if (this.fullOverMusic != null)
			this.fullOverMusic.release();
		this.fullOverMusic = null;
		if (this.shortOverMusic != null)
			this.shortOverMusic.release();
		this.shortOverMusic = null;
		if (this.screenMusic != null)
			this.screenMusic.release();
		this.screenMusic = null;
		// Image, sprite and menu references are dropped as well; onShow loads them again.
		this.bgImage = null;
		this.trickPileImage = null;
		this.backBuffer = null;
		this.cardFrame = null;
		this.cardFrameDim = null;
		this.backCardImage = null;
		this.suitSprites = null;
		this.rankSprites = null;
		this.thinkSprite = null;
		this.bidSprite = null;
		this.bubbleSuitSprites = null;
		this.bubbleRankSprites = null;
		this.cardMenu = null;
		this.choiceMenu = null;
		this.dealerSlot = null;
		this.dealerImage = null;
		this.menuSprite = null;
		this.screenLines = null;
		this.cardShadow = null;
		this.deckShadow = null;
	}

	/**
	 * Binds the screen to the shared table and the human's controller, takes the four hands in
	 * seat order, clears the animation fields and waits on a start dialog in phase 1. It always
	 * returns true.
	 */
	public final boolean startGame() {
		this.table = Table.instance;
		this.controller = ScreenManager.getInstance().humanOption;
		this.seats = new Hand[4];
		Config.tick = 0;
		this.seats[0] = this.table.getPile(0);
		this.seats[1] = this.table.getPile(1);
		this.seats[2] = this.table.getPile(2);
		this.seats[3] = this.table.getPile(3);
		for (int i = 0; i < this.scoreCounts.length; i++)
			this.scoreCounts[i] = 0;
		this.resultImage = null;
		this.pendingTimer = null;
		this.panelSize = null;
		this.panelPosition = null;
		this.cardAnim = null;
		this.moveAnim = null;
		this.dialog = null;
		this.bidDialog = null;
		this.startDialog = null;
		this.collectAnims = null;
		// An existing timers vector is reused here, unlike startDealing, which always replaces it.
		if (this.timers == null) {
			this.timers = new Vector(0, 1);
		}
		this.startDialog = Countdown.create();
		this.timers.addElement(this.startDialog);
		this.statusText = ScreenManager.getInstance().settings.label;
		this.pendingMusic = null;
		musicStopPending = false;
		setPhase(1);
		return true;
	}

	/**
	 * Starts a new deal with a fresh timers vector and empty trick counts. It shows the dealer's
	 * portrait, loaded as "/mh" plus the seat index, for a 66-tick dialog, and queues the screen
	 * music.
	 */
	public final boolean startDealing(Hand hand) {
		this.cardPlayed = false;
		if (this.timers != null) {
			this.timers = null;
		}
		this.pendingTimer = null;
		this.panelSize = null;
		this.panelPosition = null;
		this.cardAnim = null;
		this.moveAnim = null;
		this.dialog = null;
		this.bidDialog = null;
		this.startDialog = null;
		this.collectAnims = null;
		// Replaces the vector, so countdowns left from the previous round are no longer ticked.
		this.timers = new Vector(0, 1);
		this.roundTitle = null;
		this.screenLines = null;
		for (int i = 0; i < this.trickCounts.length; i++) {
			this.trickCounts[i] = 0;
		}
		this.statusText = "DEALING...";
		this.dealerSeat = seatIndexOf(hand);
		this.setPhase(2);
		try {
			this.dealerImage = Bitmap.load("/mh" + this.dealerSeat + ".png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 4000 / 60 = 66 ticks, about 4 s at 60 ms per tick.
		this.dialog = Countdown.create((int) (bidDelay / tickInterval));
		this.timers.addElement(this.dialog);
		this.pendingMusic = this.screenMusic;
		return true;
	}

	/**
	 * Like startDealing, but in phase 4, and it keeps the current timers and trick counts.
	 */
	public final boolean startChecking(Hand hand) {
		this.statusText = "CHECKING OWNER...";
		this.dealerSeat = seatIndexOf(hand);
		this.setPhase(4);
		try {
			this.dealerImage = Bitmap.load("/mh" + this.dealerSeat + ".png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.dialog = Countdown.create((int) (bidDelay / tickInterval));
		this.timers.addElement(this.dialog);
		this.pendingMusic = this.screenMusic;
		return true;
	}

	/**
	 * Clears the dealer portrait so phase 3 is drawn, and waits 41 ticks (2500 / 60).
	 */
	public final boolean startChoosingType() {
		this.statusText = "CHOOSING TYPE...";
		this.dealerImage = null;
		this.bidDialog = Countdown.create((int) (dealDelay / tickInterval));
		this.timers.addElement(this.bidDialog);
		this.setPhase(3);
		return true;
	}

	/**
	 * Shows the chosen contract, or the pass label for any contract outside 0 to 5, above the owner's
	 * seat and stops the current music.
	 */
	public final boolean startBidding(Hand hand, int contract) {
		this.ownerSeat = this.seatIndexOf(hand);
		this.musicStopPending = true;
		switch (contract) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			this.message = this.typeNames[contract];
			break;
		default:
			this.message = this.passLabel;
			break;
		}
		this.tempMessage = null;
		this.statusText = this.message;
		// The announcement stays for 41 ticks; musicStopPending stops the current tune on the next
		// tick.
		this.dialog = Countdown.create((int) (dealDelay / tickInterval));
		this.timers.addElement(this.dialog);
		return true;
	}

	public final boolean startMoveAnim(Hand hand, int n) {
		this.receiverSeat = this.seatIndexOf(hand);
		// render draws this many backs in the moving stack.
		this.dealtCount = n;
		// Animates dealtCount face-down cards from the dealer's play point to the receiving seat
		// over 8 steps.
		this.moveAnim = new Countdown(Config.deckPositions[this.dealerSeat].getX(),
				Config.deckPositions[this.dealerSeat].getY(), Config.seatPositions[this.receiverSeat].getX(),
				Config.seatPositions[this.receiverSeat].getY(), 8, false);
		this.timers.addElement(this.moveAnim);
		return true;
	}

	/**
	 * Prepares the human's answer for the hand's pending action. Action 5 builds the contract
	 * choice menu, and action 8 enters trick play and builds the card menu. Other seats get no
	 * menu, and every call ends with a 4-tick dialog.
	 */
	public final boolean startSelectMenu(Hand hand) {
		this.turnSeat = seatIndexOf(hand);
		this.message = null;
		byte b = hand.action;
		this.musicStopPending = true;
		switch (b) {
		// Only the human's hand gets a menu; each offered contract number becomes both the item id
		// and the index of its type name.
		case 5:
			if (this.controller == null || hand != controller.seat)
				break;
			this.choiceMenu = new Sequence();
			for (int i = 0; i < hand.getBidOptions().size(); i++) {
				this.choiceMenu.append(new MenuItem(this, ((Integer) hand.getBidOptions().elementAt(i)).intValue(),
						this.typeNames[((Integer) hand.getBidOptions().elementAt(i)).intValue()]));
			}
			this.layoutChoiceAreas(this.choiceMenu);
			this.updateSoftKeys();
			// The panel grows in 5 steps from 4 by 4 to half the screen width by one font row per
			// item, while its top-left moves from the center to the centered final spot. With a
			// 640 by 480 screen, 3 items and a 20 px font, it ends at 320 by 60 at (160, 210).
			this.panelSize = new Countdown(4, 4, Config.screenWidth / 2,
					Config.fontMedium.getHeight() * this.choiceMenu.items.size(), 5, false);
			this.timers.addElement(this.panelSize);
			this.panelPosition = new Countdown(Config.screenWidth / 2 - 2, Config.screenHeight / 2 - 2,
					(Config.screenWidth - Config.screenWidth / 2) / 2, (Config.screenHeight - Config.fontMedium.getHeight()
							* this.choiceMenu.items.size()) / 2, 5, false);
			this.timers.addElement(this.panelPosition);
			break;
		// Phase 6 is entered only on the first card request of a round, so the trick state drawn
		// by render is kept between requests.
		case 8:
			if (this.phase != 6) {
				this.setPhase(6);
			}
			if (this.controller == null || hand != controller.seat) {
				this.selectedCards = null;
				break;
			}
			// One item per playable card, with item id k pointing at selectedCards[k]; looping
			// lets left and right wrap around the row.
			this.selectedCards = seats[0].getPlayOptions();
			this.cardMenu = new Sequence();
			this.cardMenu.enableLooping(true);
			int k;
			for (k = 0; k < this.selectedCards.size(); k++) {
				this.cardMenu.append(new MenuItem(this, k, null));
			}
			this.updateSoftKeys();
			break;
		default:
			break;
		}
		this.dialog = Countdown.create(4);
		this.timers.addElement(this.dialog);
		return true;
	}

	/**
	 * Animates a played card from the seat to its place. A null tile is a pass and only waits 10
	 * ticks.
	 */
	public final boolean startPlayCard(Hand hand, Tile tile) {
		this.turnSeat = this.seatIndexOf(hand);
		this.chosenCard = tile;
		if (tile == null) {
			this.dialog = Countdown.create(10);
			this.timers.addElement(this.dialog);
			return true;
		}
		// In Trix (1), cards are laid out in suit columns rather than in the trick
		// center.
		if (Table.instance.getContract() == 1) {
			// the card flies to its place in its suit column
			final int n = 13 - tile.getRank();
			// In contract 1 a card's column spot depends on rank: n = 13 - rank, y = suit y + 7n,
			// and x leans out by n*3/2 for suits 0 and 3 and by n/2 for suits 1 and 2. For rank
			// 10, n = 3, so suit 0 moves 21 px down and 4 px left.
			int startX = Config.suitPositions[tile.getSuit()].getX();
			int startY = Config.suitPositions[tile.getSuit()].getY() + n * 7;
			switch (tile.getSuit()) {
			case 0: {
				startX -= n * 3 / 2;
				break;
			}
			case 1: {
				startX -= n / 2;
				break;
			}
			case 2: {
				startX += n / 2;
				break;
			}
			case 3: {
				startX += n * 3 / 2;
				break;
			}
			default:
				break;
			}
			this.cardAnim = new Countdown(Config.seatPositions[this.turnSeat].getX(),
					Config.seatPositions[this.turnSeat].getY(), startX, startY, 6, false);
		} else {
			this.cardAnim = new Countdown(Config.seatPositions[this.turnSeat].getX(),
					Config.seatPositions[this.turnSeat].getY(), Config.trickPositions[this.turnSeat].getX(),
					Config.trickPositions[this.turnSeat].getY(), 6, false);
		}

		this.timers.addElement(this.cardAnim);
		this.cardPlayed = true;
		this.tempMessage = null;
		// When this card completes four table cards, a further 41-tick dialog is added.
		if (this.table.getTableCards() != null && this.table.getTableCards().size() == 4) {
			this.dialog = Countdown.create((int) (dealDelay / tickInterval));
			this.timers.addElement(this.dialog);
		}
		return true;
	}

	/**
	 * A null tile shows the pass label; otherwise cardPlayed is set. Both paths return false.
	 */
	public final boolean startCardPick(final Tile tile) {
		if (tile == null) {
			this.message = this.passLabel;
			return false;
		}
		this.cardPlayed = true;
		return false;
	}

	/**
	 * Sends one face-down card from each trick position to the winner's seat over 8 steps; render
	 * adds the trick to the winner's pile count once all four finish.
	 */
	public final boolean startSweep(final Hand hand) {
		this.winnerSeat = this.seatIndexOf(hand);
		this.collectAnims = new Countdown[4];
		int i = 0;
		while (i < this.collectAnims.length) {
			this.collectAnims[i] = new Countdown(Config.trickPositions[i].getX(),
					Config.trickPositions[i].getY(), Config.seatPositions[this.winnerSeat].getX(),
					Config.seatPositions[this.winnerSeat].getY(), 8, false);
			this.timers.addElement(this.collectAnims[i]);
			++i;
		}
		return true;
	}

	/**
	 * Waits on a start dialog in phase 7 while the full ending tune is queued; a tap or fire key
	 * returns to phase 0.
	 */
	public final boolean startRoundOver() {
		this.roundTitle = this.infoLabels[8];
		this.tempMessage = null;
		this.startDialog = Countdown.create();
		this.timers.addElement(this.startDialog);
		this.pendingMusic = this.fullOverMusic;
		this.setPhase(7);
		return true;
	}

	/**
	 * Shows the game result in phase 8 until a fire key returns to the application menu. The short
	 * ending tune is queued.
	 */
	public final boolean startGameFinished(final PairStats finalWinner) {
		this.finalWinner = finalWinner;
		this.statusText = "GAME FINISHED";
		this.tempMessage = null;
		this.startDialog = Countdown.create();
		this.timers.addElement(this.startDialog);
		this.pendingMusic = this.shortOverMusic;
		Vector wv = null;
		// Only the human's team counts as a win; the matching text is wrapped to the menu width
		// for render.
		if (this.finalWinner == this.table.ownTeam) {
			wv = StringUtil.wrapText(null, this.infoLabels[11], Config.menuWidth, Config.fontMedium);
			try {
				// victory
				this.resultImage = Bitmap.load("/cup.png");
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			wv = StringUtil.wrapText(null, this.infoLabels[12], Config.menuWidth, Config.fontMedium);
			try {
				// defeat
				this.resultImage = Bitmap.load("/lose.png");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		this.screenLines = new String[wv.size()];
		wv.copyInto(this.screenLines);
		this.setPhase(8);
		return true;
	}

	/**
	 * Only main menu items have titles, taken by item id from resumeLabels; any lookup failure
	 * returns an empty string.
	 */
	public final String getItemLabel(final MenuItem item) {
		try {
			if (item.getMenu() == this.mainMenu) {
				return this.resumeLabels[item.getId()];
			}
			return "";
		} catch (Exception ex) {
			return "";
		}
	}

	public final void onItemChanged(final MenuItem menuItem) {
	}

	public final String getValueLabel(final MenuItem menuItem) {
		return "";
	}

	/**
	 * Called when an item is picked: choice and card menus send the item id to the controller
	 * and close; main menu indices resume, quit or toggle sound.
	 */
	public final void onItemSelected(final MenuItem item) {
		if (item.getMenu() == this.choiceMenu) {
			// For the choice menu the id is a contract number; for the card menu it is an index
			// into selectedCards. Clearing the field stops input routing and updateSoftKeys from
			// using the menu.
			this.controller.commit(item.getId());
			this.choiceMenu = null;
			return;
		} else if (item.getMenu() == this.cardMenu) {
			this.controller.commit(item.getId());
			this.cardMenu = null;
			return;
		} else if (item.getMenu() == this.mainMenu) {
			switch (item.getId()) {
			case 0:
				this.inMenu = false;
				this.updateSoftKeys();
				return;
			case 1:
				Table.instance.stopGame();
				Main.instance.showMenu();
				return;
			case 4:
				SoundPlayer.setVolume(false);
				Prefs.soundLevel = 1;
				item.setId(5);
				return;
			case 5:
				SoundPlayer.setVolume(true);
				Prefs.soundLevel = 0;
				item.setId(4);
				return;
			default:
				break;
			}
		}
	}

	/**
	 * Arguments are swapped, so sorting with this comparator gives the reverse of Tile.compare's
	 * order; drawTableCards uses it for the suit columns.
	 */
	public final int compare(final Object obj, final Object obj2) {
		return Tile.compare((Tile) obj2, (Tile) obj);
	}

	/**
	 * Compares by identity against the four seats and returns -1 for a hand that is not seated.
	 */
	private int seatIndexOf(final Hand hand) {
		int i = 0;
		while (i < 4) {
			if (this.seats[i] == hand) {
				return i;
			}
			++i;
		}
		return -1;
	}

	/**
	 * Each phase change clears the message, so a message meant for the new phase must be set after
	 * this call.
	 */
	private void setPhase(final int phase) {
		this.message = null;
		this.phase = phase;
	}

	/**
	 * Chooses the menu in the same order as input routing (pause, choice, card), but without
	 * checking whether the controller is pending, and maps the first three commands of its active
	 * sequence to the soft keys. With no menu or no commands, all three stay null.
	 */
	private void updateSoftKeys() {
		Sequence cMenu = null;
		if (this.inMenu) {
			cMenu = this.mainMenu.active();
		} else if (this.choiceMenu != null) {
			cMenu = this.choiceMenu;
		} else if (this.cardMenu != null) {
			cMenu = this.cardMenu;
		}
		this.softLeft = null;
		softMid = null;
		softRight = null;
		if (cMenu != null) {
			Vector currentCommands;
			// Extra commands beyond the third are ignored.
			if ((currentCommands = cMenu.active().getCommands()).size() >= 3) {
				this.softLeft = (IntValue) currentCommands.elementAt(0);
				this.softMid = (IntValue) currentCommands.elementAt(1);
				this.softRight = (IntValue) currentCommands.elementAt(2);
			} else if (currentCommands.size() == 2) {
				this.softLeft = (IntValue) currentCommands.elementAt(0);
				this.softRight = (IntValue) currentCommands.elementAt(1);
			} else if (currentCommands.size() == 1) {
				this.softLeft = (IntValue) currentCommands.elementAt(0);
			}
		}
	}

	private void drawTable(final Graphics2 g) {
		g.drawImage(this.bgImage, Config.screenWidth >> 1, Config.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
	}

	/**
	 * With no owner it draws the row labels; with a team it draws that team's title and its
	 * pending and total scores, using the same 18 and 43 px steps so values line up with labels.
	 * teams[0] is titled as the human's team.
	 */
	private void drawScorePanel(final Graphics2 g,
			PairStats owner, final int x, final int w, final int y) {
		int currentY = y;
		g.setColor(Colors.WHITE);
		if (owner == null) {
			currentY += 18;
			g.setFont(Config.fontMedium);
			g.drawText(this.infoLabels[5], x, currentY, Graphics.TOP | Graphics.LEFT);
			currentY += 43;
			g.drawText(this.infoLabels[7], x, currentY, Graphics.TOP | Graphics.LEFT);
		} else {
			String title;
			if (owner == table.teams[0])
				title = this.infoLabels[3];
			else
				title = this.infoLabels[4];
			g.setFont(Config.fontLarge);
			g.drawText(title, x + w / 2, y, Graphics.HCENTER | Graphics.TOP);
			currentY += 18;
			g.setFont(Config.fontMedium);
			g.drawText(owner.getPending() + "", x + w / 2, currentY, Graphics.HCENTER | Graphics.TOP);
			currentY += 43;
			g.drawText(owner.getTotal() + "", x + w / 2, currentY, Graphics.HCENTER | Graphics.TOP);
		}
	}

	/**
	 * Places a seat's name at its configured point: seat 0 bottom-centered, seat 1 right-aligned
	 * and seats 2 and 3 left-aligned. A missing option or name draws nothing.
	 */
	private static void drawSeatName(final Graphics2 g, final int seat,
			final Option option) {
		if (option == null || option.name == null)
			return;
		g.setFont(Config.fontLarge);
		g.setColor(Colors.WHITE);
		switch (seat) {
		case 0:
			g.drawText(option.name, Config.namePositions[seat].getX(), Config.namePositions[seat].getY(), Graphics.HCENTER | Graphics.BOTTOM);
			break;
		case 1:
			g.drawText(option.name, Config.namePositions[seat].getX(), Config.namePositions[seat].getY(), Graphics.TOP | Graphics.RIGHT);
			break;
		case 2:
			g.drawText(option.name, Config.namePositions[seat].getX(), Config.namePositions[seat].getY(), Graphics.TOP | Graphics.LEFT);
			break;
		case 3:
			g.drawText(option.name, Config.namePositions[seat].getX(), Config.namePositions[seat].getY(), Graphics.TOP | Graphics.LEFT);
			break;
		default:
			break;
		}
	}

	/**
	 * Draws the cards on the table, or nothing while a trick is being collected. While a card is
	 * flying, the last table card is skipped so that it is not drawn twice.
	 */
	private synchronized void drawTableCards(final Graphics2 g) {
		if (this.collectAnims != null) {
			return;
		}
		int count = this.table.getTableCards().size();
		if (this.cardPlayed) {
			--count;
		}
		// Contract 1 groups the cards by suit into columns sorted by descending order and places
		// each one by rank like startPlayCard, but without the sideways lean.
		if (Table.instance.getContract() == 1) {
			// cards are laid out in one column per suit
			final Vector[] matrix = new Vector[4];
			for (int i = 0; i < matrix.length; ++i) {
				matrix[i] = Tile.filter(this.table.getTableCards(), i, -1);
				VolumeAdapter.sortVector(matrix[i], this);
				for (int row = 0; row < matrix[i].size(); ++row) {
					final Tile card;
					if ((card = (Tile) matrix[i].elementAt(row)) == null) {
						return;
					}
					// Ranks step 7 px down, and the first card of each column is lifted 7 px more.
					final int step = 13 - card.getRank();
					int x = Config.suitPositions[card.getSuit()].getX();
					int y = Config.suitPositions[card.getSuit()].getY() + step * 7;
					if (row == 0) {
						y -= 7;
					}
					if (this.table.getTableCards().size() == 0) {
						continue;
					}
					// Skips the card that is still flying into its column.
					if (this.table.getTableCards().lastElement() != null
							&& card == this.table.getTableCards().lastElement() && this.cardPlayed) {
						continue;
					}
					this.drawCard(g, card, true, true, x, y);
				}
				matrix[i] = null;
			}
		} else {
			// Here count excludes the flying card, so only cards that have landed are drawn in
			// front of their seats.
			for (int j = 0; j < count; ++j) {
				// Table cards and table piles are read as matching lists: card j was played by
				// pile j.
				int seat = this.seatIndexOf((Hand) this.table.getTablePiles().elementAt(j));
				this.drawCard(g, (Tile) this.table.getTableCards().elementAt(j), true, true,
						Config.trickPositions[seat].getX(), Config.trickPositions[seat].getY());
			}
		}
	}

	/**
	 * Draws a hand as an overlapping row centered on x with a shadow strip under it. Cards not in
	 * selectedCards are dimmed, and the card at the card menu's index is raised 6 px. With
	 * selectedCards null, every card is drawn undimmed.
	 */
	private void drawCardRow(final Graphics2 g, final Vector cards, final Vector selectedCards, int x, int y,
			boolean ownerView) {
		if (cards == null) {
			return;
		}

		boolean looksSelectable = true;
		boolean looksSelected = false;
		// Row width is one full card plus one step for each further card: 60 px cards, a 20 px
		// step and 8 cards give 60 + 140 = 200, starting 100 px left of x.
		int width = this.cardFrame.image.getWidth() - Config.cardSteps[0].x + cards.size() * Config.cardSteps[0].x;

		int startX = x - width / 2;

		int index;
		if (selectedCards != null && this.cardMenu != null && this.cardMenu.items.size() > 0
				&& (index = this.cardMenu.getIndex()) >= 0) {
			cards.indexOf(selectedCards.elementAt(index));
		}
		// The shadow is tiled across the row 2 px in from each end and clipped to its width.
		if (cards.size() > 0) {
			int offY = y + this.cardFrame.image.getHeight();
			int offX = startX + 2;
			int w = width - 4;
			int shS = w / this.cardShadow.image.getWidth() + 1;
			g.setClip(offX, offY, w, this.cardShadow.image.getHeight());
			for (int i = 0; i < shS; i++)
				g.drawImage(this.cardShadow, offX + i * this.cardShadow.image.getWidth(), offY, Graphics.TOP | Graphics.LEFT);
			g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
		}
		// A card is raised only when it is playable and its position in selectedCards equals the
		// card menu index.
		for (int i = 0; i < cards.size(); i++) {
			if (selectedCards != null) {
				int cardIndex = selectedCards.indexOf(cards.elementAt(i));
				looksSelectable = cardIndex >= 0;

				if (this.cardMenu != null) {
					looksSelected = looksSelectable && this.cardMenu.getIndex() == cardIndex;
				}
			}
			if (looksSelected)
				this.drawCard(g, (Tile) cards.elementAt(i), true, looksSelectable,
						startX + Config.cardSteps[0].x * i, y - 6);
			else
				this.drawCard(g, (Tile) cards.elementAt(i), true, looksSelectable,
						startX + Config.cardSteps[0].x * i, y);
		}
	}

	/**
	 * Draws a computer seat's cards face down, centered on x and y. Seats 1 and 3 stack them
	 * vertically and seat 2 horizontally; any other seat draws nothing.
	 */
	private void drawSeatCards(final Graphics2 g, final int seat, final int x, final int y) {
		if (seats[seat].getHand() == null || seats[seat].getHand().size() == 0)
			return;
		final Vector cards = seats[seat].getHand();
		// Same one-card-plus-steps size as drawCardRow, taken on both axes with the seat's own
		// step.
		int w = this.cardFrame.image.getWidth() - Config.cardSteps[seat].x + cards.size() * Config.cardSteps[seat].x;

		int h = this.cardFrame.image.getHeight() - Config.cardSteps[seat].y + cards.size() * Config.cardSteps[seat].y;
		int startX = x - w / 2;
		int startY = y - h / 2;
		switch (seat) {
		case 1:
		case 3:
			for (int i = 0; i < cards.size(); i++) {
				this.drawCard(g, (Tile) cards.elementAt(i), false, true, startX, startY + Config.cardSteps[seat].y * i);
			}
			break;
		case 2:
			for (int i = 0; i < cards.size(); i++) {
				this.drawCard(g, (Tile) cards.elementAt(i), false, true, startX + Config.cardSteps[seat].x * i, startY);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Face up draws the frame, the suit cell for the suit and the rank cell at row rank - 2 and
	 * column rankColumns[suit], with a dim overlay when not playable. Face down draws only the
	 * back, so card may then be null.
	 */
	private synchronized void drawCard(Graphics2 g, final Tile card, final boolean faceUp, final boolean playable, final int x,
			final int y) {
		if (faceUp) {
			g.drawImage(this.cardFrame, x, y, Graphics.TOP | Graphics.LEFT);
			this.suitSprites.paintCell(g, x + Config.suitOffset.x, y + Config.suitOffset.y, card.getSuit());
			// Rank 12 uses row 10, and suits 0 and 2 use column 1.
			this.rankSprites.paint(g, x + Config.rankOffset.x, y + Config.rankOffset.y, card.getRank() - 2,
					rankColumns[card.getSuit()]);
			if (!playable) {
				g.drawImage(this.cardFrameDim, x, y, Graphics.TOP | Graphics.LEFT);
			}
		} else {
			g.drawImage(this.backCardImage, x, y, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Draws a bubble image in a box with a tail from the think sprite; anchored at its bottom
	 * right it sits above and left of the point, at its bottom left above and right.
	 */
	private void drawBubble(final Graphics2 g, final int seat, final Bitmap bubble, final int x,
			final int y, final int color) {
		if (bubble == null) {
			return;
		}
		int dx = 0;
		int dy = 0;
		int width = bubble.image.getWidth();
		int height = bubble.image.getHeight();
		// Lifts the bubble by 1 px on ticks whose value mod 4 is 2 or 3, so it bobs every two
		// ticks.
		int offset = ((Config.tick % 4 < 2) ? 0 : 1);
		int bubbleWidth = this.thinkSprite.getCellWidth();
		int bubbleHeight = this.thinkSprite.getCellHeight();
		int bubbleAnchor = 0;
		switch (seat) {
		case 0:
			bubbleAnchor = Graphics.BOTTOM | Graphics.RIGHT;
			break;
		case 1:
			bubbleAnchor = Graphics.BOTTOM | Graphics.RIGHT;
			break;
		case 2:
			bubbleAnchor = Graphics.BOTTOM | Graphics.RIGHT;
			break;
		case 3:
			bubbleAnchor = Graphics.BOTTOM | Graphics.LEFT;
			break;
		default:
			break;
		}
		// The tail cell follows the anchor corner: 3 top-left, 2 top-right, 1 bottom-left, 0
		// bottom-right. The bubble image itself is drawn last, over the box.
		switch (bubbleAnchor) {
		case Graphics.TOP | Graphics.LEFT:
			dx = x;
			dy = y - offset;
			this.drawBox(g, dx, dy, width, height, color);
			this.thinkSprite.paintCell(g, dx, dy - bubbleHeight - 2, 3);
			break;
		case Graphics.TOP | Graphics.RIGHT:
			dx = x - width;
			dy = y - offset;
			this.drawBox(g, dx, dy, width, height, color);
			this.thinkSprite.paintCell(g, dx + width - bubbleWidth, dy - bubbleHeight - 2, 2);
			break;
		case Graphics.BOTTOM | Graphics.LEFT:
			dx = x;
			dy = y - height - bubbleHeight - offset;
			this.drawBox(g, dx, dy, width, height, color);
			this.thinkSprite.paintCell(g, dx, dy + height + 2, 1);
			break;
		case Graphics.BOTTOM | Graphics.RIGHT:
			dx = x - width;
			dy = y - height - bubbleHeight - offset;
			this.drawBox(g, dx, dy, width, height, color);
			this.thinkSprite.paintCell(g, dx + width - bubbleWidth, dy + height + 2, 0);
			break;
		default:
			break;
		}
		g.drawImage(bubble, dx, dy, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Draws text in a bordered box with an arrow pointing at a seat. Wrapped lines and the widest
	 * line's width are cached by string reference between frames.
	 */
	private void drawMessage(final Graphics2 g, final int seat, final String text, final int x, final int y, final int color) {
		// wrap the text again only when it changed
		if (this.lastMessage != text) {
			this.lastMessage = text;
			Vector value;
			// Wraps to half the screen width in the large font.
			value = StringUtil.wrapText(null, text, Config.screenWidth / 2, Config.fontLarge);
			this.messageLines = new String[value.size()];
			value.copyInto(this.messageLines);
			this.messageWidth = 0;
			for (int i = 0; i < this.messageLines.length; ++i) {
				if (Config.fontLarge.measureWidth(this.messageLines[i]) > this.messageWidth) {
					this.messageWidth = Config.fontLarge.measureWidth(this.messageLines[i]);
				}
			}
		}
		if (this.messageLines == null) {
			return;
		}
		int w = this.messageWidth;
		int textHeight = Config.fontLarge.getHeight() * this.messageLines.length;
		int boxX = x;
		int boxY = y;
		// Seats 0 and 3 put the box above the point, seat 1 to its left and seat 2 below and
		// right. The arrow starts from the box corner nearest the point.
		switch (seat) {
		case 0:
			boxX = x;
			boxY = y - textHeight;
			this.drawBox(g, boxX - 2, boxY - 2, w + 4, textHeight + 4, color);
			this.drawArrow(g, 0, boxX - 2, boxY - 2 + (textHeight + 4), color);
			break;
		case 1:
			boxX = x - w;
			boxY = y;
			this.drawBox(g, boxX - 2, boxY - 2, w + 4, textHeight + 4, color);
			this.drawArrow(g, 1, boxX - 2 + (w + 4), boxY - 2, color);
			break;
		case 2:
			boxX = x;
			boxY = y;
			this.drawBox(g, boxX - 2, boxY - 2, w + 4, textHeight + 4, color);
			this.drawArrow(g, 2, boxX - 2, boxY - 2, color);
			break;
		case 3:
			boxX = x;
			boxY = y - textHeight;
			this.drawBox(g, boxX - 2, boxY - 2, w + 4, textHeight + 4, color);
			this.drawArrow(g, 3, boxX - 2, boxY - 2 + (textHeight + 4), color);
			break;
		default:
			break;
		}
		g.setFont(Config.fontLarge);
		g.setColor(Colors.WHITE);
		for (int j = 0; j < this.messageLines.length; ++j) {
			g.drawText(this.messageLines[j], boxX + w / 2, boxY + Config.fontLarge.getHeight() * j, Graphics.HCENTER | Graphics.TOP);
		}
	}

	/**
	 * Fills the box, draws a 1 px border just outside it with the corners left open, and adds a 2
	 * px black strip below it as a shadow. color indexes Config.boxFills and boxLines.
	 */
	private static void drawBox(final Graphics2 g, final int x, final int y, final int w, final int h,
			final int color) {
		g.setColor(Colors.BLACK);
		// Black first, 2 px taller, so the shadow shows below the colored fill.
		g.fillRect(x, y, w, h + 2);
		g.setColor(Config.boxFills[color]);
		g.fillRect(x, y, w, h);
		g.setColor(Config.boxLines[color]);
		g.drawLine(x, y - 1, x + w - 1, y - 1);
		g.drawLine(x, y + h, x + w - 1, y + h);
		g.drawLine(x - 1, y, x - 1, y + h - 1);
		g.drawLine(x + w, y, x + w, y + h - 1);
	}

	/**
	 * Fills the seat's three-point arrow and outlines only two of its edges, leaving the side that
	 * touches the box open.
	 */
	private static void drawArrow(final Graphics2 g, final int seat, final int x, final int y, final int color) {
		g.setColor(Config.boxFills[color]);
		g.fillTriangle(x + Config.arrowOffsets[seat][0].x, y + Config.arrowOffsets[seat][0].y,
				x + Config.arrowOffsets[seat][1].x, y + Config.arrowOffsets[seat][1].y, x + Config.arrowOffsets[seat][2].x, y
						+ Config.arrowOffsets[seat][2].y);
		g.setColor(Config.boxLines[color]);
		g.drawLine(x + Config.arrowOffsets[seat][0].x, y + Config.arrowOffsets[seat][0].y,
				x + Config.arrowOffsets[seat][1].x, y + Config.arrowOffsets[seat][1].y);
		g.drawLine(x + Config.arrowOffsets[seat][1].x, y + Config.arrowOffsets[seat][1].y,
				x + Config.arrowOffsets[seat][2].x, y + Config.arrowOffsets[seat][2].y);
	}

	/**
	 * Draws the round breakdown: the labels column, or one team's values for king, queens,
	 * diamonds, tricks and Trix, then the round score under a rule and the total in the large
	 * font. Rows use matching 18, 43 and 50 px steps so values line up with labels.
	 */
	private void drawStats(final Graphics2 g, PairStats owner, int left, final int w, final int y) {
		int currentY = y;
		g.setColor(Colors.WHITE);
		int textAlignment = Graphics.TOP;
		switch (Prefs.language) {
		case 0:
			textAlignment |= Graphics.LEFT;
			break;
		default:
			textAlignment |= Graphics.RIGHT;
			break;
		}
		// right-to-left languages are mirrored
		if (Prefs.language != 0)
			left = Config.screenWidth - left;

		// For languages other than 0, text is right-aligned and x is mirrored: left 120 on a 640
		// px screen becomes 520.
		if (owner == null) {
			currentY += 18;
			currentY += 18;
			g.setFont(Config.fontMedium);
			g.drawText(this.infoLabels[13], left, currentY, textAlignment);
			currentY += 43;
			g.drawText(this.infoLabels[6], left, currentY, textAlignment);
			currentY += 43;
			g.drawText(this.infoLabels[14], left, currentY, textAlignment);
			currentY += 43;
			g.drawText(this.infoLabels[15], left, currentY, textAlignment);
			currentY += 43;
			g.drawText(this.infoLabels[16], left, currentY, textAlignment);
			currentY += 43;
			currentY += 50;
			g.drawText(this.infoLabels[5], left, currentY, textAlignment);
			currentY += 43;
			currentY += 43;
			g.setFont(Config.fontLarge);
			g.drawText(this.infoLabels[7], left, currentY, textAlignment);
		} else {
			String title = "";
			if (owner == this.table.teams[0])
				title = this.infoLabels[3];
			else
				title = this.infoLabels[4];

			g.setFont(Config.fontLarge);
			g.drawText(title, left + w / 2, y, textAlignment);
			currentY += 18;
			currentY += 18;
			g.setFont(Config.fontMedium);
			g.drawText(owner.getKingPenalty() + "", left + w / 2, currentY, textAlignment);
			currentY += 43;
			g.drawText(owner.getQueenPenalty() + "", left + w / 2, currentY, textAlignment);
			currentY += 43;
			g.drawText(owner.getDiamondPenalty() + "", left + w / 2, currentY, textAlignment);
			currentY += 43;
			g.drawText(owner.getTrickPenalty() + "", left + w / 2, currentY, textAlignment);
			currentY += 43;
			g.drawText(owner.getTrixScore() + "", left + w / 2, currentY, textAlignment);
			currentY += 43;

			g.setColor(Colors.WHITE);
			// The rule is drawn 1 px above the gap before the round score.
			g.drawLine(left, currentY - 1, left + w, currentY - 1);
			currentY += 50;
			g.drawText(owner.getPending() + "", left + w / 2, currentY, textAlignment);
			currentY += 43;
			currentY += 43;
			g.setFont(Config.fontLarge);
			g.drawText(owner.getTotal() + "", left + w / 2, currentY, textAlignment);
		}
	}

	/**
	 * Builds one tap rectangle per choice row, centered like the rows render draws. Rows are
	 * spaced 25 + font height apart; with a 20 px font the step is 45.
	 */
	private void layoutChoiceAreas(Sequence choiceMenu) {
		if (choiceMenu == null)
			return;
		this.choiceAreas = new Rect[choiceMenu.items.size()];
		int width = Config.screenWidth / 2;
		int startX = (Config.screenWidth - width) / 2;
		int height = 25 + Config.fontMedium.getHeight();
		int start = (Config.screenHeight - height * this.choiceMenu.items.size()) / 2;
		for (int j = 0; j < choiceMenu.items.size(); j++) {
			// Each rectangle starts 5 px up and left of its row and is 30 px tall, a little taller
			// than the 25 px bar.
			this.choiceAreas[j] = new Rect(startX - 5, start - 5, width + 5, 30);
			start += height;
		}
	}

	/**
	 * Kind 4 items are drawn as slots and kind 5 as menus; any other kind is drawn as centered
	 * text on a 180 px row, on an 18 px highlight bar when selected.
	 */
	private void drawItem(Graphics2 g, MenuItem item, int x, int y, boolean selected) {

		switch (item.getKind()) {
		case 4:
			Renderer.drawSlot(g, (Slot) item, x, y, selected);
			break;
		case 5:
			Renderer.drawMenu(g, (Menu) item, x, y);
			break;
		default:
			if (selected) {
				g.setColor(2659827);
				g.fillRect(x, y, 180, 18);
			}
			g.setColor(Colors.WHITE);
			g.setFont(Config.fontMedium);
			g.drawText(item.getLabel(), x + 90, y, Graphics.HCENTER | Graphics.TOP);
			break;
		}
	}

	/**
	 * Builds a picture of the contract: the bid sheet cell for the contract centered in a bitmap 4
	 * px larger than the cell.
	 */
	private Bitmap createContractBubble(final int contract) {
		Bitmap bubble;
		int width = this.bidSprite.getCellWidth();
		int height = this.bidSprite.getCellHeight();
		int w = width + 4;
		int h = height + 4;
		Graphics2 bg;
		(bg = (bubble = Bitmap.create(w, h)).getGraphics()).setColor(Colors.BLACK);
		// (w - width) >> 1 is 2, leaving a 2 px margin on every side.
		this.bidSprite.paintCell(bg, w - width >> 1, h - height >> 1, contract);
		return bubble;
	}

	/**
	 * Builds a picture of a hand for the bubble: one slot per card, with the rank on top, the suit
	 * below and a vertical line between slots. It returns null for no cards, which drawBubble
	 * skips.
	 */
	private Bitmap createCardsBubble(final Vector cards) {
		if (cards == null || cards.size() == 0) {
			return null;
		}
		Bitmap pic;
		final int suitWidth = this.bubbleSuitSprites.getCellWidth();
		final int rankWidth = this.bubbleRankSprites.getCellWidth();
		// Slots are the wider of the two cells plus 25 px: with a 12 px rank cell and a 16 px suit
		// cell, the slot is 41 px, and 5 cards make a 205 px body in a 209 px bitmap.
		final int slotWidth = ((rankWidth > suitWidth) ? rankWidth : suitWidth) + 25;
		int suitX = (slotWidth - suitWidth) / 2;
		int rankX = (slotWidth - rankWidth) / 2;
		final int width = cards.size() * slotWidth;
		final int height = this.bubbleRankSprites.getCellHeight() + this.bubbleSuitSprites.getCellHeight();
		int w = width + 4;
		int h = height + 4;
		Graphics2 pg;
		(pg = (pic = Bitmap.create(w, h)).getGraphics()).setColor(Colors.BLACK);
		for (int i = 0; i < cards.size(); ++i) {
			final Tile card = (Tile) cards.elementAt(i);
			this.bubbleSuitSprites.paintCell(pg, slotWidth * i + suitX + 2, this.bubbleRankSprites.getCellHeight() + 2,
					card.getSuit());
			this.bubbleRankSprites.paint(pg, slotWidth * i + rankX + 2, 2, card.getRank() - 2,
					rankColumns[card.getSuit()]);
			// A separator line is drawn at every slot start except the first.
			if (i != 0) {
				pg.drawLine(slotWidth * i + suitX + 2, 0, slotWidth * i + suitX + 2, h - 1);
			}
		}
		return pic;
	}

}
