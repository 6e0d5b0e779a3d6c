/*
 * Declares an empty class with no annotations, fields or methods.
 */
package com.zenvilix.web.controller.systemMng.deviceMng;

public class SysTelnetServiceController {

}
