/*
 * Plays MIDI sounds loaded from resource bytes, with one static current instance for the sound now
 * playing. fromResource builds and realizes a player. play stops whatever is current, prefetches,
 * makes this instance current and starts it. stopPlayback clears current, and release also closes
 * and drops the player. Volume is process-wide state set to 100 or 0 by setVolume, which stops the
 * current sound when muting and keeps the prior level for wasAudible.
 */
package unnamed;

import java.io.ByteArrayInputStream;

public final class SoundPlayer {
  private String contentType;
  private static int volume;
  private static int previousVolume;
  private static boolean enabled = true;
  private static SoundPlayer current;
  private int loopCount = 1;
  private Navigator player;

  private SoundPlayer() {
  }

  /**
   * If the resource can't be read, the stream stays null and is still handed to the player factory
   * with the midi type.
   */
  public static SoundPlayer fromResource(String s) {
    SoundPlayer soundPlayer = new SoundPlayer();
    ResourceLoader.getInstance();
    ByteArrayInputStream stream = null;
    byte[] bytes;
    if ((bytes = ResourceLoader.readBytes(s)) != null) {
      stream = new ByteArrayInputStream(bytes);
    }
    soundPlayer.player = PlayerFactory.createPlayer(stream, "audio/midi");
    soundPlayer.player.realize();
    soundPlayer.contentType = "audio/midi";
    return soundPlayer;
  }

  public static void stopCurrent() {
    if (current != null) {
      try {
        current.stopPlayback();
      } catch (Exception exception) {
      }
    }
  }

  public final void release() {
    if (player == null)
      return;
    try {
      this.stopPlayback();
    } catch (Exception exception) {
    }
    if (current == this) {
      current = null;
    }
    if (this.player != null) {
      player.close();
      this.player = null;
    }
  }

  public static boolean isAudible() {
    return volume != 0;
  }

  /**
   * Passing false first stops the current sound and clears current, then records the old level
   * before storing 100 or 0.
   */
  public static void setVolume(boolean b) {
    if (!b && current != null) {
      try {
        current.stopPlayback();
      } catch (Exception exception) {
      }
      current = null;
    }
    int level = b ? 100 : 0;
    previousVolume = SoundPlayer.volume;
    SoundPlayer.volume = level;
    if (level < 0) {
      SoundPlayer.volume = 0;
    }
    if (SoundPlayer.volume > 100) {
      SoundPlayer.volume = 100;
    }
    // Any failure to reach or set the current player's volume control is swallowed and ends the
    // call.
    try {
      VolumeController adjuster = (VolumeController) current.player.getControl("VolumeControl");
      adjuster.setVolume(SoundPlayer.volume);
    } catch (Exception exception) {
      return;
    }
  }

  public static boolean wasAudible() {
    return previousVolume != 0;
  }

  public final void setLoopCount(int n) {
    this.loopCount = n;
  }

  public final void play() {
    if (!enabled)
      return;
    try {
      // Only one sound plays at a time: whatever is current is stopped before this one starts.
      if (current != null) {
        current.stopPlayback();
      }
      if (current == this) {
        if (this.player.getState() == 100) {
          this.player.realize();
        }
        this.player.prefetch();
      } else {
        if ("audio/midi".equals(this.contentType)) {
          this.player.prefetch();
        } else if ("audio/amr".equals(this.contentType)) {
          this.player.prefetch();
        }
        // Becoming current is what lets stopCurrent, setVolume and a later play reach this player.
        current = this;
        this.player.setLoopCount(this.loopCount);
      }
      this.player.start();
    } catch (Exception exception) {
    }
  }

  /**
   * For midi the player is realized again after stopping. Either way current becomes null.
   */
  private void stopPlayback() {
    if (!enabled)
      return;
    if (player == null)
      return;
    try {
      if (this.contentType.equals("audio/midi")) {
        player.stop();
        player.realize();
      } else if (contentType.equals("audio/amr")) {
        player.stop();
      }
      current = null;
    } catch (Exception exception) {
    }
  }
}
