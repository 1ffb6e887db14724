/*
 * Carries two boolean settings, autoFlip and voice, both true until set false; toString prints
 * them as event{autoFlip=..., voice=...}.
 */
package com.bribeno.player.dorvetra.bean;

public class SettingsEvent {

    private boolean autoFlip = true;
    private boolean voice = true;

    public void setAutoFlip(boolean autoFlip) {
        this.autoFlip = autoFlip;
    }

    public void setVoice(boolean voice) {
        this.voice = voice;
    }

    public boolean getAutoFlip() {
        return autoFlip;
    }

    public boolean getVoice() {
        return voice;
    }

    @Override
    public String toString() {
        return "event{" +
                "autoFlip=" + autoFlip +
                ", voice=" + voice +
                '}';
    }
}
