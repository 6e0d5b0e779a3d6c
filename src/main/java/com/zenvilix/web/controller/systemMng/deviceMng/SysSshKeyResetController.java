/*
 * Declares an empty class with no annotations and exposes no endpoints.
 */
package com.zenvilix.web.controller.systemMng.deviceMng;

public class SysSshKeyResetController {
}
