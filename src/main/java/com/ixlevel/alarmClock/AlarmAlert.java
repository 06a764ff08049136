package com.ixlevel.alarmClock;

/**
 * The alarm screen used when the device is not locked (AlarmReceiver picks AlarmAlertFullScreen
 * over the lock screen); it behaves the same.
 */
public class AlarmAlert extends AlarmAlertFullScreen {
}
