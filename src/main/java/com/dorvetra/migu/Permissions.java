package com.dorvetra.migu;

/**
 * Permission names declared by the application.
 */
public final class Permissions {

  /**
   * Permission required to receive push messages.
   */
  public static final class PushReceive {
    /**
     * Built from the application id, so the permission name follows any change to that id.
     */
    public static final String PUSH_RECEIVE_PERMISSION =
        BuildInfo.APPLICATION_ID + ".permission.MIPUSH_RECEIVE";
  }

}
