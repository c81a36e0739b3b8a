/*
 * Wraps a ToneControl as a MediaControl, built only through the static wrap factory.
 */
package unnamed;

import javax.microedition.media.control.ToneControl;

public final class ToneControlWrapper implements MediaControl {
  public static ToneControlWrapper wrap(ToneControl object) {
    return new ToneControlWrapper(object);
  }

  private ToneControlWrapper(ToneControl object) {
  }
}
