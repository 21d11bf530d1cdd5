/*
 * Stand-in for io.agora.rtc.models.UserInfo (Agora RTC SDK, not served by a registry): a user of a
 * channel.
 */
package io.agora.rtc.models;

public class UserInfo {
    public int uid;
    public String userAccount;
}
