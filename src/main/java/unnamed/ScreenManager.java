package unnamed;

/**
 * Lazily created singleton. It is not synchronized, so first use should happen on a single thread.
 */
public final class ScreenManager {
    private static ScreenManager instance;
    public Tag settings;
    private Option[] options = new Option[4];

    public PendingSetting humanOption;

    public boolean started = false;

    public static ScreenManager getInstance() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    private ScreenManager() {
    }

    /**
     * Table.init must run before resetPiles and getPile. Each settings kind picks partners,
     * complexAndTrixOnly and a contract count, and kinds 2 and 4 set the same values. A null
     * settings object or an unknown kind leaves ScoreRules unchanged.
     */
    public final void reset() {
        Table.init();

        if (settings != null) {
            switch (settings.kind) {
                case 0:
                    ScoreRules.partners = false;
                    ScoreRules.complexAndTrixOnly = false;
                    ScoreRules.contractCount = 5;
                    break;

                case 1:
                    ScoreRules.partners = false;
                    ScoreRules.complexAndTrixOnly = true;
                    ScoreRules.contractCount = 2;
                    break;

                case 2:
                    ScoreRules.partners = true;
                    ScoreRules.complexAndTrixOnly = false;
                    ScoreRules.contractCount = 5;
                    break;

                case 3:
                    ScoreRules.partners = true;
                    ScoreRules.complexAndTrixOnly = true;
                    ScoreRules.contractCount = 2;
                    break;

                case 4:
                    ScoreRules.partners = true;
                    ScoreRules.complexAndTrixOnly = false;
                    ScoreRules.contractCount = 5;
                    break;

                case 5:
                    ScoreRules.partners = true;
                    ScoreRules.complexAndTrixOnly = false;
                    ScoreRules.contractCount = 2;
                    break;

                default:
                    break;
            }
        }

        Table.instance.resetPiles();

        started = false;

        for (int i = 0; i < 4; i++) {
            if (i == 0) {
                // Seat 0 gets the PendingSetting the screen commits, seats 1-3 the computer Lanes
                PendingSetting pendingSetting = new PendingSetting(Config.playerNames[0], 1);

                options[0] = pendingSetting;
            } else {
                options[i] = new Lane(Config.playerNames[i], -1);
            }

            // Bind each option to its seat
            Option option = options[i];
            Hand player = Table.instance.getPile(i);
            option.seat = player;
            player.setOption(option);
            // Piles start disabled.
            player.setPendingAck(false);
        }

        // The cast holds because option 0 was just filled with a PendingSetting.
        humanOption = (PendingSetting) options[0];
    }
}
