// Stand-in for the Essentials plug-in: a user's muted state, toggled by the stand-in server's `mute`.
package com.earth2me.essentials;

public class User {

  private boolean muted;

  public boolean isMuted() {
    return muted;
  }

  public void setMuted(boolean muted) {
    this.muted = muted;
  }
}
