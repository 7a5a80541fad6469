/*
 * Adds nothing of its own; every behaviour is inherited from BaseService.
 */
package com.zalbetor.spacecityconstructionsim;

import com.zalbetor.BaseService;

public class Prop_UtilPauseService extends BaseService {

}
