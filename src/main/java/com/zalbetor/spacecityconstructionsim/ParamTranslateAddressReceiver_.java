/*
 * Adds nothing of its own; every behaviour is inherited from BaseBroadcastReceiver.
 */
package com.zalbetor.spacecityconstructionsim;

import com.zalbetor.BaseBroadcastReceiver;

public class ParamTranslateAddressReceiver_ extends BaseBroadcastReceiver {

}
