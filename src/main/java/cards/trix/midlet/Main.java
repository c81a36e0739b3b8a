/*
 * Starts the MIDlet and acts as the display's Scene. startApp sets a 640 by 360 screen, registers
 * this object as the stage, loads preferences and seven pak indexes, builds the menu screen and
 * starts the splash. The splash reports two frames of 2000 ms each, and loadFrame and render load
 * and draw the intro or titled splash images for them. getFirstScreen then hands over the menu
 * screen. Afterwards, initGameScreen and showMenu switch the display between a game screen driven
 * by Table.instance and that same menu.
 */
package cards.trix.midlet;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import jo.mrd.microedition.midlet.MIDlet;

import unnamed.BaseScreen;
import unnamed.Bitmap;
import unnamed.Colors;
import unnamed.Config;
import unnamed.Display2;
import unnamed.Graphics2;
import unnamed.MenuScreen;
import unnamed.PakInputStream;
import unnamed.Prefs;
import unnamed.Scene;
import unnamed.ScreenFont;
import unnamed.Table;
import unnamed.TrixGameScreen;

public class Main extends MIDlet implements Scene {
    /**
     * Set by the constructor, so other code can reach the running MIDlet; null until one is
     * constructed.
     */
    public static Main instance = null;
    public static ScreenFont version = ScreenFont.create(0, 1, 0);
    private Bitmap background;
    private Bitmap titleImage;
    private TrixGameScreen gameScreen;
    private MenuScreen menuScreen;
    private Prefs prefs;

    protected void startApp() {
        // Config and Display2 get the same size; layout code such as render and paintProgress
        // reads Config.screenWidth and screenHeight.
        Config.setScreenSize(640, 360);

        Display2.init(640, 360);
        Display2.getInstance().setStage(this);
        getDisplayManager().setCurrent(Display2.getInstance());
        this.prefs = Prefs.getInstance();
        // Preferences are loaded before the splash because loadFrame reads Prefs.language to
        // choose the title image.
        Prefs.load();

        // All seven loads share one try, so the first failure is printed and the paks after it are
        // not indexed.
        try {
            PakInputStream.loadIndex("/0.pak");
            PakInputStream.loadIndex("/1.pak");
            PakInputStream.loadIndex("/2.pak");
            PakInputStream.loadIndex("/3.pak");
            PakInputStream.loadIndex("/4.pak");
            PakInputStream.loadIndex("/5.pak");
            PakInputStream.loadIndex("/6.pak");
        } catch (Exception error) {
            error.printStackTrace();
        }

        // The menu screen must exist before the splash starts, because getFirstScreen hands it to
        // the display when the splash ends.
        this.menuScreen = new MenuScreen();
        Display2.getInstance().startSplash();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean destroy) {
    }

    public int getFrameCount() {
        // Two splash frames, numbered as states 0 and 1 in loadFrame and render.
        return 2;
    }

    public long getDuration(int state) {
        // Every frame lasts 2000 ms, whatever its state.
        return 2000L;
    }

    /**
     * State 0 loads the intro image. State 1 loads the splash background plus a title, the _en
     * file when language is 0 and the _ar file for any other value. Other states clear the
     * background. A failed load is only printed and leaves the field as it was.
     */
    public void loadFrame(int state) {
        switch (state) {
            case 0 -> {
                try {
                    this.background = Bitmap.load("/intro.png");
                } catch (IOException error) {
                    error.printStackTrace();
                }
            }
            case 1 -> {
                try {
                    this.background = Bitmap.load("/splash_bg.png");

                    if (Prefs.language == 0) {
                        this.titleImage = Bitmap.load("/splash_title_en.png");
                    } else {
                        this.titleImage = Bitmap.load("/splash_title_ar.png");
                    }
                } catch (IOException error) {
                    error.printStackTrace();
                }
            }
            default -> {
                this.background = null;
            }
        }
    }

    /**
     * The background is centred on the screen; the title is drawn with its top left at 20,20.
     */
    public void render(Graphics2 g, int state) {
        // State 0 paints white behind the intro; every other state paints black and adds the title
        // over the background.
        switch (state) {
            case 0 -> {
                g.setColor(Colors.WHITE);
                g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
                g.drawImage(this.background, Config.screenWidth / 2, Config.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            }
            default -> {
                g.setColor(Colors.BLACK);
                g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
                g.drawImage(this.background, Config.screenWidth / 2, Config.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(this.titleImage, 20, 20, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    public void finish() {
        // Only the background is released; titleImage keeps its reference.
        this.background = null;
    }

    public BaseScreen getFirstScreen() {
        return this.menuScreen;
    }

    public void quit() {
        this.notifyDestroyed();
    }

    public void paintProgress(Graphics2 g, int percent) {
        Display2.resetClip(g);
        // The bar sits 67 px below the vertical centre, for example 180 + 67 = 247 on a 360 px
        // tall screen.
        int y = Config.screenHeight / 2 + 58 + 9;
        g.setColor(Colors.BLACK);
        g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
        g.setColor(0x09bcff);
        // The outer rectangle is 2 px larger on each side and the inner black one 1 px larger,
        // which leaves a 1 px blue frame and a 1 px black gap around the 8 px fill.
        g.fillRect((Config.screenWidth - Config.halfScreenWidth) / 2 - 2, y - 2, Config.halfScreenWidth + 4, 12);
        g.setColor(Colors.BLACK);
        g.fillRect((Config.screenWidth - Config.halfScreenWidth) / 2 - 1, y - 1, Config.halfScreenWidth + 2, 10);
        // Fill width scales with percent, for example halfScreenWidth 200 at 45 percent gives 90 px;
        // integer division rounds down.
        int barWidth = Config.halfScreenWidth * percent / 100;
        g.setColor(0xffd400);
        g.fillRect((Config.screenWidth - Config.halfScreenWidth) / 2, y, barWidth, 8);
    }

    /**
     * The table must have its listener set before changeScreenWithTask so the first step callbacks
     * reach the new screen.
     */
    public void initGameScreen() {
        // A new game screen is made on each call, while the table stays the shared Table.instance.
        this.gameScreen = new TrixGameScreen();
        Table.instance.setListener(this.gameScreen);
        Display2.getInstance().changeScreenWithTask(this.gameScreen, Table.instance);
    }

    public void showMenu() {
        // Reuses the menu screen built once in startApp.
        Display2.getInstance().changeScreen(this.menuScreen);
    }

    public Main() {
        // The static instance always points at the most recently constructed Main.
        instance = this;
    }
}
