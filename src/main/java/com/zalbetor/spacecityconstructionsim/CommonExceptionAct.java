/*
 * Adds nothing of its own; every behaviour is inherited from CommonActivity.
 */
package com.zalbetor.spacecityconstructionsim;

import com.zalbetor.CommonActivity;

public class CommonExceptionAct extends CommonActivity {

}
