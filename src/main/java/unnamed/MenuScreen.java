/*
 * Runs the game's menu screens as a tree of Sequence objects under rootStack: main, play, options,
 * help, about and paged text screens, plus a language-then-sound path that is shown only on first
 * run. The constructor wires the tree and precomputes tap rectangles, and onShow loads fonts,
 * bitmaps and music and creates the effects vector, so onShow must run before any input reaches
 * updateCommands. Key and pointer handlers turn input into IntValue commands passed to the active
 * sequence's handleCommand, then refresh the soft-key commands. The Listener callbacks
 * onItemSelected and onItemChanged save preferences, switch language or sound, fill text pages or
 * start a game. Item ids double as indexes into menuIds and menuLabels.
 */
package unnamed;

import cards.trix.midlet.Main;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class MenuScreen extends BaseScreen implements Listener {

    /**
     * An item's position in this array is its id everywhere else: getItemLabel and getMenuTitle
     * index menuLabels by it. For example, 12 is ID_SOUND, 19 and 20 are ID_ON and ID_OFF, and 29
     * and 30 are LANG_EN and LANG_AR. Inserting or reordering entries shifts every id used in the
     * constructor and in onItemSelected.
     */
    private String[] menuIds = {
      "ID_QUICKPLAY",
      "ID_PLAYONLINE",
      "ID_OPTIONS",
      "ID_HELP",
      "ID_ABOUT",
      "ID_EXIT",
      "ID_PLAY_1",
      "ID_PLAY_2",
      "ID_PLAY_3",
      "ID_PLAY_4",
      "ID_PLAY_5",
      "ID_PLAY_6",
      "ID_SOUND",
      "ID_LANGUAGE",
      "ID_THEME",
      "ID_HELP_OVERVIEW",
      "ID_HELP_NIGSCORE",
      "ID_HELP_POSSCORE",
      "ID_HELP_PLAYING",
      "ID_ON",
      "ID_OFF",
      "ID_0",
      "ID_20",
      "ID_40",
      "ID_60",
      "ID_80",
      "ID_100",
      "THEME_KH",
      "THEME_SH",
      "LANG_EN",
      "LANG_AR"
    };

    /**
     * Parallel to menuIds and filled in upper case by applyLanguage. Entries stay null until the
     * first onShow.
     */
    private String[] menuLabels = new String[menuIds.length];

    /**
     * Parallel to commandLabels; applyLanguage translates each entry into the same position.
     */
    private String[] commandIds = {
      "CID_SELECT",
      "CID_BACK",
      "CID_EXIT",
      "CID_EDIT",
      "CID_SAVE",
      "CID_CANCEL",
      "CID_NEXT",
      "CID_PREV",
      "CID_CLEAR"
    };

    private String[] commandLabels = new String[commandIds.length];
    
    /**
     * Soft-key commands taken from the active sequence by updateCommands. Key -6 sends the first,
     * key -7 the third, and key -5 the second, falling back to the first.
     */
    private IntValue firstCommand = null;
    private IntValue secondCommand = null;
    private IntValue thirdCommand = null;

    /**
     * Options-menu cursors whose values mirror Prefs.soundLevel and Prefs.language; applySetting
     * writes them back.
     */
    private ListCursor soundItem;
    private ListCursor languageItem;
    /**
     * Maps soundLevel to a label id: level 0 shows menuLabels[19] (ID_ON) and level 1 shows
     * menuLabels[20] (ID_OFF). Music plays only at level 0.
     */
    private int[] soundIds = {19, 20};
    /**
     * The label arrays start out holding the ids themselves; applyLanguage replaces them with
     * looked-up, upper-cased text.
     */
    private String[] languageIds = {"LANG_EN", "LANG_AR"};
    private String[] languageLabels = {"LANG_EN", "LANG_AR"};
    private String[] themeIds = {"THEME_KH", "THEME_SH"};
    private String[] themeLabels = {"THEME_KH", "THEME_SH"};

    /**
     * Set by onItemChanged while a kind-3 item (a TextEditor) is editing. While it is set,
     * onKeyPressed passes raw keys to its predictor.
     */
    private TextEditor editingField;
    /**
     * Slide animations created by updateCommands when a soft-key command changes; they are also
     * held in effects so that onTick advances them.
     */
    private Countdown firstEffect;
    private Countdown thirdEffect;
    private Countdown secondEffect;

    /**
     * Null until onShow creates it. updateCommands appends to it, so it must exist before
     * updateCommands runs.
     */
    private Vector effects = null;

    private Sequence mainMenu;

    private Sequence playMenu;

    private Sequence optionsMenu;

    private Sequence helpMenu;

    private Sequence textScreen;

    private Sequence aboutScreen;

    /**
     * Top of the navigation tree. render, getMenuTitle and the input handlers compare
     * rootStack.active() against the sequences below to decide what to draw and how to react.
     */
    private Sequence rootStack;

    private Sequence soundMenu;

    private Sequence languageMenu;

    private SoundPlayer music;

    /**
     * menu_items.png is a strip of five equal frames, one per main-menu button. sound.png and
     * lang.png are strips of two frames, one per ListCursor value.
     */
    private Bitmap menuImage;
    private Bitmap backImage;
    private Bitmap langImage;
    private Bitmap soundImage;

    private Context menuButtons;
    private Context soundButtons;
    private Context langButtons;

    /**
     * Tap areas built once in the constructor. The options screen reuses mainItemRects, and the
     * first-run screens reuse helpRects.
     */
    private Rect[] mainItemRects;
    private Rect backRect;
    private Rect[] helpRects;
    private Rect[] optionRects;

    /**
     * Top-left corners of the main-menu buttons, indexed by item position. mainMenu has exactly
     * five items, so mainItemRects and the render loop stay within this array. The options screen
     * draws its two buttons at the first two points.
     */
    private Point[] itemPositions = new Point[] {
      new Point(44, 212),
      new Point(165, 270),
      new Point(309, 255),
      new Point(432, 200),
      new Point(547, 157),
    };

    public MenuScreen() {

        this.rootStack = new Sequence();

        // Each append(this, id, child) adds an item with that id tied to the given child sequence.
        // Ids 0, 2, 3 and 4 lead to play, options, help and about. Id 5 has no child, and
        // onItemSelected quits the app for it.
        this.mainMenu = new Sequence();
        this.mainMenu.enableLooping(true);

        this.playMenu = new Sequence();

        this.optionsMenu = new Sequence();

        this.helpMenu = new Sequence();

        this.aboutScreen = new Sequence();

        this.textScreen = new Sequence();
        this.textScreen.enableLooping(true);

        this.mainMenu.append(this, 0, this.playMenu);
        this.mainMenu.append(this, 2, this.optionsMenu);
        this.mainMenu.append(this, 3, this.helpMenu);
        this.mainMenu.append(this, 4, this.aboutScreen);
        this.mainMenu.append(new MenuItem(this, 5, null));
        // On first run the root starts at languageMenu. Both language items (29, 30) lead to
        // soundMenu, whose ON and OFF items (19, 20) lead to mainMenu. Otherwise languageMenu and
        // soundMenu stay null, which the comparisons in render and onPointerPressed tolerate.
        if (Prefs.getInstance().isFirstRun()) {
            this.languageMenu = new Sequence();
            this.languageMenu.enableLooping(true);

            this.soundMenu = new Sequence();
            this.soundMenu.enableLooping(true);

            this.languageMenu.append(this, 29, this.soundMenu);
            this.languageMenu.append(this, 30, this.soundMenu);

            this.soundMenu.append(this, 19, this.mainMenu);
            this.soundMenu.append(this, 20, this.mainMenu);

            this.rootStack.append(this, -1, this.languageMenu);
            this.rootStack.setChild(this.languageMenu);
        } else {
            this.rootStack.append(this, -1, this.mainMenu);
            this.rootStack.setChild(this.mainMenu);
        }

        // The only play item uses id 8, which onItemSelected turns into startQuickPlay.
        this.playMenu.append(new MenuItem(this, 8, null));

        // The sound cursor's range is soundIds.length (2) and the language cursor's range is
        // Config.languages.length. Each starts at the saved preference.
        this.soundItem = new ListCursor(this, 12, null);
        this.soundItem.setRange(soundIds.length, Prefs.soundLevel);
        this.languageItem = new ListCursor(this, 13, null);
        this.languageItem.setRange(Config.languages.length, Prefs.language);

        this.optionsMenu.append(soundItem);
        this.optionsMenu.append(languageItem);

        // All four help topics (ids 15 to 18) lead to textScreen. onItemSelected fills its pages
        // with the text that matches the chosen topic.
        this.helpMenu.append(this, 15, this.textScreen);
        this.helpMenu.append(this, 16, this.textScreen);
        this.helpMenu.append(this, 17, this.textScreen);
        this.helpMenu.append(this, 18, this.textScreen);

        try {
            menuImage = Bitmap.load("menu_items.png");
            menuButtons = new Context(menuImage, menuImage.image.getWidth() / 5, menuImage.image.getHeight());
            backImage = Bitmap.load("back.png");
            langImage = Bitmap.load("lang.png");
            soundImage = Bitmap.load("sound.png");
            soundButtons = new Context(soundImage, soundImage.image.getWidth() / 2, soundImage.image.getHeight());
            langButtons = new Context(langImage, langImage.image.getWidth() / 2, langImage.image.getHeight());
        } catch (IOException error) {
            error.printStackTrace();
        }

        mainItemRects = new Rect[mainMenu.items.size()];
        for (int i = 0; i < mainItemRects.length; i++) {
            this.mainItemRects[i] = new Rect(itemPositions[i].x, itemPositions[i].y, menuButtons.frameWidth(), menuButtons.frameHeight());
        }

        // Help rows start at menuTop + 25. Each rect is 23 px tall and begins 10 px above its row,
        // and the next row is placed itemHeight + 25 below. For example, the first rect spans
        // menuTop + 15 to menuTop + 38.
        Sequence sequence = helpMenu;
        helpRects = new Rect[sequence.items.size()];
        int x = Config.margin;
        int y = Config.menuTop + 25;
        for (int i = 0; i < helpRects.length; i++) {
            MenuItem menuItem = (MenuItem) sequence.items.elementAt(i);
            helpRects[i] = new Rect(x, y - 10, Config.itemWidth, 23);
            y += (Renderer.itemHeight(menuItem) + 25);
        }

        // Same row stepping as the help rows, but 39 px tall to cover the two-line option items.
        sequence = optionsMenu;
        optionRects = new Rect[sequence.items.size()];
        x = Config.margin;
        y = Config.menuTop + 25;
        for (int i = 0; i < optionRects.length; i++) {
            MenuItem menuItem = (MenuItem) sequence.items.elementAt(i);
            optionRects[i] = new Rect(x, y - 10, Config.itemWidth, 39);
            y += (Renderer.itemHeight(menuItem) + 25);
        }

        // A 60x60 square whose corner is 10 px up and left of where render draws backImage: x =
        // 640 - 1.5 * imageWidth, y = imageHeight / 2.
        backRect = new Rect(640 - (backImage.image.getWidth() * 3 / 2) - 10, backImage.image.getHeight() / 2 - 10, 60, 60);
    }

    public final void onItemChanged(MenuItem item) {
        // Kind 3 items are TextEditors. Tracking whether one is editing decides how onKeyPressed
        // maps keys. Every change then goes to applySetting, which acts only on the sound and
        // language cursors.
        if (item.getKind() == 3) {
            TextEditor editor = (TextEditor) item;
            if (editor.editing) {
                editingField = editor;
            } else {
                editingField = null;
            }
        }
        applySetting(item);
    }

    public final void onShow() {
        Display2.getInstance().setProgress(0);
        // Labels must be translated before anything below or render reads menuLabels.
        applyLanguage(Prefs.language);
        
        // Restarts the counter that onTick advances and that paintMenu uses for the arrow wobble.
        Config.tick = 0;

        Display2.getInstance().setProgress(30);
        Config.fontLarge = ScreenFont.create(0, 1, 8);
        Config.fontSmall = ScreenFont.create(0, 0, 8);
        Config.fontMedium  = ScreenFont.create(0, 1, 8);

        try {
            // The background and arrows are loaded only if not loaded already. The frame and title
            // pieces are reloaded on every show.
            if (Renderer.menuBackground == null) {
                Renderer.menuBackground = Bitmap.load("/menu_bg.png");
            }
            Renderer.bodyBottom = Bitmap.load("/bdy_b.png");
            Renderer.bodyBottomLeft = Bitmap.load("/bdy_bl.png");
            Renderer.bodyBottomRight = Bitmap.load("/bdy_br.png");
            Renderer.bodyLeft = Bitmap.load("/bdy_l.png");
            Renderer.bodyRight = Bitmap.load("/bdy_r.png");
            Renderer.bodyTop = Bitmap.load("/bdy_t.png");
            Renderer.bodyTopLeft = Bitmap.load("/bdy_tl.png");
            Renderer.bodyTopRight = Bitmap.load("/bdy_tr.png");
            Renderer.titleMiddleTop = Bitmap.load("/ttl_m_t.png");
            Renderer.titleMiddleBottom = Bitmap.load("/ttl_m_b.png");
            Renderer.titleLeftTop = Bitmap.load("/ttl_l_t.png");
            Renderer.titleLeftBottom = Bitmap.load("/ttl_l_b.png");
            Renderer.titleRightTop = Bitmap.load("/ttl_r_t.png");
            Renderer.titleRightBottom = Bitmap.load("/ttl_r_b.png");
            Renderer.titleLeftDeco = Bitmap.load("/ttl_l_deco.png");
            Renderer.titleRightDeco = Bitmap.load("/ttl_r_deco.png");

            if (Renderer.arrows == null) {
                Bitmap image = Bitmap.load("/narrows.png");
                // narrows.png is split into four equal-width cells; paintMenu uses cells 0 and 1.
                Renderer.arrows = new TileGrid(image, image.image.getWidth() / 4, image.image.getHeight());
            }

        } catch (IOException error) {
            error.printStackTrace();
        }

        Display2.getInstance().setProgress(60);

        // A fresh vector drops any countdowns left from an earlier show before updateCommands adds
        // new ones.
        if (effects != null) {
            effects = null;
        }
        this.effects = new Vector(0, 1);

        updateCommands();
        
        Display2.getInstance().setProgress(75);

        // While the first-run language screen is showing, level 1 (OFF) is forced so no music
        // starts until the player picks ON (id 19).
        if (Prefs.getInstance().isFirstRun() && rootStack.active() == languageMenu) {
            Prefs.soundLevel = 1;
        }

        // Cursors are synced after the first-run override above so the options screen shows the
        // values actually in effect.
        languageItem.setValue(Prefs.language);
        soundItem.setValue(Prefs.soundLevel);

        System.err.println("sound :" + Prefs.soundLevel);
        // Volume is enabled only for level 0, matching the music.play() condition below.
        SoundPlayer.setVolume(Prefs.soundLevel == 0);
        System.err.println("extsound :" + SoundPlayer.isAudible());

        Display2.getInstance().setProgress(85);
        
        try {
            this.music = SoundPlayer.fromResource("/over_full.mid");
        } catch (Exception error) {
        }
        Display2.getInstance().setProgress(100);
     
        // -1 is passed as the loop count before playback starts; play() runs only when sound is on
        // (level 0).
        music.setLoopCount(-1);
        if (Prefs.soundLevel == 0) {
            music.play();
        }
    }

    public final void onResume() {
        // Counterpart of onHide, which disables volume. Music restarts only when sound is on.
        if (Prefs.soundLevel == 0) {
            SoundPlayer.setVolume(true);
            music.play();
        }
    }

    public final long getUpdateInterval() {
        return 100l;
    }

    public final void onTick() {
        // Wraps the counter at 16 bits, so 65535 + 1 becomes 0.
        Config.tick = (Config.tick + 1) & 0xFFFF;
        if (effects != null && effects.size() > 0) {
            // Entries are only added by updateCommands and are dropped when onShow replaces the
            // vector; every entry is ticked on each call.
            for (int i = 0; i < effects.size(); i++) {
                Countdown item = (Countdown) effects.elementAt(i);
                item.tick();
            }
        }
    }

    public final void render(Graphics2 graphics) {
        // The title bitmap is chosen on every frame, so a language change shows on the next
        // render. If a load fails, the previous bitmap stays.
        if (Prefs.language == 0) {
            try {
                Renderer.splashTitle = Bitmap.load("/splash_title_en.png");
            } catch (IOException error) {}
        } else {
            try {
                Renderer.splashTitle = Bitmap.load("/splash_title_ar.png");
            } catch (IOException error) {}
        }
        
        graphics.drawImage(Renderer.menuBackground, Config.screenWidth >> 1, Config.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
        graphics.drawImage(Renderer.splashTitle, 120, 20, Graphics.TOP | Graphics.LEFT);

        Sequence sequence = rootStack.active();

        int width = Config.menuWidth;
        int x = Config.margin;
        int y = Config.menuTop;

        // textScreen shows one page at a time with arrows. aboutScreen shows its current page over
        // a translucent fill. The main and options screens draw button frames. The help screen and
        // anything else draw a banner over a list.
        if (sequence != rootStack) {
            if (sequence == textScreen) {
                paintMenu(graphics, true);
            } else if (sequence == aboutScreen) {
                Sequence active = rootStack.active();
                if (active != null) {
                    Renderer.drawBanner(graphics, getMenuTitle(active), x, y, width, 24, 638207, 5013719, 255);
                    y += 24 + 1;
                    int height = Config.menuHeight + 24 + 1;
                    graphics.fillRectAlpha(Config.margin, Config.menuTop, Config.menuWidth, height, 202, 638207);
                    Renderer.drawItem(graphics, (MenuItem) active.items.elementAt(active.getIndex()), x, y, false);
                }
            } else if (sequence == mainMenu || sequence == optionsMenu) {
                Sequence active = rootStack.active();

                MenuItem item;

                if (active == mainMenu) {
                    for (int i = 0; i < active.items.size(); i++) {
                        item = (MenuItem) active.items.elementAt(i);

                        // Frame i of the five-frame strip is drawn for item i, so the button art
                        // follows the order items were appended.
                        menuButtons.drawFrame(graphics, itemPositions[i].x, itemPositions[i].y, i);
                        graphics.setColor(204104);
                        graphics.setFont(Config.fontMedium);
                        // Centres the label above its button: x = left + frameWidth/2 -
                        // textWidth/2, and y is the button top minus the font height. For example,
                        // a 100-px frame at x 44 with a 60-px label puts the text at x 64.
                        graphics.drawText(item.getLabel(), itemPositions[i].x + (menuButtons.frameWidth() / 2) - (Config.fontMedium.measureWidth(item.getLabel()) / 2), itemPositions[i].y - Config.fontMedium.getHeight(), Graphics.TOP | Graphics.LEFT);
                    }
                    
                }
                if (active == optionsMenu) {
                    item = (MenuItem) active.items.elementAt(0);
                    ListCursor list = (ListCursor) item;
                    
                    // The cursor value selects the frame, so value 0 (ON) draws the first frame of
                    // sound.png and value 1 draws the second.
                    soundButtons.drawFrame(graphics, itemPositions[0].x, itemPositions[0].y, list.getValue());
                    graphics.setFont(Config.fontMedium);
                    graphics.drawText(item.getLabel(), itemPositions[0].x + (menuButtons.frameWidth() / 2) - (Config.fontMedium.measureWidth(item.getLabel()) / 2), itemPositions[0].y - Config.fontMedium.getHeight(), Graphics.TOP | Graphics.LEFT);
                    
                    item = (MenuItem) active.items.elementAt(1);
                    list = (ListCursor) item;
                    langButtons.drawFrame(graphics, itemPositions[1].x, itemPositions[1].y, list.getValue());
                    graphics.drawText(item.getLabel(), itemPositions[1].x + (menuButtons.frameWidth() / 2) - (Config.fontMedium.measureWidth(item.getLabel()) / 2), itemPositions[1].y - Config.fontMedium.getHeight(), Graphics.TOP | Graphics.LEFT);
                }

            } else if (sequence == helpMenu) {
                Sequence active = rootStack.active();

                if (active != null) {
                    Renderer.drawBanner(graphics, getMenuTitle(active), x, y, width, 24, 638207, 5013719, 255);
                    // List rows start 21 px below the banner top, the same offset paintMenu uses
                    // in list mode.
                    y += 21;
                    Renderer.drawPanel(graphics, Config.margin, Config.menuTop, Config.menuWidth, Config.menuHeight + 24 + 1);

                    for (int i = 0; i < active.items.size(); i++) {
                        MenuItem item = (MenuItem) active.items.elementAt(i);
                        Renderer.drawItem(graphics, item, x, y, true);
                        y += (Renderer.itemHeight(item) + 25);
                    }
                }
            } else {
                paintMenu(graphics, false);
            }
        } else {
            paintMenu(graphics, false);
        }

        // The back image is hidden on the main menu and on the two first-run screens.
        if (sequence != mainMenu && sequence != languageMenu && sequence != soundMenu) {
            graphics.drawImage(backImage, 640 - (backImage.image.getWidth() * 3 / 2), backImage.image.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
        }
    }

    public final void onPointerPressed(int x, int y) {
        // Commands are refreshed first so the handlers below dispatch the commands of the sequence
        // on screen now.
        updateCommands();
        // The active sequence is read once. A tap that changes screens therefore does not also
        // trigger a later screen's block in the same call.
        Sequence active = rootStack.active();
        if (active == null) {
            return;
        }

        // The first-run screens have two items each, so they reuse the first two of the four help
        // rectangles as tap areas.
        if (Prefs.getInstance().isFirstRun()) {
            if (active == languageMenu) {
                for (int i = 0; i < active.items.size(); i++) {
                    if (helpRects[i].contains(x, y)) {
                        active.setIndex(i);
                        if (secondCommand != null) {
                            active.handleCommand(secondCommand);
                            resetScroll(active);
                        } else if (firstCommand != null) {
                            active.handleCommand(firstCommand);
                            resetScroll(active);
                        }
                    }
                }
            }
            if (active == soundMenu) {
                for (int i = 0; i < active.items.size(); i++) {
                    if (helpRects[i].contains(x, y)) {
                        active.setIndex(i);
                        if (secondCommand != null) {
                            active.handleCommand(secondCommand);
                            resetScroll(active);
                        } else if (firstCommand != null) {
                            active.handleCommand(firstCommand);
                            resetScroll(active);
                        }
                    }
                }
            }
        }

        if (active == mainMenu) {
            for (int i = 0; i < mainItemRects.length; i++) {
                if (mainItemRects[i].contains(x, y)) {
                    System.err.println("i:" + i);
                    active.setIndex(i);
                    // The first button starts a game at once instead of opening playMenu.
                    if (i == 0) {
                        startQuickPlay();
                        return;
                    }

                    // When the active sequence has two commands, they sit in the first and third
                    // slots, so a tap falls back to the first command.
                    if (secondCommand != null) {
                        active.handleCommand(secondCommand);
                        resetScroll(active);
                    } else if (firstCommand != null) {
                        active.handleCommand(firstCommand);
                        resetScroll(active);
                    }
                }
            }
        }

        if (active == helpMenu) {
            for (int i = 0; i < helpRects.length; i++) {
                if (helpRects[i].contains(x, y)) {
                    System.err.println("i:" + i);
                    active.setIndex(i);
                    if (secondCommand != null) {
                        active.handleCommand(secondCommand);
                        resetScroll(active);
                    } else if (firstCommand != null) {
                        active.handleCommand(firstCommand);
                        resetScroll(active);
                    }
                }
            }
        }

        if (active == optionsMenu) {
            for (int i = 0; i < active.items.size(); i++) {
                // Uses the main-button rectangles because render draws the sound and language
                // buttons at the first two itemPositions.
                if (mainItemRects[i].contains(x, y)) {
                    System.err.println("i:" + i);
                    MenuItem item = (MenuItem) active.items.elementAt(i);
                    ListCursor list = (ListCursor) item;
                    // Flips a two-value cursor (0 to 1, 1 to 0); any other value is left as is.
                    if (list.getValue() == 0) {
                        list.setValue(1);
                    } else if (list.getValue() == 1) {
                        list.setValue(0);
                    }
                    
                    if (secondCommand != null) {
                        active.handleCommand(secondCommand);
                        resetScroll(active);
                    } else if (firstCommand != null) {
                        active.handleCommand(firstCommand);
                        resetScroll(active);
                    }
                    // Saves and applies the new value right away, for example switching language
                    // or starting the music.
                    applySetting(item);
                }
            }
        }

        if (backRect.contains(x, y)) {
            if (active != mainMenu) {
                active.reset();
            }
        }

        // On the text screen, any tap moves to the next page.
        if (active == textScreen) {
            active.next();
        }
    }

    public final void onKeyPressed(int key) {
        // While a text editor is in editing mode, keys are mapped with normalizeKeyCode instead of
        // getGameAction, and the navigation cases ignore them.
        boolean menu = editingField == null || !editingField.editing;
        int action = menu ? Display2.getInstance().getGameAction(key) : Display2.getInstance().normalizeKeyCode(key);
        Sequence active = rootStack.active();
        // Text and about screens page with left and right (LEFT and RIGHT). Up and down move the
        // selection only on the other screens.
        boolean showTextHelp = active != textScreen && active != aboutScreen;
        boolean paging = active == textScreen || active == aboutScreen;
        // Integer.MIN_VALUE and -8 send the fixed commands 2 and 9. Keys -6, -7 and -5 send the
        // soft-key commands chosen by updateCommands.
        switch (action) {
            case Integer.MIN_VALUE:
                active.handleCommand(new IntValue(2));
                resetScroll(active);
                break;

            case -8:
                active.handleCommand(new IntValue(9));
                break;

            case -7:
                if (thirdCommand != null) {
                    active.handleCommand(thirdCommand);
                    resetScroll(active);
                }
                break;

            case -6:
                if (firstCommand != null) {
                    active.handleCommand(firstCommand);
                    resetScroll(active);
                }
                break;

            case -5:
                // If there are only two commands, secondCommand is null, so -5 runs the first
                // command.
                if (secondCommand != null) {
                    active.handleCommand(secondCommand);
                    resetScroll(active);
                    break;
                }
                if (firstCommand != null) {
                    active.handleCommand(firstCommand);
                    resetScroll(active);
                }
                break;

            case Canvas.UP:
                if (menu && showTextHelp) {
                    active.previous();
                }
                break;

            case Canvas.LEFT:
                if (menu) {
                    if (paging) {
                        active.previous();
                        break;
                    }
                    // On list screens, left and right send commands 8 and 7 to the sequence
                    // instead of moving the selection.
                    active.handleCommand(new IntValue(8));
                }
                break;

            case Canvas.RIGHT:
                if (menu) {
                    if (paging) {
                        active.next();
                        break;
                    }
                    active.handleCommand(new IntValue(7));
                }
                break;

            case Canvas.DOWN:
                if (menu && showTextHelp) {
                    active.next();
                }
                break;

            default:
                // Keys that map to no action go to the active editor's predictor as the raw key
                // code.
                if (editingField != null) {
                    editingField.predictor.handleKey(key);
                }
                break;
        }

        // Any key may change the screen, so the soft-key commands and their slide effects are
        // refreshed afterwards.
        updateCommands();
    }

    public final void onHide() {
        SoundPlayer.setVolume(false);
    }

    public final void onDestroy() {
        music.release();
        this.music = null;
    }

    private void updateCommands() {
        // The old commands are kept so that only slots whose command value changed get a new slide
        // effect. For example, the first slot going from value 2 to 3 animates, while 2 to 2 does
        // not.
        IntValue oldFirstCommand = firstCommand;
        IntValue oldSecondCommand = secondCommand;
        IntValue oldThirdCommand = thirdCommand;
        firstEffect = null;
        thirdEffect = null;
        secondEffect = null;

        // With no active sequence, the previous commands stay in place.
        if (rootStack.active() != null) {
            firstCommand = null;
            secondCommand = null;
            thirdCommand = null;
            Vector commands = rootStack.active().getCommands();
            // Three or more commands fill all three slots, and extra ones are ignored. Two
            // commands fill the first and third slots, leaving the middle one empty. One command
            // fills only the first slot.
            if (commands.size() >= 3) {
                firstCommand = (IntValue) commands.elementAt(0);
                secondCommand = (IntValue) commands.elementAt(1);
                thirdCommand = (IntValue) commands.elementAt(2);
            } else if (commands.size() == 2) {
                firstCommand = (IntValue) commands.elementAt(0);
                thirdCommand = (IntValue) commands.elementAt(1);
            } else if (commands.size() == 1) {
                firstCommand = (IntValue) commands.elementAt(0);
            }

            // Slide in a soft key label whenever its command changed
            if (firstCommand != null && (oldFirstCommand == null || oldFirstCommand.getValue() != firstCommand.getValue())) {
                // On a 320x240 screen the soft keys sit on the right edge. Elsewhere they are at
                // the bottom left, centre and right, each sliding from 18 px below the screen edge
                // up to it.
                if (Config.screenWidth == 320 && Config.screenHeight == 240) {
                    firstEffect = new Countdown(Config.screenWidth, Config.screenHeight + 18, Config.screenWidth, Config.screenHeight, 5, false);
                } else {
                    firstEffect = new Countdown(0, Config.screenHeight + 18, 0, Config.screenHeight, 5, false);
                }
                // effects is created in onShow, so updateCommands must not run before
                // onShow has been called.
                effects.addElement(firstEffect);
            }

            if (secondCommand != null && (oldSecondCommand == null || oldSecondCommand.getValue() != secondCommand.getValue())) {
                if (Config.screenWidth == 320 && Config.screenHeight == 240) {
                    // In the 320x240 layout, start and end are both centerY, so the middle label
                    // does not move.
                    secondEffect = new Countdown(Config.screenWidth, Config.centerY, Config.screenWidth, Config.centerY, 5, false);
                } else {
                    secondEffect = new Countdown(Config.centerX, Config.screenHeight + 18, Config.centerX, Config.screenHeight - 1, 5, false);
                }
                effects.addElement(secondEffect);
            }

            if (thirdCommand != null && (oldThirdCommand == null || oldThirdCommand.getValue() != thirdCommand.getValue())) {
                if (Config.screenWidth == 320 && Config.screenHeight == 240) {
                    // In the 320x240 layout, the third label slides down from 18 px above the top
                    // edge.
                    thirdEffect = new Countdown(Config.screenWidth, -18, Config.screenWidth, 0, 5, false);
                } else {
                    thirdEffect = new Countdown(Config.screenWidth, Config.screenHeight + 18, Config.screenWidth, Config.screenHeight, 5, false);
                }
                effects.addElement(thirdEffect);
            }
        }
    }

    private void resetScroll(Sequence sequence) {
        // After a command on the text or about screen, their pages are cleared; onItemSelected
        // rebuilds them through fillPages when they are opened again.
        if (sequence == textScreen || sequence == aboutScreen) {
            sequence.clear();
        }
    }

    /**
     * language must be a valid index into Config.languages. All labels are upper-cased after
     * lookup.
     */
    private void applyLanguage(int language) {
        for (int i = 0; i < languageIds.length; i++) {
            languageLabels[i] = StringTable.lookup(languageIds[i], Config.languages[language]);
            languageLabels[i] = languageLabels[i].toUpperCase();
        }
        for (int i = 0; i < themeIds.length; i++) {
            themeLabels[i] = StringTable.lookup(themeIds[i], Config.languages[language]);
            themeLabels[i] = themeLabels[i].toUpperCase();
        }
        for (int i = 0; i < menuLabels.length; i++) {
            menuLabels[i] = StringTable.lookup(menuIds[i], Config.languages[language]);
            menuLabels[i] = menuLabels[i].toUpperCase();
        }
        for (int i = 0; i < commandLabels.length; i++) {
            commandLabels[i] = StringTable.lookup(commandIds[i], Config.languages[language]);
            commandLabels[i] = commandLabels[i].toUpperCase();
        }
        // Fills player names for keys PLAYER0 to PLAYER3, so Config.playerNames must hold at least
        // four entries.
        for (int i = 0; i < 4; i++) {
            Config.playerNames[i] = StringTable.lookup("PLAYER" + i, Config.languages[language]);
            Config.playerNames[i] = Config.playerNames[i].toUpperCase();
        }
        // StringTable.clearCache is called after every batch of lookups, so each later lookup has to
        // load its strings again.
        StringTable.clearCache();
    }

    public static int getItemHeight(MenuItem item) {
        int height;
        // Kinds 2 and 3 (3 is the TextEditor kind) get 34 px; every other kind gets 18 px.
        switch (item.getKind()) {
            case 2:
                height = 34;
                break;
            case 3:
                height = 34;
                break;
            case 4:
                height = 18;
                break;
            default:
                height = 18;
                break;
        }
        return height;
    }

    private void paintMenu(Graphics2 graphics, boolean singleItem) {
        Sequence active = rootStack.active();
        if (active == null) {
            return;
        }
        int width = Config.menuWidth;
        int x = Config.margin;
        int y = Config.menuTop;
        Renderer.drawBanner(graphics, getMenuTitle(active), x, y, width, 24, 638207, 5013719, 255);
        // A single page starts 25 px below the banner top, a list 21 px below.
        if (!singleItem) {
            y += 21;
        } else {
            y += 25;
        }
        Renderer.drawPanel(graphics, Config.margin, Config.menuTop, Config.menuWidth, Config.menuHeight + 25);
        if (singleItem) {
            // Show the current page only, with arrows towards the neighbouring pages
            Renderer.drawItem(graphics, (MenuItem) active.items.elementAt(active.getIndex()), x, y, false);
            // The left arrow (cell 0) appears when an earlier page exists and the right arrow
            // (cell 1) when a later one exists. Both shift by tick & 3, from 0 to 3 px; for
            // example, tick 6 gives 2. They are vertically centred in a 43-px band at menuTop.
            int arrowWidth = Renderer.arrows.getCellWidth();
            if (active.items.size() > 0 && active.getIndex() > 0) {
                Renderer.arrows.paintCell(graphics, x + (Config.tick & 3), Config.menuTop + (43 - Renderer.arrows.getCellHeight()) / 2, 0);
            }
            if (active.items.size() > 0 && active.getIndex() < active.items.size() - 1) {
                Renderer.arrows.paintCell(graphics, x - (Config.tick & 3) + Config.menuWidth - arrowWidth, Config.menuTop + (43 - Renderer.arrows.getCellHeight()) / 2, 1);
            }
            return;
        }
        for (int i = 0; i < active.items.size(); i++) {
            MenuItem item = (MenuItem) active.items.elementAt(i);
            Renderer.drawItem(graphics, item, x, y, true);
            y += Renderer.itemHeight(item) + 25;
        }
    }

    private String getMenuTitle(Sequence sequence) {
        // Titles come from menuLabels. Main and play both use the quick-play label (0). The
        // first-run language and sound screens use the language (13) and sound (12) labels.
        if (sequence == mainMenu) {
            return menuLabels[0];
        }
        if (sequence == languageMenu) {
            return menuLabels[13];
        }
        if (sequence == soundMenu) {
            return menuLabels[12];
        }
        if (sequence == playMenu) {
            return menuLabels[0];
        }
        if (sequence == optionsMenu) {
            return menuLabels[2];
        }
        if (sequence == aboutScreen) {
            return menuLabels[4];
        }
        if (sequence == helpMenu) {
            return menuLabels[3];
        }
        if (sequence == textScreen) {
            // The text screen takes its title from the selected help item's id (15 to 18), so the
            // title names the topic being read.
            return menuLabels[((MenuItem) helpMenu.items.elementAt(helpMenu.getIndex())).getId()];
        }
        // Any unlisted sequence gets an empty title.
        return "";
    }

    public final String getItemLabel(MenuItem item) {
        // The id must be an index into menuIds (0 to 30).
        return menuLabels[item.getId()];
    }

    public final String getValueLabel(MenuItem item) {
        String label;
        // Every branch casts to ListCursor, so only cursors may reach this method. Id 12 maps
        // value 0 to menuLabels[19] and value 1 to menuLabels[20]. Ids 13 and 14 index the
        // language and theme labels, and any other id shows the number.
        switch (item.getId()) {
            case 12:
                label = menuLabels[soundIds[((ListCursor) item).getValue()]];
                break;
            case 13:
                label = languageLabels[((ListCursor) item).getValue()];
                break;
            case 14:
                label = themeLabels[((ListCursor) item).getValue()];
                break;
            default:
                label = Integer.toString(((ListCursor) item).getValue());
                break;
        }
        return label;
    }

    private void applySetting(MenuItem item) {
        // Each change is saved immediately, and a language change retranslates every label before
        // the next render.
        if (item == languageItem) {
            Prefs.language = languageItem.getValue();
            Prefs.getInstance().save();
            applyLanguage(Prefs.language);
            return;
        }
        if (item == soundItem) {
            Prefs.soundLevel = soundItem.getValue();
            Prefs.getInstance().save();
            // Sound is on at level 0. Music is started only if the player reports itself audible
            // after the volume change.
            SoundPlayer.setVolume(Prefs.soundLevel == 0);
            if (SoundPlayer.isAudible()) {
                music.play();
            }
        }
    }

    public final void onItemSelected(MenuItem item) {
        int id = item.getId();
        switch (id) {
            case 4: {
                // Each text item looks up its text, clears the string cache and rebuilds the
                // target sequence's pages from it.
                String text = StringTable.lookup("ABOUT", Config.languages[Prefs.language]);
                StringTable.clearCache();
                fillPages(aboutScreen, text);
                break;
            }
            case 5:
                Display2.getInstance().quit();
                break;
            case 8:
                startQuickPlay();
                break;
            case 15: {
                String text = StringTable.lookup("HELP_OVERVIEW", Config.languages[Prefs.language]);
                StringTable.clearCache();
                fillPages(textScreen, text);
                break;
            }
            case 16: {
                String text = StringTable.lookup("HELP_NIGSCORE", Config.languages[Prefs.language]);
                StringTable.clearCache();
                fillPages(textScreen, text);
                break;
            }
            case 17: {
                String text = StringTable.lookup("HELP_POSSCORE", Config.languages[Prefs.language]);
                StringTable.clearCache();
                fillPages(textScreen, text);
                break;
            }
            case 18: {
                String text = StringTable.lookup("HELP_PLAYING", Config.languages[Prefs.language]);
                StringTable.clearCache();
                fillPages(textScreen, text);
                break;
            }
            default:
                break;
        }
        // The first-run ids (19, 20, 29, 30) are handled only while isFirstRun is true; after
        // first run, selecting them has no effect here.
        if (Prefs.getInstance().isFirstRun()) {
            switch (id) {
                case 19: {
                    // Choosing ON sets level 0, enables volume, syncs the options cursor and
                    // starts the music.
                    Prefs.soundLevel = 0;
                    Prefs.getInstance().save();
                    SoundPlayer.setVolume(true);
                    soundItem.setValue(Prefs.soundLevel);
                    music.play();
                    return;
                }
                case 20: {
                    Prefs.soundLevel = 1;
                    Prefs.getInstance().save();
                    SoundPlayer.setVolume(false);
                    break;
                }
                case 29: {
                    // Language index 0 is the one whose splash is splash_title_en, and index 1
                    // uses splash_title_ar.
                    Prefs.language = 0;
                    Prefs.getInstance().save();
                    applyLanguage(Prefs.language);
                    return;
                }
                case 30: {
                    Prefs.language = 1;
                    Prefs.getInstance().save();
                    languageItem.setValue(Prefs.language);
                    applyLanguage(Prefs.language);
                    return;
                }
                default:
                    break;
            }
        }
    }

    // Wraps the text and splits it into pages of 17-pixel lines; "<page>" forces a page break
    private void fillPages(Sequence sequence, String text) {
        // With null text the existing pages are left untouched.
        if (text == null) {
            System.err.println(" return");
            return;
        }
        if (sequence != null && sequence.items.size() > 0) {
            sequence.clear();
        }
        // Lines are wrapped to menuWidth - 200 px in the small font.
        Vector lines = StringUtil.wrapText(null, text, Config.menuWidth - 200, Config.fontSmall);
        if (lines != null && lines.size() != 0) {
            // used counts pixels in 17-px steps, so a page holds viewHeight / 17 lines. For
            // example, with viewHeight 180 a page holds 10 lines, and 23 lines become pages of 10,
            // 10 and 3.
            int linesPerPage = Config.viewHeight / 17;
            int used = 0;
            int index = 0;
            do {
                Vector page = new Vector(0, 1);
                while (used / 17 < linesPerPage && index < lines.size()) {
                    String line = (String) lines.elementAt(index);
                    if (line.compareTo("<page>") != 0 && line.compareTo("<PAGE>") != 0) {
                        page.addElement(line);
                        index++;
                        used += 17;
                        continue;
                    }
                    // A page marker is consumed without being shown, and setting used to
                    // viewHeight ends the current page.
                    index++;
                    used = Config.viewHeight;
                }
                used = 0;
                // Empty pages, such as one opened by a marker at the top of a page, are skipped.
                if (page.size() > 0) {
                    String[] pageLines = new String[page.size()];
                    page.copyInto(pageLines);
                    System.err.println("temp:" + pageLines.toString());
                    // Each page becomes one item with id Integer.MIN_VALUE that holds its lines.
                    sequence.append(new Menu(this, Integer.MIN_VALUE, null, pageLines));
                }
            } while (index < lines.size());
            return;
        }
    }

    /**
     * Static, so it reads no menu state. Both the first main-menu button and play item 8 start a
     * game through here.
     */
    private static void startQuickPlay() {
        ScreenManager session = ScreenManager.getInstance();
        // A new game always starts with the default rules and players created by
        // Config.getString(2), with 2 also passed to Tag.
        Tag options = new Tag(Tag.defaultId, Config.getString(2), 2);
        // The new settings are stored on the ScreenManager singleton before it is reset and the
        // game screen is created.
        session.settings = options;
        ScreenManager.getInstance().reset();
        Main.instance.initGameScreen();
    }
}
