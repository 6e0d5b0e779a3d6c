/*
 * A class extending BaseController with no members or request mappings, exposing no endpoints.
 */
package com.zenvilix.web.controller.systemMng;

import com.zenvilix.common.core.controller.BaseController;

public class SmDeviceMngFxsController extends BaseController {

}
