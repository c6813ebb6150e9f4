package com.gm.zwyx.utils;

/**
 * Une durée découpée en jours, heures, minutes et secondes.
 */
public class CustomTime {
    public final int days;
    public final int hours;
    public final int minutes;
    public final int seconds;

    public CustomTime(int days, int hours, int minutes, int seconds) {
        this.days = days;
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
    }
}
