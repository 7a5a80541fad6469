/*
 * Adds nothing of its own; every behaviour is inherited from OptionsBaseActivity.
 */
package com.zalbetor.spacecityconstructionsim;

import com.zalbetor.OptionsBaseActivity;

public class SysPlacementOptionsActivity extends OptionsBaseActivity {

}
