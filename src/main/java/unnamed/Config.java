/*
 * Holds the game's global settings and layout as static state read from anywhere: screen size and
 * the menu sizes derived from it, fonts, language, colours and table positions. Each Point table
 * has four entries, as playerNames has four names. setScreenSize must run before the size fields
 * mean anything, because their initialisers read screenWidth while it is still 0.
 */
package unnamed;

public final class Config {
	public static int screenWidth;
	public static int screenHeight;
	public static int centerX;
	public static int centerY;

	/**
	 * getString indexes this with Prefs.language, not languageIndex, so that value must stay 0 or
	 * 1.
	 */
	public static final String[] languages = { "en", "ar" };

	public static String[] playerNames = { "YOU", "CPU 1", "CPU 2", "CPU 3" };

	public static ScreenFont fontSmall;
	public static ScreenFont fontMedium;
	public static ScreenFont fontLarge;

	public static int languageIndex = 0;

	public static int tick;

	public static final int[] boxFills = { 4194384, 1265664, 5242880, 2631720, 16777215 };

	public static final int[] boxLines = { 11571440, 11534231, 16750487, 13355979, 0 };

	/**
	 * The values rise over six entries and fall back through the same values, so cycling the ten
	 * entries wraps smoothly from the last back to the first.
	 */
	public static final int[] gradientColors = { 638207, 2147071, 3853055, 5624319, 7198975, 8445439,
		7198975, 5624319, 3853055, 2147071 };

	public static final Point footerPosition = new Point(0, 96);

	public static final Point[] playerPositions = {
		new Point(0, 120),
		new Point(280, -20),
		new Point(0, -130),
		new Point(-280, -20)
	};

	public static final Point[] deckPositions = {
		new Point(-18, 38),
		new Point(46, -45),
		new Point(-18, -102),
		new Point(-80, -45)
	};

	public static final Point[] suitPositions = {
		new Point(-100, -65),
		new Point(-50, -65),
		new Point(50, -65),
		new Point(100, -65)
	};

	public static final Point[] bubblePositions = {
		new Point(20, 35),
		new Point(150, -15),
		new Point(-33, 13),
		new Point(-150, 16)
	};

	public static final Point[] trickPositions = {
		new Point(-16, 10),
		new Point(45, -23),
		new Point(-16, -59),
		new Point(-70, -23)
	};

	public static final Point[] seatPositions = {
		new Point(-60, 94),
		new Point(230, 30),
		new Point(40, -105),
		new Point(-230, 30)
	};

	public static final Point[] namePositions = {
		new Point(-25, 90),
		new Point(230, -70),
		new Point(-70, -100),
		new Point(-230, -43)
	};

	public static final Point[] trickPilePositions = {
		new Point(25, 90),
		new Point(230, -36),
		new Point(18, -100),
		new Point(-230, 43)
	};

	/**
	 * Four rows of three offsets; row 1 negates row 0 on both axes, row 2 flips only the middle y
	 * offset, and row 3 equals row 0.
	 */
	public static final Point[][] arrowOffsets = {
		{ new Point(2, 0), new Point(0, 8), new Point(12, 0) },
		{ new Point(-2, 0), new Point(0, -8), new Point(-12, 0) },
		{ new Point(2, 0), new Point(0, -8), new Point(12, 0) },
		{ new Point(2, 0), new Point(0, 8), new Point(12, 0) } };

	public static final Point[] messagePositions = {
		new Point(-70, 75),
		new Point(200, 25),
		new Point(-70, -85),
		new Point(-233, -25)
	};

	/**
	 * Each step moves along one axis only: x for indexes 0 and 2, y for 1 and 3, in both this
	 * table and cardSteps.
	 */
	public static final Point[] trickPileSteps = {
		new Point(3, 0),
		new Point(0, 3),
		new Point(2, 0),
		new Point(0, 3)
	};

	public static final Point[] cardSteps = {
		new Point(45, 0),
		new Point(0, 8),
		new Point(8, 0),
		new Point(0, 8)
	};

	// Layout values that are built but never used
	static {
		new Point(0, 86);
		new Point(-40, 33);
		Point[] secondaryPositions = {
			new Point(20, 16),
			new Point(18, 14),
			new Point(19, 11),
			new Point(21, 14)
		};
		Point[] primaryPositions = {
			new Point(9, 5),
			new Point(5, 4),
			new Point(6, 3),
			new Point(10, 4)
		};
	}

	public static final Point suitOffset = new Point(2, 21);

	public static final Point rankOffset = new Point(3, 4);

	public static final Point deckShadowOffset = new Point(-12, 0);

	public static int margin = 6;
	public static int menuTop = 90;
	/**
	 * While screenWidth is still 0 this gives -12, and halfScreenWidth gives 0, until
	 * setScreenSize replaces them.
	 */
	public static int menuWidth = screenWidth - (margin << 1);
	public static int menuHeight = 150;

	public static int itemWidth = menuWidth;
	public static int listWidth = menuWidth;
	public static int editorWidth = menuWidth;
	public static int slotWidth = menuWidth;
	public static int pageWidth = menuWidth;
	public static int viewHeight = menuHeight;

	public static int halfScreenWidth = screenWidth >> 1;

	private static String[] localeKeys = { "ID_PLAY_1", "ID_PLAY_2", "ID_PLAY_3", "ID_PLAY_4", "ID_PLAY_5",
		"ID_PLAY_6" };

	public static RandomSource random = new RandomSource();

	/**
	 * index must be 0 to 5, one per localeKeys entry.
	 */
	public static String getString(int index) {
		return StringTable.lookup(localeKeys[index], languages[Prefs.language]);
	}

	/**
	 * Recomputes every derived size. For 640 by 360: center 320,180, menuWidth 628,
	 * menuHeight 240.
	 */
	public static void setScreenSize(int width, int height) {
		screenWidth = width;
		System.err.println(new StringBuffer().append("SCREEN_W").append(screenWidth).toString());
		screenHeight = height;
		System.err.println(new StringBuffer().append("SCREEN_H").append(screenHeight).toString());
		centerX = screenWidth >> 1;
		centerY = screenHeight >> 1;

		halfScreenWidth = screenWidth >> 1;
		margin = 6;
		menuTop = 90;

		// For 240 by 320: centerX 120, centerY 160, menuWidth 240 - 12 = 228, menuHeight 320 - 90
		// - 30 = 200; the other widths copy menuWidth and viewHeight copies menuHeight.
		menuWidth = width - (margin << 1);

		menuHeight = height - menuTop - 30;

		itemWidth = menuWidth;
		listWidth = menuWidth;
		editorWidth = menuWidth;
		slotWidth = menuWidth;
		pageWidth = menuWidth;

		viewHeight = menuHeight;
	}
}
